// Stand-in for com.github.mikephil.charting.data.LineData (MPAndroidChart renderer): line sets.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
    }

    public LineData(LineDataSet... sets) {
        for (LineDataSet set : sets) mDataSets.add(set);
        calcMinMax();
    }
}
