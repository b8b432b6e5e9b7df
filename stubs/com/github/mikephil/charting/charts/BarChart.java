// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart renderer): bars drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mFitBars;
    private boolean mHighlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept only: the x range always takes whole bars. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /** Kept only: a tap selects the bar part's whole bar. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    @Override
    protected float halfBarWidth() {
        return mData.getBarWidth() / 2;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        drawBars(canvas, mData, 0);
    }
}
