/*
 * Stores the list of themes in the main database with a display position, each kept as a SubTheme
 * holding id, title and logo. addTheme appends a row, clear empties the whole table and getThemes
 * returns the rows by position.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.SubTheme;

import java.util.ArrayList;

/**
 * The themes of the classified ads.
 */
public class AdsThemeTableAdapter {

	public static final String TABLE_NAME = "ads_themes";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_LOGO = "logo";
	public static final String COL_ORDER = "i_order";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_LOGO + " text, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public AdsThemeTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Rows have no unique key, so adding a theme twice stores it twice; clear first when
	 * reloading.
	 */
	public void addTheme(SubTheme item, int order) {
		ContentValues values = getValues(item);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clear() {
		// Deletes every theme row; rows in ads_sub_themes are left untouched.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<SubTheme> getThemes() {
		// Sorted by ascending i_order, as given to addTheme.
		return query(null, null, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(SubTheme item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getID());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_LOGO, item.getLogo());
		return values;
	}

	private ArrayList<SubTheme> query(String selection, String[] args, String order) {
		ArrayList<SubTheme> items = new ArrayList<SubTheme>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * i_order is not read back; the list order comes from the query sort.
	 */
	private SubTheme fromCursor(Cursor cursor) {
		SubTheme item = new SubTheme();
		item.setID(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		return item;
	}
}
