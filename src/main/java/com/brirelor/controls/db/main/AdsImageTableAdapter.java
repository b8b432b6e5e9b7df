/*
 * Stores the picture entries of each ad in the main database, keyed by ad id, and rebuilds
 * AdsImage objects from them through the main content provider.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.AdsImage;

import java.util.ArrayList;

/**
 * The pictures of the classified ads.
 */
public class AdsImageTableAdapter {

	public static final String TABLE_NAME = "ads_images";

	public static final String COL_ADS_ID = "ads_id";
	public static final String COL_NAME = "name";
	public static final String COL_TITLE = "title";

	/**
	 * No unique key: each add appends a row, so reloading an ad's pictures needs clear first or
	 * duplicates appear.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ADS_ID + " text, "
		+ COL_NAME + " text, "
		+ COL_TITLE + " text" + ")";

	private final Context mContext;

	public AdsImageTableAdapter(Context context) {
		mContext = context;
	}

	public void add(AdsImage item, String adsId) {
		// The ad id is written into the caller's object as well as into the row.
		item.setAdsId(adsId);
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	public boolean clear(String adsId) {
		// True only when at least one row was removed.
		return mContext.getContentResolver().delete(getUri(), COL_ADS_ID + "=?", new String[] { adsId }) > 0;
	}

	public ArrayList<AdsImage> get(String adsId) {
		// No sort order is given, so rows come back in whatever order SQLite returns.
		return query(COL_ADS_ID + "=?", new String[] { adsId }, null);
	}

	public ArrayList<AdsImage> getAll() {
		return query(null, null, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(AdsImage item) {
		ContentValues values = new ContentValues();
		values.put(COL_ADS_ID, item.getAdsId());
		values.put(COL_NAME, item.getName());
		values.put(COL_TITLE, item.getTitle());
		return values;
	}

	private ArrayList<AdsImage> query(String selection, String[] args, String order) {
		ArrayList<AdsImage> items = new ArrayList<AdsImage>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * Columns are found by name, which relies on the null projection used in query.
	 */
	private AdsImage fromCursor(Cursor cursor) {
		AdsImage item = new AdsImage();
		item.setAdsId(cursor.getString(cursor.getColumnIndex(COL_ADS_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		return item;
	}
}
