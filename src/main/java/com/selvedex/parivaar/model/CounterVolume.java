/*
 * Serializable holder for four integer crop volumes, with a no-argument constructor that leaves
 * all four at 0.
 */
package com.selvedex.parivaar.model;

import java.io.Serializable;

public class CounterVolume implements Serializable {

    private int rice;
    private int millet;
    private int corn;
    private int mustard;

    public CounterVolume() {
    }

    /**
     * Parameters run rice, millet, corn, mustard, while CurrentVolumePlannerAchieved takes rice,
     * corn, mustard, millet. Passing arguments in the other class's order silently puts values
     * into the wrong crops.
     */
    public CounterVolume(int rice, int millet, int corn, int mustard) {
        this.corn = corn;
        this.millet = millet;
        this.mustard = mustard;
        this.rice = rice;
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
}
