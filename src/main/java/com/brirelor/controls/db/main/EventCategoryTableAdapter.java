/*
 * Stores the list of event categories through the app's content provider, keeping the position
 * each one was given. addEventCategory writes one category with its position, and
 * clearEventCategories removes every row. getEventCategories reads all rows back sorted by
 * position. getValues and fromCursor map the id, title and logo between EventCategory and a table
 * row.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.EventCategory;

import java.util.ArrayList;

/**
 * The categories of the events.
 */
public class EventCategoryTableAdapter {

	public static final String TABLE_NAME = "event_categories";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_LOGO = "logo";
	public static final String COL_ORDER = "i_order";

	/**
	 * Unlike the coupon and event tables, id is an integer column here, which matches fromCursor
	 * reading it with getLong.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_LOGO + " text, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public EventCategoryTableAdapter(Context context) {
		mContext = context;
	}

	public void addEventCategory(EventCategory item, int order) {
		ContentValues values = getValues(item);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clearEventCategories() {
		// A null selection deletes every row. The result is true if there was at least one row to
		// delete.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<EventCategory> getEventCategories() {
		// No filter is applied, so every category comes back, ordered by the position passed to
		// addEventCategory.
		return query(null, null, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(EventCategory item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_LOGO, item.getLogo());
		return values;
	}

	private ArrayList<EventCategory> query(String selection, String[] args, String order) {
		ArrayList<EventCategory> items = new ArrayList<EventCategory>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private EventCategory fromCursor(Cursor cursor) {
		EventCategory item = new EventCategory();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		return item;
	}
}
