package com.brirelor.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid of spanCount columns: horizontalSpacing between columns,
 * verticalSpacing between rows. includeEdge also puts the horizontal gap at the left and right
 * edges, includeTop puts the vertical gap above the first row.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private final boolean mIncludeEdge;
    private final boolean mIncludeTop;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge, boolean includeTop) {
        mSpanCount = spanCount;
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
        mIncludeEdge = includeEdge;
        mIncludeTop = includeTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offsets.
        if (position < 0) return;
        // Assumes every item takes one span, filled left to right.
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30.
            // That makes both edges 30 and every gap 10+20 = 30.
            outRect.left = mHorizontalSpacing - column * mHorizontalSpacing / mSpanCount;
            outRect.right = (column + 1) * mHorizontalSpacing / mSpanCount;
        } else {
            // With spanCount 3 and spacing 30, the columns get 0/20, 10/10 and 20/0. The edges
            // stay flush and every gap is 30.
            outRect.left = column * mHorizontalSpacing / mSpanCount;
            outRect.right = mHorizontalSpacing - (column + 1) * mHorizontalSpacing / mSpanCount;
        }
        // Only positions in the first row can get a top gap.
        if (position < mSpanCount && mIncludeTop) outRect.top = mVerticalSpacing;
        // Every row gets the gap below it, including the last.
        outRect.bottom = mVerticalSpacing;
    }
}
