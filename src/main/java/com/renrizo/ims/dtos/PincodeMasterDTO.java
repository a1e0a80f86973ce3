package com.renrizo.ims.dtos;

/**
 * One pincode (held as text in name) and the id of its district, as in the PINCODE_MASTER table.
 */
public class PincodeMasterDTO implements DTO {

    private long id;
    private long districtId;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
