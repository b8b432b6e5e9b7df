/*
 * Stores and reads, through the app's content provider, the countries linked to a store, each row
 * tagged with the store id and a position number. Rows are written one at a time by addCountry and
 * read by getStoreCountries, which returns them sorted by that position. clearStoreCountries
 * removes a store's rows so they can be written again.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Country;

import java.util.ArrayList;

/**
 * The countries each store delivers to.
 */
public class StoreCountriesTableAdapter {

	public static final String TABLE_NAME = "store_countries";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_STORE_ID = "store_id";
	public static final String COL_ORDER = "i_order";

	/**
	 * No column is declared as a key or as unique.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_NAME + " text, "
		+ COL_STORE_ID + " integer, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public StoreCountriesTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The order value goes into COL_ORDER, and getStoreCountries sorts by it in ascending order.
	 * Store and order are added on top of the id and name that getValues puts.
	 */
	public void addCountry(Country item, long store, int order) {
		ContentValues values = getValues(item);
		values.put(COL_STORE_ID, store);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	/**
	 * Returns true only if at least one row was deleted, so a store with no rows gives false.
	 */
	public boolean clearStoreCountries(long store) {
		return mContext.getContentResolver().delete(getUri(), COL_STORE_ID + "=?", new String[] { String.valueOf(store) }) > 0;
	}

	public ArrayList<Country> getStoreCountries(long store) {
		return query(COL_STORE_ID + "=?", new String[] { String.valueOf(store) }, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Country item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		return values;
	}

	private ArrayList<Country> query(String selection, String[] args, String order) {
		ArrayList<Country> items = new ArrayList<Country>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list instead of an error.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Country fromCursor(Cursor cursor) {
		Country item = new Country();
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		return item;
	}
}
