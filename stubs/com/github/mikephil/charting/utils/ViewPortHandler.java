// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart renderer): the area a chart draws its data in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
