/*
 * Describes one column of a graph: ids for the column, the graph and the Y question, a value and a
 * reference value, an action, two titles and a type, all read through Gson. Its data points sit in
 * a list that starts empty and is filled through the list returned by getData. formColor is a
 * separate int that only callers set. The class is not Serializable.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphicColumn {

    @SerializedName("GraphColumnId")
    long columnId;

    @SerializedName("GraphId")
    long graphId;

    /**
     * Gson reads the value from either "GraphColumnValue1" or "GraphColumnValue", and always
     * writes it back as "GraphColumnValue1".
     */
    @SerializedName(alternate = "GraphColumnValue", value = "GraphColumnValue1")
    float columnValue;

    @SerializedName("GraphYQuestId")
    long questId;

    @SerializedName("GraphAction")
    String action;

    @SerializedName("OuvrageFormQuestTitle")
    String questTitle;

    @SerializedName("GraphColumnTitle")
    String title;

    /**
     * refValue is a float like columnValue, so both keep only about seven significant digits of
     * what the JSON sends.
     */
    @SerializedName("GraphYRefValue")
    float refValue;

    @SerializedName("GraphColumnType")
    String type;

    /**
     * mData has no SerializedName, so Gson would fill it from an "mData" key; getData hands out
     * this same list, not a copy.
     */
    List<GraphicColumnData> mData = new ArrayList<>();

    /**
     * formColor is private and has no annotation, but Gson still maps private fields, in this case
     * under the key "formColor".
     */
    private int formColor;

    public int getFormColor() {
        return formColor;
    }

    public void setFormColor(int formColor) {
        this.formColor = formColor;
    }

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public long getGraphId() {
        return graphId;
    }

    public void setGraphId(long graphId) {
        this.graphId = graphId;
    }

    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getQuestTitle() {
        return questTitle;
    }

    public void setQuestTitle(String questTitle) {
        this.questTitle = questTitle;
    }

    public List<GraphicColumnData> getData() {
        return mData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getRefValue() {
        return refValue;
    }

    public void setRefValue(float refValue) {
        this.refValue = refValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getColumnValue() {
        return columnValue;
    }

    public void setColumnValue(float columnValue) {
        this.columnValue = columnValue;
    }
}
