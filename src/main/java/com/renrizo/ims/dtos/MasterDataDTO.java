package com.renrizo.ims.dtos;

import java.util.List;

/**
 * The "data" part of the master-data reply: the crop list and the hybrid list. Either is null when
 * the reply leaves it out.
 */
public class MasterDataDTO implements DTO {

    private List<CropMasterDTO> cropMaster;
    private List<HybridMasterDTO> hybridMaster;

    public List<CropMasterDTO> getCropMaster() {
        return cropMaster;
    }

    public List<HybridMasterDTO> getHybridMaster() {
        return hybridMaster;
    }
}
