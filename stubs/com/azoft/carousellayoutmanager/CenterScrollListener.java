// Stand-in for com.azoft.carousellayoutmanager.CenterScrollListener (carousel library): when a scroll stops, brings the nearest item to the centre.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof CarouselLayoutManager) {
            int offset = ((CarouselLayoutManager) layoutManager).getOffsetCenterView();
            if (offset != 0) recyclerView.smoothScrollBy(offset, 0);
        }
    }
}
