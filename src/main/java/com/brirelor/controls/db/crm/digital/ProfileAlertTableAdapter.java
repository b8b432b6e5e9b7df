/*
 * Keeps the profile_alert_list table of alerts and moves them between ProfileAlert objects and
 * content resolver calls; each alert is tied to a group and carries a level, a count and an all
 * flag. Every method addresses the table by appending TABLE_NAME to ContentProviderDB.CONTENT_URI,
 * and all of them share the one instance built by getInstance around the application context. Rows
 * go in as a batch through add. They come out either by group, ordered by level, or singly by id,
 * and getProfileAlertFromCursor rebuilds them using the same encoding add uses.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.ProfileAlert;

import java.util.ArrayList;
import java.util.List;

public class ProfileAlertTableAdapter {

	private static ProfileAlertTableAdapter mInstance;
	private Context mContext;
	
	public static final String TABLE_NAME = "profile_alert_list";
	public static String COL_ID = "id";
	public static String COL_GROUP_ID = "group_id";
	public static String COL_NB = "nb";
	public static String COL_IS_ALL = "is_all";
	public static String COL_LEVEL = "level";
	
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COL_ID + " integer primary key, "
			+ COL_GROUP_ID + " integer, "
			+ COL_IS_ALL + " integer, "
			+ COL_NB + " integer, "
			+ COL_LEVEL + " integer"
			+ ")";
	
	private ProfileAlertTableAdapter(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Creates the instance on the first call only, keeping that call's application context; later
	 * contexts are not used.
	 */
	public static ProfileAlertTableAdapter getInstance(Context ctx) {
		
		if (mInstance == null) {
			mInstance = new ProfileAlertTableAdapter(ctx.getApplicationContext());
		}
		
		return mInstance;
	}
	
	public int getCount() {
		
		int count = 0;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		
		return count;
	}
	
	public int add(List<ProfileAlert> alerts) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues values[] = new ContentValues[alerts.size()];
		
		for (int i = 0; i < alerts.size(); i++) {
			ProfileAlert alert = alerts.get(i);
			ContentValues initialValues = new ContentValues();
			
			initialValues.put(COL_GROUP_ID, alert.getGroupId());
			initialValues.put(COL_ID, alert.getId());
			// The boolean is stored as 1 or 0 in an integer column, and getProfileAlertFromCursor
			// turns it back by testing for 1.
			initialValues.put(COL_IS_ALL, alert.isAll() ? 1 : 0);
			initialValues.put(COL_NB, alert.getNb());
			initialValues.put(COL_LEVEL, alert.getLevel());
			
			values[i] = initialValues;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		int nb = mContext.getContentResolver().delete(uri, null, null);
		
		// Returns false when nothing was deleted, including when the table was already empty.
		return nb > 0;
	}
	
	public ArrayList<ProfileAlert> getByGroupId(long groupId) {
		ArrayList<ProfileAlert> profileAlerts = new ArrayList<ProfileAlert>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		String where = COL_GROUP_ID + "=" + groupId;
		
		// Highest level first: stored levels 3, 1 and 2 come back as 3, 2, 1.
		String orderBy = COL_LEVEL + " DESC";
		
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, orderBy);
		
		while (cursor.moveToNext()) {
			ProfileAlert line = getProfileAlertFromCursor(cursor);
			
			profileAlerts.add(line);
		}
		
		cursor.close();
		
		return profileAlerts;
	}
	
	public ProfileAlert getById(long id) {
		
		ProfileAlert line = null;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		String where = COL_ID + "=" + id;
		
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, null);
		
		// Null when no row has this id; because id is the primary key, at most one row can match.
		if (cursor.moveToFirst()) {
			line = getProfileAlertFromCursor(cursor);
		}
		
		cursor.close();
		
		return line;
	}

	private ProfileAlert getProfileAlertFromCursor(Cursor cursor) {
		ProfileAlert line = new ProfileAlert();
		line.setGroupId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));
		line.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		// Any stored value other than 1 reads back as false.
		line.setAll(cursor.getLong(cursor.getColumnIndex(COL_IS_ALL)) == 1);
		line.setNb(cursor.getInt(cursor.getColumnIndex(COL_NB)));
		line.setLevel(cursor.getInt(cursor.getColumnIndex(COL_LEVEL)));
		return line;
	}
}
