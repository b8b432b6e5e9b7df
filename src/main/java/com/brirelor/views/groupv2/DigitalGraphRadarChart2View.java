/*
 * Shows a radar chart where each spoke is one graph column, plotted for a single chosen X value
 * such as one date or one number. The constructor loads the columns, the X values and each
 * column's rows through the table adapters. It sorts those rows and draws the first X value.
 * Tapping the X label opens a chooser that redraws the chart with the value picked. All drawing
 * goes through showData, which only counts rows whose user id equals userId; the chooser and
 * setUser both reach it, setUser through mSelectedXData.
 */
package com.brirelor.views.groupv2;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.GraphicColumnTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicXDataTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicYDataTableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.GraphicColumn;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.utils.Configs;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DigitalGraphRadarChart2View extends DigitalGraphBase{
    /**
     * Created once in init; each showData call replaces its data.
     */
    RadarChart mChart;
    /**
     * Each column is one spoke, in list order. The axis formatter set in init reads this list only
     * when labels are drawn, so it can be assigned after init runs.
     */
    List<GraphicColumn> mColumns;
    /**
     * X values offered in the chooser. The first one decides how column rows are sorted and is the
     * first one drawn. When the list is empty, column rows are never loaded and the chooser is
     * hidden.
     */
    List<GraphicColumnData> mXData;

    /**
     * Labels each point with the raw value stored as entry data, not the plotted percentage. It
     * uses grouping and no decimals, so 1234.6f reads as 1,235.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // showData stores the raw sum, mean or count as a Float. An entry without data, such
            // as an AVG spoke with no rows, falls back to the entry's x.
            if (entry.getData() instanceof Float) {
                return mFormat.format((Float)entry.getData());
            }
            return mFormat.format(entry.getX());
        }
    }

    public DigitalGraphRadarChart2View(Context context, DigitalGroup group, DigitalGraphic graphic, long userId) {
        super(context, group, graphic, userId);
        init();
        mColumns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGraphic.getGraphId());
        // Rows are scoped to the view's group when one is given, otherwise to the graphic's own
        // group id; every later query makes the same choice.
        mXData = GraphicXDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId());
        if (mXData.size() > 0) {
            for (GraphicColumn column : mColumns) {
                List<GraphicColumnData> columnData = GraphicYDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphGroupAndColumnId(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId(), column.getColumnId());

                if (columnData.size() > 0) {
                    if (mXData.size() > 0) {
                        // The first X value's question type picks the sort key for every column:
                        // date for DT, number otherwise.
                        if (mXData.get(0).getQuestionType().equals("DT")) {
                            Collections.sort(columnData, new Comparator<GraphicColumnData>() {
                                @Override
                                public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                                    // Returns -1, 0 or 1 from the sign of the difference, so rows
                                    // end up in ascending order. For DT spokes with NON, this
                                    // order lets the latest answered row win in showData.
                                    return lhs.getDate() - rhs.getDate() > 0 ? 1 : (lhs.getDate() - rhs.getDate() == 0 ? 0 : -1);
                                }
                            });
                        }
                        else {
                            Collections.sort(columnData, new Comparator<GraphicColumnData>() {
                                @Override
                                public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                                    return lhs.getNumber() - rhs.getNumber() > 0 ? 1 : (lhs.getNumber() - rhs.getNumber() == 0 ? 0 : -1);
                                }
                            });
                        }
                    } else {
                        if (columnData.get(0).getQuestionType().equals("DT")) {
                            Collections.sort(columnData, new Comparator<GraphicColumnData>() {
                                @Override
                                public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                                    return lhs.getDate() - rhs.getDate() > 0 ? 1 : (lhs.getDate() - rhs.getDate() == 0 ? 0 : -1);
                                }
                            });
                        }
                        else {
                            Collections.sort(columnData, new Comparator<GraphicColumnData>() {
                                @Override
                                public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                                    return lhs.getNumber() - rhs.getNumber() > 0 ? 1 : (lhs.getNumber() - rhs.getNumber() == 0 ? 0 : -1);
                                }
                            });
                        }
                    }
                }

                // Replaces the column's own rows in place, so showData reads them from the column
                // without another query.
                column.getData().clear();
                column.getData().addAll(columnData);
            }
        }

        // With no X values nothing is drawn and mSelectedXData stays null, so setUser will not
        // redraw.
        if (mXData.size() > 0) {
            showData(mXData.get(0));
        } else {
            mLayoutXData.setVisibility(View.GONE);
        }
    }

    private void init()
    {
        mChart = new RadarChart(getContext());
        // Inflated with this view as parent only for layout params. It is attached by hand further
        // down, after the chart has been put into its content frame.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_radar_chart2, DigitalGraphRadarChart2View.this, false);
        FrameLayout chartLayout = view.findViewById(R.id.layout_graph_content);
        chartLayout.addView(mChart, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTvXData = view.findViewById(R.id.tv_xdata);
        mLayoutXData = view.findViewById(R.id.layout_xdata);
        mLayoutXData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogChooseTeam();
            }
        });

        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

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
                // Maps a spoke index to its column title; the modulo keeps any index the axis asks
                // for inside the column list.
                return mColumns.get((int) value % mColumns.size()).getTitle();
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
        // Only the label count, text size and minimum are set here. showData later fixes the top
        // at 100 and forces exactly five labels.
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawLabels(false);
    }

    /**
     * Builds the chooser labels in mXData order, so the tapped index maps straight back to the
     * same X value. DT values show as formatted dates, others as formatted numbers.
     */
    private void showDialogChooseTeam() {
        String[] items = new String[mXData.size()];
        for (int i = 0; i < mXData.size(); i++) {
            GraphicColumnData xData = mXData.get(i);
            if (xData.getQuestionType().equals("DT")) {
                items[i] = Configs.DATE_FORMATTER.format(new Date(xData.getDate()));
            }
            else {
                items[i] = Configs.NUMBER_FORMATTER.format(xData.getValue());
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mSelectedXData = mXData.get(i);
                showData(mSelectedXData);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The X value last drawn; showData sets it and setUser reuses it.
     */
    GraphicColumnData mSelectedXData;
    TextView mTvXData;
    View mLayoutXData;
    /**
     * Recomputes every spoke for xData and the current userId, updates the X label text and
     * replaces the chart data.
     */
    private void showData(GraphicColumnData xData) {
        mSelectedXData = xData;

        if (xData.getQuestionType().equals("DT")) {
            mTvXData.setText(Configs.DATE_FORMATTER.format(new Date(xData.getDate())));
        }
        else {
            mTvXData.setText(Configs.NUMBER_FORMATTER.format(xData.getValue()));
        }

        List<Integer> colors = new ArrayList<Integer>();
        List<RadarEntry> listEntry = new ArrayList<RadarEntry>();

        float maxValue = 1;
        for (GraphicColumn column : mColumns) {
            maxValue = Math.max(column.getRefValue(), maxValue);
            float sum = 0;
            int cnt = 0;

            for (GraphicColumnData data : column.getData()) {
                if (userId == data.getUserId()) {
                    if (xData.getQuestionType().equals("DT")) {
                        // DT rows match by formatted date string, so two timestamps count as the
                        // same X value whenever DATE_FORMATTER renders them the same.
                        if (Configs.DATE_FORMATTER.format(new Date(data.getDate())).equals(Configs.DATE_FORMATTER.format(new Date(xData.getDate())))) {
                            ++cnt;
                            // "NON" keeps the value of the last answered response instead of summing
                            if (column.getAction().equals("NON")) {
                                // A matching row whose response id is not positive still adds to
                                // cnt but leaves sum unchanged.
                                if (0 < data.getResponseId()) {
                                    sum = data.getValue();
                                }
                            }
                            else {
                                sum += data.getValue();
                            }
                        }
                    }
                    else {
                        // Numeric rows match when their number equals the selected X value. With
                        // NON, only the first match in ascending number order is used.
                        if (data.getNumber() == xData.getValue()) {
                            sum += data.getValue();
                            ++cnt;
                            if (column.getAction().equals("NON")) {
                                break;
                            }
                        }
                    }
                }
            }

            // Entries are plotted as a percentage of the column's reference value; the raw value is kept as entry data
            if (column.getAction().equals("SUM")) {
                // For example, a refValue of 50 and a sum of 20 plot at 40 on the 0 to 100 axis,
                // while the label shows 20.
                listEntry.add(new RadarEntry(sum * 100 / column.getRefValue(), sum));
            } else if (column.getAction().equals("AVG")) {
                if (cnt > 0) {
                    float val = sum/cnt;
                    listEntry.add(new RadarEntry(val * 100 / column.getRefValue(), val));
                }
                else {
                    // An AVG spoke with no matching rows plots at zero and carries no data.
                    listEntry.add(new RadarEntry(0));
                }
            } else if (column.getAction().equals("COU")) {
                // The count is stored as a float so that MyValueFormatter finds a Float and prints
                // the count.
                listEntry.add(new RadarEntry(cnt * 100 / column.getRefValue(), (float) cnt));
            } else {
                // NON and any other action plot the sum as a percentage, just like SUM.
                listEntry.add(new RadarEntry(sum * 100 / column.getRefValue(), sum));
            }
        }

        int c = DigitalGraphicColorHelper.getColor(0);
        colors.add(c);

        YAxis yAxis = mChart.getYAxis();
        // Fixes the radial range at 0 to 100, so a spoke equal to its reference value reaches the
        // outer edge.
        yAxis.setAxisMaximum(100);
        yAxis.setLabelCount(5, true);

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

        // With no columns the chart is cleared instead of being given a data set with no entries.
        if (mColumns.size() > 0) {
            mChart.setData(data);
        } else {
            mChart.setData(null);
        }

        mChart.invalidate();
    }

    @Override
    public void setUser(long userId)
    {
        // Redraws for the new user only after an X value has been shown; before that, only the id
        // is stored.
        this.userId = userId;
        if (mSelectedXData != null) {
            showData(mSelectedXData);
        }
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
