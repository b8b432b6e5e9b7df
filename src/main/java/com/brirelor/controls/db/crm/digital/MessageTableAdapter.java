/*
 * Stores and reads the messages of digital groups in the digital_messages table through the app's
 * content resolver, with one shared instance serving all callers. add converts each AdsMessage
 * with getValues and sends the whole batch in one bulkInsert. getByGroupId builds a selection on
 * the group column and hands it to query, which rebuilds each message with fromCursor. The same
 * constants name the columns in the schema, the write path and the read path.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.AdsMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the digital groups; the group id is held in the message's ads id.
 */
public class MessageTableAdapter {

	public static final String TABLE_NAME = "digital_messages";

	public static final String COL_ID = "id";
	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_AUTHOR = "author";
	public static final String COL_AUTHOR_ID = "author_id";
	public static final String COL_MESSAGE = "message";
	public static final String COL_DATE = "date";
	public static final String COL_PHOTO = "photo";

	/**
	 * id is the primary key; author_id is text while the other ids are integers, matching the
	 * String author id that getValues and fromCursor move.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_GROUP_ID + " integer, "
		+ COL_AUTHOR + " text, "
		+ COL_AUTHOR_ID + " text, "
		+ COL_MESSAGE + " text, "
		+ COL_DATE + " integer, "
		+ COL_PHOTO + " text" + ")";

	private static MessageTableAdapter mInstance;
	private final Context mContext;

	private MessageTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The application context of the first call is kept; later callers' contexts are ignored.
	 */
	public static MessageTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MessageTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Deletes the messages of all groups; the result is true only when at least one row was
		// removed.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<AdsMessage> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<AdsMessage> getByGroupId(long groupId) {
		// Oldest message first; a group with no stored messages gives an empty list.
		return query(COL_GROUP_ID + "=?", new String[] { String.valueOf(groupId) }, COL_DATE + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(AdsMessage item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		// The group column is filled from the ads id, and fromCursor writes it back there, so both
		// sides must change together.
		values.put(COL_GROUP_ID, item.getAdsId());
		values.put(COL_AUTHOR, item.getAuthor());
		values.put(COL_AUTHOR_ID, item.getAuthorId());
		values.put(COL_MESSAGE, item.getMessage());
		values.put(COL_DATE, item.getDate());
		values.put(COL_PHOTO, item.getPhoto());
		return values;
	}

	private ArrayList<AdsMessage> query(String selection, String[] args, String order) {
		ArrayList<AdsMessage> items = new ArrayList<AdsMessage>();
		// A null projection returns every column for fromCursor to find by name; a null cursor
		// yields an empty list rather than null.
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private AdsMessage fromCursor(Cursor cursor) {
		AdsMessage item = new AdsMessage();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setAdsId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));
		item.setAuthor(cursor.getString(cursor.getColumnIndex(COL_AUTHOR)));
		item.setAuthorId(cursor.getString(cursor.getColumnIndex(COL_AUTHOR_ID)));
		item.setMessage(cursor.getString(cursor.getColumnIndex(COL_MESSAGE)));
		item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		item.setPhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		return item;
	}
}
