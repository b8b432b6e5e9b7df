/*
 * Keeps the app's default SharedPreferences behind one process-wide instance and gives typed
 * getters and setters for several groups of settings: twitter4j access token and name, CRM user
 * profile and sync values, tournee and inventory login strings, a module set, a
 * DigitalizrGetConfig and a set of form ids. Every write goes through apply(), which updates the
 * in-memory copy at once and saves to disk in the background, so a getter called right after a
 * setter already sees the new value. Each getter returns a fixed default (null, "", 0, false or an
 * empty set) for a key that was never written or was removed.
 */
package com.brirelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.brirelor.objects.crm.DigitalizrGetConfig;

import java.util.HashSet;
import java.util.Set;

import twitter4j.auth.AccessToken;

public class SharedPreferenceHelper {

    /**
     * One preferences store backs every accessor below, and all the key strings are spelled out
     * inline in this class.
     */
    private SharedPreferences mSharedPreferences;

    private static SharedPreferenceHelper mInstance;

    private SharedPreferenceHelper(Context context) {
        // The application context is kept rather than the one passed in, so the long-lived
        // singleton does not hold on to an Activity.
        mSharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Creates the instance on the first call only; on later calls the context argument is ignored
     * and the same object is returned.
     */
    public static SharedPreferenceHelper getInstance(Context context) {
        if (mInstance == null ) {
            mInstance = new SharedPreferenceHelper(context);
        }
        return mInstance;
    }

    /**
     * Builds a token only when both the token and the secret are stored; if either is missing, for
     * example after resetTwitterAccessToken, it returns null.
     */
    public AccessToken getTwitterAccessToken() {
        String token = mSharedPreferences.getString("twitter_accesstoken", null);
        String secret = mSharedPreferences.getString("twitter_accesstoken_secret", null);
        if (token != null && secret != null) {
            AccessToken accessToken = new AccessToken(token, secret);
            return accessToken;
        }
        return null;
    }
    /**
     * accessToken must be non-null; both parts go into one editor, so they are saved together.
     */
    public void setTwitterAccessToken(AccessToken accessToken) {
        mSharedPreferences.edit()
                .putString("twitter_accesstoken", accessToken.getToken())
                .putString("twitter_accesstoken_secret", accessToken.getTokenSecret())
                .apply();
    }

    public void resetTwitterAccessToken() {
        // Passing null to putString removes the key, so getTwitterAccessToken returns null
        // afterwards.
        mSharedPreferences.edit()
                .putString("twitter_accesstoken", null)
                .putString("twitter_accesstoken_secret", null)
                .apply();
    }

    public String getTwitterName() {
        return mSharedPreferences.getString("twitter_name", "");
    }
    public void setTwitterName(String name) {
        mSharedPreferences.edit().putString("twitter_name", name).apply();
    }

    /**
     * All six fields are written in one edit, so a reader never sees a mix of the old and the new
     * user.
     */
    public void saveCRMUserInfo(String id, String username, String email, String clientId, String photo, String profile) {
        // Logs an empty string in place of a null or empty id.
        Log.d("user_id", TextUtils.isEmpty(id)? "" : id);
        mSharedPreferences.edit()
                .putString("crm_user_id", id)
                .putString("crm_username", username)
                .putString("crm_user_email", email)
                .putString("crm_user_client_id", clientId)
                .putString("crm_user_photo", photo)
                .putString("crm_user_profile", profile)
                .apply();
    }

    /**
     * Removes the six user keys through null puts and sets the template version back to 0, its
     * default. The code, last update time, accepted condition, sync date and module list are left
     * as they are.
     */
    public void clearCRMUserInfo() {
        mSharedPreferences.edit()
            .putString("crm_user_id", null)
            .putString("crm_username", null)
            .putString("crm_user_email", null)
            .putString("crm_user_client_id", null)
            .putString("crm_user_photo", null)
            .putString("crm_user_profile", null)
            .putLong("crm_template_version", 0)
            .apply();
    }

    public void setCRMTemplateVersion(long templateVersion) {
        mSharedPreferences.edit()
                .putLong("crm_template_version", templateVersion)
                .apply();
    }
    /**
     * Reads 0 when the value was never set or after clearCRMUserInfo.
     */
    public long getCRMTemplateVersion() {
        return mSharedPreferences.getLong("crm_template_version", 0);
    }

    public void setCRMCode(String code) {
        Log.d("crm_code", TextUtils.isEmpty(code)? "" : code);

        mSharedPreferences.edit()
                .putString("crm_code", code)
                .apply();
    }
    /**
     * Defaults to "", while the CRM user getters below default to null.
     */
    public String getCRMCode() {
        return mSharedPreferences.getString("crm_code", "");
    }

    /**
     * Returns null when no user was saved or after clearCRMUserInfo.
     */
    public String getCRMUserId() {
        return mSharedPreferences.getString("crm_user_id", null);
    }

    public String getCRMUserName() {
        return mSharedPreferences.getString("crm_username", null);
    }

    public String getCRMUserEmail() {
        return mSharedPreferences.getString("crm_user_email", null);
    }

    public String getCRMUserProfile() {
        return mSharedPreferences.getString("crm_user_profile", null);
    }
    public String getCRMUserPhoto() { return mSharedPreferences.getString("crm_user_photo", null); }
    public String getCRMUserClientId() { return mSharedPreferences.getString("crm_user_client_id", null); }
    public void setCRMLastUpdateTime(long lastupdatetime) {
        mSharedPreferences.edit().putLong("crm_last_update_time", lastupdatetime).apply();
    }
    /**
     * Returns 0 until a time has been stored.
     */
    public long getCRMLastUpdateTime() {
        return mSharedPreferences.getLong("crm_last_update_time", 0);
    }

    public void setTourneeAuthentication(String authentication) {
        mSharedPreferences.edit().putString("tournee_authentication", authentication).apply();
    }
    public String getTourneeAuthentication() {
        return mSharedPreferences.getString("tournee_authentication", null);
    }

    public void setTourneeUsername(String username) {
        mSharedPreferences.edit().putString("tournee_username", username).apply();
    }
    public String getTourneeUsername() {
        return mSharedPreferences.getString("tournee_username", null);
    }

    public void setInventoryAuthentication(String authentication) {
        mSharedPreferences.edit().putString("inventory_authentication", authentication).apply();
    }
    public String getInventoryAuthentication() {
        return mSharedPreferences.getString("inventory_authentication", null);
    }

    public void setInventoryUsername(String username) {
        mSharedPreferences.edit().putString("inventory_username", username).apply();
    }
    public String getInventoryUsername() {
        return mSharedPreferences.getString("inventory_username", null);
    }

    /**
     * The key is written as "crm_condition_acceptted", and isAccepttedCRMCondition reads the same
     * spelling.
     */
    public void setAcceptedCRMCondition(boolean isAcceptted) {
        mSharedPreferences.edit().putBoolean("crm_condition_acceptted", isAcceptted).apply();
    }
    /**
     * Returns false until setAcceptedCRMCondition(true) has been called.
     */
    public boolean isAccepttedCRMCondition() {
        return mSharedPreferences.getBoolean("crm_condition_acceptted", false);
    }

    public void setCRMFXSynchronizedDate(long timestamp) {
        mSharedPreferences.edit().putLong("crm_fx_synchronized_date", timestamp).apply();
    }
    public long getCRMFXSynchronizedDate() {
        return mSharedPreferences.getLong("crm_fx_synchronized_date", 0);
    }

    public void setSpecificModuleList(Set<String> list) {
        mSharedPreferences.edit().putStringSet("crm_specific_module_list", list).apply();
    }
    /**
     * When the key is absent, a new empty set is returned. Otherwise the stored instance comes
     * back, so a caller that wants to change it should copy it first, as setFormSeizeOne does.
     */
    public Set<String> getSpecificModuleList() {
        return mSharedPreferences.getStringSet("crm_specific_module_list", new HashSet<String>());
    }

    /**
     * config must be non-null; its three fields are written in one edit.
     */
    public void setDigitalizrGetConfig(DigitalizrGetConfig config) {
        mSharedPreferences.edit()
                .putString("DigitalizrGetConfig_url", config.getUrl())
                .putBoolean("DigitalizrGetConfig_is_sso", config.isSSO())
                .putString("DigitalizrGetConfig_sso_url", config.getSSOUrl())
                .apply();
    }
    /**
     * Always returns a new object; with nothing saved it has null URLs and SSO set to false.
     */
    public DigitalizrGetConfig getDigitalizrGetConfig() {
        return new DigitalizrGetConfig(mSharedPreferences.getString("DigitalizrGetConfig_url", null),
        mSharedPreferences.getBoolean("DigitalizrGetConfig_is_sso", false),
        mSharedPreferences.getString("DigitalizrGetConfig_sso_url", null));
    }

    public void setFormSeizeOne(String idform) {
        // Copy the stored set: the instance returned by getStringSet must not be modified
        Set<String> set = new HashSet<String>(mSharedPreferences.getStringSet("set_id_form_seize", new HashSet<String>()));
        // Adding an id that is already present leaves the set unchanged.
        set.add(idform);
        // The set is saved again as a new instance, which is what makes the added id persist.
        mSharedPreferences.edit().putStringSet("set_id_form_seize", set).apply();
    }
    /**
     * True only for an id passed earlier to setFormSeizeOne; with nothing stored, the empty
     * default set gives false.
     */
    public boolean isFormSeizeOne(String idform) {
        return mSharedPreferences.getStringSet("set_id_form_seize", new HashSet<String>()).contains(idform);
    }
}
