/*
 * Stores string key/value profile settings in a table keyed by COL_KEY, reached through the
 * content provider. add bulk-inserts a whole map, update rewrites the value of one key, and
 * getConfigs reads every pair back into a LinkedHashMap that keeps cursor order. One shared
 * instance is built on the application context.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileConfigTableAdapter {

	public static final String TABLE_NAME = "profile_config";

	public static String COL_KEY = "user_key";
	public static String COL_VALUE = "user_value";

	/**
	 * COL_KEY is the primary key, so each key occurs at most once in the table.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_KEY
			+ " text primary key, " + COL_VALUE + " text)";

	private Context mContext;
	private static ProfileConfigTableAdapter mInstance;

	private ProfileConfigTableAdapter(Context context) {
		this.mContext = context;
	}

	public static ProfileConfigTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProfileConfigTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Fills the array in the map's iteration order, using i as the slot index; an empty map sends
	 * an empty array. Returns the count bulkInsert reports.
	 */
	public int add(Map<String, String> infos) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values[] = new ContentValues[infos.size()];
		int i = 0;
		for (String item : infos.keySet()) {
			ContentValues value = new ContentValues();
			value.put(COL_KEY, item);
			value.put(COL_VALUE, infos.get(item));
			values[i] = value;
			i++;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Only changes a row that already holds the key and returns the number of rows changed, so a
	 * key that was never added gives 0 and is not inserted.
	 */
	public int update(String key, String value) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_KEY, key);
		values.put(COL_VALUE, value);
		return mContext.getContentResolver().update(uri, values, COL_KEY + "=?", new String[] { key });
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * Rows are put in cursor order, and a NULL value becomes a null map entry.
	 */
	public Map<String, String> getConfigs() {
		Map<String, String> infos = new LinkedHashMap<String, String>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, new String[] { COL_KEY, COL_VALUE }, null, null,
				null);
		while (cursor.moveToNext()) {
			infos.put(cursor.getString(cursor.getColumnIndex(COL_KEY)),
					cursor.getString(cursor.getColumnIndex(COL_VALUE)));
		}
		cursor.close();
		return infos;
	}
}
