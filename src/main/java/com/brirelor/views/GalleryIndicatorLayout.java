/*
 * Keeps a row of indicator dots in step with a RecyclerView of photos. initWithGallery moves the
 * one scroll listener from any previously attached list to the new one. It then passes the
 * adapter's item count, or 0 when no adapter is set, to init with 0 as the second argument. While
 * the list scrolls, the listener passes the position of the first completely visible item to
 * setCurrentPosition.
 */
package com.brirelor.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Page dots for a horizontal photo gallery list: one per photo, the first visible one marked.
 */
public class GalleryIndicatorLayout extends CRMIndicatorView {
    private RecyclerView mGallery;
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only a LinearLayoutManager can report the first visible position; with any other
            // manager, scrolling leaves the marker where it is.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // The position is -1 while no item is fully in view, such as mid-swipe between two
                // wide photos, so the last marked dot stays.
                if (first >= 0) setCurrentPosition(first);
            }
        }
    };

    public GalleryIndicatorLayout(Context context) {
        super(context);
    }

    public GalleryIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called again after the photos change, to recount them. */
    public void initWithGallery(RecyclerView gallery) {
        // Removing before adding keeps one listener per list, even when the same gallery is passed
        // again after its photos change.
        if (mGallery != null) mGallery.removeOnScrollListener(mScrollListener);
        mGallery = gallery;
        gallery.addOnScrollListener(mScrollListener);
        init(gallery.getAdapter() == null ? 0 : gallery.getAdapter().getItemCount(), 0);
    }
}
