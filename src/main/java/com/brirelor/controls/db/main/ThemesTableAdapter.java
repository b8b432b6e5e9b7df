/*
 * Keeps the map themes in a content-provider table, each with a code, category, language,
 * coordinates and its own order value. addTheme writes a row built by getValues, and the
 * clearThemes overloads remove all rows or those of one category. The getThemes overloads read
 * rows back through query and fromCursor, always sorted by the order column. A category id of 0
 * means no filter.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Theme;

import java.util.ArrayList;

/**
 * The themes of the map, each in its category.
 */
public class ThemesTableAdapter {

	public static final String TABLE_NAME = "themes";

	public static final String COL_CODE = "code";
	public static final String COL_CATEGORY_ID = "category_id";
	public static final String COL_TITLE = "title";
	public static final String COL_LANGUAGE = "language";
	public static final String COL_LATITUDE = "latitude";
	public static final String COL_LONGITUDE = "longitude";
	/**
	 * Unlike the caller-given positions in the other content tables, this order comes from the
	 * item through getOrder and is read back with setOrder.
	 */
	public static final String COL_ORDER = "t_order";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_CODE + " text, "
		+ COL_CATEGORY_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_LANGUAGE + " text, "
		+ COL_LATITUDE + " real, "
		+ COL_LONGITUDE + " real, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public ThemesTableAdapter(Context context) {
		mContext = context;
	}

	public void addTheme(Theme item) {
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	public boolean clearThemes() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public boolean clearThemes(long categoryId) {
		// Deletes only the given category's themes, and returns true only if at least one was
		// deleted.
		return mContext.getContentResolver().delete(getUri(), COL_CATEGORY_ID + "=?", new String[] { String.valueOf(categoryId) }) > 0;
	}

	public ArrayList<Theme> getThemes() {
		return query(null, null, COL_ORDER + " ASC");
	}

	/**
	 * The themes of one category, or of every category for 0.
	 */
	public ArrayList<Theme> getThemes(long categoryId) {
		// 0 returns the unfiltered, ordered list from getThemes(), so rows with category_id 0 are
		// never selected on their own. 5 returns only category 5's themes.
		if (categoryId == 0) return getThemes();
		return query(COL_CATEGORY_ID + "=?", new String[] { String.valueOf(categoryId) }, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Theme item) {
		ContentValues values = new ContentValues();
		values.put(COL_CODE, item.getCode());
		values.put(COL_CATEGORY_ID, item.getThemeCategoryID());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_LANGUAGE, item.getLanguage());
		values.put(COL_LATITUDE, item.getLatitude());
		values.put(COL_LONGITUDE, item.getLongitude());
		values.put(COL_ORDER, item.getOrder());
		return values;
	}

	private ArrayList<Theme> query(String selection, String[] args, String order) {
		ArrayList<Theme> items = new ArrayList<Theme>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Theme fromCursor(Cursor cursor) {
		Theme item = new Theme();
		item.setCode(cursor.getString(cursor.getColumnIndex(COL_CODE)));
		item.setThemeCategoryID(cursor.getLong(cursor.getColumnIndex(COL_CATEGORY_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setLanguage(cursor.getString(cursor.getColumnIndex(COL_LANGUAGE)));
		// Latitude and longitude are stored in real columns and read back as doubles.
		item.setLatitude(cursor.getDouble(cursor.getColumnIndex(COL_LATITUDE)));
		item.setLongitude(cursor.getDouble(cursor.getColumnIndex(COL_LONGITUDE)));
		item.setOrder(cursor.getInt(cursor.getColumnIndex(COL_ORDER)));
		return item;
	}
}
