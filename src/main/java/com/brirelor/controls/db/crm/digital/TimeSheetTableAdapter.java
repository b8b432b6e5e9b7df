/*
 * Keeps the user's time sheets in the time_sheets table through the app's content resolver, mixing
 * rows loaded from the server with rows entered on the device. The to_submit column tells them
 * apart: the list form of add writes 0, the single form writes 1, and getValues writes neither, so
 * each caller must set it. clearForUpdate and getTimeSheetToSubmit select on that flag, and remove
 * deletes one row by time id. All reads pass through query and fromCursor; getByDate turns a
 * calendar day and optional filters into a date range selection.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.TimeSheet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The time sheets of the user. A sheet entered on the device is kept with to_submit set until it
 * is sent; a new one gets a negative local id.
 */
public class TimeSheetTableAdapter {

	public static final String TABLE_NAME = "time_sheets";

	public static final String COL_TIME_ID = "time_id";
	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_FORM_ID = "form_id";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_USER_NAME = "user_name";
	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_PROJECT_NAME = "project_name";
	public static final String COL_COMPANY_NAME = "company_name";
	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_GROUP_NAME = "group_name";
	public static final String COL_CAT_ID = "cat_id";
	public static final String COL_CAT_NAME = "cat_name";
	public static final String COL_PROJECT_DATE = "project_date";
	public static final String COL_DURATION = "duration";
	public static final String COL_COMMENT = "comment";
	public static final String COL_TO_SUBMIT = "to_submit";

	/**
	 * time_id is the primary key shared by server ids and negative local ids; duration is stored
	 * as real and read back as a float.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_TIME_ID + " integer primary key, "
		+ COL_RESPONSE_ID + " integer, "
		+ COL_FORM_ID + " integer, "
		+ COL_USER_ID + " integer, "
		+ COL_USER_NAME + " text, "
		+ COL_PROJECT_ID + " integer, "
		+ COL_PROJECT_NAME + " text, "
		+ COL_COMPANY_NAME + " text, "
		+ COL_GROUP_ID + " integer, "
		+ COL_GROUP_NAME + " text, "
		+ COL_CAT_ID + " integer, "
		+ COL_CAT_NAME + " text, "
		+ COL_PROJECT_DATE + " integer, "
		+ COL_DURATION + " real, "
		+ COL_COMMENT + " text, "
		+ COL_TO_SUBMIT + " integer" + ")";

	private static TimeSheetTableAdapter mInstance;
	private final Context mContext;

	private TimeSheetTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Only the first call's context is used, as its application context.
	 */
	public static TimeSheetTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TimeSheetTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Stores the sheets loaded from the server.
	 */
	public int add(List<TimeSheet> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
			// Set after getValues because getValues leaves the flag out; 0 marks each row as
			// loaded rather than waiting to be sent.
			rows[i].put(COL_TO_SUBMIT, 0);
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Stores a sheet entered on the device, to be sent; a new sheet gets the next free negative id.
	 */
	public long add(TimeSheet item) {
		// A time id of 0 means the sheet has no id yet; any other id is kept as given.
		if (item.getTimeId() == 0) {
			long id = -1;
			// Asks only for the smallest stored time id, which is the lowest local id when any
			// local id exists.
			Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "MIN(" + COL_TIME_ID + ")" }, null, null, null);
			if (cursor != null) {
				// The new id is one below the smallest negative id: stored ids 15, -2 and -5 give
				// MIN -5 and a new id of -6. When no negative id is read, id stays -1.
				if (cursor.moveToFirst() && cursor.getLong(0) < 0) {
					id = cursor.getLong(0) - 1;
				}
				cursor.close();
			}
			// Also writes the id into the caller's object, so the caller holds the stored id.
			item.setTimeId(id);
		}
		ContentValues values = getValues(item);
		values.put(COL_TO_SUBMIT, 1);
		mContext.getContentResolver().insert(getUri(), values);
		// Returns the id set on the item, not a value taken from the insert.
		return item.getTimeId();
	}

	public boolean clear() {
		// Removes all sheets, including those not yet sent.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Removes the sheets loaded from the server before they are loaded again, keeping those not sent.
	 */
	public boolean clearForUpdate() {
		return mContext.getContentResolver().delete(getUri(), COL_TO_SUBMIT + "=0", null) > 0;
	}

	public boolean remove(long timeId) {
		// Works for server ids and negative local ids alike; the result is true only if a row with
		// that id existed.
		return mContext.getContentResolver().delete(getUri(), COL_TIME_ID + "=?", new String[] { String.valueOf(timeId) }) > 0;
	}

	public ArrayList<TimeSheet> getAll() {
		// Newest project date first.
		return query(null, null, COL_PROJECT_DATE + " DESC");
	}

	public ArrayList<TimeSheet> getTimeSheetToSubmit() {
		// Only sheets entered on the device and not yet sent, in the provider's default order.
		return query(COL_TO_SUBMIT + "=1", null, null);
	}

	/**
	 * The sheets of one day (month from 0), of one project, category and group when those are not 0.
	 */
	public ArrayList<TimeSheet> getByDate(int day, int month, int year, long projectId, long catId, long groupId) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field, including the time of day, so begin is the start of the day
		// in the device's time zone.
		calendar.clear();
		calendar.set(year, month, day);
		long begin = calendar.getTimeInMillis();
		// The end is the start of the next day, and add rolls over the month and year: day 31 of
		// month 0 ends at day 1 of month 1.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		// Half-open range, with begin included and the next day's start excluded, so a sheet at
		// exactly midnight belongs to one day only.
		StringBuilder selection = new StringBuilder(COL_PROJECT_DATE + ">=? AND " + COL_PROJECT_DATE + "<?");
		ArrayList<String> args = new ArrayList<String>();
		args.add(String.valueOf(begin));
		args.add(String.valueOf(calendar.getTimeInMillis()));
		// Each filter adds its placeholder and its argument together, keeping args in the order of
		// the question marks; a value of 0 means no filter.
		if (projectId != 0) {
			selection.append(" AND " + COL_PROJECT_ID + "=?");
			args.add(String.valueOf(projectId));
		}
		if (catId != 0) {
			selection.append(" AND " + COL_CAT_ID + "=?");
			args.add(String.valueOf(catId));
		}
		if (groupId != 0) {
			selection.append(" AND " + COL_GROUP_ID + "=?");
			args.add(String.valueOf(groupId));
		}
		// The day's sheets in time order, earliest first.
		return query(selection.toString(), args.toArray(new String[0]), COL_PROJECT_DATE + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	/**
	 * Writes every column except to_submit, which the add methods set after this.
	 */
	private ContentValues getValues(TimeSheet item) {
		ContentValues values = new ContentValues();
		values.put(COL_TIME_ID, item.getTimeId());
		values.put(COL_RESPONSE_ID, item.getResponseId());
		values.put(COL_FORM_ID, item.getFormId());
		values.put(COL_USER_ID, item.getUserId());
		values.put(COL_USER_NAME, item.getUserName());
		values.put(COL_PROJECT_ID, item.getProjectId());
		values.put(COL_PROJECT_NAME, item.getProjectName());
		values.put(COL_COMPANY_NAME, item.getCompanyName());
		values.put(COL_GROUP_ID, item.getGroupId());
		values.put(COL_GROUP_NAME, item.getGroupName());
		values.put(COL_CAT_ID, item.getCatId());
		values.put(COL_CAT_NAME, item.getCatName());
		values.put(COL_PROJECT_DATE, item.getProjectDate());
		values.put(COL_DURATION, item.getDuration());
		values.put(COL_COMMENT, item.getComment());
		return values;
	}

	private ArrayList<TimeSheet> query(String selection, String[] args, String order) {
		ArrayList<TimeSheet> items = new ArrayList<TimeSheet>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// Empty list when no cursor comes back; otherwise the cursor is closed after the last row.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * Reads by column name, so the cursor must include every column; duration comes back as a
	 * float.
	 */
	private TimeSheet fromCursor(Cursor cursor) {
		TimeSheet item = new TimeSheet();
		item.setTimeId(cursor.getLong(cursor.getColumnIndex(COL_TIME_ID)));
		item.setResponseId(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_ID)));
		item.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		item.setUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
		item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
		item.setProjectId(cursor.getLong(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setProjectName(cursor.getString(cursor.getColumnIndex(COL_PROJECT_NAME)));
		item.setCompanyName(cursor.getString(cursor.getColumnIndex(COL_COMPANY_NAME)));
		item.setGroupId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));
		item.setGroupName(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));
		item.setCatId(cursor.getLong(cursor.getColumnIndex(COL_CAT_ID)));
		item.setCatName(cursor.getString(cursor.getColumnIndex(COL_CAT_NAME)));
		item.setProjectDate(cursor.getLong(cursor.getColumnIndex(COL_PROJECT_DATE)));
		item.setDuration(cursor.getFloat(cursor.getColumnIndex(COL_DURATION)));
		item.setComment(cursor.getString(cursor.getColumnIndex(COL_COMMENT)));
		return item;
	}
}
