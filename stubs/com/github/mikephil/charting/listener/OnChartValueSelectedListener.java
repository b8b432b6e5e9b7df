// Stand-in for com.github.mikephil.charting.listener.OnChartValueSelectedListener (MPAndroidChart renderer): hears taps on a chart's values.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    /** A tap that hit no value that can be selected. */
    void onNothingSelected();
}
