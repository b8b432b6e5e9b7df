/*
 * Carries one request record between JSON and Java: Gson fills the annotated fields from keys such
 * as "DemandeId", "OuvrageId" and "FournisseurId", and the class is Serializable, so it can be
 * passed whole. Only plain getters and setters act on the fields, with no checks or derived
 * values, and the implicit no-arg constructor leaves absent ids at 0 and absent strings at null.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OvourageRequest implements Serializable {
    /**
     * The ids are primitive longs, so a key missing from the JSON leaves 0, which cannot be told
     * apart from a sent 0.
     */
    @SerializedName("DemandeId")
    long id;
    @SerializedName("OuvrageId")
    long ovourageId;
    @SerializedName("FournisseurId")
    long fournisseurId;

    @SerializedName("StructItemId")
    long structItemId;
    @SerializedName("OuvrageFormId")
    long formId;
    @SerializedName("DemandeNom")
    String requestName;
    /**
     * requestDate is kept as the raw long read from "DemandeDate"; this class applies no unit or
     * time zone to it.
     */
    @SerializedName("DemandeDate")
    long requestDate;
    @SerializedName("DemandeSociete")
    String requestSociete;
    @SerializedName("DemandeComment")
    String requestComment;

    String structName;
    String fournisseurName;

    public long getOvourageId() {
        return ovourageId;
    }

    public void setOvourageId(long ovourageId) {
        this.ovourageId = ovourageId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFournisseurId() {
        return fournisseurId;
    }

    public void setFournisseurId(long fournisseurId) {
        this.fournisseurId = fournisseurId;
    }

    public long getStructItemId() {
        return structItemId;
    }

    public void setStructItemId(long structItemId) {
        this.structItemId = structItemId;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public long getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    public String getRequestSociete() {
        return requestSociete;
    }

    public void setRequestSociete(String requestSociete) {
        this.requestSociete = requestSociete;
    }

    public String getRequestComment() {
        return requestComment;
    }

    public void setRequestComment(String requestComment) {
        this.requestComment = requestComment;
    }

    public String getStructName() {
        return structName;
    }

    public void setStructName(String structName) {
        this.structName = structName;
    }

    public String getFournisseurName() {
        return fournisseurName;
    }

    public void setFournisseurName(String fournisseurName) {
        this.fournisseurName = fournisseurName;
    }
}
