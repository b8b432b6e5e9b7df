/*
 * Keeps the on-call categories in a content-provider table keyed by id, reached through one shared
 * instance. add turns a list into rows with getValues and writes them in one bulkInsert. getAll
 * returns the categories sorted by name, getCount gives the number of rows, and clear empties the
 * table.
 */
package com.brirelor.controls.db.oncall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.oncall.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-call categories.
 */
public class CategoryTableAdapter {

	public static final String TABLE_NAME = "oncall_categories";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text" + ")";

	/**
	 * Created on the first getInstance call with the application context, since the static field
	 * keeps it for the life of the process.
	 */
	private static CategoryTableAdapter mInstance;
	private final Context mContext;

	private CategoryTableAdapter(Context context) {
		mContext = context;
	}

	public static CategoryTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CategoryTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Returns true only if at least one row was deleted.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Category> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<Category> getAll() {
		return query(null, null, COL_NAME + " ASC");
	}

	public int getCount() {
		// Projects only the id column, since only the row count is needed. A null cursor counts as
		// 0.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { COL_ID }, null, null, null);
		int count = cursor == null ? 0 : cursor.getCount();
		if (cursor != null) cursor.close();
		return count;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Category item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		return values;
	}

	private ArrayList<Category> query(String selection, String[] args, String order) {
		ArrayList<Category> items = new ArrayList<Category>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Category fromCursor(Cursor cursor) {
		Category item = new Category();
		// id and name are read by column name, so the column order of the table does not matter.
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		return item;
	}
}
