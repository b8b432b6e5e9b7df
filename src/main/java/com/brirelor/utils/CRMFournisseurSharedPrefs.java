/*
 * Keeps a small user record of id, name and email in its own private preferences file
 * "CRM_FOURNISSEUR", apart from the "CRM" file, so clearing one leaves the other intact.
 * getInstance builds a shared instance from the application object on first use. saveUserData
 * writes all three fields in a single apply, and until then the getters return 0 or null.
 */
package com.brirelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirelor.application.IApplication;

public class CRMFournisseurSharedPrefs {

    private static CRMFournisseurSharedPrefs mInstance = null;

    private SharedPreferences mSharedPreferences;

    public static CRMFournisseurSharedPrefs getInstance() {
        if (mInstance == null) {
            mInstance = new CRMFournisseurSharedPrefs(IApplication.Companion.getMInstance());
        }

        return mInstance;
    }

    /**
     * Public, so other instances can also be built on any context; every instance reads and writes
     * the same file.
     */
    public CRMFournisseurSharedPrefs(Context context) {
        mSharedPreferences = context.getSharedPreferences("CRM_FOURNISSEUR", Context.MODE_PRIVATE);
    }

    public void saveUserData(long userId, String username, String userEmail) {
        mSharedPreferences.edit()
                .putLong("user_id", userId)
                .putString("user_name", username)
                .putString("user_email", userEmail)
                .apply();
    }

    public long getUserId() {
        return mSharedPreferences.getLong("user_id", 0L);
    }

    public String getUsername() {
        return mSharedPreferences.getString("user_name", null);
    }

    public String getUserEmail() {
        return mSharedPreferences.getString("user_email", null);
    }

    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }

}
