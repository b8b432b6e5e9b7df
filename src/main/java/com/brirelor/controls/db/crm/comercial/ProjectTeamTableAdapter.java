/*
 * Keeps the members of each project's internal team in the project_teams table. add writes members
 * in bulk, and getByProjectId reads back the members of one project. getValues and fromCursor
 * convert between ProjectTeam objects and the five columns.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.ProjectTeam;

import java.util.ArrayList;
import java.util.List;

/**
 * The internal team members of the projects.
 */
public class ProjectTeamTableAdapter {

	public static final String TABLE_NAME = "project_teams";

	public static final String COL_ID = "id";
	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_NAME = "name";
	public static final String COL_EMAIL = "email";
	public static final String COL_TEL = "tel";

	/**
	 * The key is the pair (id, project_id), so one member id can be stored once per project.
	 * Example: member 7 on projects 3 and 9 gives two rows, while a second row for member 7 on
	 * project 3 has the same key as the first.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_PROJECT_ID + " integer, "
		+ COL_NAME + " text, "
		+ COL_EMAIL + " text, "
		+ COL_TEL + " text, "
		+ "PRIMARY KEY (" + COL_ID + ", " + COL_PROJECT_ID + ")" + ")";

	private static ProjectTeamTableAdapter mInstance;
	private final Context mContext;

	private ProjectTeamTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Built on first use with the application context. Any context passed on a later call is
	 * ignored.
	 */
	public static ProjectTeamTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProjectTeamTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Returns true only when at least one row was deleted.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<ProjectTeam> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		// Returns the row count the provider's bulkInsert reports.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<ProjectTeam> getByProjectId(long projectId) {
		// No sort order is passed, so members come in whatever order the provider returns them.
		return query(COL_PROJECT_ID + "=?", new String[] { String.valueOf(projectId) }, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(ProjectTeam item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_PROJECT_ID, item.getProjectId());
		values.put(COL_NAME, item.getName());
		values.put(COL_EMAIL, item.getEmail());
		values.put(COL_TEL, item.getTel());
		return values;
	}

	private ArrayList<ProjectTeam> query(String selection, String[] args, String order) {
		ArrayList<ProjectTeam> items = new ArrayList<ProjectTeam>();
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


	private ProjectTeam fromCursor(Cursor cursor) {
		ProjectTeam item = new ProjectTeam();
		// Looks up each column by name, so the column order in CREATE_TABLE does not matter.
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setProjectId(cursor.getLong(cursor.getColumnIndex(COL_PROJECT_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
		item.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
		return item;
	}
}
