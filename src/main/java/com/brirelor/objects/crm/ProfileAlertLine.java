/*
 * Holds one line of an alert, read by Gson from "AlerteLine" and "GraphColumn" keys; only getters
 * and setters act on it.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class ProfileAlertLine {
    @SerializedName("AlerteLineId")
    long id;
    /**
     * alertId is read from the same "AlerteId" key that fills ProfileAlert.id, so lines can be
     * matched to their alert by comparing these two values.
     */
    @SerializedName("AlerteId")
    long alertId;
    @SerializedName("GraphColumnId")
    long graphicColumnId;
    @SerializedName("AlerteLineNbDay")
    int nbDay;
    @SerializedName("AlerteLineAction")
    String action;
    /**
     * Two graph column ids are kept side by side, graphicColumnId from "GraphColumnId" and this
     * one from "GraphColumnIdToCheck"; nbDay is a plain int with no bound checked here.
     */
    @SerializedName("GraphColumnIdToCheck")
    long graphicColumnIdToCheck;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public long getAlertId() {
        return alertId;
    }

    public void setAlertId(long alertId) {
        this.alertId = alertId;
    }

    public long getGraphicColumnId() {
        return graphicColumnId;
    }

    public void setGraphicColumnId(long graphicColumnId) {
        this.graphicColumnId = graphicColumnId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getNbDay() {
        return nbDay;
    }

    public void setNbDay(int nbDay) {
        this.nbDay = nbDay;
    }

    public long getGraphicColumnIdToCheck() {
        return graphicColumnIdToCheck;
    }

    public void setGraphicColumnIdToCheck(long graphicColumnIdToCheck) {
        this.graphicColumnIdToCheck = graphicColumnIdToCheck;
    }
}
