// Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart renderer): points joined by a line, each drawn as a circle.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Radii and width are in dp. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private int mCircleColor = 0xFF8CEAFF;
    private boolean mDrawCircleHole = true;
    private float mCircleHoleRadius = 2f;
    private float mCircleRadius = 4f;
    private float mLineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public float getCircleHoleRadius() {
        return mCircleHoleRadius;
    }

    public void setCircleHoleRadius(float radius) {
        mCircleHoleRadius = radius;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float width) {
        // Stored unchecked; the library clamps the width to 0 through 10 dp and converts it to
        // pixels.
        mLineWidth = width;
    }
}
