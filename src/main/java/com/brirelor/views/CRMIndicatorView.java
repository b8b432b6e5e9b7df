/*
 * initWithPager subscribes one page listener, removing it first from any earlier pager, and reads
 * the dot count and position from the adapter. From then on, onPageSelected keeps mCurrent in
 * step. init and setCurrentPosition set the same fields directly, for pages not held in a
 * ViewPager. onDraw centres mSize dots in one row, sized from the view's height.
 */
package com.brirelor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots, the current one filled darker; it follows a ViewPager or is set by hand.
 */
public class CRMIndicatorView extends View {
    private static final int COLOR_SELECTED = 0xFF555555;
    private static final int COLOR_NORMAL = 0xFFCCCCCC;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSize;
    private int mCurrent;
    private ViewPager mPager;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentPosition(position);
        }
    };

    public CRMIndicatorView(Context context) {
        super(context);
    }

    public CRMIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRMIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initWithPager(ViewPager pager) {
        if (mPager != null) mPager.removeOnPageChangeListener(mPageListener);
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        // The adapter's count is read only here, so a change in its size needs another
        // initWithPager or init call.
        init(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount(), pager.getCurrentItem());
    }

    public void init(int size, int current) {
        mSize = size;
        mCurrent = current;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        mCurrent = position;
        invalidate();
    }

    /** Wrapped, it is as high as its dots (radius 4dp). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 8dp is the diameter of a dot, rounded up; at density 2.75 it gives 22 px. A height spec
        // that is exact or has a limit still wins through resolveSize.
        int dots = (int) Math.ceil(8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(dots, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or one page draws no dots.
        if (mSize <= 1) return;
        // The radius is 4dp unless the view is shorter, in which case it is half the height. Dot
        // centres are three radii apart.
        float radius = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float gap = radius * 3;
        // Centres the row. Example: 3 dots, radius 8 px and width 100 give gap 24 and start (100 -
        // 48) / 2 = 26, so the centres are at 26, 50 and 74.
        float start = (getWidth() - gap * (mSize - 1)) / 2f;
        for (int i = 0; i < mSize; i++) {
            // A current index outside 0..mSize-1 leaves every dot in the normal colour.
            mPaint.setColor(i == mCurrent ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, mPaint);
        }
    }
}
