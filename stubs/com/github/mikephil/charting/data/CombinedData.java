// Stand-in for com.github.mikephil.charting.data.CombinedData (MPAndroidChart renderer): the bar data and line data drawn together.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Only the bar data and line data are drawn and counted in the range, not sets added here directly. */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {

    private BarData mBarData;
    private LineData mLineData;

    public void setData(BarData data) {
        mBarData = data;
        calcMinMax();
    }

    public void setData(LineData data) {
        mLineData = data;
        calcMinMax();
    }

    public BarData getBarData() {
        return mBarData;
    }

    public LineData getLineData() {
        return mLineData;
    }

    @Override
    List<? extends DataSet<? extends Entry>> drawnSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        if (mBarData != null) sets.addAll(mBarData.getDataSets());
        if (mLineData != null) sets.addAll(mLineData.getDataSets());
        return sets;
    }

    @Override
    public DataSet<? extends Entry> getDataSetForEntry(Entry entry) {
        for (DataSet<? extends Entry> set : drawnSets()) {
            if (set.getEntries().contains(entry)) return set;
        }
        return super.getDataSetForEntry(entry);
    }
}
