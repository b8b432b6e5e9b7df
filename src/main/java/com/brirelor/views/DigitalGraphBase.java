/*
 * Common base for chart views that draw one graphic of a group for a given user inside a frame
 * layout. It keeps those three values for subclasses and leaves user switching and page navigation
 * to them.
 */
package com.brirelor.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;

public abstract class DigitalGraphBase extends FrameLayout {
    protected DigitalGroup mGroup;
    protected DigitalGraphic mGraphic;
    protected long userId;

    public DigitalGraphBase(Context context, DigitalGroup digitalGroup, DigitalGraphic digitalGraphic, long userId) {
        super(context);

        this.mGraphic = digitalGraphic;
        this.mGroup = digitalGroup;
        this.userId=userId;
    }

    //Charts History
    public abstract void setUser(long userId);
    public abstract boolean hasNext();
    public abstract boolean hasPrevious();
    public abstract void showNextPage();
    public abstract void showPreviousPage();

    /**
     * The default mapping returns the x value unchanged; subclasses may override it.
     */
    protected long getYValue(long xValue){
        return xValue;
    }

}
