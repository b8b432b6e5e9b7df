/*
 * Builds a combined bar and line chart for one graphic, with a legend list that toggles series on
 * and off and an x-axis window that pages back from the newest values. The constructor loads the x
 * records and each column's y records, sorts them, and gives each column a colour and a legend
 * entry. It then counts HI1, HI2 and HI3 columns before calling showData. showData maps distinct x
 * keys to indexes 0..n-1 and turns each column into line entries (COU), side-by-side bars (HI1) or
 * stack slots of one bar set (HI2/HI3). Legend clicks call showData or showHideData; paging only
 * calls correctXAxis.
 */
package com.brirelor.views.groupv2;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMChartLegendAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.GraphicColumnTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicXDataTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicYDataTableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.GraphicColumn;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.utils.DayAxisValueFormatter2;
import com.brirelor.utils.DigitalGraphicColorHelper;
import com.brirelor.utils.NumberAxisValueFormatter2;
import com.brirelor.utils.Utils;
import com.brirelor.views.CustomMarkerView;
import com.github.mikephil.charting.charts.CombinedChart;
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
 * userId, mGraphic and mGroup are inherited from DigitalGraphBase. userId selects between
 * aggregated values (zero) and one user's own responses (non-zero, for NON columns).
 */
public class DigitalGraphCombineChartView extends DigitalGraphBase {
    CombinedChart mChart;
    RecyclerView mListLegend;
    CRMChartLegendAdapter mLegendAdapter;
    /**
     * Maps a legend entry to the COU line set or HI1 bar set built for it, so showHideData can add
     * or remove that set without rebuilding. HI2/HI3 columns never get an entry here.
     */
    Map<LegendEntry, DataSet> mChartData;
    /**
     * Per-user entries for the column currently being processed in the NON branch of showData;
     * recreated for each such column.
     */
    ArrayList<Entry> yVals;
    /**
     * barSize is the width of one HI1 bar inside a one-unit x slot. minYValue is the lowest value
     * seen during a showData pass, kept one below that value; it starts at 0, so it only drops
     * below 0 for negative values.
     */
    float barSize, minYValue = 0;
    /**
     * historyColumnCount counts HI1 columns and history2ColumnCount counts HI2/HI3 columns.
     * colorPos is a running column position that picks colours. page counts windows back from the
     * newest x index, with 0 the newest.
     */
    int historyColumnCount, history2ColumnCount,
            colorPos, page;
    /**
     * Number of distinct x positions after showData. It is Long.MIN_VALUE until then and stays so
     * when there are no x records, which keeps hasPrevious false.
     */
    long mEndValue;

    /**
     * X-axis records, sorted in the constructor by date or by value. The question type of the
     * first record decides how every other step builds x keys.
     */
    List<GraphicColumnData> mXData;
    /**
     * After the constructor this no longer holds all columns: it holds the HI2/HI3 columns hidden
     * through the legend, and is empty when none are hidden.
     */
    List<GraphicColumn> mColumns;
    /**
     * Every column in load order, with its y data already sorted. Both the constructor and
     * showData walk this order, so positions, colours and stack slots agree.
     */
    List<GraphicColumn> mAllColumns;
    /**
     * Column ids of COU columns, collected in the constructor.
     */
    List<Long> mLineChartIds;
    /**
     * X indexes that received at least one HI2/HI3 value during the current showData pass; sorted
     * before the stacked bars are built.
     */
    List<Long> mHI2XValues;

    List<Integer> mHiLegendsColor;
    /**
     * Colours of HI2/HI3 columns. The legend click handler uses them to tell whether a clicked
     * entry belongs to a stacked column.
     */
    List<Integer> mHI2ColorsList;

    /**
     * Colour and label for each stack slot, indexed by the order of HI2/HI3 columns among all
     * columns. Both are sized once in the constructor and filled in showData.
     */
    int[] mHI2Colors;
    String[] mHi2Labels;

    /**
     * Insertion-ordered link from each column to its legend entry, so addData can key data sets by
     * the entry the user toggles.
     */
    Map<GraphicColumn, LegendEntry> mColumnMap;

    /**
     * Order matters here: init must run first because it creates mLegendAdapter and mChart, and
     * showData runs last, after every column has its data, colour and type counted.
     */
    public DigitalGraphCombineChartView(Context ctx, DigitalGroup group, DigitalGraphic graphic, long uid) {
        super(ctx, group, graphic, uid);
        init();

        mColumnMap = new LinkedHashMap<>();
        mColumns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGraphic.getGraphId());

        // Uses the group's id when a group was supplied, otherwise the group id stored on the
        // graphic.
        mXData = GraphicXDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId());

        // Date x records (DT) are ordered by date and all others by numeric value, so consecutive
        // indexes follow the axis order. Empty x data is left as is and showData then draws an
        // empty chart.
        if (mXData.size() > 0) {
            if (mXData.get(0).getQuestionType().equals("DT"))
                Collections.sort(mXData, new Comparator<GraphicColumnData>() {
                    @Override
                    public int compare(GraphicColumnData o1, GraphicColumnData o2) {
                        return Long.compare(o1.getDate(), o2.getDate());
                    }
                });
            else
                Collections.sort(mXData, (o1, o2) -> o1.getValue() - o2.getValue() > 0 ? 1
                        : o1.getValue() - o2.getValue() == 0 ? 0 : -1);
        }

        // colorPos starts at -1 so the first column's pre-increment gives position 0. showData
        // repeats this exact counting.
        historyColumnCount = 0;
        history2ColumnCount = 0;
        colorPos = -1;

        List<LegendEntry> legendEntryList = new ArrayList<>();

        mLineChartIds = new ArrayList<>();
        mHiLegendsColor = new ArrayList<>();

        mAllColumns = new ArrayList<>();
        mHI2ColorsList = new ArrayList<>();

        for (GraphicColumn e : mColumns) {
            colorPos++;

            LegendEntry legend = new LegendEntry();
            // The same colour goes on both the legend entry and the column. The legend click
            // handler later finds HI2/HI3 columns by comparing these colours.
            legend.formColor = DigitalGraphicColorHelper.getColor(colorPos);
            legend.label = e.getTitle();
            legendEntryList.add(legend);
            e.setFormColor(DigitalGraphicColorHelper.getColor(colorPos));
            mColumnMap.put(e, legend);

            List<GraphicColumnData> columnData = GraphicYDataTableAdapter.getInstance(IApplication.Companion.getMInstance())
                    .getByGraphGroupAndColumnId(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(),
                            mGraphic.getGraphId(), e.getColumnId());

            // A column type other than HI1, HI2, HI3 or COU is still loaded and gets a legend
            // entry, but showData creates no chart entries for it.
            if (e.getType().equals("HI1"))
                historyColumnCount++;
            else if (e.getType().equals("HI2") || e.getType().equals("HI3")) {
                mHI2ColorsList.add(DigitalGraphicColorHelper.getColor(colorPos));
                history2ColumnCount++;
            } else if (e.getType().equals("COU"))
                mLineChartIds.add(e.getColumnId());

            // The sort key follows the x data when there is any (date for DT, otherwise number),
            // else the column's own first record. Records that share an x key end up adjacent,
            // which the grouping and latest-response logic in showData rely on.
            if (columnData.size() > 0) {
                if (mXData.size() > 0) {
                    if (mXData.get(0).getQuestionType().equals("DT"))
                        Collections.sort(columnData, (o1, o2) -> {
                            if ((o1.getDate() - o2.getDate()) > 0)
                                return 1;
                            else if ((o1.getDate() - o2.getDate()) < 0)
                                return -1;
                            else
                                return 0;
                        });
                    else
                        Collections.sort(columnData, (o1, o2) -> {
                            if ((o1.getNumber() - o2.getNumber()) > 0)
                                return 1;
                            else if ((o1.getNumber() - o2.getNumber()) < 0)
                                return -1;
                            else
                                return 0;
                        });
                } else {
                    if (columnData.get(0).getQuestionType().equals("DT"))
                        Collections.sort(columnData, (o1, o2) -> {
                            if ((o1.getDate() - o2.getDate()) > 0)
                                return 1;
                            else if ((o1.getDate() - o2.getDate()) < 0)
                                return -1;
                            else
                                return 0;
                        });
                    else
                        Collections.sort(columnData, (o1, o2) -> {
                            if ((o1.getNumber() - o2.getNumber()) > 0)
                                return 1;
                            else if ((o1.getNumber() - o2.getNumber()) < 0)
                                return -1;
                            else
                                return 0;
                        });
                }
            }

            // Replaces whatever data the column object already held with the sorted y records
            // loaded above.
            e.getData().clear();
            e.getData().addAll(columnData);
            mAllColumns.add(e);
        }

        // Clearing means no HI2/HI3 column starts hidden. showData subtracts mColumns from
        // mAllColumns to get the columns to draw.
        mColumns.clear();

        // One stack slot per HI2/HI3 column. The sizes are fixed from here on, so the columns must
        // not change after construction.
        mHI2Colors = new int[history2ColumnCount];
        mHi2Labels = new String[history2ColumnCount];

        page = 0;
        mEndValue = Long.MIN_VALUE;

        // Populates the legend list before the first draw. showHideData reads the adapter's
        // entries and selection to decide which sets stay on the chart.
        mLegendAdapter.replaceData(legendEntryList);
        showData();
    }

    private void init() {
        // Inflated without attaching so it can be added below with explicit MATCH_PARENT frame
        // parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_combine_chart_view, this, false);

        mChart = view.findViewById(R.id.combined_chart);

        mListLegend = view.findViewById(R.id.list_legend);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        // Auto-measure lets the legend list size itself to its items inside the layout.
        manager.setAutoMeasureEnabled(true);
        mListLegend.setLayoutManager(manager);
        // Clicks on stacked-column entries rebuild the chart, because all HI2/HI3 values share one
        // stacked bar set that cannot be toggled per column. Clicks on other entries only toggle
        // their stored set.
        mLegendAdapter = new CRMChartLegendAdapter(new ArrayList<>(), new CRMChartLegendAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(List<LegendEntry> selectedItems, LegendEntry item, boolean isSelect, int position) {
                boolean isHi2 = false;

                // A colour match against mHI2ColorsList is the only test of whether the clicked
                // entry belongs to an HI2/HI3 column.
                if (mHI2ColorsList.size() > 0)
                    isHi2 = mHI2ColorsList.contains(item.formColor);

                if (isHi2) {
                    mColumns = new ArrayList<>();
                    List<LegendEntry> tempList = new ArrayList<>(mLegendAdapter.getData());
                    // tempList is the selected items; the unselected HI2/HI3 columns are stored in
                    // mColumns so showData drops them from filterChart.
                    tempList.retainAll(selectedItems);

                    // filterList ends up as the unselected legend entries: all entries minus the
                    // selected ones.
                    List<LegendEntry> filterList = new ArrayList<>(mLegendAdapter.getData());
                    filterList.removeAll(tempList);

                    // Each unselected entry is matched to columns by colour and restricted to
                    // HI2/HI3 types. The resulting mColumns list is what showData leaves out.
                    for (LegendEntry e : filterList) {
                        for (GraphicColumn c : mAllColumns) {
                            if (c.getFormColor() == e.formColor
                                    && (c.getType().equals("HI2") || c.getType().equals("HI3"))) {
                                mColumns.add(c);
                            }
                        }
                    }

                    // A full rebuild resets stack values and axis limits, then reapplies the
                    // current selection through showHideData.
                    showData();
                } else
                    showHideData(true);
            }
        });
        mListLegend.setAdapter(mLegendAdapter);

        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The view's width is only known after layout, so the post sets the chart height to the
        // width, making a square chart. The cast requires the chart's parent in the layout to be a
        // LinearLayout.
        mChart.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChart.getLayoutParams();
                layoutParams.height = getWidth();

                mChart.setLayoutParams(layoutParams);
                mChart.requestLayout();
            }
        });

        // Pinch and double-tap zoom are off; moving along the x axis is done only through the page
        // methods.
        mChart.setScaleEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The chart's own legend is hidden because the RecyclerView legend replaces it and also
        // drives visibility.
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        mChart.getDescription().setEnabled(false);

        CustomMarkerView markerView = new CustomMarkerView(getContext(), mChart, R.layout.layout_marker_view);
        // Shifts the marker left by half its measured width and up by its full height, so it sits
        // centred above the touched point.
        markerView.setOffset(-markerView.getMeasuredWidth() / 2, -markerView.getMeasuredHeight());

        mChart.setMarker(markerView);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(0xFFBEBEBE);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setAvoidFirstLastClipping(false);
        // Zero space at both ends lets correctXAxis set exact half-unit limits around integer x
        // indexes.
        xAxis.setSpaceMax(0);
        xAxis.setSpaceMin(0);
        xAxis.setCenterAxisLabels(false);

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setGridColor(0xFFBEBEBE);
        yAxis.setAxisLineColor(Color.BLACK);
        // Only a starting value; showData replaces it with the rounded lowest value found.
        yAxis.setAxisMinimum(0);

        // Value labels are hidden by default and turned on only for what the user touches.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Clears labels everywhere first, so at most the newly touched series shows them.
                // Bar data always exists because showData creates an empty BarData when none was
                // built.
                mChart.getBarData().setDrawValues(false);
                if (mChart.getLineData() != null)
                    mChart.getLineData().setDrawValues(false);

                // For a line point only its own data set shows labels. For a bar, labels turn on
                // for the whole bar data, and only when the touched entry carries a record.
                if (mChart.getData().getDataSetForEntry(e) instanceof ILineDataSet)
                    mChart.getLineData().getDataSetForEntry(e).setDrawValues(true);
                else if (e.getData() != null)
                    mChart.getBarData().setDrawValues(true);
            }

            @Override
            public void onNothingSelected() {
                // Tapping empty space toggles value labels, checking the first bar set's current
                // state and falling back to line data when there are no bar sets. A
                // NullPointerException from missing chart data is caught and printed instead of
                // crashing.
                try {
                    if (mChart.getBarData() != null && mChart.getBarData().getDataSetCount() > 0) {
                        if (((IBarDataSet) mChart.getBarData().getDataSets().get(0)).isDrawValuesEnabled())
                            mChart.getBarData().setDrawValues(false);
                        else
                            mChart.getBarData().setDrawValues(true);
                        invalidate();
                    } else if (mChart.getLineData() != null && mChart.getLineData().getDataSetCount() > 0) {
                        if (((ILineDataSet) mChart.getLineData().getDataSets().get(0)).isDrawValuesEnabled())
                            mChart.getLineData().setDrawValues(false);
                        else
                            mChart.getLineData().setDrawValues(true);
                        invalidate();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the whole CombinedData from the loaded columns, honouring hidden HI2/HI3 columns
     * and the current userId. It then sets the y-axis range, applies legend selection and
     * positions the x window. The legend click handler and setUser also call it.
     */
    private void showData() {
        // A fresh map drops sets from the previous build, so showHideData only ever toggles sets
        // that are on the chart now.
        mChartData = new LinkedHashMap<>();
        minYValue = 0;

        XAxis xAxis = mChart.getXAxis();

        CombinedData data = new CombinedData();

        if (mXData.size() > 0) {

            // Maps each distinct x key to a consecutive index; the key is the date for DT records,
            // or the value truncated to a whole number otherwise. The index becomes the x
            // coordinate on the chart.
            Map<String, Long> datesIndexes = new HashMap<>();
            List<GraphicColumnData> xAxisLegend = new ArrayList<>();

            long index = 0;

            // Example: dates d1, d1, d2, d3 give d1→0, d2→1, d3→2 and mEndValue 3. Values 4.2 and
            // 4.7 both give key "4" and share index 0.
            for (GraphicColumnData xD : mXData) {
                if (xD.getQuestionType().equals("DT")) {
                    if (!datesIndexes.containsKey(String.valueOf(xD.getDate()))) {
                        datesIndexes.put(String.valueOf(xD.getDate()), index);
                        xAxisLegend.add(xD);
                        index++;
                    }
                } else {
                    if (!datesIndexes.containsKey(String.valueOf((long) xD.getValue()))) {
                        datesIndexes.put(String.valueOf((long) xD.getValue()), index);
                        xAxisLegend.add(xD);
                        index++;
                    }
                }
            }

            mEndValue = index;

            int historyColumnIndex = -1;
            colorPos = -1;

            // Splits one unit into HI1 bars with 0.04 gaps. With 3 HI1 columns it is (1 - 0.04 -
            // 0.12) / 3 = 0.28. Only HI1 entries read it.
            barSize = (1 - 0.04f - (historyColumnCount * 0.04f)) / (historyColumnCount);

            // Per x index (as a float key), one array slot per HI2/HI3 column holding the value
            // chosen for that column.
            Map<Float, GraphicColumnData[]> mHI2Values = new LinkedHashMap<>();

            mHI2XValues = new ArrayList<>();

            // visibleChart is really the set of hidden HI2/HI3 columns (mAllColumns ∩ mColumns),
            // and filterChart is everything else, the columns that get drawn.
            ArrayList<GraphicColumn> visibleChart = new ArrayList<>(mAllColumns);
            visibleChart.retainAll(mColumns);

            ArrayList<GraphicColumn> filterChart = new ArrayList<>(mAllColumns);
            filterChart.removeAll(visibleChart);

            int historyColumnPos = -1;

            // Iterates all columns, skipping those hidden by an HI2 legend click after the
            // counters advance; colorPos and the history counters advance in the same order as the
            // constructor so colours and stack positions line up.
            for (GraphicColumn column : mAllColumns) {
                colorPos++;

                if (column.getType().equals("HI1"))
                    historyColumnIndex++;
                else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                    historyColumnPos++;
                    // Colours and labels are filled for hidden HI2/HI3 columns too, so stack
                    // colours stay fixed. Hidden slots simply get no value and draw as 0.
                    mHI2Colors[historyColumnPos] = DigitalGraphicColorHelper.getColor(colorPos);
                    mHi2Labels[historyColumnPos] = column.getTitle();
                }

                if (!filterChart.contains(column))
                    continue;

                // Latest entry per x index for this column, used only by the per-user branch.
                Map<Long, Entry> tempEntry = new TreeMap<>();

                // Aggregated values are drawn when the action is anything other than NON, or when
                // no user is selected (userId 0). Only NON columns with a selected user show that
                // user's own responses.
                if (!column.getAction().equals("NON") || userId == 0) {
                    // SUM, AVG and COU fold each run of records with the same x key into one
                    // value. This works because the column data was sorted by that key in the
                    // constructor.
                    if (column.getAction().equals("SUM") || column.getAction().equals("AVG") ||
                            column.getAction().equals("COU")) {
                        if (column.getData().size() > 0) {
                            List<Entry> tempValues = new ArrayList<>();
                            float tempValAVG = 0;
                            GraphicColumnData tempData = null;

                            int cpt = 0;
                            // Example with AVG and records (d1,2), (d1,4), (d2,5): the first two
                            // build sum 6 with count 2. When d2 arrives, d1 is emitted as 6/2 = 3,
                            // then the accumulators restart at 5 and 1. The final flush emits d2
                            // as 5. SUM gives 6 and 5; COU gives 2 and 1.
                            for (GraphicColumnData item : column.getData()) {
                                if (tempData == null) {
                                    tempValAVG += item.getValue();
                                    cpt++;
                                } else {
                                    // The grouping key (date or number) is chosen by the first x
                                    // record, matching how datesIndexes was keyed.
                                    if (mXData.get(0).getQuestionType().equals("DT")) {
                                        if (tempData.getDate() == item.getDate()) {
                                            tempValAVG += item.getValue();
                                            cpt++;
                                        } else {
                                            // A group whose key is not among the x records gets no
                                            // index and is dropped without being drawn.
                                            Long index2 = datesIndexes.get(String.valueOf(tempData.getDate()));

                                            if (index2 != null) {
                                                // SUM keeps the running total, AVG divides by the
                                                // group size, and the remaining action, COU,
                                                // replaces the value with the number of records in
                                                // the group.
                                                if (column.getAction().equals("SUM")) {
                                                    if (minYValue > tempValAVG)
                                                        minYValue = tempValAVG - 1;
                                                } else if (column.getAction().equals("AVG")) {
                                                    tempValAVG = tempValAVG / cpt;
                                                    if (minYValue > tempValAVG)
                                                        minYValue = tempValAVG - 1;
                                                } else {
                                                    tempValAVG = cpt;
                                                    if (minYValue > tempValAVG)
                                                        minYValue = tempValAVG - 1;
                                                }

                                                // HI1 example with barSize 0.28 at index 5: column 0
                                                // goes to 5.04, column 1 to 5.36 and column 2 to
                                                // 5.68, so bars sit side by side inside the slot.
                                                if (column.getType().equals("COU"))
                                                    tempValues.add(new Entry(index2, tempValAVG, tempData));
                                                else if (column.getType().equals("HI1"))
                                                    tempValues.add(new BarEntry(0.04f + index2 + (0.04f + barSize) * historyColumnIndex,
                                                            tempValAVG, tempData));
                                                else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                                    // The aggregated value goes into a new record built
                                                    // from the group's last record, which then fills
                                                    // this column's stack slot at that index.
                                                    GraphicColumnData data2 = new GraphicColumnData(tempData);
                                                    data2.setValue(tempValAVG);
                                                    putData(mHI2Values, history2ColumnCount, historyColumnPos, index2, data2);
                                                    // Each x index is listed once, even when several
                                                    // HI2/HI3 columns put values there.
                                                    if (!mHI2XValues.contains(index2))
                                                        mHI2XValues.add(index2);
                                                }
                                            }

                                            // Starts the next group with the current record, which
                                            // differed from the previous key and so was not yet
                                            // counted.
                                            tempValAVG = item.getValue();
                                            cpt = 1;
                                        }
                                    } else {
                                        if (tempData.getNumber() == item.getNumber()) {
                                            tempValAVG += item.getValue();
                                            cpt++;
                                        } else {
                                            Long index2 = datesIndexes.get(String.valueOf((long) tempData.getNumber()));

                                            if (index2 != null) {
                                                if (column.getAction().equals("SUM")) {
                                                    if (minYValue > tempValAVG)
                                                        minYValue = tempValAVG - 1;
                                                } else if (column.getAction().equals("AVG")) {
                                                    tempValAVG = tempValAVG / cpt;
                                                    if (minYValue > tempValAVG)
                                                        minYValue = tempValAVG - 1;
                                                } else {
                                                    tempValAVG = cpt;
                                                    if (minYValue > tempValAVG)
                                                        minYValue = tempValAVG - 1;
                                                }

                                                if (column.getType().equals("COU"))
                                                    tempValues.add(new Entry(index2, tempValAVG, tempData));
                                                else if (column.getType().equals("HI1"))
                                                    tempValues.add(new BarEntry(0.04f + index2 + (0.04f + barSize) * historyColumnIndex,
                                                            tempValAVG, tempData));
                                                else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                                    GraphicColumnData data2 = new GraphicColumnData(tempData);
                                                    data2.setValue(tempValAVG);
                                                    putData(mHI2Values, history2ColumnCount, historyColumnPos, index2, data2);
                                                    if (!mHI2XValues.contains(index2))
                                                        mHI2XValues.add(index2);
                                                }
                                            }

                                            tempValAVG = item.getValue();
                                            cpt = 1;
                                        }
                                    }
                                }

                                // The previous record is what the next comparison and the next
                                // emit use.
                                tempData = item;
                            }

                            // flush the last accumulated group
                            if (tempData != null) {
                                // Unlike the loop above, this flush picks the key from the last
                                // record's own question type rather than from the x data.
                                if (tempData.getQuestionType().equals("DT")) {
                                    Long index2 = datesIndexes.get(String.valueOf(tempData.getDate()));

                                    if (index2 != null) {
                                        if (column.getAction().equals("SUM")) {
                                            if (minYValue > tempValAVG)
                                                minYValue = tempValAVG - 1;
                                        } else if (column.getAction().equals("AVG")) {
                                            tempValAVG = tempValAVG / cpt;
                                            if (minYValue > tempValAVG)
                                                minYValue = tempValAVG - 1;
                                        } else {
                                            tempValAVG = cpt;
                                            if (minYValue > tempValAVG)
                                                minYValue = tempValAVG - 1;
                                        }

                                        if (column.getType().equals("COU"))
                                            tempValues.add(new Entry(index2, tempValAVG, tempData));
                                        else if (column.getType().equals("HI1"))
                                            tempValues.add(new BarEntry(0.04f + index2 + (0.04f + barSize) * historyColumnIndex,
                                                    tempValAVG, tempData));
                                        else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                            GraphicColumnData data2 = new GraphicColumnData(tempData);
                                            data2.setValue(tempValAVG);
                                            putData(mHI2Values, history2ColumnCount, historyColumnPos, index2, data2);
                                            if (!mHI2XValues.contains(index2))
                                                mHI2XValues.add(index2);
                                        }
                                    }
                                } else {
                                    Long index2 = datesIndexes.get(String.valueOf((long) tempData.getNumber()));

                                    if (index2 != null) {
                                        if (column.getAction().equals("SUM")) {
                                            if (minYValue > tempValAVG)
                                                minYValue = tempValAVG - 1;
                                        } else if (column.getAction().equals("AVG")) {
                                            tempValAVG = tempValAVG / cpt;
                                            if (minYValue > tempValAVG)
                                                minYValue = tempValAVG - 1;
                                        } else {
                                            tempValAVG = cpt;
                                            if (minYValue > tempValAVG)
                                                minYValue = tempValAVG - 1;
                                        }

                                        if (column.getType().equals("COU"))
                                            tempValues.add(new Entry(index2, tempValAVG, tempData));
                                        else if (column.getType().equals("HI1"))
                                            tempValues.add(new BarEntry(0.04f + index2 + (0.04f + barSize) * historyColumnIndex,
                                                    tempValAVG, tempData));
                                        else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                            GraphicColumnData data2 = new GraphicColumnData(tempData);
                                            data2.setValue(tempValAVG);
                                            putData(mHI2Values, history2ColumnCount, historyColumnPos, index2, data2);
                                            if (!mHI2XValues.contains(index2))
                                                mHI2XValues.add(index2);
                                        }
                                    }
                                }
                            }

                            String columnTitle = column.getTitle();

                            if (tempValues.size() > 0) {
                                LineDataSet set = new LineDataSet(tempValues, columnTitle.replace("[COLUMN]", column.getQuestTitle()));

                                set.setColors(new int[]{DigitalGraphicColorHelper.getColor(colorPos)});
                                set.setCircleColor(DigitalGraphicColorHelper.getColor(colorPos));

                                set.setDrawCircleHole(true);
                                set.setCircleHoleRadius(4);
                                set.setCircleRadius(5);
                                set.setLineWidth(2);

                                set.setDrawValues(true);

                                data.addDataSet(set);

                                // Builds the COU line set or HI1 bar set and records it under the
                                // column's legend entry, so legend clicks can toggle it.
                                addData(data, tempValues, column, mColumnMap.get(column));
                            }

                        }
                    } else if (column.getAction().equals("MPE") || column.getAction().equals("MME")) {
                        // MPE and MME draw a running band line: mean plus or minus the column
                        // value times the standard deviation of the values seen so far.
                        Set<Long> xValuesCalculated = new HashSet<>();

                        List<Pair<Long, GraphicColumnData>> pairList = new ArrayList<>();

                        List<Entry> yValues = new ArrayList<>();

                        // Keeps one record per x index: the one with the highest response id, so
                        // later answers replace earlier ones.
                        for (GraphicColumnData item : column.getData()) {
                            Long index2;

                            if (mXData.get(0).getQuestionType().equals("DT"))
                                index2 = datesIndexes.get(String.valueOf(item.getDate()));
                            else
                                index2 = datesIndexes.get(String.valueOf((long) item.getNumber()));

                            if (index2 != null) {
                                if (!xValuesCalculated.contains(index2)) {
                                    xValuesCalculated.add(index2);
                                    pairList.add(new Pair<>(index2, item));
                                } else {
                                    // Searches from the end because records for the same index
                                    // were added most recently, given the sorted input.
                                    for (int i = pairList.size() - 1; i >= 0; i--) {
                                        Pair<Long, GraphicColumnData> temp = pairList.get(i);

                                        if (index2 == temp.first) {
                                            if (temp.second.getResponseId() < item.getResponseId()) {
                                                pairList.remove(i);
                                                pairList.add(new Pair<>(index2, item));
                                            }

                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Sorting by index makes the running statistics go from left to right
                        // along the axis.
                        if (pairList.size() > 0) {
                            Collections.sort(pairList, new Comparator<Pair<Long, GraphicColumnData>>() {
                                @Override
                                public int compare(Pair<Long, GraphicColumnData> o1, Pair<Long, GraphicColumnData> o2) {
                                    if (o1.first > o2.first)
                                        return 1;
                                    else if (o1.first < o2.first)
                                        return -1;
                                    else
                                        return 0;
                                }
                            });

                            // Grows by one value per x position, so each point uses every value up
                            // to and including its own.
                            List<Float> columnValues = new ArrayList<>();

                            for (Pair<Long, GraphicColumnData> data1 : pairList) {
                                columnValues.add(data1.second.getValue());
                                // The first position draws nothing, because a band needs at least
                                // two values.
                                if (columnValues.size() > 1) {
                                    float mean = Utils.average(columnValues);

                                    float entryValue;

                                    // Example: values 10 and 20 give mean 15. With column value 2
                                    // and standard deviation s, MPE plots 15 + 2s and MME plots 15
                                    // - 2s at the second index.
                                    if (column.getAction().equals("MPE"))
                                        entryValue = (float) (mean + (Utils.standardDeviation(columnValues) * column.getColumnValue()));
                                    else
                                        entryValue = (float) (mean - (Utils.standardDeviation(columnValues) * column.getColumnValue()));

                                    if (minYValue > entryValue)
                                        minYValue = entryValue - 1;

                                    // COU points carry no record here, and HI2/HI3 values are put
                                    // into their stack slot at the index.
                                    if (column.getType().equals("COU"))
                                        yValues.add(new Entry(data1.first, entryValue, null));
                                    else if (column.getType().equals("HI1"))
                                        yValues.add(new BarEntry((0.04f + data1.first) + (0.04f + barSize) * historyColumnIndex, entryValue, data1.second));
                                    else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                        GraphicColumnData data2 = new GraphicColumnData(null);
                                        data2.setValue(entryValue);
                                        putData(mHI2Values, history2ColumnCount, historyColumnPos, data1.first, data2);
                                        if (!mHI2XValues.contains(data1.first))
                                            mHI2XValues.add(data1.first);
                                    }
                                }
                            }

                            if (yValues.size() > 0) {
                                addData(data, yValues, column, mColumnMap.get(column));
                            }
                        }
                    }
                } else {
                    // Per-user mode: only the selected user's records are drawn, one per x index,
                    // keeping the response with the highest id.
                    if (column.getData().size() > 0) {
                        yVals = new ArrayList<>();

                        // keep only the latest response of the user for each x position
                        int i = 0;
                        while (i < column.getData().size()) {
                            GraphicColumnData item = column.getData().get(i);

                            if (item.getUserId() == userId) {
                                Long index2;

                                // The key type again follows the first x record, as when
                                // datesIndexes was built.
                                if (mXData.get(0).getQuestionType().equals("DT")) {
                                    index2 = datesIndexes.get(String.valueOf(item.getDate()));
                                    if (index2 != null) {
                                        if (column.getType().equals("COU")) {
                                            Entry entry = new Entry(index2, item.getValue(), item);
                                            // A newer response replaces the last element of yVals.
                                            // That element is this index's earlier entry, because
                                            // the records are sorted by x key, so records of one
                                            // index are adjacent.
                                            Entry valueP = tempEntry.get(index2);
                                            if (valueP == null) {
                                                yVals.add(entry);
                                                tempEntry.put(index2, entry);
                                            } else if (((GraphicColumnData) valueP.getData()).getResponseId() < item.getResponseId()) {
                                                yVals.remove(yVals.get(yVals.size() - 1));
                                                yVals.add(entry);
                                                tempEntry.put(index2, entry);
                                            }
                                        } else if (column.getType().equals("HI1")) {
                                            BarEntry entry = new BarEntry(index2 + (0.04f) + (0.04f + barSize) * historyColumnIndex, item.getValue(), item);
                                            Entry valueP = tempEntry.get(index2);
                                            if (valueP == null) {
                                                yVals.add(entry);
                                                tempEntry.put(index2, entry);
                                            } else if (((GraphicColumnData) valueP.getData()).getResponseId() < item.getResponseId()) {
                                                yVals.remove(yVals.get(yVals.size() - 1));
                                                yVals.add(entry);
                                                tempEntry.put(index2, entry);
                                            }
                                        } else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                            // For stacked columns putData itself keeps the newest
                                            // response per slot, so no yVals bookkeeping is
                                            // needed.
                                            putData(mHI2Values, history2ColumnCount, historyColumnPos, index2, item);
                                            if (!mHI2XValues.contains(index2))
                                                mHI2XValues.add(index2);
                                        }

                                        // Every drawn user value can lower the axis minimum,
                                        // whatever the column type.
                                        if (minYValue > item.getValue())
                                            minYValue = item.getValue() - 1;
                                    }
                                } else {
                                    index2 = datesIndexes.get(String.valueOf((long) item.getNumber()));

                                    if (index2 != null) {
                                        if (column.getType().equals("COU")) {
                                            Entry entry = new Entry(index2, item.getValue(), item);
                                            Entry valueP = tempEntry.get(index2);
                                            if (valueP == null) {
                                                yVals.add(entry);
                                                tempEntry.put(index2, entry);
                                            } else if (((GraphicColumnData) valueP.getData()).getResponseId() < item.getResponseId()) {
                                                yVals.remove(yVals.get(yVals.size() - 1));
                                                yVals.add(entry);
                                                tempEntry.put(index2, entry);
                                            }
                                        } else if (column.getType().equals("HI1")) {
                                            BarEntry entry = new BarEntry(index2 + (0.04f) + (0.04f + barSize) * historyColumnIndex, item.getValue(), item);
                                            Entry valueP = tempEntry.get(index2);
                                            if (valueP == null) {
                                                yVals.add(entry);
                                                tempEntry.put(index2, entry);
                                            } else if (((GraphicColumnData) valueP.getData()).getResponseId() < item.getResponseId()) {
                                                yVals.remove(yVals.get(yVals.size() - 1));
                                                yVals.add(entry);
                                                tempEntry.put(index2, entry);
                                            }
                                        } else if (column.getType().equals("HI2") || column.getType().equals("HI3")) {
                                            putData(mHI2Values, history2ColumnCount, historyColumnPos, index2, item);
                                            if (!mHI2XValues.contains(index2))
                                                mHI2XValues.add(index2);
                                        }

                                        if (minYValue > item.getValue())
                                            minYValue = item.getValue() - 1;
                                    }
                                }

                            }
                            i++;
                        }

                        if (yVals.size() > 0) {
                            addData(data, yVals, column, mColumnMap.get(column));
                        }
                    }
                }
            }

            // All HI2/HI3 columns become a single stacked BarDataSet after every column has filled
            // its slots.
            if (history2ColumnCount > 0) {
                ArrayList<BarEntry> chartHi2Data = new ArrayList<>();
                // Sorted so bar entries are added in ascending x order.
                Collections.sort(mHI2XValues);

                for (int i = 0; i < mHI2XValues.size(); i++) {
                    float valu = mHI2XValues.get(i);
                    GraphicColumnData[] dataL = mHI2Values.get(valu);

                    // With one stacked column the bar keeps its record, which the value-selected
                    // listener checks. Its slot is never null because putData creates each array
                    // with that slot set.
                    if (history2ColumnCount <= 1)
                        chartHi2Data.add(new BarEntry(valu, dataL[0].getValue(), dataL[0]));
                    else {
                        float tempDataFloat[] = new float[history2ColumnCount];
                        for (int i2 = 0; i2 < history2ColumnCount; i2++) {
                            // Slots of hidden columns, or of columns without a value at this
                            // index, stack as 0 so slot positions keep matching mHI2Colors and
                            // mHi2Labels.
                            if (dataL[i2] == null)
                                tempDataFloat[i2] = 0;
                            else
                                tempDataFloat[i2] = dataL[i2].getValue();
                        }
                        chartHi2Data.add(new BarEntry(valu, tempDataFloat));
                    }
                }

                BarDataSet hi2Dataset = new BarDataSet(chartHi2Data, "");
                hi2Dataset.setColors(mHI2Colors);
                hi2Dataset.setStackLabels(mHi2Labels);
                hi2Dataset.setDrawValues(true);

                // The 0.60 width applies only when no HI1 set created the BarData first. Otherwise
                // the stacked bars share the HI1 width set in addData.
                if (data.getBarData() == null) {
                    BarData dataS = new BarData();
                    dataS.addDataSet(hi2Dataset);
                    dataS.setHighlightEnabled(false);
                    dataS.setBarWidth(0.60f);

                    data.setData(dataS);
                } else
                    data.getBarData().addDataSet(hi2Dataset);
            }

            // Both formatters receive the distinct x records in index order, so an axis value can
            // be mapped back to its record.
            if (mXData.get(0).getQuestionType().equals("DT"))
                xAxis.setValueFormatter(new DayAxisValueFormatter2(xAxisLegend));
            else
                xAxis.setValueFormatter(new NumberAxisValueFormatter2(xAxisLegend));
        }

        // Ensures bar data always exists, so the listeners and showHideData can call getBarData
        // without a null check.
        if (data.getBarData() == null) {
            BarData bData = new BarData();
            data.setData(bData);
        }

        mChart.setData(data);
        // The y maximum is taken before showHideData removes unselected sets, so the range covers
        // hidden series too. The minimum is rounded, so -3.2 lowered to -4.2 becomes -4.
        data.calcMinMax();
        mChart.getAxisLeft().setAxisMinimum(Math.round(minYValue));
        mChart.getAxisLeft().setAxisMaximum(data.getYMax());
        // Applies legend selection without redrawing. correctXAxis then notifies and invalidates,
        // so one redraw covers both steps.
        showHideData(false);
        correctXAxis();
    }

    /**
     * Makes the chart match the legend selection: a selected entry's set is added back if absent,
     * and an unselected entry's set is removed. Entries without a stored set, such as HI2/HI3
     * ones, are skipped. Redraws only when invalidate is true.
     */
    public void showHideData(boolean invalidate) {
        for (LegendEntry item : mLegendAdapter.getData()) {
            DataSet data = mChartData.get(item);

            if (data != null) {
                if (mLegendAdapter.getSelectedItems().contains(item)) {
                    if (data instanceof BarDataSet) {
                        BarData barChartData = mChart.getBarData();
                        // The contains check prevents adding the same set twice when an entry that
                        // is already shown is handled again.
                        if (!barChartData.contains((BarDataSet) data))
                            mChart.getBarData().addDataSet((BarDataSet) data);
                    }

                    if (data instanceof LineDataSet) {
                        LineData lineChartData = mChart.getLineData();
                        if (!lineChartData.contains((LineDataSet) data))
                            mChart.getLineData().addDataSet((LineDataSet) data);
                    }
                } else {
                    if (data instanceof BarDataSet)
                        mChart.getBarData().removeDataSet((BarDataSet) data);
                    else if (data instanceof LineDataSet)
                        mChart.getLineData().removeDataSet((LineDataSet) data);
                }
            }
        }

        if (invalidate) {
            // notifyDataSetChanged is needed so the chart recomputes its ranges before invalidate
            // draws.
            mChart.notifyDataSetChanged();
            mChart.invalidate();
        }
    }

    /**
     * Wraps a column's entries in a styled data set and adds it to the combined data. It stores
     * the set under the legend entry for showHideData. Only COU and HI1 columns produce a set;
     * other types return the data unchanged.
     */
    public CombinedData addData(CombinedData data, List<Entry> values, GraphicColumn column, LegendEntry legendEntry) {
        if (column.getType().equals("COU")) {
            // Keeps entries in ascending x, the order the charting library expects when drawing
            // and looking up line points.
            Collections.sort(values, new Comparator<Entry>() {
                @Override
                public int compare(Entry o1, Entry o2) {
                    if (o1.getX() > o2.getX())
                        return 1;
                    else if (o1.getX() < o2.getX())
                        return -1;
                    else
                        return 0;
                }
            });

            LineDataSet dataSet = new LineDataSet(values, column.getTitle());
            dataSet.setColors(new int[]{legendEntry.formColor});
            dataSet.setCircleColor(legendEntry.formColor);

            dataSet.setDrawCircleHole(true);
            dataSet.setCircleHoleRadius(4);
            dataSet.setLineWidth(2);
            dataSet.setCircleRadius(5);
            // Labels start hidden; the value-selected listener enables them for the touched line.
            dataSet.setDrawValues(false);

            dataSet.setLabel(column.getTitle());

            mChartData.put(legendEntry, dataSet);

            // The first COU column creates the LineData, and later ones are appended to it.
            if (data.getLineData() == null) {
                data.setData(new LineData(dataSet));
            } else
                data.getLineData().addDataSet(dataSet);
        } else if (column.getType().equals("HI1")) {
            // Every entry built for an HI1 column is a BarEntry, so the cast holds; entries of any
            // other class would throw here.
            List<BarEntry> newValues = new ArrayList<>();

            for (Entry entry : values)
                newValues.add((BarEntry) entry);

            BarDataSet dataSet = new BarDataSet(newValues, column.getTitle());
            dataSet.setColors(new int[]{legendEntry.formColor});
            dataSet.setDrawValues(false);
            dataSet.setHighlightEnabled(false);

            dataSet.setLabel(column.getTitle());

            mChartData.put(legendEntry, dataSet);

            if (data.getBarData() == null) {
                BarData dataS = new BarData();
                // Same formula as barSize. Example: 2 HI1 columns give (1 - 0.04 - 0.08) / 2 =
                // 0.44.
                dataS.setBarWidth((1 - 0.04f - (historyColumnCount * 0.04f)) / (historyColumnCount));
                dataS.addDataSet(dataSet);
                data.setData(dataS);
            } else
                data.getBarData().addDataSet(dataSet);
        }

        return data;
    }

    // stores the value in the stacked slot of its x position, keeping the latest response
    private void putData(Map<Float, GraphicColumnData[]> mHI2Values, int history2ColumnCount,
                         int historyColumnIndex, float index2, GraphicColumnData data) {
        // Stacked values also lower the axis minimum, matching the other branches.
        if (minYValue > data.getValue())
            minYValue = data.getValue() - 1;
        // A filled slot is replaced only by a record with a higher response id, so the newest
        // response wins regardless of arrival order.
        if (mHI2Values.containsKey(index2)) {
            if (mHI2Values.get(index2)[historyColumnIndex] == null)
                mHI2Values.get(index2)[historyColumnIndex] = data;
            else if (mHI2Values.get(index2)[historyColumnIndex].getResponseId() < data.getResponseId())
                mHI2Values.get(index2)[historyColumnIndex] = data;
        } else {
            // First value at this index: a new array with only this column's slot set. Example
            // with 3 stacked columns, slot 1 and index 4: 4.0 → [null, data, null].
            GraphicColumnData[] valueList = new GraphicColumnData[history2ColumnCount];
            for (int i2 = 0; i2 < history2ColumnCount; i2++) {
                if (i2 == historyColumnIndex)
                    valueList[i2] = data;
                else
                    valueList[i2] = null;
            }

            mHI2Values.put(index2, valueList);
        }

    }

    /**
     * Changing user resets to the newest window and rebuilds all data, since the per-user branch
     * depends on userId.
     */
    @Override
    public void setUser(long userId) {
        this.userId = userId;
        page = 0;
        mEndValue = Long.MIN_VALUE;
        showData();
    }

    /**
     * Next moves toward newer x indexes, which is only possible once the user has paged back.
     */
    @Override
    public boolean hasNext() {
        return page > 0;
    }

    /**
     * Example with 10 positions and 4 per page: page 0 gives 4 < 10 and page 1 gives 8 < 10, but
     * page 2 gives 12 < 10 false, so page 2 is the oldest page.
     */
    @Override
    public boolean hasPrevious() {
        return ((page + 1) * mGraphic.getNbDisplay()) < mEndValue;
    }

    @Override
    public void showNextPage() {
        // Paging changes only the x window; the chart data stays as showData built it.
        page--;
        correctXAxis();
    }

    @Override
    public void showPreviousPage() {
        page++;
        correctXAxis();
    }

    /**
     * Sets the x range to the window for the current page, counting back from the last index.
     * Example with 10 positions and 4 per page: page 0 shows 5.5..9.5 (indexes 6-9) and page 1
     * shows 1.5..5.5 (indexes 2-5). Page 2 has countDiff -2, so it shows -0.5..3.5 (indexes 0-3),
     * a full window starting at the first index.
     */
    private void correctXAxis() {

        XAxis xAxis = mChart.getXAxis();
        // A 0.5 step allows axis labels on half-unit positions such as the window edges.
        xAxis.setGranularity(0.5F);

        if (mXData.size() > 0) {
            // countDiff is how many positions lie before the window's start; a negative value
            // means the window would run past index 0.
            long countDiff = mEndValue - ((page + 1) * mGraphic.getNbDisplay());
            if (countDiff < 0) {
                xAxis.setAxisMaximum(mEndValue - (page * mGraphic.getNbDisplay()) - 0.5F - countDiff);
                xAxis.setAxisMinimum((-0.5F));
            } else {
                xAxis.setAxisMaximum(mEndValue - (page * mGraphic.getNbDisplay()) - 0.5F);
                xAxis.setAxisMinimum(countDiff - 0.5F);
            }

        }

        // Runs even with no x data, so the chart still redraws after showData.
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }
}
