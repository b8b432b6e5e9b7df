/*
 * Stores ad locations, each with a name, a level and coordinates, in the ads_location table
 * through the content provider. It reads them back either all, sorted by name, or one by id. add
 * turns items into ContentValues with getValues for one bulk insert. getAll and getById go through
 * query and fromCursor, with getById going via queryFirst.
 */
package com.brirelor.controls.db.crm.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.AdsLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the ads_location table through ContentProviderDB.
 */
public class AdsLocationTableAdapter {

	public static final String TABLE_NAME = "ads_location";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_LEVEL = "level";
	public static final String COL_LATITUDE = "latitude";
	public static final String COL_LONGITUDE = "longitude";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text, "
		+ COL_LEVEL + " integer, "
		+ COL_LATITUDE + " real, "
		+ COL_LONGITUDE + " real" + ")";

	/**
	 * Singleton built from the application context of the first getInstance call.
	 */
	private static AdsLocationTableAdapter mInstance;
	private final Context mContext;

	private AdsLocationTableAdapter(Context context) {
		mContext = context;
	}

	public static AdsLocationTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AdsLocationTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// True only when at least one row was deleted.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<AdsLocation> items) {
		// An empty list sends an empty array; the return value is the count that bulkInsert
		// reports.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<AdsLocation> getAll() {
		return query(null, null, COL_NAME + " ASC");
	}

	public AdsLocation getById(long id) {
		// Null when no row has this id; since id is the primary key, at most one row can match.
		return queryFirst(COL_ID + "=?", new String[] { String.valueOf(id) });
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(AdsLocation item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		values.put(COL_LEVEL, item.getLevel());
		// Latitude and longitude go into real columns and come back with getDouble.
		values.put(COL_LATITUDE, item.getLatitude());
		values.put(COL_LONGITUDE, item.getLongitude());
		return values;
	}

	private ArrayList<AdsLocation> query(String selection, String[] args, String order) {
		ArrayList<AdsLocation> items = new ArrayList<AdsLocation>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private AdsLocation queryFirst(String selection, String[] args) {
		ArrayList<AdsLocation> items = query(selection, args, null);
		// Keeps the first row of the result, or returns null when the result is empty.
		return items.isEmpty() ? null : items.get(0);
	}

	private AdsLocation fromCursor(Cursor cursor) {
		AdsLocation item = new AdsLocation();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		// The integer level column is read as a long.
		item.setLevel(cursor.getLong(cursor.getColumnIndex(COL_LEVEL)));
		item.setLatitude(cursor.getDouble(cursor.getColumnIndex(COL_LATITUDE)));
		item.setLongitude(cursor.getDouble(cursor.getColumnIndex(COL_LONGITUDE)));
		return item;
	}
}
