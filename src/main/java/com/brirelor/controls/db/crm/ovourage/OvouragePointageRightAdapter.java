/*
 * Records the set of ovourage ids on which pointages are allowed. The set is filled in bulk with
 * add, emptied with clear and checked one id at a time with isExist.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * The ids of the ouvrages on which the user may fill in time sheets (pointages).
 */
public class OvouragePointageRightAdapter {

	public static final String TABLE_NAME = "ovourage_pointage_rights";

	public static final String COL_OVOURAGE_ID = "ovourage_id";

	/**
	 * The primary key keeps each ovourage id at most once.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_OVOURAGE_ID + " integer primary key)";

	private static OvouragePointageRightAdapter mInstance;
	private final Context mContext;

	private OvouragePointageRightAdapter(Context context) {
		mContext = context;
	}

	public static OvouragePointageRightAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new OvouragePointageRightAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public int add(List<Long> ovourageIds) {
		ContentValues[] rows = new ContentValues[ovourageIds.size()];
		for (int i = 0; i < ovourageIds.size(); i++) {
			rows[i] = new ContentValues();
			// Each id becomes its own one-column row.
			rows[i].put(COL_OVOURAGE_ID, ovourageIds.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public boolean isExist(long ovourageId) {
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { COL_OVOURAGE_ID }, COL_OVOURAGE_ID + "=?",
			new String[] { String.valueOf(ovourageId) }, null);
		// A null cursor counts as no right.
		if (cursor == null) return false;
		// moveToFirst succeeds only when a row matched, so it answers the lookup without reading
		// any value.
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
