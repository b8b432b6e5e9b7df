/*
 * Keeps the local list of CRM forms the user can choose from, one row per form keyed by its
 * form_id, through the content provider of this package. add writes a whole list in one bulk
 * insert, clear empties the table, and getAll and getById turn rows back into Form objects through
 * fromCursor. Only list fields are stored: title, type, description, logo, display order and
 * project.
 */
package com.brirelor.controls.db.crm.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.List;

/**
 * The CRM forms the user can fill in.
 */
public class CRMFormTableAdapter {

	/**
	 * Also the last URI path segment, which the provider reads as the table name.
	 */
	public static final String TABLE_NAME = "crm_form_list";

	public static final String COL_ID = "form_id";
	public static final String COL_TITLE = "title";
	public static final String COL_TYPE = "type";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_LOGO = "logo";
	public static final String COL_ORDER = "f_order";
	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_PROJECT_NAME = "project_name";

	/**
	 * form_id is an integer primary key, so it is the row id and at most one row holds a given
	 * form.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_TITLE + " text, "
		+ COL_TYPE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_LOGO + " text, "
		+ COL_ORDER + " integer, "
		+ COL_PROJECT_ID + " text, "
		+ COL_PROJECT_NAME + " text" + ")";

	private static CRMFormTableAdapter mInstance;
	private final Context mContext;

	private CRMFormTableAdapter(Context context) {
		mContext = context;
	}

	public static CRMFormTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CRMFormTableAdapter(context.getApplicationContext());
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
		// One row per item, in list order; an empty list gives an empty array and a result of 0.
		// The provider counts only the rows it manages to insert, so the result can be lower than
		// items.size().
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<Form> getAll() {
		// All forms sorted by f_order ascending.
		return query(null, null, COL_ORDER);
	}

	public Form getById(long id) {
		// Returns null when no form has this id.
		return queryFirst(COL_ID + "=?", new String[] { String.valueOf(id) });
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Form item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_TYPE, item.getType());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_LOGO, item.getLogo());
		values.put(COL_ORDER, item.getOrder());
		values.put(COL_PROJECT_ID, item.getProjectId());
		values.put(COL_PROJECT_NAME, item.getProjectName());
		return values;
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

	private Form queryFirst(String selection, String[] args) {
		// No sort order is needed since the primary key allows one match at most; an empty result
		// gives null.
		ArrayList<Form> items = query(selection, args, null);
		return items.isEmpty() ? null : items.get(0);
	}

	/**
	 * Reads each column by name, so it relies on the query returning all columns.
	 */
	private Form fromCursor(Cursor cursor) {
		Form item = new Form();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		item.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
		item.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setProjectName(cursor.getString(cursor.getColumnIndex(COL_PROJECT_NAME)));
		return item;
	}
}
