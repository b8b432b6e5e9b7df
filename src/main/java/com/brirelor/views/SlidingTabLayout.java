/*
 * A tab row for a ViewPager. setViewPager rebuilds one tab per page inside a SlidingTabStrip and
 * registers a PageListener on the pager. During swipes that listener moves the strip's indicator
 * and scrolls the row so the current tab stays centred. When a page is selected, it also marks
 * only that tab as selected. It forwards every pager event to the listener from
 * setOnPageChangeListener. A tap on a tab either switches the page or, for an icon tab that is
 * already open, calls onTabTapAgain.
 */
package com.brirelor.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs for a ViewPager. A page title that is a drawable resource id shows as
 * that icon, any other title as text. Tapping a tab opens its page; tapping the open tab again is
 * reported to the OnTabClickListener. The row follows the pager and keeps the selected tab in
 * sight.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabTapAgain(int index, ImageView btnTab);
    }

    public interface OnSrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final SlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private OnTabClickListener mTabClickListener;
    private OnSrollChangedListener mScrollChangedListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs need less.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's only child, and every tab is added to it.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnTabTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    public void setOnScrollChangedListener(OnSrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setCustomTabColorizer(SlidingTabStrip.SimpleTabColorizer colorizer) {
        mTabStrip.setColorizer(colorizer);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first so a new pager does not add to them; passing null leaves an
        // empty row.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(new PageListener());
        PagerAdapter adapter = viewPager.getAdapter();
        // At most five tabs share the screen width; more tabs scroll.
        int minWidth = getResources().getDisplayMetrics().widthPixels / 5;
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // A pager without an adapter gets no tabs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View tab = createTab(adapter.getPageTitle(i));
            tab.setMinimumWidth(minWidth);
            tab.setPadding(padding, padding, padding, padding);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() == index) {
                        // Only icon tabs report a repeated tap, and the ImageView is passed along.
                        // Text tabs ignore a tap on the open page.
                        if (mTabClickListener != null && v instanceof ImageView) {
                            mTabClickListener.onTabTapAgain(index, (ImageView) v);
                        }
                    } else {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Places the indicator on the pager's current page at once, before any scroll event
        // arrives.
        mTabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    private View createTab(CharSequence title) {
        try {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Only a title that parses as an integer becomes an icon, taken as a drawable resource
            // id. Any other title, including null (which String.valueOf turns into "null"), throws
            // and falls through to a text tab.
            imageView.setImageResource(Integer.parseInt(String.valueOf(title)));
            return imageView;
        } catch (NumberFormatException e) {
            TextView textView = new TextView(getContext());
            textView.setGravity(android.view.Gravity.CENTER);
            textView.setText(title);
            return textView;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangedListener != null) mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
    }

    private void scrollToTab(int position, float offset) {
        // Positions with no tab are ignored.
        if (position < 0 || position >= mTabStrip.getChildCount()) return;
        View tab = mTabStrip.getChildAt(position);
        // Centres the tab: its left edge, plus the fraction of its width already swiped, minus
        // half the space beside it. For example, a 1000 px row and a 200 px tab at left 800 with
        // offset 0.5 give 800 + 100 - 400 = 500.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // A negative target means the tab is near the start, so the row stays at 0.
        scrollTo(Math.max(0, target), 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is the fraction of the way from page position to the next page, so
            // the indicator and scroll follow the finger.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (mPageChangeListener != null) mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            mTabStrip.onViewPagerPageChanged(position, 0f);
            scrollToTab(position, 0f);
            // Exactly one tab is selected, so state-dependent backgrounds and colours can mark it.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
            if (mPageChangeListener != null) mPageChangeListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPageChangeListener != null) mPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
