/*
 * Fills the project_types table through the content provider: clear empties it, and add
 * bulk-inserts a list. getValues maps each ProjectType to its id and name. No method in this class
 * reads the table back.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.crm.ProjectType;

import java.util.List;

/**
 * The types of the projects.
 */
public class ProjectTypeTableAdapter {

	public static final String TABLE_NAME = "project_types";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";

	/**
	 * id is the primary key, so each type id can be stored in only one row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_NAME + " text" + ")";

	private static ProjectTypeTableAdapter mInstance;
	private final Context mContext;

	private ProjectTypeTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Built on first use with the application context. Any context passed on a later call is
	 * ignored.
	 */
	public static ProjectTypeTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProjectTypeTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Returns true only when at least one row was deleted, so it returns false on an empty
		// table.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<ProjectType> items) {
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

	private ContentValues getValues(ProjectType item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		return values;
	}



}
