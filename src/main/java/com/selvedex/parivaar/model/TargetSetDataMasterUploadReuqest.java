/*
 * Request bean carrying a batch of TargetSetDataModel rows for upload. It implements DTO and
 * Serializable, and its accessors store and return the same list reference without copying it.
 */
package com.selvedex.parivaar.model;

import com.selvedex.parivaar.dto.DTO;

import java.io.Serializable;
import java.util.List;

public class TargetSetDataMasterUploadReuqest implements DTO, Serializable {
    /**
     * Null until setTargetSetDataModelList is called.
     */
    private List<TargetSetDataModel> targetSetData;

    public List<TargetSetDataModel> getTargetSetDataModelList() {
        return targetSetData;
    }

    public void setTargetSetDataModelList(List<TargetSetDataModel> targetSetDataModelList) {
        this.targetSetData = targetSetDataModelList;
    }
}
