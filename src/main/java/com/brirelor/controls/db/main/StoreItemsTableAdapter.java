/*
 * Keeps the store items in a content-provider table and uses the same table as the shopping cart,
 * through a cart quantity column. Catalogue rows are written by addStoreItem, removed by the
 * clearStoreItem overloads, and read by the listing and search methods, all of which share query
 * and fromCursor. An item is in the cart when its quantity is above zero. addToCart reads the
 * current quantity with getCartQuantity and writes back that value plus one, getCartItems lists
 * the rows in the cart, and removeCart sets them back to zero without deleting the items.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.StoreItem;

import java.util.ArrayList;

/**
 * The items of the stores, with the quantity put in the cart.
 */
public class StoreItemsTableAdapter {

	public static final String TABLE_NAME = "store_items";

	public static final String COL_ID = "id";
	public static final String COL_STORE_ID = "store_id";
	public static final String COL_SUB_CATEGORY_ID = "sub_category_id";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_PRICE = "price";
	public static final String COL_LOGO = "logo";
	/**
	 * getValues does not write this column, so a newly inserted item holds NULL here. NULL is not
	 * >0, so the item stays out of the cart until addToCart.
	 */
	public static final String COL_CART_QUANTITY = "cart_quantity";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_STORE_ID + " integer, "
		+ COL_SUB_CATEGORY_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_PRICE + " text, "
		+ COL_LOGO + " text, "
		+ COL_CART_QUANTITY + " integer" + ")";

	private final Context mContext;

	public StoreItemsTableAdapter(Context context) {
		mContext = context;
	}

	public void addStoreItem(StoreItem item) {
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	/**
	 * Removes the items of one sub-category of one store, while the one-argument overload removes
	 * all of the store's items. Both return true only if a row was deleted.
	 */
	public boolean clearStoreItem(int storeId, long subCategoryId) {
		return mContext.getContentResolver().delete(getUri(), COL_STORE_ID + "=?" + " AND " + COL_SUB_CATEGORY_ID + "=?", new String[] { String.valueOf(storeId), String.valueOf(subCategoryId) }) > 0;
	}

	public boolean clearStoreItem(int storeId) {
		return mContext.getContentResolver().delete(getUri(), COL_STORE_ID + "=?", new String[] { String.valueOf(storeId) }) > 0;
	}

	public ArrayList<StoreItem> getStoreItems(int storeId, long subCategoryId) {
		return query(COL_STORE_ID + "=?" + " AND " + COL_SUB_CATEGORY_ID + "=?", new String[] { String.valueOf(storeId), String.valueOf(subCategoryId) }, null);
	}

	public ArrayList<StoreItem> getAllStoreItems() {
		return query(null, null, null);
	}

	/**
	 * The items of the store whose title or description contains the text.
	 */
	public ArrayList<StoreItem> searchStoreItem(int storeId, String text) {
		// The text is wrapped in % on both sides, so searching "tea" matches "Green tea" in a
		// title or "teapot" in a description. A % or _ inside the text keeps its LIKE meaning.
		// Results are sorted by title.
		return query(COL_STORE_ID + "=? AND (" + COL_TITLE + " LIKE ? OR " + COL_DESCRIPTION + " LIKE ?)",
			new String[] { String.valueOf(storeId), "%" + text + "%", "%" + text + "%" }, COL_TITLE + " ASC");
	}

	public ArrayList<StoreItem> getCartItems() {
		// Returns only rows whose quantity is above zero, which leaves out items never added and
		// items reset by removeCart.
		return query(COL_CART_QUANTITY + ">0", null, COL_TITLE + " ASC");
	}

	public int getCartQuantity(long itemId) {
		// Reads only the quantity column of the rows with this id. When no row matches, the result
		// is 0; when several match, the first row's value is used.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { COL_CART_QUANTITY }, COL_ID + "=?", new String[] { String.valueOf(itemId) }, null);
		if (cursor == null) return 0;
		int quantity = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return quantity;
	}

	public void addToCart(long itemId) {
		ContentValues values = new ContentValues();
		// Reads, then writes: a current quantity of 2 becomes 3. The update applies to every row
		// with this id, and an id with no row changes nothing.
		values.put(COL_CART_QUANTITY, getCartQuantity(itemId) + 1);
		mContext.getContentResolver().update(getUri(), values, COL_ID + "=?", new String[] { String.valueOf(itemId) });
	}

	/**
	 * Empties the cart once the order is paid.
	 */
	public boolean removeCart() {
		ContentValues values = new ContentValues();
		values.put(COL_CART_QUANTITY, 0);
		// Resets every quantity above zero in a single update, and returns false when the cart was
		// already empty.
		return mContext.getContentResolver().update(getUri(), values, COL_CART_QUANTITY + ">0", null) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(StoreItem item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getID());
		values.put(COL_STORE_ID, item.getStoreID());
		values.put(COL_SUB_CATEGORY_ID, item.getSubCategoryID());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_PRICE, item.getPrice());
		values.put(COL_LOGO, item.getLogo());
		return values;
	}

	private ArrayList<StoreItem> query(String selection, String[] args, String order) {
		ArrayList<StoreItem> items = new ArrayList<StoreItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private StoreItem fromCursor(Cursor cursor) {
		StoreItem item = new StoreItem();
		item.setID(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setStoreID(cursor.getInt(cursor.getColumnIndex(COL_STORE_ID)));
		item.setSubCategoryID(cursor.getLong(cursor.getColumnIndex(COL_SUB_CATEGORY_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setPrice(cursor.getString(cursor.getColumnIndex(COL_PRICE)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		return item;
	}
}
