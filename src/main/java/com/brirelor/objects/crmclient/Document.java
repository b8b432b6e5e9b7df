/*
 * Describes one document attached to a project: its title, date, file reference and signing state.
 * Gson fills it from JSON, and it is also Serializable. Every field is tied to a JSON key by
 * annotation, and the accessors only read or write those fields. The keys "ProjetId",
 * "ProjetStepId" and "ProjetStatut" are the same ones Project uses, so the same payload keys line
 * up across both classes.
 */
package com.brirelor.objects.crmclient;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Classe de gestion des documents
 */
public class Document implements Serializable {

    /**
     * The id is a String, not a number. A JSON number is read as its text, and a missing key
     * leaves it null.
     */
    @SerializedName("DocId")
    String id;
    @SerializedName("DocTitle")
    String title;
    @SerializedName("ProjetId")
    String projectId;
    @SerializedName("DocDate")
    long date;
    /**
     * Gson reads and writes private fields directly, so JSON binding comes only from the
     * annotation. Renaming the accessors isSign/setSign does not change which key is used.
     */
    @SerializedName("DocIsSign")
    private boolean isSign;
    /**
     * Signing date, read from "DocDateSign"; it stays 0 when the key is missing.
     */
    @SerializedName("DocDateSign")
    private long dateSign;
    @SerializedName("DocSignator")
    private String signator;
    @SerializedName("ProjetStepId")
    private long projectStepId;
    @SerializedName("ProjetStatut")
    private long projectStatus;
    /**
     * The file field is a String reference, paired with the isHTMLPDF flag below, which is read
     * from "DocIsHTMLPDF".
     */
    @SerializedName("DocFile")
    String file;
    @SerializedName("DocIsHTMLPDF")
    private boolean isHTMLPDF;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isHTMLPDF() {
        return isHTMLPDF;
    }

    /**
     * The parameter is named HTMLPDF, not isHTMLPDF, so the assignment needs no "this." prefix to
     * reach the field.
     */
    public void setHTMLPDF(boolean HTMLPDF) {
        isHTMLPDF = HTMLPDF;
    }

    public boolean isSign() {
        return isSign;
    }

    /**
     * Same pattern as setHTMLPDF: the parameter "sign" differs from the field name, so a plain
     * assignment reaches the field.
     */
    public void setSign(boolean sign) {
        isSign = sign;
    }

    public long getDateSign() {
        return dateSign;
    }

    public void setDateSign(long dateSign) {
        this.dateSign = dateSign;
    }

    public String getSignator() {
        return signator;
    }

    public void setSignator(String signator) {
        this.signator = signator;
    }

    public long getProjectStepId() {
        return projectStepId;
    }

    public void setProjectStepId(long projectStepId) {
        this.projectStepId = projectStepId;
    }

    public long getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(long projectStatus) {
        this.projectStatus = projectStatus;
    }

}
