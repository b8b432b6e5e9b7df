// Stand-in for com.github.mikephil.charting.components.LegendEntry (MPAndroidChart renderer): one label and colour of a legend.
package com.github.mikephil.charting.components;

public class LegendEntry {

    public String label;
    public int formColor;

    public LegendEntry() {
    }

    public LegendEntry(String label, int formColor) {
        this.label = label;
        this.formColor = formColor;
    }
}
