/*
 * Holds one quote of a project as Gson reads it from JSON, with each @SerializedName giving the
 * key for its field. Amounts, conditions and the currency abbreviation stay as text. Missing keys
 * leave primitive fields at 0 and object fields null.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class ProjectQuote {
    @SerializedName("FactureCategorieName")
    private String categoryName;
    @SerializedName("DevisCondition")
    private String condition;
    /**
     * The contact's name comes from the lowercase key "thecontact", unlike the capitalised keys
     * around it, so the annotation must keep that exact spelling.
     */
    @SerializedName("thecontact")
    private String contactName;
    @SerializedName("CreatorName")
    private String creatorName;
    @SerializedName("DevisId")
    private long id;
    private String languageName;
    @SerializedName("DeviseSigle")
    private String moneyUnit;
    @SerializedName("DevisConditionPay")
    private String payCondition;
    @SerializedName("DevisReference")
    private String reference;
    /**
     * sendDate and validateDate are boxed Long, so a missing or null key leaves them null rather
     * than 0. Assigning getSendDate() or getValidateDate() to a long then throws
     * NullPointerException, so callers must check for null first.
     */
    @SerializedName("DevisDateSend")
    private Long sendDate;
    /**
     * status is an int code taken from DevisStatut and is 0 when that key is absent.
     */
    @SerializedName("DevisStatut")
    private int status;
    /**
     * totalHT and totalTTC stay as received text; parsing them is left to the caller.
     */
    @SerializedName("DevisTotalHT")
    private String totalHT;
    @SerializedName("DevisTotalTTC")
    private String totalTTC;
    @SerializedName("DevisDateEmission")
    private Long validateDate;
    @SerializedName("ProjetId")
    private long projectId;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getMoneyUnit() {
        return moneyUnit;
    }

    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }

    public String getPayCondition() {
        return payCondition;
    }

    public void setPayCondition(String payCondition) {
        this.payCondition = payCondition;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public Long getSendDate() {
        return sendDate;
    }

    public void setSendDate(Long sendDate) {
        this.sendDate = sendDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTotalHT() {
        return totalHT;
    }

    public void setTotalHT(String totalHT) {
        this.totalHT = totalHT;
    }

    public String getTotalTTC() {
        return totalTTC;
    }

    public void setTotalTTC(String totalTTC) {
        this.totalTTC = totalTTC;
    }

    public Long getValidateDate() {
        return validateDate;
    }

    public void setValidateDate(Long validateDate) {
        this.validateDate = validateDate;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getProjectId() {
        return projectId;
    }
}
