/*
 * Represents one member entry that Gson can read from several JSON shapes, because alternate keys
 * let ovourageId, id and name come from group, directory or client records. Most members are plain
 * getters and setters. toString is the only logic: it returns either the name or an
 * id:time:absence string, chosen by isShowName, which only the one-argument constructor and
 * setShowName change.
 */
package com.brirelor.objects.crm;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class OvourageTeam implements Serializable {
    /**
     * Gson reads ovourageId from "OuvrageId" or "GroupeId" and writes it back only as "OuvrageId";
     * id and name below work the same way with their own alternates.
     */
    @SerializedName(alternate = "GroupeId", value = "OuvrageId")
    long ovourageId;

    @SerializedName(alternate = {"AnnuaireId", "ClientId"}, value = "id")
    long id;
    @SerializedName(alternate = {"AnnuaireName", "ClientName"}, value = "name")
    String name;
    @SerializedName("company")
    String company;
    @SerializedName("email")
    String email;
    @SerializedName("tel")
    String tel;
    @SerializedName("mobile")
    String mobile;
    @SerializedName("fonction")
    String function;
    @SerializedName("usertype")
    String userType;
    String time;
    private boolean isShowName;
    boolean isAbsent;
    boolean hasNotify;
    @SerializedName("AnnuairePhoto")
    String picture;

    /**
     * alertLevel is public and also has a getter and setter, so other code can change it either
     * way.
     */
    public int alertLevel;

    @SerializedName("OuvrageFormId")
    long formId;
    @SerializedName("ResponsePereId")
    long responseId;

    @SerializedName("AnnuaireQrcode")
    String qrcode;

    @SerializedName("GroupeProfile")
    String groupeProfile;

    @SerializedName("MessageId")
    private int messageId;

    private boolean isChecked;

    /**
     * readDate is kept as the raw long read from "MessageReadDate"; this class applies no unit to
     * it.
     */
    @SerializedName("MessageReadDate")
    long readDate;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    /**
     * Leaves isShowName false, so toString gives the id:time:absence form.
     */
    public OvourageTeam() {
    }

    public OvourageTeam(boolean isShowName) {
        this.isShowName = isShowName;
    }

    public boolean isShowName() {
        return isShowName;
    }

    public void setShowName(boolean showName) {
        isShowName = showName;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public long getOvourageId() {
        return ovourageId;
    }

    public void setOvourageId(long ovourageId) {
        this.ovourageId = ovourageId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isAbsent() {
        return isAbsent;
    }

    public void setAbsent(boolean absent) {
        isAbsent = absent;
    }



    @NotNull
    @Override
    public String toString() {
        // With isShowName true, the result is the name, or "" when the name is null or empty.
        // Otherwise it joins id, time and isAbsent with colons: id 42, time "08:30" and not absent
        // give "42:08:30:false", and a null time prints as "null".
        return isShowName? TextUtils.isEmpty(name)?"":name:id+":"+time+":"+isAbsent;
    }

    public boolean isHasNotify() {
        return hasNotify;
    }

    public void setHasNotify(boolean hasNotify) {
        this.hasNotify = hasNotify;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getAlertLevel() {
        return alertLevel;
    }

    public void setAlertLevel(int alertLevel) {
        this.alertLevel = alertLevel;
    }

    public long getReadDate() {
        return readDate;
    }

    public void setReadDate(long readDate) {
        this.readDate = readDate;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getGroupeProfile() {
        return groupeProfile;
    }

    public void setGroupeProfile(String groupeProfile) {
        this.groupeProfile = groupeProfile;
    }
}
