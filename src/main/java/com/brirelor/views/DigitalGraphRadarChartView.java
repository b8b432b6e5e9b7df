package com.brirelor.views;

import android.content.Context;

import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;

/**
 * The radar chart of views.groupv2 for a first digital group.
 */
public class DigitalGraphRadarChartView extends DelegateGraphView {

    public DigitalGraphRadarChartView(Context context, DigitalGroup group, DigitalGraphic graphic, long userId) {
        super(context, group, graphic, userId,
                new com.brirelor.views.groupv2.DigitalGraphRadarChartView(context, toGroupV2(group), graphic, userId));
    }
}
