package com.brirelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brirelor.objects.IPair;

import java.util.List;

/**
 * Keeps the app configs in a private "config" preferences file, one key per config name.
 */
public class ConfigsDataHelper {

    static ConfigsDataHelper mInstance;

    private SharedPreferences mSharedPreference;

    private ConfigsDataHelper(Context context) {
        mSharedPreference = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static ConfigsDataHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ConfigsDataHelper(context);
        }
        return mInstance;
    }

    public void clear() {
        mSharedPreference.edit().clear().apply();
    }

    public int getCount() {
        return mSharedPreference.getAll().size();
    }

    /**
     * Null when the config is not stored.
     */
    public String getConfig(String name) {
        return mSharedPreference.getString(name, null);
    }

    /**
     * A missing or empty config gives defaultValue.
     */
    public String getConfig(String name, String defaultValue) {
        String value = mSharedPreference.getString(name, null);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Each pair is (name, value); existing names are overwritten.
     */
    public void saveAll(List<IPair> configs) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        for (IPair pair : configs) {
            editor.putString(String.valueOf(pair.getFirstItem()),
                    pair.getSecondItem() == null ? null : pair.getSecondItem().toString());
        }
        editor.apply();
    }
}
