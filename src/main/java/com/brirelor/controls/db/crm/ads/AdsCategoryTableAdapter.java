/*
 * Stores ad categories in the ads_category table through the content provider and reads them back
 * as AdsCategory objects. Writes turn each item into ContentValues with getValues, and every read
 * goes through query and fromCursor with a bound selection. A row's pere_id links it to its
 * parent, which getSubCategories and getCategoryByPereId follow one level at a time.
 */
package com.brirelor.controls.db.crm.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.AdsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad categories: top-level ones have a parent id of 0, sub-categories point to their parent.
 */
public class AdsCategoryTableAdapter {

	public static final String TABLE_NAME = "ads_category";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_PERE_ID = "pere_id";
	public static final String COL_IS_ADD = "is_add";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text, "
		+ COL_PERE_ID + " integer, "
		+ COL_IS_ADD + " integer" + ")";

	/**
	 * One shared instance. The first getInstance call creates it from the application context, and
	 * later calls ignore their context.
	 */
	private static AdsCategoryTableAdapter mInstance;
	private final Context mContext;

	private AdsCategoryTableAdapter(Context context) {
		mContext = context;
	}

	public static AdsCategoryTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AdsCategoryTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// True only when at least one row was deleted, so clearing an empty table gives false.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<AdsCategory> items) {
		// An empty list sends an empty array, and a null list throws before anything is written.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Top-level categories, those whose parent id is 0.
	 */
	public ArrayList<AdsCategory> getCategories() {
		return query(COL_PERE_ID + "=?", new String[] { "0" }, COL_NAME + " ASC");
	}

	public ArrayList<AdsCategory> getSubCategories(long parentId) {
		// For parent 4 this returns the rows whose pere_id is 4, sorted by name; a category with
		// no children gives an empty list.
		return query(COL_PERE_ID + "=?", new String[] { String.valueOf(parentId) }, COL_NAME + " ASC");
	}

	/**
	 * The parent of the category with the given id, or null when that category or its parent is
	 * not stored.
	 */
	public AdsCategory getCategoryByPereId(long id) {
		// Uses two lookups: first the row with this id, then the row whose id is that row's
		// pere_id. For id 12 with pere_id 4 the result is row 4; a top-level category looks up id
		// 0 and gets null unless such a row exists.
		ArrayList<AdsCategory> children = query(COL_ID + "=?", new String[] { String.valueOf(id) }, null);
		if (children.isEmpty()) return null;
		ArrayList<AdsCategory> parents = query(COL_ID + "=?", new String[] { String.valueOf(children.get(0).getPereId()) }, null);
		return parents.isEmpty() ? null : parents.get(0);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(AdsCategory item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		values.put(COL_PERE_ID, item.getPereId());
		values.put(COL_IS_ADD, item.getIsAdd());
		return values;
	}

	private ArrayList<AdsCategory> query(String selection, String[] args, String order) {
		ArrayList<AdsCategory> items = new ArrayList<AdsCategory>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor from the resolver gives an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private AdsCategory fromCursor(Cursor cursor) {
		AdsCategory item = new AdsCategory();
		// Columns are found by name, so their order in the table does not matter.
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setPereId(cursor.getLong(cursor.getColumnIndex(COL_PERE_ID)));
		item.setIsAdd(cursor.getInt(cursor.getColumnIndex(COL_IS_ADD)));
		return item;
	}
}
