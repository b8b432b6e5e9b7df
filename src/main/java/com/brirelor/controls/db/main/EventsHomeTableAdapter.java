/*
 * Holds one ordered list of events through the app's content provider, storing each event with its
 * position. Inserts never replace rows, so refreshing the list means calling clearEvents first and
 * then addEvent for each event. getEvents rebuilds Event objects through fromCursor, sorted by
 * position. getValues and fromCursor cover the same fourteen event fields, so a field added to one
 * must be added to the other and to CREATE_TABLE.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Event;

import java.util.ArrayList;

/**
 * The events shown on the home screen.
 */
public class EventsHomeTableAdapter {

	public static final String TABLE_NAME = "events_home";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_PHOTO = "photo";
	public static final String COL_START_DATE = "start_date";
	public static final String COL_END_DATE = "end_date";
	public static final String COL_HOUR = "hour";
	public static final String COL_MINUTE = "minute";
	public static final String COL_LOCATION = "location";
	public static final String COL_ADDRESS = "address";
	public static final String COL_ZIP = "zip";
	public static final String COL_CITY = "city";
	public static final String COL_LATITUDE = "latitude";
	public static final String COL_LONGITUDE = "longitude";
	/**
	 * The column is not called order, because order is an SQL keyword and would fail unquoted in
	 * CREATE TABLE and ORDER BY.
	 */
	public static final String COL_ORDER = "i_order";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_PHOTO + " text, "
		+ COL_START_DATE + " integer, "
		+ COL_END_DATE + " integer, "
		+ COL_HOUR + " integer, "
		+ COL_MINUTE + " integer, "
		+ COL_LOCATION + " text, "
		+ COL_ADDRESS + " text, "
		+ COL_ZIP + " text, "
		+ COL_CITY + " text, "
		+ COL_LATITUDE + " real, "
		+ COL_LONGITUDE + " real, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public EventsHomeTableAdapter(Context context) {
		mContext = context;
	}

	public void addEvent(Event item, int order) {
		ContentValues values = getValues(item);
		// The position is put into its own column after the event fields are filled. fromCursor
		// does not read it back into the Event.
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clearEvents() {
		// Without a selection, every row is deleted. The method returns true when at least one row
		// existed.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<Event> getEvents() {
		// Events come back by ascending position, so positions 3, 1, 2 come back as 1, 2, 3. Equal
		// positions have no defined order.
		return query(null, null, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Event item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getID());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_PHOTO, item.getPhoto());
		values.put(COL_START_DATE, item.getStartDate());
		values.put(COL_END_DATE, item.getEndDate());
		values.put(COL_HOUR, item.getHour());
		values.put(COL_MINUTE, item.getMinute());
		values.put(COL_LOCATION, item.getLocation());
		values.put(COL_ADDRESS, item.getAddress());
		values.put(COL_ZIP, item.getZip());
		values.put(COL_CITY, item.getCity());
		// Latitude and longitude go into real columns, while the dates, hour and minute go into
		// integer ones, matching the types fromCursor reads.
		values.put(COL_LATITUDE, item.getLatitude());
		values.put(COL_LONGITUDE, item.getLongitude());
		return values;
	}

	private ArrayList<Event> query(String selection, String[] args, String order) {
		ArrayList<Event> items = new ArrayList<Event>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list, so callers never receive null.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		// The cursor is closed only after every row has been copied into the list.
		cursor.close();
		return items;
	}


	private Event fromCursor(Cursor cursor) {
		Event item = new Event();
		item.setID(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setPhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		item.setStartDate(cursor.getLong(cursor.getColumnIndex(COL_START_DATE)));
		item.setEndDate(cursor.getLong(cursor.getColumnIndex(COL_END_DATE)));
		item.setHour(cursor.getInt(cursor.getColumnIndex(COL_HOUR)));
		item.setMinute(cursor.getInt(cursor.getColumnIndex(COL_MINUTE)));
		item.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
		item.setAddress(cursor.getString(cursor.getColumnIndex(COL_ADDRESS)));
		item.setZip(cursor.getString(cursor.getColumnIndex(COL_ZIP)));
		item.setCity(cursor.getString(cursor.getColumnIndex(COL_CITY)));
		item.setLatitude(cursor.getDouble(cursor.getColumnIndex(COL_LATITUDE)));
		item.setLongitude(cursor.getDouble(cursor.getColumnIndex(COL_LONGITUDE)));
		return item;
	}
}
