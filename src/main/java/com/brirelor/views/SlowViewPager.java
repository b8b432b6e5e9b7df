package com.brirelor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that scrolls between pages over a set duration and whose swiping can be turned off,
 * so pages change only in code.
 */
public class SlowViewPager extends ViewPager {
    private boolean mPagerEnabled = true;
    /**
     * A negative value keeps the duration ViewPager asks for on each scroll.
     */
    private int mDuration = -1;

    public SlowViewPager(Context context) {
        super(context);
        installScroller();
    }

    public SlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /**
     * When false, touches never page, so only setCurrentItem changes the page.
     */
    public void setPagerEnabled(boolean enabled) {
        mPagerEnabled = enabled;
    }

    /** Duration of a page change in milliseconds. */
    public void setDurationScroll(int duration) {
        mDuration = duration;
    }

    // ViewPager keeps its Scroller private; a scroller that stretches smooth scrolls to
    // mDuration replaces it.
    private void installScroller() {
        try {
            // Depends on the private field name in the support ViewPager. If it is not found, the
            // exception is only printed and the default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // mDuration is read at every scroll, so setDurationScroll works after
                    // construction too.
                    super.startScroll(startX, startY, dx, dy, mDuration >= 0 ? mDuration : duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While paging is off, touches pass on to the page's children instead of being taken for a
        // swipe.
        return mPagerEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPagerEnabled && super.onTouchEvent(event);
    }
}
