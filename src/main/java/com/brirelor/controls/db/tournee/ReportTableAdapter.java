/*
 * Stores the reports of each tour, each identified locally by an autoincremented id, and lets the
 * two pictures of a report be attached afterwards. add replaces a tour's whole set of reports, and
 * getByTourCode reads them back in the order they were added. The picture updates target one
 * report by its local id.
 */
package com.brirelor.controls.db.tournee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.tournee.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports written on the tours, with the two pictures taken for each.
 */
public class ReportTableAdapter {

	public static final String TABLE_NAME = "tour_reports";

	public static final String COL_LOCAL_ID = "local_id";
	public static final String COL_TOUR_CODE = "tour_code";
	public static final String COL_REPORT_CODE = "report_code";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_PICTURE1_NAME = "picture1_name";
	public static final String COL_PICTURE1_PATH = "picture1_path";
	public static final String COL_PICTURE2_NAME = "picture2_name";
	public static final String COL_PICTURE2_PATH = "picture2_path";

	/**
	 * AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are deleted,
	 * so each stored report gets a fresh id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_LOCAL_ID + " integer primary key autoincrement, "
		+ COL_TOUR_CODE + " text, "
		+ COL_REPORT_CODE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_PICTURE1_NAME + " text, "
		+ COL_PICTURE1_PATH + " text, "
		+ COL_PICTURE2_NAME + " text, "
		+ COL_PICTURE2_PATH + " text" + ")";

	private static ReportTableAdapter mInstance;
	private final Context mContext;

	private ReportTableAdapter(Context context) {
		mContext = context;
	}

	public static ReportTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ReportTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public boolean clear(String tourCode) {
		// Deletes only the reports of the given tour; true when at least one was removed.
		return mContext.getContentResolver().delete(getUri(), COL_TOUR_CODE + "=?", new String[] { tourCode }) > 0;
	}

	/**
	 * Stores the reports of the tour, replacing those stored before.
	 */
	public int add(String tourCode, List<Report> items) {
		// The old rows are deleted first, so the new reports get new local ids, and life cards
		// keyed by the old ids then match no report.
		clear(tourCode);
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = new ContentValues();
			// Only the tour code, report code and description are written; the picture columns
			// stay null until updateImage1 or updateImage2 sets them.
			rows[i].put(COL_TOUR_CODE, tourCode);
			rows[i].put(COL_REPORT_CODE, items.get(i).getReportCode());
			rows[i].put(COL_DESCRIPTION, items.get(i).getDescription());
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<Report> getByTourCode(String tourCode) {
		// Ordering by local_id gives the order in which the reports were added, since the ids only
		// grow.
		return query(COL_TOUR_CODE + "=?", new String[] { tourCode }, COL_LOCAL_ID);
	}

	public boolean updateImage1(long localId, String name, String path) {
		ContentValues values = new ContentValues();
		values.put(COL_PICTURE1_NAME, name);
		values.put(COL_PICTURE1_PATH, path);
		// True when a report with that local id exists; the columns of the other picture are left
		// unchanged.
		return mContext.getContentResolver().update(getUri(), values, COL_LOCAL_ID + "=?", new String[] { String.valueOf(localId) }) > 0;
	}

	public boolean updateImage2(long localId, String name, String path) {
		ContentValues values = new ContentValues();
		values.put(COL_PICTURE2_NAME, name);
		values.put(COL_PICTURE2_PATH, path);
		return mContext.getContentResolver().update(getUri(), values, COL_LOCAL_ID + "=?", new String[] { String.valueOf(localId) }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}


	private ArrayList<Report> query(String selection, String[] args, String order) {
		ArrayList<Report> items = new ArrayList<Report>();
		// A null projection returns all columns, which fromCursor reads by name.
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Report fromCursor(Cursor cursor) {
		Report item = new Report();
		// Column indexes are looked up by name on each row, so the column order of the table does
		// not matter.
		item.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
		item.setReportCode(cursor.getString(cursor.getColumnIndex(COL_REPORT_CODE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setPicture1Path(cursor.getString(cursor.getColumnIndex(COL_PICTURE1_PATH)));
		item.setPicture2Path(cursor.getString(cursor.getColumnIndex(COL_PICTURE2_PATH)));
		return item;
	}
}
