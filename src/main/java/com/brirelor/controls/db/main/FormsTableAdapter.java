package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;

/**
 * The forms of the application.
 */
public class FormsTableAdapter {

	public static final String TABLE_NAME = "forms";

	public static final String COL_ID = "form_id";
	public static final String COL_TITLE = "title";
	public static final String COL_TYPE = "type";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_LOGO = "logo";
	public static final String COL_IS_UNIQUE = "is_unique";
	public static final String COL_IS_SCAN = "is_scan";

	/**
	 * form_id is the primary key, so a form can be stored only once. Call clear() before storing
	 * the forms again.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_TYPE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_LOGO + " text, "
		+ COL_IS_UNIQUE + " integer, "
		+ COL_IS_SCAN + " integer, "
		+ "PRIMARY KEY (" + COL_ID + ")" + ")";

	private final Context mContext;

	public FormsTableAdapter(Context context) {
		mContext = context;
	}

	public void add(Form item) {
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<Form> getAll() {
		// A null order leaves the forms in no guaranteed order.
		return query(null, null, null);
	}

	/**
	 * Returns null when no form has this id. The key allows at most one match.
	 */
	public Form getById(long id) {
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
		// Booleans are stored as 1 or 0. fromCursor treats only 1 as true, so a null reads as
		// false.
		values.put(COL_IS_UNIQUE, item.isUnique());
		values.put(COL_IS_SCAN, item.isScan());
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

	/**
	 * Reads every matching row and keeps the first. Returns null on none.
	 */
	private Form queryFirst(String selection, String[] args) {
		ArrayList<Form> items = query(selection, args, null);
		return items.isEmpty() ? null : items.get(0);
	}

	private Form fromCursor(Cursor cursor) {
		Form item = new Form();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		item.setUnique(cursor.getInt(cursor.getColumnIndex(COL_IS_UNIQUE)) == 1);
		item.setScan(cursor.getInt(cursor.getColumnIndex(COL_IS_SCAN)) == 1);
		return item;
	}
}
