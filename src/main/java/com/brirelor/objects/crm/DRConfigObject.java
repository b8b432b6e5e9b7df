/*
 * Describes one column configuration as Gson reads it from JSON: its id, refId, name, display
 * name, order and type, a set of boolean role flags, and three limit slots (percent, lower, upper)
 * that each pair a long id with a String value. Besides the JSON fields it holds min and max
 * doubles and an optional link to another DRConfigObject, all filled through setters. It contains
 * no logic; every member is a getter or a setter.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class DRConfigObject {

    @SerializedName("RefColumnId")
    long columnId;
    @SerializedName("RefId")
    long refId;
    @SerializedName("RefColumnName")
    String columnName;
    @SerializedName("RefColumnOrder")
    long columnOrder;
    /**
     * Each boolean flag from here on stays false when its key is absent from the JSON, since Gson
     * leaves unset primitives at their default.
     */
    @SerializedName("RefColumnIsTitle")
    boolean isTitle;
    @SerializedName("RefColumnIsList")
    boolean isList;
    @SerializedName("RefColumnIsCard")
    boolean isCard;
    @SerializedName("RefColumnIsField")
    boolean isField;
    @SerializedName("RefColumnIsPercent")
    boolean isPercent;
    @SerializedName("RefColumnNameDisplay")
    String displayName;
    @SerializedName("RefColumnIsTrigger")
    boolean isTrigger;
    @SerializedName("RefColumnIsAlert")
    boolean isAlert;
    @SerializedName("RefColumnIsFilter")
    boolean isFilter;
    /**
     * The one field typed as this class itself, with no SerializedName; it lets a column point at
     * another column object, and stays null until setRefColumn is called or a matching JSON key is
     * present.
     */
    DRConfigObject refColumn;
    @SerializedName("RefColumnIsLimitInf")
    boolean isLimitInf;
    @SerializedName("RefColumnIsLimitSup")
    boolean isLimitSup;
    /**
     * The type is kept as free text; nothing here checks it against a fixed set of values.
     */
    @SerializedName("RefColumnType")
    String type;
    /**
     * Each of the three limits arrives as an id plus a String value, e.g. RefColumnLimitInfId and
     * RefColumnLimitInfValue; the value stays text and is not parsed to a number here.
     */
    @SerializedName("RefColumnLimitPercentId")
    long limitPercentId;
    @SerializedName("RefColumnLimitPercentValue")
    String limitPercentValue;
    @SerializedName("RefColumnLimitInfId")
    long limitInfId;
    @SerializedName("RefColumnLimitInfValue")
    String limitInfValue;
    @SerializedName("RefColumnLimitSupId")
    long limitSupId;
    @SerializedName("RefColumnLimitSupValue")
    String limitSupValue;
    /**
     * value0 and value1 are two plain String slots read from RefColumnValue0 and RefColumnValue1,
     * with no further meaning given by this class.
     */
    @SerializedName("RefColumnValue0")
    String value0;
    @SerializedName("RefColumnValue1")
    String value1;
    @SerializedName("RefColumnIsLink")
    boolean isLink;
    /**
     * min and max are doubles with no SerializedName, separate from the String limit values above;
     * nothing in this class derives them from those strings.
     */
    double min;
    double max;
    @SerializedName("RefColumnIsLinkData")
    boolean isLinkData;

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public long getColumnOrder() {
        return columnOrder;
    }

    public void setColumnOrder(long columnOrder) {
        this.columnOrder = columnOrder;
    }

    /**
     * Boolean getters keep the is prefix while setters drop it, so the flag isTitle is written
     * with setTitle; the same pattern holds for every flag in this class.
     */
    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public boolean isList() {
        return isList;
    }

    public void setList(boolean list) {
        isList = list;
    }

    public boolean isCard() {
        return isCard;
    }

    public void setCard(boolean card) {
        isCard = card;
    }

    public boolean isField() {
        return isField;
    }

    public void setField(boolean field) {
        isField = field;
    }

    public boolean isPercent() {
        return isPercent;
    }

    public void setPercent(boolean percent) {
        isPercent = percent;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isTrigger() {
        return isTrigger;
    }

    public void setTrigger(boolean trigger) {
        isTrigger = trigger;
    }

    public boolean isAlert() {
        return isAlert;
    }

    public void setAlert(boolean alert) {
        isAlert = alert;
    }

    public boolean isFilter() {
        return isFilter;
    }

    public void setFilter(boolean filter) {
        isFilter = filter;
    }

    public DRConfigObject getRefColumn() {
        return refColumn;
    }

    /**
     * Stores the reference as given; the linked object is shared, not copied, so later changes to
     * it show through getRefColumn.
     */
    public void setRefColumn(DRConfigObject refColumn) {
        this.refColumn = refColumn;
    }

    public boolean isLimitInf() {
        return isLimitInf;
    }

    public void setLimitInf(boolean limitInf) {
        isLimitInf = limitInf;
    }

    public boolean isLimitSup() {
        return isLimitSup;
    }

    public void setLimitSup(boolean limitSup) {
        isLimitSup = limitSup;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getLimitPercentId() {
        return limitPercentId;
    }

    public void setLimitPercentId(long limitPercentId) {
        this.limitPercentId = limitPercentId;
    }

    public String getLimitPercentValue() {
        return limitPercentValue;
    }

    public void setLimitPercentValue(String limitPercentValue) {
        this.limitPercentValue = limitPercentValue;
    }

    public long getLimitInfId() {
        return limitInfId;
    }

    public void setLimitInfId(long limitInfId) {
        this.limitInfId = limitInfId;
    }

    public String getLimitInfValue() {
        return limitInfValue;
    }

    public void setLimitInfValue(String limitInfValue) {
        this.limitInfValue = limitInfValue;
    }

    public long getLimitSupId() {
        return limitSupId;
    }

    public void setLimitSupId(long limitSupId) {
        this.limitSupId = limitSupId;
    }

    public String getLimitSupValue() {
        return limitSupValue;
    }

    public void setLimitSupValue(String limitSupValue) {
        this.limitSupValue = limitSupValue;
    }

    public String getValue0() {
        return value0;
    }

    public void setValue0(String value0) {
        this.value0 = value0;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setLink(boolean link) {
        isLink = link;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public boolean isLinkData() {
        return isLinkData;
    }

    public void setLinkData(boolean linkData) {
        isLinkData = linkData;
    }
}
