/*
 * Draws one digital graphic as a combined line and bar chart with a separate RecyclerView legend.
 * The constructor loads the graphic's columns, x-axis rows and per-column y rows through the table
 * adapters, sorts them by date or number, and gives each column a legend entry and a color.
 * showData then turns the drawn columns into lines (COU), side-by-side bars (HI1) and one shared
 * stacked bar set (HI2/HI3). Values come either from one user's raw rows (NON with a user id) or
 * from SUM, AVG, COU, MPE and MME aggregates. Each x value is replaced by its index among the
 * distinct sorted x values, and correctXAxis shows getNbDisplay() indices chosen by page. Legend
 * clicks either add and remove tracked sets in place through showHideData or rebuild everything
 * through showData; mChartData, minYValue, mHI2XValues and the stack arrays are refilled on every
 * showData run.
 */
package com.brirelor.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMChartLegendAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.GraphicColumnTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicXDataTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicYDataTableAdapter;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.GraphicColumn;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.utils.DayAxisValueFormatter2;
import com.brirelor.utils.DigitalGraphicColorHelper;
import com.brirelor.utils.NumberAxisValueFormatter2;
import com.brirelor.utils.Utils;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The paging overrides at the end implement DigitalGraphBase's page contract: page 0 shows the
 * highest x indices, and higher pages move toward index 0.
 */
public class DigitalGraphCombineChartView extends DigitalGraphBase {

    CombinedChart mChart;
    /**
     * Lower bound for the left axis. It starts at 0 and drops only when a plotted value is below
     * the current bound, which then becomes that value minus 1, so a value of -3 sets it to -4.
     */
    float minYValue = 0;
    /**
     * Width of one HI1 bar in x units, recomputed by showData from historyColumnCount.
     */
    float barSize;
    RecyclerView mListLegend;
    /**
     * Feeds the RecyclerView legend that stands in for the chart's built-in one; its entries and
     * selected items decide what showHideData keeps in the chart.
     */
    CRMChartLegendAdapter mLegendAdapter;
    /**
     * Entry list for the NON branch of showData, replaced for each column that has rows.
     */
    ArrayList<Entry> yVals;
    /**
     * Distinct x indices that received a stacked value in the current showData run; sorted before
     * the stacked bars are built.
     */
    List<Long> mHI2XValues;
    /**
     * Maps a legend entry to the COU line set or HI1 bar set built for its column; stacked columns
     * have no entry here because they share one set.
     */
    Map<LegendEntry,DataSet> mChartData;

    /**
     * init() runs first because mLegendAdapter and mChart are used below; then columns, x rows and
     * y rows are read, sorted, colored and counted, and showData draws the first chart.
     */
    public DigitalGraphCombineChartView(Context context, DigitalGroup group, DigitalGraphic digitalGraphic, long userId) {
        super(context, group, digitalGraphic, userId);
        init();
        mColumnMap = new LinkedHashMap<>();
        mColumns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGraphic.getGraphId());
        // X rows come from the given group when there is one and otherwise from the graphic's own
        // group id; the y query below makes the same choice.
        mXData = GraphicXDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId());
        // DT x rows are ordered by date and others by value, so showData can number distinct x
        // values in ascending order. The first row's type decides for the whole list.
        if (mXData.size() > 0) {
            if (mXData.get(0).getQuestionType().equals("DT")) {
                Collections.sort(mXData, new Comparator<GraphicColumnData>() {
                    @Override
                    public int compare(GraphicColumnData d1, GraphicColumnData d2) {
                        // Maps the date difference to -1, 0 or 1, giving ascending date order.
                        return d1.getDate() - d2.getDate() > 0 ? 1 : d1.getDate() - d2.getDate() < 0 ? -1 : 0;
                    }
                });
            } else {
                // Non-date x rows are ordered by getValue, while column rows below are ordered by
                // getNumber; showData matches them through (long) getValue and (long) getNumber.
                Collections.sort(mXData, new Comparator<GraphicColumnData>() {
                    @Override
                    public int compare(GraphicColumnData d1, GraphicColumnData d2) {
                        return d1.getValue() - d2.getValue() > 0 ? 1 : d1.getValue() - d2.getValue() == 0 ? 0 : -1;
                    }
                });
            }
        }
        // The counters restart at zero and the palette index at -1, so a column's position in
        // mColumns selects its color: the first column gets getColor(0).
        historyColumnCount = 0;
        history2ColumnCount = 0;
        colorPos = -1;
        List<LegendEntry> legendEntries = new ArrayList<>();
        mLineChartIds = new ArrayList<>();
        mHiLegendsColor = new ArrayList<>();
        mAllColumns = new ArrayList<>();
        mHI2ColorsList= new ArrayList<>();
        // Columns of a type other than HI1, HI2, HI3 and COU still get a legend entry and rows,
        // but no counter records them.
        for (GraphicColumn column : mColumns) {
            colorPos++;
            LegendEntry legendEntry = new LegendEntry();
            legendEntry.formColor = DigitalGraphicColorHelper.getColor(colorPos);
            legendEntry.label = column.getTitle();
            legendEntries.add(legendEntry);
            // The same color is stored on the column so a legend click, which only has the
            // LegendEntry, can find the matching stacked columns by comparing colors.
            column.setFormColor(DigitalGraphicColorHelper.getColor(colorPos));
            mColumnMap.put(column, legendEntry);
            List<GraphicColumnData> currentColumnsData = GraphicYDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphGroupAndColumnId(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId(), column.getColumnId());
            // HI1 columns become side-by-side bars, HI2 and HI3 columns share one stacked set, and
            // COU columns become lines; the two counts size the bar layout and the stack arrays.
            if (column.getType().equals("HI1")) {
                historyColumnCount++;
            } else {
                if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                    // Colors of stacked columns are kept so the legend listener can tell a stacked
                    // entry from the others.
                    mHI2ColorsList.add(DigitalGraphicColorHelper.getColor(colorPos));
                    history2ColumnCount++;
                } else if (column.getType().equals("COU")){
                    mLineChartIds.add(Long.valueOf(column.getColumnId()));
                }
            }
            // Y rows follow the x data's order; with no x data the column's own first row picks
            // date or number. Sorted order lets showData treat rows with equal x as consecutive
            // runs and find an earlier duplicate at the end of its entry list.
            if (currentColumnsData.size() > 0) {
                if (mXData.size() > 0) {
                    if (mXData.get(0).getQuestionType().equals("DT")) {
                        Collections.sort(currentColumnsData, new Comparator<GraphicColumnData>() {
                            @Override
                            public int compare(GraphicColumnData d1, GraphicColumnData d2) {
                                return d1.getDate() - d2.getDate() > 0 ? 1 : d1.getDate() - d2.getDate() < 0 ? -1 : 0;
                            }
                        });
                    } else {
                        Collections.sort(currentColumnsData, new Comparator<GraphicColumnData>() {
                            @Override
                            public int compare(GraphicColumnData d1, GraphicColumnData d2) {
                                return d1.getNumber() - d2.getNumber() > 0 ? 1 : d1.getNumber() - d2.getNumber() < 0 ? -1 : 0;
                            }
                        });
                    }
                } else {
                    if (currentColumnsData.get(0).getQuestionType().equals("DT")) {
                        Collections.sort(currentColumnsData, new Comparator<GraphicColumnData>() {
                            @Override
                            public int compare(GraphicColumnData d1, GraphicColumnData d2) {
                                return d1.getDate() - d2.getDate() > 0 ? 1 : d1.getDate() - d2.getDate() < 0 ? -1 : 0;
                            }
                        });
                    } else {
                        Collections.sort(currentColumnsData, new Comparator<GraphicColumnData>() {
                            @Override
                            public int compare(GraphicColumnData d1, GraphicColumnData d2) {
                                return d1.getNumber() - d2.getNumber() > 0 ? 1 : d1.getNumber() - d2.getNumber() < 0 ? -1 : 0;
                            }
                        });
                    }
                }
            }
            // showData reads only these stored rows; the tables are queried only in this
            // constructor.
            column.getData().clear();
            column.getData().addAll(currentColumnsData);
            mAllColumns.add(column);
        }
        // mColumns now acts as the list of columns to leave out; empty means every column is drawn
        // on the first showData.
        mColumns.clear();
        // One slot per stacked column for its color and label, filled by showData in column order.
        mHI2Colors = new int[history2ColumnCount];
        mHi2Labels = new String[history2ColumnCount];
        // page 0 and mEndValue at MIN_VALUE are the unpaged state; showData sets mEndValue to the
        // number of distinct x values when there are any.
        page = 0;
        mEndValue = Long.MIN_VALUE;
        // The legend entries must be in the adapter before showData, because showHideData at its
        // end walks the adapter's entries and selected items.
        mLegendAdapter.replaceData(legendEntries);
        showData();
    }

    /**
     * Builds the view tree and configures the chart once; data is attached later by showData.
     */
    private void init() {

        // Inflated without attaching so it can be added below with explicit MATCH_PARENT
        // parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_combine_chart_view, this, false);
        mChart = view.findViewById(R.id.combined_chart);
        mListLegend = view.findViewById(R.id.list_legend);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) manager).setAutoMeasureEnabled(true);
        mListLegend.setLayoutManager(manager);
        // Stacked entries cannot be toggled one set at a time because every HI2/HI3 column shares
        // one BarDataSet, so the chart is rebuilt without them; line and HI1 entries have their
        // own set in mChartData and are added or removed in place.
        mLegendAdapter = new CRMChartLegendAdapter(new ArrayList<>(), new CRMChartLegendAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(List<LegendEntry> items, LegendEntry item, boolean isAll, int position) {
                boolean isHI2Item = false;
                if(mHI2ColorsList.size()>0) {
                    isHI2Item = mHI2ColorsList.contains(item.formColor);
                }
                if (isHI2Item) {
                    mColumns = new ArrayList<>();
                    // newList ends as the adapter entries that are not in items; only the stacked
                    // columns of those entries are left out.
                    List<LegendEntry> list = new ArrayList<>(mLegendAdapter.getData());
                    list.retainAll(items);
                    List<LegendEntry> newList = new ArrayList<>(mLegendAdapter.getData());
                    newList.removeAll(list);
                    for (LegendEntry entry : newList){
                        for (GraphicColumn column: mAllColumns){
                            // Matching by color works because each column got the color of its own
                            // position; the type check keeps line and HI1 columns out of the
                            // exclusion list.
                            if (column.getFormColor() == entry.formColor && (column.getType().equals("HI2") || column.getType().equals("HI3"))){
                                mColumns.add(column);
                            }
                        }
                    }
                    // Rebuilds every set, so the left-out stacked columns vanish from the stack
                    // and the remaining ones fill the lower slots.
                    showData();
                } else {
                    // true makes showHideData notify the chart and redraw.
                    showHideData(true);
                }
            }
        });
        mListLegend.setAdapter(mLegendAdapter);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Posted so the width is read after the view has been laid out, making the chart as tall
        // as the view is wide. The params cast expects the chart to sit in a LinearLayout in the
        // inflated layout.
        mChart.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mChart.getLayoutParams();
                params.height = getWidth();
                mChart.setLayoutParams(params);
                mChart.requestLayout();
            }
        });

        // Scaling is off; the visible x range is set by paging instead.
        mChart.setScaleEnabled(false);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = mChart.getLegend();
        // The built-in legend and description are hidden; the RecyclerView list serves as the
        // legend.
        legend.setEnabled(false);
        Description description = mChart.getDescription();
        description.setEnabled(false);
        // The marker shows a touched value; its offset centers it horizontally above the point.
        CustomMarkerView mv = new CustomMarkerView(getContext(), mChart, R.layout.layout_marker_view);
        // Set the marker to the chart
        mv.setOffset(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
        mChart.setMarker(mv);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(Color.rgb(190, 190, 190));
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setAvoidFirstLastClipping(false);
        // No extra space at either end; correctXAxis sets bounds half an index beyond the first
        // and last shown index.
        xAxis.setSpaceMax(0);
        xAxis.setSpaceMin(0);
        xAxis.setCenterAxisLabels(false);
        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setGridColor(Color.rgb(190, 190, 190));
        axisLeft.setAxisLineColor(Color.BLACK);
        // Provisional; showData replaces it with the rounded minYValue.
        axisLeft.setAxisMinimum(0);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight h) {
                // Every value label is hidden first, then only the touched series shows its
                // labels. getBarData() is not null here because showData always installs a
                // BarData, empty if needed.
                mChart.getBarData().setDrawValues(false);
                if (mChart.getLineData() != null) {
                    mChart.getLineData().setDrawValues(false);
                }
                // A touched line point shows the labels of its own line only; a touched bar with a
                // data object shows labels on every bar set. Stacked bars built from a value array
                // carry no data object, so all labels stay hidden.
                if (mChart.getData().getDataSetForEntry(entry) instanceof ILineDataSet) {
                    mChart.getLineData().getDataSetForEntry(entry).setDrawValues(true);
                } else if (entry.getData() != null) {
                    mChart.getBarData().setDrawValues(true);
                }
            }

            @Override
            public void onNothingSelected() {
                // A tap on empty space toggles value labels, on the bars if any bar set exists and
                // otherwise on the lines. Missing or empty line data is skipped.
                try {
                    if (mChart.getBarData() != null && mChart.getBarData().getDataSetCount() > 0) {
                        // The first bar set's flag is taken as the state of all bar sets, and
                        // setDrawValues then applies the opposite to every bar set at once.
                        if (((IBarDataSet) mChart.getBarData().getDataSets().get(0)).isDrawValuesEnabled()) {
                            mChart.getBarData().setDrawValues(false);
                        } else {
                            mChart.getBarData().setDrawValues(true);
                        }
                        invalidate();
                    } else if (mChart.getLineData() != null && mChart.getLineData().getDataSetCount() > 0) {
                        if (((ILineDataSet) mChart.getLineData().getDataSets().get(0)).isDrawValuesEnabled()) {
                            mChart.getLineData().setDrawValues(false);
                        } else {
                            mChart.getLineData().setDrawValues(true);
                        }
                        invalidate();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Ids of the COU columns, collected in the constructor.
     */
    List<Long> mLineChartIds;
    List<Integer> mHiLegendsColor;
    /**
     * Columns to skip in showData: empty at first, then set by a legend click to the stacked
     * columns whose entries are not in the clicked list.
     */
    List<GraphicColumn> mColumns;
    /**
     * Every column with its sorted rows, in load order; showData draws those not in mColumns.
     */
    List<GraphicColumn> mAllColumns;
    /**
     * X-axis rows sorted by date or value; their distinct values become the x indices 0, 1, 2 and
     * onward.
     */
    List<GraphicColumnData> mXData;
    /**
     * Insertion-ordered link from a column to its legend entry, giving the entry's color and the
     * key for mChartData.
     */
    Map<GraphicColumn, LegendEntry> mColumnMap;
    /**
     * Number of HI1 columns; sets barSize and the bar width.
     */
    int historyColumnCount;
    /**
     * Number of HI2/HI3 columns; the length of every stacked value array.
     */
    int history2ColumnCount;
    /**
     * Palette index, raised once per column in the constructor and once per drawn column in
     * showData.
     */
    int colorPos;
    /**
     * Stack labels and colors, one slot per stacked column, filled by showData.
     */
    String[] mHi2Labels;
    int[] mHI2Colors;
    /**
     * Colors of all stacked columns, used to classify a clicked legend entry.
     */
    List<Integer> mHI2ColorsList;

    /**
     * Rebuilds the whole CombinedData from mAllColumns minus mColumns: number the distinct x
     * values, build each drawn column's entries by its action, assemble the stacked set, then
     * install the data, set the y range, apply legend visibility and set the x window.
     */
    private void showData() {
        mChartData = new LinkedHashMap<>();
        minYValue = 0;
        XAxis xAxis = mChart.getXAxis();
        CombinedData data = new CombinedData();
        if (mXData.size() > 0) {
            // Keys are the date or the truncated value as a string; each new key gets the next
            // index, so sorted dates d1, d1, d2 give d1 to 0 and d2 to 1, and xLabels keeps the
            // first row of each key for the axis formatter.
            Map<String, Long> xValues = new HashMap<>();
            List<GraphicColumnData> xLabels = new ArrayList<>();
            long dataIndex = 0;
            for (GraphicColumnData graphicColumnData : mXData) {
                if (graphicColumnData.getQuestionType().equals("DT")) {
                    if (!xValues.containsKey(String.valueOf(graphicColumnData.getDate()))) {
                        xValues.put(String.valueOf(graphicColumnData.getDate()), dataIndex);
                        xLabels.add(graphicColumnData);
                        dataIndex++;
                    }
                } else {
                    // Values are truncated to long, so 2.3 and 2.9 share one key and one index.
                    if (!xValues.containsKey(String.valueOf((long) graphicColumnData.getValue()))) {
                        xValues.put(String.valueOf((long) graphicColumnData.getValue()), dataIndex);
                        xLabels.add(graphicColumnData);
                        dataIndex++;
                    }
                }
            }
            // Number of distinct x indices, used as the end of the paging range.
            mEndValue = dataIndex;
            int hisColumnPos = -1;
            colorPos = -1;
            // With two HI1 columns, (0.96 - 0.08) / 2 = 0.44. With none the float division gives
            // infinity, but barSize is read only when building HI1 entries.
            barSize = (0.96f - historyColumnCount * 0.04f) / historyColumnCount;
            // Per x index, the current row for each stacked slot; entries are read back by key
            // only.
            Map<Float, GraphicColumnData[]> histData = new LinkedHashMap<>();
            mHI2XValues = new ArrayList<>();
            int hisColumnPos2 = -1;
            // newList is mAllColumns without the columns in mColumns, in the same order; these are
            // the columns drawn in this pass.
            ArrayList<GraphicColumn> list = new ArrayList<>(mAllColumns);
            list.retainAll(mColumns);
            ArrayList<GraphicColumn> newList = new ArrayList<>(mAllColumns);
            newList.removeAll(list);
            for (GraphicColumn column : newList) {
                // colorPos and both position counters advance only over drawn columns, so
                // hisColumnPos picks an HI1 bar's offset and hisColumnPos2 its stack slot.
                colorPos++;
                if (column.getType().equals("HI1")) {
                    hisColumnPos++;
                } else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                    hisColumnPos2++;
                    mHI2Colors[hisColumnPos2] = column.getFormColor();
                    mHi2Labels[hisColumnPos2] = column.getTitle();
                }
                // Per column, the entry kept at each x index so far, used to spot duplicates.
                Map<Long, Entry> sortedMap = new TreeMap<Long, Entry>();
                // Raw per-user values: a NON column with a user set plots that user's rows as they
                // are. With userId 0 a NON column falls to the else branch, matches none of its
                // actions and is not drawn.
                if (column.getAction().equals("NON") && userId != 0) {
                    if (column.getData().size() > 0) {
                        yVals = new ArrayList<>();
                        for (int i = 0; i < column.getData().size(); i++) {
                            final GraphicColumnData graphicColumnData = column.getData().get(i);
                            // Rows of other users are skipped.
                            if (graphicColumnData.getUserId() == userId) {
                                if (mXData.get(0).getQuestionType().equals("DT")) {
                                    // Rows whose date has no x index are dropped.
                                    Long id = xValues.get(String.valueOf(graphicColumnData.getDate()));
                                    if (id != null) {
                                        if (column.getType().equals("COU")) {
                                            Entry newValue = new Entry((long) id, graphicColumnData.getValue(), graphicColumnData);
                                            Entry currentValue = sortedMap.get(id);
                                            if (currentValue == null) {
                                                yVals.add(newValue);
                                                sortedMap.put(id, newValue);
                                            } else if (((GraphicColumnData) currentValue.getData()).getResponseId() < graphicColumnData.getResponseId()) {
                                                // Because rows are sorted by x, an earlier entry for
                                                // the same index is the last one in yVals, so it is
                                                // swapped out when this row has a higher response
                                                // id; equal or lower ids keep the earlier row.
                                                yVals.remove(yVals.get(yVals.size() - 1));
                                                yVals.add(newValue);
                                                sortedMap.put(id, newValue);
                                            }
                                        } else if (column.getType().equals("HI1")) {
                                            // The bar is shifted inside its index slot by its HI1
                                            // position: with barSize 0.44, position 0 sits at id +
                                            // 0.04 and position 1 at id + 0.52.
                                            BarEntry newValue = new BarEntry(id + 0.04f + (barSize + 0.04f) * hisColumnPos, graphicColumnData.getValue(), graphicColumnData);
                                            Entry currentValue = sortedMap.get(id);
                                            if (currentValue == null) {
                                                yVals.add(newValue);
                                                sortedMap.put(id, newValue);
                                            } else if (((GraphicColumnData) currentValue.getData()).getResponseId() < graphicColumnData.getResponseId()) {
                                                yVals.remove(yVals.get(yVals.size() - 1));
                                                yVals.add(newValue);
                                                sortedMap.put(id, newValue);
                                            }
                                        } else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                            // Stacked values skip yVals; they collect in histData
                                            // and become bars after the column loop.
                                            putData(histData, history2ColumnCount, hisColumnPos2, id, graphicColumnData);
                                            if (!mHI2XValues.contains(id)) {
                                                mHI2XValues.add(id);
                                            }
                                        }
                                        if (minYValue > graphicColumnData.getValue())
                                            minYValue = graphicColumnData.getValue() - 1;
                                    }
                                } else {
                                    // Non-date rows are keyed by (long) getNumber, matching the
                                    // (long) getValue keys built from the x rows.
                                    Long id = xValues.get(String.valueOf((long) graphicColumnData.getNumber()));
                                    if (id != null) {
                                        if (column.getType().equals("COU")) {
                                            Entry newValue = new Entry((long) id, graphicColumnData.getValue(), graphicColumnData);
                                            Entry currentValue = sortedMap.get(id);
                                            if (currentValue == null) {
                                                yVals.add(newValue);
                                                sortedMap.put(id, newValue);
                                            } else if (((GraphicColumnData) currentValue.getData()).getResponseId() < graphicColumnData.getResponseId()) {
                                                yVals.remove(yVals.get(yVals.size() - 1));
                                                yVals.add(newValue);
                                                sortedMap.put(id, newValue);
                                            }
                                        } else if (column.getType().equals("HI1")) {
                                            BarEntry newValue = new BarEntry(id + 0.04f + (barSize + 0.04f) * hisColumnPos, graphicColumnData.getValue(), graphicColumnData);
                                            Entry currentValue = sortedMap.get(id);
                                            if (currentValue == null) {
                                                yVals.add(newValue);
                                                sortedMap.put(id, newValue);
                                            } else if (((GraphicColumnData) currentValue.getData()).getResponseId() < graphicColumnData.getResponseId()) {
                                                yVals.remove(yVals.get(yVals.size() - 1));
                                                yVals.add(newValue);
                                                sortedMap.put(id, newValue);
                                            }
                                        } else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                            putData(histData, history2ColumnCount, hisColumnPos2, id, graphicColumnData);
                                            if (!mHI2XValues.contains(id)) {
                                                mHI2XValues.add(id);
                                            }
                                        }
                                        if (minYValue > graphicColumnData.getValue())
                                            minYValue = graphicColumnData.getValue() - 1;
                                    }
                                }
                            }
                        }
                        // addData builds the line or bar set; for stacked columns yVals stays
                        // empty and nothing is added.
                        if (yVals.size() > 0) {
                            addData(data, yVals, column, mColumnMap.get(column));
                        }
                    }

                } else {
                    // Aggregates over all users: rows with equal x form one group, which yields
                    // the sum (SUM), the mean (AVG) or the row count (COU). For rows 2 and 4 at
                    // one date and 5 at the next, SUM gives 6 and 5, AVG 3 and 5, COU 2 and 1.
                    if (column.getAction().equals("SUM") || column.getAction().equals("AVG") || column.getAction().equals("COU")) {
                        if (column.getData().size() > 0) {
                            // lastX is the previous row; a group is flushed when the current row's
                            // date or number differs, and sumData and count restart from the
                            // current row.
                            GraphicColumnData lastX = null;
                            ArrayList<Entry> graphicDatas = new ArrayList<>();
                            float sumData = 0;
                            int count = 0;
                            for (GraphicColumnData currentColumnData : column.getData()) {
                                if (lastX == null) {
                                    sumData += currentColumnData.getValue();
                                    count++;
                                } else {
                                    if (mXData.get(0).getQuestionType().equals("DT")) {
                                        if (lastX.getDate() == currentColumnData.getDate()) {
                                            sumData += currentColumnData.getValue();
                                            count++;
                                        } else {
                                            Long id = xValues.get(String.valueOf(lastX.getDate()));
                                            if (id != null) {
                                                if (column.getAction().equals("SUM")) {
                                                    if (minYValue > sumData)
                                                        minYValue = sumData - 1;
                                                } else if (column.getAction().equals("AVG")) {
                                                    // sumData is overwritten with the mean; it restarts
                                                    // from the current row right after the flush.
                                                    sumData = sumData / count;
                                                    if (minYValue > sumData)
                                                        minYValue = sumData - 1;
                                                } else if (column.getAction().equals("COU")) {
                                                    sumData = count;
                                                    if (minYValue > sumData)
                                                        minYValue = sumData - 1;
                                                }
                                                if (column.getType().equals("COU")) {
                                                    // COU columns give a line point at the index, HI1
                                                    // columns a shifted bar, stacked columns a value in
                                                    // histData.
                                                    graphicDatas.add(new Entry((long) id, sumData, lastX));
                                                } else if (column.getType().equals("HI1")) {
                                                    BarEntry newValue = new BarEntry(id + 0.04f + (barSize + 0.04f) * hisColumnPos, sumData, lastX);
                                                    graphicDatas.add(newValue);
                                                } else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                                    // A new row made from lastX carries the aggregate,
                                                    // since histData stores rows rather than numbers.
                                                    GraphicColumnData graphicColumnData = new GraphicColumnData(lastX);
                                                    graphicColumnData.setValue(sumData);
                                                    putData(histData, history2ColumnCount, hisColumnPos2, id, graphicColumnData);
                                                    if (!mHI2XValues.contains(id)) {
                                                        mHI2XValues.add(id);
                                                    }
                                                }
                                            }
                                            // The current row opens the next group.
                                            sumData = currentColumnData.getValue();
                                            count = 1;
                                        }
                                    } else {
                                        if (lastX.getNumber() == currentColumnData.getNumber()) {
                                            sumData += currentColumnData.getValue();
                                            count++;
                                        } else {
                                            // Grouping compares the full number while the lookup
                                            // truncates it to long, so two numbers with the same
                                            // whole part form two groups at one index.
                                            Long id = xValues.get(String.valueOf((long) lastX.getNumber()));
                                            if (id != null) {
                                                if (column.getAction().equals("SUM")) {
                                                    if (minYValue > sumData)
                                                        minYValue = sumData - 1;
                                                } else if (column.getAction().equals("AVG")) {
                                                    sumData = sumData / count;
                                                    if (minYValue > sumData)
                                                        minYValue = sumData - 1;
                                                } else if (column.getAction().equals("COU")) {
                                                    sumData = count;
                                                    if (minYValue > sumData)
                                                        minYValue = sumData - 1;
                                                }
                                                if (column.getType().equals("COU")) {
                                                    graphicDatas.add(new Entry((long) id, sumData, lastX));
                                                } else if (column.getType().equals("HI1")) {
                                                    BarEntry newValue = new BarEntry(id + 0.04f + (barSize + 0.04f) * hisColumnPos, sumData, lastX);
                                                    graphicDatas.add(newValue);
                                                } else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                                    GraphicColumnData graphicColumnData = new GraphicColumnData(lastX);
                                                    graphicColumnData.setValue(sumData);
                                                    putData(histData, history2ColumnCount, hisColumnPos2, id, graphicColumnData);
                                                    if (!mHI2XValues.contains(id)) {
                                                        mHI2XValues.add(id);
                                                    }
                                                }
                                            }
                                            sumData = currentColumnData.getValue();
                                            count = 1;
                                        }
                                    }
                                }
                                lastX = currentColumnData;
                            }
                            // The last group is still open after the loop and is flushed the same
                            // way. lastX is null only for a column with no rows, which the size
                            // check above rules out.
                            if (lastX != null) {
                                // Here the row's own question type picks date or number, whereas
                                // the loop used the first x row's type.
                                if (lastX.getQuestionType().equals("DT")) {
                                    Long id = xValues.get(String.valueOf(lastX.getDate()));
                                    if (id != null) {
                                        if (column.getAction().equals("SUM")) {
                                            if (minYValue > sumData)
                                                minYValue = sumData - 1;
                                        } else if (column.getAction().equals("AVG")) {
                                            sumData = sumData / count;
                                            if (minYValue > sumData)
                                                minYValue = sumData - 1;
                                        } else if (column.getAction().equals("COU")) {
                                            sumData = count;
                                            if (minYValue > sumData)
                                                minYValue = sumData - 1;
                                        }
                                        if (column.getType().equals("COU")) {
                                            graphicDatas.add(new Entry((long) id, sumData, lastX));
                                        } else if (column.getType().equals("HI1")) {
                                            BarEntry newValue = new BarEntry(id + 0.04f + (barSize + 0.04f) * hisColumnPos, sumData, lastX);
                                            graphicDatas.add(newValue);
                                        } else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                            GraphicColumnData graphicColumnData = new GraphicColumnData(lastX);
                                            graphicColumnData.setValue(sumData);
                                            putData(histData, history2ColumnCount, hisColumnPos2, id, graphicColumnData);
                                            if (!mHI2XValues.contains(id)) {
                                                mHI2XValues.add(id);
                                            }
                                        }
                                    }
                                } else {
                                    Long id = xValues.get(String.valueOf((long) lastX.getNumber()));
                                    if (id != null) {
                                        if (column.getAction().equals("SUM")) {
                                            if (minYValue > sumData)
                                                minYValue = sumData - 1;
                                        } else if (column.getAction().equals("AVG")) {
                                            sumData = sumData / count;
                                            if (minYValue > sumData)
                                                minYValue = sumData - 1;
                                        } else if (column.getAction().equals("COU")) {
                                            sumData = count;
                                            if (minYValue > sumData)
                                                minYValue = sumData - 1;
                                        }
                                        if (column.getType().equals("COU")) {
                                            graphicDatas.add(new Entry((long) id, sumData, lastX));
                                        } else if (column.getType().equals("HI1")) {
                                            BarEntry newValue = new BarEntry(id + 0.04f + (barSize + 0.04f) * hisColumnPos, sumData, lastX);
                                            graphicDatas.add(newValue);
                                        } else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                            GraphicColumnData graphicColumnData = new GraphicColumnData(lastX);
                                            graphicColumnData.setValue(sumData);
                                            putData(histData, history2ColumnCount, hisColumnPos2, id, graphicColumnData);
                                            if (!mHI2XValues.contains(id)) {
                                                mHI2XValues.add(id);
                                            }
                                        }
                                    }
                                }
                            }

                            // graphicDatas is filled only for COU and HI1 columns; stacked results
                            // went into histData, so for them this block is skipped.
                            String columnTitle = column.getTitle();
                            if (graphicDatas.size() > 0) {
                                // This set shows values, takes its color from colorPos and puts
                                // the question title in place of [COLUMN]. It goes straight into
                                // data and is not recorded in mChartData, so showHideData does not
                                // touch it; addData below adds a second set from the same list,
                                // which the legend controls.
                                LineDataSet set = new LineDataSet(graphicDatas, columnTitle.replace("[COLUMN]", column.getQuestTitle()));
                                set.setColors(DigitalGraphicColorHelper.getColor(colorPos));
                                set.setCircleColor(DigitalGraphicColorHelper.getColor(colorPos));
                                set.setDrawCircleHole(true);
                                set.setCircleHoleRadius(4);
                                set.setCircleRadius(5);
                                set.setLineWidth(2);
                                set.setDrawValues(true);
                                data.addDataSet(set);

                                addData(data, graphicDatas, column, mColumnMap.get(column));
                            }
                        }
                    } else {
                        // MPE and MME plot a running band: at each x index, the mean of the values
                        // seen so far plus (MPE) or minus (MME) their standard deviation times
                        // getColumnValue.
                        if (column.getAction().equals("MPE") || column.getAction().equals("MME")) {
                            // keep only the latest response for every x value
                            Set<Long> xTempValues = new HashSet<>();
                            // One pair per x index in first-seen order, holding the row with the
                            // highest response id.
                            List<Pair<Long, GraphicColumnData>> xTempValueList = new ArrayList<>();
                            ArrayList<Entry> graphicDatas = new ArrayList<>();
                            for (GraphicColumnData currentColumnData : column.getData()) {
                                Long id;
                                if (mXData.get(0).getQuestionType().equals("DT")) {
                                    id = xValues.get(String.valueOf(currentColumnData.getDate()));
                                } else {
                                    id = xValues.get(String.valueOf((long) currentColumnData.getNumber()));
                                }
                                if (id != null) {
                                    if (!xTempValues.contains(id)) {
                                        xTempValues.add(id);
                                        xTempValueList.add(new Pair(id, currentColumnData));
                                    } else {
                                        // Searches from the end for the pair of this index and
                                        // replaces it when the new row's response id is higher;
                                        // the replacement goes to the end, and the sort below
                                        // restores index order.
                                        for (int j = xTempValueList.size() - 1; j >= 0; j--) {
                                            Pair<Long, GraphicColumnData> p = xTempValueList.get(j);
                                            if (id == p.first) {
                                                if (p.second.getResponseId() < currentColumnData.getResponseId()) {
                                                    xTempValueList.remove(j);
                                                    xTempValueList.add(new Pair(id, currentColumnData));
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (xTempValueList.size() > 0) {
                                // Sorted by x index so the running statistics grow from left to
                                // right.
                                Collections.sort(xTempValueList, new Comparator<Pair<Long, GraphicColumnData>>() {
                                    @Override
                                    public int compare(Pair<Long, GraphicColumnData> p1, Pair<Long, GraphicColumnData> p2) {
                                        return p1.first > p2.first ? 1 : p1.first < p2.first ? -1 : 0;
                                    }
                                });
                                // values holds every kept value up to the current index, one per
                                // index.
                                List<Float> values = new ArrayList<>();
                                for (Pair<Long, GraphicColumnData> cPair : xTempValueList) {
                                    values.add(cPair.second.getValue());
                                    // One value gives no deviation, so the first index is skipped:
                                    // with three indices, entries appear at the second and third.
                                    if (values.size() > 1) {
                                        // running mean plus or minus the standard deviation scaled by the column value
                                        float avg = Utils.average(values);
                                        float sumData;
                                        if (column.getAction().equals("MPE")) {
                                            sumData = (float) (avg + (Utils.standardDeviation(values) * column.getColumnValue()));
                                        } else {
                                            sumData = (float) (avg - (Utils.standardDeviation(values) * column.getColumnValue()));
                                        }
                                        if (minYValue > sumData)
                                            minYValue = sumData - 1;
                                        if (column.getType().equals("COU")) {
                                            // COU points here carry no data object, unlike the
                                            // other branches.
                                            graphicDatas.add(new Entry(cPair.first, sumData, null));
                                        } else if (column.getType().equals("HI1")) {
                                            BarEntry newValue = new BarEntry(cPair.first + 0.04f + (barSize + 0.04f) * hisColumnPos, sumData, cPair.second);
                                            graphicDatas.add(newValue);
                                        } else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                            // Built from null, so the stacked row carries only the
                                            // computed value.
                                            GraphicColumnData graphicColumnData = new GraphicColumnData((GraphicColumnData) null);
                                            graphicColumnData.setValue(sumData);
                                            putData(histData, history2ColumnCount, hisColumnPos2, (long) cPair.first, graphicColumnData);
                                            if (!mHI2XValues.contains(cPair.first)) {
                                                mHI2XValues.add(cPair.first);
                                            }
                                        }
                                    }
                                }
                                if (graphicDatas.size() > 0) {
                                    addData(data, graphicDatas, column, mColumnMap.get(column));
                                }
                            }
                        }
                    }
                }
            }
            // Builds one stacked bar per x index from histData; a single stacked column gives
            // plain bars instead of value arrays.
            if (history2ColumnCount > 0) {
                ArrayList<BarEntry> entries = new ArrayList<>();
                // Ascending index order, since histData was filled column by column rather than by
                // x.
                Collections.sort(mHI2XValues);
                for (int i = 0; i < mHI2XValues.size(); i++) {
                    float currentX = mHI2XValues.get(i);
                    // histData is keyed by Float; putData got the index widened to float and
                    // currentX is the same index widened here, so the keys match.
                    GraphicColumnData[] graphicColumnDatas = histData.get(currentX);
                    if (history2ColumnCount <= 1) {
                        entries.add(new BarEntry(currentX, graphicColumnDatas[0].getValue(), graphicColumnDatas[0]));
                    } else {
                        // Slots of columns with no value at this index hold 0, so with two stacked
                        // columns and only the second at index 3 with value 7, the bar is [0, 7].
                        float sumValues[] = new float[history2ColumnCount];
                        for (int j = 0; j < history2ColumnCount; j++) {
                            if (graphicColumnDatas[j] == null) {
                                sumValues[j] = 0f;
                            } else {
                                sumValues[j] = graphicColumnDatas[j].getValue();
                            }
                        }
                        entries.add(new BarEntry(currentX, sumValues));
                    }
                }
                // Colors and stack labels come from the slot arrays in slot order.
                BarDataSet barDataSet = new BarDataSet(entries, "");
                barDataSet.setColors(mHI2Colors);
                barDataSet.setStackLabels(mHi2Labels);
                barDataSet.setDrawValues(true);
                // Without HI1 bars the stacked set gets its own BarData with width 0.6 and
                // highlighting off; otherwise it joins the HI1 BarData and uses that width.
                if (data.getBarData() == null) {
                    BarData barData = new BarData();
                    barData.addDataSet(barDataSet);
                    barData.setHighlightEnabled(false);
                    barData.setBarWidth(0.6f);
                    data.setData(barData);
                } else {
                    data.getBarData().addDataSet(barDataSet);
                }
            }
            // The formatter turns an index back into the label of its first x row.
            if (mXData.get(0).getQuestionType().equals("DT")) {
                xAxis.setValueFormatter(new DayAxisValueFormatter2(xLabels));
            } else {
                xAxis.setValueFormatter(new NumberAxisValueFormatter2(xLabels));
            }
        }
        // An empty BarData is installed even without bars; the listeners and showHideData call
        // getBarData() and rely on it.
        if (data.getBarData() == null) {
            data.setData(new BarData());
        }
        mChart.setData(data);
        // Min and max are computed so getYMax gives the data's top; the axis runs from the rounded
        // minYValue, where -3.5 gives -3, up to that maximum.
        data.calcMinMax();
        mChart.getAxisLeft().setAxisMinimum(Math.round(minYValue));
        mChart.getAxisLeft().setAxisMaximum(data.getYMax());
        // false skips the redraw because correctXAxis, called next, notifies and invalidates the
        // chart.
        showHideData(false);
        correctXAxis();
    }

    /**
     * Adds or removes tracked sets so the chart matches the legend's selected items; entries with
     * no set in mChartData, such as stacked columns, are left alone.
     */
    public void showHideData(boolean isAction) {
        for (LegendEntry entry : mLegendAdapter.getData()) {
            DataSet set = mChartData.get(entry);
            if (set != null) {
                // Re-adding is guarded by contains so a set already in the chart is not added
                // twice.
                if (mLegendAdapter.getSelectedItems().contains(entry)) {
                    if (set instanceof BarDataSet){
                        BarData barData = mChart.getBarData();
                        if (!barData.contains((BarDataSet) set)){
                            mChart.getBarData().addDataSet((BarDataSet) set);
                        }
                    }
                    // A LineDataSet in mChartData was created by addData together with the
                    // LineData, so getLineData() is not null here.
                    if (set instanceof LineDataSet){
                        LineData lineData = mChart.getLineData();
                        if (!lineData.contains((LineDataSet) set)){
                            mChart.getLineData().addDataSet((LineDataSet) set);
                        }
                    }
                } else {
                    if (set instanceof BarDataSet){
                        mChart.getBarData().removeDataSet((BarDataSet) set);
                    } else if (set instanceof LineDataSet){
                        mChart.getLineData().removeDataSet((LineDataSet) set);
                    }
                }
            }
        }
        // Legend clicks pass true so the chart recomputes and redraws; showData passes false.
        if (isAction){
            mChart.notifyDataSetChanged();
            mChart.invalidate();
        }

    }

    /**
     * Wraps a column's entries in a styled set, records it in mChartData under the column's legend
     * entry and adds it to data, creating the LineData or BarData on first use. Only COU and HI1
     * columns produce a set; for other types data comes back unchanged.
     */
    public CombinedData addData(CombinedData data, List<Entry> graphicDatas, GraphicColumn column, LegendEntry entry) {
        if (column.getType().equals("COU")) {
            // Line entries are put in ascending x order before the set is built.
            Collections.sort(graphicDatas, new Comparator<Entry>() {
                @Override
                public int compare(Entry d1, Entry d2) {
                    return d1.getX() > d2.getX() ? 1 : d1.getX() < d2.getX() ? -1 : 0;
                }
            });
            LineDataSet set = new LineDataSet(graphicDatas, column.getTitle());
            set.setColors(entry.formColor);
            set.setCircleColor(entry.formColor);
            set.setDrawCircleHole(true);
            set.setCircleHoleRadius(4);
            set.setLineWidth(2);
            set.setCircleRadius(5);
            // Values stay hidden until a point is touched or empty space is tapped.
            set.setDrawValues(false);
            set.setLabel(column.getTitle());
            mChartData.put(entry,set);
            if (data.getLineData() == null) {
                data.setData(new LineData(set));
            } else {
                data.getLineData().addDataSet(set);
            }
        } else {
            if (column.getType().equals("HI1")) {
                List<BarEntry> barEntries = new ArrayList<>();
                for(Entry entry1 : graphicDatas){
                    // Every HI1 caller builds BarEntry objects, so the cast holds for HI1 lists.
                    barEntries.add((BarEntry) entry1);
                }
                BarDataSet set = new BarDataSet(barEntries, column.getTitle());
                set.setColors(entry.formColor);
                set.setDrawValues(false);
                set.setHighlightEnabled(false);
                set.setLabel(column.getTitle());
                mChartData.put(entry,set);
                if (data.getBarData() == null) {
                    BarData barData = new BarData();
                    // Same formula as barSize, 0.44 with two HI1 columns; set only when this call
                    // creates the BarData.
                    barData.setBarWidth((0.96f - historyColumnCount * 0.04f) / historyColumnCount);
                    barData.addDataSet(set);
                    data.setData(barData);
                } else {
                    data.getBarData().addDataSet(set);
                }
            }
        }
        return data;
    }

    /**
     * Stores a stacked row in histData at index currentX and slot index, keeping the higher
     * response id when the slot is taken. count is the stack length: a new index with count 3 and
     * index 1 gets [null, row, null]. It also lowers minYValue like the other branches.
     */
    private void putData(Map<Float, GraphicColumnData[]> histData, int count, int index, float currentX, GraphicColumnData graphicColumnData) {
        if (minYValue > graphicColumnData.getValue()) {
            minYValue = graphicColumnData.getValue() - 1;
        }
        if (histData.containsKey(currentX)) {
            if (histData.get(currentX)[index] == null) {
                histData.get(currentX)[index] = graphicColumnData;
            } else {
                // Equal or lower response ids keep the stored row.
                if (histData.get(currentX)[index].getResponseId() < graphicColumnData.getResponseId()) {
                    histData.get(currentX)[index] = graphicColumnData;
                }
            }
        } else {
            GraphicColumnData[] graphicColumnDatas = new GraphicColumnData[count];
            for (int i = 0; i < count; i++) {
                if (i == index) {
                    graphicColumnDatas[i] = graphicColumnData;
                } else {
                    graphicColumnDatas[i] = null;
                }
            }
            histData.put(currentX, graphicColumnDatas);
        }
    }

    /**
     * Page counted back from the end of the x range: 0 shows the highest indices.
     */
    int page;
    /**
     * Number of distinct x indices, or Long.MIN_VALUE until showData finds x data, which keeps
     * hasPrevious false.
     */
    long mEndValue;

    /**
     * Switching user resets paging and rebuilds, since NON columns depend on userId.
     */
    @Override
    public void setUser(long userId) {
        this.userId = userId;
        page = 0;
        mEndValue = Long.MIN_VALUE;
        showData();
    }

    /**
     * Next means back toward page 0 and the highest indices.
     */
    @Override
    public boolean hasNext() {
        return page > 0;
    }

    /**
     * Older indices remain while the pages so far cover fewer than mEndValue: with 10 indices and
     * 4 per page, pages 0 and 1 allow it and page 2 does not.
     */
    @Override
    public boolean hasPrevious() {
        return (page + 1) * mGraphic.getNbDisplay() < mEndValue;
    }

    @Override
    public void showNextPage() {
        page--;
        correctXAxis();
    }

    @Override
    public void showPreviousPage() {
        page++;
        correctXAxis();
    }

    /**
     * Sets the x-axis bounds to show getNbDisplay() indices for the current page, with half an
     * index of margin on each side; with no x rows only the redraw happens.
     */
    private void correctXAxis() {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setGranularity(0.5f);
        if (mXData.size() > 0) {
            // delta is the first index shown. With 10 indices and 4 per page, page 0 gives delta 6
            // and the range 5.5 to 9.5, indices 6 to 9; page 1 gives 1.5 to 5.5.
            long delta = mEndValue - (page + 1) * mGraphic.getNbDisplay();
            if (delta < 0) {
                // When the page would start before index 0 the window is pinned to the start and
                // stays a full page wide: page 2 gives delta -2 and the range -0.5 to 3.5.
                xAxis.setAxisMaximum(mEndValue - (page) * mGraphic.getNbDisplay() - 0.5f - delta);
                xAxis.setAxisMinimum(-0.5f);
            } else {
                xAxis.setAxisMaximum(mEndValue - page * mGraphic.getNbDisplay() - 0.5f);
                xAxis.setAxisMinimum(delta - 0.5f);
            }

        }
        // notifyDataSetChanged makes the chart pick up the new bounds before the redraw.
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }
}
