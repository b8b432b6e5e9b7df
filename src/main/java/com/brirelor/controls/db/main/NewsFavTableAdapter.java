/*
 * Keeps favourite news per application in the news_fav table, each row tagged with an application
 * code. addNew copies the news fields through getValues and adds the code; getAll reads back only
 * the rows carrying a given code, mapping each through fromCursor. All access goes through the
 * content resolver at ContentProviderDB.CONTENT_URI with the table name appended.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.News;

import java.util.ArrayList;

/**
 * The favourite news of each application.
 */
public class NewsFavTableAdapter {

	public static final String TABLE_NAME = "news_fav";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_PHOTO = "photo";
	public static final String COL_VIDEO = "video";
	public static final String COL_URL = "url";
	public static final String COL_NEWS_TEXT_PUBLISH = "news_text_publish";
	public static final String COL_DATE = "date";
	public static final String COL_APP_CODE = "app_code";

	/**
	 * The date is an integer column and is read back with getLong; the application code is written
	 * only by addNew and used only as a filter, never copied into News.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_PHOTO + " text, "
		+ COL_VIDEO + " text, "
		+ COL_URL + " text, "
		+ COL_NEWS_TEXT_PUBLISH + " text, "
		+ COL_DATE + " integer, "
		+ COL_APP_CODE + " text" + ")";

	private final Context mContext;

	public NewsFavTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Adds the item to the favourites of the application.
	 */
	public void addNew(News item, String appCode) {
		// There is no check for an existing row with the same id, so favouriting one news twice
		// stores it twice.
		ContentValues values = getValues(item);
		values.put(COL_APP_CODE, appCode);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public ArrayList<News> getAll(String appCode) {
		// The code is bound as an argument rather than pasted into the selection text, so its
		// characters are matched literally. Without an ORDER BY, SQL gives no guaranteed order for
		// the favourites.
		return query(COL_APP_CODE + "=?", new String[] { appCode }, null);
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
		// When the resolver returns no cursor, the caller gets an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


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
