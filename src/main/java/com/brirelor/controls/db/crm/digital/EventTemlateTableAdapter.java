/*
 * Caches event templates as whole Event objects serialized to JSON next to their id. add
 * serializes each Event through getValues and sends the batch in one bulkInsert. getAll reads only
 * the JSON column, sorted by id, and rebuilds each Event with Gson.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Event;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The event templates offered when creating an event; each template is kept whole as JSON.
 */
public class EventTemlateTableAdapter {

	public static final String TABLE_NAME = "digital_event_templates";

	public static final String COL_ID = "id";
	public static final String COL_DATA = "data";

	/**
	 * The id is a plain integer column without a unique constraint, so the provider's replace
	 * never fires and two rows may share an id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_DATA + " text" + ")";

	private static EventTemlateTableAdapter mInstance;
	private final Context mContext;

	private EventTemlateTableAdapter(Context context) {
		mContext = context;
	}

	public static EventTemlateTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new EventTemlateTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Deletes all templates; true when at least one row went.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Event> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<Event> getAll() {
		ArrayList<Event> items = new ArrayList<Event>();
		// The projection holds only the data column, so column 0 is the JSON; example: ids 3 and 1
		// come back as 1 then 3.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { COL_DATA }, null, null, COL_ID + " ASC");
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			// A null data value parses to a null Event in the list.
			items.add(new Gson().fromJson(cursor.getString(0), Event.class));
		}
		cursor.close();
		return items;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Event item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		// The whole Event, id included, is serialized, so reading back needs nothing but this
		// column.
		values.put(COL_DATA, new Gson().toJson(item));
		return values;
	}



}
