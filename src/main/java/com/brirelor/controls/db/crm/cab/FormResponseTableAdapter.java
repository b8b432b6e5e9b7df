/*
 * Caches the server's form responses in cab_form_response through the content provider and hands
 * back the most recent one for a form and CAB. add turns each Form into a row with getValues and
 * writes all rows in one bulkInsert. get runs query with a date-descending sort and keeps the
 * first row, which fromCursor turns back into a Form. FormTableAdapter.getByType uses get to
 * decide whether a form counts as answered.
 */
package com.brirelor.controls.db.crm.cab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.List;

/**
 * The forms already answered on the server, one row per form and CAB.
 */
public class FormResponseTableAdapter {

	public static final String TABLE_NAME = "cab_form_response";

	public static final String COL_ID = "form_id";
	/**
	 * A text column filled from the Form's project id; lookups pass the numeric CAB id as its
	 * decimal string.
	 */
	public static final String COL_CAB_ID = "cab_id";
	public static final String COL_RESPONSE_ID = "response_id";
	/**
	 * Used only by the ORDER BY in get, so newer responses need larger values for get to pick the
	 * latest.
	 */
	public static final String COL_RESPONSE_DATE = "response_date";
	public static final String COL_STATUS = "status";
	public static final String COL_USER_NAME = "user_name";
	public static final String COL_THEME_ID = "theme_id";
	public static final String COL_THEME_NAME = "theme_name";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_CAB_ID + " text, "
		+ COL_RESPONSE_ID + " text, "
		+ COL_RESPONSE_DATE + " integer, "
		+ COL_STATUS + " integer, "
		+ COL_USER_NAME + " text, "
		+ COL_THEME_ID + " integer, "
		+ COL_THEME_NAME + " text" + ")";

	private static FormResponseTableAdapter mInstance;
	private final Context mContext;

	private FormResponseTableAdapter(Context context) {
		mContext = context;
	}

	public static FormResponseTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FormResponseTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Form> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * The latest response of the form for the CAB, or null when it was never answered.
	 */
	public Form get(long formId, long cabId) {
		// With two rows for form 5 and CAB 40 dated 1000 and 2000, the DESC sort puts the 2000 row
		// first and get returns it. Any further rows are read and dropped.
		ArrayList<Form> forms = query(COL_ID + "=? AND " + COL_CAB_ID + "=?", new String[] { String.valueOf(formId), String.valueOf(cabId) }, COL_RESPONSE_DATE + " DESC");
		return forms.isEmpty() ? null : forms.get(0);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Form item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_CAB_ID, item.getProjectId());
		values.put(COL_RESPONSE_ID, item.getResponseId());
		values.put(COL_RESPONSE_DATE, item.getResponseDate());
		values.put(COL_STATUS, item.getStatus());
		values.put(COL_USER_NAME, item.getUserName());
		values.put(COL_THEME_ID, item.getThemeId());
		values.put(COL_THEME_NAME, item.getThemeName());
		return values;
	}

	private ArrayList<Form> query(String selection, String[] args, String order) {
		ArrayList<Form> items = new ArrayList<Form>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list, which get reports as null.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Form fromCursor(Cursor cursor) {
		Form item = new Form();
		// Each column is looked up by name, so the column order in the schema does not matter
		// here.
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setProjectId(cursor.getString(cursor.getColumnIndex(COL_CAB_ID)));
		item.setResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)));
		item.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
		item.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
		item.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
		return item;
	}
}
