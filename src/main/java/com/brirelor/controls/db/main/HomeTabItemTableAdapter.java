/*
 * Stores and loads the tiles of the home-screen tabs through the app's content provider. Each tile
 * is one table row, tagged with the id of the home it belongs to. add flattens a HomeTabItem with
 * getValues, adds the home id and inserts the row. getAll selects one home's rows by position and
 * rebuilds each tile with fromCursor, and clear deletes one home's rows. Every call reaches the
 * table by appending its name to ContentProviderDB.CONTENT_URI, so the provider must route that
 * path here; the only state held is the Context used to get the ContentResolver.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.HomeTabItem;

import java.util.ArrayList;

/**
 * The tiles of each tab of the home screen.
 */
public class HomeTabItemTableAdapter {

	public static final String TABLE_NAME = "home_tab_items";

	public static final String COL_ID = "id";
	public static final String COL_POSITION = "position";
	public static final String COL_LABEL = "label";
	public static final String COL_LOGO = "logo";
	public static final String COL_URL = "url";
	public static final String COL_COLOR1 = "color1";
	public static final String COL_COLOR2 = "color2";
	public static final String COL_COLOR3 = "color3";
	public static final String COL_OPACITY = "opacity";
	public static final String COL_IS_COLOR = "is_color";
	public static final String COL_IS_GHOST1 = "is_ghost1";
	public static final String COL_IS_GHOST2 = "is_ghost2";
	public static final String COL_IS_LOGO = "is_logo";
	public static final String COL_IS_TEXT = "is_text";
	public static final String COL_DEFAULT_LABEL = "default_label";
	public static final String COL_HOME_ID = "home_id";

	/**
	 * No column is declared as a key, so the table itself does not prevent two rows from sharing
	 * an id. The boolean flags and colours are kept in integer columns.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_POSITION + " integer, "
		+ COL_LABEL + " text, "
		+ COL_LOGO + " text, "
		+ COL_URL + " text, "
		+ COL_COLOR1 + " integer, "
		+ COL_COLOR2 + " integer, "
		+ COL_COLOR3 + " integer, "
		+ COL_OPACITY + " integer, "
		+ COL_IS_COLOR + " integer, "
		+ COL_IS_GHOST1 + " integer, "
		+ COL_IS_GHOST2 + " integer, "
		+ COL_IS_LOGO + " integer, "
		+ COL_IS_TEXT + " integer, "
		+ COL_DEFAULT_LABEL + " text, "
		+ COL_HOME_ID + " integer" + ")";

	private final Context mContext;

	public HomeTabItemTableAdapter(Context context) {
		mContext = context;
	}

	public void add(HomeTabItem item, int homeId) {
		ContentValues values = getValues(item);
		// The home id is not part of what getValues copies from the tile, so it is added here.
		// clear and getAll filter on it.
		values.put(COL_HOME_ID, homeId);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clear(int homeId) {
		// Returns true only when at least one row was removed. A home that had no tiles gives
		// false, which is not a failure.
		return mContext.getContentResolver().delete(getUri(), COL_HOME_ID + "=?", new String[] { String.valueOf(homeId) }) > 0;
	}

	public ArrayList<HomeTabItem> getAll(int homeId) {
		// The home id is passed as a string because selection arguments are strings. Rows come
		// back with the lowest position first.
		return query(COL_HOME_ID + "=?", new String[] { String.valueOf(homeId) }, COL_POSITION + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(HomeTabItem item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_POSITION, item.getPosition());
		values.put(COL_LABEL, item.getLabel());
		values.put(COL_LOGO, item.getLogo());
		values.put(COL_URL, item.getUrl());
		values.put(COL_COLOR1, item.getColor1());
		values.put(COL_COLOR2, item.getColor2());
		values.put(COL_COLOR3, item.getColor3());
		values.put(COL_OPACITY, item.getOpacity());
		values.put(COL_IS_COLOR, item.getIsColor());
		values.put(COL_IS_GHOST1, item.getIsGhost1());
		values.put(COL_IS_GHOST2, item.getIsGhost2());
		values.put(COL_IS_LOGO, item.getIsLogo());
		values.put(COL_IS_TEXT, item.getIsText());
		values.put(COL_DEFAULT_LABEL, item.getDefaultLabel());
		return values;
	}

	/**
	 * This is the read path shared by the public getters. It runs the query, turns each row into a
	 * tile in cursor order and closes the cursor. A null cursor yields an empty list, so an empty
	 * result can mean either no rows or no cursor.
	 */
	private ArrayList<HomeTabItem> query(String selection, String[] args, String order) {
		ArrayList<HomeTabItem> items = new ArrayList<HomeTabItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * Fills a new tile from the cursor's current row only. The home id column is not read back
	 * into the tile.
	 */
	private HomeTabItem fromCursor(Cursor cursor) {
		HomeTabItem item = new HomeTabItem();
		// Columns are looked up by name, so their order in CREATE_TABLE does not matter. Each name
		// must still exist in the schema.
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setPosition(cursor.getInt(cursor.getColumnIndex(COL_POSITION)));
		item.setLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		item.setUrl(cursor.getString(cursor.getColumnIndex(COL_URL)));
		item.setColor1(cursor.getInt(cursor.getColumnIndex(COL_COLOR1)));
		item.setColor2(cursor.getInt(cursor.getColumnIndex(COL_COLOR2)));
		item.setColor3(cursor.getInt(cursor.getColumnIndex(COL_COLOR3)));
		item.setOpacity(cursor.getInt(cursor.getColumnIndex(COL_OPACITY)));
		// A flag is true only when the stored integer is exactly 1. For example, 0 or 2 both read
		// back as false.
		item.setIsColor(cursor.getInt(cursor.getColumnIndex(COL_IS_COLOR)) == 1);
		item.setIsGhost1(cursor.getInt(cursor.getColumnIndex(COL_IS_GHOST1)) == 1);
		item.setIsGhost2(cursor.getInt(cursor.getColumnIndex(COL_IS_GHOST2)) == 1);
		item.setIsLogo(cursor.getInt(cursor.getColumnIndex(COL_IS_LOGO)) == 1);
		item.setIsText(cursor.getInt(cursor.getColumnIndex(COL_IS_TEXT)) == 1);
		item.setDefaultLabel(cursor.getString(cursor.getColumnIndex(COL_DEFAULT_LABEL)));
		return item;
	}
}
