package com.renrizo.ims.dtos;

/**
 * One crop of the master data: its server id and name, as in the CROP_MASTER table.
 */
public class CropMasterDTO implements DTO {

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
