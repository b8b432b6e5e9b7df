/*
 * Stores one label for each report code in the tours database; labels are written by code and
 * cleared as a whole.
 */
package com.brirelor.controls.db.tournee;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.tournee.Recap;


/**
 * The labels of the codes used in the tour reports.
 */
public class RecapTableAdapter {

	public static final String TABLE_NAME = "tour_recaps";

	public static final String COL_CODE = "code";
	public static final String COL_DESCRIPTION = "description";

	/**
	 * The code is the primary key, so a code has at most one label.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_CODE + " text primary key, "
		+ COL_DESCRIPTION + " text" + ")";

	private static RecapTableAdapter mInstance;
	private final Context mContext;

	private RecapTableAdapter(Context context) {
		mContext = context;
	}

	public static RecapTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RecapTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Updates the row with the item's code, or inserts it when there is none.
	 */
	public void addOrUpdate(Recap item) {
		ContentValues values = getValues(item);
		String[] args = new String[] { item.getCode() };
		// An update that matches the code overwrites the label, and the row is inserted only when
		// no row matches; e.g. "A1" stored as "Leak" and then added as "Broken" leaves one row
		// reading "Broken".
		if (mContext.getContentResolver().update(getUri(), values, COL_CODE + "=?", args) == 0) {
			mContext.getContentResolver().insert(getUri(), values);
		}
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Recap item) {
		ContentValues values = new ContentValues();
		values.put(COL_CODE, item.getCode());
		// Both columns are always written, so a null description from the item clears the stored
		// label.
		values.put(COL_DESCRIPTION, item.getDescription());
		return values;
	}



}
