/*
 * Stores the tours, their state and their send error in the tours database and reads them back
 * ordered by begin date. Storing a tour also replaces its reports in ReportTableAdapter. A tour
 * counts as updated once one of its reports has a life card in CardLifeTableAdapter, which the
 * UPDATED subquery checks across the three tables.
 */
package com.brirelor.controls.db.tournee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.tournee.Tour;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The tours taken by the user. A tour is updated once a life card was written on a stop; a tour whose
 * sending failed keeps the error.
 */
public class TourTableAdapter {

	public static final String TABLE_NAME = "tours";

	public static final String COL_CODE = "code";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_BEGIN_DATE = "begin_date";
	public static final String COL_IS_END = "is_end";
	public static final String COL_ERROR = "error";

	/**
	 * The code is the primary key, so each tour is stored once.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_CODE + " text primary key, "
		+ COL_DESCRIPTION + " text, "
		+ COL_BEGIN_DATE + " integer, "
		+ COL_IS_END + " integer, "
		+ COL_ERROR + " text" + ")";

	private static TourTableAdapter mInstance;
	private final Context mContext;

	private TourTableAdapter(Context context) {
		mContext = context;
	}

	public static TourTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TourTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Stores the tour, with its reports when they were loaded.
	 */
	public void addOrUpdate(Tour tour) {
		ContentValues values = new ContentValues();
		values.put(COL_CODE, tour.getCode());
		values.put(COL_DESCRIPTION, tour.getDescription());
		values.put(COL_BEGIN_DATE, tour.getBeginDate());
		// The flag is stored as 1 or 0, and fromCursor treats only 1 as ended.
		values.put(COL_IS_END, tour.isEnd() ? 1 : 0);
		// The provider inserts with replace-on-conflict, so an existing tour with this code is
		// deleted and rewritten, and its error column, which is not set here, becomes null.
		mContext.getContentResolver().insert(getUri(), values);
		// Null reports leave the stored reports as they are, while any list, even an empty one,
		// replaces them.
		if (tour.getReports() != null) {
			ReportTableAdapter.getInstance(mContext).add(tour.getCode(), tour.getReports());
		}
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public boolean remove(String code) {
		return mContext.getContentResolver().delete(getUri(), COL_CODE + "=?", new String[] { code }) > 0;
	}

	public ArrayList<Tour> getAll() {
		return query(null, null, COL_BEGIN_DATE + " ASC");
	}

	public boolean updateError(String code, String error) {
		ContentValues values = new ContentValues();
		// Passing null stores NULL, which removes the tour from getErrorTours; any non-null text,
		// even an empty one, keeps it there.
		values.put(COL_ERROR, error);
		return mContext.getContentResolver().update(getUri(), values, COL_CODE + "=?", new String[] { code }) > 0;
	}

	public boolean end(String code) {
		ContentValues values = new ContentValues();
		values.put(COL_IS_END, 1);
		return mContext.getContentResolver().update(getUri(), values, COL_CODE + "=?", new String[] { code }) > 0;
	}

	public ArrayList<Tour> getNotEndedTour() {
		return query(COL_IS_END + "=0", null, COL_BEGIN_DATE + " ASC");
	}

	public ArrayList<Tour> getErrorTours() {
		return query(COL_ERROR + " IS NOT NULL", null, COL_BEGIN_DATE + " ASC");
	}

	public ArrayList<Tour> getUpdatedTour() {
		return query(UPDATED, null, COL_BEGIN_DATE + " ASC");
	}

	/**
	 * Removes the tours on which no life card was written.
	 */
	public boolean clearNotUpdatedTour() {
		// Only tour rows are deleted; the reports of the removed tours stay in tour_reports.
		return mContext.getContentResolver().delete(getUri(), "NOT " + UPDATED, null) > 0;
	}

	public Set<String> getCodes() {
		Set<String> codes = new HashSet<String>();
		// The primary key already keeps the codes unique, and the set does not keep the begin-date
		// order.
		for (Tour tour : getAll()) {
			codes.add(tour.getCode());
		}
		return codes;
	}

	/**
	 * A tour is updated when one of its reports has a card; e.g. tour "T1" with reports 5 and 6
	 * and a card for 6 matches, while a tour whose reports have no card does not.
	 */
	private static final String UPDATED = COL_CODE + " IN (SELECT " + ReportTableAdapter.COL_TOUR_CODE + " FROM " + ReportTableAdapter.TABLE_NAME
		+ " WHERE " + ReportTableAdapter.COL_LOCAL_ID + " IN (SELECT " + CardLifeTableAdapter.COL_LOCAL_REPORT_ID + " FROM " + CardLifeTableAdapter.TABLE_NAME + "))";

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}


	private ArrayList<Tour> query(String selection, String[] args, String order) {
		ArrayList<Tour> items = new ArrayList<Tour>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Tour fromCursor(Cursor cursor) {
		Tour item = new Tour();
		item.setCode(cursor.getString(cursor.getColumnIndex(COL_CODE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setBeginDate(cursor.getLong(cursor.getColumnIndex(COL_BEGIN_DATE)));
		item.setEnd(cursor.getInt(cursor.getColumnIndex(COL_IS_END)) == 1);
		item.setError(cursor.getString(cursor.getColumnIndex(COL_ERROR)));
		return item;
	}
}
