/*
 * Provides the incident screens' colours through one lazily created instance. Each getter reads
 * its config value at call time, adds a '#' and parses it as a colour, falling back to a black
 * background or white text when parsing fails.
 */
package com.brirelor.controls;

import android.content.Context;
import android.graphics.Color;

import com.brirelor.utils.ConfigsDataHelper;

/**
 * Colours of the incident screens, taken from the app's navigation colours.
 */
public class IncidentConfig {

    private static IncidentConfig mInstance;

    private ConfigsDataHelper mConfigs;

    private IncidentConfig(Context context) {
        mConfigs = ConfigsDataHelper.getInstance(context);
    }

    public static IncidentConfig getInstance(Context context) {
        if (mInstance == null) {
            // Only the first caller's context is used to fetch the configs; contexts passed on
            // later calls are ignored.
            mInstance = new IncidentConfig(context);
        }
        return mInstance;
    }

    public int getColorBackground() {
        return parse(mConfigs.getConfig("color_nav"), Color.BLACK);
    }

    public int getTextColor() {
        return parse(mConfigs.getConfig("color_nav_text"), Color.WHITE);
    }

    private static int parse(String color, int defaultColor) {
        try {
            // A missing config gives "#null", which fails to parse, so it falls back to the
            // default just like any malformed value.
            return Color.parseColor("#" + color);
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
