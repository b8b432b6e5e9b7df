// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart renderer): the colour and label of each data set, drawn under a chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
