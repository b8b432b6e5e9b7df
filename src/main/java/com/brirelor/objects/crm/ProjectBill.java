/*
 * Holds one bill record as a plain mutable bean that Gson fills from JSON. Each annotated field is
 * bound to the exact key in its @SerializedName, and the unannotated fields are bound to their own
 * field names under Gson's default naming. Callers read and change values only through the getters
 * and setters, which store and return fields unchanged with no checks or conversion. Keys missing
 * from the JSON leave a field at its Java default, so numeric ids, dates and counts read as 0 and
 * text fields read as null.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class ProjectBill {

    @SerializedName("FactureId")
    long id;
    @SerializedName("FactureTitle")
    String title;
    @SerializedName("FactureExternalCode")
    String externalCode;
    /**
     * The emission date is kept as the raw long it arrived as; nothing here converts a unit or
     * time zone, so callers must format it themselves.
     */
    @SerializedName("FactureDateEmission")
    long validateDate;
    /**
     * Status is an int code passed through unchanged; nothing in this class limits its range or
     * names its values.
     */
    @SerializedName("FactureStatut")
    int status;
    @SerializedName("CreatorName")
    String creatorName;
    @SerializedName("DeviseSigle")
    String moneyUnit;
    @SerializedName("FactureCategorieName")
    String categoryName;
    @SerializedName("FactureDatePay")
    long payDate;
    @SerializedName("FactureConditionPay")
    String payCondition;
    @SerializedName("FactureReference")
    String reference;
    /**
     * Bound to the lowercase key thecontact, so the JSON must use that exact spelling and case for
     * the name to load.
     */
    @SerializedName("thecontact")
    String contactName;
    @SerializedName("FactureEmetteurNom")
    String transmitterName;
    @SerializedName("FactureEmetteurAdress")
    String transmitterAddress;
    @SerializedName("FactureReceveurNom")
    String receiverName;
    @SerializedName("FactureReceveurAdress")
    String receiverAddress;
    @SerializedName("FactureSIRET")
    String siret;
    @SerializedName("FactureCondition")
    String condition;
    /**
     * Both totals stay as the strings received, so any arithmetic or currency formatting with
     * moneyUnit needs parsing by the caller, and each comes back null when its key is absent.
     */
    @SerializedName("FactureTotalHT")
    String totalHT;
    @SerializedName("FactureTotalTTC")
    String totalTTC;
    String creator;
    @SerializedName("ProjetId")
    long projectId;
    /**
     * Unannotated like creator, so it binds to the key languageName if the JSON has one and
     * otherwise stays null.
     */
    String languageName;
    /**
     * Bound to the key DevisDateSend rather than a Facture key; the raw long is stored untouched
     * like the other dates.
     */
    @SerializedName("DevisDateSend")
    long sendDate;
    /**
     * Count read from FactureNbRelance; it defaults to 0 when the key is missing, which callers
     * cannot tell apart from an explicit 0.
     */
    @SerializedName("FactureNbRelance")
    int relanceNb;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getValidateDate() {
        return validateDate;
    }

    public void setValidateDate(long validateDate) {
        this.validateDate = validateDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getMoneyUnit() {
        return moneyUnit;
    }

    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getPayDate() {
        return payDate;
    }

    public void setPayDate(long payDate) {
        this.payDate = payDate;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getTransmitterName() {
        return transmitterName;
    }

    public void setTransmitterName(String transmitterName) {
        this.transmitterName = transmitterName;
    }

    public String getTransmitterAddress() {
        return transmitterAddress;
    }

    public void setTransmitterAddress(String transmitterAddress) {
        this.transmitterAddress = transmitterAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getSiret() {
        return siret;
    }

    public void setSiret(String siret) {
        this.siret = siret;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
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

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getPayCondition() {
        return payCondition;
    }

    public void setPayCondition(String payCondition) {
        this.payCondition = payCondition;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    public long getSendDate() {
        return sendDate;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    public int getRelanceNb() {
        return relanceNb;
    }

    public void setRelanceNb(int relanceNb) {
        this.relanceNb = relanceNb;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
