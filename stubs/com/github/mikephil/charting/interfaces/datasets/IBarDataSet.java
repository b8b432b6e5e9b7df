// Stand-in for com.github.mikephil.charting.interfaces.datasets.IBarDataSet (MPAndroidChart renderer): a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
    boolean isDrawValuesEnabled();
}
