/*
 * Fills the task_teams table through the content provider: clear empties it, and add bulk-inserts
 * a list. getValues maps each TaskTeam to its id and name. No method in this class reads the table
 * back.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.crm.TaskTeam;

import java.util.List;

/**
 * The people a task can be given to.
 */
public class TaskTeamTableAdapter {

	public static final String TABLE_NAME = "task_teams";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";

	/**
	 * id is the primary key, so each team id can be stored in only one row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text" + ")";

	private static TaskTeamTableAdapter mInstance;
	private final Context mContext;

	private TaskTeamTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Built on first use with the application context. Any context passed on a later call is
	 * ignored.
	 */
	public static TaskTeamTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TaskTeamTableAdapter(context.getApplicationContext());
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
	public int add(List<TaskTeam> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		// Returns the row count the provider's bulkInsert reports.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(TaskTeam item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		return values;
	}



}
