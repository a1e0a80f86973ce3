/*
 * Holds one year's achieved quantities for four crops plus a total, and is the element type of the
 * list in CurrentVolumePlannerAchievedResponse.
 */
package com.selvedex.parivaar.model;

import com.selvedex.parivaar.dto.DTO;

public class AchievedVolumeDataModel implements DTO{

    private int rice;
    private int millet;
    private int corn;
    private int mustard;
    private String year;
    /**
     * Total is set on its own and never recomputed from the crop fields: after setRice(5) on a
     * record whose total is 100, total still reads 100 until setTotal is called.
     */
    private int total;

    public int getRice() {
        return rice;
    }

    public void setRice(int rice) {
        this.rice = rice;
    }

    public int getMillet() {
        return millet;
    }

    public void setMillet(int millet) {
        this.millet = millet;
    }

    public int getCorn() {
        return corn;
    }

    public void setCorn(int corn) {
        this.corn = corn;
    }

    public int getMustard() {
        return mustard;
    }

    public void setMustard(int mustard) {
        this.mustard = mustard;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
