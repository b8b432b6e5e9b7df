// Stand-in for com.github.mikephil.charting.interfaces.datasets.ILineDataSet (MPAndroidChart renderer): a line's set of points.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    boolean isDrawValuesEnabled();
}
