/*
 * Adds a list of yearly achieved-volume records to CommonResponse. The field and setter use the
 * concrete ArrayList type, so another List implementation must be copied into an ArrayList first.
 */
package com.selvedex.parivaar.model;

import java.util.ArrayList;

public class CurrentVolumePlannerAchievedResponse extends CommonResponse {
    private ArrayList<AchievedVolumeDataModel> volumePlanerAchievedData;

    public ArrayList<AchievedVolumeDataModel> getVolumePlanerAchievedData() {
        return volumePlanerAchievedData;
    }

    public void setVolumePlanerAchievedData(ArrayList<AchievedVolumeDataModel> volumePlanerAchievedData) {
        this.volumePlanerAchievedData = volumePlanerAchievedData;
    }
}
