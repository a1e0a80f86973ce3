/*
 * Serializable holder for four crop quantities and their total.
 */
package com.selvedex.parivaar.model;

import java.io.Serializable;

public class CurrentVolumePlannerAchieved implements Serializable {

    private int rice;
    private int millet;
    private int corn;
    private int mustard;
    private int total;

    /**
     * Leaves every field, total included, at 0.
     */
    public CurrentVolumePlannerAchieved() {
    }

    /**
     * Parameters run rice, corn, mustard, millet, unlike CounterVolume. Total is summed only here:
     * (10, 20, 30, 40) gives 100, and a later setRice(5) still leaves total at 100. The sum uses
     * int arithmetic, so it wraps past Integer.MAX_VALUE.
     */
    public CurrentVolumePlannerAchieved(int rice, int corn, int mustard, int millet) {
        this.rice = rice;
        this.corn = corn;
        this.mustard = mustard;
        this.millet = millet;
        this.total =  rice + corn + mustard + millet;
    }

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
