/*
 * Mirrors intervention projects between InterventionProject objects and a four-column table
 * reached through the app's content provider, not through a direct database handle. Writes go
 * through getValues into one bulkInsert. Reads go through query, which turns each cursor row back
 * into an object with fromCursor. Every call builds the same URI with getUri, and the only shared
 * state is one lazily created instance holding the application context.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.InterventionProject;

import java.util.ArrayList;
import java.util.List;

/**
 * The projects that have intervention forms.
 */
public class InterventionProjectTableAdapter {

	public static final String TABLE_NAME = "intervention_projects";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_CATEGORY = "category";
	public static final String COL_IS_MAP = "is_map";

	/**
	 * The id column is text, not integer, so getByProjectId compares strings; is_map holds the
	 * boolean flag as an integer.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text primary key, "
		+ COL_NAME + " text, "
		+ COL_CATEGORY + " text, "
		+ COL_IS_MAP + " integer" + ")";

	private static InterventionProjectTableAdapter mInstance;
	private final Context mContext;

	private InterventionProjectTableAdapter(Context context) {
		mContext = context;
	}

	public static InterventionProjectTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Keeping the application context rather than the caller's means the long-lived
			// instance does not hold on to an activity; later calls ignore the context they pass.
			mInstance = new InterventionProjectTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// True only when at least one row was deleted, so clearing an already empty table returns
		// false.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<InterventionProject> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<InterventionProject> getAll() {
		return query(null, null, COL_NAME + " ASC");
	}

	/**
	 * The id is the primary key, so at most one row matches, and queryFirst returns it or null.
	 */
	public InterventionProject getByProjectId(String projectId) {
		return queryFirst(COL_ID + "=?", new String[] { projectId });
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(InterventionProject item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		values.put(COL_CATEGORY, item.getCategory());
		// A true flag is bound as 1 and false as 0, which fromCursor reads back with its == 1
		// test.
		values.put(COL_IS_MAP, item.isMap());
		return values;
	}

	private ArrayList<InterventionProject> query(String selection, String[] args, String order) {
		ArrayList<InterventionProject> items = new ArrayList<InterventionProject>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor from the provider yields an empty list instead of an exception.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private InterventionProject queryFirst(String selection, String[] args) {
		ArrayList<InterventionProject> items = query(selection, args, null);
		return items.isEmpty() ? null : items.get(0);
	}

	private InterventionProject fromCursor(Cursor cursor) {
		InterventionProject item = new InterventionProject();
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setCategory(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
		// Any stored value other than 1, NULL included, reads back as false.
		item.setMap(cursor.getInt(cursor.getColumnIndex(COL_IS_MAP)) == 1);
		return item;
	}
}
