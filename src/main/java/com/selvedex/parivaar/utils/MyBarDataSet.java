/*
 * Chooses each bar's colour by comparing the bar's value, truncated to an int, with two stored
 * numbers.
 */
package com.selvedex.parivaar.utils;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class MyBarDataSet extends BarDataSet {
    int currentYear;
    int plannedYear;
    public MyBarDataSet(List<BarEntry> yVals, String label,int currentYear,int plannedYear) {
        super(yVals, label);
        this.currentYear = currentYear;
        this.plannedYear = plannedYear;
    }

    @Override
    public int getColor(int index) {
        // For example, a value of 2024.7 becomes 2024. It takes colour 2 if that equals
        // plannedYear, colour 0 if it equals currentYear, and colour 1 otherwise; plannedYear is
        // checked first.
        int year = (int) getEntryForXIndex(index).getVal();
        if(year == plannedYear)
        {
            return mColors.get(2);
        }
        else if (year == currentYear)
        {
            return mColors.get(0);
        }
        else
            return mColors.get(1);
    }
}
