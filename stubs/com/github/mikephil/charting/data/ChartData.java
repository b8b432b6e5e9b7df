// Stand-in for com.github.mikephil.charting.data.ChartData (MPAndroidChart renderer): a chart's data sets and the range of their values.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    protected final List<T> mDataSets = new ArrayList<>();
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public void addDataSet(T set) {
        // A null set is added and then fails in calcMinMax with a NullPointerException, whereas
        // the library's addDataSet returns at once on null.
        mDataSets.add(set);
        calcMinMax();
    }

    public boolean removeDataSet(T set) {
        boolean removed = mDataSets.remove(set);
        calcMinMax();
        return removed;
    }

    public boolean contains(T set) {
        return mDataSets.contains(set);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** The set holding this entry, or null. */
    public T getDataSetForEntry(Entry entry) {
        // Finds only the very same Entry object, since Entry here defines no equals; the library
        // matches an entry with equal x, y and data.
        for (T set : mDataSets) {
            if (set.getEntries().contains(entry)) return set;
        }
        return null;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) set.setHighlightEnabled(enabled);
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) set.setValueTextColor(color);
    }

    /** The sets this data draws. */
    List<? extends DataSet<? extends Entry>> drawnSets() {
        return mDataSets;
    }

    /** Recomputes the range of x and y over the drawn sets; all 0 when there is no entry. */
    public void calcMinMax() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : drawnSets()) {
            for (Entry e : set.getEntries()) {
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin = Math.min(mYMin, e.getY());
                mYMax = Math.max(mYMax, e.getY());
            }
        }
        if (mXMin > mXMax) mXMin = mXMax = mYMin = mYMax = 0;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public int getEntryCount() {
        int count = 0;
        for (DataSet<? extends Entry> set : drawnSets()) count += set.getEntryCount();
        return count;
    }
}
