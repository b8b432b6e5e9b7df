/*
 * Persists CRM configuration in the private shared-preferences file "CRM", reached through one
 * lazily created instance that lives for the rest of the process. Values arrive in two forms.
 * saveData writes a server-supplied map as strings, which the getters read back by comparing
 * against the literal "true" or by parsing numbers. The individual save methods write typed
 * booleans, ints, floats or strings, which their paired getters read with a fixed default. A
 * getter and its setter must use the same key string and type, because reading a key as a
 * different type than it was written makes the preferences call throw ClassCastException.
 */
package com.brirelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class CRMConfigsHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process; every later call
     * returns this same object.
     */
    private static CRMConfigsHelper mInstance = null;

    private SharedPreferences mSharedPreferences;

    /**
     * Private, so getInstance is the only way to build one; the preferences handle is fetched once
     * here and reused by every accessor.
     */
    private CRMConfigsHelper(Context context) {
        this.mSharedPreferences = context.getSharedPreferences("CRM", Context.MODE_PRIVATE);
    }

    public static CRMConfigsHelper getInstance(Context context) {
        // Only the context passed on the first call is used. Contexts passed on later calls are
        // ignored because the instance already holds its preferences.
        if (mInstance == null) {
            mInstance = new CRMConfigsHelper(context);
        }

        return mInstance;
    }

    /**
     * Writes every map entry into one editor and commits them with a single apply, so the whole
     * batch becomes visible together. Keys are stored as given, so the map's keys must match the
     * literal names the string getters read, such as "CRMDuration" or "CRMIsTicket". An empty map
     * applies no change, and a null value removes that key, as putString does with null.
     */
    public void saveData(Map<String, String> configs) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : configs.keySet()) {
            editor.putString(key, configs.get(key));
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after this already sees the new values.
        editor.apply();
    }

    /**
     * Raw lookup for any string key written by saveData or by a string setter; returns null when
     * the key was never stored or has been cleared.
     */
    public String getData(String key) {
        return mSharedPreferences.getString(key, null);
    }

    /**
     * Treats the configuration as loaded once a "CRMDuration" string exists, which saveData stores
     * only when the server map carries that key; after clear this returns false again.
     */
    public boolean isLoaded() {
        return mSharedPreferences.getString("CRMDuration", null) != null;
    }

    /**
     * The default "0" yields 0 when nothing is stored. A stored "30" parses to 30, while an empty
     * or non-numeric string makes parseInt throw NumberFormatException.
     */
    public int getCRMDuration() {
        return Integer.parseInt(mSharedPreferences.getString("CRMDuration", "0"));
    }

    /**
     * The feature flags written by saveData are strings, so this getter and the ones after it
     * compare against "true" and default to "false". The match is exact and case-sensitive: "true"
     * gives true, while "TRUE", "1" or a missing key all give false.
     */
    public boolean isTicket() {
        return "true".equals(mSharedPreferences.getString("CRMIsTicket", "false"));
    }

    public boolean isTimeUser() {
        return "true".equals(mSharedPreferences.getString("CRMIsTimeUser", "false"));
    }

    public boolean isFacture() {
        return "true".equals(mSharedPreferences.getString("CRMIsFacture", "false"));
    }

    public boolean isDevis() {
        return "true".equals(mSharedPreferences.getString("CRMIsDevis", "false"));
    }

    public boolean isGED() {
        return "true".equals(mSharedPreferences.getString("CRMIsGED", "false"));
    }

    public boolean isFournisseur() {
        return "true".equals(mSharedPreferences.getString("CRMIsFournisseur", "false"));
    }

    public boolean isEmailing() {
        return "true".equals(mSharedPreferences.getString("CRMIsEmailing", "false"));
    }

    public boolean isCommSuivi() {
        return "true".equals(mSharedPreferences.getString("CRMIsCommSuivi", "false"));
    }

    public boolean isTimeSheet() {
        return "true".equals(mSharedPreferences.getString("CRMIsTimeSheet", "false"));
    }

    public boolean isFamille() {
        return "true".equals(mSharedPreferences.getString("CRMIsFamille", "false"));
    }

    public boolean isSousFamille() {
        return "true".equals(mSharedPreferences.getString("CRMIsSousFamille", "false"));
    }

    public boolean isDelais() {
        return "true".equals(mSharedPreferences.getString("CRMIsDelais", "false"));
    }

    /**
     * This key has no "Is" in it, unlike the keys above, so the server map must send exactly
     * "CRMActif" for this getter to see it.
     */
    public boolean isActif() {
        return "true".equals(mSharedPreferences.getString("CRMActif", "false"));
    }

    /**
     * From here on most flags are stored as real booleans under lowercase keys and read with a
     * false default. Each setter is its own apply, so several calls in a row are separate writes.
     * None of these keys may also be written as a string through saveData, or getBoolean throws
     * ClassCastException.
     */
    public void saveCRMAnnuaireIsAudit(boolean isAudit) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_audit", isAudit).apply();
    }

    public boolean isCRMAnnuaireIntervention() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_intervention", false);
    }

    public void saveCRMAnnuaireIntervention(boolean isIntervention) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_intervention", isIntervention).apply();
    }

    public boolean isCRMAnnuaireCertificate() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_certificate", false);
    }

    public boolean isAnnuaireFleet() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_fleet", false);
    }

    public void saveCRMAnnuaireFleet(boolean isFleet) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_fleet", isFleet).apply();
    }

    public boolean isAnnuaireClientProject() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_client_project", false);
    }

    public void saveCRMAnnuaireClientProject(boolean isProject) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_client_project", isProject).apply();
    }

    public void saveCRMAnnuaireCertificate(boolean isCertificate) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_certificate", isCertificate).apply();
    }

    public boolean isCRMAnnuaireIsAudit() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_audit", false);
    }

    public void saveCRMAnnuaireIsCommercial(boolean isCommercial) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_commercial", isCommercial).apply();
    }

    public boolean isCRMAnnuaireIsCommercial() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_commercial", false);
    }

    /**
     * Removes every key in the file, both the saveData strings and the typed values, so isLoaded
     * turns false and every getter falls back to its default until something is saved again.
     */
    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }


    public void saveCRMOvourage(boolean isCRMOvourage) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_ovourage", isCRMOvourage).apply();
    }

    public boolean isCRMOvourage() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_ovourage", false);
    }

    public void saveCRMAnnonceo(boolean isCRMAnnonceo) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_annonceo", isCRMAnnonceo).apply();
    }

    public boolean isCRMAnnonceo() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_annonceo", false);
    }

    public void saveCRMIsSMS(boolean isCRMSMS) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_sms", isCRMSMS).apply();
    }

    public boolean isCRMSMS() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_sms", false);
    }

    public void saveCRMIsGame(boolean isCRMGame) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_game", isCRMGame).apply();
    }

    public boolean isCRMGame() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_game", false);
    }

    public boolean isCRMForm() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_form", false);
    }

    public void saveCRMIsForm(boolean isCRMForm) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_form", isCRMForm).apply();
    }


    public boolean isCRMFormList() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_form_list", false);
    }

    public void saveCRMIsFormList(boolean isCRMForm) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_form_list", isCRMForm).apply();
    }


    public boolean isCRMDigitalGroup() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_digital_group", false);
    }

    public void saveCRMIsDigitalGroup(boolean isCRMForm) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_digital_group", isCRMForm).apply();
    }


    public boolean isCRMProfile() {
        return mSharedPreferences.getBoolean("crm_annuaire_is_profile", false);
    }

    public void saveCRMIsProfile(boolean isCRMAnnuaireProfile) {
        mSharedPreferences.edit().putBoolean("crm_annuaire_is_profile", isCRMAnnuaireProfile).apply();
    }


    /**
     * These profile sub-flags use the "crm_is_profile_" prefix rather than "crm_annuaire_is_", so
     * they are entries separate from the one isCRMProfile reads.
     */
    public boolean isCRMProfileInfo() {
        return mSharedPreferences.getBoolean("crm_is_profile_info", false);
    }

    public void saveCRMIsProfileInfo(boolean isCRMAnnuaireProfile) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_info", isCRMAnnuaireProfile).apply();
    }


    public boolean isCRMProfileForm() {
        return mSharedPreferences.getBoolean("crm_is_profile_form", false);
    }

    public void saveCRMIsProfileForm(boolean isCRMAnnuaireProfile) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_form", isCRMAnnuaireProfile).apply();
    }


    public boolean isCRMProfileStat() {
        return mSharedPreferences.getBoolean("crm_is_profile_stat", false);
    }

    public void saveCRMIsProfileStat(boolean isCRMAnnuaireProfile) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_stat", isCRMAnnuaireProfile).apply();
    }


    public boolean isCRMProfileContact() {
        return mSharedPreferences.getBoolean("crm_is_profile_contact", false);
    }

    public void saveCRMIsProfileContact(boolean isCRMAnnuaireProfile) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_contact", isCRMAnnuaireProfile).apply();
    }


    public boolean isCRMProfileMessage() {
        return mSharedPreferences.getBoolean("crm_is_profile_message", false);
    }

    public void saveCRMIsProfileMessage(boolean isCRMAnnuaireProfile) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_message", isCRMAnnuaireProfile).apply();
    }


    public boolean isCRMProfileBlessure() {
        return mSharedPreferences.getBoolean("crm_is_profile_blessure", false);
    }

    public void saveCRMIsProfileBlessure(boolean isCRMAnnuaireProfile) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_blessure", isCRMAnnuaireProfile).apply();
    }


    public boolean isCRMProfileSignal() {
        return mSharedPreferences.getBoolean("crm_is_profile_signal", false);
    }

    public void saveCRMIsProfileSignal(boolean isProfileSignal) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_signal", isProfileSignal).apply();
    }

    /**
     * Stored as a string and read with a null default, so callers get null until saveCRMProfileTel
     * has run.
     */
    public String getCRMProfileTel() {
        return mSharedPreferences.getString("crm_is_profile_tel", null);
    }

    /**
     * Passing null removes the stored value, after which getCRMProfileTel returns null again.
     */
    public void saveCRMProfileTel(String isProfileTel) {
        mSharedPreferences.edit().putString("crm_is_profile_tel", isProfileTel).apply();
    }

    public String getCRMProfileMobile() {
        return mSharedPreferences.getString("crm_is_profile_mobile", null);
    }

    public void saveCRMProfileMobile(String isProfileMobile) {
        mSharedPreferences.edit().putString("crm_is_profile_mobile", isProfileMobile).apply();
    }


    public boolean isCRMProfileManager() {
        return mSharedPreferences.getBoolean("crm_is_profile_manager", false);
    }

    public void saveCRMProfileIsManager(boolean isProfileManager) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_manager", isProfileManager).apply();
    }


    public boolean isCRMEvent() {
        return mSharedPreferences.getBoolean("crm_is_event", false);
    }

    public void saveCRMIsEvent(boolean isEvent) {
        mSharedPreferences.edit().putBoolean("crm_is_event", isEvent).apply();
    }


    public boolean isAdsIsQuantity() {
        return mSharedPreferences.getBoolean("ads_is_quantity", false);
    }

    public void saveAdsIsQuantity(boolean isAdsQuantity) {
        mSharedPreferences.edit().putBoolean("ads_is_quantity", isAdsQuantity).apply();
    }


    public boolean isAdsIsReference() {
        return mSharedPreferences.getBoolean("ads_is_reference", false);
    }

    public void saveAdsIsReference(boolean isAdsReference) {
        mSharedPreferences.edit().putBoolean("ads_is_reference", isAdsReference).apply();
    }


    public boolean isAdsIsDateBegin() {
        return mSharedPreferences.getBoolean("ads_is_date_begin", false);
    }

    public void saveAdsIsDateBegin(boolean isAdsIsDateBegin) {
        mSharedPreferences.edit().putBoolean("ads_is_date_begin", isAdsIsDateBegin).apply();
    }


    public boolean isAdsIsDateEnd() {
        return mSharedPreferences.getBoolean("ads_is_date_end", false);
    }

    public void saveAdsIsDateEnd(boolean isAdsIsDateEnd) {
        mSharedPreferences.edit().putBoolean("ads_is_date_end", isAdsIsDateEnd).apply();
    }


    public boolean isAdsIsFilter() {
        return mSharedPreferences.getBoolean("ads_is_filter", false);
    }

    public void saveAdsIsFilter(boolean isAdsIsFilter) {
        mSharedPreferences.edit().putBoolean("ads_is_filter", isAdsIsFilter).apply();
    }

    /**
     * Defaults to an empty string rather than null, so callers can compare the result without a
     * null check; saving null removes the key and brings back this empty default.
     */
    public String getAdsDisplayType() {
        return mSharedPreferences.getString("ads_display_type", "");
    }

    public void saveAdsDisplayType(String adsDisplayType) {
        mSharedPreferences.edit().putString("ads_display_type", adsDisplayType).apply();
    }


    /**
     * Like getAdsDisplayType, this returns an empty string when nothing has been saved.
     */
    public String getAdsDefaultDisplay() {
        return mSharedPreferences.getString("ads_default_display", "");
    }

    public void saveAdsDefaultDisplay(String adsDefaultDisplay) {
        mSharedPreferences.edit().putString("ads_default_display", adsDefaultDisplay).apply();
    }


    public boolean isProfileDisplayGroup() {
        return mSharedPreferences.getBoolean("profile_is_display_group", false);
    }

    public void saveCRMIsProfileDisplayGroup(boolean isProfileGroup) {
        mSharedPreferences.edit().putBoolean("profile_is_display_group", isProfileGroup).apply();
    }


    public boolean isShowManager() {
        return mSharedPreferences.getBoolean("crm_is_show_manager", false);
    }

    public void saveCRMIsShowMnager(boolean isShowManager) {
        mSharedPreferences.edit().putBoolean("crm_is_show_manager", isShowManager).apply();
    }


    /**
     * Returns null until saveCRMIntro stores a text, and again after clear.
     */
    public String getIntro() {
        return mSharedPreferences.getString("crm_intro", null);
    }

    public void saveCRMIntro(String intro) {
        mSharedPreferences.edit().putString("crm_intro", intro).apply();
    }


    public String getDescription() {
        return mSharedPreferences.getString("crm_description", null);
    }

    public void saveCRMDescription(String description) {
        mSharedPreferences.edit().putString("crm_description", description).apply();
    }


    public String getEmailContact() {
        return mSharedPreferences.getString("crm_email_contact", null);
    }

    public void saveEmailContact(String emailContact) {
        mSharedPreferences.edit().putString("crm_email_contact", emailContact).apply();
    }


    /**
     * The profile CAB, CRM CAB and profile manager CAB values are three independent booleans;
     * saving one leaves the other two unchanged.
     */
    public boolean isProfileCAB() {
        return mSharedPreferences.getBoolean("crm_is_profile_cab", false);
    }

    public void saveProfileIsCAB(boolean profileCAB) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_cab", profileCAB).apply();
    }


    public boolean isCRMCAB() {
        return mSharedPreferences.getBoolean("crm_is_cab", false);
    }

    public void saveCRMIsCAB(boolean isCAB) {
        mSharedPreferences.edit().putBoolean("crm_is_cab", isCAB).apply();
    }


    public boolean isProfileManagerCAB() {
        return mSharedPreferences.getBoolean("crm_is_profile_manager_cab", false);
    }

    public void saveProfileIsManagerCAB(boolean profileManagerCAB) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_manager_cab", profileManagerCAB).apply();
    }


    public boolean isCRMProfileXML() {
        return mSharedPreferences.getBoolean("crm_is_profile_xml", false);
    }

    public void saveCRMIsProfileXML(boolean profileXML) {
        mSharedPreferences.edit().putBoolean("crm_is_profile_xml", profileXML).apply();
    }


    /**
     * Returns null until saveCRMUrl runs; clear also brings it back to null.
     */
    public String getCRMUrl() {
        return mSharedPreferences.getString("crm_url", null);
    }

    public void saveCRMUrl(String crmUrl) {
        mSharedPreferences.edit().putString("crm_url", crmUrl).apply();
    }


    /**
     * Stored as a boolean under "crm_is_time_sheet", separate from the string flag
     * "CRMIsTimeSheet" that isTimeSheet reads, so the two can hold different values.
     */
    public boolean isCRMTimeSheet() {
        return mSharedPreferences.getBoolean("crm_is_time_sheet", false);
    }

    public void saveCRMIsTimeSheet(boolean isTimeSheet) {
        mSharedPreferences.edit().putBoolean("crm_is_time_sheet", isTimeSheet).apply();
    }


    /**
     * Returns 0 when no int has been saved under this key; the value must have been written with
     * putInt, or getInt throws ClassCastException.
     */
    public int getAnnuaireAnnonceProfile() {
        return mSharedPreferences.getInt("annuaire_annonce_profile", 0);
    }

    public void saveAnnuaireAnnonceProfile(int annuaireAnnonceProfile) {
        mSharedPreferences.edit().putInt("annuaire_annonce_profile", annuaireAnnonceProfile).apply();
    }


    public boolean isCRMMedia() {
        return mSharedPreferences.getBoolean("crm_is_media", false);
    }

    public void saveCRMMedia(boolean isProfileAnnonceLicu) {
        mSharedPreferences.edit().putBoolean("crm_is_media", isProfileAnnonceLicu).apply();
    }


    public int getAnnuaireMediaProfile() {
        return mSharedPreferences.getInt("annuaire_media_profile", 0);
    }

    public void saveAnnuaireMediaProfile(int annuaireMediaProfile) {
        mSharedPreferences.edit().putInt("annuaire_media_profile", annuaireMediaProfile).apply();
    }


    public boolean isCRMAnnonceLocation() {
        return mSharedPreferences.getBoolean("crm_is_annonceo_location", false);
    }

    public void saveCRMAnnonceLocation(boolean isCRMAnnonceoLocation) {
        mSharedPreferences.edit().putBoolean("crm_is_annonceo_location", isCRMAnnonceoLocation).apply();
    }


    public boolean isCRMAnnonceLocationCompulsory() {
        return mSharedPreferences.getBoolean("crm_is_annonceo_location_required", false);
    }

    public void saveCRMAnnonceLocationCompulsory(boolean isCompulsory) {
        mSharedPreferences.edit().putBoolean("crm_is_annonceo_location_required", isCompulsory).apply();
    }


    public boolean isCRMAnnonceComment() {
        return mSharedPreferences.getBoolean("crm_is_annonceo_comment", false);
    }

    public void saveCRMAnnonceComment(boolean isCRMAnnonceoComment) {
        mSharedPreferences.edit().putBoolean("crm_is_annonceo_comment", isCRMAnnonceoComment).apply();
    }


    /**
     * Float with a 0 default; for example, saveCRMTimeSheetDefault(7.5f) makes this return 7.5f.
     */
    public float getCRMTimeSheetDefault() {
        return mSharedPreferences.getFloat("crm_timesheet_default", 0);
    }

    public void saveCRMTimeSheetDefault(float timeSheetDefault) {
        mSharedPreferences.edit().putFloat("crm_timesheet_default", timeSheetDefault).apply();
    }


    public boolean isCRMIsProfileFX1() {
        return mSharedPreferences.getBoolean("crm_profile_fx1", false);
    }

    public void saveCRMIsProfileFX1(boolean isCRMIsProfileFX1) {
        mSharedPreferences.edit().putBoolean("crm_profile_fx1", isCRMIsProfileFX1).apply();
    }


    public boolean isCRMIsProfileFX2() {
        return mSharedPreferences.getBoolean("crm_profile_fx2", false);
    }

    public void saveCRMIsProfileFX2(boolean isCRMIsProfileFX2) {
        mSharedPreferences.edit().putBoolean("crm_profile_fx2", isCRMIsProfileFX2).apply();
    }


    public boolean isCRMProfileIntel() {
        return mSharedPreferences.getBoolean("crm_profile_intel", false);
    }

    public void saveCRMIsProfileIntel(boolean isCRMProfileIntel) {
        mSharedPreferences.edit().putBoolean("crm_profile_intel", isCRMProfileIntel).apply();
    }


    /**
     * Reader and writer share the literal "crm_anuaire_qrcode"; changing it in either place would
     * leave codes saved under the old key unreachable.
     */
    public String getAnnuaireQrcode() {
        return mSharedPreferences.getString("crm_anuaire_qrcode", null);
    }

    public void saveAnnuaireQrcode(String annuaireQrcode) {
        mSharedPreferences.edit().putString("crm_anuaire_qrcode", annuaireQrcode).apply();
    }


    public boolean isCRMAnnoncePicture() {
        return mSharedPreferences.getBoolean("crm_ads_picture", false);
    }

    public void saveCRMIsAnnoncePicture(boolean isCRMAnnoncePicture) {
        mSharedPreferences.edit().putBoolean("crm_ads_picture", isCRMAnnoncePicture).apply();
    }

    /**
     * Defaults to an empty string, not null, when no id has been saved.
     */
    public String getUserExternalId() {
        return mSharedPreferences.getString("crm_user_external_id", "");
    }

    public void saveUserExternalId(String userExternalId) {
        mSharedPreferences.edit().putString("crm_user_external_id", userExternalId).apply();
    }

    public boolean isCRMIsFormation() {
        return mSharedPreferences.getBoolean("crm_is_formation", false);
    }

    public void saveCRMIsFormation(boolean isCRMFormation) {
        mSharedPreferences.edit().putBoolean("crm_is_formation", isCRMFormation).apply();
    }

    public boolean isCRMIsStock() {
        return mSharedPreferences.getBoolean("crm_is_stock", false);
    }

    public void saveCRMIsStock(boolean isCRMStock) {
        mSharedPreferences.edit().putBoolean("crm_is_stock", isCRMStock).apply();
    }

    public boolean isCRMIsCommandeInterne() {
        return mSharedPreferences.getBoolean("crm_is_commande_interne", false);
    }

    public void saveCRMIsCommandeInterne(boolean isCRMCommande) {
        mSharedPreferences.edit().putBoolean("crm_is_commande_interne", isCRMCommande).apply();
    }

    public boolean isCRMIsCentralEquipement() {
        return mSharedPreferences.getBoolean("crm_is_central_equipement", false);
    }

    public void saveCRMIsCentralEquipement(boolean isCRMCentralEquipement) {
        mSharedPreferences.edit().putBoolean("crm_is_central_equipement", isCRMCentralEquipement).apply();
    }

    /**
     * Mode is kept as a string and parsed on each read. The default "1.0" gives 1.0f and a saved
     * "2" gives 2.0f, while a non-numeric string makes parseFloat throw NumberFormatException.
     */
    public float getCRMMode() {
        return Float.parseFloat(mSharedPreferences.getString("CRMMode", "1.0"));
    }

    /**
     * Stores the text unchanged, so it must be parseable by Float.parseFloat for getCRMMode to
     * succeed.
     */
    public void saveCRMMode(String mode) {
        mSharedPreferences.edit().putString("CRMMode", mode).apply();
    }

    /**
     * The only string flag here that defaults to true, because a missing key reads as "true". Any
     * stored value other than exactly "true", including "false" or "True", gives false.
     */
    public boolean CRMIsContactExt() {
        return mSharedPreferences.getString("CRMIsContactExt", "true").equals("true");
    }

    /**
     * Getter and setter share the key "ReathlIsIntervenant" as written, and the two literals must
     * stay identical.
     */
    public boolean reathIsIntervenant(){
        return mSharedPreferences.getBoolean("ReathlIsIntervenant", false);
    }
   public void saveReathIsIntervenant(boolean isIntervenant){
        mSharedPreferences.edit().putBoolean("ReathlIsIntervenant", isIntervenant).apply();
   }
    public boolean reathIsValider(){
        return mSharedPreferences.getBoolean("ReathlIsValideur", false);
    }
    public void saveReathIsValider(boolean isValider){
        mSharedPreferences.edit().putBoolean("ReathlIsValideur", isValider).apply();
    }
    public boolean meetingExtIsIntervenant(){
        return mSharedPreferences.getBoolean("MeetingExtIsIntervenant", false);
    }
    public void saveMeetingExtIsIntervenant(boolean isIntervenant){
        mSharedPreferences.edit().putBoolean("MeetingExtIsIntervenant", isIntervenant).apply();
    }
    public boolean meetingExtIsManager(){
        return mSharedPreferences.getBoolean("MeetingExtIsManager", false);
    }
    public void saveMeetingExtIsManager(boolean isManager){
        mSharedPreferences.edit().putBoolean("MeetingExtIsManager", isManager).apply();
    }

    /**
     * Stores a boolean under a caller-chosen key in the same file as every other setting. A key
     * that matches an existing entry overwrites it, and isSection on a key that holds a string
     * throws ClassCastException.
     */
    public void saveSection(String key,boolean isValide){
        mSharedPreferences.edit().putBoolean(key, isValide).apply();
    }
    /**
     * Returns false for any key never passed to saveSection, or after clear.
     */
    public boolean isSection(String key){
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * Read from the string written by saveData or by saveCRMIsAnnuaire below.
     */
    public boolean isCRMIsAnnuaire() {
        return "true".equals(mSharedPreferences.getString("CRMIsAnnuaire", "false"));
    }

    /**
     * String.valueOf writes "true" or "false", the same form saveData stores, so isCRMIsAnnuaire
     * reads either source in the same way; this key must not be read with getBoolean.
     */
    public void saveCRMIsAnnuaire(boolean isCRMAnnuaire) {
        mSharedPreferences.edit().putString("CRMIsAnnuaire", String.valueOf(isCRMAnnuaire)).apply();
    }

    public boolean isCRMIsFormWorkFlow() {
        return false;
    }

    public void saveCRMIsFormWorkFlow(boolean isCRMFormWorkFlow) {
    }
}
