package com.brirelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crmclient.UserInfo;
import com.google.gson.Gson;

/**
 * The signed-in CRM client, kept in the private "crm_client" preferences file as the login's
 * UserInfo; cleared at logout.
 */
public class CRMClientConfigsHelper {

    private static CRMClientConfigsHelper mInstance;

    private SharedPreferences mSharedPreferences;
    private UserInfo mUserInfo;

    private CRMClientConfigsHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences("crm_client", Context.MODE_PRIVATE);
        String json = mSharedPreferences.getString("user_info", null);
        if (json != null) {
            mUserInfo = new Gson().fromJson(json, UserInfo.class);
        }
    }

    public static CRMClientConfigsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new CRMClientConfigsHelper(IApplication.Companion.getMInstance());
        }
        return mInstance;
    }

    public void saveUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        mSharedPreferences.edit().putString("user_info", new Gson().toJson(userInfo)).apply();
    }

    public void clearData() {
        mUserInfo = null;
        mSharedPreferences.edit().clear().apply();
    }

    /** Null when no client is signed in. */
    public String getUserId() {
        return mUserInfo == null ? null : mUserInfo.getId();
    }

    public String getUsername() {
        return mUserInfo == null ? null : mUserInfo.getName();
    }

    public String getBackground() {
        return mUserInfo == null ? null : mUserInfo.getBackground();
    }

    public String getOuvCategoryName() {
        return mUserInfo == null ? null : mUserInfo.getOuvCategoryName();
    }

    public String getOuvrageName() {
        return mUserInfo == null ? null : mUserInfo.getOuvrageName();
    }

    public String getStructItemName() {
        return mUserInfo == null ? null : mUserInfo.getStructItemName();
    }

    public long getProjectStatus() {
        return mUserInfo == null ? 0 : mUserInfo.getProjectStatus();
    }
}
