/*
 * Keeps the app's list of languages in a provider-backed table and returns them in the order they
 * were saved. addLanguage inserts one language with the caller's position, and clearLanguages
 * empties the table. getLanguages reads every row sorted by that position, through query and
 * fromCursor.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Language;

import java.util.ArrayList;

/**
 * The languages of the application.
 */
public class LanguagesTableAdapter {

	public static final String TABLE_NAME = "languages";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_ORDER = "i_order";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public LanguagesTableAdapter(Context context) {
		mContext = context;
	}

	public void addLanguage(Language item, int order) {
		ContentValues values = getValues(item);
		// The position comes from the caller rather than from the Language. getLanguages sorts on
		// it, but it is never read back into the object.
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clearLanguages() {
		// Deletes every row and returns false when the table was already empty.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<Language> getLanguages() {
		return query(null, null, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Language item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getID());
		values.put(COL_TITLE, item.getTitle());
		return values;
	}

	private ArrayList<Language> query(String selection, String[] args, String order) {
		ArrayList<Language> items = new ArrayList<Language>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list instead of an error. Otherwise rows are mapped in
		// cursor order and the cursor is closed.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Language fromCursor(Cursor cursor) {
		Language item = new Language();
		item.setID(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		return item;
	}
}
