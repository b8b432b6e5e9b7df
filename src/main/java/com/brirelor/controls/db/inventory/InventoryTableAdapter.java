/*
 * Maps Inventory objects to rows of the inventories table and back, going through the inventory
 * content provider. Rows carry no unique key, so add keeps one row per item for a location by
 * deleting that location's rows before the batch insert. Counting on the device sets is_updated
 * through updateQuantity or updateConformity, setSubmitted later sets is_submitted, and
 * StoreTableAdapter reads both flags to find stores that still hold counted, unsent items. A
 * single shared instance is built from the application context.
 */
package com.brirelor.controls.db.inventory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.inventory.Inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * The items to count in each store location; an item counted on the device is flagged updated
 * until it is submitted.
 */
public class InventoryTableAdapter {

	public static final String TABLE_NAME = "inventories";

	public static final String COL_LOCATION = "location";
	public static final String COL_ITEM_CODE = "item_code";
	public static final String COL_STORE_CODE = "store_code";
	public static final String COL_BOX = "box";
	public static final String COL_QUANTITY = "quantity";
	public static final String COL_DATE_INVENTORY = "date_inventory";
	public static final String COL_COMMENT = "comment";
	public static final String COL_IS_TOURNANT = "is_tournant";
	public static final String COL_IS_CONFORMITY = "is_conformity";
	public static final String COL_IS_UPDATED = "is_updated";
	public static final String COL_IS_SUBMITTED = "is_submitted";

	/**
	 * No column is unique, so the provider's replace-on-conflict never merges rows here and
	 * duplicates are avoided only by clearing before insert. Booleans are stored as the integers 1
	 * and 0.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_LOCATION + " text, "
		+ COL_ITEM_CODE + " text, "
		+ COL_STORE_CODE + " text, "
		+ COL_BOX + " text, "
		+ COL_QUANTITY + " real, "
		+ COL_DATE_INVENTORY + " integer, "
		+ COL_COMMENT + " text, "
		+ COL_IS_TOURNANT + " integer, "
		+ COL_IS_CONFORMITY + " integer, "
		+ COL_IS_UPDATED + " integer, "
		+ COL_IS_SUBMITTED + " integer" + ")";

	private static InventoryTableAdapter mInstance;
	private final Context mContext;

	private InventoryTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The first call fixes the instance; later calls return it whatever context they pass. The
	 * application context is kept, not the one passed in.
	 */
	public static InventoryTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new InventoryTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Stores the items of the store location, replacing those stored before.
	 */
	public int add(List<Inventory> items, String location) {
		// Deleting first makes this a replacement: reloading a location with 3 items leaves
		// exactly those 3 rows. With an empty list the location ends with no rows and 0 is
		// returned.
		clear(location);
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
			// getValues leaves location out, so it is set here on every row.
			rows[i].put(COL_LOCATION, location);
		}
		// The count comes from bulkInsert, which leaves out rows that failed to insert.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * True only when at least one row was deleted, so an already empty table gives false.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public boolean clear(String location) {
		return mContext.getContentResolver().delete(getUri(), COL_LOCATION + "=?", new String[] { location }) > 0;
	}

	public ArrayList<Inventory> getByLocation(String location) {
		// Sorted by box, then by item code within each box.
		return query(COL_LOCATION + "=?", new String[] { location }, COL_BOX + ", " + COL_ITEM_CODE);
	}

	/**
	 * Matches on location and item code; is_updated stays 1, so the row leaves the
	 * counted-but-unsent set that StoreTableAdapter queries.
	 */
	public boolean setSubmitted(String location, String itemCode) {
		ContentValues values = new ContentValues();
		values.put(COL_IS_SUBMITTED, 1);
		return mContext.getContentResolver().update(getUri(), values, COL_LOCATION + "=? AND " + COL_ITEM_CODE + "=?", new String[] { location, itemCode }) > 0;
	}

	public boolean updateConformity(String itemCode, String storeCode, boolean conformity, String comment) {
		ContentValues values = new ContentValues();
		// The boolean is bound as 1 or 0, matching the ==1 test in fromCursor.
		values.put(COL_IS_CONFORMITY, conformity);
		values.put(COL_COMMENT, comment);
		// is_submitted is left as it is, so the row counts as unsent only while is_submitted is
		// still 0.
		values.put(COL_IS_UPDATED, 1);
		return update(itemCode, storeCode, values);
	}

	public boolean updateQuantity(String itemCode, String storeCode, double quantity, String comment) {
		ContentValues values = new ContentValues();
		values.put(COL_QUANTITY, quantity);
		values.put(COL_COMMENT, comment);
		values.put(COL_IS_UPDATED, 1);
		return update(itemCode, storeCode, values);
	}

	/**
	 * Matches on item code and store code, not on location, so every location holding that pair is
	 * changed; true when at least one row was.
	 */
	private boolean update(String itemCode, String storeCode, ContentValues values) {
		return mContext.getContentResolver().update(getUri(), values, COL_ITEM_CODE + "=? AND " + COL_STORE_CODE + "=?", new String[] { itemCode, storeCode }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Inventory item) {
		ContentValues values = new ContentValues();
		values.put(COL_ITEM_CODE, item.getItemCode());
		values.put(COL_STORE_CODE, item.getStoreCode());
		values.put(COL_BOX, item.getBox());
		values.put(COL_QUANTITY, item.getQuantity());
		values.put(COL_DATE_INVENTORY, item.getDateInventory());
		values.put(COL_COMMENT, item.getComment());
		values.put(COL_IS_TOURNANT, item.isTournant());
		values.put(COL_IS_CONFORMITY, item.isConformity());
		values.put(COL_IS_UPDATED, item.isUpdated());
		// A freshly loaded item always starts unsubmitted, whatever the object holds.
		values.put(COL_IS_SUBMITTED, 0);
		return values;
	}

	private ArrayList<Inventory> query(String selection, String[] args, String order) {
		ArrayList<Inventory> items = new ArrayList<Inventory>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor from the resolver yields an empty list instead of an error.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * Columns are found by name, which works because query asks for every column with a null
	 * projection; location and is_submitted are not copied into the object.
	 */
	private Inventory fromCursor(Cursor cursor) {
		Inventory item = new Inventory();
		item.setItemCode(cursor.getString(cursor.getColumnIndex(COL_ITEM_CODE)));
		item.setStoreCode(cursor.getString(cursor.getColumnIndex(COL_STORE_CODE)));
		item.setBox(cursor.getString(cursor.getColumnIndex(COL_BOX)));
		item.setQuantity(cursor.getDouble(cursor.getColumnIndex(COL_QUANTITY)));
		item.setDateInventory(cursor.getLong(cursor.getColumnIndex(COL_DATE_INVENTORY)));
		item.setComment(cursor.getString(cursor.getColumnIndex(COL_COMMENT)));
		item.setTournant(cursor.getInt(cursor.getColumnIndex(COL_IS_TOURNANT)) == 1);
		item.setConformity(cursor.getInt(cursor.getColumnIndex(COL_IS_CONFORMITY)) == 1);
		item.setUpdated(cursor.getInt(cursor.getColumnIndex(COL_IS_UPDATED)) == 1);
		return item;
	}
}
