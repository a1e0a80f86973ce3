/*
 * Colours each bar by its entry's value. getColor finds the entry at the given x index and
 * truncates its value to int. It uses mColors slot 2 when that equals plannedYear, slot 0 for
 * currentYear, and slot 1 otherwise, so the colour list needs at least three entries.
 */
package com.selvedex.parivaar.utils;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class MyBarDataSetFragVolPlan extends BarDataSet {

    int currentYear;
    int plannedYear;

    public MyBarDataSetFragVolPlan(List<BarEntry> yVals, String label, int currentYear, int plannedYear) {
        super(yVals, label);
        this.currentYear = currentYear;
        this.plannedYear = plannedYear;

    }

    @Override
    public int getColor(int index) {
        int Year = (int) getEntryForXIndex(index).getVal();

        if (Year == plannedYear)
            return mColors.get(2);
        else if (Year == currentYear)
            return mColors.get(0);
        else
            return mColors.get(1);
    }
}
