/*
 * Holds the tour counters as a key-value table in the tours database; clearing it is the only
 * table operation offered.
 */
package com.brirelor.controls.db.tournee;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.tournee.CommonObject;


/**
 * The counters read during the tours.
 */
public class CounterTableAdapter {

	public static final String TABLE_NAME = "tour_counters";

	public static final String COL_KEY = "item_key";
	public static final String COL_VALUE = "item_value";

	/**
	 * The text key is the primary key, so the provider's replace-on-conflict insert keeps one
	 * value per key.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_KEY + " text primary key, "
		+ COL_VALUE + " text" + ")";

	private static CounterTableAdapter mInstance;
	private final Context mContext;

	private CounterTableAdapter(Context context) {
		mContext = context;
	}

	public static CounterTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CounterTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// True only when at least one row was deleted; an empty table gives false.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}




}
