/*
 * Builds and styles a one-series bar chart using a MyBarDataSetFragVolPlan. drawChart marks two
 * values on the left axis: a dashed upper limit line and a solid lower one. getDataSet reads the
 * static currentTier and plannedYear when it builds the set, so callers must assign them first.
 * getXAxisValues gives six fixed category labels for bar indexes 0 to 5. drawChart then styles the
 * axes, pins the left axis to 0 to 8000 and attaches the data.
 */
package com.selvedex.parivaar.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.selvedex.parivaar.R;

import java.util.ArrayList;
import java.util.List;

public class MPUtilFragVolPlan {
    public static int currentTier;
    public static int plannedYear;
    /**
     * Used for the dataset value text and the labels on both axes.
     */
    private static int textSize = 10;


    /**
     * Position i of the list becomes bar index i. For example, [900, 4100] yields entries (900, 0)
     * and (4100, 1). The single returned set is empty when the list is empty.
     */
    public static ArrayList<BarDataSet> getDataSet(Context context, List<Float> data) {
        ArrayList<BarDataSet> barDataSets = null;
        ArrayList<BarEntry> dataSet = new ArrayList<BarEntry>();

        int[] colors = new int[3];

        for (int i = 0; i < data.size(); i++) {
            BarEntry v1e1 = new BarEntry(data.get(i), i);
            dataSet.add(v1e1);

        }

        // Colour indexes 0, 1 and 2 follow this order; no other colours reach the set.
        colors[0] = context.getResources().getColor(R.color.green);
        colors[1] = context.getResources().getColor(R.color.dark_orange);
        colors[2] = context.getResources().getColor(R.color.sky_blue);

        BarDataSet barDataSet1 = new MyBarDataSetFragVolPlan(dataSet, "", currentTier, plannedYear);
        barDataSet1.setColors(colors);
        barDataSet1.setValueTextSize(textSize);
        barDataSet1.setBarSpacePercent(5f);


        barDataSets = new ArrayList<BarDataSet>();
        barDataSets.add(barDataSet1);

        return barDataSets;
    }

    /**
     * The same six labels in the same order on every call.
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
     * Both limits are plotted on the fixed 0 to 8000 scale, so a limit outside that range falls
     * outside the visible plot.
     */
    public static void drawChart(final Context context, BarChart chart, BarData data, float upperLimit, float lowerLimit) {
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
        // Clearing before adding keeps one upper and one lower line per draw, even when this chart
        // is redrawn repeatedly.
        yAxis.removeAllLimitLines();
        yAxis.setDrawGridLines(false);
        yAxis.setTextSize(textSize);
        yAxis.setTextColor(context.getResources().getColor(android.R.color.black));
        yAxis.setAxisLineColor(context.getResources().getColor(android.R.color.black));
        yAxis.setAxisLineWidth(2);
        yAxis.setAxisMaxValue(8000f);
        yAxis.setAxisMinValue(0f);
        yAxis.setStartAtZero(true);

        LimitLine llXAxis = new LimitLine(upperLimit, "Upper Limit");
        llXAxis.setLineWidth(1.5f);
        // Dashes are 10 on and 10 off with no phase offset, which sets the upper line apart from
        // the solid lower line.
        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLineColor(Color.BLACK);
        // The constructor name is blanked so no label text is drawn next to the line.
        llXAxis.setLabel("");
        llXAxis.setTextSize(10f);

        LimitLine llXAxis1 = new LimitLine(lowerLimit, "Lower Limit");
        llXAxis1.setLineWidth(1.5f);
        llXAxis1.setLabel("");
        llXAxis1.setTextSize(10f);
        llXAxis1.setLineColor(Color.BLACK);

        // Both lines go on the left axis, the one that carries the data scale.
        yAxis.addLimitLine(llXAxis);
        yAxis.addLimitLine(llXAxis1);

        data.setValueTextColor(context.getResources().getColor(android.R.color.black));
        data.setValueTextSize(10f);
        data.setDrawValues(false);
        chart.setData(data);
        chart.setDescription("");
        chart.invalidate();

        chart.setHorizontalScrollBarEnabled(true);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDoubleTapToZoomEnabled(false);

    }
}
