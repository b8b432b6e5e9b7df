/*
 * Stores a list of entries that can be events or news, each with a type string and a position,
 * through the app's content provider. clear removes every row, addEvent writes one entry with its
 * position, and getAll returns all entries sorted by position, rebuilt by fromCursor. Nothing
 * replaces existing rows, so reloading the list means calling clear before adding the entries
 * again. getValues and fromCursor map the same twelve EventNews fields and must be kept in step
 * with CREATE_TABLE.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.EventNews;

import java.util.ArrayList;

/**
 * The events and news of the home slider.
 */
public class EventsNewsTableAdapter {

	public static final String TABLE_NAME = "events_news";

	public static final String COL_ID = "id";
	public static final String COL_TYPE = "type";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_PHOTO = "photo";
	public static final String COL_VIDEO_URL = "video_url";
	public static final String COL_NEWS_URL = "news_url";
	public static final String COL_NEWS_TEXT_PUBLISH = "news_text_publish";
	/**
	 * These columns are named date_start and date_end, unlike start_date and end_date in the event
	 * tables, so column constants cannot be shared between those tables and this one.
	 */
	public static final String COL_DATE_START = "date_start";
	public static final String COL_DATE_END = "date_end";
	public static final String COL_HOUR = "hour";
	public static final String COL_MINUTE = "minute";
	public static final String COL_ORDER = "i_order";

	/**
	 * Every column is text except the two dates, hour, minute and position, which are integers.
	 * There is no key, so calling addEvent twice for one entry stores it twice.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_TYPE + " text, "
		+ COL_TITLE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_PHOTO + " text, "
		+ COL_VIDEO_URL + " text, "
		+ COL_NEWS_URL + " text, "
		+ COL_NEWS_TEXT_PUBLISH + " text, "
		+ COL_DATE_START + " integer, "
		+ COL_DATE_END + " integer, "
		+ COL_HOUR + " integer, "
		+ COL_MINUTE + " integer, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public EventsNewsTableAdapter(Context context) {
		mContext = context;
	}

	public void addEvent(EventNews item, int order) {
		ContentValues values = getValues(item);
		// The position is added after the entry's own fields. fromCursor does not copy it back
		// into EventNews.
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clear() {
		// A null selection deletes every entry. The method returns true if any row was removed.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<EventNews> getAll() {
		// Entries come back by ascending position. Entries with the same position have no defined
		// order between them.
		return query(null, null, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(EventNews item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_TYPE, item.getType());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_PHOTO, item.getPhoto());
		values.put(COL_VIDEO_URL, item.getVideoUrl());
		values.put(COL_NEWS_URL, item.getNewsUrl());
		values.put(COL_NEWS_TEXT_PUBLISH, item.getNewsTextPublish());
		values.put(COL_DATE_START, item.getDateStart());
		values.put(COL_DATE_END, item.getDateEnd());
		values.put(COL_HOUR, item.getHour());
		values.put(COL_MINUTE, item.getMinute());
		return values;
	}

	private ArrayList<EventNews> query(String selection, String[] args, String order) {
		ArrayList<EventNews> items = new ArrayList<EventNews>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private EventNews fromCursor(Cursor cursor) {
		EventNews item = new EventNews();
		// The id is read as a string, matching the text id column, while hour and minute are read
		// as ints from integer columns.
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setPhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		item.setVideoUrl(cursor.getString(cursor.getColumnIndex(COL_VIDEO_URL)));
		item.setNewsUrl(cursor.getString(cursor.getColumnIndex(COL_NEWS_URL)));
		item.setNewsTextPublish(cursor.getString(cursor.getColumnIndex(COL_NEWS_TEXT_PUBLISH)));
		item.setDateStart(cursor.getLong(cursor.getColumnIndex(COL_DATE_START)));
		item.setDateEnd(cursor.getLong(cursor.getColumnIndex(COL_DATE_END)));
		item.setHour(cursor.getInt(cursor.getColumnIndex(COL_HOUR)));
		item.setMinute(cursor.getInt(cursor.getColumnIndex(COL_MINUTE)));
		return item;
	}
}
