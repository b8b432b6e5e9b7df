/*
 * Adds a gap of space pixels below every RecyclerView item. In a GridLayoutManager with more than
 * one column, it also adds the gap to the right of each item except those in the last column.
 */
package com.brirelor.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.bottom = space;

            if(parent.getLayoutManager() instanceof GridLayoutManager){
                GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();

                // The column comes from position modulo span count, which holds only when each
                // item takes a single span. For example, with 3 spans, position 5 gives 5 % 3 = 2,
                // the last column, so it gets no right gap.
                if(gridLayoutManager.getSpanCount() > 1) {

                    // Add right margin to every item except those in the last column
                    if (parent.getChildLayoutPosition(view) % gridLayoutManager.getSpanCount() != (gridLayoutManager.getSpanCount() - 1))
                        outRect.right = space;
                }
            }
        }
}
