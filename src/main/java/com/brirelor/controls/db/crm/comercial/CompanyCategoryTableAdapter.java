/*
 * Caches the company categories as id and name rows through the module's content provider. add
 * fills the table in bulk, and the rows are read either as a list sorted by name or one at a time
 * by id. A single shared instance holds the application context for every call.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.CompanyCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the companies.
 */
public class CompanyCategoryTableAdapter {

	public static final String TABLE_NAME = "company_categories";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";

	/**
	 * The integer id is the primary key, so each category id appears at most once and a lookup by
	 * id finds at most one row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text" + ")";

	private static CompanyCategoryTableAdapter mInstance;
	private final Context mContext;

	private CompanyCategoryTableAdapter(Context context) {
		mContext = context;
	}

	public static CompanyCategoryTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CompanyCategoryTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<CompanyCategory> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		// The result counts only the rows the provider stored, so an empty list gives 0.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<CompanyCategory> getAll() {
		// The sort uses the binary collation, so uppercase initials sort before lowercase ones.
		return query(null, null, COL_NAME + " ASC");
	}

	public CompanyCategory getCategoryById(long id) {
		// Returns null when no row has that id. An id of 0 matches only a row actually stored with
		// id 0.
		return queryFirst(COL_ID + "=?", new String[] { String.valueOf(id) });
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(CompanyCategory item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		return values;
	}

	private ArrayList<CompanyCategory> query(String selection, String[] args, String order) {
		ArrayList<CompanyCategory> items = new ArrayList<CompanyCategory>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private CompanyCategory queryFirst(String selection, String[] args) {
		// No order is needed because the id filter matches at most one row. An empty result gives
		// null, never an exception.
		ArrayList<CompanyCategory> items = query(selection, args, null);
		return items.isEmpty() ? null : items.get(0);
	}

	private CompanyCategory fromCursor(Cursor cursor) {
		CompanyCategory item = new CompanyCategory();
		// Ids are read as long, to match the long taken by getCategoryById.
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		return item;
	}
}
