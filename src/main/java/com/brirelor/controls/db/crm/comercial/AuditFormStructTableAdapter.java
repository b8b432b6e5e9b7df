/*
 * Stores the structures offered for each audit form, as rows of id, form id and name, through the
 * content provider. add inserts a list in one bulkInsert, clear empties the table, and getByFormId
 * returns one form's structures sorted by name.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.AuditFormStructure;

import java.util.ArrayList;
import java.util.List;

/**
 * The structures an audit form can be filled in for.
 */
public class AuditFormStructTableAdapter {

	public static final String TABLE_NAME = "audit_form_structures";

	public static final String COL_ID = "id";
	public static final String COL_FORM_ID = "form_id";
	public static final String COL_NAME = "name";

	/**
	 * No column is declared as a primary key or as unique in this schema, so the same structure id
	 * may be stored under several form ids.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_FORM_ID + " integer, "
		+ COL_NAME + " text" + ")";

	private static AuditFormStructTableAdapter mInstance;
	private final Context mContext;

	private AuditFormStructTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Only the first call's context is used, and its application context is kept so the static
	 * instance does not keep a shorter-lived context.
	 */
	public static AuditFormStructTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AuditFormStructTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<AuditFormStructure> items) {
		// One row per item, in list order; an empty list gives an empty array.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<AuditFormStructure> getByFormId(long formId) {
		// The form id is passed as text and SQLite compares it with the integer column by value.
		// Names sort with SQLite's default BINARY collation, so uppercase names come before
		// lowercase ones.
		return query(COL_FORM_ID + "=?", new String[] { String.valueOf(formId) }, COL_NAME + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(AuditFormStructure item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_FORM_ID, item.getFormId());
		values.put(COL_NAME, item.getName());
		return values;
	}

	private ArrayList<AuditFormStructure> query(String selection, String[] args, String order) {
		ArrayList<AuditFormStructure> items = new ArrayList<AuditFormStructure>();
		// A null projection returns all three columns. A null cursor gives an empty list.
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * Each field is read by looking up its column index by name, so the order of the columns in
	 * the table does not matter.
	 */
	private AuditFormStructure fromCursor(Cursor cursor) {
		AuditFormStructure item = new AuditFormStructure();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		return item;
	}
}
