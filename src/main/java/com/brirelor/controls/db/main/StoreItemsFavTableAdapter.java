/*
 * Reads the favourite store items kept in a content-provider table, filtered by store and by an
 * app code column. getAll builds a selection with two arguments and passes it to query. query
 * walks the cursor and turns each row into a StoreItem through fromCursor. Rows come back in
 * whatever order the provider returns, since no sort is passed.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.StoreItem;

import java.util.ArrayList;

/**
 * The favourite store items of each application.
 */
public class StoreItemsFavTableAdapter {

	public static final String TABLE_NAME = "store_items_fav";

	public static final String COL_ID = "id";
	public static final String COL_STORE_ID = "store_id";
	public static final String COL_SUB_CATEGORY_ID = "sub_category_id";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_PRICE = "price";
	public static final String COL_LOGO = "logo";
	public static final String COL_APP_CODE = "app_code";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_STORE_ID + " integer, "
		+ COL_SUB_CATEGORY_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_PRICE + " text, "
		+ COL_LOGO + " text, "
		+ COL_APP_CODE + " text" + ")";

	private final Context mContext;

	public StoreItemsFavTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The store id is bound as its decimal text. With storeId 7 and appCode "x", only rows with
	 * store_id 7 and app_code x match, because both conditions must hold.
	 */
	public ArrayList<StoreItem> getAll(int storeId, String appCode) {
		return query(COL_STORE_ID + "=? AND " + COL_APP_CODE + "=?", new String[] { String.valueOf(storeId), appCode }, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}


	private ArrayList<StoreItem> query(String selection, String[] args, String order) {
		ArrayList<StoreItem> items = new ArrayList<StoreItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		// The cursor is closed only after every row has been copied into new objects, so the
		// returned list does not depend on it.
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
