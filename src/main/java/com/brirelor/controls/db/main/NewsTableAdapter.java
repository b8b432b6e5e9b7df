/*
 * Caches news in the news table, where each row is flagged as home-screen news or not and carries
 * a position within its list. addNew writes a row with the flag and position, clearNews and
 * getNews work on one flag value at a time, and searchNews and getAll read across both, newest
 * date first. All reads pass through query, which turns each cursor row into a News with
 * fromCursor.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.News;

import java.util.ArrayList;

/**
 * The news, those of the home screen and the others.
 */
public class NewsTableAdapter {

	public static final String TABLE_NAME = "news";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_PHOTO = "photo";
	public static final String COL_VIDEO = "video";
	public static final String COL_URL = "url";
	public static final String COL_NEWS_TEXT_PUBLISH = "news_text_publish";
	public static final String COL_DATE = "date";
	public static final String COL_IS_HOME = "is_home";
	public static final String COL_ORDER = "i_order";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_PHOTO + " text, "
		+ COL_VIDEO + " text, "
		+ COL_URL + " text, "
		+ COL_NEWS_TEXT_PUBLISH + " text, "
		+ COL_DATE + " integer, "
		+ COL_IS_HOME + " integer, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public NewsTableAdapter(Context context) {
		mContext = context;
	}

	public void addNew(News item, int order, boolean home) {
		ContentValues values = getValues(item);
		// SQLite stores a boolean from ContentValues as 1 or 0, which is what clearNews and
		// getNews compare against.
		values.put(COL_IS_HOME, home);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clearNews(boolean home) {
		// Deletes only the rows of one list, so clearNews(true) leaves the other news in place.
		// The text "1" or "0" is compared as a number because the column has integer affinity.
		return mContext.getContentResolver().delete(getUri(), COL_IS_HOME + "=?", new String[] { home ? "1" : "0" }) > 0;
	}

	public ArrayList<News> getNews(boolean home) {
		// Sorted by the position given to addNew, so a list written with positions 0 to n-1 comes
		// back in that order.
		return query(COL_IS_HOME + "=?", new String[] { home ? "1" : "0" }, COL_ORDER + " ASC");
	}

	/**
	 * The news whose title or description contains the text.
	 */
	public ArrayList<News> searchNews(String text) {
		// The same pattern is bound twice, once per column; for "rain" both are "%rain%", matching
		// any title or description that contains it. A % or _ inside the text also acts as a
		// wildcard. Results run from the largest date down.
		return query(COL_TITLE + " LIKE ? OR " + COL_DESCRIPTION + " LIKE ?", new String[] { "%" + text + "%", "%" + text + "%" }, COL_DATE + " DESC");
	}

	public ArrayList<News> getAll() {
		// Returns home and other news together, newest date first, ignoring the stored positions.
		return query(null, null, COL_DATE + " DESC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(News item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getID());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_PHOTO, item.getPhoto());
		values.put(COL_VIDEO, item.getVideo());
		values.put(COL_URL, item.getUrl());
		values.put(COL_NEWS_TEXT_PUBLISH, item.getNewsTextPublish());
		values.put(COL_DATE, item.getDate());
		return values;
	}

	private ArrayList<News> query(String selection, String[] args, String order) {
		ArrayList<News> items = new ArrayList<News>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * The flag and position are not read back; the News gets only the content fields.
	 */
	private News fromCursor(Cursor cursor) {
		News item = new News();
		item.setID(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setPhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		item.setVideo(cursor.getString(cursor.getColumnIndex(COL_VIDEO)));
		item.setUrl(cursor.getString(cursor.getColumnIndex(COL_URL)));
		item.setNewsTextPublish(cursor.getString(cursor.getColumnIndex(COL_NEWS_TEXT_PUBLISH)));
		item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		return item;
	}
}
