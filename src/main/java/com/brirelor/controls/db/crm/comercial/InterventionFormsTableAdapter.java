/*
 * Stores intervention forms per project, and each row gets its own autoincremented saved id, which
 * the answers table uses as its key. add writes a list of Form objects in one bulkInsert, update
 * changes only a row's status, and remove deletes a row by saved id. Reads go through query and
 * fromCursor, which turn rows back into Form objects that carry their saved id, while count runs a
 * COUNT(*) projection. getFormToSubmit picks the rows with status 1 across all projects, and
 * getByStatus lists one project's rows of one status, newest response date first.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.List;

/**
 * The intervention forms of the projects: status 1 is saved and waiting to be sent. Each row has
 * its own saved id, which keys its answers.
 */
public class InterventionFormsTableAdapter {

	public static final String TABLE_NAME = "intervention_forms";

	/**
	 * saved_id is the autoincrement primary key. add never writes it, so SQLite assigns a new one
	 * to each row and does not reuse the ids of deleted rows.
	 */
	public static final String COL_SAVED_ID = "saved_id";
	/**
	 * The form's own id is stored under "form_id", separate from the saved id, so one form can
	 * appear in several rows.
	 */
	public static final String COL_ID = "form_id";
	public static final String COL_TITLE = "title";
	public static final String COL_TYPE = "type";
	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_PROJECT_NAME = "project_name";
	public static final String COL_STATUS = "status";
	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_RESPONSE_DATE = "response_date";
	public static final String COL_USER_NAME = "user_name";
	public static final String COL_STRUCT_ID = "struct_id";
	public static final String COL_STRUCT_NAME = "struct_name";
	public static final String COL_SELECTED_STRUCT_ID = "selected_struct_id";
	public static final String COL_THEME_ID = "theme_id";
	public static final String COL_THEME_NAME = "theme_name";
	public static final String COL_FILL_FORM_ID = "fill_form_id";
	public static final String COL_VALIDATOR = "validator";
	public static final String COL_VALIDATION_DATE = "validation_date";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_SAVED_ID + " integer primary key autoincrement, "
		+ COL_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_TYPE + " text, "
		+ COL_PROJECT_ID + " text, "
		+ COL_PROJECT_NAME + " text, "
		+ COL_STATUS + " integer, "
		+ COL_RESPONSE_ID + " text, "
		+ COL_RESPONSE_DATE + " integer, "
		+ COL_USER_NAME + " text, "
		+ COL_STRUCT_ID + " integer, "
		+ COL_STRUCT_NAME + " text, "
		+ COL_SELECTED_STRUCT_ID + " integer, "
		+ COL_THEME_ID + " integer, "
		+ COL_THEME_NAME + " text, "
		+ COL_FILL_FORM_ID + " integer, "
		+ COL_VALIDATOR + " text, "
		+ COL_VALIDATION_DATE + " integer" + ")";

	private static InterventionFormsTableAdapter mInstance;
	private final Context mContext;

	private InterventionFormsTableAdapter(Context context) {
		mContext = context;
	}

	public static InterventionFormsTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new InterventionFormsTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Deletes every saved form of every project; returns true only when rows were removed.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Stores the forms, each under a new saved id.
	 */
	public int add(List<Form> items) {
		// All rows are built first and sent in one bulkInsert, and the count the provider reports
		// is returned; an empty list writes nothing.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			Form item = items.get(i);
			rows[i] = new ContentValues();
			rows[i].put(COL_ID, item.getId());
			rows[i].put(COL_TITLE, item.getTitle());
			rows[i].put(COL_TYPE, item.getType());
			rows[i].put(COL_PROJECT_ID, item.getProjectId());
			rows[i].put(COL_PROJECT_NAME, item.getProjectName());
			rows[i].put(COL_STATUS, item.getStatus());
			rows[i].put(COL_RESPONSE_ID, item.getResponseId());
			rows[i].put(COL_RESPONSE_DATE, item.getResponseDate());
			rows[i].put(COL_USER_NAME, item.getUserName());
			rows[i].put(COL_STRUCT_ID, item.getStructId());
			rows[i].put(COL_STRUCT_NAME, item.getStructName());
			rows[i].put(COL_SELECTED_STRUCT_ID, item.getSelectedStructId());
			rows[i].put(COL_THEME_ID, item.getThemeId());
			rows[i].put(COL_THEME_NAME, item.getThemeName());
			rows[i].put(COL_FILL_FORM_ID, item.getFillFormId());
			rows[i].put(COL_VALIDATOR, item.getValidator());
			rows[i].put(COL_VALIDATION_DATE, item.getValidationDate());
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Deletes only the form row; the answers under the same saved id are in the answers table and
	 * are deleted there with its remove(savedId).
	 */
	public boolean remove(long savedId) {
		return mContext.getContentResolver().delete(getUri(), COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	/**
	 * Sets the status of the saved form.
	 */
	public boolean update(long savedId, int status) {
		// Only the status goes into the values, so the other columns of the row keep what they
		// held.
		ContentValues values = new ContentValues();
		values.put(COL_STATUS, status);
		// Returns true when at least one row matched the saved id.
		return mContext.getContentResolver().update(getUri(), values, COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	public ArrayList<Form> getByStatus(String projectId, int status) {
		// Sorted by response date descending, so a form with response date 2000 is listed before
		// one with 1000.
		return query(COL_PROJECT_ID + "=? AND " + COL_STATUS + "=?", new String[] { projectId, String.valueOf(status) }, COL_RESPONSE_DATE + " DESC");
	}

	public int getCount() {
		// Counts the rows of all projects and statuses.
		return count(null, null);
	}

	/**
	 * The number of forms of the project.
	 */
	public int getProjectFormCount(String projectId) {
		return count(COL_PROJECT_ID + "=?", new String[] { projectId });
	}

	private int count(String selection, String[] args) {
		// The COUNT(*) projection makes the provider return one row with one column; count stays 0
		// when the cursor is null or has no row.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "COUNT(*)" }, selection, args, null);
		int count = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	public ArrayList<Form> getFormToSubmit() {
		// The status 1 is written into the selection with no arguments, and a null order leaves
		// the rows in provider order.
		return query(COL_STATUS + "=1", null, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}


	/**
	 * Shared by getByStatus and getFormToSubmit; returns an empty list, never null, when there is
	 * no cursor or no match.
	 */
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
	 * Reads back every column, including the saved id, so the returned Form can later be passed to
	 * update or remove by that id.
	 */
	private Form fromCursor(Cursor cursor) {
		Form item = new Form();
		item.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_SAVED_ID)));
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setProjectName(cursor.getString(cursor.getColumnIndex(COL_PROJECT_NAME)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		item.setResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)));
		item.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
		item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
		item.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
		item.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
		item.setSelectedStructId(cursor.getLong(cursor.getColumnIndex(COL_SELECTED_STRUCT_ID)));
		item.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
		item.setThemeName(cursor.getString(cursor.getColumnIndex(COL_THEME_NAME)));
		item.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILL_FORM_ID)));
		item.setValidator(cursor.getString(cursor.getColumnIndex(COL_VALIDATOR)));
		item.setValidationDate(cursor.getLong(cursor.getColumnIndex(COL_VALIDATION_DATE)));
		return item;
	}
}
