/*
 * Sizes the pager's height to its content instead of to the parent. onPageChanged stores the page
 * to measure and asks for a new layout. onMeasure then measures that page, or every child while
 * none is stored, and passes the height on as an exact size.
 */
package com.brirelor.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager as tall as its current page (given to onPageChanged), or as its tallest page before
 * one is given.
 */
public class WrapContentHeightViewPager extends ViewPager {
    private View mCurrentView;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageChanged(View currentView) {
        mCurrentView = currentView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets a page report its full natural height, not one limited by the pager's
        // own constraint.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        if (mCurrentView != null) {
            // The page is measured with the pager's width spec, so its height reflects wrapping at
            // that width.
            mCurrentView.measure(widthMeasureSpec, unspecified);
            height = mCurrentView.getMeasuredHeight();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, unspecified);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // With no children, or only zero-height ones, the parent's original height spec is kept.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
