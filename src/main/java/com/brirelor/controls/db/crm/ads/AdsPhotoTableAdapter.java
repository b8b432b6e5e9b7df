/*
 * Reads and writes ad photo rows through the content resolver at the ads_photo path of
 * ContentProviderDB. getValues turns AdsPhoto objects into ContentValues, and fromCursor turns
 * cursor rows back into AdsPhoto objects. Every lookup, update and delete selects by ad id, and a
 * single-photo update selects by number as well. One shared instance serves the whole process.
 */
package com.brirelor.controls.db.crm.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.AdsPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos of the ads, one row per ad id and photo number; is_updated marks photos still to upload.
 */
public class AdsPhotoTableAdapter {

	public static final String TABLE_NAME = "ads_photo";

	public static final String COL_ADS_ID = "ads_id";
	public static final String COL_NUMBER = "number";
	public static final String COL_PHOTO = "photo";
	public static final String COL_MINI_PHOTO = "mini_photo";
	public static final String COL_IS_LOCAL = "is_local";
	public static final String COL_IS_UPDATED = "is_updated";

	/**
	 * The composite primary key allows one row per (ads_id, number) pair, so ad 7 can hold photos
	 * 1, 2 and 3 but not two rows numbered 2.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ADS_ID + " integer, "
		+ COL_NUMBER + " integer, "
		+ COL_PHOTO + " text, "
		+ COL_MINI_PHOTO + " text, "
		+ COL_IS_LOCAL + " integer, "
		+ COL_IS_UPDATED + " integer, "
		+ "PRIMARY KEY (" + COL_ADS_ID + ", " + COL_NUMBER + ")" + ")";

	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static AdsPhotoTableAdapter mInstance;
	private final Context mContext;

	private AdsPhotoTableAdapter(Context context) {
		mContext = context;
	}

	public static AdsPhotoTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept rather than the caller's, since the instance
			// outlives any one screen.
			mInstance = new AdsPhotoTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Returns true only if at least one row was deleted, so clearing an empty table gives
		// false.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<AdsPhoto> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		// The result is the row count the provider reports for the batch.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean remove(long adsId) {
		return mContext.getContentResolver().delete(getUri(), COL_ADS_ID + "=?", new String[] { String.valueOf(adsId) }) > 0;
	}

	public ArrayList<AdsPhoto> getByAdsId(long adsId) {
		return query(COL_ADS_ID + "=?", new String[] { String.valueOf(adsId) }, COL_NUMBER + " ASC");
	}

	/**
	 * Moves every photo of one ad to another ad id and keeps the numbers, so rows (-3,1) and
	 * (-3,2) become (512,1) and (512,2); returns false when the old id had no photos.
	 */
	public boolean updateAdsId(long oldAdsId, long newAdsId) {
		ContentValues values = new ContentValues();
		values.put(COL_ADS_ID, newAdsId);
		return mContext.getContentResolver().update(getUri(), values, COL_ADS_ID + "=?", new String[] { String.valueOf(oldAdsId) }) > 0;
	}

	public boolean setUpdated(long adsId, int number, boolean updated) {
		ContentValues values = new ContentValues();
		// The boolean is stored as 1 or 0, which is what fromCursor compares against.
		values.put(COL_IS_UPDATED, updated);
		return mContext.getContentResolver().update(getUri(), values, COL_ADS_ID + "=?" + " AND " + COL_NUMBER + "=?", new String[] { String.valueOf(adsId), String.valueOf(number) }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(AdsPhoto item) {
		ContentValues values = new ContentValues();
		values.put(COL_ADS_ID, item.getAdsId());
		values.put(COL_NUMBER, item.getNumber());
		values.put(COL_PHOTO, item.getPhoto());
		values.put(COL_MINI_PHOTO, item.getMiniPhoto());
		values.put(COL_IS_LOCAL, item.isLocal());
		values.put(COL_IS_UPDATED, item.isUpdated());
		return values;
	}

	private ArrayList<AdsPhoto> query(String selection, String[] args, String order) {
		ArrayList<AdsPhoto> items = new ArrayList<AdsPhoto>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list rather than null, so callers can iterate the result
		// directly.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private AdsPhoto fromCursor(Cursor cursor) {
		AdsPhoto item = new AdsPhoto();
		item.setAdsId(cursor.getLong(cursor.getColumnIndex(COL_ADS_ID)));
		item.setNumber(cursor.getInt(cursor.getColumnIndex(COL_NUMBER)));
		item.setPhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		item.setMiniPhoto(cursor.getString(cursor.getColumnIndex(COL_MINI_PHOTO)));
		// Any stored value other than 1, including a NULL that getInt reads as 0, maps to false.
		item.setLocal(cursor.getInt(cursor.getColumnIndex(COL_IS_LOCAL)) == 1);
		item.setUpdated(cursor.getInt(cursor.getColumnIndex(COL_IS_UPDATED)) == 1);
		return item;
	}
}
