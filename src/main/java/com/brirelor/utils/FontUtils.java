/*
 * Keeps one Typeface per asset path in a static map guarded by the class lock. A path that fails
 * to load is stored as Typeface.DEFAULT, so it is not tried again while the process lives.
 */
package com.brirelor.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded once from the app's assets.
 */
public class FontUtils {

    private static final Map<String, Typeface> sCache = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = sCache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (Exception e) {
                typeface = Typeface.DEFAULT;
            }
            sCache.put(assetPath, typeface);
        }
        return typeface;
    }
}
