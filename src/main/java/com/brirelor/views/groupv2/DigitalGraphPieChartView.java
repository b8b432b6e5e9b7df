/*
 * Shows a pie chart with one slice per X label, measuring the current user's rows under that label
 * with the graph-level action. The constructor loads every X label with its rows once and keeps
 * them in mData. showData and setUser only recompute slices from that list, so switching user
 * needs no new query.
 */
package com.brirelor.views.groupv2;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.GraphicXData2TableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.utils.DigitalGraphicColorHelper;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DigitalGraphPieChartView extends DigitalGraphBase {

    PieChart mChart;

    /**
     * X labels paired with their rows, in the order the adapter returns the labels.
     */
    List<Pair<String, List<GraphicColumnData>>> mData;

    public DigitalGraphPieChartView(Context context, DigitalGroup mGroup, DigitalGraphic mGraphic, long userId) {
        super(context, mGroup, mGraphic, userId);

        init();

        // With no group given, the graphic's own group id is used for both the label and the row
        // queries.
        List<String> xLabel = GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getXLabel(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId());

        mData = new ArrayList<>();
        for(String str : xLabel) {
            mData.add(new Pair<String, List<GraphicColumnData>>(str, GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphAndGroupId(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId(), str)));
        }

        showData();
    }


    private void init() {
        mChart = new PieChart(getContext());
        addView(mChart, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mChart.getDescription().setEnabled(false);

        // enable / disable the legend
        mChart.getLegend().setEnabled(true);

        mChart.setDrawHoleEnabled(false);
        // Slice labels are drawn here, showing each X label on its slice as well as in the legend.
        mChart.setDrawEntryLabels(true);
        mChart.setUsePercentValues(false);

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
     * Rebuilds the pie from mData for the current user; each label gets a color in order, but a
     * slice only when the user has at least one row for it.
     */
    private void showData() {
        PieData data = new PieData();
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();

        int k=-1;
        for(Pair<String, List<GraphicColumnData>> item : mData) {
            float sum = 0;
            int count = 0;
            for(GraphicColumnData item2 : item.second) {
                // Only the current user's rows add to the sum and the count.
                if(userId == item2.getUserId()) {
                    sum += item2.getValue();
                    count++;
                }
            }
            k++;

            colors.add(DigitalGraphicColorHelper.getColor(k));
            // With a positive sum the graph action picks the value: rows 2 and 3 give 5 for SUM,
            // 2.5 for AVG and 2 for any other action.
            if(sum > 0 && count > 0) {
                if (mGraphic.getAction().equals("SUM")) {
                    entries.add(new PieEntry(sum, item.first));
                } else if (mGraphic.getAction().equals("AVG")) {
                    entries.add(new PieEntry(sum/count, item.first));
                } else {
                    entries.add(new PieEntry(count, item.first));
                }
            } else if (sum <= 0 && count > 0){
                entries.add(new PieEntry(count, item.first));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, mGraphic.getQuestTitle());
        dataSet.setColors(colors);
        data.addDataSet(dataSet);
        dataSet.setValueTextSize(12f);
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(0f);
        dataSet.setValueFormatter(new MyValueFormatter());
        // White value text is set only when there are slices; with none the chart is cleared with
        // null data.
        if (dataSet.getEntryCount() > 0) {
            data.setValueTextColor(Color.WHITE);

            mChart.setData(data);
        } else {
            mChart.setData(null);
        }
        // The chart recomputes from its data before redrawing.
        mChart.notifyDataSetChanged();
        mChart.invalidate();

    }


    @Override
    public void setUser(long userId) {
        // The rows were loaded in the constructor, so the new user's slices can be drawn at once.
        this.userId = userId;
        showData();
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public void showNextPage() {

    }

    @Override
    public void showPreviousPage() {

    }

    /**
     * Same formatting as the column pie: one decimal for values under 1 or for an AVG graph,
     * otherwise the floored value with grouping.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat1;
        private DecimalFormat mFormat2;

        public MyValueFormatter() {
            mFormat1 = new DecimalFormat("###,###,###");
            mFormat2 = new DecimalFormat("##0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if(value < 1 || mGraphic.getAction().equals("AVG"))
                return mFormat2.format(value);
            else
                return mFormat1.format(Math.floor(value));
        }
    }
}
