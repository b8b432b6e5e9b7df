/*
 * Base FrameLayout for the group graph views: it holds the graph definition, the optional group
 * and the user id whose rows subclasses chart, and declares the user switch and paging methods
 * each subclass must provide.
 */
package com.brirelor.views.groupv2;

import android.content.Context;
import android.widget.FrameLayout;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup;
import com.brirelor.objects.crm.DigitalGraphic;

public abstract class DigitalGraphBase extends FrameLayout {

    protected DigitalGraphic mGraphic;
    protected DigitalGroup mGroup;
    protected long userId;

    public DigitalGraphBase(Context context, DigitalGroup mGroup, DigitalGraphic mGraphic, long userId) {
        super(context);
        this.mGraphic = mGraphic;
        this.mGroup = mGroup;
        this.userId = userId;
    }

    public abstract void setUser(long userId);
    public abstract boolean hasNext();

    public abstract boolean hasPrevious();

    public abstract void showNextPage();

    public abstract void showPreviousPage();

    /**
     * Returns its argument unchanged unless a subclass overrides it.
     */
    protected long getYValue(long i) {
        return i;
    }
}
