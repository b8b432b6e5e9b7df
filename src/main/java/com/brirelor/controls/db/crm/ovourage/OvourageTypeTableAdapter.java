/*
 * Stores the ovourage types in the ovourage_types table through the content provider and returns
 * them as MenuItem entries. add converts each item with getValues and writes all rows in one
 * bulkInsert. getAll and getById both go through query, which maps each cursor row with
 * fromCursor, and queryFirst keeps only the first result. One shared instance holds the
 * application context.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.objects.crm.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ouvrage types, shown as menu entries.
 */
public class OvourageTypeTableAdapter {

	public static final String TABLE_NAME = "ovourage_types";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_DISPLAY_TYPE = "display_type";
	public static final String COL_LOGO = "logo";
	public static final String COL_NB_MAX = "nb_max";
	public static final String COL_NB_MIN = "nb_min";

	/**
	 * id is the primary key, so each id appears at most once, and getById returns that row or
	 * null.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_TITLE + " text, "
		+ COL_DISPLAY_TYPE + " text, "
		+ COL_LOGO + " text, "
		+ COL_NB_MAX + " integer, "
		+ COL_NB_MIN + " integer" + ")";

	private static OvourageTypeTableAdapter mInstance;
	private final Context mContext;

	private OvourageTypeTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The first call creates the instance from the application context. Later calls return it and
	 * ignore their argument.
	 */
	public static OvourageTypeTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new OvourageTypeTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<MenuItem> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public List<MenuItem> getAll() {
		// Sorted by title ascending with no filter.
		return query(null, null, COL_TITLE + " ASC");
	}

	public MenuItem getById(long id) {
		return queryFirst(COL_ID + "=?", new String[] { String.valueOf(id) });
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(MenuItem item) {
		ContentValues values = new ContentValues();
		// On write the row id comes from the item's getId. On read, fromCursor puts it into itemId
		// instead, and id becomes a fixed menu constant.
		values.put(COL_ID, item.getId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_DISPLAY_TYPE, item.getDisplayType());
		values.put(COL_LOGO, item.getLogo());
		values.put(COL_NB_MAX, item.getNbMax());
		values.put(COL_NB_MIN, item.getNbMin());
		return values;
	}

	private ArrayList<MenuItem> query(String selection, String[] args, String order) {
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list instead of a failure.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private MenuItem queryFirst(String selection, String[] args) {
		ArrayList<MenuItem> items = query(selection, args, null);
		// Returns null when nothing matches.
		return items.isEmpty() ? null : items.get(0);
	}

	private MenuItem fromCursor(Cursor cursor) {
		MenuItem item = new MenuItem();
		// A type is a drawer entry of the works module, its type id the entry's item id.
		item.setId(CRMMainActivity.MENU_OVOURAGE);
		item.setItemId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY_TYPE)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		item.setNbMax(cursor.getInt(cursor.getColumnIndex(COL_NB_MAX)));
		item.setNbMin(cursor.getInt(cursor.getColumnIndex(COL_NB_MIN)));
		return item;
	}
}
