/*
 * Builds and styles a one-series bar chart in the same way as MPUtil. The set is a
 * MyBarDataSetEmpVolPlan, and drawChart draws no limit line. getDataSet reads the static
 * currentTier and plannedYear when it creates the set, so they must be assigned before each call.
 * getXAxisValues supplies six fixed labels. drawChart styles both axes, pins the left axis to 0 to
 * 8000 and attaches the data.
 */
package com.selvedex.parivaar.utils;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.selvedex.parivaar.R;

import java.util.ArrayList;
import java.util.List;

public class MPUtilEmpVolPlan {
    public static int currentTier;
    public static int plannedYear;
    /**
     * Used for the dataset value text and the labels on both axes.
     */
    private static int textSize = 10;


    /**
     * Bar x index i takes the value at list position i. For example, [500, 0, 2500] gives three
     * entries at indexes 0, 1 and 2. The returned list always holds one set, which is empty when
     * the input is empty.
     */
    public static ArrayList<BarDataSet> getDataSet(Context context, List<Float> data) {
        ArrayList<BarDataSet> barDataSets = null;
        ArrayList<BarEntry> dataSet = new ArrayList<BarEntry>();

        int[] colors = new int[3];

        for (int i = 0; i < data.size(); i++) {
            BarEntry v1e1 = new BarEntry(data.get(i), i);
            dataSet.add(v1e1);

        }

        // These three colours, indexed 0 to 2 in this order, are the only colours handed to the
        // set.
        colors[0] = context.getResources().getColor(R.color.green);
        colors[1] = context.getResources().getColor(R.color.dark_orange);
        colors[2] = context.getResources().getColor(R.color.sky_blue);

        BarDataSet barDataSet1 = new MyBarDataSetEmpVolPlan(dataSet, "", currentTier, plannedYear);
        barDataSet1.setColors(colors);
        barDataSet1.setValueTextSize(textSize);
        barDataSet1.setBarSpacePercent(5f);


        barDataSets = new ArrayList<BarDataSet>();
        barDataSets.add(barDataSet1);

        return barDataSets;
    }

    /**
     * The same six labels in the same order on every call, matching bar indexes 0 to 5.
     */
    public static ArrayList<String> getXAxisValues(int numTerritory) {

        ArrayList<String> xAxis = new ArrayList<String>();

        xAxis.add("Below Entry Level");
        xAxis.add("Entry level");
        xAxis.add("Uttam Vikreta");
        xAxis.add("Ati Uttam Vikreta");
        xAxis.add("Sarvottam Vikreta");
        xAxis.add("Sreshta Vikreta");

        return xAxis;
    }


    /**
     * Takes no limit values, unlike the other drawChart helpers.
     */
    public static void drawChart(final Context context, BarChart chart, BarData data) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(2);
        xAxis.setAxisLineColor(context.getResources().getColor(android.R.color.black));
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(textSize);
        xAxis.setTextColor(context.getResources().getColor(android.R.color.black));


        YAxis rightYAxis = chart.getAxisRight(); //Remove right axis
        rightYAxis.setDrawAxisLine(false);
        rightYAxis.setDrawGridLines(false);
        rightYAxis.setDrawLabels(false);

        YAxis yAxis = chart.getAxisLeft();
        // This axis has no removeAllLimitLines call, so limit lines added to this chart earlier
        // stay visible.
        yAxis.setDrawGridLines(false);
        yAxis.setTextSize(textSize);
        yAxis.setTextColor(context.getResources().getColor(android.R.color.black));
        yAxis.setAxisLineColor(context.getResources().getColor(android.R.color.black));
        yAxis.setAxisLineWidth(2);
        // Fixed scale, so values above 8000 do not stretch the axis.
        yAxis.setAxisMaxValue(8000f);
        yAxis.setAxisMinValue(0f);
        yAxis.setStartAtZero(true);


        data.setValueTextColor(context.getResources().getColor(android.R.color.black));
        data.setValueTextSize(10f);
        data.setDrawValues(false);
        chart.setData(data);
        chart.setDescription("");
        chart.invalidate();

        chart.setHorizontalScrollBarEnabled(true);
        // A single set with an empty label needs no legend.
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDoubleTapToZoomEnabled(false);

    }
}
