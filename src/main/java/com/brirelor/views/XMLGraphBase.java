package com.brirelor.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.XMLGraph;
import com.brirelor.objects.xml.XMLData;

/**
 * Base for a chart of one XML graph over the rows of an XML data set, with page navigation driven
 * from outside.
 */
public abstract class XMLGraphBase extends FrameLayout {
    protected DigitalGroup mGroup;
    protected XMLData mData;
    protected XMLGraph mGraphData;

    public XMLGraphBase(Context context, DigitalGroup group, XMLData data, XMLGraph graph) {
        super(context);
        mGroup = group;
        mData = data;
        mGraphData = graph;
    }

    /**
     * Subclasses tell whether another page exists after or before the current one, so callers can
     * offer navigation.
     */
    public abstract boolean hasNext();

    public abstract boolean hasPrevious();

    /**
     * Page moves are triggered from outside the chart.
     */
    public abstract void showNextPage();

    public abstract void showPreviousPage();
}
