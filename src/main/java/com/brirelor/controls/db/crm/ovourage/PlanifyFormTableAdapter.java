/*
 * Stores planned maintenance forms in the planify_forms table through the content provider. Each
 * row is one form instance keyed by an autoincremented saved_id. add inserts new rows and lets the
 * database number them, update rewrites one row found by its saved id, and remove deletes the
 * forms of one structure of an ovourage. The getters read rows back through query and fromCursor.
 * getByAndStatus filters on any status, while getTodaySentForm picks status 2 validated since
 * local midnight.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The planned maintenance forms of the ouvrages. Each row gets its own saved id, which keys its
 * answers; status 0 is to do, 1 is saved and 2 is done.
 */
public class PlanifyFormTableAdapter {

	public static final String TABLE_NAME = "planify_forms";

	public static final String COL_SAVED_ID = "saved_id";
	public static final String COL_ID = "form_id";
	public static final String COL_TITLE = "title";
	public static final String COL_TYPE = "type";
	public static final String COL_PROJECT_ID = "ovourage_id";
	public static final String COL_STRUCT_ID = "struct_id";
	public static final String COL_STRUCT_NAME = "struct_name";
	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_RESPONSE_DATE = "response_date";
	public static final String COL_STATUS = "status";
	public static final String COL_TIME = "time";
	public static final String COL_SCAN_RESULT = "scan_result";
	public static final String COL_VALIDATION_DATE = "validation_date";
	public static final String COL_IS_SCAN = "is_scan";
	public static final String COL_IS_CHRONO = "is_chrono";
	public static final String COL_DURATION = "duration";

	/**
	 * saved_id is an autoincrement primary key, so SQLite gives each row inserted without it a new
	 * number that is never reused.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_SAVED_ID + " integer primary key autoincrement, "
		+ COL_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_TYPE + " text, "
		+ COL_PROJECT_ID + " text, "
		+ COL_STRUCT_ID + " integer, "
		+ COL_STRUCT_NAME + " text, "
		+ COL_RESPONSE_ID + " text, "
		+ COL_RESPONSE_DATE + " integer, "
		+ COL_STATUS + " integer, "
		+ COL_TIME + " integer, "
		+ COL_SCAN_RESULT + " text, "
		+ COL_VALIDATION_DATE + " integer, "
		+ COL_IS_SCAN + " integer, "
		+ COL_IS_CHRONO + " integer, "
		+ COL_DURATION + " integer" + ")";

	private static PlanifyFormTableAdapter mInstance;
	private final Context mContext;

	private PlanifyFormTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Creates the shared instance from the application context on the first call only.
	 */
	public static PlanifyFormTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PlanifyFormTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public int add(List<Form> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
			// saved_id is dropped so the database assigns it. A value carried over from the Form
			// object would otherwise be inserted as the key and could collide with an existing
			// row.
			rows[i].remove(COL_SAVED_ID);
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Removes the planned forms of one structure of the ouvrage.
	 */
	public boolean remove(long ovourageId, long structId) {
		// ovourage_id is a text column, and both ids are bound as their decimal text. Only rows
		// matching both the ovourage and the structure are deleted.
		return mContext.getContentResolver().delete(getUri(), COL_PROJECT_ID + "=? AND " + COL_STRUCT_ID + "=?",
			new String[] { String.valueOf(ovourageId), String.valueOf(structId) }) > 0;
	}

	public boolean update(Form item) {
		// Rewrites every column of the row whose saved_id matches the item, saved_id included with
		// its own value. Returns false when no row has that saved id.
		return mContext.getContentResolver().update(getUri(), getValues(item), COL_SAVED_ID + "=?", new String[] { String.valueOf(item.getSavedId()) }) > 0;
	}

	public ArrayList<Form> getByAndStatus(long ovourageId, int status) {
		// Status is matched exactly. For example, 1 returns only saved forms of that ovourage, in
		// no set order.
		return query(COL_PROJECT_ID + "=? AND " + COL_STATUS + "=?", new String[] { String.valueOf(ovourageId), String.valueOf(status) }, null);
	}

	/**
	 * The forms of the ouvrage done since midnight.
	 */
	public ArrayList<Form> getTodaySentForm(long ovourageId) {
		// The following steps move the current time back to 00:00:00.000 of the same day in the
		// device's default time zone. For example, at 15:30 the bound is that day's midnight, so a
		// form validated at 23:50 the day before is left out.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Status 2 is written into the SQL, while the ovourage id and the midnight bound in
		// milliseconds are bound as arguments. The newest validation comes first.
		return query(COL_PROJECT_ID + "=? AND " + COL_STATUS + "=2 AND " + COL_VALIDATION_DATE + ">=?",
			new String[] { String.valueOf(ovourageId), String.valueOf(today.getTimeInMillis()) }, COL_VALIDATION_DATE + " DESC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Form item) {
		ContentValues values = new ContentValues();
		// Includes saved_id. add removes it before inserting, and update keeps it with an
		// unchanged value.
		values.put(COL_SAVED_ID, item.getSavedId());
		values.put(COL_ID, item.getId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_TYPE, item.getType());
		values.put(COL_PROJECT_ID, item.getProjectId());
		values.put(COL_STRUCT_ID, item.getStructId());
		values.put(COL_STRUCT_NAME, item.getStructName());
		values.put(COL_RESPONSE_ID, item.getResponseId());
		values.put(COL_RESPONSE_DATE, item.getResponseDate());
		values.put(COL_STATUS, item.getStatus());
		values.put(COL_TIME, item.getTime());
		values.put(COL_SCAN_RESULT, item.getScanResult());
		values.put(COL_VALIDATION_DATE, item.getValidationDate());
		values.put(COL_IS_SCAN, item.isScan());
		values.put(COL_IS_CHRONO, item.isChrono());
		values.put(COL_DURATION, item.getDuration());
		return values;
	}

	private ArrayList<Form> query(String selection, String[] args, String order) {
		ArrayList<Form> items = new ArrayList<Form>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Form fromCursor(Cursor cursor) {
		Form item = new Form();
		item.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_SAVED_ID)));
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
		item.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
		item.setResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)));
		item.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		item.setTime(cursor.getLong(cursor.getColumnIndex(COL_TIME)));
		item.setScanResult(cursor.getString(cursor.getColumnIndex(COL_SCAN_RESULT)));
		item.setValidationDate(cursor.getLong(cursor.getColumnIndex(COL_VALIDATION_DATE)));
		// The scan and chrono flags come back true only when the stored integer is 1.
		item.setScan(cursor.getInt(cursor.getColumnIndex(COL_IS_SCAN)) == 1);
		item.setChrono(cursor.getInt(cursor.getColumnIndex(COL_IS_CHRONO)) == 1);
		item.setDuration(cursor.getLong(cursor.getColumnIndex(COL_DURATION)));
		return item;
	}
}
