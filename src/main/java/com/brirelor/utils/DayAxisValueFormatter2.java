package com.brirelor.utils;

import com.brirelor.objects.crm.GraphicColumnData;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Date;
import java.util.List;

/**
 * X axis labels of a chart whose points are dates: point i shows the day of columns[i].
 */
public class DayAxisValueFormatter2 implements IAxisValueFormatter {

    private final List<GraphicColumnData> mColumns;

    public DayAxisValueFormatter2(List<GraphicColumnData> columns) {
        mColumns = columns;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index < 0 || index >= mColumns.size()) {
            return "";
        }
        return Configs.DATE_FORMATTER2.format(new Date(mColumns.get(index).getDate()));
    }
}
