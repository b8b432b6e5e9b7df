// Stand-in for com.github.mikephil.charting.charts.Chart (MPAndroidChart renderer): keeps a chart's data and settings, draws it plainly with legend and description, and reports taps on values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    private static final DecimalFormat DEFAULT_VALUE_FORMAT = new DecimalFormat("0.##");

    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final List<Hit> mHits = new ArrayList<>();
    private final int mTouchSlop;
    private OnChartValueSelectedListener mSelectionListener;
    private IMarker mMarker;
    private Hit mSelected;
    private float mDownX;
    private float mDownY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public T getData() {
        return mData;
    }

    /** null clears the chart. */
    public void setData(T data) {
        mData = data;
        mSelected = null;
        if (data != null) data.calcMinMax();
        invalidate();
    }

    /**
     * Only the data's min and max are recomputed here; MPAndroidChart's charts also recompute
     * their axes, legend and offsets at this call. Neither one redraws, so invalidate() is still
     * needed afterwards.
     */
    public void notifyDataSetChanged() {
        if (mData != null) mData.calcMinMax();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /** Draws the end state at once: this chart does not animate. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    /** Draws the data inside the content rect and records its hits with addHit. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The legend's colour and label for each set (or slice) shown. */
    protected abstract List<LegendEntry> legendEntries();

    protected void addHit(Entry entry, int dataSetIndex, RectF area, float markerX, float markerY) {
        mHits.add(new Hit(entry, dataSetIndex, area, null, markerX, markerY));
    }

    /** A slice of the circle at (cx, cy), from startAngle clockwise by sweep degrees (0 is at 3 o'clock). */
    protected void addSectorHit(Entry entry, int dataSetIndex, float cx, float cy, float radius, float startAngle,
                                float sweep, float markerX, float markerY) {
        RectF bounds = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        mHits.add(new Hit(entry, dataSetIndex, bounds, new float[]{startAngle, sweep}, markerX, markerY));
    }

    protected String formatValue(DataSet<?> set, Entry entry, float value, int dataSetIndex) {
        return set.getValueFormatter() != null
                ? set.getValueFormatter().getFormattedValue(value, entry, dataSetIndex, mViewPortHandler)
                : DEFAULT_VALUE_FORMAT.format(value);
    }

    protected Entry selectedEntry() {
        return mSelected == null ? null : mSelected.mEntry;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mHits.clear();
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.GRAY);
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float textHeight = dp(mLegend.getTextSize()) * 1.6f;
        if (mLegend.isEnabled() || mDescription.isEnabled()) content.bottom -= textHeight;
        mViewPortHandler.getContentRect().set(content);
        drawData(canvas, content);
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(Color.BLACK);
        float baseline = getHeight() - getPaddingBottom() - textHeight * 0.3f;
        if (mLegend.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            float x = content.left + dp(4);
            float box = dp(mLegend.getTextSize()) * 0.8f;
            for (LegendEntry entry : legendEntries()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(entry.formColor);
                canvas.drawRect(x, baseline - box, x + box, baseline, mPaint);
                x += box + dp(3);
                String label = entry.label == null ? "" : entry.label;
                canvas.drawText(label, x, baseline, mTextPaint);
                x += mTextPaint.measureText(label) + dp(8);
            }
        }
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), content.right - dp(4), baseline, mTextPaint);
        }
        if (mMarker != null && mSelected != null) {
            mMarker.refreshContent(mSelected.mEntry, mSelected.highlight());
            mMarker.draw(canvas, mSelected.mMarkerX, mSelected.mMarkerY);
        }
    }

    /** A tap on a drawn value selects it; a tap elsewhere clears the selection. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP
                || Math.hypot(event.getX() - mDownX, event.getY() - mDownY) >= mTouchSlop) {
            return true;
        }
        // A tap on the value that is already selected selects it again here, whereas
        // MPAndroidChart clears the selection on a repeated tap. This stub also has no dragging,
        // pinch zoom or fling, which MPAndroidChart handles through its chart touch listeners.
        mSelected = null;
        for (int i = mHits.size() - 1; i >= 0 && mSelected == null; i--) {
            if (mHits.get(i).contains(event.getX(), event.getY())) mSelected = mHits.get(i);
        }
        if (mSelectionListener != null) {
            if (mSelected != null) mSelectionListener.onValueSelected(mSelected.mEntry, mSelected.highlight());
            else mSelectionListener.onNothingSelected();
        }
        invalidate();
        return true;
    }

    private static final class Hit {
        final Entry mEntry;
        final int mDataSetIndex;
        final RectF mArea;
        final float[] mSector;
        final float mMarkerX;
        final float mMarkerY;

        Hit(Entry entry, int dataSetIndex, RectF area, float[] sector, float markerX, float markerY) {
            mEntry = entry;
            mDataSetIndex = dataSetIndex;
            mArea = area;
            mSector = sector;
            mMarkerX = markerX;
            mMarkerY = markerY;
        }

        boolean contains(float x, float y) {
            if (mSector == null) return mArea.contains(x, y);
            float dx = x - mArea.centerX();
            float dy = y - mArea.centerY();
            if (Math.hypot(dx, dy) > mArea.width() / 2) return false;
            double angle = (Math.toDegrees(Math.atan2(dy, dx)) - mSector[0] + 720) % 360;
            return angle <= mSector[1];
        }

        Highlight highlight() {
            return new Highlight(mEntry.getX(), mEntry.getY(), mDataSetIndex);
        }
    }
}
