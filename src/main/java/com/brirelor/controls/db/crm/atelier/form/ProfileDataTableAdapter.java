/*
 * Stores per-user key/value pairs in the profile_data table, one row per key, through the app's
 * content provider. One instance holding the application context serves every call. A whole map is
 * written by add, and single values are rewritten by update. Rows can be deleted for one user or
 * for everyone, and getByUserId rebuilds the map for one user.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileDataTableAdapter {

    private Context mContext;
    private static ProfileDataTableAdapter mInstance;
    public static final String TABLE_NAME = "profile_data";
    public static String COL_USER_ID = "user_id";
    public static String COL_KEY = "user_key";
    public static String COL_VALUE = "user_value";
    /**
     * No unique constraint on user and key, so calling add twice with the same key stores two
     * rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
	    COL_USER_ID+" integer, "+
	    COL_KEY+" text, "+
	    COL_VALUE+" text)";

    private ProfileDataTableAdapter(Context context)
    {
	mContext = context;
    }

    public static ProfileDataTableAdapter getInstance(Context context)
    {
	if (mInstance == null)
	    mInstance = new ProfileDataTableAdapter(context.getApplicationContext());
	return mInstance;
    }

    public int add(Map<String, String> values, String userId) {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// The array is sized to the map and filled by the running index i in the map's key order, one
	// row per entry. An empty map sends an empty array.
	ContentValues[] contents = new ContentValues[values.size()];
	int i = 0;
	for (String key : values.keySet()) {
	    ContentValues content = new ContentValues();
	    content.put(COL_USER_ID, userId);
	    content.put(COL_KEY, key);
	    content.put(COL_VALUE, values.get(key));
	    contents[i++] = content;
	}
	return mContext.getContentResolver().bulkInsert(uri, contents);
    }

    /**
     * Only rewrites existing rows that match both key and user, and never inserts. Returns how
     * many rows changed, so 0 means no row existed for that pair. The user id and key in args
     * equal the matched ones, so only user_value actually changes, and every duplicate row for the
     * pair is updated.
     */
    public int update(String key, String value, String userId) {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	ContentValues args = new ContentValues();
	args.put(COL_USER_ID, userId);
	args.put(COL_KEY, key);
	args.put(COL_VALUE, value);
	return mContext.getContentResolver().update(uri, args, COL_KEY+"=? AND "+COL_USER_ID+"=?", new String[]{key, userId});
    }

    public boolean clear() {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    public boolean remove(String userId) {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// Returns true only if rows were deleted. A null userId becomes the text "null" through
	// String.valueOf.
	return mContext.getContentResolver().delete(uri, COL_USER_ID+"=?", new String[]{String.valueOf(userId)}) > 0;
    }

    public boolean remove(long userId) {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// Same deletion as the String overload, with the numeric id written into the selection text.
	return mContext.getContentResolver().delete(uri, COL_USER_ID+"="+userId, null) > 0;
    }

    public Map<String, String> getByUserId(String userId) {
	// LinkedHashMap keeps keys in cursor order. If a key appears in several rows, the last row's
	// value wins and the key keeps its first position.
	final Map<String, String> list = new LinkedHashMap<String, String>();
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_KEY, COL_VALUE}, COL_USER_ID+"=?", new String[]{userId}, null);
	while (cursor.moveToNext()) {
	    list.put(cursor.getString(cursor.getColumnIndex(COL_KEY)), cursor.getString(cursor.getColumnIndex(COL_VALUE)));
	}
	cursor.close();
	return list;
    }
}
