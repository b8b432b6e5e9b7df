/*
 * Keeps one row per store location in the inventory database and links it to that location's rows
 * in the inventories table. addOrUpdate writes the store row and hands its items to
 * InventoryTableAdapter, while every read builds each Store with its items through a second query
 * per store. The UPDATED subquery picks stores with at least one item counted and not yet
 * submitted, and it drives both getUpdatedStores and clearNotUpdatedStore.
 */
package com.brirelor.controls.db.inventory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.inventory.Store;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The store locations taken for counting. A store is updated once one of its items was counted and
 * not submitted; a store whose submission failed keeps the error message.
 */
public class StoreTableAdapter {

	public static final String TABLE_NAME = "inventory_stores";

	public static final String COL_LOCATION = "location";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_ERROR_MESSAGE = "error_message";

	/**
	 * location is the primary key, so the provider's replace-on-conflict swaps a stored row with
	 * the same location for the new one.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_LOCATION + " text primary key, "
		+ COL_DESCRIPTION + " text, "
		+ COL_ERROR_MESSAGE + " text" + ")";

	private static StoreTableAdapter mInstance;
	private final Context mContext;

	private StoreTableAdapter(Context context) {
		mContext = context;
	}

	public static StoreTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new StoreTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Stores the store location, with its items when they were loaded.
	 */
	public void addOrUpdate(Store store) {
		// Replacing the row also overwrites description and error_message with the object's
		// values, null included.
		mContext.getContentResolver().insert(getUri(), getValues(store));
		// A null item list leaves the stored items as they are; an empty list deletes them all.
		if (store.getInventories() != null) {
			InventoryTableAdapter.getInstance(mContext).add(store.getInventories(), store.getLocation());
		}
	}

	/**
	 * Deletes store rows only; rows in the inventories table stay.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Only the store row goes; its items must be cleared separately, as clearNotUpdatedStore does.
	 */
	public boolean remove(String location) {
		return mContext.getContentResolver().delete(getUri(), COL_LOCATION + "=?", new String[] { location }) > 0;
	}

	public ArrayList<Store> getAll() {
		return query(null, null, COL_DESCRIPTION + " ASC");
	}

	public boolean updateError(String location, String errorMessage) {
		ContentValues values = new ContentValues();
		values.put(COL_ERROR_MESSAGE, errorMessage);
		return mContext.getContentResolver().update(getUri(), values, COL_LOCATION + "=?", new String[] { location }) > 0;
	}

	public ArrayList<Store> getUpdatedStores() {
		return query(UPDATED, null, COL_DESCRIPTION + " ASC");
	}

	public ArrayList<Store> getErrorStores() {
		// Any non-null message counts, an empty string included.
		return query(COL_ERROR_MESSAGE + " IS NOT NULL", null, COL_DESCRIPTION + " ASC");
	}

	/**
	 * Removes the stores in which nothing was counted, with their items.
	 */
	public void clearNotUpdatedStore() {
		// Items are deleted before their store row, one location at a time, with no transaction
		// around the loop.
		for (Store store : query("NOT " + UPDATED, null, null)) {
			InventoryTableAdapter.getInstance(mContext).clear(store.getLocation());
			remove(store.getLocation());
		}
	}

	public Set<String> getLocations() {
		Set<String> locations = new HashSet<String>();
		// getAll loads each store's items too, though only the locations are kept here.
		for (Store store : getAll()) {
			locations.add(store.getLocation());
		}
		return locations;
	}

	/**
	 * Example: a location with one item at is_updated 1 and is_submitted 0 is selected; once
	 * setSubmitted marks that item, the location drops out unless another counted, unsent item
	 * remains.
	 */
	private static final String UPDATED = COL_LOCATION + " IN (SELECT " + InventoryTableAdapter.COL_LOCATION + " FROM "
		+ InventoryTableAdapter.TABLE_NAME + " WHERE " + InventoryTableAdapter.COL_IS_UPDATED + "=1 AND "
		+ InventoryTableAdapter.COL_IS_SUBMITTED + "=0)";

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Store item) {
		ContentValues values = new ContentValues();
		values.put(COL_LOCATION, item.getLocation());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_ERROR_MESSAGE, item.getErrorMessage());
		return values;
	}

	private ArrayList<Store> query(String selection, String[] args, String order) {
		ArrayList<Store> items = new ArrayList<Store>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * Each store read costs one more query on the inventories table to fill its items, sorted as
	 * getByLocation sorts them.
	 */
	private Store fromCursor(Cursor cursor) {
		Store item = new Store();
		item.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setErrorMessage(cursor.getString(cursor.getColumnIndex(COL_ERROR_MESSAGE)));
		item.setInventories(InventoryTableAdapter.getInstance(mContext).getByLocation(item.getLocation()));
		return item;
	}
}
