/*
 * Holds one report record as a flat set of values that Gson fills from JSON objects and that Java
 * serialization can also write and read whole. Each field but one is bound to a capitalised JSON
 * key by @SerializedName. Nothing here computes or checks anything: every getter returns its field
 * and every setter stores its argument unchanged, so counts, status codes and time values reach
 * callers exactly as the JSON or a caller left them. A key absent from the JSON leaves its field
 * at the Java default: 0, 0L, 0f, false or null. The one unbound field, isSendSRE, sits beside the
 * JSON-bound ones and is set only through its own accessors or by reflection.
 */
package com.brirelor.objects.crm.atelier;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the runtime derives the id from
 * the class's shape; adding, removing or retyping a field changes that id, and instances
 * serialized before the change can no longer be read back. Gson builds instances through the
 * implicit no-argument constructor, so field defaults are in place before any key is read.
 */
public class AtelierReport implements Serializable {

    /**
     * Fields are package-private, so code in this package can read or write them directly and skip
     * the setters. Gson also writes them by reflection rather than through the setters, so any
     * logic added to a setter will not run on parsed data.
     */
    @SerializedName("RapportId")
    int rapportId;
    @SerializedName("StoreId")
    int storeId;
    @SerializedName("RapportNumber")
    int rapportNumber;
    @SerializedName("RapportOTNum")
    String rapportOTNum;
    @SerializedName("RapportOrderNum")
    String rapportOrderNum;
    @SerializedName("RapportPosteNum")
    String rapportPosteNum;
    @SerializedName("RapportCahierNum")
    String rapportCahierNum;
    /**
     * Gson's int parsing accepts a quoted numeric string as well as a plain number. So
     * "OuvrageId": "17", 17 and 17.0 all give 17, while 17.5 makes the whole parse fail with a
     * syntax error; the other int fields behave the same way.
     */
    @SerializedName("OuvrageId")
    int ouvrageId;
    @SerializedName("GammeId")
    int gammeId;
    @SerializedName("GammePlanRef")
    String gammePlanRef;
    @SerializedName("GammePlanRepere")
    String gammePlanRepere;
    @SerializedName("GammePlanFolio")
    String gammePlanFolio;
    @SerializedName("GammePlanRevision")
    String gammePlanRevision;
    @SerializedName("GammeDesignation")
    String gammeDesignation;
    @SerializedName("GammeStatutEquip")
    String gammeStatutEquip;
    @SerializedName("GammeCriticId")
    int gammeCriticId;
    /**
     * Kept as a raw int, with no range or allowed-value check either when it is parsed or in
     * setRapportStatut.
     */
    @SerializedName("RapportStatut")
    int rapportStatut;
    /**
     * Time values are kept in whatever unit the JSON supplies. An absent key leaves 0L, which
     * cannot be told apart from an explicit 0 sent by the server; the same holds for every long
     * date field below.
     */
    @SerializedName("RapportDateBegin")
    long rapportDateBegin;
    @SerializedName("RapportDateReturn")
    long rapportDateReturn;
    @SerializedName("RapportDateEnd")
    long rapportDateEnd;
    @SerializedName("RapportDateSRE")
    long rapportDateSRE;
    @SerializedName("RapportCreator")
    String rapportCreator;
    @SerializedName("CreatorId")
    int creatorId;
    @SerializedName("RapportValidator")
    String rapportValidator;
    /**
     * Typed String, while CreatorId is an int. Gson turns a JSON number into its text, so
     * "ValidatorId": 42 gives "42", and an absent key gives null rather than 0.
     */
    @SerializedName("ValidatorId")
    String validatorId;
    @SerializedName("FournisseurId")
    int fournisseurId;
    /**
     * The JSON key RapportQuantityTotal is bound to a field without the rapport prefix, as is
     * RapportQuantityControl below. Renaming these fields leaves the JSON key unchanged; only
     * editing the annotation changes it.
     */
    @SerializedName("RapportQuantityTotal")
    int quantityTotal;
    @SerializedName("RapportQuantityControl")
    int quantityControl;
    /**
     * No relation between the quantity fields is enforced. Total, control, ok and the derog,
     * retouch and rebut counts are each stored on their own, so a total of 10 with an ok count of
     * 12 is accepted as it is.
     */
    @SerializedName("RapportQuantityOk")
    int rapportQuantityOk;
    @SerializedName("RapportValidationComment")
    String rapportValidationComment;
    @SerializedName("RapportDateValidation")
    long rapportDateValidation;
    @SerializedName("GammeCriticTitle")
    String gammeCriticTitle;
    /**
     * Parsed as a float, so a JSON value such as 12.5 is held exactly, but one with more than
     * about seven significant digits is rounded.
     */
    @SerializedName("GammeCriticPercent")
    float gammeCriticPercent;
    @SerializedName("GammeTitle")
    String gammeTitle;
    @SerializedName("StructItemId")
    int structItemId;
    /**
     * Boolean flags accept JSON true or false, and also a quoted string, which Gson passes through
     * Boolean.parseBoolean. So "true" gives true, "1" or "yes" gives false, and an absent key
     * gives false.
     */
    @SerializedName("RapportIsAQ")
    boolean isAQ;
    @SerializedName("RapportAQComment")
    String rapportAQComment;
    @SerializedName("RapportAQUser")
    String rapportAQUser;
    @SerializedName("RapportAQDate")
    long rapportAQDate;
    /**
     * rapportIsSRE is bound to JSON and has no link in this class to the unbound isSendSRE field
     * or to rapportDateSRE; setting one leaves the others as they were.
     */
    @SerializedName("RapportIsSRE")
    boolean rapportIsSRE;
    @SerializedName("RapportSREComment")
    String rapportSREComment;
    @SerializedName("RapportSREUser")
    String rapportSREUser;
    @SerializedName("RapportSREDate")
    long rapportSREDate;
    @SerializedName("RapportQCComment")
    String rapportQCComment;
    @SerializedName("RapportQCUser")
    String rapportQCUser;
    @SerializedName("RapportQCDate")
    long rapportQCDate;
    @SerializedName("RapportIsReturnFournisseur")
    boolean rapportIsReturnFournisseur;
    @SerializedName("RapportIsDeroDevis")
    boolean rapportIsDeroDevis;
    @SerializedName("RapportIsDeroOrder")
    boolean rapportIsDeroOrder;
    @SerializedName("RapportIsNoRecept")
    boolean rapportIsNoRecept;
    @SerializedName("RapportIsDAC")
    boolean rapportIsDAC;
    @SerializedName("RapportQuantityDerogP")
    int rapportQuantityDerogP;
    @SerializedName("RapportQuantityDerogNP")
    int rapportQuantityDerogNP;
    @SerializedName("RapportQuantityRetouch")
    int rapportQuantityRetouch;
    @SerializedName("RapportQuantityRebut")
    int rapportQuantityRebut;
    @SerializedName("RapportDerogNPDate")
    long rapportDerogNPDate;
    @SerializedName("RapportRetouchDate")
    long rapportRetouchDate;
    /**
     * The key RapportIsOk maps to the field isOk, whose accessors are isOk and setOk, so
     * bean-style introspection sees a property named ok.
     */
    @SerializedName("RapportIsOk")
    boolean isOk;

    private boolean isSendSRE;

    public boolean isSendSRE() {
        return isSendSRE;
    }

    /**
     * A plain store: it changes neither rapportIsSRE nor any SRE date, so callers that need these
     * to agree must set each one themselves.
     */
    public void setSendSRE(boolean sendSRE) {
        isSendSRE = sendSRE;
    }

    /**
     * Getters return primitive values or the stored String reference. Since String is immutable, a
     * returned value cannot be used to change this record.
     */
    public int getRapportId() {
        return rapportId;
    }

    public void setRapportId(int rapportId) {
        this.rapportId = rapportId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getRapportNumber() {
        return rapportNumber;
    }

    public void setRapportNumber(int rapportNumber) {
        this.rapportNumber = rapportNumber;
    }

    public String getRapportOTNum() {
        return rapportOTNum;
    }

    /**
     * Strings are stored as given, null included, with no trimming or emptiness check. An absent
     * JSON key likewise leaves null, so readers of any String field here should expect null.
     */
    public void setRapportOTNum(String rapportOTNum) {
        this.rapportOTNum = rapportOTNum;
    }

    public String getRapportOrderNum() {
        return rapportOrderNum;
    }

    public void setRapportOrderNum(String rapportOrderNum) {
        this.rapportOrderNum = rapportOrderNum;
    }

    public String getRapportPosteNum() {
        return rapportPosteNum;
    }

    public void setRapportPosteNum(String rapportPosteNum) {
        this.rapportPosteNum = rapportPosteNum;
    }

    public String getRapportCahierNum() {
        return rapportCahierNum;
    }

    public void setRapportCahierNum(String rapportCahierNum) {
        this.rapportCahierNum = rapportCahierNum;
    }

    public int getOuvrageId() {
        return ouvrageId;
    }

    public void setOuvrageId(int ouvrageId) {
        this.ouvrageId = ouvrageId;
    }

    public int getGammeId() {
        return gammeId;
    }

    public void setGammeId(int gammeId) {
        this.gammeId = gammeId;
    }

    public String getGammePlanRef() {
        return gammePlanRef;
    }

    public void setGammePlanRef(String gammePlanRef) {
        this.gammePlanRef = gammePlanRef;
    }

    public String getGammePlanRepere() {
        return gammePlanRepere;
    }

    public void setGammePlanRepere(String gammePlanRepere) {
        this.gammePlanRepere = gammePlanRepere;
    }

    public String getGammePlanFolio() {
        return gammePlanFolio;
    }

    public void setGammePlanFolio(String gammePlanFolio) {
        this.gammePlanFolio = gammePlanFolio;
    }

    public String getGammePlanRevision() {
        return gammePlanRevision;
    }

    public void setGammePlanRevision(String gammePlanRevision) {
        this.gammePlanRevision = gammePlanRevision;
    }

    public String getGammeDesignation() {
        return gammeDesignation;
    }

    public void setGammeDesignation(String gammeDesignation) {
        this.gammeDesignation = gammeDesignation;
    }

    public String getGammeStatutEquip() {
        return gammeStatutEquip;
    }

    public void setGammeStatutEquip(String gammeStatutEquip) {
        this.gammeStatutEquip = gammeStatutEquip;
    }

    public int getGammeCriticId() {
        return gammeCriticId;
    }

    public void setGammeCriticId(int gammeCriticId) {
        this.gammeCriticId = gammeCriticId;
    }

    public int getRapportStatut() {
        return rapportStatut;
    }

    public void setRapportStatut(int rapportStatut) {
        this.rapportStatut = rapportStatut;
    }

    public long getRapportDateBegin() {
        return rapportDateBegin;
    }

    public void setRapportDateBegin(long rapportDateBegin) {
        this.rapportDateBegin = rapportDateBegin;
    }

    public long getRapportDateReturn() {
        return rapportDateReturn;
    }

    public void setRapportDateReturn(long rapportDateReturn) {
        this.rapportDateReturn = rapportDateReturn;
    }

    public long getRapportDateEnd() {
        return rapportDateEnd;
    }

    public void setRapportDateEnd(long rapportDateEnd) {
        this.rapportDateEnd = rapportDateEnd;
    }

    public long getRapportDateSRE() {
        return rapportDateSRE;
    }

    public void setRapportDateSRE(long rapportDateSRE) {
        this.rapportDateSRE = rapportDateSRE;
    }

    public String getRapportCreator() {
        return rapportCreator;
    }

    public void setRapportCreator(String rapportCreator) {
        this.rapportCreator = rapportCreator;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getRapportValidator() {
        return rapportValidator;
    }

    public void setRapportValidator(String rapportValidator) {
        this.rapportValidator = rapportValidator;
    }

    public String getValidatorId() {
        return validatorId;
    }

    /**
     * Takes a String while setCreatorId takes an int, matching the field types; converting between
     * the two id forms is left to callers.
     */
    public void setValidatorId(String validatorId) {
        this.validatorId = validatorId;
    }

    public int getFournisseurId() {
        return fournisseurId;
    }

    public void setFournisseurId(int fournisseurId) {
        this.fournisseurId = fournisseurId;
    }

    public int getQuantityTotal() {
        return quantityTotal;
    }

    /**
     * Any int is stored, including zero and negative values, with no check against quantityControl
     * or the other counts.
     */
    public void setQuantityTotal(int quantityTotal) {
        this.quantityTotal = quantityTotal;
    }

    public int getQuantityControl() {
        return quantityControl;
    }

    public void setQuantityControl(int quantityControl) {
        this.quantityControl = quantityControl;
    }

    public int getRapportQuantityOk() {
        return rapportQuantityOk;
    }

    public void setRapportQuantityOk(int rapportQuantityOk) {
        this.rapportQuantityOk = rapportQuantityOk;
    }

    public String getRapportValidationComment() {
        return rapportValidationComment;
    }

    public void setRapportValidationComment(String rapportValidationComment) {
        this.rapportValidationComment = rapportValidationComment;
    }

    public long getRapportDateValidation() {
        return rapportDateValidation;
    }

    public void setRapportDateValidation(long rapportDateValidation) {
        this.rapportDateValidation = rapportDateValidation;
    }

    public String getGammeCriticTitle() {
        return gammeCriticTitle;
    }

    public void setGammeCriticTitle(String gammeCriticTitle) {
        this.gammeCriticTitle = gammeCriticTitle;
    }

    public float getGammeCriticPercent() {
        return gammeCriticPercent;
    }

    public void setGammeCriticPercent(float gammeCriticPercent) {
        this.gammeCriticPercent = gammeCriticPercent;
    }

    public int getStructItemId() {
        return structItemId;
    }

    public void setStructItemId(int structItemId) {
        this.structItemId = structItemId;
    }

    /**
     * Bean naming splits three ways here: the field isAQ is exposed as a property named AQ through
     * isAQ and setAQ, while the JSON key is RapportIsAQ. A rename must keep all three in step.
     */
    public boolean isAQ() {
        return isAQ;
    }

    public void setAQ(boolean AQ) {
        isAQ = AQ;
    }

    public String getRapportAQComment() {
        return rapportAQComment;
    }

    public void setRapportAQComment(String rapportAQComment) {
        this.rapportAQComment = rapportAQComment;
    }

    public String getRapportAQUser() {
        return rapportAQUser;
    }

    public void setRapportAQUser(String rapportAQUser) {
        this.rapportAQUser = rapportAQUser;
    }

    public long getRapportAQDate() {
        return rapportAQDate;
    }

    public void setRapportAQDate(long rapportAQDate) {
        this.rapportAQDate = rapportAQDate;
    }

    /**
     * The getter repeats the field's own is prefix, giving isRapportIsSRE, so bean introspection
     * sees a property named rapportIsSRE.
     */
    public boolean isRapportIsSRE() {
        return rapportIsSRE;
    }

    public void setRapportIsSRE(boolean rapportIsSRE) {
        this.rapportIsSRE = rapportIsSRE;
    }

    public String getRapportSREComment() {
        return rapportSREComment;
    }

    public void setRapportSREComment(String rapportSREComment) {
        this.rapportSREComment = rapportSREComment;
    }

    public String getRapportSREUser() {
        return rapportSREUser;
    }

    public void setRapportSREUser(String rapportSREUser) {
        this.rapportSREUser = rapportSREUser;
    }

    public long getRapportSREDate() {
        return rapportSREDate;
    }

    public void setRapportSREDate(long rapportSREDate) {
        this.rapportSREDate = rapportSREDate;
    }

    public String getRapportQCComment() {
        return rapportQCComment;
    }

    public void setRapportQCComment(String rapportQCComment) {
        this.rapportQCComment = rapportQCComment;
    }

    public String getRapportQCUser() {
        return rapportQCUser;
    }

    public void setRapportQCUser(String rapportQCUser) {
        this.rapportQCUser = rapportQCUser;
    }

    public long getRapportQCDate() {
        return rapportQCDate;
    }

    public void setRapportQCDate(long rapportQCDate) {
        this.rapportQCDate = rapportQCDate;
    }

    public boolean isRapportIsReturnFournisseur() {
        return rapportIsReturnFournisseur;
    }

    public void setRapportIsReturnFournisseur(boolean rapportIsReturnFournisseur) {
        this.rapportIsReturnFournisseur = rapportIsReturnFournisseur;
    }

    public boolean isRapportIsDeroDevis() {
        return rapportIsDeroDevis;
    }

    public void setRapportIsDeroDevis(boolean rapportIsDeroDevis) {
        this.rapportIsDeroDevis = rapportIsDeroDevis;
    }

    public boolean isRapportIsDeroOrder() {
        return rapportIsDeroOrder;
    }

    public void setRapportIsDeroOrder(boolean rapportIsDeroOrder) {
        this.rapportIsDeroOrder = rapportIsDeroOrder;
    }

    public boolean isRapportIsNoRecept() {
        return rapportIsNoRecept;
    }

    public void setRapportIsNoRecept(boolean rapportIsNoRecept) {
        this.rapportIsNoRecept = rapportIsNoRecept;
    }

    public boolean isRapportIsDAC() {
        return rapportIsDAC;
    }

    public void setRapportIsDAC(boolean rapportIsDAC) {
        this.rapportIsDAC = rapportIsDAC;
    }

    public int getRapportQuantityDerogP() {
        return rapportQuantityDerogP;
    }

    public void setRapportQuantityDerogP(int rapportQuantityDerogP) {
        this.rapportQuantityDerogP = rapportQuantityDerogP;
    }

    public int getRapportQuantityDerogNP() {
        return rapportQuantityDerogNP;
    }

    public void setRapportQuantityDerogNP(int rapportQuantityDerogNP) {
        this.rapportQuantityDerogNP = rapportQuantityDerogNP;
    }

    public int getRapportQuantityRetouch() {
        return rapportQuantityRetouch;
    }

    public void setRapportQuantityRetouch(int rapportQuantityRetouch) {
        this.rapportQuantityRetouch = rapportQuantityRetouch;
    }

    public int getRapportQuantityRebut() {
        return rapportQuantityRebut;
    }

    public void setRapportQuantityRebut(int rapportQuantityRebut) {
        this.rapportQuantityRebut = rapportQuantityRebut;
    }

    public long getRapportDerogNPDate() {
        return rapportDerogNPDate;
    }

    public void setRapportDerogNPDate(long rapportDerogNPDate) {
        this.rapportDerogNPDate = rapportDerogNPDate;
    }

    public long getRapportRetouchDate() {
        return rapportRetouchDate;
    }

    public void setRapportRetouchDate(long rapportRetouchDate) {
        this.rapportRetouchDate = rapportRetouchDate;
    }

    public String getGammeTitle() {
        return gammeTitle;
    }

    public void setGammeTitle(String gammeTitle) {
        this.gammeTitle = gammeTitle;
    }

    /**
     * Returns only the stored flag. It is not worked out from the quantities or from any other
     * flag, so it can disagree with them.
     */
    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }
}
