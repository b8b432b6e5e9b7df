/*
 * Stores translated strings as name-to-value pairs in a private preferences file called
 * "translation", through one shared instance. saveAll writes a batch and clear empties the file.
 * getTranslation wraps a stored value in a Translation and falls back to a default value.
 */
package com.brirelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brirelor.objects.Translation;

import java.util.List;

public class TranslationsDataHelper {

    static TranslationsDataHelper mInstance;

    private SharedPreferences mSharedPreference;

    private TranslationsDataHelper(Context context) {
        mSharedPreference = context.getSharedPreferences("translation", Context.MODE_PRIVATE);
    }

    public static TranslationsDataHelper getInstance(Context context) {
        if (mInstance==null) {
            mInstance = new TranslationsDataHelper(context);
        }
        return mInstance;
    }

    public void clear() {
        mSharedPreference.edit().clear().apply();
    }

    public int getTranslationCount() {
        // Counts every key in the file, which is the number of stored translations.
        return mSharedPreference.getAll().size();
    }

    /**
     * The fallback here is null, so a name that is missing or stored as an empty string gives
     * null.
     */
    public Translation getTranslation(String name) {
        Translation translation = getTranslation(name, null);
        return translation.getValue() == null ? null : translation;
    }

    public Translation getTranslation(String name, String defaultValue) {
        Translation translation = new Translation();
        translation.setName(name);
        translation.setValue(mSharedPreference.getString(name, defaultValue));
        // An empty stored value also falls back: with "" stored and a default of "OK", the result
        // is "OK".
        if (TextUtils.isEmpty(translation.getValue())) {
            translation.setValue(defaultValue);
        }
        return translation;
    }

    /**
     * The whole list goes through one editor and one apply. Keys that are not in the list keep
     * their old values.
     */
    public void saveAll(List<Translation> translationList) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        for(Translation translation : translationList) {
            editor.putString(translation.getName(), translation.getValue());
        }
        editor.apply();
    }
}
