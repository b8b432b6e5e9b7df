/*
 * Keeps store sub-categories in a content-provider table, each tied to a store and a parent
 * category and flagged as principal or not. Rows are added one at a time through getValues and
 * removed per store or per store and category. They are read back through query and fromCursor,
 * either for one store and category or for the whole table. The principal flag is written from a
 * boolean and read back as true only when the stored integer is 1.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.StoreSubCategory;

import java.util.ArrayList;

/**
 * The sub-categories of the stores.
 */
public class StoreSubCategoriesTableAdapter {

	public static final String TABLE_NAME = "store_sub_categories";

	public static final String COL_ID = "id";
	public static final String COL_STORE_ID = "store_id";
	public static final String COL_CATEGORY_ID = "category_id";
	public static final String COL_TITLE = "title";
	public static final String COL_LOGO = "logo";
	/**
	 * Stored as an integer column. fromCursor maps 1 to true and any other value, including 0, to
	 * false.
	 */
	public static final String COL_IS_PRINCIPAL = "is_principal";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_STORE_ID + " integer, "
		+ COL_CATEGORY_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_LOGO + " text, "
		+ COL_IS_PRINCIPAL + " integer" + ")";

	private final Context mContext;

	public StoreSubCategoriesTableAdapter(Context context) {
		mContext = context;
	}

	public void addStoreSubCategory(StoreSubCategory item) {
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	public boolean clearStoreSubCategory(int storeId, long categoryId) {
		// Both conditions are bound as text, so storeId 3 with categoryId 12 deletes only the rows
		// for that pair, while the other overload ignores the category. Either returns true only
		// if something was deleted.
		return mContext.getContentResolver().delete(getUri(), COL_STORE_ID + "=?" + " AND " + COL_CATEGORY_ID + "=?", new String[] { String.valueOf(storeId), String.valueOf(categoryId) }) > 0;
	}

	public boolean clearStoreSubCategory(int storeId) {
		return mContext.getContentResolver().delete(getUri(), COL_STORE_ID + "=?", new String[] { String.valueOf(storeId) }) > 0;
	}

	public ArrayList<StoreSubCategory> getStoreSubCategories(int storeId, long categoryId) {
		return query(COL_STORE_ID + "=?" + " AND " + COL_CATEGORY_ID + "=?", new String[] { String.valueOf(storeId), String.valueOf(categoryId) }, null);
	}

	public ArrayList<StoreSubCategory> getAllStoreSubCategories() {
		// Passes no selection and no sort, so every sub-category of every store comes back in
		// provider order.
		return query(null, null, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(StoreSubCategory item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getID());
		values.put(COL_STORE_ID, item.getStoreID());
		values.put(COL_CATEGORY_ID, item.getStoreCategoryID());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_LOGO, item.getLogo());
		values.put(COL_IS_PRINCIPAL, item.isPrincipal());
		return values;
	}

	private ArrayList<StoreSubCategory> query(String selection, String[] args, String order) {
		ArrayList<StoreSubCategory> items = new ArrayList<StoreSubCategory>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private StoreSubCategory fromCursor(Cursor cursor) {
		StoreSubCategory item = new StoreSubCategory();
		item.setID(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setStoreID(cursor.getInt(cursor.getColumnIndex(COL_STORE_ID)));
		item.setStoreCategoryID(cursor.getLong(cursor.getColumnIndex(COL_CATEGORY_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		item.setPrincipal(cursor.getInt(cursor.getColumnIndex(COL_IS_PRINCIPAL)) == 1);
		return item;
	}
}
