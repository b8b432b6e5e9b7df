package com.brirelor.utils;

import com.brirelor.objects.crm.GraphicColumnData;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X axis labels of a chart whose points are numbers: point i shows the value of columns[i].
 */
public class NumberAxisValueFormatter2 implements IAxisValueFormatter {

    private final List<GraphicColumnData> mColumns;

    public NumberAxisValueFormatter2(List<GraphicColumnData> columns) {
        mColumns = columns;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index < 0 || index >= mColumns.size()) {
            return "";
        }
        return Configs.NUMBER_FORMATTER.format(mColumns.get(index).getValue());
    }
}
