package com.brirelor.views;

import android.content.Context;

import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;

/**
 * Chart of the HI3 graphics: the stacked histogram of DigitalGraphHistory2ChartView.
 */
public class DigitalGraphHI3ChartView extends DigitalGraphHistory2ChartView {

    public DigitalGraphHI3ChartView(Context context, DigitalGroup group, DigitalGraphic graphic, long userId) {
        super(context, group, graphic, userId);
    }
}
