// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart renderer): slices drawn plainly from the top, clockwise.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/** Draws the first data set; values go to the formatter as percentages of the total when asked. */
public class PieChart extends Chart<PieData> {

    private boolean mDrawHole = true;
    private boolean mDrawEntryLabels = true;
    private boolean mUsePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSets().get(0);
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry entry : entries) total += Math.abs(entry.getValue());
        if (total == 0) return;
        float cx = content.centerX();
        float cy = content.centerY();
        float radius = Math.min(content.width(), content.height()) / 2 - dp(8);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = -90;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.abs(entry.getValue()) / total * 360;
            float shift = entry == selectedEntry() ? dp(set.getSelectionShift()) : 0;
            double middle = Math.toRadians(angle + sweep / 2);
            float dx = (float) Math.cos(middle);
            float dy = (float) Math.sin(middle);
            RectF slice = new RectF(oval);
            slice.offset(dx * shift, dy * shift);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(slice, angle, sweep, true, mPaint);
            // Slice space is drawn as a white outline over each slice, whereas MPAndroidChart
            // leaves an actual empty gap between slices that the background shows through.
            if (set.getSliceSpace() > 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(set.getSliceSpace()));
                mPaint.setColor(Color.WHITE);
                canvas.drawArc(slice, angle, sweep, true, mPaint);
            }
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? Math.abs(entry.getValue()) / total * 100 : entry.getValue();
                mTextPaint.setTextSize(dp(set.getValueTextSize()) * 0.6f);
                mTextPaint.setColor(set.getValueTextColor());
                canvas.drawText(formatValue(set, entry, value, 0), cx + dx * radius * 0.55f, cy + dy * radius * 0.55f, mTextPaint);
            }
            if (mDrawEntryLabels && entry.getLabel() != null) {
                mTextPaint.setTextSize(dp(10));
                mTextPaint.setColor(Color.WHITE);
                canvas.drawText(entry.getLabel(), cx + dx * radius * 0.75f, cy + dy * radius * 0.75f, mTextPaint);
            }
            if (set.isHighlightEnabled()) {
                addSectorHit(entry, 0, cx, cy, radius, angle, sweep, cx + dx * radius * 0.5f, cy + dy * radius * 0.5f);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            // Only the solid hole is drawn, while MPAndroidChart also draws a translucent ring
            // around the hole by default.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius / 2, mPaint);
        }
    }

    /** One entry per slice. */
    @Override
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> legend = new ArrayList<>();
        PieDataSet set = mData.getDataSets().get(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            legend.add(new LegendEntry(set.getEntries().get(i).getLabel(), set.getColor(i)));
        }
        return legend;
    }
}
