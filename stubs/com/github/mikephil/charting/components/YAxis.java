// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart renderer): a vertical axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
