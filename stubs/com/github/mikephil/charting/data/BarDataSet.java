// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart renderer): bars; a stacked bar's parts take the colours in turn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] mStackLabels;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    /** The labels of the stacked parts, or null. */
    public String[] getStackLabels() {
        return mStackLabels;
    }
}
