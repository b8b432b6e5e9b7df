/*
 * Stores the time sheet categories in time_sheet_categories through the app's content resolver,
 * with one shared instance for all callers. add turns each ThemeCategory into an id and title row
 * with getValues and inserts them in one bulkInsert. getAll reads them back sorted by title
 * through query and fromCursor.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.ThemeCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the time sheets.
 */
public class TimeSheetCatTableAdapter {

	public static final String TABLE_NAME = "time_sheet_categories";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";

	/**
	 * id is the primary key; title is the only other column, written by getValues and read by
	 * fromCursor.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_TITLE + " text" + ")";

	private static TimeSheetCatTableAdapter mInstance;
	private final Context mContext;

	private TimeSheetCatTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Only the first call's context is kept, as its application context.
	 */
	public static TimeSheetCatTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TimeSheetCatTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Deletes every category; the result is false when none were stored.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<ThemeCategory> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<ThemeCategory> getAll() {
		// Titles in ascending text order; an empty table gives an empty list.
		return query(null, null, COL_TITLE + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(ThemeCategory item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getID());
		values.put(COL_TITLE, item.getTitle());
		return values;
	}

	/**
	 * Returns an empty list rather than null when no cursor comes back, and closes the cursor
	 * after the last row.
	 */
	private ArrayList<ThemeCategory> query(String selection, String[] args, String order) {
		ArrayList<ThemeCategory> items = new ArrayList<ThemeCategory>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * Expects the cursor on a row; columns are found by name.
	 */
	private ThemeCategory fromCursor(Cursor cursor) {
		ThemeCategory item = new ThemeCategory();
		item.setID(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		return item;
	}
}
