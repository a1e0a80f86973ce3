// Stand-in for MPAndroidChart's LimitLine: a horizontal line at a value.
package com.github.mikephil.charting.components;

public class LimitLine {
    private final float limit;
    private String label;
    private float lineWidth = 2f, textSize = 13f;
    private int lineColor = 0xFFED5B5B;
    private float[] dash;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    /** Dash and gap lengths then phase, or null for a solid line. */
    public float[] getDash() {
        return dash;
    }
}
