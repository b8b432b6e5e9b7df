/*
 * Holds one zone record that Gson fills from "Zone" and "Ouvrage" keys, linked to a structure item
 * through structItemId. The four boolean flags are read and set independently, and nothing in this
 * class ties them together. status and notifyCount are plain ints that only their setters change.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OvourageZone implements Serializable {
    @SerializedName("ZoneId")
    long id;

    @SerializedName("OuvrageId")
    long ovourageId;
    @SerializedName("StructItemId")
    long structItemId;
    String structName;
    @SerializedName("ZoneName")
    String name;

    @SerializedName("OuvrageIsAsk")
    boolean isAsk;
    @SerializedName("OuvrageIsValidate")
    boolean isValidate;
    @SerializedName("OuvrageIsView")
    boolean isView;
    @SerializedName("OuvrageIsClose")
    boolean isClose;

    @SerializedName("ZoneComment")
    String comment;
    /**
     * endDate takes the "ZoneDateEstimated" value as a raw long, while beginDate is read only
     * under its own field name and stays 0 unless set.
     */
    @SerializedName("ZoneDateEstimated")
    long endDate;

    long beginDate;
    String picture;
    int status;
    int notifyCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOvourageId() {
        return ovourageId;
    }

    public void setOvourageId(long ovourageId) {
        this.ovourageId = ovourageId;
    }

    public long getStructItemId() {
        return structItemId;
    }

    public void setStructItemId(long structItemId) {
        this.structItemId = structItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAsk() {
        return isAsk;
    }

    public void setAsk(boolean ask) {
        isAsk = ask;
    }

    public boolean isValidate() {
        return isValidate;
    }

    public void setValidate(boolean validate) {
        isValidate = validate;
    }

    public boolean isView() {
        return isView;
    }

    public void setView(boolean view) {
        isView = view;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }

    public String getStructName() {
        return structName;
    }

    public void setStructName(String structName) {
        this.structName = structName;
    }
}
