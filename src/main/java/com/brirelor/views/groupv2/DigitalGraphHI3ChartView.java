/*
 * Shows a chart by placing another chart view of the same simple name inside itself. The group
 * entity is reduced to a group object carrying only its id. Page navigation and user changes are
 * forwarded to the inner chart.
 */
package com.brirelor.views.groupv2;

import android.content.Context;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup;
import com.brirelor.objects.crm.DigitalGraphic;

/**
 * Chart of the HI3 graphics of a group: the stacked histogram of views.DigitalGraphHI3ChartView,
 * which reads the same tables by group id.
 */
public class DigitalGraphHI3ChartView extends DigitalGraphBase {
    private final com.brirelor.views.DigitalGraphHI3ChartView mGraph;

    public DigitalGraphHI3ChartView(Context context, DigitalGroup group, DigitalGraphic graphic, long userId) {
        super(context, group, graphic, userId);
        // A null group reaches the inner chart as null. Otherwise only the id is copied, so the
        // inner chart gets no other field of the entity.
        com.brirelor.objects.crm.DigitalGroup first = null;
        if (group != null) {
            first = new com.brirelor.objects.crm.DigitalGroup();
            first.setId(group.getId());
        }
        mGraph = new com.brirelor.views.DigitalGraphHI3ChartView(context, first, graphic, userId);
        addView(mGraph, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setUser(long userId) {
        // The user is kept in the base field and passed on, so both layers hold the same id.
        this.userId = userId;
        mGraph.setUser(userId);
    }

    @Override
    public boolean hasNext() {
        return mGraph.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return mGraph.hasPrevious();
    }

    @Override
    public void showNextPage() {
        mGraph.showNextPage();
    }

    @Override
    public void showPreviousPage() {
        mGraph.showPreviousPage();
    }
}
