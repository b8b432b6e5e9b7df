package com.brirelor.views;

import android.content.Context;

import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;

/**
 * The second pie chart of views.groupv2 for a first digital group.
 */
public class DigitalGraphPieChart2View extends DelegateGraphView {

    public DigitalGraphPieChart2View(Context context, DigitalGroup group, DigitalGraphic graphic, long userId) {
        super(context, group, graphic, userId,
                new com.brirelor.views.groupv2.DigitalGraphPieChart2View(context, toGroupV2(group), graphic, userId));
    }
}
