// Stand-in for MPAndroidChart's AxisBase: the look of an axis line, its labels and grid.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    /**
     * Labels, grid lines and text settings are stored but never drawn by this stub's chart, unlike
     * MPAndroidChart.
     */
    private boolean drawLabels = true, drawAxisLine = true, drawGridLines = true;
    private float axisLineWidth = 1f, textSize = 10f;
    private int axisLineColor = 0xFF808080, textColor = 0xFF000000;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
