// Stand-in for com.github.mikephil.charting.charts.CombinedChart (MPAndroidChart renderer): bars with lines over them, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    protected float halfBarWidth() {
        return getBarData() == null || getBarData().getDataSetCount() == 0 ? 0 : getBarData().getBarWidth() / 2;
    }

    /** Bar sets are numbered first, then line sets. */
    @Override
    protected void drawSeries(Canvas canvas) {
        // Only bar and line data are drawn, while MPAndroidChart's CombinedChart also draws
        // scatter, candle and bubble data.
        int bars = getBarData() == null ? 0 : getBarData().getDataSetCount();
        drawBars(canvas, getBarData(), 0);
        drawLines(canvas, getLineData(), bars);
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        addLegendEntries(entries, getBarData());
        addLegendEntries(entries, getLineData());
        return entries;
    }
}
