/*
 * Carries one time-sheet entry as Gson reads it from JSON under the server's key names, exposing
 * each field through a getter and setter with no logic between them. Every numeric field is
 * primitive, so a key missing from the payload leaves 0, or 0.0 for duration, never null.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeSheet implements Serializable {
    /**
     * Gson matches the quoted keys exactly, and most differ from the Java names. For example,
     * comment is read from ProjetTimeComment and timeId from ProjetTimeId.
     */
    @SerializedName("CatId")
    private long catId;
    @SerializedName("CatName")
    private String catName;
    @SerializedName("ProjetTimeComment")
    private String comment;
    @SerializedName("CompanyNom")
    private String companyName;
    /**
     * The duration is kept as the float the server sent. No rounding or unit conversion happens in
     * this class.
     */
    @SerializedName("ProjetTimeDuration")
    private float duration;
    @SerializedName("OuvrageFormId")
    private long formId;
    @SerializedName("GroupeId")
    private long groupId;
    @SerializedName("GroupeName")
    private String groupName;
    /**
     * This date is a primitive long, unlike the boxed dates in Task. When the key is absent or its
     * value is JSON null, Gson leaves the field at 0.
     */
    @SerializedName("ProjetTimeDate")
    private long projectDate;
    @SerializedName("ProjetId")
    private long projectId;
    @SerializedName("ProjetName")
    private String projectName;
    @SerializedName("ResponseId")
    private long responseId;
    @SerializedName("ProjetTimeId")
    private long timeId;
    /**
     * The user's id and name come from the Annuaire keys, the same keys that fill Task's team
     * fields.
     */
    @SerializedName("AnnuaireId")
    private long userId;
    @SerializedName("AnnuaireName")
    private String userName;

    public long getCatId() {
        return catId;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getProjectDate() {
        return projectDate;
    }

    public void setProjectDate(long projectDate) {
        this.projectDate = projectDate;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public long getTimeId() {
        return timeId;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
