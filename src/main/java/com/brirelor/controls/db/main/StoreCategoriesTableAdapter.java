/*
 * Stores the categories of each store in the store_categories table, tied to the store id they
 * belong to. addStoreCategory inserts one category; clearStoreCategory and getStoreCategory act on
 * the rows of one store, while getAllStoreCategory reads every store's categories. All calls go
 * through the content resolver and map rows with getValues and fromCursor.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.StoreCategory;

import java.util.ArrayList;

/**
 * The categories of the stores.
 */
public class StoreCategoriesTableAdapter {

	public static final String TABLE_NAME = "store_categories";

	public static final String COL_ID = "id";
	public static final String COL_STORE_ID = "store_id";
	public static final String COL_TITLE = "title";
	public static final String COL_LOGO = "logo";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_STORE_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_LOGO + " text" + ")";

	private final Context mContext;

	public StoreCategoriesTableAdapter(Context context) {
		mContext = context;
	}

	public void addStoreCategory(StoreCategory item) {
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	public boolean clearStoreCategory(int storeId) {
		// The int store id is bound as text, e.g. 7 becomes "7"; the column's integer affinity
		// turns it back into a number for the comparison, so rows stored with 7 match.
		return mContext.getContentResolver().delete(getUri(), COL_STORE_ID + "=?", new String[] { String.valueOf(storeId) }) > 0;
	}

	public ArrayList<StoreCategory> getStoreCategory(int storeId) {
		return query(COL_STORE_ID + "=?", new String[] { String.valueOf(storeId) }, null);
	}

	public ArrayList<StoreCategory> getAllStoreCategory() {
		// Every store's categories together, in no order fixed by SQL.
		return query(null, null, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(StoreCategory item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getID());
		values.put(COL_STORE_ID, item.getStoreID());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_LOGO, item.getLogo());
		return values;
	}

	private ArrayList<StoreCategory> query(String selection, String[] args, String order) {
		ArrayList<StoreCategory> items = new ArrayList<StoreCategory>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private StoreCategory fromCursor(Cursor cursor) {
		StoreCategory item = new StoreCategory();
		// The id is read as a long and the store id as an int, matching the two integer columns.
		item.setID(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setStoreID(cursor.getInt(cursor.getColumnIndex(COL_STORE_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		return item;
	}
}
