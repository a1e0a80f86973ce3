package com.renrizo.ims.dtos;

/**
 * One hybrid of the master data and the id of the crop it belongs to, as in the HYBRID_MASTER table.
 */
public class HybridMasterDTO implements DTO {

    private long id;
    private String hybridName;
    private long cropId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHybridName() {
        return hybridName;
    }

    public void setHybridName(String hybridName) {
        this.hybridName = hybridName;
    }

    public long getCropId() {
        return cropId;
    }

    public void setCropId(long cropId) {
        this.cropId = cropId;
    }
}
