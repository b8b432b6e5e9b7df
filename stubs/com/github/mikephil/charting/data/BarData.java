// Stand-in for com.github.mikephil.charting.data.BarData (MPAndroidChart renderer): bar sets and the width of a bar.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    private float mBarWidth = 0.85f;

    /** In x units. */
    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }
}
