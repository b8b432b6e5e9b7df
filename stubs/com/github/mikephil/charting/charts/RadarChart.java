// Stand-in for com.github.mikephil.charting.charts.RadarChart (MPAndroidChart renderer): a web of spokes with each set drawn as a polygon.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.ArrayList;
import java.util.List;

/** Spoke i is labelled by the x axis formatter with i; the y axis gives the radius range. */
public class RadarChart extends Chart<RadarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        int spokes = 0;
        for (RadarDataSet set : mData.getDataSets()) spokes = Math.max(spokes, set.getEntryCount());
        if (spokes == 0) return;
        float min = mYAxis.getAxisMinimum(Math.min(0, mData.getYMin()));
        float max = mYAxis.getAxisMaximum(mData.getYMax());
        if (max <= min) max = min + 1;
        float cx = content.centerX();
        float cy = content.centerY();
        float radius = Math.min(content.width(), content.height()) / 2 - dp(mXAxis.getTextSize()) * 3;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(0xFFBEBEBE);
        int rings = Math.max(1, mYAxis.getLabelCount() - 1);
        for (int r = 1; r <= rings; r++) canvas.drawPath(polygon(cx, cy, radius * r / rings, spokes, null, 0, 1), mPaint);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < spokes; i++) {
            float dx = (float) Math.cos(angle(i, spokes));
            float dy = (float) Math.sin(angle(i, spokes));
            canvas.drawLine(cx, cy, cx + dx * radius, cy + dy * radius, mPaint);
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                canvas.drawText(mXAxis.getFormattedLabel(i), cx + dx * (radius + mTextPaint.getTextSize() * 1.5f),
                        cy + dy * (radius + mTextPaint.getTextSize() * 1.5f) + mTextPaint.getTextSize() / 3, mTextPaint);
            }
        }
        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(mYAxis.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (int r = 0; r <= rings; r++) {
                canvas.drawText(mYAxis.getFormattedLabel(min + (max - min) * r / rings), cx + dp(2), cy - radius * r / rings, mTextPaint);
            }
        }
        List<RadarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            RadarDataSet set = sets.get(s);
            List<RadarEntry> entries = set.getEntries();
            float[] values = new float[entries.size()];
            for (int i = 0; i < values.length; i++) values[i] = entries.get(i).getValue();
            Path shape = polygon(cx, cy, radius, spokes, values, min, max);
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                // The fill uses the set's first colour at alpha 0x55, whereas MPAndroidChart fills
                // with the set's separate fill colour, which has its own default.
                mPaint.setColor((set.getColor(0) & 0xFFFFFF) | 0x55000000);
                canvas.drawPath(shape, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(shape, mPaint);
            for (int i = 0; i < values.length; i++) {
                float r = radius * (values[i] - min) / (max - min);
                float x = cx + (float) Math.cos(angle(i, spokes)) * r;
                float y = cy + (float) Math.sin(angle(i, spokes)) * r;
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setTextSize(dp(set.getValueTextSize()) * 0.6f);
                    mTextPaint.setColor(set.getValueTextColor());
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(set, entries.get(i), values[i], s), x, y - dp(4), mTextPaint);
                }
                if (entries.get(i) == selectedEntry() && set.isDrawHighlightCircleEnabled()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(x, y, dp(6), mPaint);
                }
                if (set.isHighlightEnabled()) {
                    // Only a tap inside this square around the point selects it, whereas
                    // MPAndroidChart's radar chart selects by the spoke nearest the tap's angle,
                    // anywhere in the chart.
                    float touch = dp(12);
                    addHit(entries.get(i), s, new RectF(x - touch, y - touch, x + touch, y + touch), x, y);
                }
            }
        }
    }

    /** Spoke 0 points up; the others follow clockwise. */
    private static double angle(int spoke, int spokes) {
        return Math.toRadians(-90 + 360.0 * spoke / spokes);
    }

    /** The web ring when values is null, else the set's outline. */
    private static Path polygon(float cx, float cy, float radius, int spokes, float[] values, float min, float max) {
        Path path = new Path();
        int count = values == null ? spokes : values.length;
        for (int i = 0; i < count; i++) {
            float r = values == null ? radius : radius * (values[i] - min) / (max - min);
            float x = cx + (float) Math.cos(angle(i, spokes)) * r;
            float y = cy + (float) Math.sin(angle(i, spokes)) * r;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> legend = new ArrayList<>();
        for (RadarDataSet set : mData.getDataSets()) legend.add(new LegendEntry(set.getLabel(), set.getColor(0)));
        return legend;
    }
}
