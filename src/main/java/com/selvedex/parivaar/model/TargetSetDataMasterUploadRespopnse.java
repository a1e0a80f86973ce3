/*
 * Response bean holding a list of TargetSetDataModel rows alongside CommonResponse's fields.
 */
package com.selvedex.parivaar.model;

import java.util.List;

public class TargetSetDataMasterUploadRespopnse extends CommonResponse{
    private List<TargetSetDataModel> targetSetData;

    /**
     * The accessor names say targetSetDataModelList while the field is targetSetData. The same
     * list reference is stored and returned, so changes made through either side are shared.
     */
    public List<TargetSetDataModel> getTargetSetDataModelList() {
        return targetSetData;
    }

    public void setTargetSetDataModelList(List<TargetSetDataModel> targetSetDataModelList) {
        this.targetSetData = targetSetDataModelList;
    }
}
