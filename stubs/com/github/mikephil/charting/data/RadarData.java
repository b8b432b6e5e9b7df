// Stand-in for com.github.mikephil.charting.data.RadarData (MPAndroidChart renderer): the polygon sets of a radar.
package com.github.mikephil.charting.data;

public class RadarData extends ChartData<RadarDataSet> {
}
