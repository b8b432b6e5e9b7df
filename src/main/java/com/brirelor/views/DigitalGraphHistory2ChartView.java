/*
 * Draws a graphic's columns as a bar chart, stacking one segment per column at each x position,
 * and pages through the x positions a fixed number at a time. The constructor builds the chart,
 * loads the graphic's columns and x data, and replaces each column's data with its rows sorted by
 * date or number. showData then turns x values into ordinal slots, filters or aggregates each
 * column's rows into those slots and hands the entries to the chart. Paging only moves the visible
 * x window through correctXAxis and leaves the data set unchanged, while setUser rebuilds the data
 * for another user from page zero.
 */
package com.brirelor.views;

import android.content.Context;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DigitalGraphHistory2ChartView extends DigitalGraphBase {
    List<GraphicColumn> mColumns;
    List<GraphicColumnData> mXData;
    /**
     * Index of the last distinct x slot, or Long.MIN_VALUE until showData has found x data;
     * hasNext treats that sentinel as meaning no further pages.
     */
    long mEndValue;
    /**
     * Zero-based page; page p shows the x window from p times the graphic's display count up to
     * the next multiple of it.
     */
    int mPage;
    BarChart mChart;

    /**
     * Lowest bar value seen while building data. putData lowers it only for values below zero, and
     * showData uses it as the left axis minimum.
     */
    float minYValue;

    public DigitalGraphHistory2ChartView(Context context, final DigitalGroup digitalGroup, final DigitalGraphic digitalGraphic, long userId) {
        super(context, digitalGroup, digitalGraphic, userId);
        // The chart must exist before showData runs at the end of the constructor.
        init();
        mColumns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGraphic.getGraphId());

        // Without a group the graphic's own group id is used; the same choice is made when each
        // column's rows are loaded below.
        mXData = GraphicXDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId((mGroup==null)?mGraphic.getGroupId():mGroup.getId(), mGraphic.getGraphId());
        if (mXData.size()>0) {
            for (GraphicColumn col : mColumns){
                List<GraphicColumnData> cdList= GraphicYDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphGroupAndColumnId((digitalGroup==null)?mGraphic.getGroupId():mGroup.getId(), digitalGraphic.getGraphId(), col.getColumnId());
                if (cdList.size()>0) {
                    // The first x row's question type decides the sort for every column: "DT"
                    // orders rows by date, anything else by number, both ascending. The
                    // aggregation in showData depends on this order, because it only merges a row
                    // with the row just before it.
                    if (mXData.get(0).getQuestionType().equals("DT")) {
                        Collections.sort(cdList, new Comparator<GraphicColumnData>() {
                            @Override
                            public int compare(GraphicColumnData o1, GraphicColumnData o2) {
                                return (o1.getDate()-o2.getDate()>0)?1:(o1.getDate()-o2.getDate()==0)?0:-1;
                            }
                        });
                    }else{
                        Collections.sort(cdList, new Comparator<GraphicColumnData>() {
                            @Override
                            public int compare(GraphicColumnData o1, GraphicColumnData o2) {
                                return (o1.getNumber()-o2.getNumber()>0)?1:(o1.getNumber()-o2.getNumber()==0)?0:-1;
                            }
                        });
                    }
                }
                // Each column's data is replaced by the freshly loaded rows, so a column with no
                // rows ends up empty. When there is no x data at all, this loop is skipped and the
                // columns keep the data they were loaded with.
                col.getData().clear();
                col.getData().addAll(cdList);
            }
        }

        // Start on the first page; showData sets the real end value if x data exists.
        mPage = 0;
        mEndValue=Long.MIN_VALUE;

        showData();
    }


    /**
     * Creates the bar chart filling this frame and configures it: only the left y axis is shown,
     * there is no description, x labels are centred, and the y axis starts at zero until showData
     * adjusts it.
     */
    private void init() {
        mChart = new BarChart(getContext());
        addView(mChart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mChart.getAxisRight().setEnabled(false);
        // no description text
        mChart.getDescription().setEnabled(false);
        mChart.setFitBars(false);
        mChart.setHighlightFullBarEnabled(false);


        // grid lines in gray, axis lines in black
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(0xFFBEBEBE);
        xAxis.setAxisLineColor(0xFF000000);
        xAxis.setAvoidFirstLastClipping(true); //Keeps the first and last XAxis labels from being cut off
        // Centred labels pair with the entries that showData places half a slot left of each slot
        // index.
        xAxis.setCenterAxisLabels(true);

        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setGridColor(0xFFBEBEBE);
        axisLeft.setAxisLineColor(0xFF000000);
        axisLeft.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                e.getData();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Rebuilds the chart's data from mColumns for the current user. When there is no x data
     * nothing is rebuilt, but correctXAxis still runs and refreshes the chart.
     */
    private void showData() {
        minYValue = 0;

        XAxis xAxis = mChart.getXAxis();
        if (mXData.size()>0) {
            // Maps each distinct x key (a date, or a number truncated to long) to a slot numbered
            // in the order the key first appears in the x data; xAx keeps one row per slot for the
            // axis labels. For example, x numbers 5, 3, 5, 8 give slots 5→0, 3→1, 8→2 and an end
            // value of 2.
            Map<Long, Long> mXValues=new HashMap<>();
            List<GraphicColumnData> xAx=new ArrayList<>();
            for (GraphicColumnData cd1:mXData){
                if (cd1.getQuestionType().equals("DT")){
                    if (!mXValues.containsKey(cd1.getDate())){
                        mXValues.put(cd1.getDate(), (long)xAx.size());
                        xAx.add(cd1);
                    }
                }else{
                    if (!mXValues.containsKey((long)cd1.getNumber())){
                        mXValues.put((long)cd1.getNumber(), (long)xAx.size());
                        xAx.add(cd1);
                    }
                }
            }
            mEndValue=xAx.size()-1;

            // newData holds, per slot, one row per column, with null where a column has no value;
            // mvalues collects the slots that received any value.
            int cIndex=-1;
            BarData barData=new BarData();
            Map<Float, GraphicColumnData[]> newData=new LinkedHashMap<>();
            int[] colors=new int[mColumns.size()];
            String[] stackLabels=new String[mColumns.size()];
            List<Long> mvalues = new ArrayList<>();
            for (int executableindex = 0; executableindex<mColumns.size(); executableindex++){
                GraphicColumn col = mColumns.get(executableindex);

                cIndex++;
                // One colour and one stack label per column, in column order, so stack segment i
                // matches column i.
                colors[executableindex]=DigitalGraphicColorHelper.getColor(cIndex);
                List<Long> visitedValues=new ArrayList<>();

                stackLabels[executableindex]=col.getTitle();
                // For a "NON" column with a user selected, bars show that user's own values: only
                // this user's rows count, and visitedValues keeps the first row found for each
                // slot. With no user (id 0), a "NON" column falls into the aggregate branch,
                // matches none of its actions and adds nothing.
                if (col.getAction().equals("NON") && userId!=0){
                    if (col.getData().size()>0) {
                        for (int j = 0; j <col.getData().size(); j++) {
                            GraphicColumnData cd=col.getData().get(j);
                            if (cd.getUserId() == userId) {
                                if (mXData.get(0).getQuestionType().equals("DT")) {
                                    Long key=mXValues.get(cd.getDate());
                                    if (key!=null && !visitedValues.contains(key)) {
                                        putData(newData, mColumns.size(), executableindex, key, cd);
                                        if (!mvalues.contains(key))
                                            mvalues.add(key);
                                        if (!visitedValues.contains(key))
                                            visitedValues.add(key);
                                    }
                                } else {
                                    Long key = mXValues.get((long) cd.getNumber());
                                    if (key != null && !visitedValues.contains(key)){
                                        putData(newData, mColumns.size(), executableindex, key, cd);
                                        if (!mvalues.contains(key))
                                            mvalues.add(key);
                                        if (!visitedValues.contains(key))
                                            visitedValues.add(key);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // Aggregate columns merge runs of rows with the same key, relying on the sort
                    // done in the constructor. A run is flushed when the key changes, and once
                    // more after the loop for the last run. SUM keeps the total, AVG divides it by
                    // the row count, and COU replaces it by the count: values 2 and 4 on one date
                    // and then 6 on the next give 6 and 6 for SUM, 3 and 6 for AVG, and 2 and 1
                    // for COU.
                    if (col.getAction().equals("SUM") || col.getAction().equals("AVG") || col.getAction().equals("COU")){
                        if (col.getData().size()>0) {
                            // ref holds the previous entry of the sorted column data
                            GraphicColumnData ref=null;
                            float sum=0;
                            int count=0;
                            for (GraphicColumnData cd:col.getData()){
                                if (ref==null) {
                                    sum+= cd.getValue();
                                    count++;
                                }
                                else{
                                    if (mXData.get(0).getQuestionType().equals("DT")){
                                        if (ref.getDate()==cd.getDate()){
                                            sum+= cd.getValue();
                                            count++;
                                        }else{
                                            if (mXData.get(0).getQuestionType().equals("DT")){
                                                Long key = mXValues.get(ref.getDate());
                                                // A run whose key is not among the x keys is dropped
                                                // without a bar.
                                                if (key!=null){
                                                    if (!col.getAction().equals("SUM"))
                                                        if (col.getAction().equals("AVG"))
                                                            sum/=count;
                                                        else
                                                            sum=count;

                                                    // A new row built from the run's last row carries
                                                    // the aggregated value into the chart data.
                                                    GraphicColumnData ncd=new GraphicColumnData(ref);
                                                    ncd.setValue(sum);
                                                    putData(newData, mColumns.size(), executableindex, key, ncd);
                                                    if (!mvalues.contains(key))
                                                        mvalues.add(key);
                                                }
                                            }
                                            // The current row starts the next run.
                                            sum= cd.getValue();
                                            count=1;
                                        }
                                    }else {
                                        if (ref.getNumber() == cd.getNumber()) {
                                            sum += cd.getValue();
                                            count++;
                                        } else {
                                            Long key = mXValues.get((long) ref.getNumber());
                                            if (key != null) {
                                                if (!col.getAction().equals("SUM"))
                                                    if (col.getAction().equals("AVG"))
                                                        sum /= count;
                                                    else
                                                        sum = count;

                                                GraphicColumnData ncd = new GraphicColumnData(ref);
                                                ncd.setValue(sum);
                                                putData(newData, mColumns.size(), executableindex, key, ncd);
                                                if (!mvalues.contains(key))
                                                    mvalues.add(key);
                                            }
                                            sum = cd.getValue();
                                            count = 1;
                                        }
                                    }
                                }
                                ref=cd;
                            }
                            // Flush the last run; ref is not null here because the column has at
                            // least one row.
                            if (mXData.get(0).getQuestionType().equals("DT")){
                                Long key = mXValues.get(ref.getDate());
                                if (key!=null){
                                    if (!col.getAction().equals("SUM"))
                                        if (col.getAction().equals("AVG"))
                                            sum/=count;
                                        else
                                            sum=count;

                                    GraphicColumnData ncd=new GraphicColumnData(ref);
                                    ncd.setValue(sum);
                                    putData(newData, mColumns.size(), executableindex, key, ncd);
                                    if (!mvalues.contains(key))
                                        mvalues.add(key);
                                }
                            }
                            else{
                                Long key = mXValues.get((long) ref.getNumber());
                                if (key != null) {
                                    if (!col.getAction().equals("SUM"))
                                        if (col.getAction().equals("AVG"))
                                            sum /= count;
                                        else
                                            sum = count;

                                    GraphicColumnData ncd = new GraphicColumnData(ref);
                                    ncd.setValue(sum);
                                    putData(newData, mColumns.size(), executableindex, key, ncd);
                                    if (!mvalues.contains(key))
                                        mvalues.add(key);
                                }
                            }
                        }
                    }
                }
            }
            // Slots are sorted so entries reach the chart in x order. Each entry is placed at its
            // slot minus 0.5, so slot 2 is drawn at x 1.5.
            if (mvalues.size()>0) {
                ArrayList<BarEntry> values = new ArrayList<BarEntry>();
                Collections.sort(mvalues);
                for (int j=0; j<mvalues.size(); j++) {
                    float value=mvalues.get(j);
                    // putData boxes its float key, so looking up the float form of the slot finds
                    // the array stored for it.
                    GraphicColumnData[] cds = newData.get(value);
                    // A single column gives plain bars that carry their row. Several columns give
                    // stacked bars, with 0 for each column that has no value at that slot.
                    if (mColumns.size()<=1){
                        values.add(new BarEntry(value-0.5f, cds[0].getValue(), cds[0]));
                    }else {
                        float[] vals = new float[mColumns.size()];
                        for (int h = 0; h < cds.length; h++) {
                            if (cds[h] == null)
                                vals[h] = 0;
                            else
                                vals[h] = cds[h].getValue();
                        }
                        values.add(new BarEntry(value - 0.5f, vals));
                    }
                }

                BarDataSet set1 = new BarDataSet(values, "");
                set1.setColors(colors);
                set1.setStackLabels(stackLabels);
                set1.setDrawValues(true);

                barData.addDataSet(set1);
                barData.setHighlightEnabled(false);
                float barWidth=0.6f;
                barData.setBarWidth(barWidth);

                // Date axes are labelled from xAx by the day formatter and start at zero, while
                // number axes use the number formatter. The maximum set here is replaced by
                // correctXAxis for the current page.
                if (mXData.get(0).getQuestionType().equals("DT")){
                    xAxis.setValueFormatter(new DayAxisValueFormatter2(xAx));
                    xAxis.setAxisMinimum(0);
                }else{
                    xAxis.setValueFormatter(new NumberAxisValueFormatter2(xAx));
                }
                xAxis.setAxisMaximum(mGraphic.getNbDisplay());

                mChart.setData(barData);
            }
            else{
                // With no values the chart data is cleared, so bars from an earlier build are not
                // left on screen.
                mChart.setData(null);
            }

            mChart.animateXY(1000, 1000);
            // Replaces the zero minimum set in init with the lowest value seen, rounded, so
            // negative values fall within the axis.
            mChart.getAxisLeft().setAxisMinimum(Math.round(minYValue));
        }
        correctXAxis();
    }

    /**
     * Stores row cd for column executableindex at slot key. The first row stored for a given
     * column and slot is kept, and later ones for that pair are ignored. A new slot gets an array
     * of icollen entries that is null except at this column. minYValue drops to one below any
     * value lower than it, for example to -4 for a value of -3.
     */
    private void putData(Map<Float, GraphicColumnData[]> newData, int icollen, int executableindex, float key, GraphicColumnData cd) {
        if (minYValue>cd.getValue())
            minYValue = cd.getValue()-1;
        if (newData.containsKey(key)){
            if (newData.get(key)[executableindex]==null)
                newData.get(key)[executableindex]=cd;
        }else{
            GraphicColumnData[] vals = new GraphicColumnData[icollen];
            for (int h = 0; h< vals.length; h++){
                if (h==executableindex)
                    vals[h]=cd;
                else
                    vals[h]=null;
            }
            newData.put(key, vals);
        }
    }

    /**
     * Switches the user whose values "NON" columns show, returns to the first page and rebuilds
     * the data.
     */
    @Override
    public void setUser(long userid){
        mPage = 0;
        mEndValue=Long.MIN_VALUE;

        this.userId=userid;
        showData();
    }

    @Override
    public boolean hasNext() {
        // True while the next page's start is below the last slot index. With 10 slots (end value
        // 9) and 4 per page, pages start at 0, 4 and 8; page 2 reports no next page because 12 is
        // not below 9.
        if (mEndValue!=Long.MIN_VALUE && (mPage+1)*mGraphic.getNbDisplay()<mEndValue)
            return true;
        return false;
    }
    @Override
    public boolean hasPrevious() {
        if (mPage>0)
            return true;
        return false;
    }
    @Override
    public void showNextPage(){
        // Only moves the page index and the visible window; the data set is not rebuilt.
        mPage++;
        correctXAxis();
    }
    @Override
    public void showPreviousPage(){
        mPage--;
        correctXAxis();
    }

    /**
     * Sets the x axis to the current page window and redraws; for example, page 1 with 4 per page
     * shows 4 to 8. Without x data the axis range is left unchanged, but the chart is still
     * refreshed.
     */
    private void correctXAxis(){
        XAxis xAxis = mChart.getXAxis();
        if (mXData.size()>0){
            xAxis.setAxisMinimum(mPage*mGraphic.getNbDisplay());
            xAxis.setAxisMaximum((mPage+1)*mGraphic.getNbDisplay());
        }
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }
}
