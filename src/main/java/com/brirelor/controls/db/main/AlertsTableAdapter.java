/*
 * Stores the alert settings in the main database in display order and saves the user's choice per
 * alert id. Booleans go in as 1 or 0 and are read back with a test for 1.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.AlertSetting;

import java.util.ArrayList;

/**
 * The alert settings the user can switch on or off.
 */
public class AlertsTableAdapter {

	public static final String TABLE_NAME = "alert_settings";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_IS_SELECTED = "is_selected";
	public static final String COL_IS_OBLIGATOIRE = "is_obligatoire";
	public static final String COL_ORDER = "i_order";

	/**
	 * No unique key, so re-adding an alert appends a second row; reload after clearAlerts.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_IS_SELECTED + " integer, "
		+ COL_IS_OBLIGATOIRE + " integer, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public AlertsTableAdapter(Context context) {
		mContext = context;
	}

	public void addAlert(AlertSetting item, int order) {
		ContentValues values = getValues(item);
		values.put(COL_ORDER, order);
		// The caller's position is stored in i_order, which getAlerts sorts on.
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clearAlerts() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<AlertSetting> getAlerts() {
		return query(null, null, COL_ORDER + " ASC");
	}

	/**
	 * Changes is_selected on every row with this id and returns true if any row matched; an
	 * unknown id gives false and changes nothing.
	 */
	public boolean save(String id, boolean selected) {
		ContentValues values = new ContentValues();
		values.put(COL_IS_SELECTED, selected);
		return mContext.getContentResolver().update(getUri(), values, COL_ID + "=?", new String[] { id }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(AlertSetting item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_TITLE, item.getTitle());
		// Booleans are bound as 1 or 0.
		values.put(COL_IS_SELECTED, item.isSelected());
		values.put(COL_IS_OBLIGATOIRE, item.isObligatoire());
		return values;
	}

	private ArrayList<AlertSetting> query(String selection, String[] args, String order) {
		ArrayList<AlertSetting> items = new ArrayList<AlertSetting>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * i_order is not read back; the list order comes from the query sort.
	 */
	private AlertSetting fromCursor(Cursor cursor) {
		AlertSetting item = new AlertSetting();
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setSelected(cursor.getInt(cursor.getColumnIndex(COL_IS_SELECTED)) == 1);
		item.setObligatoire(cursor.getInt(cursor.getColumnIndex(COL_IS_OBLIGATOIRE)) == 1);
		return item;
	}
}
