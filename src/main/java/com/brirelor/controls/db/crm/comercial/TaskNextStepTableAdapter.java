/*
 * Keeps the next steps a task can lead to in the task_next_steps table. add loads them in bulk,
 * and clear empties the table. getCount tells whether any steps are stored, and
 * getOvourageNextStep returns them all by their order value. getValues and fromCursor convert
 * between TaskNextStep objects and the four columns.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.TaskNextStep;

import java.util.ArrayList;
import java.util.List;

/**
 * The next steps a task can lead to.
 */
public class TaskNextStepTableAdapter {

	public static final String TABLE_NAME = "task_next_steps";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_ACTION_TYPE = "action_type";
	public static final String COL_ORDER = "s_order";

	/**
	 * The order column is named s_order rather than order, because ORDER is an SQL keyword and
	 * would need quoting both here and in the sort clause.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text, "
		+ COL_ACTION_TYPE + " text, "
		+ COL_ORDER + " integer" + ")";

	private static TaskNextStepTableAdapter mInstance;
	private final Context mContext;

	private TaskNextStepTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Built on first use with the application context. Any context passed on a later call is
	 * ignored.
	 */
	public static TaskNextStepTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TaskNextStepTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Returns true only when at least one row was deleted.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<TaskNextStep> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		// Returns the row count the provider's bulkInsert reports.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public long getCount() {
		// Reads a single COUNT(*) value. The result stays 0 when the provider gives no cursor or
		// the cursor has no row.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "COUNT(*)" }, null, null, null);
		long count = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) count = cursor.getLong(0);
			cursor.close();
		}
		return count;
	}

	public ArrayList<TaskNextStep> getOvourageNextStep() {
		// Returns every stored step with no filter, lowest s_order first.
		return query(null, null, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(TaskNextStep item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		values.put(COL_ACTION_TYPE, item.getActionType());
		values.put(COL_ORDER, item.getOrder());
		return values;
	}

	private ArrayList<TaskNextStep> query(String selection, String[] args, String order) {
		ArrayList<TaskNextStep> items = new ArrayList<TaskNextStep>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// Returns an empty list instead of null when there is no cursor. The cursor is closed
		// after the last row.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private TaskNextStep fromCursor(Cursor cursor) {
		TaskNextStep item = new TaskNextStep();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setActionType(cursor.getString(cursor.getColumnIndex(COL_ACTION_TYPE)));
		// Reads s_order as an int, matching the integer column that getValues fills from
		// getOrder().
		item.setOrder(cursor.getInt(cursor.getColumnIndex(COL_ORDER)));
		return item;
	}
}
