// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart renderer): a chart with x and y axes; draws the grid, labels, bars and lines plainly.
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
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/** Only the left axis is drawn; the right one keeps its settings. */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final RectF mPlot = new RectF();
    private boolean mScaleEnabled = true;
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Kept only: this chart does not zoom. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Half a bar's width, or 0 without bars: the x range is widened by it so bars fit. */
    protected abstract float halfBarWidth();

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        float half = halfBarWidth();
        mXMin = mXAxis.getAxisMinimum(mData.getXMin() - half - mXAxis.getSpaceMin());
        mXMax = mXAxis.getAxisMaximum(mData.getXMax() + half + mXAxis.getSpaceMax());
        if (mXMax <= mXMin) mXMax = mXMin + 1;
        mYMin = mAxisLeft.getAxisMinimum(Math.min(0, mData.getYMin()));
        // Without a set minimum, 0 always stays inside the range and the top is padded by 5% of
        // the largest value, while the library's YAxis pads both ends by its spaceTop and
        // spaceBottom percentages of the range.
        mYMax = mAxisLeft.getAxisMaximum(mData.getYMax() + Math.abs(mData.getYMax()) * 0.05f);
        if (mYMax <= mYMin) mYMax = mYMin + 1;
        float labelSize = dp(mAxisLeft.getTextSize());
        mTextPaint.setTextSize(labelSize);
        boolean yLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        mPlot.set(content.left + (yLabels ? mTextPaint.measureText(mAxisLeft.getFormattedLabel(mYMax)) + dp(8) : dp(4)),
                content.top + dp(8), content.right - dp(8),
                content.bottom - (mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) * 1.8f : dp(4)));
        drawYAxis(canvas);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(mPlot.left, content.top, mPlot.right, mPlot.bottom);
        drawSeries(canvas);
        canvas.restore();
    }

    /** Draws the bars and lines of the data through drawBars and drawLines. */
    protected abstract void drawSeries(Canvas canvas);

    protected float px(float x) {
        return mPlot.left + (x - mXMin) / (mXMax - mXMin) * mPlot.width();
    }

    protected float py(float y) {
        return mPlot.bottom - (y - mYMin) / (mYMax - mYMin) * mPlot.height();
    }

    private void drawYAxis(Canvas canvas) {
        if (!mAxisLeft.isEnabled()) return;
        int count = Math.max(2, mAxisLeft.getLabelCount());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        for (int i = 0; i < count; i++) {
            // Labels fall at count even steps from the minimum to the maximum; for example, 0 to
            // 105 with 6 labels gives 0, 21, 42, 63, 84 and 105, while the library rounds its
            // steps to tidy intervals.
            float value = mYMin + i * (mYMax - mYMin) / (count - 1);
            float y = py(value);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(mPlot.left, y, mPlot.right, y, mPaint);
            }
            if (mAxisLeft.isDrawLabelsEnabled()) {
                canvas.drawText(mAxisLeft.getFormattedLabel(value), mPlot.left - dp(4), y + mTextPaint.getTextSize() / 3, mTextPaint);
            }
        }
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, mPaint);
        }
    }

    /** Labels every granularity step inside the range, fewer when they would not fit. */
    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, mPaint);
        }
        if (!mXAxis.isDrawLabelsEnabled()) return;
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(Color.BLACK);
        float step = Math.max(mXAxis.getGranularity(), 1e-3f);
        while ((mXMax - mXMin) / step > Math.max(1, mPlot.width() / dp(48))) step *= 2;
        float offset = mXAxis.isCenterAxisLabelsEnabled() ? step / 2 : 0;
        for (float value = (float) Math.ceil(mXMin / step) * step; value <= mXMax; value += step) {
            float x = px(value + offset);
            if (x < mPlot.left - 1 || x > mPlot.right + 1) continue;
            String label = mXAxis.getFormattedLabel(value + offset);
            float width = mTextPaint.measureText(label);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) x = Math.max(width / 2, Math.min(x, getWidth() - width / 2));
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
            }
            canvas.drawText(label, x, mPlot.bottom + mTextPaint.getTextSize() * 1.3f, mTextPaint);
        }
    }

    protected void drawBars(Canvas canvas, BarData data, int firstSetIndex) {
        if (data == null) return;
        float half = data.getBarWidth() / 2;
        mPaint.setStyle(Paint.Style.FILL);
        List<BarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                float left = px(entry.getX() - half);
                float right = px(entry.getX() + half);
                float[] stack = entry.getYVals();
                if (stack == null) {
                    mPaint.setColor(set.getColor(i));
                    canvas.drawRect(left, Math.min(py(0), py(entry.getY())), right, Math.max(py(0), py(entry.getY())), mPaint);
                } else {
                    // Stack parts are piled up from 0 whatever their sign, so a negative part runs
                    // down from the running total, while the library stacks negative parts below
                    // 0, apart from the positive ones.
                    float base = 0;
                    for (int k = 0; k < stack.length; k++) {
                        mPaint.setColor(set.getColor(k));
                        canvas.drawRect(left, py(base + stack[k]), right, py(base), mPaint);
                        base += stack[k];
                    }
                }
                float top = py(Math.max(0, entry.getY()));
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, entry, firstSetIndex + s, (left + right) / 2, top - dp(3));
                if (set.isHighlightEnabled()) {
                    addHit(entry, firstSetIndex + s, new RectF(left, Math.min(top, py(0)), right, Math.max(top, py(0))), (left + right) / 2, top);
                }
            }
        }
    }

    protected void drawLines(Canvas canvas, LineData data, int firstSetIndex) {
        if (data == null) return;
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> entries = set.getEntries();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                // Points are joined by straight segments whatever the set's line mode, while the
                // library can also draw cubic or stepped lines.
                if (i == 0) path.moveTo(px(entries.get(i).getX()), py(entries.get(i).getY()));
                else path.lineTo(px(entries.get(i).getX()), py(entries.get(i).getY()));
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            float radius = dp(set.getCircleRadius());
            for (Entry entry : entries) {
                float x = px(entry.getX());
                float y = py(entry.getY());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white in this stub, while the library uses the set's
                    // circle hole colour, which is white by default.
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, Math.min(radius, dp(set.getCircleHoleRadius())), mPaint);
                }
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, entry, firstSetIndex + s, x, y - radius - dp(3));
                if (set.isHighlightEnabled()) {
                    float touch = Math.max(radius, dp(12));
                    addHit(entry, firstSetIndex + s, new RectF(x - touch, y - touch, x + touch, y + touch), x, y);
                }
            }
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, Entry entry, int setIndex, float x, float y) {
        // Value text is drawn at 0.6 of the set's value text size, which is smaller than the
        // library draws it.
        mTextPaint.setTextSize(dp(set.getValueTextSize()) * 0.6f);
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(formatValue(set, entry, entry.getY(), setIndex), x, y, mTextPaint);
    }

    /** A bar set with stack labels gives one entry per part; any other set one entry. */
    protected static void addLegendEntries(List<LegendEntry> out, ChartData<? extends DataSet<? extends Entry>> data) {
        if (data == null) return;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            String[] stack = set instanceof BarDataSet ? ((BarDataSet) set).getStackLabels() : null;
            if (stack == null) {
                out.add(new LegendEntry(set.getLabel(), set.getColor(0)));
            } else {
                for (int i = 0; i < stack.length; i++) out.add(new LegendEntry(stack[i], set.getColor(i)));
            }
        }
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        addLegendEntries(entries, mData);
        return entries;
    }
}
