/*
 * Keeps the categories of map themes in a content-provider table, with a position number set by
 * the caller. addThemeCategory writes one row with that position, and getThemeCategories returns
 * all rows sorted by it. clearThemeCategories empties the table so the list can be rebuilt.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.ThemeCategory;

import java.util.ArrayList;

/**
 * The categories of the themes of the map.
 */
public class ThemeCategoriesTableAdapter {

	public static final String TABLE_NAME = "theme_categories";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_ORDER = "i_order";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public ThemeCategoriesTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The order comes from the caller, not from the item. Inserting with 0, 1 and 2 makes
	 * getThemeCategories return the rows in that sequence.
	 */
	public void addThemeCategory(ThemeCategory item, int order) {
		ContentValues values = getValues(item);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clearThemeCategories() {
		// Deletes every row, and returns true only if the table was not already empty.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<ThemeCategory> getThemeCategories() {
		return query(null, null, COL_ORDER + " ASC");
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
	 * Only id and title are read back. The stored order is used for sorting but is not copied into
	 * the object.
	 */
	private ThemeCategory fromCursor(Cursor cursor) {
		ThemeCategory item = new ThemeCategory();
		item.setID(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		return item;
	}
}
