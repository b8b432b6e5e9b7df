/*
 * Draws a selection indicator along the bottom of the selected child and thin dividers between
 * neighbouring children of this horizontal row. onViewPagerPageChanged stores the position and the
 * offset toward the next tab and asks for a redraw. onDraw reads both values to slide the
 * indicator between two tabs. Colours come from the colorizer, which picks them by tab position
 * and repeats its list.
 */
package com.brirelor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside a SlidingTabLayout: draws the selection indicator under the selected tab
 * (sliding along while the pager scrolls) and dividers between the tabs.
 */
public class SlidingTabStrip extends LinearLayout {

    /** Colours by tab position; the given colours repeat when there are more tabs. */
    public static class SimpleTabColorizer {
        private int[] mIndicatorColors = {0xFF33B5E5};
        private int[] mDividerColors = {0x20000000};

        public int getIndicatorColor(int position) {
            // The modulo wraps the position around the list: with the single default colour every
            // tab gets it, and with two colours tab 3 gets the second.
            return mIndicatorColors[position % mIndicatorColors.length];
        }

        public int getDividerColor(int position) {
            return mDividerColors[position % mDividerColors.length];
        }

        public void setIndicatorColors(int... colors) {
            mIndicatorColors = colors;
        }

        public void setDividerColors(int... colors) {
            mDividerColors = colors;
        }
    }

    private final Paint mPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mDividerWidth;
    private SimpleTabColorizer mColorizer = new SimpleTabColorizer();
    private int mSelectedPosition;
    private float mSelectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout is skipped for drawing by default, so without this onDraw never runs and
        // neither the indicator nor the dividers appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the indicator is 6 px tall and the divider 2 px wide. At density 0.75 they
        // are 2 px and 1 px, because the max keeps the divider at least one pixel wide.
        mIndicatorHeight = (int) (3 * density);
        mDividerWidth = Math.max(1, (int) density);
    }

    void setColorizer(SimpleTabColorizer colorizer) {
        mColorizer = colorizer;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int count = getChildCount();
        // A stored position at or past the child count draws no indicator instead of reading a
        // missing child.
        if (count > 0 && mSelectedPosition < count) {
            View selected = getChildAt(mSelectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            int color = mColorizer.getIndicatorColor(mSelectedPosition);
            if (mSelectionOffset > 0f && mSelectedPosition < count - 1) {
                View next = getChildAt(mSelectedPosition + 1);
                // This blends linearly toward the next tab: with offset 0.25, current tab 0–100
                // and next tab 100–200, the indicator spans 25 to 125. The colour stays the
                // current tab's throughout.
                left = mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left;
                right = mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right;
            }
            mPaint.setColor(color);
            canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        }
        // The loop stops one short of the count, so three tabs get two dividers. Each divider sits
        // at a tab's right edge and covers the middle half of the height.
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            mPaint.setColor(mColorizer.getDividerColor(i));
            canvas.drawRect(child.getRight(), height / 4f, child.getRight() + mDividerWidth, height * 3 / 4f, mPaint);
        }
    }
}
