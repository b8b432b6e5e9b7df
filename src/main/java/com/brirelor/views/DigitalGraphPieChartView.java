package com.brirelor.views;

import android.content.Context;

import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;

/**
 * The pie chart of views.groupv2 for a first digital group.
 */
public class DigitalGraphPieChartView extends DelegateGraphView {

    public DigitalGraphPieChartView(Context context, DigitalGroup group, DigitalGraphic graphic, long userId) {
        super(context, group, graphic, userId,
                new com.brirelor.views.groupv2.DigitalGraphPieChartView(context, toGroupV2(group), graphic, userId));
    }
}
