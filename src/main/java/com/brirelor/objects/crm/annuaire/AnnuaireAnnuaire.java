/*
 * Holds one directory entry, the person's details plus a client name and address, as a
 * Serializable bean that Gson fills from the JSON keys named in each @SerializedName. Every field
 * is public and also has a plain getter and setter, so code may read or write either way with the
 * same effect and no checks. Every field carries @Expose, so the object serializes the same
 * whether or not the Gson instance is built to keep only exposed fields.
 */
package com.brirelor.objects.crm.annuaire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnnuaireAnnuaire implements Serializable {
    /**
     * The id is an int, so an absent AnnuaireId key leaves it at 0, which callers will see as a
     * real id of 0.
     */
    @SerializedName("AnnuaireId")
    @Expose
    public int annuaireId;
    @SerializedName("AnnuaireEmail")
    @Expose
    public String annuaireEmail;
    @SerializedName("AnnuaireFirstName")
    @Expose
    public String annuaireFirstName;
    @SerializedName("AnnuaireLastName")
    @Expose
    public String annuaireLastName;
    @SerializedName("AnnuaireTel")
    @Expose
    public String annuaireTel;
    @SerializedName("AnnuaireFunction")
    @Expose
    public String annuaireFunction;
    @SerializedName("AnnuaireMobile")
    @Expose
    public String annuaireMobile;

    /**
     * The client fields sit flat in the same object as the person fields, read from the same JSON
     * level rather than from a nested object.
     */
    @SerializedName("ClientName")
    @Expose
    public String clientName;

    /**
     * Like annuaireId, this int falls back to 0 when StructureItemId is missing.
     */
    @SerializedName("StructureItemId")
    @Expose
    public int structureItemId;

    /**
     * The photo value is kept as whatever string the JSON carries; this class does not load or
     * decode it.
     */
    @SerializedName("AnnuairePhoto")
    @Expose
    public String annuairePhoto;

    @SerializedName("ClientPays")
    @Expose
    public String clientPays;
    @SerializedName("ClientVille")
    @Expose
    public String clientVille;
    /**
     * The postal code is a String, not a number, so leading zeros and letters survive
     * deserialization.
     */
    @SerializedName("ClientZIP")
    @Expose
    public String clientZIP;
    @SerializedName("ClientAddresse")
    @Expose
    public String clientAddresse;

    public int getAnnuaireId() {
        return annuaireId;
    }

    public void setAnnuaireId(int annuaireId) {
        this.annuaireId = annuaireId;
    }

    public String getAnnuaireEmail() {
        return annuaireEmail;
    }

    public void setAnnuaireEmail(String annuaireEmail) {
        this.annuaireEmail = annuaireEmail;
    }

    public String getAnnuaireFirstName() {
        return annuaireFirstName;
    }

    public void setAnnuaireFirstName(String annuaireFirstName) {
        this.annuaireFirstName = annuaireFirstName;
    }

    public String getAnnuaireLastName() {
        return annuaireLastName;
    }

    public void setAnnuaireLastName(String annuaireLastName) {
        this.annuaireLastName = annuaireLastName;
    }

    public String getAnnuaireTel() {
        return annuaireTel;
    }

    public void setAnnuaireTel(String annuaireTel) {
        this.annuaireTel = annuaireTel;
    }

    public String getAnnuaireFunction() {
        return annuaireFunction;
    }

    public void setAnnuaireFunction(String annuaireFunction) {
        this.annuaireFunction = annuaireFunction;
    }

    public String getAnnuaireMobile() {
        return annuaireMobile;
    }

    public void setAnnuaireMobile(String annuaireMobile) {
        this.annuaireMobile = annuaireMobile;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public int getStructureItemId() {
        return structureItemId;
    }

    public void setStructureItemId(int structureItemId) {
        this.structureItemId = structureItemId;
    }

    public String getAnnuairePhoto() {
        return annuairePhoto;
    }

    public void setAnnuairePhoto(String annuairePhoto) {
        this.annuairePhoto = annuairePhoto;
    }

    public String getClientAddresse() {
        return clientAddresse;
    }

    public void setClientAddresse(String clientAddresse) {
        this.clientAddresse = clientAddresse;
    }

    public String getClientZIP() {
        return clientZIP;
    }

    public void setClientZIP(String clientZIP) {
        this.clientZIP = clientZIP;
    }

    public String getClientVille() {
        return clientVille;
    }

    public void setClientVille(String clientVille) {
        this.clientVille = clientVille;
    }

    public String getClientPays() {
        return clientPays;
    }

    public void setClientPays(String clientPays) {
        this.clientPays = clientPays;
    }
}
