/*
 * Holds one CAB record as Gson reads it from JSON, along with Java serialization support, with
 * each annotated field bound to the JSON key of the same name. Almost every member is a plain
 * getter and setter; the exception is the domain color, where the raw hex string from the
 * DomaineColor key and an int override share one getter. getDomaine parses the string unless
 * setDomaine has stored a color first, so the order of those calls decides which value callers
 * see.
 */
package com.brirelor.objects.crm;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CAB implements Serializable {

    @SerializedName("CABId")
    long CABId;
    @SerializedName("CABExternalId")
    long CABExternalId;
    @SerializedName("DomaineName")
    String DomaineName;
    @SerializedName("DomaineId")
    long DomaineId;
    /**
     * Initialized to -2 as the no-override marker; the DomaineColor key is bound to the String
     * field Domaine below, not to this int. Because -2 is also the ARGB int 0xFFFFFFFE, that one
     * color cannot be held as an override.
     */
    int domaineColor = -2;
    @SerializedName("CABStatutId")
    long CABStatutId;
    @SerializedName("TypeId")
    long TypeId;
    /**
     * getDomaine prepends #, so this text must be bare hex such as FF8800 or 80FF8800 for parsing
     * to succeed.
     */
    @SerializedName("DomaineColor")
    String Domaine;
    @SerializedName("CABIsECAB")
    boolean CABIsECAB;
    @SerializedName("CABComment")
    String CABComment;
    /**
     * Kept as a float, so fractional durations from JSON are stored without rounding.
     */
    @SerializedName("CABDuree")
    float CABDuree;
    @SerializedName("CABApplication")
    String CABApplication;
    @SerializedName("CABEnvironnement")
    String CABEnvironnement;
    @SerializedName("CABContact")
    String CABContact;
    /**
     * Both planification dates and the creation, modification and presentation dates are raw long
     * values copied straight from JSON; the class does no conversion to a date type.
     */
    @SerializedName("CABDatePlanification1")
    long CABDatePlanification1;
    @SerializedName("CABDatePlanification2")
    long CABDatePlanification2;
    @SerializedName("CABDescription")
    String CABDescription;
    /**
     * Unlike its neighbours, CABIsArret has no SerializedName, so Gson matches it by the field
     * name itself unless a naming policy is set.
     */
    boolean CABIsArret;
    @SerializedName("CABCreator")
    String CABCreator;
    @SerializedName("CABDateCreation")
    long CABDateCreation;
    @SerializedName("CABModificator")
    String CABModificator;
    @SerializedName("CABDateModification")
    long CABDateModification;
    @SerializedName("CABDatePresentation")
    long CABDatePresentation;
    @SerializedName("CABRealisateur")
    String CABRealisateur;
    @SerializedName("CABResultId")
    long CABResultId;
    @SerializedName("CABResultComment")
    String CABResultComment;

    public long getCABId() {
        return CABId;
    }

    public void setCABId(long CABId) {
        this.CABId = CABId;
    }

    public long getCABExternalId() {
        return CABExternalId;
    }

    public void setCABExternalId(long CABExternalId) {
        this.CABExternalId = CABExternalId;
    }

    public String getDomaineName() {
        return DomaineName;
    }

    public void setDomaineName(String domaineName) {
        DomaineName = domaineName;
    }

    public long getCABStatutId() {
        return CABStatutId;
    }

    public void setCABStatutId(long CABStatutId) {
        this.CABStatutId = CABStatutId;
    }

    /**
     * Returns the stored override when one was set; otherwise it parses "#" + Domaine with
     * Color.parseColor on every call, without caching. Example: Domaine FF0000 gives 0xFFFF0000,
     * opaque red. A null Domaine yields the text #null, and that or any other text parseColor
     * rejects makes it throw IllegalArgumentException.
     */
    public int getDomaine() {
        if (domaineColor == -2) {
            return Color.parseColor("#" + Domaine);
        }
        return domaineColor;
    }

    /**
     * Stores an ARGB int that getDomaine returns from then on instead of parsing Domaine; passing
     * -2 restores parsing. Domaine itself is left unchanged.
     */
    public void setDomaine(int domaine) {
        this.domaineColor = domaine;
    }

    public long getDomaineId() {
        return DomaineId;
    }

    public void setDomaineId(long domaineId) {
        DomaineId = domaineId;
    }

    public long getTypeId() {
        return TypeId;
    }

    public void setTypeId(long typeId) {
        TypeId = typeId;
    }

    /**
     * Getter and setter keep the field's full name, so the bean pair is isCABIsECAB and
     * setCABIsECAB.
     */
    public boolean isCABIsECAB() {
        return CABIsECAB;
    }

    public void setCABIsECAB(boolean CABIsECAB) {
        this.CABIsECAB = CABIsECAB;
    }

    public String getCABApplication() {
        return CABApplication;
    }

    public void setCABApplication(String CABApplication) {
        this.CABApplication = CABApplication;
    }

    public String getCABEnvironnement() {
        return CABEnvironnement;
    }

    public void setCABEnvironnement(String CABEnvironnement) {
        this.CABEnvironnement = CABEnvironnement;
    }

    public String getCABDescription() {
        return CABDescription;
    }

    public void setCABDescription(String CABDescription) {
        this.CABDescription = CABDescription;
    }

    public String getCABContact() {
        return CABContact;
    }

    public void setCABContact(String CABContact) {
        this.CABContact = CABContact;
    }

    public float getCABDuree() {
        return CABDuree;
    }

    public void setCABDuree(float CABDuree) {
        this.CABDuree = CABDuree;
    }

    public boolean isCABIsArret() {
        return CABIsArret;
    }

    public void setCABIsArret(boolean CABIsArret) {
        this.CABIsArret = CABIsArret;
    }

    public long getCABDatePlanification1() {
        return CABDatePlanification1;
    }

    public void setCABDatePlanification1(long CABDatePlanification1) {
        this.CABDatePlanification1 = CABDatePlanification1;
    }

    public long getCABDatePlanification2() {
        return CABDatePlanification2;
    }

    public void setCABDatePlanification2(long CABDatePlanification2) {
        this.CABDatePlanification2 = CABDatePlanification2;
    }

    public String getCABComment() {
        return CABComment;
    }

    public void setCABComment(String CABComment) {
        this.CABComment = CABComment;
    }

    public long getCABDateCreation() {
        return CABDateCreation;
    }

    public void setCABDateCreation(long CABDateCreation) {
        this.CABDateCreation = CABDateCreation;
    }

    public String getCABCreator() {
        return CABCreator;
    }

    public void setCABCreator(String CABCreator) {
        this.CABCreator = CABCreator;
    }

    public String getCABModificator() {
        return CABModificator;
    }

    public void setCABModificator(String CABModificator) {
        this.CABModificator = CABModificator;
    }

    public long getCABDateModification() {
        return CABDateModification;
    }

    public void setCABDateModification(long CABDateModification) {
        this.CABDateModification = CABDateModification;
    }

    public long getCABDatePresentation() {
        return CABDatePresentation;
    }

    public void setCABDatePresentation(long CABDatePresentation) {
        this.CABDatePresentation = CABDatePresentation;
    }

    public long getCABResultId() {
        return CABResultId;
    }

    public void setCABResultId(long CABResultId) {
        this.CABResultId = CABResultId;
    }

    public String getCABResultComment() {
        return CABResultComment;
    }

    public void setCABResultComment(String CABResultComment) {
        this.CABResultComment = CABResultComment;
    }

    public String getCABRealisateur() {
        return CABRealisateur;
    }

    public void setCABRealisateur(String CABRealisateur) {
        this.CABRealisateur = CABRealisateur;
    }

}
