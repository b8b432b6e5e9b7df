/*
 * Reads and writes the forms filled in on the device through the content provider of this package,
 * one row per filled-in form with the autoincrement saved_id as its key. add lets the database
 * choose that key and returns it; update and remove then find the row by it, and the status
 * queries find rows by their status. Every call goes through the resolver with a URI whose last
 * segment is the table name, which is how the provider picks the table. getValues turns a Form
 * into column values and fromCursor turns a row back into a Form, both using the same column
 * names.
 */
package com.brirelor.controls.db.crm.form;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;

/**
 * The CRM forms filled in on the device: status 1 is saved, status 2 is waiting to be sent. The
 * row id is the saved id of the form.
 */
public class CRMFormSaveTableAdapter {

	/**
	 * Also the last path segment of every URI this class builds, which the provider reads as the
	 * table to use.
	 */
	public static final String TABLE_NAME = "crm_form_save";

	public static final String COL_SAVED_ID = "saved_id";
	public static final String COL_ID = "form_id";
	public static final String COL_TITLE = "title";
	public static final String COL_TYPE = "type";
	public static final String COL_STATUS = "status";
	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_RESPONSE_DATE = "response_date";
	public static final String COL_THEME_ID = "theme_id";
	public static final String COL_THEME_NAME = "theme_name";
	public static final String COL_USER_NAME = "user_name";
	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_PROJECT_NAME = "project_name";
	public static final String COL_STRUCT_ID = "struct_id";
	public static final String COL_STRUCT_NAME = "struct_name";

	/**
	 * saved_id is the autoincrement key; the other columns carry no constraint, so two rows may
	 * hold the same form_id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_SAVED_ID + " integer primary key autoincrement, "
		+ COL_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_TYPE + " text, "
		+ COL_STATUS + " integer, "
		+ COL_RESPONSE_ID + " text, "
		+ COL_RESPONSE_DATE + " integer, "
		+ COL_THEME_ID + " integer, "
		+ COL_THEME_NAME + " text, "
		+ COL_USER_NAME + " text, "
		+ COL_PROJECT_ID + " text, "
		+ COL_PROJECT_NAME + " text, "
		+ COL_STRUCT_ID + " integer, "
		+ COL_STRUCT_NAME + " text" + ")";

	private static CRMFormSaveTableAdapter mInstance;
	private final Context mContext;

	private CRMFormSaveTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the application context rather than the one passed in, so the shared instance does not
	 * hold on to an activity; later calls ignore their argument and return the first instance.
	 */
	public static CRMFormSaveTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CRMFormSaveTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Stores a new filled-in form and returns its saved id.
	 */
	public long add(Form item) {
		ContentValues values = getValues(item);
		// The saved id is dropped so the autoincrement column picks a new key; if it were kept, a
		// clashing key would make the provider's replace-on-conflict insert overwrite an existing
		// saved form. The provider returns a URI ending in the new row id, which parseId reads
		// back, and throws SQLException when the insert fails.
		values.remove(COL_SAVED_ID);
		return ContentUris.parseId(mContext.getContentResolver().insert(getUri(), values));
	}

	public boolean update(Form item) {
		// Finds the row by the form's saved id and rewrites every column, saved_id with its own
		// value; returns false when no row has that id.
		return mContext.getContentResolver().update(getUri(), getValues(item), COL_SAVED_ID + "=?", new String[] { String.valueOf(item.getSavedId()) }) > 0;
	}

	public boolean remove(long savedId) {
		return mContext.getContentResolver().delete(getUri(), COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	public boolean clear() {
		// Deletes every saved and pending form; false when the table was already empty.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<Form> getByStatus(int status) {
		// Newest response_date first; a status no row holds gives an empty list.
		return query(COL_STATUS + "=?", new String[] { String.valueOf(status) }, COL_RESPONSE_DATE + " DESC");
	}

	/**
	 * The forms sent while offline, still waiting to be submitted.
	 */
	public ArrayList<Form> getFormToSubmit() {
		return getByStatus(2);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Form item) {
		ContentValues values = new ContentValues();
		values.put(COL_SAVED_ID, item.getSavedId());
		values.put(COL_ID, item.getId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_TYPE, item.getType());
		values.put(COL_STATUS, item.getStatus());
		values.put(COL_RESPONSE_ID, item.getResponseId());
		values.put(COL_RESPONSE_DATE, item.getResponseDate());
		values.put(COL_THEME_ID, item.getThemeId());
		values.put(COL_THEME_NAME, item.getThemeName());
		values.put(COL_USER_NAME, item.getUserName());
		values.put(COL_PROJECT_ID, item.getProjectId());
		values.put(COL_PROJECT_NAME, item.getProjectName());
		values.put(COL_STRUCT_ID, item.getStructId());
		values.put(COL_STRUCT_NAME, item.getStructName());
		return values;
	}

	private ArrayList<Form> query(String selection, String[] args, String order) {
		ArrayList<Form> items = new ArrayList<Form>();
		// A null projection returns all columns, which fromCursor needs since it looks each one up
		// by name; a null cursor gives an empty list.
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Form fromCursor(Cursor cursor) {
		Form item = new Form();
		item.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_SAVED_ID)));
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		item.setResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)));
		item.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
		item.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
		item.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
		item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
		item.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setProjectName(cursor.getString(cursor.getColumnIndex(COL_PROJECT_NAME)));
		item.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
		item.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
		return item;
	}
}
