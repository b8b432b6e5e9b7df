// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart renderer): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

/** Space and shift are in dp. */
public class PieDataSet extends DataSet<PieEntry> {

    private float mSliceSpace;
    private float mSelectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }

    /** How far a selected slice moves out. */
    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }
}
