/*
 * Saves FAQ entries, each a question and its response keyed by id, in the ads_faq table through
 * the content provider, and returns them all ordered by id. add maps each item with getValues into
 * one bulk insert, and getAll reads the rows back through query and fromCursor.
 */
package com.brirelor.controls.db.crm.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.AdsFAQ;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the ads_faq table through ContentProviderDB.
 */
public class AdsFAQTableAdapter {

	public static final String TABLE_NAME = "ads_faq";

	public static final String COL_ID = "id";
	public static final String COL_QUESTION = "question";
	public static final String COL_RESPONSE = "response";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_QUESTION + " text, "
		+ COL_RESPONSE + " text" + ")";

	/**
	 * Singleton holding the application context, which is set by the first getInstance call.
	 */
	private static AdsFAQTableAdapter mInstance;
	private final Context mContext;

	private AdsFAQTableAdapter(Context context) {
		mContext = context;
	}

	public static AdsFAQTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AdsFAQTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// True only if at least one row was deleted.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<AdsFAQ> items) {
		// An empty list gives bulkInsert an empty array.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<AdsFAQ> getAll() {
		// No selection is given, so every row is returned, lowest id first; an empty table gives
		// an empty list.
		return query(null, null, COL_ID + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(AdsFAQ item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_QUESTION, item.getQuestion());
		values.put(COL_RESPONSE, item.getResponse());
		return values;
	}

	private ArrayList<AdsFAQ> query(String selection, String[] args, String order) {
		ArrayList<AdsFAQ> items = new ArrayList<AdsFAQ>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private AdsFAQ fromCursor(Cursor cursor) {
		AdsFAQ item = new AdsFAQ();
		// Each column is found by its name with getColumnIndex before it is read.
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setQuestion(cursor.getString(cursor.getColumnIndex(COL_QUESTION)));
		item.setResponse(cursor.getString(cursor.getColumnIndex(COL_RESPONSE)));
		return item;
	}
}
