/*
 * Stores and reads alert lines in the profile_alert_line_list table through the content resolver
 * rather than opening the database itself. Every method builds its URI by appending TABLE_NAME to
 * ContentProviderDB.CONTENT_URI, so the provider behind that URI chooses the table. A single
 * shared instance from getInstance holds the context used for all calls. add writes a whole list
 * in one batch and clear empties the table. The getters rebuild ProfileAlertLine objects through
 * getProfileAlertLineFromCursor, which reads the same columns add writes.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.ProfileAlertLine;

import java.util.ArrayList;
import java.util.List;

public class ProfileAlertLineTableAdapter {

	private static ProfileAlertLineTableAdapter mInstance;
	private Context mContext;
	
	public static final String TABLE_NAME = "profile_alert_line_list";
	public static String COL_ID = "id";
	public static String COL_ALERT_ID = "alert_id";
	public static String COL_ACTION = "line_action";
	public static String COL_NB_DAY = "nb_day";
	public static String COL_COLUMN_ID = "column_id";
	public static String COL_COLUMN_ID_CHECK = "column_id_check";
	
	/**
	 * id is the integer primary key, so each stored line has its own id; no other column carries a
	 * constraint.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COL_ID + " integer primary key, "
			+ COL_ALERT_ID + " integer, "
			+ COL_ACTION + " text, "
			+ COL_NB_DAY + " integer, "
			+ COL_COLUMN_ID + " integer, "
			+ COL_COLUMN_ID_CHECK + " integer"
			+ ")";
	
	private ProfileAlertLineTableAdapter(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Only the first call creates the instance, and it keeps that call's application context;
	 * contexts passed on later calls are not used. Storing the application context keeps the
	 * shared instance from holding a shorter-lived context such as an activity.
	 */
	public static ProfileAlertLineTableAdapter getInstance(Context ctx) {
		
		if (mInstance == null) {
			mInstance = new ProfileAlertLineTableAdapter(ctx.getApplicationContext());
		}
		
		return mInstance;
	}
	
	public int getCount() {
		
		int count = 0;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The projection asks only for COUNT(*), so the single result row holds the total in
		// column 0; count stays 0 if no row comes back.
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		
		return count;
	}
	
	/**
	 * Builds one ContentValues per line, in list order, and passes the whole array to bulkInsert,
	 * returning the number of rows the provider reports inserted; an empty list gives an empty
	 * array.
	 */
	public int add(List<ProfileAlertLine> lines) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues values[] = new ContentValues[lines.size()];
		
		for (int i = 0; i < lines.size(); i++) {
			ProfileAlertLine line = lines.get(i);
			ContentValues initialValues = new ContentValues();
			
			initialValues.put(COL_ALERT_ID, line.getAlertId());
			initialValues.put(COL_ID, line.getId());
			initialValues.put(COL_ACTION, line.getAction());
			initialValues.put(COL_NB_DAY, line.getNbDay());
			initialValues.put(COL_COLUMN_ID, line.getGraphicColumnId());
			initialValues.put(COL_COLUMN_ID_CHECK, line.getGraphicColumnIdToCheck());
			
			values[i] = initialValues;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		int nb = mContext.getContentResolver().delete(uri, null, null);
		
		// True only when at least one row was deleted, so clearing an already empty table returns
		// false.
		return nb > 0;
	}
	
	public ArrayList<ProfileAlertLine> getByAlertId(long alertId, int limit) {
		ArrayList<ProfileAlertLine> profileAlertLines = new ArrayList<ProfileAlertLine>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// alertId is written into the selection as a number, so no selection arguments are passed.
		String where = COL_ALERT_ID + "=" + alertId;
		
		// A limit of 0 means no limit: with limit 5 the order becomes "id LIMIT 5", and with limit
		// 0 it is just "id".
		String limitValue = "";
		if (limit != 0) {
			limitValue = " LIMIT " + limit;
		}
		
		// the limit is carried in the sort order clause
		String orderBy = COL_ID + limitValue;
		
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, orderBy);
		
		while (cursor.moveToNext()) {
			ProfileAlertLine line = getProfileAlertLineFromCursor(cursor);
			
			profileAlertLines.add(line);
		}
		
		cursor.close();
		
		return profileAlertLines;
	}
	
	public ProfileAlertLine getById(long id) {
		
		ProfileAlertLine line = null;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		String where = COL_ID + "=" + id;
		
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, null);
		
		// Only the first matching row is read; null is returned when no line has this id.
		if (cursor.moveToFirst()) {
			line = getProfileAlertLineFromCursor(cursor);
		}
		
		cursor.close();
		
		return line;
	}

	/**
	 * Looks up each column by name, so the column order in the cursor does not matter; the cursor
	 * must already be positioned on a row.
	 */
	private ProfileAlertLine getProfileAlertLineFromCursor(Cursor cursor) {
		ProfileAlertLine line = new ProfileAlertLine();
		line.setAlertId(cursor.getLong(cursor.getColumnIndex(COL_ALERT_ID)));
		line.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		line.setAction(cursor.getString(cursor.getColumnIndex(COL_ACTION)));
		line.setNbDay(cursor.getInt(cursor.getColumnIndex(COL_NB_DAY)));
		line.setGraphicColumnId(cursor.getInt(cursor.getColumnIndex(COL_COLUMN_ID)));
		line.setGraphicColumnIdToCheck(cursor.getInt(cursor.getColumnIndex(COL_COLUMN_ID_CHECK)));
		return line;
	}
}
