/*
 * Shows a pie chart with one slice per configured column, for a single chosen X value and the
 * current user. The constructor loads the columns, the X values and each column's Y rows, sorting
 * each column's rows by date or by number, then draws the first X value. Tapping the X label opens
 * a list dialog, and the pick redraws the chart; setUser redraws for the same X value. showData
 * reads the column data the constructor filled and records the selection in mSelectedXData, which
 * setUser relies on.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DigitalGraphPieChart2View extends DigitalGraphBase {
    TextView mTvXData;
    View mLayoutXData;
    PieChart mChart;

    /**
     * Columns of the graph; after construction each column's data list holds its Y rows for this
     * group, which showData filters by user and X value.
     */
    List<GraphicColumn> mColumns;
    /**
     * Selectable X values in the order the adapter returns them; the dialog's item index maps
     * directly into this list.
     */
    List<GraphicColumnData> mXData;
    /**
     * X value currently drawn; it stays null when there are no X values, so setUser then does
     * nothing.
     */
    GraphicColumnData mSelectedXData;

    public DigitalGraphPieChart2View(Context context, DigitalGroup mGroup, DigitalGraphic mGraphic, long userId) {
        super(context, mGroup, mGraphic, userId);

        // The views must exist before the data is loaded, because the constructor ends by calling
        // showData or by hiding mLayoutXData.
        init();

        mColumns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGraphic.getGraphId());

        // With no group given, the graphic's own group id is used; the same choice is repeated for
        // the Y rows below.
        mXData = GraphicXDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId());

        // Y rows are loaded only when there is at least one X value; otherwise the columns keep
        // whatever data they already carried.
        if(mXData.size() > 0) {
            for (GraphicColumn mColumn : mColumns) {
                List<GraphicColumnData> item = GraphicYDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphGroupAndColumnId(mGroup == null ? mGraphic.getGroupId() : mGroup.getId(), mGraphic.getGraphId(), mColumn.getColumnId());

                if (item.size() > 0) {
                    if (mXData.size() > 0) {
                        // The first X value's question type sets the sort key for every column: DT
                        // rows go in ascending date order, all others in ascending number order.
                        if (mXData.get(0).getQuestionType().equals("DT")) {
                            Collections.sort(item, new Comparator<GraphicColumnData>() {
                                @Override
                                public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                                    return lhs.getDate() - rhs.getDate() > 0 ? 1 : (lhs.getDate() - rhs.getDate() == 0 ? 0 : -1);
                                }
                            });
                        } else {
                            Collections.sort(item, new Comparator<GraphicColumnData>() {
                                @Override
                                public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                                    return lhs.getNumber() - rhs.getNumber() > 0 ? 1 : (lhs.getNumber() - rhs.getNumber() == 0 ? 0 : -1);
                                }
                            });
                        }
                    } else {
                        if (item.get(0).getQuestionType().equals("DT")) {
                            Collections.sort(item, new Comparator<GraphicColumnData>() {
                                @Override
                                public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                                    return lhs.getDate() - rhs.getDate() > 0 ? 1 : (lhs.getDate() - rhs.getDate() == 0 ? 0 : -1);
                                }
                            });
                        } else {
                            Collections.sort(item, new Comparator<GraphicColumnData>() {
                                @Override
                                public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                                    return lhs.getNumber() - rhs.getNumber() > 0 ? 1 : (lhs.getNumber() - rhs.getNumber() == 0 ? 0 : -1);
                                }
                            });
                        }
                    }
                }

                // The column's data is replaced, not merged, so an empty query result leaves the
                // column with no rows.
                mColumn.getData().clear();
                mColumn.getData().addAll(item);
            }
        }

        // The chart starts on the first X value; with none, the selector is hidden and no chart
        // data is ever set.
        if(mXData.size() > 0) {
            showData(mXData.get(0));
        } else {
            mLayoutXData.setVisibility(View.GONE);
        }
    }


    private void init() {
        mChart = new PieChart(getContext());
        // Inflated without attaching, so the layout params can be given in addView below; the
        // chart sits inside the layout's graph content frame.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_radar_chart2, this, false);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.layout_graph_content);
        content.addView(mChart, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTvXData = (TextView) root.findViewById(R.id.tv_xdata);
        mLayoutXData = root.findViewById(R.id.layout_xdata);
        // Tapping the X value area lets the user pick another X value.
        mLayoutXData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogChooseTeam();
            }
        });

        addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mChart.getDescription().setEnabled(false);

        // enable / disable the legend
        mChart.getLegend().setEnabled(true);

        mChart.setDrawHoleEnabled(false);
        // Slice labels are off, so column titles appear only in the enabled legend.
        mChart.setDrawEntryLabels(false);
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

    private void showDialogChooseTeam() {
        // Labels are built in the same order as mXData, so the tapped index selects the matching
        // entry. DT values are shown as dates from their millisecond timestamp, and all others go
        // through the number formatter.
        String[] index = new String[mXData.size()];
        for(int i=0; i<mXData.size(); i++) {
            GraphicColumnData item = mXData.get(i);
            if (item.getQuestionType().equals("DT")) {
                index[i] = Configs.DATE_FORMATTER.format(new Date(item.getDate()));
            } else {
                index[i] = Configs.NUMBER_FORMATTER.format(item.getValue());
            }
        }
        final AlertDialog d = new AlertDialog.Builder(getContext())
                .setItems(index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedXData = mXData.get(which);
                        showData(mSelectedXData);
                    }
                }).create();
        d.show();
    }


    /**
     * Rebuilds the pie for one X value: each column adds exactly one slice and one color, computed
     * from the current user's rows that match that X value.
     */
    private void showData(GraphicColumnData item) {
        mSelectedXData = item;
        // The label is formatted the same way as in the chooser list.
        if (mSelectedXData.getQuestionType().equals("DT")) {
            mTvXData.setText(Configs.DATE_FORMATTER.format(new Date(mSelectedXData.getDate())));
        } else {
            mTvXData.setText(Configs.NUMBER_FORMATTER.format(mSelectedXData.getValue()));
        }

        List<PieEntry> yVals1 = new ArrayList<>();
        float maxValue = 1;
        ArrayList<Integer> colors = new ArrayList<>();
        // k counts columns from 0, so the color index follows the column order and lines up with
        // the slice list.
        int k=-1;

        for (GraphicColumn column : mColumns) {

            int numData = 0;
            float sum = 0;
            maxValue = Math.max(column.getRefValue(), maxValue);
            // Rows of other users are skipped. A DT selection matches rows by date; any other
            // selection compares the row's number with the selected value.
            for (GraphicColumnData mdata : column.getData()) {
                if(userId == mdata.getUserId()) {
                    if (mSelectedXData.getQuestionType().equals("DT")) {
                        if (mdata.getDate() == mSelectedXData.getDate()) {
                            numData++;
                            // For a NON column the sum is overwritten, not added, so the value of
                            // the last matching row with a positive response id wins; a matching
                            // row without one still raises the count.
                            if (column.getAction().equals("NON")) {
                                if (0 < mdata.getResponseId()) {
                                    sum = mdata.getValue();
                                }
                            } else {
                                sum += mdata.getValue();
                            }
                        }
                    } else if(mdata.getNumber() == mSelectedXData.getValue()){
                        sum += mdata.getValue();
                        numData++;

                        // a plain column takes only its first matching value
                        if (column.getAction().equals("NON")) {
                            break;
                        }
                    }
                }
            }

            k++;
            colors.add(DigitalGraphicColorHelper.getColor(k));
            // SUM uses the total, COU the match count and AVG the mean, e.g. values 4 and 6 give
            // 10 / 2 = 5; NON and any other action fall through to the plain sum.
            if (column.getAction().equals("SUM")) {
                yVals1.add(new PieEntry(sum, column.getTitle()));
            } else if (column.getAction().equals("AVG")) {
                if (numData > 0) {
                    sum /= numData;
                    yVals1.add(new PieEntry(sum, column.getTitle()));
                } else {
                    // An AVG column without matches still gets a zero slice, though with no title,
                    // so the color list stays aligned.
                    yVals1.add(new PieEntry(0));
                }
            } else if (column.getAction().equals("COU")) {
                yVals1.add(new PieEntry(numData, column.getTitle()));
            } else {
                yVals1.add(new PieEntry(sum, column.getTitle()));
            }
        }


        PieData data = new PieData();
        PieDataSet dataSet = new PieDataSet(yVals1, mGraphic.getQuestTitle());
        dataSet.setColors(colors);
        data.addDataSet(dataSet);
        dataSet.setValueTextSize(12f);

        dataSet.setSliceSpace(1f);
        // With no selection shift, a tapped slice does not pop out.
        dataSet.setSelectionShift(0f);
        dataSet.setValueFormatter(new MyValueFormatter());

        // Without columns the chart is cleared by setting null data rather than by drawing an
        // empty data set.
        if (mColumns.size() > 0) {
            mChart.setData(data);
        } else {
            mChart.setData(null);
        }

        mChart.invalidate();
    }

    @Override
    public void setUser(long userId) {
        this.userId = userId;
        if(mSelectedXData != null)
            showData(mSelectedXData);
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
     * Formats slice values. Values below 1, or any value when the graph's own action is AVG, get
     * one decimal (0.4 gives "0.4"); otherwise the value is floored and grouped (12345.7 gives
     * "12,345" in an English locale).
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
