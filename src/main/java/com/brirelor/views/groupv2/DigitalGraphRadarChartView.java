/*
 * Draws a radar chart with one spoke per X label of a graph. Each spoke combines the current
 * user's rows under that label using the graphic's action. The constructor loads the labels and,
 * for each label, its rows through GraphicXData2TableAdapter, keeping them as label and rows pairs
 * in mData. showData then aggregates and redraws, and setUser runs it again. Values are plotted
 * raw, and the radial axis is stretched to the largest one.
 */
package com.brirelor.views.groupv2;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.GraphicXData2TableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.utils.DigitalGraphicColorHelper;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DigitalGraphRadarChartView extends DigitalGraphBase{
    RadarChart mChart;
    /**
     * Pairs of an X label and its rows, in label order. A pair's position is its spoke index, and
     * the axis formatter reads its label.
     */
    List<Pair<String, List<GraphicColumnData>>> mData;

    /**
     * Prints the plotted value itself with grouping and no decimals.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    public DigitalGraphRadarChartView(Context context, DigitalGroup group, DigitalGraphic graphic, long userId) {
        super(context, group, graphic, userId);
        init();
        // Rows are scoped to the view's group when one is given, otherwise to the graphic's group
        // id.
        List<String> label = GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getXLabel(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId());
        mData = new ArrayList<Pair<String, List<GraphicColumnData>>>();
        for (String key : label) {
            mData.add(new Pair<String, List<GraphicColumnData>>(key, GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphAndGroupId(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId(), key)));
        }

        showData();
    }

    private void init()
    {
        mChart = new RadarChart(getContext());
        addView(mChart, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Description description = mChart.getDescription();
        description.setEnabled(false);
        Legend l = mChart.getLegend();
        l.setEnabled(true);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps a spoke index to its label; the modulo keeps any index inside mData.
                return mData.get((int) value % mData.size()).first;
            }
        });

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Object obj = e.getData();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        YAxis yAxis = mChart.getYAxis();
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        // Starting cap only; showData replaces it with the largest plotted value.
        yAxis.setAxisMaximum(80f);
        yAxis.setDrawLabels(false);
    }
    /**
     * Aggregates each label's rows for userId. SUM adds the values, AVG averages them (0 when none
     * match) and any other action counts them. For example, values 3 and 5 give 8, 4 or 2.
     */
    private void showData() {
        List<Integer> colors = new ArrayList<Integer>();
        List<RadarEntry> listEntry = new ArrayList<RadarEntry>();

        // Starts at 1 so that an all-zero chart or one with no entries still has a non-zero radial
        // range. It grows to the largest plotted value; AVG spokes with no rows leave it
        // unchanged.
        float maxValue = 1;
        for (Pair<String, List<GraphicColumnData>> item : mData) {
            float sum = 0;
            int cnt = 0;

            for (GraphicColumnData data : item.second) {
                if (userId == data.getUserId()) {
                    sum += data.getValue();
                    ++cnt;
                }
            }

            if (mGraphic.getAction().equals("SUM")) {
                listEntry.add(new RadarEntry(sum));
                maxValue = Math.max(sum, maxValue);
            } else if (mGraphic.getAction().equals("AVG")) {
                if (cnt > 0) {
                    float val = sum/cnt;
                    listEntry.add(new RadarEntry(val));
                    maxValue = Math.max(val, maxValue);
                }
                else {
                    listEntry.add(new RadarEntry(0));
                }
            } else {
                listEntry.add(new RadarEntry(cnt));
                maxValue = Math.max(cnt, maxValue);
            }
        }

        YAxis yAxis = mChart.getYAxis();
        // Sets the top of the range to the largest spoke, so that spoke touches the outer edge.
        yAxis.setAxisMaximum(maxValue);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setAxisMaximum(maxValue);

        int c = DigitalGraphicColorHelper.getColor(0);
        colors.add(c);

        RadarDataSet Dataset;
        Dataset = new RadarDataSet(listEntry, mGraphic.getQuestTitle());

        Dataset.setColor(c);
        Dataset.setValueTextColor(c);
        Dataset.setValueFormatter(new MyValueFormatter());

        Dataset.setDrawFilled(true);
        Dataset.setDrawHighlightCircleEnabled(true);
        Dataset.setDrawHighlightIndicators(false);

        RadarData data = new RadarData();
        data.addDataSet(Dataset);
        Dataset.setLineWidth(1f);
        data.setDrawValues(true);

        // With no labels the chart is cleared instead of being given an empty data set.
        if (mData.size() > 0) {
            mChart.setData(data);
        } else {
            mChart.setData(null);
        }

        // Makes the chart recompute its ranges from the new data before it redraws.
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    @Override
    public void setUser(long userId)
    {
        this.userId = userId;
        // Always redraws, since no selection is needed before drawing.
        showData();
    }

    @Override
    public boolean hasNext() {
        // The view has a single page: paging is reported as unavailable and both page methods do
        // nothing.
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
}
