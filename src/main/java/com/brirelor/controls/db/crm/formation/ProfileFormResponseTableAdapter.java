/*
 * Defines the profile_form_response table and one update that marks stored responses as loaded or
 * not loaded, sent through the ContentResolver on a URI made from ContentProviderDB.CONTENT_URI
 * plus the table name.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileFormResponseTableAdapter {

    private Context mContext;

    public static final String TABLE_NAME = "profile_form_response";

    public static String COL_RESPONSE_ID = "response_id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_USER_ID = "user_id";
    public static String COL_USER_NAME = "username";
    public static String COL_DATE = "response_date";
    public static String COL_GROUP_ID = "group_id";
    public static String COL_LOADED = "is_loaded";
    public static String COL_STRUCT_ID = "structure_id";
    public static String COL_STRUCT_NAME = "structure_name";

    /**
     * response_id is text with no key constraint, so several rows can share one response id.
     * is_loaded defaults to 0 (not loaded).
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_RESPONSE_ID + " text, "
            + COL_USER_ID + " integer, "
            + COL_USER_NAME + " text, "
            + COL_FORM_ID + " integer, "
            + COL_GROUP_ID + " integer,"
            + COL_DATE + " integer default 0, "
            + COL_LOADED + " integer default 0,"
            + COL_STRUCT_ID + " integer default 0,"
            + COL_STRUCT_NAME + " text)";

    private static ProfileFormResponseTableAdapter mInstance;

    private ProfileFormResponseTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Lazily created once and keeps the first caller's application context; later contexts are
     * ignored.
     */
    public static ProfileFormResponseTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ProfileFormResponseTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Sets is_loaded to 1 or 0 on every row whose response_id equals responseId, and does nothing
     * if no row matches.
     */
    public void updateStatus(String responseId, boolean isLoaded) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_LOADED, isLoaded ? 1 : 0);
        mContext.getContentResolver().update(uri, values, COL_RESPONSE_ID + "=?", new String[]{responseId});
    }

}
