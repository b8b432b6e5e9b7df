/*
 * Stores profile data as key/value rows per user in the profile_data table and reads them back as
 * a map, through the content resolver with the table name appended to
 * ContentProviderDB.CONTENT_URI. add writes one row per map entry, update rewrites a value in
 * place by key and user, remove and clear delete rows, and getByUserId rebuilds the map for one
 * user. A single shared instance holds the application context.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileDataTableAdapter {

    /**
     * **************************
     * Table Column Names *
     * *************************
     */
    public static String COL_USER_ID = "user_id";
    public static String COL_KEY = "user_key";
    public static String COL_VALUE = "user_value";

    /**
     * ********************
     * DB table structure*
     * *******************
     */
    public static final String TABLE_NAME = "profile_data";

    /**
     * No key or unique constraint exists, so the same key can be stored twice for one user if add
     * is called twice.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_USER_ID + " integer, "
            + COL_KEY+ " text, "
            + COL_VALUE + " text"
            + ")";

    private static ProfileDataTableAdapter mInstance;

    private Context mContext;

    private ProfileDataTableAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * The first call fixes the application context; later calls return the same instance and
     * ignore their argument.
     */
    public static ProfileDataTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ProfileDataTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Writes one row per map entry, each tagged with user_id; the array is sized from the map and
     * filled in keySet order through the index i. Returns the provider's inserted count, and an
     * empty map sends an empty batch.
     */
    public int add(Map<String, String> profileData, String user_id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[profileData.size()];
        int i = 0;
        for (String key: profileData.keySet()) {
            //add
            ContentValues values = new ContentValues();
            values.put(COL_USER_ID, user_id);
            values.put(COL_KEY, key);
            values.put(COL_VALUE, profileData.get(key));
            contentValues[i] = values;
            i++;
        }
        ContentResolver contentResolver = mContext.getContentResolver();
        return contentResolver.bulkInsert(uri, contentValues);
    }

    /**
     * Only rewrites rows that already match both key and user_id and returns how many changed;
     * with no match it returns 0 and adds nothing, so new keys must go through add.
     */
    public int update(String key, String value, String user_id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_USER_ID, user_id);
        values.put(COL_KEY, key);
        values.put(COL_VALUE, value);
        ContentResolver cr = mContext.getContentResolver();
        return cr.update(uri, values, COL_KEY+"=? AND "+COL_USER_ID+"=?" , new String[]{key, user_id});
    }


    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver contentResolver = mContext.getContentResolver();
        return contentResolver.delete(uri, null, null) > 0;
    }

    /**
     * A null id returns false without deleting; otherwise it removes all rows of that user and
     * reports whether any were removed.
     */
    public boolean remove(String user_id) {
        if (user_id == null)
            return false;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver contentResolver = mContext.getContentResolver();
        return contentResolver.delete(uri, COL_USER_ID+"=?", new String[]{user_id}) > 0;
    }

    /**
     * Same as the string version, but the id is written into the selection as a number literal.
     */
    public boolean remove(long user_id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver contentResolver = mContext.getContentResolver();
        return contentResolver.delete(uri, COL_USER_ID+"="+user_id, null) > 0;
    }


    /**
     * The LinkedHashMap keeps the order in which rows came back; if a key occurs twice for the
     * user, the later row's value replaces the earlier one.
     */
    public Map<String, String> getByUserId(String userId) {
        Map<String, String> data = new LinkedHashMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, new String[]{COL_KEY, COL_VALUE}, ""+COL_USER_ID+"=?", new String[]{userId}, null);
        while (cursor.moveToNext()) {
            String k = cursor.getString(cursor.getColumnIndex(COL_KEY));
            String v = cursor.getString(cursor.getColumnIndex(COL_VALUE));
            data.put(k, v);
        }
        cursor.close();
        return data;
    }

}
