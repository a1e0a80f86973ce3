// Stand-in for MPAndroidChart's BarChart: a view holding its data, axes, legend, listener and
// settings; it draws plain bars and limit lines, and a tap on a bar selects it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private String description = "Description";
    /**
     * These settings and the legend are only stored. Unlike MPAndroidChart, onDraw draws no
     * description, grid background, values, legend or axis labels, and touch gives no zoom or
     * drag.
     */
    private boolean drawGridBackground = true, doubleTapToZoom = true, drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    private int slots() {
        int n = data.getXVals().size();
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                n = Math.max(n, e.getXIndex() + 1);
            }
        }
        return Math.max(n, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float w = getWidth(), h = getHeight(), slot = w / slots();
        // Unlike MPAndroidChart, startAtZero is ignored and no space is added above the data. With
        // no max set, the top is the largest value, or min + 1 if that is higher.
        float min = Float.isNaN(axisLeft.getAxisMinValue()) ? 0 : axisLeft.getAxisMinValue();
        float max = axisLeft.getAxisMaxValue();
        if (Float.isNaN(max)) {
            max = min + 1;
            for (BarDataSet set : data.getDataSets()) {
                for (BarEntry e : set.getYVals()) {
                    max = Math.max(max, e.getVal());
                }
            }
        }
        int sets = Math.max(data.getDataSets().size(), 1);
        paint.setStyle(Paint.Style.FILL);
        for (int d = 0; d < data.getDataSets().size(); d++) {
            BarDataSet set = data.getDataSets().get(d);
            float barW = slot / sets * (1 - set.getBarSpacePercent() / 100f);
            for (int j = 0; j < set.getYVals().size(); j++) {
                BarEntry e = set.getYVals().get(j);
                float left = e.getXIndex() * slot + d * slot / sets + (slot / sets - barW) / 2;
                paint.setColor(set.getColor(j));
                canvas.drawRect(left, h - (e.getVal() - min) / (max - min) * h, left + barW, h, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = h - (line.getLimit() - min) / (max - min) * h;
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            float[] dash = line.getDash();
            paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
            canvas.drawLine(0, y, w, y, paint);
        }
        paint.setPathEffect(null);
        if (axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            paint.setStrokeWidth(axisLeft.getAxisLineWidth());
            canvas.drawLine(0, 0, 0, h, paint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth());
            canvas.drawLine(0, h, w, h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            select((int) (event.getX() / (getWidth() / (float) slots())));
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the first bar at xIndex, or clears the selection on an empty slot or a second tap. */
    private void select(int xIndex) {
        for (int d = 0; d < data.getDataSets().size(); d++) {
            BarEntry e = data.getDataSets().get(d).getEntryForXIndex(xIndex);
            if (e != null && (highlight == null || highlight.getXIndex() != xIndex)) {
                highlight = new Highlight(xIndex, d);
                if (listener != null) {
                    listener.onValueSelected(e, d, highlight);
                }
                return;
            }
        }
        highlight = null;
        if (listener != null) {
            listener.onNothingSelected();
        }
    }
}
