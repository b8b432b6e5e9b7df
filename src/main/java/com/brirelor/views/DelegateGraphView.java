package com.brirelor.views;

import android.content.Context;

import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;

/**
 * A chart of the first digital groups drawn by its twin in views.groupv2, which reads the same
 * tables by group id.
 */
abstract class DelegateGraphView extends DigitalGraphBase {
    private final com.brirelor.views.groupv2.DigitalGraphBase mGraph;

    DelegateGraphView(Context context, DigitalGroup group, DigitalGraphic graphic, long userId,
                      com.brirelor.views.groupv2.DigitalGraphBase graph) {
        super(context, group, graphic, userId);
        mGraph = graph;
        addView(graph, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    static com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup toGroupV2(DigitalGroup group) {
        if (group == null) return null;
        com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup groupV2 = new com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup();
        groupV2.setId((int) group.getId());
        return groupV2;
    }

    @Override
    public void setUser(long userId) {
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
