/*
 * Keeps at most one life card per tour report, keyed by the report's local id, and reads and
 * writes it through the tours provider. TourTableAdapter matches local_report_id against the
 * local_id of tour_reports to tell which tours have a card.
 */
package com.brirelor.controls.db.tournee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.tournee.CardLife;


/**
 * The life card written for a report of a tour.
 */
public class CardLifeTableAdapter {

	public static final String TABLE_NAME = "card_lifes";

	public static final String COL_LOCAL_REPORT_ID = "local_report_id";
	public static final String COL_DATE = "date";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_LONG_DESCRIPTION = "long_description";

	/**
	 * As an integer primary key this column is SQLite's rowid, so two cards can never share a
	 * report id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_LOCAL_REPORT_ID + " integer primary key, "
		+ COL_DATE + " integer, "
		+ COL_DESCRIPTION + " text, "
		+ COL_LONG_DESCRIPTION + " text" + ")";

	private static CardLifeTableAdapter mInstance;
	private final Context mContext;

	private CardLifeTableAdapter(Context context) {
		mContext = context;
	}

	public static CardLifeTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CardLifeTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Updates the row with the item's local_report_id, or inserts it when there is none.
	 */
	public void addOrUpdate(CardLife item) {
		ContentValues values = getValues(item);
		String[] args = new String[] { String.valueOf(item.getLocalReportId()) };
		// The update runs first, and the insert runs only when no row matched, so an existing card
		// keeps its row and is overwritten column by column.
		if (mContext.getContentResolver().update(getUri(), values, COL_LOCAL_REPORT_ID + "=?", args) == 0) {
			mContext.getContentResolver().insert(getUri(), values);
		}
	}

	/**
	 * The life card written for the report, or null.
	 */
	public CardLife get(long localReportId) {
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, COL_LOCAL_REPORT_ID + "=?",
			new String[] { String.valueOf(localReportId) }, null);
		if (cursor == null) return null;
		CardLife item = null;
		// The key is unique, so at most one row matches; an empty cursor leaves the result null.
		if (cursor.moveToFirst()) {
			item = new CardLife();
			// The id is taken from the argument instead of being read back, since it equals the
			// matched key.
			item.setLocalReportId(localReportId);
			item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
			item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
			item.setLongDescription(cursor.getString(cursor.getColumnIndex(COL_LONG_DESCRIPTION)));
		}
		cursor.close();
		return item;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(CardLife item) {
		ContentValues values = new ContentValues();
		// All four columns are always written, so addOrUpdate overwrites every stored value, nulls
		// from the item included.
		values.put(COL_LOCAL_REPORT_ID, item.getLocalReportId());
		values.put(COL_DATE, item.getDate());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_LONG_DESCRIPTION, item.getLongDescription());
		return values;
	}



}
