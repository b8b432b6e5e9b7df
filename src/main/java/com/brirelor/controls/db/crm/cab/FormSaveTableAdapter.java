package com.brirelor.controls.db.crm.cab;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The forms saved as drafts for a CAB, one row per form and CAB with the theme picked; the row id
 * is the saved id of the draft.
 */
public class FormSaveTableAdapter {

	public static final String TABLE_NAME = "cab_form_save";

	public static final String COL_ID = "id";
	public static final String COL_FORM_ID = "form_id";
	public static final String COL_CAB_ID = "cab_id";
	public static final String COL_THEME_ID = "theme_id";

	/**
	 * AUTOINCREMENT ids start at 1, so 0 never names a row. That is why getLong can return 0 to
	 * mean "no draft".
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key autoincrement, "
		+ COL_FORM_ID + " integer, "
		+ COL_CAB_ID + " integer, "
		+ COL_THEME_ID + " integer)";

	private static FormSaveTableAdapter mInstance;
	private final Context mContext;

	private FormSaveTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Lazy singleton, not synchronized. It keeps only the application context.
	 */
	public static FormSaveTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FormSaveTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Saves the draft of the form for the CAB with its theme; returns the saved id.
	 */
	public long addOrUpdate(long formId, long cabId, long themeId) {
		ContentValues values = new ContentValues();
		values.put(COL_FORM_ID, formId);
		values.put(COL_CAB_ID, cabId);
		values.put(COL_THEME_ID, themeId);
		long savedId = getSavedId(formId, cabId);
		// A positive id means a draft exists, so the row is updated in place and keeps its id.
		if (savedId > 0) {
			mContext.getContentResolver().update(getUri(), values, COL_ID + "=?", new String[] { String.valueOf(savedId) });
			return savedId;
		}
		// The new draft's id is read from the last path segment of the Uri that insert returns.
		return ContentUris.parseId(mContext.getContentResolver().insert(getUri(), values));
	}

	/**
	 * The saved id of the form's draft for the CAB, or 0 when there is none.
	 */
	public long getSavedId(long formId, long cabId) {
		return getLong(COL_ID, formId, cabId);
	}

	/**
	 * The theme picked in the form's draft for the CAB, or 0 when there is no draft.
	 */
	public long getThemeId(long formId, long cabId) {
		return getLong(COL_THEME_ID, formId, cabId);
	}

	/**
	 * Both the saved id and the CAB must match, so a saved id from another CAB deletes nothing.
	 */
	public boolean remove(long savedId, long cabId) {
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=? AND " + COL_CAB_ID + "=?",
			new String[] { String.valueOf(savedId), String.valueOf(cabId) }) > 0;
	}

	private long getLong(String column, long formId, long cabId) {
		// No sort order is given. If several rows share form and CAB, the first one the provider
		// returns wins.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { column },
			COL_FORM_ID + "=? AND " + COL_CAB_ID + "=?", new String[] { String.valueOf(formId), String.valueOf(cabId) }, null);
		long value = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) value = cursor.getLong(0);
			cursor.close();
		}
		return value;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
