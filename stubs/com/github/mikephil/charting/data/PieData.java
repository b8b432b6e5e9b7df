// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart renderer): the slice set of a pie.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
}
