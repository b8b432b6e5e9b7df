// Stand-in for com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener (carousel library): shrinks items by their distance from the centre.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    /** The centre item keeps its size; one item away is at 2/3, two at 1/2 and so on. */
    @Override
    public void transformChild(View child, float itemPositionToCenterDiff) {
        float scale = 1f / (1f + 0.5f * Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
