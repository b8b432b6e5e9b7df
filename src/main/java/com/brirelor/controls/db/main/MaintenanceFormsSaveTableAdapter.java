/*
 * Saves the answers to maintenance forms through the content provider and lists them per manager,
 * newest first. add writes one row from separate values and returns the id parsed from the Uri
 * that the provider gives back for the insert. getAll filters on the manager id, sorts by response
 * date descending and maps the rows to Form objects with fromCursor. Unlike the other columns,
 * saved_id is the table's autoincrement primary key.
 */
package com.brirelor.controls.db.main;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;

/**
 * The maintenance forms filled in by each maintenance manager.
 */
public class MaintenanceFormsSaveTableAdapter {

	public static final String TABLE_NAME = "maintenance_forms_save";

	public static final String COL_SAVED_ID = "saved_id";
	public static final String COL_ID = "form_id";
	public static final String COL_TITLE = "title";
	public static final String COL_MANAGER_ID = "manager_id";
	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_SCAN_RESULT = "scan_result";
	public static final String COL_STATUS = "status";
	public static final String COL_RESPONSE_DATE = "response_date";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_SAVED_ID + " integer primary key autoincrement, "
		+ COL_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_MANAGER_ID + " text, "
		+ COL_RESPONSE_ID + " text, "
		+ COL_SCAN_RESULT + " text, "
		+ COL_STATUS + " integer, "
		+ COL_RESPONSE_DATE + " integer" + ")";

	private final Context mContext;

	public MaintenanceFormsSaveTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Saves a form filled in by the manager under the saved id of its answers (a form saved again
	 * replaces its row); returns that id.
	 */
	public long add(long savedId, long formId, String title, String managerId, String responseId, String scanResult, int status, long responseDate) {
		ContentValues values = new ContentValues();
		// savedId is put explicitly, so SQLite stores the row under this value instead of
		// generating the next autoincrement id.
		values.put(COL_SAVED_ID, savedId);
		values.put(COL_ID, formId);
		values.put(COL_TITLE, title);
		values.put(COL_MANAGER_ID, managerId);
		values.put(COL_RESPONSE_ID, responseId);
		values.put(COL_SCAN_RESULT, scanResult);
		values.put(COL_STATUS, status);
		values.put(COL_RESPONSE_DATE, responseDate);
		// ContentUris.parseId reads the last path segment of the returned Uri as a long. For
		// example, a Uri ending in /42 gives 42.
		return ContentUris.parseId(mContext.getContentResolver().insert(getUri(), values));
	}

	public ArrayList<Form> getAll(String managerId) {
		// The manager id is stored as text and matched as a string. Ordering by response date
		// descending puts the latest answer first.
		return query(COL_MANAGER_ID + "=?", new String[] { managerId }, COL_RESPONSE_DATE + " DESC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}


	private ArrayList<Form> query(String selection, String[] args, String order) {
		ArrayList<Form> items = new ArrayList<Form>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * The manager id is used only as a filter and is not copied into the Form. Every other stored
	 * column is.
	 */
	private Form fromCursor(Cursor cursor) {
		Form item = new Form();
		item.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_SAVED_ID)));
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)));
		item.setScanResult(cursor.getString(cursor.getColumnIndex(COL_SCAN_RESULT)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		item.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
		return item;
	}
}
