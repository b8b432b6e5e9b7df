/*
 * Saves and reads the notification themes as id and title pairs in the notify_themes table through
 * the content resolver. addTheme inserts one theme, clear deletes them all, and getAll returns
 * every stored theme built by fromCursor.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.NotifyTheme;

import java.util.ArrayList;

/**
 * The themes of the notifications.
 */
public class NotifyThemesTableAdapter {

	public static final String TABLE_NAME = "notify_themes";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";

	/**
	 * No key is declared, so the same theme added twice is stored twice; replacing the list means
	 * calling clear before adding.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_TITLE + " text" + ")";

	private final Context mContext;

	public NotifyThemesTableAdapter(Context context) {
		mContext = context;
	}

	public void addTheme(NotifyTheme item) {
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	/**
	 * Returns false when nothing was deleted, for example on a table that is already empty.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<NotifyTheme> getAll() {
		// No ORDER BY is given, so the order of the themes is not fixed by SQL.
		return query(null, null, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(NotifyTheme item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_TITLE, item.getTitle());
		return values;
	}

	private ArrayList<NotifyTheme> query(String selection, String[] args, String order) {
		ArrayList<NotifyTheme> items = new ArrayList<NotifyTheme>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private NotifyTheme fromCursor(Cursor cursor) {
		NotifyTheme item = new NotifyTheme();
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		return item;
	}
}
