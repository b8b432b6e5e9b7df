/*
 * Keeps alerts about group members in the digital_alerts table of ContentProviderDB, one row per
 * alert id, with the alert's signal list flattened to a JSON string by Gson. add converts items
 * through getValues and hands them to the provider's bulkInsert, whose replace-on-conflict
 * overwrites a stored row with the same id. Reads go through query and fromCursor, which parses
 * the JSON back into a List of AlertSignal. getByGroupId lists alerts newest first, getAlertLevel
 * asks SQLite for a maximum without loading rows, and remove and clear delete one alert or all of
 * them.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Alert;
import com.brirelor.objects.crm.AlertSignal;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread alerts of the digital groups, with their signals kept as JSON.
 */
public class AlertTableAdapter {

	public static final String TABLE_NAME = "digital_alerts";

	public static final String COL_ID = "id";
	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_USERNAME = "username";
	public static final String COL_PHOTO = "photo";
	public static final String COL_DATE = "date";
	public static final String COL_ALERT_LEVEL = "alert_level";
	/**
	 * Holds the alert's signals as JSON text written by getValues and parsed by fromCursor.
	 */
	public static final String COL_SIGNALS = "signals";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_GROUP_ID + " integer, "
		+ COL_USER_ID + " integer, "
		+ COL_USERNAME + " text, "
		+ COL_PHOTO + " text, "
		+ COL_DATE + " integer, "
		+ COL_ALERT_LEVEL + " integer, "
		+ COL_SIGNALS + " text" + ")";

	private static AlertTableAdapter mInstance;
	private final Context mContext;

	private AlertTableAdapter(Context context) {
		mContext = context;
	}

	public static AlertTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AlertTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Alert> items) {
		// Each Alert becomes one row; the returned count covers only rows SQLite accepted.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean remove(long id) {
		// The id is the primary key, so at most one row is deleted; true when that alert was
		// stored.
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * The alerts of the group, only those about one member unless userId is 0.
	 */
	public ArrayList<Alert> getByGroupId(long groupId, long userId) {
		// Example: getByGroupId(5, 0) filters on group_id "5" only, while getByGroupId(5, 12) also
		// requires user_id "12"; both sort by date descending, newest first.
		if (userId == 0) {
			return query(COL_GROUP_ID + "=?", new String[] { String.valueOf(groupId) }, COL_DATE + " DESC");
		}
		return query(COL_GROUP_ID + "=? AND " + COL_USER_ID + "=?", new String[] { String.valueOf(groupId), String.valueOf(userId) }, COL_DATE + " DESC");
	}

	/**
	 * The highest level of the alerts about the member, 0 when there is none.
	 */
	public int getAlertLevel(long userId) {
		// The projection is the SQL aggregate itself, so the cursor holds one computed column
		// rather than alert rows; there is no group filter, so alerts from every group of the
		// member count.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "MAX(" + COL_ALERT_LEVEL + ")" },
			COL_USER_ID + "=?", new String[] { String.valueOf(userId) }, null);
		int level = 0;
		if (cursor != null) {
			// MAX over no matching rows still returns one row holding NULL, which the Android
			// cursor reads as 0 from getInt.
			if (cursor.moveToFirst()) level = cursor.getInt(0);
			cursor.close();
		}
		return level;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Alert item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_GROUP_ID, item.getGroupId());
		values.put(COL_USER_ID, item.getUserId());
		values.put(COL_USERNAME, item.getUsername());
		values.put(COL_PHOTO, item.getPhoto());
		values.put(COL_DATE, item.getDate());
		values.put(COL_ALERT_LEVEL, item.getAlertLevel());
		// A list of two signals becomes JSON array text with two objects; a null list is written
		// as the text null.
		values.put(COL_SIGNALS, new Gson().toJson(item.getSignals()));
		return values;
	}

	private ArrayList<Alert> query(String selection, String[] args, String order) {
		ArrayList<Alert> items = new ArrayList<Alert>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Alert fromCursor(Cursor cursor) {
		Alert item = new Alert();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setGroupId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));
		item.setUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
		item.setUsername(cursor.getString(cursor.getColumnIndex(COL_USERNAME)));
		item.setPhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		item.setAlertLevel(cursor.getInt(cursor.getColumnIndex(COL_ALERT_LEVEL)));
		// The TypeToken carries the full List<AlertSignal> type, which a class literal cannot
		// after erasure, so Gson builds AlertSignal objects; the text null parses back to a null
		// list.
		item.setSignals(new Gson().<List<AlertSignal>>fromJson(cursor.getString(cursor.getColumnIndex(COL_SIGNALS)), new TypeToken<List<AlertSignal>>() {}.getType()));
		return item;
	}
}
