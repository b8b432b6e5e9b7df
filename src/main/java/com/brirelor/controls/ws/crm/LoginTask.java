/*
 * Runs the CRM login call and returns the server's reply as a CRMLoginOutput. Before logging in,
 * it fetches the specific module set and the template from mApi and stores both in app-wide
 * helpers. It then logs in either by user name and password or by a pair of numeric ids, depending
 * on which constructor built the task. The nested CRMLoginOutput maps each JSON key of the reply
 * to a field through Gson annotations: user identity, CRM settings and many feature and profile
 * flags, each with a plain getter and setter. The task keeps no state beyond its constructor
 * arguments, so one instance stands for one login attempt.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * The type argument fixes callApiMethod's return type to CRMLoginOutput, and the listener given to
 * either constructor is typed on that same class.
 */
public class LoginTask extends BaseCRMTask<LoginTask.CRMLoginOutput> {
    /**
     * Picks the login branch in callApiMethod. Only the constructors set it: true for the id pair,
     * false for credentials.
     */
    boolean isSSO;
    /**
     * Only the credentials constructor fills these. After the id constructor both stay null, and
     * callApiMethod does not read them in that mode.
     */
    String userName, password;
    /**
     * Only the id constructor fills these. After the credentials constructor both stay 0 and are
     * not read.
     */
    long connectId, crmId;

    /**
     * Credentials mode. For example, new LoginTask(ctx, null, "u", "p") leaves isSSO false, so
     * callApiMethod ends in mApi.login("u", "p"). The listener may be null.
     */
    public LoginTask(Context context, @Nullable ApiListener<CRMLoginOutput> listener, String userName, String password) {
        super(context, listener);
        this.userName = userName;
        this.password = password;
        this.isSSO = false;
    }

    /**
     * Id mode. For example, new LoginTask(ctx, null, 12L, 34L) stores crmId 12 and connectId 34
     * and sets isSSO, so callApiMethod ends in mApi.login(12, 34). Java tells the two overloads
     * apart by argument types: two Strings against two longs.
     */
    public LoginTask(Context context, @Nullable ApiListener<CRMLoginOutput> listener, long crmId, long connectId) {
        super(context, listener);
        this.crmId = crmId;
        this.connectId = connectId;
        this.isSSO = true;
    }

    /**
     * Runs three remote steps in a fixed order: module set, template, then login. Nothing is
     * caught here, so an exception from either of the first two leaves the method before login is
     * attempted.
     */
    @Override
    protected CRMLoginOutput callApiMethod() throws Exception {
        // Fetched first and held in a local so it can be stored after the template. The set is
        // passed on without change.
        Set<String> list = mApi.specificModuleList();
        // Saves the template through a helper obtained from the application singleton rather than
        // from this task's Context.
        CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveData(mApi.getTemplate());
        // Stores the module set fetched above. If getTemplate or saveData threw, this line is not
        // reached and the module list is not updated.
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setSpecificModuleList(list);

        // The mode was fixed at construction; no other state decides which login overload runs.
        if (isSSO) {
            // Arguments go in field order, crmId first and then connectId, the same order the id
            // constructor takes them.
            return mApi.login(crmId, connectId);
        } else {
            // Credentials reach the API exactly as given, with no trimming or null check here.
            return mApi.login(userName, password);
        }
    }

    /**
     * Holds one login reply. Gson matches JSON keys to the SerializedName strings, exactly and
     * case-sensitively, not to the Java field names. Renaming a field is harmless, but editing an
     * annotation string changes which key fills it. Keys missing from the reply leave Java
     * defaults: null for strings, false for booleans, 0 for numbers.
     */
    public static class CRMLoginOutput {

        /**
         * The fields are package-private, so code in com.brirelor.controls.ws.crm can read them
         * directly without going through the accessors below.
         */
        @SerializedName("ClientId")
        String clientId;

        @SerializedName("CRMUrl")
        String CRMUrl;

        /**
         * The key and field names differ here: AnnuaireId fills userId, which is read through
         * getUserId.
         */
        @SerializedName("AnnuaireId")
        String userId;

        /**
         * Parsed as a long. A non-numeric value under this key makes Gson fail the whole parse
         * rather than leave the field at 0.
         */
        @SerializedName("CRMTemplateVersion")
        long templateVersion;

        @SerializedName("CRMCode")
        String crmCode;

        /**
         * AnnuaireName fills this userName, which is separate from the outer task's userName field
         * that holds the login input.
         */
        @SerializedName("AnnuaireName")
        String userName;

        @SerializedName("AnnuaireEmail")
        String email;

        /**
         * Exposed as isAnnuaire() and setAnnuaire, following the bean pattern where the setter
         * drops the is prefix.
         */
        @SerializedName("CRMIsAnnuaire")
        boolean isAnnuaire;

        /**
         * Declared as a float, so a fractional mode from the server is kept. Whole values such as
         * 1 or 2 are stored exactly, so equality tests against them hold.
         */
        @SerializedName("CRMMode")
        float crmMode;

        /**
         * The key CRMIsAnnonce fills isAnnonceo, which is read by isAnnonceo().
         */
        @SerializedName("CRMIsAnnonce")
        boolean isAnnonceo;

        @SerializedName("CRMIsFormWorkFlow")
        boolean isFormWorkFlow;

        @SerializedName("AnnuaireIsCommercial")
        boolean annuaireCommercial;

        @SerializedName("ProfileIsManager")
        boolean isManager;

        /**
         * Fields with a leading capital, like this one, carry the same name as their key letter
         * for letter.
         */
        @SerializedName("ProfileIsCAB")
        boolean ProfileIsCAB;
        @SerializedName("CRMIsCommandeInterne")
        boolean CRMIsCommandeInterne;

        @SerializedName("ProfileIsManagerCAB")
        boolean ProfileIsManagerCAB;

        @SerializedName("AnnuaireIsAudit")
        boolean annuaireAudit;

        @SerializedName("CRMIsCAB")
        boolean CRMIsCAB;

        @SerializedName("CRMIsTimeSheet")
        boolean CRMIsTimeSheet;

        @SerializedName("CRMIsCentralEquipement")
        boolean CRMIsCentralEquipement;

        /**
         * AnnuaireIsIntervention fills anuaireIntervention, and its accessors keep that field
         * spelling: isAnuaireIntervention and setAnuaireIntervention.
         */
        @SerializedName("AnnuaireIsIntervention")
        boolean anuaireIntervention;

        @SerializedName("AnnuaireIsCertificate")
        boolean annuaireIsCertificate;

        /**
         * The accessors for this field drop the inner Is: isAnnuaireFleet and setAnnuaireFleet.
         * The client-project field below follows the same pattern.
         */
        @SerializedName("AnnuaireIsFleet")
        boolean annuaireIsFleet;

        @SerializedName("AnnuaireIsClientProject")
        boolean annuaireIsClientProject;

        /**
         * CRMIsCRMForm fills isForm, which is read by isForm().
         */
        @SerializedName("CRMIsCRMForm")
        boolean isForm;

        /**
         * CRMIsOuvrage fills isOvourage, which is read by isOvourage(). A text search by the key
         * will not find the field or its accessors.
         */
        @SerializedName("CRMIsOuvrage")
        boolean isOvourage;

        @SerializedName("CRMIsProfileXML")
        boolean CRMIsProfileXML;

        @SerializedName("CRMIsSMS")
        boolean isSMS;

        @SerializedName("CRMIsGame")
        boolean isGame;

        @SerializedName("CRMIsDigitalGroup")
        boolean isDigitalGroup;

        /**
         * The photo is kept as the raw string from the reply; nothing in this class decodes or
         * loads it.
         */
        @SerializedName("AnnuairePhoto")
        String photo;

        /**
         * Unlike every other key here, this one is all lowercase. Because Gson compares keys
         * case-sensitively, the annotation must stay exactly as written for the field to be
         * filled.
         */
        @SerializedName("annuaireprofile")
        String profileType;

        @SerializedName("CRMIsFormList")
        boolean isFormList;

        @SerializedName("CRMIsProfileForm")
        boolean isProfileForm;

        @SerializedName("CRMIsProfileInfo")
        boolean isProfileInfo;

        @SerializedName("CRMIsProfileStat")
        boolean isProfileStat;

        @SerializedName("CRMIsProfileContact")
        boolean isProfileContact;

        @SerializedName("CRMIsProfileSignal")
        boolean isProfileSignal;

        @SerializedName("CRMIsProfileBlessure")
        boolean isProfileBlessure;

        @SerializedName("CRMIsProfileDisplayGroup")
        boolean isProfileDisplayGroup;

        @SerializedName("AnnuaireTel")
        String tel;

        @SerializedName("AnnuaireMobile")
        String mobile;

        @SerializedName("CRMIsProfile")
        boolean isProfile;

        @SerializedName("CRMIsProfileMessage")
        boolean isProfileMessage;

        @SerializedName("CRMIsEvent")
        boolean isEvent;

        /**
         * The CRMIsAnnonce keys from here on fill fields with an ads prefix. For example,
         * CRMIsAnnonceQuantity fills adsIsQuantity, which is read by isAdsIsQuantity().
         */
        @SerializedName("CRMIsAnnonceQuantity")
        boolean adsIsQuantity;

        @SerializedName("CRMIsAnnonceReference")
        boolean adsIsReference;

        @SerializedName("CRMIsAnnonceDateBegin")
        boolean adsIsDateBegin;

        @SerializedName("CRMIsAnnonceDateEnd")
        boolean adsIsDateEnd;

        @SerializedName("CRMIsAnnonceFilter")
        boolean adsIsFilter;

        /**
         * The display type and its default are raw strings; this class does no parsing or
         * validation of them.
         */
        @SerializedName("CRMAnnonceDisplay")
        String adsDisplayType;

        @SerializedName("CRMAnnonceDisplayDefault")
        String adsDisplayDefault;

        @SerializedName("CRMIntro")
        String intro;

        @SerializedName("CRMDescription")
        String description;

        @SerializedName("CRMIsShowManager")
        boolean isShowManager;

        @SerializedName("CRMEmailContact")
        String emailContact;

        @SerializedName("CRMIsAnnonceComment")
        boolean CRMIsAnnonceComment;

        @SerializedName("CRMIsAnnonceLocation")
        boolean CRMIsAnnonceLocation;

        @SerializedName("CRMIsAnnonceLocationCompulsory")
        boolean CRMIsAnnonceLocationCompulsory;

        @SerializedName("CRMIsProfileFX1")
        boolean CRMIsProfileFX1;

        @SerializedName("CRMIsProfileFX2")
        boolean CRMIsProfileFX2;

        @SerializedName("CRMIsProfileIntel")
        boolean CRMIsProfileIntel;

        @SerializedName("CRMIsFormation")
        boolean CRMIsFormation;

        @SerializedName("CRMIsStock")
        boolean CRMIsStock;


        @SerializedName("CRMIsMedia")
        boolean CRMIsMedia;

        /**
         * A float like crmMode; it stays 0.0 when the key is absent.
         */
        @SerializedName("CRMTimeSheetDefault")
        float CRMTimeSheetDefault;

        @SerializedName("CRMIsAnnoncePicture")
        boolean CRMIsAnnoncePicture;


        /**
         * A plain string, stored as received and not decoded here.
         */
        @SerializedName("AnnuaireQrcode")
        String AnnuaireQrcode;

        @SerializedName("AnnuaireExternalId")
        String AnnuaireExternalId;

        /**
         * This and AnnuaireAnnonceProfile are ints. A JSON number with a fraction, or one outside
         * int range, makes Gson fail the parse.
         */
        @SerializedName("AnnuaireMediaProfile")
        int AnnuaireMediaProfile;

        @SerializedName("AnnuaireAnnonceProfile")
        int AnnuaireAnnonceProfile;

        /**
         * The key begins with Reathl while the field and its accessors use reath: isReathIsValider
         * and setReathIsValider.
         */
        @SerializedName("ReathlIsValideur")
        boolean reathIsValider;


        @SerializedName("ReathlIsIntervenant")
        boolean reathIsIntervenant;

        /**
         * The two meeting flags come from separate keys and are read independently by
         * isMeetingExtIsManager and isMeetingExtIsIntervenant.
         */
        @SerializedName("MeetingExtIsManager")
        boolean meetingExtIsManager;

        @SerializedName("MeetingExtIsIntervenant")
        boolean meetingExtIsIntervenant;

        /**
         * Each accessor below reads or writes one field, with no validation or copying. A setter
         * call therefore replaces the parsed value outright.
         */
        public boolean isAnnuaire() {
            return isAnnuaire;
        }

        public void setAnnuaire(boolean annuaire) {
            isAnnuaire = annuaire;
        }

        /**
         * The accessor spells CRMMode in capitals while the field is crmMode. Code reflecting on
         * accessor names sees the capitalised form.
         */
        public float getCRMMode() {
            return crmMode;
        }

        public void setCRMMode(float CRMMode) {
            this.crmMode = CRMMode;
        }

        public boolean isFormWorkFlow() {
            return isFormWorkFlow;
        }

        public void setFormWorkFlow(boolean formWorkFlow) {
            isFormWorkFlow = formWorkFlow;
        }

        public boolean isMeetingExtIsIntervenant() {
            return meetingExtIsIntervenant;
        }

        /**
         * Writes meetingExtIsIntervenant, the field read by isMeetingExtIsIntervenant. The
         * parameter's name does not affect which field is set.
         */
        public void setMeetingExtIsIntervenant(boolean meetingExtIsManager) {
            this.meetingExtIsIntervenant = meetingExtIsManager;
        }

        public boolean isMeetingExtIsManager() {
            return meetingExtIsManager;
        }

        /**
         * Writes meetingExtIsManager, the field read by isMeetingExtIsManager, whatever its
         * parameter is called.
         */
        public void setMeetingExtIsManager(boolean meetingExtIsIntervenant) {
            this.meetingExtIsManager = meetingExtIsIntervenant;
        }

        public boolean isReathIsValider() {
            return reathIsValider;
        }

        public void setReathIsValider(boolean reathIsValider) {
            this.reathIsValider = reathIsValider;
        }

        public boolean isReathIsIntervenant() {
            return reathIsIntervenant;
        }

        public void setReathIsIntervenant(boolean reathIsIntervenant) {
            this.reathIsIntervenant = reathIsIntervenant;
        }

        public boolean isCRMIsCentralEquipement() {
            return CRMIsCentralEquipement;
        }

        public void setCRMIsCentralEquipement(boolean CRMIsCentralEquipement) {
            this.CRMIsCentralEquipement = CRMIsCentralEquipement;
        }

        /**
         * Returns the AnnuaireId value, or null when the reply lacked that key.
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Returns the AnnuaireName value from the reply, not the name typed in to log in.
         */
        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        /**
         * Returns 0 when the reply had no CRMTemplateVersion.
         */
        public long getTemplateVersion() {
            return templateVersion;
        }

        public void setTemplateVersion(long templateVersion) {
            this.templateVersion = templateVersion;
        }

        public String getCrmCode() {
            return crmCode;
        }

        public void setCrmCode(String crmCode) {
            this.crmCode = crmCode;
        }

        public boolean isAnnuaireCommercial() {
            return annuaireCommercial;
        }

        public void setAnnuaireCommercial(boolean annuaireCommercial) {
            this.annuaireCommercial = annuaireCommercial;
        }

        public boolean isAnnonceo() {
            return isAnnonceo;
        }

        public void setAnnonceo(boolean annonceo) {
            isAnnonceo = annonceo;
        }

        public boolean isAnnuaireAudit() {
            return annuaireAudit;
        }

        public void setAnnuaireAudit(boolean annuaireAudit) {
            this.annuaireAudit = annuaireAudit;
        }

        public boolean isAnuaireIntervention() {
            return anuaireIntervention;
        }

        public void setAnuaireIntervention(boolean anuaireIntervention) {
            this.anuaireIntervention = anuaireIntervention;
        }

        public boolean isAnnuaireIsCertificate() {
            return annuaireIsCertificate;
        }

        public void setAnnuaireIsCertificate(boolean annuaireIsCertificate) {
            this.annuaireIsCertificate = annuaireIsCertificate;
        }

        /**
         * Reads annuaireIsFleet; the accessor name leaves out the inner Is.
         */
        public boolean isAnnuaireFleet() {
            return annuaireIsFleet;
        }

        public void setAnnuaireFleet(boolean annuaireIsFleet) {
            this.annuaireIsFleet = annuaireIsFleet;
        }

        public boolean isAnnuaireClientProject() {
            return annuaireIsClientProject;
        }

        public void setAnnuaireClientProject(boolean annuaireIsClientProject) {
            this.annuaireIsClientProject = annuaireIsClientProject;
        }

        public boolean isOvourage() {
            return isOvourage;
        }

        public void setOvourage(boolean ovourage) {
            isOvourage = ovourage;
        }

        public boolean isSMS() {
            return isSMS;
        }

        public void setSMS(boolean SMS) {
            isSMS = SMS;
        }

        public boolean isGame() {
            return isGame;
        }

        public void setGame(boolean game) {
            isGame = game;
        }

        public boolean isForm() {
            return isForm;
        }

        public void setForm(boolean form) {
            isForm = form;
        }

        public boolean isDigitalGroup() {
            return isDigitalGroup;
        }

        public void setDigitalGroup(boolean digitalGroup) {
            isDigitalGroup = digitalGroup;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getProfileType() {
            return profileType;
        }

        public void setProfileType(String profileType) {
            this.profileType = profileType;
        }

        public boolean isFormList() {
            return isFormList;
        }

        public void setFormList(boolean formList) {
            isFormList = formList;
        }

        public boolean isProfileInfo() {
            return isProfileInfo;
        }

        public void setProfileInfo(boolean profileInfo) {
            isProfileInfo = profileInfo;
        }

        public boolean isProfileForm() {
            return isProfileForm;
        }

        public void setProfileForm(boolean profileForm) {
            isProfileForm = profileForm;
        }

        public boolean isProfileContact() {
            return isProfileContact;
        }

        public void setProfileContact(boolean profileContact) {
            isProfileContact = profileContact;
        }

        public boolean isProfileStat() {
            return isProfileStat;
        }

        public void setProfileStat(boolean profileStat) {
            isProfileStat = profileStat;
        }

        public boolean isProfileBlessure() {
            return isProfileBlessure;
        }

        public void setProfileBlessure(boolean profileBlessure) {
            isProfileBlessure = profileBlessure;
        }

        public boolean isProfileSignal() {
            return isProfileSignal;
        }

        public void setProfileSignal(boolean profileSignal) {
            isProfileSignal = profileSignal;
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

        public boolean isProfile() {
            return isProfile;
        }

        public void setProfile(boolean profile) {
            isProfile = profile;
        }

        public boolean isProfileMessage() {
            return isProfileMessage;
        }

        public void setProfileMessage(boolean profileMessage) {
            isProfileMessage = profileMessage;
        }

        public boolean isManager() {
            return isManager;
        }

        public void setManager(boolean manager) {
            isManager = manager;
        }

        public boolean isEvent() {
            return isEvent;
        }

        public void setEvent(boolean event) {
            isEvent = event;
        }

        public boolean isAdsIsQuantity() {
            return adsIsQuantity;
        }

        public void setAdsIsQuantity(boolean adsIsQuantity) {
            this.adsIsQuantity = adsIsQuantity;
        }

        public boolean isAdsIsReference() {
            return adsIsReference;
        }

        public void setAdsIsReference(boolean adsIsReference) {
            this.adsIsReference = adsIsReference;
        }

        public boolean isAdsIsDateBegin() {
            return adsIsDateBegin;
        }

        public void setAdsIsDateBegin(boolean adsIsDateBegin) {
            this.adsIsDateBegin = adsIsDateBegin;
        }

        public boolean isAdsIsDateEnd() {
            return adsIsDateEnd;
        }

        public void setAdsIsDateEnd(boolean adsIsDateEnd) {
            this.adsIsDateEnd = adsIsDateEnd;
        }

        public boolean isAdsIsFilter() {
            return adsIsFilter;
        }

        public void setAdsIsFilter(boolean adsIsFilter) {
            this.adsIsFilter = adsIsFilter;
        }

        public String getAdsDisplayType() {
            return adsDisplayType;
        }

        public void setAdsDisplayType(String adsDisplayType) {
            this.adsDisplayType = adsDisplayType;
        }

        public String getAdsDisplayDefault() {
            return adsDisplayDefault;
        }

        public void setAdsDisplayDefault(String adsDisplayDefault) {
            this.adsDisplayDefault = adsDisplayDefault;
        }

        public boolean isProfileDisplayGroup() {
            return isProfileDisplayGroup;
        }

        public void setProfileDisplayGroup(boolean profileDisplayGroup) {
            isProfileDisplayGroup = profileDisplayGroup;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isShowManager() {
            return isShowManager;
        }

        public void setShowManager(boolean showManager) {
            isShowManager = showManager;
        }

        public String getEmailContact() {
            return emailContact;
        }

        public void setEmailContact(String emailContact) {
            this.emailContact = emailContact;
        }

        /**
         * ProfileIsCAB and CRMIsCAB are separate keys. This method reads the profile flag, and
         * isCRMIsCAB below reads the other.
         */
        public boolean isProfileIsCAB() {
            return ProfileIsCAB;
        }

        public void setProfileIsCAB(boolean profileIsCAB) {
            ProfileIsCAB = profileIsCAB;
        }

        public boolean isCRMIsCAB() {
            return CRMIsCAB;
        }

        public void setCRMIsCAB(boolean CRMIsCAB) {
            this.CRMIsCAB = CRMIsCAB;
        }

        /**
         * ProfileIsManagerCAB fills its own field, independent of the ProfileIsManager value
         * behind isManager.
         */
        public boolean isProfileIsManagerCAB() {
            return ProfileIsManagerCAB;
        }

        public void setProfileIsManagerCAB(boolean profileIsManagerCAB) {
            ProfileIsManagerCAB = profileIsManagerCAB;
        }

        /**
         * Returns the URL string as received, with no format check.
         */
        public String getCRMUrl() {
            return CRMUrl;
        }

        public void setCRMUrl(String CRMUrl) {
            this.CRMUrl = CRMUrl;
        }

        public boolean isCRMIsProfileXML() {
            return CRMIsProfileXML;
        }

        public void setCRMIsProfileXML(boolean CRMIsProfileXML) {
            this.CRMIsProfileXML = CRMIsProfileXML;
        }

        public boolean isCRMIsTimeSheet() {
            return CRMIsTimeSheet;
        }

        public void setCRMIsTimeSheet(boolean CRMIsTimeSheet) {
            this.CRMIsTimeSheet = CRMIsTimeSheet;
        }

        /**
         * An int taken from AnnuaireAnnonceProfile; it is 0 when the key is absent.
         */
        public int getAnnuaireAnnonceProfile() {
            return AnnuaireAnnonceProfile;
        }

        public void setAnnuaireAnnonceProfile(int annuaireAnnonceProfile) {
            AnnuaireAnnonceProfile = annuaireAnnonceProfile;
        }

        public boolean isCRMIsMedia() {
            return CRMIsMedia;
        }

        public void setCRMIsMedia(boolean CRMIsMedia) {
            this.CRMIsMedia = CRMIsMedia;
        }

        /**
         * An int taken from AnnuaireMediaProfile; it is 0 when the key is absent.
         */
        public int getAnnuaireMediaProfile() {
            return AnnuaireMediaProfile;
        }

        public void setAnnuaireMediaProfile(int annuaireMediaProfile) {
            AnnuaireMediaProfile = annuaireMediaProfile;
        }

        public boolean isCRMIsAnnonceLocation() {
            return CRMIsAnnonceLocation;
        }

        public void setCRMIsAnnonceLocation(boolean CRMIsAnnonceLocation) {
            this.CRMIsAnnonceLocation = CRMIsAnnonceLocation;
        }

        public boolean isCRMIsAnnonceLocationCompulsory() {
            return CRMIsAnnonceLocationCompulsory;
        }

        public void setCRMIsAnnonceLocationCompulsory(boolean CRMIsAnnonceLocationCompulsory) {
            this.CRMIsAnnonceLocationCompulsory = CRMIsAnnonceLocationCompulsory;
        }

        public boolean isCRMIsAnnonceComment() {
            return CRMIsAnnonceComment;
        }

        public void setCRMIsAnnonceComment(boolean CRMIsAnnonceComment) {
            this.CRMIsAnnonceComment = CRMIsAnnonceComment;
        }

        /**
         * Returns 0.0f when the reply had no CRMTimeSheetDefault.
         */
        public float getCRMTimeSheetDefault() {
            return CRMTimeSheetDefault;
        }

        public void setCRMTimeSheetDefault(float CRMTimeSheetDefault) {
            this.CRMTimeSheetDefault = CRMTimeSheetDefault;
        }

        public boolean isCRMIsProfileFX1() {
            return CRMIsProfileFX1;
        }

        public void setCRMIsProfileFX1(boolean CRMIsProfileFX1) {
            this.CRMIsProfileFX1 = CRMIsProfileFX1;
        }

        public boolean isCRMIsProfileFX2() {
            return CRMIsProfileFX2;
        }

        public void setCRMIsProfileFX2(boolean CRMIsProfileFX2) {
            this.CRMIsProfileFX2 = CRMIsProfileFX2;
        }

        public String getAnnuaireQrcode() {
            return AnnuaireQrcode;
        }

        public void setAnnuaireQrcode(String annuaireQrcode) {
            AnnuaireQrcode = annuaireQrcode;
        }

        public boolean isCRMIsProfileIntel() {
            return CRMIsProfileIntel;
        }

        public void setCRMIsProfileIntel(boolean CRMIsProfileIntel) {
            this.CRMIsProfileIntel = CRMIsProfileIntel;
        }

        public boolean isCRMIsAnnoncePicture() {
            return CRMIsAnnoncePicture;
        }

        public void setCRMIsAnnoncePicture(boolean CRMIsAnnoncePicture) {
            this.CRMIsAnnoncePicture = CRMIsAnnoncePicture;
        }

        public String getAnnuaireExternalId() {
            return AnnuaireExternalId;
        }

        public void setAnnuaireExternalId(String annuaireExternalId) {
            AnnuaireExternalId = annuaireExternalId;
        }

        public boolean isCRMIsFormation() {
            return CRMIsFormation;
        }

        public void setCRMIsFormation(boolean CRMIsFormation) {
            this.CRMIsFormation = CRMIsFormation;
        }

        public boolean isCRMIsStock() {
            return CRMIsStock;
        }

        public void setCRMIsStock(boolean CRMIsStock) {
            this.CRMIsStock = CRMIsStock;
        }

        /**
         * Reads the CRMIsCommandeInterne flag, which is declared among the CAB fields near the top
         * of the class.
         */
        public boolean isCRMIsCommandeInterne() {
            return CRMIsCommandeInterne;
        }

        public void setCRMIsCommandeInterne(boolean CRMIsCommandeInterne) {
            this.CRMIsCommandeInterne = CRMIsCommandeInterne;
        }
    }
}
