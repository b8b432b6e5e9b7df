/*
 * Keeps ad messages in the ads_message table through the content provider; each row carries its ad
 * id, author, text, date and photo. add writes many messages in one bulk insert and remove deletes
 * one by id. getByAdsId reads one ad's messages back in date order through query and fromCursor.
 */
package com.brirelor.controls.db.crm.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.AdsMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the ads_message table through ContentProviderDB.
 */
public class AdsMessageTableAdapter {

	public static final String TABLE_NAME = "ads_message";

	public static final String COL_ID = "id";
	public static final String COL_ADS_ID = "ads_id";
	public static final String COL_AUTHOR = "author";
	public static final String COL_AUTHOR_ID = "author_id";
	public static final String COL_MESSAGE = "message";
	public static final String COL_DATE = "date";
	public static final String COL_PHOTO = "photo";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_ADS_ID + " integer, "
		+ COL_AUTHOR + " text, "
		+ COL_AUTHOR_ID + " text, "
		+ COL_MESSAGE + " text, "
		+ COL_DATE + " integer, "
		+ COL_PHOTO + " text" + ")";

	/**
	 * Singleton holding the application context of the first getInstance call.
	 */
	private static AdsMessageTableAdapter mInstance;
	private final Context mContext;

	private AdsMessageTableAdapter(Context context) {
		mContext = context;
	}

	public static AdsMessageTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AdsMessageTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Deletes the messages of every ad; true only when at least one row was removed.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<AdsMessage> items) {
		// An empty list passes an empty array to bulkInsert.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean remove(long id) {
		// True when a row with this id was deleted; an unknown id gives false.
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public ArrayList<AdsMessage> getByAdsId(long adsId) {
		// For ad 7 this returns only rows whose ads_id is 7, sorted ascending by the integer date
		// column, so smaller date values come first.
		return query(COL_ADS_ID + "=?", new String[] { String.valueOf(adsId) }, COL_DATE + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(AdsMessage item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_ADS_ID, item.getAdsId());
		values.put(COL_AUTHOR, item.getAuthor());
		// author_id goes into a text column, unlike the integer ad id.
		values.put(COL_AUTHOR_ID, item.getAuthorId());
		values.put(COL_MESSAGE, item.getMessage());
		values.put(COL_DATE, item.getDate());
		values.put(COL_PHOTO, item.getPhoto());
		return values;
	}

	private ArrayList<AdsMessage> query(String selection, String[] args, String order) {
		ArrayList<AdsMessage> items = new ArrayList<AdsMessage>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private AdsMessage fromCursor(Cursor cursor) {
		AdsMessage item = new AdsMessage();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setAdsId(cursor.getLong(cursor.getColumnIndex(COL_ADS_ID)));
		item.setAuthor(cursor.getString(cursor.getColumnIndex(COL_AUTHOR)));
		item.setAuthorId(cursor.getString(cursor.getColumnIndex(COL_AUTHOR_ID)));
		item.setMessage(cursor.getString(cursor.getColumnIndex(COL_MESSAGE)));
		// Dates come back as longs from the integer date column.
		item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		item.setPhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		return item;
	}
}
