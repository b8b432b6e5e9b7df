/*
 * Draws a radar chart of one XML data set: rows are grouped by the whole-number value in the
 * graph's x column, and each distinct value becomes one spoke. The constructor runs init, which
 * builds and styles the chart, and then showData, which fills mColumns and the chart data. Each
 * spoke plots the group's summed value, its average or its row count, as the graph's x treatment
 * selects, and the axis maximum is set to the largest plotted number. The chart is one page, so
 * the paging methods do nothing.
 */
package com.brirelor.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.XMLGraph;
import com.brirelor.objects.xml.DataObject;
import com.brirelor.objects.xml.XMLData;
import com.brirelor.utils.DigitalGraphicColorHelper;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlGraphRadarChartView extends XMLGraphBase {


    RadarChart mChart;

    /**
     * Distinct x values in plot order; entry i of the data set belongs to mColumns.get(i), which
     * the x-axis labels rely on.
     */
    List<Column> mColumns;

    public XmlGraphRadarChartView(Context context, DigitalGroup group, XMLData data, XMLGraph graph) {
        super(context, group, data, graph);
        init();
        showData();
    }


    private void init() {
        mChart = new RadarChart(getContext());
        addView(mChart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mChart.getDescription().setEnabled(false);
        mChart.getLegend().setEnabled(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis passes a spoke index, so the label is that column's grouping value;
                // after the sort, index 0 shows the largest value.
                return String.valueOf(mColumns.get((int) value).value);
            }
        });

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Object data = e.getData();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        YAxis yAxis = mChart.getYAxis();
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        // showData overwrites this maximum with the largest plotted value.
        yAxis.setAxisMaximum(80f);
        yAxis.setDrawLabels(false);
    }

    private void showData() {
        List<Integer> colors = new ArrayList<>();
        ArrayList<RadarEntry> yVals1 = new ArrayList<>();

        mColumns = new ArrayList<>();
        //用隐射表统计出分配值
        Map<Long, Column> prjChargeMap = new HashMap<>();
        int allCount = 0;
        for (DataObject obj : mData.getData()) {
            // A cell that is not a whole number makes Long.parseLong throw NumberFormatException,
            // which ends showData.
            long value = Long.parseLong(obj.getData().get(mGraphData.getxColumn()));
            allCount++;
            if (prjChargeMap.containsKey(value)) {
                Column column = prjChargeMap.get(value);
                column.count++;
                // All rows of a group share the same value, so total is value times count: value 5
                // seen in 3 rows gives count 3 and total 15.
                column.total += value;
            } else {
                Column column = new Column(value);
                mColumns.add(column);
                prjChargeMap.put(value, column);
            }
        }
        Collections.sort(mColumns, new Comparator<Column>() {
            @Override
            public int compare(Column column, Column t1) {
                // Sorts by value, largest first: 3, 7, 5 become 7, 5, 3.
                return (int) (t1.value - column.value);
            }
        });
        // Starts at 1 so the axis maximum stays at least 1 when every result is 0 or there are no
        // rows.
        float maxValue= 1;
        for (Column column : mColumns) {
            // Treatment names are matched exactly; any string other than SUM or AVG plots the row
            // count.
            if (mGraphData.getxTreatment().equals("SUM")){
                yVals1.add(new RadarEntry(column.total));
                maxValue = Math.max(column.total,maxValue);
            }else if (mGraphData.getxTreatment().equals("AVG")){
                // Divides by this column's own count, in floating point: total 15 over 3 rows
                // gives 5.
                yVals1.add(new RadarEntry((float) column.total / column.count));
                maxValue = Math.max((float) column.total / column.count,maxValue);
            }else{
                yVals1.add(new RadarEntry(column.count));
                maxValue = Math.max(column.count,maxValue);
            }
        }
        mChart.getYAxis().setAxisMaximum(maxValue);
        mChart.getXAxis().setAxisMaximum(maxValue);
        int color = DigitalGraphicColorHelper.getColor(0);
        colors.add(color);
        RadarDataSet set1 = new RadarDataSet(yVals1, mGraphData.getName());
        set1.setColor(color);
        set1.setValueTextColor(color);
        set1.setValueFormatter(new MyValueFormatter());
        set1.setDrawFilled(true);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);

        RadarData data = new RadarData();
        data.addDataSet(set1);
        set1.setLineWidth(1f);
        data.setDrawValues(true);
        // With no rows the chart is given null rather than an empty data set.
        if (mColumns.size() > 0) mChart.setData(data);
        else mChart.setData(null);
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * Everything fits on one page, so neither direction has another page.
     */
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
     * DecimalFormat with pattern ###,###,### groups thousands and drops fractions with its default
     * half-even rounding, so 1234567 prints as 1,234,567 and an average of 2.5 as 2.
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

    /**
     * One distinct x value with the number of rows that held it and their summed value.
     */
    public static class Column {
        public long value;
        public String treatment;//Count;Sum;Avg;
        public int count;
        public long total;

        /**
         * Counts the row that created the column, so count starts at 1 and total at that row's
         * value.
         */
        public Column(long value) {
            this.value = value;
            this.count++;
            this.total=value;
        }

        /**
         * Two columns are equal when their values match; any other object is compared by identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof Column) {
                return this.value == ((Column) o).value;
            }
            return super.equals(o);
        }
    }
}
