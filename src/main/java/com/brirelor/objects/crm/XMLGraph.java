/*
 * Holds one graph's settings together with its list of XMLGraphData points, all set through
 * setters. Unlike its neighbours, it carries no @SerializedName keys.
 */
package com.brirelor.objects.crm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XMLGraph implements Serializable {
    /**
     * The list starts empty and has no setter. getData hands out this same list, so whatever a
     * caller adds to it becomes part of the graph.
     */
    private List<XMLGraphData> data = new ArrayList<>();
    private String id;
    private String name;
    private boolean activated;
    private boolean chart;
    private String defaultDisplay;
    private int nbDisplay;
    private boolean tab;
    private String type;
    private String xColumn;
    private String xTreatment;

    public List<XMLGraphData> getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setChart(boolean chart) {
        this.chart = chart;
    }

    public void setDefaultDisplay(String defaultDisplay) {
        this.defaultDisplay = defaultDisplay;
    }

    public void setNbDisplay(int nbDisplay) {
        this.nbDisplay = nbDisplay;
    }

    public void setTab(boolean tab) {
        this.tab = tab;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setxColumn(String xColumn) {
        this.xColumn = xColumn;
    }

    public String getxColumn() {
        return xColumn;
    }

    public void setxTreatment(String xTreatment) {
        this.xTreatment = xTreatment;
    }

    public String getxTreatment() {
        return xTreatment;
    }
}
