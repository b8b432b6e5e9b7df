/*
 * Holds one response document of an ouvrage as Gson reads it from JSON. Each @SerializedName gives
 * the JSON key that fills the field beside it, so a Java field can be renamed freely but changing
 * an annotation string breaks the mapping. Every key is optional for Gson: a missing long key
 * leaves its field at 0 and a missing text key leaves it null. The class does no checks or
 * conversion, so callers get the values exactly as received.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class OvourageDoc {
    /**
     * The begin and expiration values are kept as raw long numbers; nothing here converts them or
     * checks that the begin comes before the expiration.
     */
    @SerializedName("ResponseDateBegin")
    private long dateBegin;
    @SerializedName("ResponseDateExpiration")
    private long dateEnd;
    @SerializedName("OuvrageFormId")
    private long formId;
    @SerializedName("OuvrageFormTitle")
    private String formName;
    @SerializedName("FournisseurId")
    private long fournisseurId;
    @SerializedName("FournisseurNom")
    private String fournisseurName;
    @SerializedName("ResponseFile")
    private String responseFile;
    @SerializedName("ResponseId")
    private long responseId;
    @SerializedName("StructItemName")
    private String structureName;
    @SerializedName("ZoneId")
    private long zoneId;
    @SerializedName("OuvrageId")
    private long ovourageId;
    private int status;

    public long getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(long dateBegin) {
        this.dateBegin = dateBegin;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public long getFournisseurId() {
        return fournisseurId;
    }

    public void setFournisseurId(long fournisseurId) {
        this.fournisseurId = fournisseurId;
    }

    public String getFournisseurName() {
        return fournisseurName;
    }

    public void setFournisseurName(String fournisseurName) {
        this.fournisseurName = fournisseurName;
    }

    public String getResponseFile() {
        return responseFile;
    }

    public void setResponseFile(String responseFile) {
        this.responseFile = responseFile;
    }

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public String getStructureName() {
        return structureName;
    }

    public void setStructureName(String structureName) {
        this.structureName = structureName;
    }

    public long getZoneId() {
        return zoneId;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    public void setOvourageId(long ovourageId) {
        this.ovourageId = ovourageId;
    }

    public long getOvourageId() {
        return ovourageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
