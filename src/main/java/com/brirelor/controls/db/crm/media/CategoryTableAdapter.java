/*
 * Reads and writes media category rows through ContentProviderDB rather than opening SQLite
 * directly. Every method builds the provider URI by appending the table name, which the provider
 * uses to choose the table, then maps each returned row with getCategoryFromCursor. Categories
 * form a tree through the parent-id column, and top-level categories are the rows whose parent id
 * is 0. One shared instance holds the application context.
 */
package com.brirelor.controls.db.crm.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.AdsCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryTableAdapter {
	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	private static CategoryTableAdapter mInstance;
	private Context mContext;
	
	public static final String TABLE_NAME = "media_categories";
	
	public static String COL_ID = "item_id";
	public static String COL_NAME = "name";
	/**
	 * Parent category id; getCategories treats 0 as "no parent".
	 */
	public static String COL_PERE_ID = "ovourage_id";
	
	/**
	 * Run by ContentProviderDB's helper when the database is first created.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key,"
		+ COL_NAME + " text, "
		+ COL_PERE_ID + " integer)";
	
	private CategoryTableAdapter(Context context) {
		mContext = context;
	}
	
	public static CategoryTableAdapter getInstance(Context context) {
		if(mInstance == null) {
			// The application context is kept instead of the caller's, so the long-lived singleton
			// does not hold on to an activity.
			mInstance = new CategoryTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Returns the provider's bulkInsert count. Rows go in with CONFLICT_REPLACE, so a category
	 * whose id already exists is overwritten rather than duplicated, and a failed batch reports 0.
	 */
	public int add(List<AdsCategory> categories) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[categories.size()];
		
		for (int i=0; i<categories.size(); i++) {
			AdsCategory category = categories.get(i);
			
			ContentValues value = new ContentValues();
			value.put(COL_NAME, category.getName());
			value.put(COL_ID, category.getId());
			value.put(COL_PERE_ID, category.getPereId());
			values[i] = value;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	/**
	 * Returns false when the table was already empty, because no rows were deleted.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	
	/**
	 * Returns null when no row has this id; the id is passed as a bound argument.
	 */
	public AdsCategory getById(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=?", new String[] { String.valueOf(id) }, null);
		AdsCategory category = null;
		if(cursor.moveToFirst()) {
			category = getCategoryFromCursor(cursor);
		}
		cursor.close();
		return category;
	}
	
	public ArrayList<AdsCategory> getAll() {
		ArrayList<AdsCategory> result = new ArrayList<AdsCategory>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
		while(cursor.moveToNext()) {
			AdsCategory category = getCategoryFromCursor(cursor);
			result.add(category);
		}
		
		cursor.close();
		return result;
	}
	
	/**
	 * Returns an empty list when the parent has no children; parentId is written directly into the
	 * selection text.
	 */
	public ArrayList<AdsCategory> getSubCategories(long parentId) {
		ArrayList<AdsCategory> categories = new ArrayList<AdsCategory>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PERE_ID + "=" + parentId, null, null);
		while(cursor.moveToNext()) {
			AdsCategory category = getCategoryFromCursor(cursor);
			categories.add(category);
		}
		cursor.close();
		return categories;
	}
	/**
	 * Top-level categories only, meaning rows whose parent id is 0.
	 */
	public ArrayList<AdsCategory> getCategories() {
		ArrayList<AdsCategory> categories = new ArrayList<AdsCategory>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PERE_ID + "=0", null, null);
		while(cursor.moveToNext()) {
			AdsCategory category = getCategoryFromCursor(cursor);
			categories.add(category);
		}
		cursor.close();
		return categories;
	}
	
	/**
	 * Returns the parent of category id, not a category found by parent id: the subquery reads the
	 * parent id of row id, and the outer query loads that row. For example, if row 7 has parent 3,
	 * the result is category 3. The result is null when 7 is missing or its parent id matches no
	 * row.
	 */
	public AdsCategory getCategoryByPereId(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, 
			COL_ID + " IN  (SELECT " + COL_PERE_ID + " FROM " + TABLE_NAME + " WHERE " + COL_ID + "=" + id + ")", null, null);
		AdsCategory category = null;
		if(cursor.moveToFirst()) {
			category = getCategoryFromCursor(cursor);
		}
		cursor.close();
		return category;
	}
	
	/**
	 * Columns are looked up by name, so this works with the all-columns projection the queries
	 * pass.
	 */
	private AdsCategory getCategoryFromCursor(Cursor cursor) {
		AdsCategory category = new AdsCategory();
		category.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		category.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		category.setPereId(cursor.getLong(cursor.getColumnIndex(COL_PERE_ID)));
		return category;
	}
}
