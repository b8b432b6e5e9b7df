/*
 * Stores profile entries for each user as rows of key and value in the profile_data table through
 * the app's content provider. The single instance, made on the first getInstance call, keeps the
 * application context used for every resolver call. add writes a whole map for one user in a bulk
 * insert, and update rewrites one existing key. remove and clear delete rows, and getByUserId
 * rebuilds a user's map in cursor order.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileDataTableAdapter {

    /**
     * Singleton instance
     */
    private static ProfileDataTableAdapter mInstance = null;

    /**
     * Colonnes de la table
     */
    public static String COL_USER_ID = "user_id", COL_KEY = "user_key", COL_VALUE = "user_value";

    public static final String TABLE_NAME = "profile_data";

    /**
     * There is no unique constraint on user and key, so adding a key again for the same user
     * inserts a second row instead of replacing the first.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_USER_ID + " integer, "
            + COL_KEY + " text, "
            + COL_VALUE + " text"
            + ")";

    /**
     * Contexte utilisé pour accéder au ContentResolver de la DB
     */
    private Context mContext;

    private ProfileDataTableAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Only the context from the first call is kept, and later calls ignore ctx.
     */
    public static ProfileDataTableAdapter getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new ProfileDataTableAdapter(ctx.getApplicationContext());
        }

        return mInstance;
    }

    /**
     * Fills the array in the map's key iteration order with a running index, so its length equals
     * profileData.size(); an empty map sends an empty array. Every row gets the same userId.
     */
    public int add(Map<String, String> profileData, String userId) {
        int result;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] cv = new ContentValues[profileData.size()];
        int i =0;
        for (String key : profileData.keySet()) {
            ContentValues contentValues = new ContentValues();

            contentValues.put(COL_USER_ID, userId);
            contentValues.put(COL_KEY, key);
            contentValues.put(COL_VALUE, profileData.get(key));

            cv[i++] = contentValues;
        }

        result = mContext.getContentResolver().bulkInsert(uri, cv);
        return result;
    }

    /**
     * Only rows that already exist for this user and key are changed, and the method returns how
     * many were. When no such row exists it returns 0 and inserts nothing, so new keys have to go
     * through add.
     */
    public int update(String key, String value, String userId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues contentValues = new ContentValues();

        contentValues.put(COL_USER_ID, userId);
        contentValues.put(COL_KEY, key);
        contentValues.put(COL_VALUE, value);

        return mContext.getContentResolver().update(uri, contentValues, COL_KEY + "=? AND " + COL_USER_ID  + "=?", new String[] {key, userId});
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * userId is bound as an argument. The method returns true only if some row was deleted.
     */
    public boolean remove(String userId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_USER_ID + "=?", new String[] {String.valueOf(userId)}) > 0;
    }

    /**
     * The numeric userId is written straight into the selection instead of being bound, and the
     * method returns true only if a row was deleted.
     */
    public boolean remove(long userId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_USER_ID + "=" + userId, null) > 0;
    }

    /**
     * The LinkedHashMap keeps the cursor's row order. If a key appears in several rows, the later
     * row's value replaces the earlier one. A user with no rows gets an empty map.
     */
    public Map<String, String> getByUserId(String userId) {
        Map<String, String> result = new LinkedHashMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[] {COL_KEY, COL_VALUE}, COL_USER_ID + "=?", new String[] {userId}, null);
        while (cursor.moveToNext()) {
            result.put(cursor.getString(cursor.getColumnIndex(COL_KEY)), cursor.getString(cursor.getColumnIndex(COL_VALUE)));
        }
        cursor.close();
        return result;
    }


}
