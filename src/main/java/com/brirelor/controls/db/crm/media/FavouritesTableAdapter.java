/*
 * Keeps the set of favourite sequence ids in one table through ContentProviderDB. Ids can be added
 * one at a time or as a batch, tested, removed singly or all at once, and listed in ascending
 * order. The id is the primary key, and the provider inserts with CONFLICT_REPLACE, so adding an
 * id that is already present leaves a single row.
 */
package com.brirelor.controls.db.crm.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FavouritesTableAdapter {
	private static FavouritesTableAdapter mInstance;
	private Context mContext;

	public static final String TABLE_NAME = "favourites";

	public static String COL_SEQUENCE_ID = "sequence_id";

	/**
	 * The single primary-key column keeps each sequence id at most once.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_SEQUENCE_ID + " integer primary key)";

	private FavouritesTableAdapter(Context context) {
		mContext = context;
	}

	public static FavouritesTableAdapter getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new FavouritesTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Returns the provider's count of inserted rows; an empty list makes an empty batch.
	 */
	public int add(List<Long> favourites) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[favourites.size()];
		for(int i=0; i<favourites.size(); i++) {
			ContentValues value = new ContentValues();
			value.put(COL_SEQUENCE_ID, favourites.get(i));
			values[i] = value;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	/**
	 * Single insert whose result URI is ignored.
	 */
	public void add(Long favourite) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues value = new ContentValues();
		value.put(COL_SEQUENCE_ID, favourite);
		mContext.getContentResolver().insert(uri, value);
	}
	
	/**
	 * True when at least one row matches; the id is written directly into the selection.
	 */
	public boolean isContain(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_SEQUENCE_ID + "=" + id, null, null);
		boolean result = cursor.getCount() > 0;
		cursor.close();
		return result;
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	
	/**
	 * False when the id was not a favourite, because nothing was deleted.
	 */
	public boolean remove(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_SEQUENCE_ID + "=" + id, null) > 0;
	}

	public ArrayList<Long> getAll() {
		ArrayList<Long> result = new ArrayList<Long>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Sorted by sequence id in ascending order, SQLite's default for ORDER BY.
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_SEQUENCE_ID);
		while(cursor.moveToNext()) {
			result.add(cursor.getLong(cursor.getColumnIndex(COL_SEQUENCE_ID)));
		}

		cursor.close();
		return result;
	}
}
