/*
 * Stores the on-call planning as (contact id, date) rows through the on-call provider; it only
 * writes them in bulk and clears them, with no read method.
 */
package com.brirelor.controls.db.oncall;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import java.util.List;

/**
 * The on-call planning: which contact is on call at which date.
 */
public class PlaneTableAdapter {

	public static final String TABLE_NAME = "oncall_planning";

	public static final String COL_CONTACT_ID = "contact_id";
	public static final String COL_DATE = "date";

	/**
	 * No column is a key, so each added pair becomes a new row even when the same pair is already
	 * stored.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_CONTACT_ID + " integer, "
		+ COL_DATE + " integer)";

	private static PlaneTableAdapter mInstance;
	private final Context mContext;

	private PlaneTableAdapter(Context context) {
		mContext = context;
	}

	public static PlaneTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PlaneTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * In each pair, the first value is the contact id and the second is the date; the result is
	 * the provider's count of inserted rows.
	 */
	public int add(List<Pair<Long, Long>> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = new ContentValues();
			rows[i].put(COL_CONTACT_ID, items.get(i).first);
			rows[i].put(COL_DATE, items.get(i).second);
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
