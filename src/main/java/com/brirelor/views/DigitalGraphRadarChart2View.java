package com.brirelor.views;

import android.content.Context;

import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;

/**
 * The second radar chart of views.groupv2 for a first digital group.
 */
public class DigitalGraphRadarChart2View extends DelegateGraphView {

    public DigitalGraphRadarChart2View(Context context, DigitalGroup group, DigitalGraphic graphic, long userId) {
        super(context, group, graphic, userId,
                new com.brirelor.views.groupv2.DigitalGraphRadarChart2View(context, toGroupV2(group), graphic, userId));
    }
}
