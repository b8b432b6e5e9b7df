/*
 * Writes and reads the history entries of projects through the content provider, one row per
 * ProjectHistoric. add converts the entries with getValues and sends them in one bulkInsert.
 * getByProjectId selects one project's entries ordered by track_date, and query rebuilds each
 * entry with fromCursor. The single lazily made instance keeps the application context.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.ProjectHistoric;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of the projects.
 */
public class ProjectHistoricTableAdapter {

	public static final String TABLE_NAME = "project_historics";

	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_NAME = "name";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_TRACK_DATE = "track_date";
	public static final String COL_USER_NAME = "user_name";

	/**
	 * No column is declared as a primary key, so identical entries can be stored side by side, and
	 * entries can only be found by project id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_PROJECT_ID + " integer, "
		+ COL_NAME + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_TRACK_DATE + " integer, "
		+ COL_USER_NAME + " text" + ")";

	private static ProjectHistoricTableAdapter mInstance;
	private final Context mContext;

	private ProjectHistoricTableAdapter(Context context) {
		mContext = context;
	}

	public static ProjectHistoricTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProjectHistoricTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// True only if at least one row was deleted; an empty table gives false.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<ProjectHistoric> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<ProjectHistoric> getByProjectId(long projectId) {
		// DESC on track_date puts the largest values first; a projectId of 7 is passed as the
		// argument "7" and matched numerically against the integer column.
		return query(COL_PROJECT_ID + "=?", new String[] { String.valueOf(projectId) }, COL_TRACK_DATE + " DESC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(ProjectHistoric item) {
		ContentValues values = new ContentValues();
		values.put(COL_PROJECT_ID, item.getProjectId());
		values.put(COL_NAME, item.getName());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_TRACK_DATE, item.getTrackDate());
		values.put(COL_USER_NAME, item.getUserName());
		return values;
	}

	private ArrayList<ProjectHistoric> query(String selection, String[] args, String order) {
		ArrayList<ProjectHistoric> items = new ArrayList<ProjectHistoric>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor from the provider gives an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * Reads every column by name, so it relies on query asking for all columns; project_id and
	 * track_date are read with getLong and no isNull check.
	 */
	private ProjectHistoric fromCursor(Cursor cursor) {
		ProjectHistoric item = new ProjectHistoric();
		item.setProjectId(cursor.getLong(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setTrackDate(cursor.getLong(cursor.getColumnIndex(COL_TRACK_DATE)));
		item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
		return item;
	}
}
