// Stand-in for com.azoft.carousellayoutmanager.CarouselLayoutManager (carousel library): a layout manager that keeps one item centred and lays the others beside it.
package com.azoft.carousellayoutmanager;

import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are taken to be of one size (the first item's). The scroll offset is in pixels: item i is
 * centred when the offset is i times the item width.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = 0;

    private final List<OnCenterItemSelectionListener> mListeners = new ArrayList<>();
    private PostLayoutListener mPostLayoutListener;
    private int mItemWidth;
    private int mItemHeight;
    private int mScroll;
    private int mPendingPosition = RecyclerView.NO_POSITION;
    private int mSelected = RecyclerView.NO_POSITION;

    /** Only HORIZONTAL and a non-circular layout are written: other values are laid out the same. */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        mListeners.add(listener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mSelected = RecyclerView.NO_POSITION;
            return;
        }
        if (mItemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            mItemWidth = Math.max(1, getDecoratedMeasuredWidth(first));
            mItemHeight = getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            mScroll = mPendingPosition * mItemWidth;
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mScroll = clamp(mScroll, state.getItemCount());
        fill(recycler, state);
        // a centre set by layout (first layout, scrollToPosition) is not a user's selection
        mSelected = getCenterItemPosition();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || mItemWidth == 0) return 0;
        int target = clamp(mScroll + dx, state.getItemCount());
        int moved = target - mScroll;
        mScroll = target;
        fill(recycler, state);
        return moved;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return -offsetFromCenter(view);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (mItemWidth == 0) return null;
        return new PointF(Math.signum(targetPosition * mItemWidth - mScroll), 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || getItemCount() == 0 || mItemWidth == 0) return;
        int center = getCenterItemPosition();
        if (center != mSelected) {
            mSelected = center;
            for (OnCenterItemSelectionListener listener : new ArrayList<>(mListeners)) {
                listener.onCenterItemChanged(center);
            }
        }
    }

    public int getCenterItemPosition() {
        return mItemWidth == 0 ? 0 : Math.round(mScroll / (float) mItemWidth);
    }

    /** Pixels to scroll to bring the nearest item to the centre. */
    public int getOffsetCenterView() {
        return getCenterItemPosition() * mItemWidth - mScroll;
    }

    private int offsetFromCenter(View view) {
        int viewCenter = (getDecoratedLeft(view) + getDecoratedRight(view)) / 2;
        return viewCenter - getWidth() / 2;
    }

    private int clamp(int scroll, int itemCount) {
        return Math.max(0, Math.min(scroll, (itemCount - 1) * mItemWidth));
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth();
        int center = width / 2;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mItemHeight) / 2;
        int first = Math.max(0, (mScroll - center) / mItemWidth - 1);
        int last = Math.min(state.getItemCount() - 1, (mScroll + center) / mItemWidth + 1);
        for (int position = first; position <= last; position++) {
            int left = center - mItemWidth / 2 + position * mItemWidth - mScroll;
            if (left + mItemWidth < 0 || left > width) continue;
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecorated(view, left, top, left + mItemWidth, top + getDecoratedMeasuredHeight(view));
            if (mPostLayoutListener != null) {
                mPostLayoutListener.transformChild(view, (position * mItemWidth - mScroll) / (float) mItemWidth);
            }
        }
        for (RecyclerView.ViewHolder scrap : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(scrap.itemView);
        }
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    /** Changes a laid out child by its distance from the centre, in item widths (negative on the left). */
    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff);
    }
}
