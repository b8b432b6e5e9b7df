/*
 * Stores the extra menu sections of each ovourage as rows of section id, ovourage id, title, logo
 * and order. Rows are filled in bulk from MenuItem objects and read back per ovourage, sorted by
 * order. getValues and fromCursor map the same five columns in opposite directions, and
 * getByProjectId goes through query.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic sections of each ouvrage, shown after its fixed sections.
 */
public class OvourageDynamicSectionTableAdapter {

	public static final String TABLE_NAME = "ovourage_dynamic_sections";

	public static final String COL_ITEM_ID = "section_id";
	public static final String COL_PROJECT_ID = "ovourage_id";
	public static final String COL_TITLE = "title";
	public static final String COL_LOGO = "logo";
	public static final String COL_ORDER = "s_order";

	/**
	 * COL_PROJECT_ID names the ovourage_id column, so the project id of an item is stored as its
	 * ovourage id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ITEM_ID + " integer, "
		+ COL_PROJECT_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_LOGO + " text, "
		+ COL_ORDER + " integer" + ")";

	/**
	 * Created once by getInstance and shared afterwards.
	 */
	private static OvourageDynamicSectionTableAdapter mInstance;
	private final Context mContext;

	private OvourageDynamicSectionTableAdapter(Context context) {
		mContext = context;
	}

	public static OvourageDynamicSectionTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Keeps the application context, so the shared instance holds no Activity.
			mInstance = new OvourageDynamicSectionTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Returns true only when some row was deleted.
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
		// Returns the row count reported by bulkInsert.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public List<MenuItem> getByProjectId(long projectId) {
		// Sorted on s_order ascending, so sections with orders 3, 1 and 2 come back as 1, 2, 3.
		// Sections with equal orders come in whatever order SQLite yields.
		return query(COL_PROJECT_ID + "=?", new String[] { String.valueOf(projectId) }, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(MenuItem item) {
		ContentValues values = new ContentValues();
		values.put(COL_ITEM_ID, item.getItemId());
		values.put(COL_PROJECT_ID, item.getProjectId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_LOGO, item.getLogo());
		values.put(COL_ORDER, item.getOrder());
		return values;
	}

	private ArrayList<MenuItem> query(String selection, String[] args, String order) {
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private MenuItem fromCursor(Cursor cursor) {
		MenuItem item = new MenuItem();
		// Reading columns by name relies on query requesting all columns.
		item.setItemId(cursor.getLong(cursor.getColumnIndex(COL_ITEM_ID)));
		item.setProjectId(cursor.getLong(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		item.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
		return item;
	}
}
