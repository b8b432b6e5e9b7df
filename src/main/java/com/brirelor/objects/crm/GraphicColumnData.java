/*
 * One data point of a graph, read by Gson from several JSON shapes: alternate keys fold Column1,
 * xvalue and yvalue into value, and OuvrageFormRespText and xlabel into text, beside ids for
 * graph, column, group, question, response and user. The copy constructor duplicates a point field
 * by field so the copy can change without touching the source.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class GraphicColumnData {
    @SerializedName("OuvrageFormRespDate")
    private long date;
    @SerializedName("number")
    private float number;
    @SerializedName("questiontype")
    private String questionType;
    @SerializedName("ResponseId")
    private long responseId;
    @SerializedName("AnnuaireId")
    private long userId;
    /**
     * Only one float is kept: if a JSON object carries more than one of Column1, xvalue and
     * yvalue, Gson stores whichever it reads last, and serialization writes Column1.
     */
    @SerializedName(value = "Column1", alternate = {"xvalue", "yvalue"})
    private float value;
    @SerializedName("GraphColumnId")
    private long columnId;
    @SerializedName("GraphId")
    private long graphId;
    @SerializedName("GroupeId")
    private long groupId;
    @SerializedName("ylabel")
    private String label;
    @SerializedName("GraphXQuestId")
    private long questId;
    /**
     * Serialization writes this back as OuvrageFormRespText even when it was read from xlabel.
     */
    @SerializedName(value = "OuvrageFormRespText", alternate = {"xlabel"})
    private String text;

    /**
     * Needed because the copy constructor below removes the implicit no-argument one; Gson uses it
     * when present, as do callers that build an empty point.
     */
    public GraphicColumnData() {
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public long getColumnId() {
        return columnId;
    }

    public void setGraphId(long graphId) {
        this.graphId = graphId;
    }

    public long getGraphId() {
        return graphId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }

    public long getQuestId() {
        return questId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Copies every field of source, or leaves the defaults when source is null.
     */
    public GraphicColumnData(GraphicColumnData source) {
        // A null source returns early, giving zeros and null strings just as the no-argument
        // constructor does.
        if (source == null) return;
        // Every field is a primitive or an immutable String, so this plain copy shares nothing
        // mutable; a new field needs its own line here or copies drop it.
        date = source.date;
        number = source.number;
        questionType = source.questionType;
        responseId = source.responseId;
        userId = source.userId;
        value = source.value;
        columnId = source.columnId;
        graphId = source.graphId;
        groupId = source.groupId;
        label = source.label;
        questId = source.questId;
        text = source.text;
    }
}
