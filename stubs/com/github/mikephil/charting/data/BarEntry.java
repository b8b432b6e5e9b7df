// Stand-in for com.github.mikephil.charting.data.BarEntry (MPAndroidChart renderer): a bar, plain or stacked from several values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] mYVals;

    public BarEntry(float x, float y) {
        this(x, y, null);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
        mYVals = null;
    }

    /** A stacked bar: its height is the sum of the values. */
    public BarEntry(float x, float[] vals) {
        super(x, sum(vals), null);
        mYVals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0;
        for (float v : vals) sum += v;
        return sum;
    }

    /** The stacked values, or null for a plain bar. */
    public float[] getYVals() {
        return mYVals;
    }
}
