/*
 * Keeps the app's session values in one private SharedPreferences file and exposes each as a typed
 * getter and setter pair. Every setter goes through a small put helper that writes one key with
 * apply. Every getter reads its key back with a fixed default, mostly 0, false, null or an empty
 * string. Instances hold no state beyond the preferences handle, so any number of them see the
 * same values. Indexed keys are built by appending a store number to a fixed prefix.
 */
package com.brirelor.controls;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirelor.BuildConfig;

/**
 * The user's session: app code, language, login ids and the data versions last downloaded, kept
 * in the private "session" preferences file. Every instance reads the same file.
 */
public class SessionManager {

    /**
     * Name of the preferences file; changing it makes every stored value read as unset, since
     * reads would fall back to their defaults.
     */
    private static final String PREF_NAME = "session";

    private SharedPreferences mPrefs;

    public SessionManager(Context context) {
        // The application context is taken so that a manager built from an activity does not keep
        // that activity alive.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unset keys read as 0. A key must always be written and read with the same type, because
     * SharedPreferences throws ClassCastException when the stored type differs.
     */
    private int getInt(String key) {
        return mPrefs.getInt(key, 0);
    }

    private void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        mPrefs.edit().putInt(key, value).apply();
    }

    private long getLong(String key) {
        return mPrefs.getLong(key, 0);
    }

    private void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    private void putString(String key, String value) {
        // Passing null makes the editor remove the key, so the matching getter returns its default
        // again.
        mPrefs.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public String getAppCode() {
        // Falls back to the build's APP_CODE until setAppCode stores another one.
        return mPrefs.getString("app_code", BuildConfig.APP_CODE);
    }

    public void setAppCode(String appCode) {
        // Once a code is stored, getAppCode no longer uses the build's APP_CODE.
        putString("app_code", appCode);
    }

    public String getLanguage() {
        // French is the default when no language has been stored.
        return getLanguage("fr");
    }

    public String getLanguage(String defaultLanguage) {
        return mPrefs.getString("language", defaultLanguage);
    }

    public void setLanguage(String language) {
        // Stored as given; from then on getLanguage() returns it instead of "fr".
        putString("language", language);
    }

    public String getDeviceID() {
        // Null until a device id has been stored.
        return mPrefs.getString("device_id", null);
    }

    public void setDeviceID(String deviceID) {
        putString("device_id", deviceID);
    }

    /** True once the translations, configs and CRM config have all been downloaded. */
    public boolean isLoaded() {
        return mPrefs.getBoolean("loaded", false);
    }

    public boolean getLoaded() {
        // Returns the same value as isLoaded.
        return isLoaded();
    }

    public void setLoaded(boolean loaded) {
        putBoolean("loaded", loaded);
    }

    public int getAppDBVersion() {
        // 0 until setAppDBVertion stores a version.
        return getInt("app_db_version");
    }

    public void setAppDBVertion(int version) {
        putInt("app_db_version", version);
    }

    public long getUserID() {
        // Ids stored as longs read as 0 when never set.
        return getLong("user_id");
    }

    public void setUserID(long userID) {
        putLong("user_id", userID);
    }

    public String getUserName() {
        // Null until setUserName has run, as with the other nullable strings here.
        return mPrefs.getString("user_name", null);
    }

    public void setUserName(String userName) {
        putString("user_name", userName);
    }

    public String getUserQRCode() {
        return mPrefs.getString("user_qrcode", null);
    }

    public void setUserQRCode(String qrCode) {
        putString("user_qrcode", qrCode);
    }

    public long getIntranetMemberID() {
        return getLong("intranet_member_id");
    }

    public void setIntranetMemberID(long memberID) {
        putLong("intranet_member_id", memberID);
    }

    public long getMaintenanceManagerID() {
        // 0 when no maintenance manager id has been stored.
        return getLong("maintenance_manager_id");
    }

    public void setMaintenanceManagerID(long managerID) {
        putLong("maintenance_manager_id", managerID);
    }

    public long getUnlockUserId() {
        // The unlock user id is kept as a long and reads as 0 when unset.
        return getLong("unlock_user_id");
    }

    public void setUnlockUserId(long userId) {
        putLong("unlock_user_id", userId);
    }

    public long getShowedAlertTime() {
        // 0 until a time is stored with setShowedAlertTime.
        return getLong("showed_alert_time");
    }

    public void setShowedAlertTime(long time) {
        putLong("showed_alert_time", time);
    }

    public boolean isUnlockedMainApp() {
        // Locked by default: false until setUnlockedMainApp(true) is called.
        return mPrefs.getBoolean("unlocked_main_app", false);
    }

    public void setUnlockedMainApp(boolean unlocked) {
        putBoolean("unlocked_main_app", unlocked);
    }

    public boolean isUnlockedStore(int store) {
        // Each store has its own key, so store 3 reads "unlocked_store_3"; a store never unlocked
        // reads false.
        return mPrefs.getBoolean("unlocked_store_" + store, false);
    }

    public void setUnlockedStore(int store, boolean unlocked) {
        putBoolean("unlocked_store_" + store, unlocked);
    }

    public String getValeoUserId() {
        // Kept as a string id, unlike the long user ids above, and null when unset.
        return mPrefs.getString("valeo_user_id", null);
    }

    public void setValeoUserId(String userId) {
        putString("valeo_user_id", userId);
    }

    public String getPlaceAppMessage() {
        // Null until a place app message is stored.
        return mPrefs.getString("place_app_message", null);
    }

    public void setPlaceAppMessage(String message) {
        putString("place_app_message", message);
    }

    public void setRegister(boolean register) {
        putBoolean("register", register);
    }

    /**
     * Cart form fields read as an empty string when unset, unlike the other string values, which
     * read as null; the country position reads as 0.
     */
    public String getAddCartFirstName() { return mPrefs.getString("cart_first_name", ""); }
    public void setAddCartFirstName(String value) { putString("cart_first_name", value); }
    public String getAddCartLastName() { return mPrefs.getString("cart_last_name", ""); }
    public void setAddCartLastName(String value) { putString("cart_last_name", value); }
    public String getAddCartEmail() { return mPrefs.getString("cart_email", ""); }
    public void setAddCartEmail(String value) { putString("cart_email", value); }
    public String getAddCartPhone() { return mPrefs.getString("cart_phone", ""); }
    public void setAddCartPhone(String value) { putString("cart_phone", value); }
    public String getAddCartAddress() { return mPrefs.getString("cart_address", ""); }
    public void setAddCartAddress(String value) { putString("cart_address", value); }
    public String getAddCartCity() { return mPrefs.getString("cart_city", ""); }
    public void setAddCartCity(String value) { putString("cart_city", value); }
    public String getAddCartZip() { return mPrefs.getString("cart_zip", ""); }
    public void setAddCartZip(String value) { putString("cart_zip", value); }
    public int getAddCartCountryPos() { return getInt("cart_country_pos"); }
    public void setAddCartCountryPos(int value) { putInt("cart_country_pos", value); }

    // Versions of the data last downloaded, compared with the server's to decide what to update.
    public int getAppVersion() { return getInt("version_app"); }
    public void setAppVersion(int version) { putInt("version_app", version); }
    /**
     * Store versions use one key per store, so store 2 is kept under "version_store_2" and reads 0
     * until set.
     */
    public int getStoreVersion(int store) { return getInt("version_store_" + store); }
    public void setStoreVersion(int store, int version) { putInt("version_store_" + store, version); }
    public int getNewVersion() { return getInt("version_news"); }
    public void setNewVersion(int version) { putInt("version_news", version); }
    public int getAnnonceVersion() { return getInt("version_annonce"); }
    public void setAnnonceVersion(int version) { putInt("version_annonce", version); }
    public int getEventVersion() { return getInt("version_event"); }
    public void setEventVersion(int version) { putInt("version_event", version); }
    public int getGalleryVersion() { return getInt("version_gallery"); }
    public void setGalleryVersion(int version) { putInt("version_gallery", version); }
    public int getCouponVersion() { return getInt("version_coupon"); }
    public void setCouponVersion(int version) { putInt("version_coupon", version); }
    public int getPlaceVersion() { return getInt("version_place"); }
    public void setPlaceVersion(int version) { putInt("version_place", version); }
    public int getVideoVersion() { return getInt("version_video"); }
    public void setVideoVersion(int version) { putInt("version_video", version); }
    public int getAlertVersion() { return getInt("version_alert"); }
    public void setAlertVersion(int version) { putInt("version_alert", version); }
    public int getMyContactVersion() { return getInt("version_my_contact"); }
    public void setMyContactVersion(int version) { putInt("version_my_contact", version); }
    public int getMyContact2Version() { return getInt("version_my_contact2"); }
    public void setMyContact2Version(int version) { putInt("version_my_contact2", version); }
    public int getMyContact3Version() { return getInt("version_my_contact3"); }
    public void setMyContact3Version(int version) { putInt("version_my_contact3", version); }
    public int getItinaryVersion() { return getInt("version_itinary"); }
    public void setItinaryVersion(int version) { putInt("version_itinary", version); }
    public int getOnCallVersion() { return getInt("version_on_call"); }
    public void setOnCallVersion(int version) { putInt("version_on_call", version); }
    public int getHomeScreenVersion() { return getInt("version_home_screen"); }
    public void setHomeScreenVersion(int version) { putInt("version_home_screen", version); }
    public int getHowToVersion() { return getInt("version_how_to"); }
    public void setHowToVersion(int version) { putInt("version_how_to", version); }
    public int getXML1Version() { return getInt("version_xml1"); }
    public void setXML1Version(int version) { putInt("version_xml1", version); }
    public int getXML2Version() { return getInt("version_xml2"); }
    public void setXML2Version(int version) { putInt("version_xml2", version); }
    public int getXML3Version() { return getInt("version_xml3"); }
    public void setXML3Version(int version) { putInt("version_xml3", version); }
    public int getXML4Version() { return getInt("version_xml4"); }
    public void setXML4Version(int version) { putInt("version_xml4", version); }
    public int getXML5Version() { return getInt("version_xml5"); }
    public void setXML5Version(int version) { putInt("version_xml5", version); }
}
