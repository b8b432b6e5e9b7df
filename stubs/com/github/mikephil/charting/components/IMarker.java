// Stand-in for com.github.mikephil.charting.components.IMarker (MPAndroidChart renderer): what a chart draws at a selected value.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * MPAndroidChart's IMarker also declares getOffset and getOffsetForDrawingAtPoint.
 */
public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);

    /** posX and posY are the selected value's point on the chart. */
    void draw(Canvas canvas, float posX, float posY);
}
