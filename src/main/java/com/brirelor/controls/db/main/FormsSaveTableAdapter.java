package com.brirelor.controls.db.main;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;

/**
 * The forms filled in on the device; the row id is the saved id that keys their answers. Reading a
 * filled-in form also reads the title and description of its form.
 */
public class FormsSaveTableAdapter {

	public static final String TABLE_NAME = "forms_save";

	public static final String COL_SAVED_ID = "saved_id";
	public static final String COL_ID = "form_id";
	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_SCAN_RESULT = "scan_result";
	public static final String COL_STATUS = "status";
	public static final String COL_IS_ECHANGE = "is_echange";
	public static final String COL_RESPONSE_DATE = "response_date";

	/**
	 * saved_id is assigned by the database on insert. AUTOINCREMENT keeps the id of a deleted row
	 * from being handed out again, so answers left under an old saved id never attach to a newer
	 * form.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_SAVED_ID + " integer primary key autoincrement, "
		+ COL_ID + " integer, "
		+ COL_RESPONSE_ID + " text, "
		+ COL_SCAN_RESULT + " text, "
		+ COL_STATUS + " integer, "
		+ COL_IS_ECHANGE + " integer, "
		+ COL_RESPONSE_DATE + " integer" + ")";

	private final Context mContext;

	public FormsSaveTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Stores status 0 and leaves is_echange and response_date null.
	 */
	public long add(long formId, String responseId, String scanResult) {
		return add(formId, responseId, scanResult, 0);
	}

	public long add(long formId, String responseId, String scanResult, int status) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, formId);
		values.put(COL_RESPONSE_ID, responseId);
		values.put(COL_SCAN_RESULT, scanResult);
		values.put(COL_STATUS, status);
		// The new saved_id is the last path segment of the Uri the provider returns for the
		// inserted row.
		return ContentUris.parseId(mContext.getContentResolver().insert(getUri(), values));
	}

	/**
	 * Unlike the other overloads, this returns the id narrowed to int, so an id above 2147483647
	 * would wrap.
	 */
	public int add(long formId, String responseId, String scanResult, int status, boolean echange, long responseDate) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, formId);
		values.put(COL_RESPONSE_ID, responseId);
		values.put(COL_SCAN_RESULT, scanResult);
		values.put(COL_STATUS, status);
		// A boolean is stored as 1 or 0. fromCursor treats only 1 as true.
		values.put(COL_IS_ECHANGE, echange);
		values.put(COL_RESPONSE_DATE, responseDate);
		return (int) ContentUris.parseId(mContext.getContentResolver().insert(getUri(), values));
	}

	/**
	 * Returns false when no row has this savedId.
	 */
	public boolean updateResponseId(long savedId, String responseId) {
		ContentValues values = new ContentValues();
		values.put(COL_RESPONSE_ID, responseId);
		return mContext.getContentResolver().update(getUri(), values, COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	public boolean updateStatus(long savedId, int status) {
		ContentValues values = new ContentValues();
		values.put(COL_STATUS, status);
		return mContext.getContentResolver().update(getUri(), values, COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	public boolean updateExchangeAndDate(long savedId, boolean echange, long responseDate) {
		ContentValues values = new ContentValues();
		values.put(COL_IS_ECHANGE, echange);
		values.put(COL_RESPONSE_DATE, responseDate);
		return mContext.getContentResolver().update(getUri(), values, COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	public ArrayList<Form> getAll() {
		// Newest response first. Rows added without a response date have a null there, and SQLite
		// sorts nulls as smallest, so with DESC they come last.
		ArrayList<Form> forms = query(null, null, COL_RESPONSE_DATE + " DESC");
		FormsTableAdapter formsTableAdapter = new FormsTableAdapter(mContext);
		for (Form form : forms) {
			// One lookup per saved form. When its form is no longer in the forms table, title,
			// type, description and logo stay unset.
			Form description = formsTableAdapter.getById(form.getId());
			if (description != null) {
				form.setTitle(description.getTitle());
				form.setType(description.getType());
				form.setDescription(description.getDescription());
				form.setLogo(description.getLogo());
			}
		}
		return forms;
	}

	public int getSavedFormCount() {
		// COUNT(*) yields a single row, even on an empty table. The moveToFirst check covers a
		// cursor with no rows, leaving count at 0.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "COUNT(*)" }, null, null, null);
		int count = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) count = cursor.getInt(0);
			cursor.close();
		}
		return count;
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


	private Form fromCursor(Cursor cursor) {
		Form item = new Form();
		item.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_SAVED_ID)));
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)));
		item.setScanResult(cursor.getString(cursor.getColumnIndex(COL_SCAN_RESULT)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		// A null is_echange, which the shorter add overloads leave, reads as false.
		item.setEchange(cursor.getInt(cursor.getColumnIndex(COL_IS_ECHANGE)) == 1);
		item.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
		return item;
	}
}
