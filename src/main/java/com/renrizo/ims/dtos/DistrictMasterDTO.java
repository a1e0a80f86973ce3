package com.renrizo.ims.dtos;

/**
 * One district: its id and name, as in the DISTRICT_MASTER table.
 */
public class DistrictMasterDTO implements DTO {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
