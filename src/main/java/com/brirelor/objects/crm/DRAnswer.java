/*
 * Holds one answer value together with its column naming, default, percent, trigger flag and lower
 * and upper limits, as Gson reads it from JSON or as built by the five-argument constructor. Its
 * min and max setters are overloaded by argument type, and that type decides whether a bound or
 * its flag is written.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class DRAnswer {
    /**
     * refId has no SerializedName; setRefId fills it.
     */
    long refId;

    @SerializedName("OuvrageFormQuestId")
    long questId;
    @SerializedName("ResponseQuestId")
    long responseQuestId;

    public long getResponseQuestId() {
        return responseQuestId;
    }

    /**
     * The parameter named formId is stored into responseQuestId.
     */
    public void setResponseQuestId(long formId) {
        this.responseQuestId = formId;
    }

    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questionId) {
        this.questId = questionId;
    }

    @SerializedName("ResponseId")
    long savedFormId;
    @SerializedName("RefColumnName")
    String columnName;
    @SerializedName("ResponseTitle")
    String columnDisplayName;
    @SerializedName("ResponseResponse")
    String value;
    @SerializedName("ResponseDefault")
    String defaultValue;
    @SerializedName("ResponsePercent")
    double percent;
    @SerializedName("ResponseIsTrigger")
    boolean isTrigger;
    @SerializedName("ResponseLimitInf")
    double min;
    @SerializedName("ResponseLimitSup")
    double max;
    @SerializedName("ResponseColumnIsLimitInf")
    boolean isMin;
    @SerializedName("ResponseColumnIsLimitSup")
    boolean isMax;

    /**
     * Builds an answer without ids or limits; the int percent is widened to double, so 40 is
     * stored as 40.0, and isTrigger is set to false explicitly.
     */
    public DRAnswer(String columnName, String columnDisplayName, String value, String defaultValue, int percent) {
        this.columnName = columnName;
        this.columnDisplayName = columnDisplayName;
        this.value = value;
        this.defaultValue = defaultValue;
        this.percent = percent;
        isTrigger = false;
    }

    /**
     * No-argument constructor, which Gson uses when it creates instances from JSON.
     */
    public DRAnswer() {
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public boolean isTrigger() {
        return isTrigger;
    }

    public void setTrigger(boolean trigger) {
        isTrigger = trigger;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public String getColumnDisplayName() {
        return columnDisplayName;
    }

    public void setColumnDisplayName(String columnDisplayName) {
        this.columnDisplayName = columnDisplayName;
    }

    public long getSavedFormId() {
        return savedFormId;
    }

    public void setSavedFormId(long savedFormId) {
        this.savedFormId = savedFormId;
    }

    public double getMin() {
        return min;
    }

    /**
     * setMin(double) writes the bound min, while setMin(boolean) below writes the flag isMin; an
     * int argument such as setMin(5) widens to double and sets the bound to 5.0.
     */
    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public boolean isMin() {
        return isMin;
    }

    public void setMin(boolean min) {
        isMin = min;
    }

    public boolean isMax() {
        return isMax;
    }

    /**
     * Sets the isMax flag; setMax(double) above sets the upper bound instead.
     */
    public void setMax(boolean max) {
        isMax = max;
    }
}
