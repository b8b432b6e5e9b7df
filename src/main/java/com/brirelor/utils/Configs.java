package com.brirelor.utils;

import android.text.TextUtils;

import com.brirelor.application.IApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide constants: the file provider authority, asset folders and the shared formatters.
 */
public class Configs {

    public static final String FILE_PROVIDER_AUTHORITY = "com.brirelor.fileprovider";
    public static final String MEDIA_FILE_ICONS_ASSETS = "file_icons";

    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMATTER2 = new SimpleDateFormat("dd/MM", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMATTER3 = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMATTER4 = new SimpleDateFormat("dd/MM/yyyy 'à' HH:mm", Locale.FRENCH);
    public static final SimpleDateFormat DATE_FORMATTER6 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMATTER7 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMATTER8 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMATTER9 = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMATTER10 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER11 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER12 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER13 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMATTER_15 = new SimpleDateFormat("MMMM yyyy", Locale.FRENCH);
    public static final SimpleDateFormat DATE_FORMATTER_YEAR = new SimpleDateFormat("yyyy", Locale.US);
    public static final DecimalFormat TIME_FORMATTER = new DecimalFormat("00");
    public static final DecimalFormat NUMBER_FORMATTER = new DecimalFormat("0.##");

    /**
     * The CRM code stored when the configs are loaded (SplashActivity sets it from PlaceAppCRMCode).
     */
    public static String getCRMCode() {
        return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMCode();
    }

    /**
     * Reads a server date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-ddTHH:mm:ss", any zone suffix
     * ignored); null when it cannot be read.
     */
    public static Date getDateTime(String date) {
        if (TextUtils.isEmpty(date) || date.length() < 19) {
            return null;
        }
        try {
            return DATE_FORMATTER10.parse(date.substring(0, 19).replace('T', ' '));
        } catch (Exception e) {
            return null;
        }
    }
}
