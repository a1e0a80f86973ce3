// Stand-in for MPAndroidChart's BarDataSet: a series of bars with their colours and spacing.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    protected List<Integer> mColors = new ArrayList<>();
    private final List<BarEntry> yVals;
    private final String label;
    private float valueTextSize = 17f;
    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<>();
        this.label = label;
        mColors.add(0xFF8CEAFF);
    }

    public List<BarEntry> getYVals() {
        return yVals;
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    /** The colour of the bar at index; colours repeat when there are fewer than bars. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /** The entry at the given x index, or null. */
    public BarEntry getEntryForXIndex(int xIndex) {
        for (BarEntry e : yVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}
