/*
 * Draws one graphic's stored values for a group as a bar chart. The x axis is split into pages of
 * a fixed number of slots. The constructor loads the graphic's columns and x rows, fills each
 * column with its y rows sorted by date or number, and then draws; setUser redraws for another
 * user. showData gives each distinct x key a consecutive slot index and turns each column into one
 * bar series, with the series placed side by side inside each slot. The page and mEndValue fields
 * are shared by hasNext, hasPrevious and the page methods, which only move the visible x window
 * through correctXAxis and never rebuild the data.
 */
package com.brirelor.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * A DigitalGraphHistoryChartView is a DigitalGraphBase inherited object
 * to display data in an histogram chart
 *
 */
public class DigitalGraphHistoryChartView extends DigitalGraphBase {
    /**
     * A BarChart object to display data
     */
    BarChart mChart;

    /**
     * A float to memorize the min Y value
     */
    float minYValue = 0;

    /**
     * A list of GraphicColumn objects that can be displayed in this view
     */
    List<GraphicColumn> mColumns;

    /**
     * A list of all GraphicColumnData objects that can be filter to be used as x values
     */
    List<GraphicColumnData> mXData;

    /**
     * As we can't display all data in the view, page is used to remember the actual page the use sees
     */
    int page;

    /**
     * As we can't display all data in the view, mEndValue is used to keep memory of tha last x value
     */
    long mEndValue;

    /**
     * Constructor, initialize the View based on DigitalGraphic data
     * @param context a Context object to be used to pass refenrence to application and current activity
     * @param group a DigitalGroup object that describes the group this graphic is associated to
     * @param graphic a DigitalGraphic describing data graph properties
     * @param userId a long containing the id of the user we support the graph
     */
    public DigitalGraphHistoryChartView(Context context, DigitalGroup group, DigitalGraphic graphic, long userId) {
        super(context, group, graphic, userId);
        // init must run before showData, since showData and correctXAxis both read mChart.
        init();

        mColumns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGraphic.getGraphId());
        // The group id is taken from mGroup when one was given and from the graphic otherwise; the
        // y query below makes the same choice, so both lists refer to the same group.
        mXData = GraphicXDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGroup == null?mGraphic.getGroupId():mGroup.getId(),mGraphic.getGraphId());
        // Without x rows the columns are not refilled, and showData skips all series building.
        if(mXData.size() > 0){
            for (GraphicColumn column:mColumns) {
                List<GraphicColumnData> columnData = GraphicYDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphGroupAndColumnId(mGroup == null?mGraphic.getGroupId():mGroup.getId(),mGraphic.getGraphId(),column.getColumnId());
                if(columnData.size() > 0) {
                    // The first x row's question type picks the sort key for every column: "DT"
                    // sorts by date, any other type sorts by number. Sorting is needed because the
                    // SUM/AVG/COU grouping in showData only merges adjacent rows that have equal
                    // keys.
                    if (mXData.get(0).getQuestionType().equals("DT")) {
                        Collections.sort(columnData, new Comparator<GraphicColumnData>() {
                            @Override
                            public int compare(GraphicColumnData o1, GraphicColumnData o2) {
                                // Only the sign of the difference is used, which gives ascending
                                // order; equal dates compare as 0.
                                return o1.getDate()- o2.getDate() > 0 ? 1 : o1.getDate()- o2.getDate() == 0 ? 0 : -1;
                            }
                        });
                    } else {
                        // Ascending by number, using the same sign rule as the date comparator.
                        Collections.sort(columnData, new Comparator<GraphicColumnData>() {
                            @Override
                            public int compare(GraphicColumnData o1, GraphicColumnData o2) {
                                return o1.getNumber() - o2.getNumber() > 0 ? 1 : o1.getNumber() - o2.getNumber() == 0 ? 0 : -1;
                            }
                        });
                    }
                }
                // The column's own list is replaced, so showData reads these sorted rows through
                // column.getData(); a column with no rows ends up empty.
                column.getData().clear();
                column.getData().addAll(columnData);
            }
        }
        // Paging starts at the first window.
        page = 0;
        // Long.MIN_VALUE keeps hasNext false until showData finds x rows and sets the last slot
        // index.
        mEndValue = Long.MIN_VALUE;
        showData();
    }

    /**
     * Initialize the view and the barchart object
     */
    private void init() {
        // The chart is added as a child that matches this view's size in both directions.
        mChart = new BarChart(getContext());
        addView(mChart,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

        // Scaling is off, so moving through the data is done only through the page window set in
        // correctXAxis.
        mChart.setScaleEnabled(false);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Description description = mChart.getDescription();
        description.setEnabled(false);
        mChart.setFitBars(true);
        mChart.setHighlightFullBarEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(0xffbebebe);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setCenterAxisLabels(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setGridColor(0xffbebebe);
        leftAxis.setAxisLineColor(Color.BLACK);
        // Zero is only the starting floor; showData replaces it with the rounded minYValue
        // whenever x rows exist.
        leftAxis.setAxisMinimum(0f);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlightObject) {
                entry.getData();
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Manage data
     */
    private void showData() {
        XAxis xAxis = mChart.getXAxis();
        if(mXData.size() > 0 ) {
            // xTransfo maps each distinct x key to a slot index, in order of first appearance in
            // mXData. xDataCorrected keeps the first row for each key, so element n labels slot n.
            // Example: dates A, A, B, C give A→0, B→1, C→2 and three label rows.
            Map<Long, Long> xTransfo = new HashMap<>();
            List<GraphicColumnData> xDataCorrected = new ArrayList<>();
            long i = 0;
            for (GraphicColumnData graphicColumnData: mXData) {
                 // Each x row is keyed by its own question type, while the y rows below are
                 // matched by date or by number according to the first x row's type only.
                 if(graphicColumnData.getQuestionType().equals("DT")) {
                     if (!xTransfo.containsKey(graphicColumnData.getDate())) {
                         xTransfo.put(graphicColumnData.getDate(), i);
                         xDataCorrected.add(graphicColumnData);
                         i++;
                     }
                 } else {
                     // The value is cast to long, which truncates it, so x values 3.2 and 3.9
                     // share the key 3 and the same slot.
                     if (!xTransfo.containsKey((long)graphicColumnData.getValue())) {
                         xTransfo.put((long)graphicColumnData.getValue(), i);
                         xDataCorrected.add(graphicColumnData);
                         i++;
                     }
                 }
            }
            // mEndValue is the index of the last slot, one less than the slot count; it is 2 for
            // the three slots in the example above.
            mEndValue = i-1;
            BarData mD = new BarData();
            // bars of all columns share one x slot, separated by 0.04 gaps
            float barWidth = (0.96f - 0.04f * mColumns.size()) / mColumns.size();
            // With 2 columns the width is (0.96 - 0.08) / 2 = 0.44. Series ii is placed at 0.04 +
            // slot + 0.48 * ii, so slot 3 holds bars at 3.04 and 3.52.
            mD.setBarWidth(barWidth);
            // colorIndex advances only when a series is actually added, so the visible series take
            // consecutive palette colors starting at index 0.
            int colorIndex = -1;
            for (int ii = 0; ii < mColumns.size(); ii++) {
                GraphicColumn column = mColumns.get(ii);
                List<Long> values = new ArrayList<>();
                // "NON" columns plot the raw rows of the selected user only; when userId is 0,
                // such a column produces no series.
                if (column.getAction().equals("NON")
                        && userId != 0) {
                    if (column.getData().size() > 0) {
                        ArrayList<BarEntry> yValHistory = new ArrayList<>();

                        for (int iii = 0; iii < column.getData().size(); iii++) {
                            GraphicColumnData graphicColumnData = column.getData().get(iii);
                            // Rows of other users are skipped. Each matching row whose key has a
                            // slot becomes one bar with its raw value, and the row is kept as the
                            // entry's data.
                            if(graphicColumnData.getUserId() == userId) {
                                if (mXData.get(0).getQuestionType().equals("DT")){
                                    Long xValue = xTransfo.get(graphicColumnData.getDate());
                                    if (xValue != null && !values.contains(xValue)) {
                                        yValHistory.add(new BarEntry(0.04f + xValue + (barWidth + 0.04f) * ii, graphicColumnData.getValue(),graphicColumnData));
                                        // minYValue only moves down. With the floor at 0, a value
                                        // of -3 sets it to -4, leaving one unit below the lowest
                                        // bar; values at or above the floor leave it unchanged.
                                        if (minYValue > graphicColumnData.getValue())
                                            minYValue = graphicColumnData.getValue() - 1;
                                    }
                                } else {
                                    // The cast makes the lookup key a Long, like the map's keys.
                                    Long xValue = xTransfo.get((long)graphicColumnData.getNumber());
                                    if (xValue != null && !values.contains(xValue)) {
                                        yValHistory.add(new BarEntry(0.04f + xValue + (barWidth + 0.04f) * ii, graphicColumnData.getValue(),graphicColumnData));
                                        if (minYValue > graphicColumnData.getValue())
                                            minYValue = graphicColumnData.getValue() - 1;
                                    }
                                }
                            }
                        }
                        if (yValHistory.size() > 0) {
                            BarDataSet setHistory;

                            setHistory = new BarDataSet(yValHistory, column.getTitle());
                            colorIndex += 1;
                            setHistory.setDrawValues(false);
                            setHistory.setColors(new int[]{DigitalGraphicColorHelper.getColor(colorIndex)});
                            setHistory.setHighlightEnabled(false);

                            mD.addDataSet(setHistory);
                        }
                    }
                } else if ((column.getAction().equals("SUM")
                        || column.getAction().equals("AVG")
                        || column.getAction().equals("COU"))) {
                    // SUM, AVG and COU columns aggregate the rows of all users. Because rows are
                    // sorted by key, each run of adjacent rows with the same date or number forms
                    // one group, and its sum and size are built up in yValue and count.
                    if (column.getData().size() > 0) {
                        float yValue = 0;
                        GraphicColumnData previous = null;
                        ArrayList<BarEntry> yVals;
                        int count = 0;

                        yVals = new ArrayList<>();

                        for (GraphicColumnData data : column.getData()) {
                            // The first row opens the first group.
                            if (previous == null) {
                                previous = data;
                                yValue += data.getValue();
                                count += 1;
                            } else if (mXData.get(0).getQuestionType().equals("DT")) {
                                if (previous.getDate() == data.getDate()) {
                                    previous = data;
                                    yValue += data.getValue();
                                    count += 1;
                                } else {
                                    // A key change closes the group held in previous. SUM keeps
                                    // the sum, AVG divides it by count, and any other action (here
                                    // COU) uses the count. Example: values 2 and 4 on one date,
                                    // then 5 on the next, give AVG bars 3 and 5, SUM bars 6 and 5,
                                    // and COU bars 2 and 1.
                                    Long xValue = xTransfo.get(previous.getDate());
                                    // A group whose key has no slot is dropped, but the next group
                                    // still starts from the current row.
                                    if (xValue != null) {
                                        if (column.getAction().equals("SUM"))
                                            ;
                                        else if (column.getAction().equals("AVG"))
                                            yValue = yValue / count;
                                        else
                                            yValue = count;
                                        if (minYValue > yValue)
                                            minYValue = yValue - 1;
                                        // The bar's entry data is the last row of the group.
                                        yVals.add(new BarEntry(0.04f + xValue + (barWidth + 0.04f) * ii, yValue,previous));
                                    }
                                    previous = data;
                                    // The current row opens the new group with its own value and a
                                    // count of 1.
                                    yValue = data.getValue();
                                    count = 1;
                                }
                            } else {
                                if (previous.getNumber() == data.getNumber()) {
                                    previous = data;
                                    yValue += data.getValue();
                                    count += 1;
                                } else {
                                    // The same closing step, keyed by number and cast to long so
                                    // that it matches the slot map's keys.
                                    Long xValue = xTransfo.get((long)previous.getNumber());
                                    if (xValue != null) {
                                        if (column.getAction().equals("SUM"))
                                            ;
                                        else if (column.getAction().equals("AVG"))
                                            yValue = yValue / count;
                                        else
                                            yValue = count;
                                        if (minYValue > yValue)
                                            minYValue = yValue - 1;
                                        yVals.add(new BarEntry(0.04f + xValue + (barWidth + 0.04f) * ii, yValue,previous));
                                    }
                                    previous = data;
                                    yValue = data.getValue();
                                    count = 1;
                                }
                            }
                        }
                        // When the loop ends, the last open group has not been emitted yet, so it
                        // is closed here by the same rule. previous is non-null here because the
                        // column has at least one row.
                        if (mXData.get(0).getQuestionType().equals("DT")){
                            Long xValue = xTransfo.get(previous.getDate());
                            if (xValue != null) {
                                if (column.getAction().equals("SUM"))
                                    ;
                                else if (column.getAction().equals("AVG"))
                                    yValue = yValue / count;
                                else
                                    yValue = count;
                                if (minYValue > yValue)
                                    minYValue = yValue - 1;
                                yVals.add(new BarEntry(0.04f + xValue + (barWidth + 0.04f) * ii, yValue,previous));
                            }
                        } else {
                            Long xValue = xTransfo.get((long)previous.getNumber());
                            if (xValue != null) {
                                if (column.getAction().equals("SUM"))
                                    ;
                                else if (column.getAction().equals("AVG"))
                                    yValue = yValue / count;
                                else
                                    yValue = count;
                                if (minYValue > yValue)
                                    minYValue = yValue - 1;
                                yVals.add(new BarEntry(0.04f + xValue + (barWidth + 0.04f) * ii, yValue,previous));
                            }
                        }
                        String title = column.getTitle();
                        if (yVals.size() > 0) {
                            BarDataSet set;
                            set = new BarDataSet(yVals, title);

                            colorIndex += 1;
                            set.setColors(new int[]{DigitalGraphicColorHelper.getColor(colorIndex)});
                            set.setDrawValues(false);
                            set.setHighlightEnabled(false);

                            mD.addDataSet(set);
                        }
                    }
                }
            }

            // Labels are set only when at least one series exists; otherwise the chart data is
            // cleared and the chart shows nothing. The formatters receive xDataCorrected so that
            // each label index equals its slot index.
            if(mD.getDataSets().size() > 0) {
                if (mXData.get(0).getQuestionType().equals("DT"))
                    xAxis.setValueFormatter(new DayAxisValueFormatter2(xDataCorrected));
                else
                    xAxis.setValueFormatter(new NumberAxisValueFormatter2(xDataCorrected));

                mChart.setData(mD);
            } else
                mChart.setData(null);
            YAxis leftAxis = mChart.getAxisLeft();
            // minYValue is a field that neither showData nor setUser resets, so a floor lowered
            // for one user stays lowered when later users are shown.
            leftAxis.setAxisMinimum(Math.round(minYValue));
        }
        // The animation and the window update run even without x rows; in that case correctXAxis
        // leaves the axis limits unchanged.
        mChart.animateXY(1000,1000);
        correctXAxis();
    }

    /**
     * Set user to display datas
     * @param userId a long containing the user id
     */
    @Override
    public void setUser(long userId) {
        // Paging is reset before redrawing, so a newly selected user always starts at the first
        // window; showData sets mEndValue again when x rows exist.
        page = 0;
        mEndValue = Long.MIN_VALUE;
        this.userId = userId;
        showData();
    }

    /**
     * Tells if there is data to display more
     * @return true if there is data to display more
     */
    @Override
    public boolean hasNext(){
        // Long.MIN_VALUE means no x rows were processed. Example: with 5 slots per page and
        // mEndValue 12 (13 slots), page 0 gives 5 < 12, page 1 gives 10 < 12, and page 2 gives 15
        // < 12, which is false, so three pages are shown.
        return mEndValue != Long.MIN_VALUE && (page + 1) * mGraphic.getNbDisplay() < mEndValue;
    }

    /**
     * Tells if there is data to display before
     * @return true if there is data to display before
     */
    @Override
    public boolean hasPrevious(){
        return page > 0;
    }

    /**
     * Manage view to display page after
     */
    @Override
    public void showNextPage() {
        // The page is not bounded here, so hasNext is the guard to check before calling; only the
        // visible window moves, and the data set is not rebuilt.
        page++;
        correctXAxis();
    }

    /**
     * Manage view to display page before
     */
    @Override
    public void showPreviousPage() {
        // The page is not bounded here either; hasPrevious is the matching guard.
        page--;
        correctXAxis();
    }

    /**
     * Refresh the label and the view of the x axis
     */
    private void correctXAxis(){
        XAxis xAxis = mChart.getXAxis();

        if(mXData.size() > 0 ) {
            // The window spans nbDisplay slots plus 0.4 on each side. With nbDisplay 5 and page 1,
            // it runs from 4.6 to 10.4.
            xAxis.setAxisMinimum(page * mGraphic.getNbDisplay() - 0.4f);
            xAxis.setAxisMaximum((page + 1) * mGraphic.getNbDisplay() + 0.4f);
        }
        // notifyDataSetChanged recomputes the chart's ranges and invalidate redraws it, so the new
        // limits and data take effect.
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }
}
