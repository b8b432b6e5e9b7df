/*
 * Keeps the media of each sequence and tracks which of them still have to be sent. add(Media)
 * stores a new media under a negative id, one below the smallest stored id, and a changed media
 * carries is_updated = 1. getMediaToSubmit lists both kinds. updateMediaId swaps a negative id for
 * another id, and clearForUpdate removes only the positive-id rows that are not updated before
 * add(List) writes a fresh list.
 */
package com.brirelor.controls.db.crm.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * The media of the sequences. A media added offline has a negative local id and one changed
 * offline is flagged updated until it is sent.
 */
public class MediaTableAdapter {

	public static final String TABLE_NAME = "medias";

	public static final String COL_ID = "id";
	public static final String COL_SEQUENCE_ID = "sequence_id";
	public static final String COL_SEQUENCE_NAME = "sequence_name";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCIPTION = "description";
	public static final String COL_FILE = "file";
	public static final String COL_CREATOR_NAME = "creator_name";
	public static final String COL_CREATION_DATE = "creation_date";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_IS_ACTIVATED = "is_activated";
	public static final String COL_IS_DELETED = "is_deleted";
	public static final String COL_IS_UPDATED = "is_updated";

	/**
	 * id is the only unique column, so negative local ids and positive ids share one key space and
	 * never clash.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_SEQUENCE_ID + " integer, "
		+ COL_SEQUENCE_NAME + " text, "
		+ COL_TITLE + " text, "
		+ COL_DESCIPTION + " text, "
		+ COL_FILE + " text, "
		+ COL_CREATOR_NAME + " text, "
		+ COL_CREATION_DATE + " integer, "
		+ COL_USER_ID + " integer, "
		+ COL_IS_ACTIVATED + " integer, "
		+ COL_IS_DELETED + " integer, "
		+ COL_IS_UPDATED + " integer" + ")";

	private static MediaTableAdapter mInstance;
	private final Context mContext;

	private MediaTableAdapter(Context context) {
		mContext = context;
	}

	public static MediaTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept, and the first call fixes the instance for every
			// later one.
			mInstance = new MediaTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Media> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		// Rows whose ids are already stored replace those rows, and the count covers only the rows
		// the provider inserted.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Stores the media, replacing the row with the same id; a new media (id 0) gets the next free
	 * negative id, which is returned.
	 */
	public long add(Media item) {
		// Id 0 marks a media that is not stored yet. Any other id is kept as it is and overwrites
		// the row that has that id.
		if (item.getId() == 0) {
			long id = -1;
			// MIN runs over the whole table, so with ids 12, -1 and -3 the minimum is -3 and the
			// new id is -4.
			Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "MIN(" + COL_ID + ")" }, null, null, null);
			if (cursor != null) {
				// When the minimum is not negative, as with only positive ids, the new id stays
				// -1.
				if (cursor.moveToFirst() && cursor.getLong(0) < 0) {
					id = cursor.getLong(0) - 1;
				}
				cursor.close();
			}
			// The caller's Media object itself receives the id, which is the same value that is
			// returned.
			item.setId(id);
		}
		mContext.getContentResolver().insert(getUri(), getValues(item));
		return item.getId();
	}

	/**
	 * Removes the media loaded from the server before they are loaded again, keeping those not sent.
	 */
	public boolean clearForUpdate() {
		// Keeps negative ids and rows with is_updated = 1. For example, ids 5, -2 and 7 with 7
		// updated leave -2 and 7.
		return mContext.getContentResolver().delete(getUri(), COL_ID + ">0 AND " + COL_IS_UPDATED + "=0", null) > 0;
	}

	public ArrayList<Media> getMediaToSubmit() {
		// Selects exactly the rows that clearForUpdate keeps: negative ids or is_updated = 1. The
		// updated flag is not cleared here.
		return query(COL_ID + "<0 OR " + COL_IS_UPDATED + "=1", null, null);
	}

	public boolean remove(long id) {
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public boolean updateSequence(long oldSequenceId, long newSequenceId) {
		ContentValues values = new ContentValues();
		values.put(COL_SEQUENCE_ID, newSequenceId);
		// Moves every media of oldSequenceId to newSequenceId and returns false when no media had
		// the old id.
		return mContext.getContentResolver().update(getUri(), values, COL_SEQUENCE_ID + "=?", new String[] { String.valueOf(oldSequenceId) }) > 0;
	}

	public boolean updateMediaId(long oldId, long newId) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, newId);
		// newId must not already be stored, since id is the primary key. For example, -4 becoming
		// 87 keeps the row with all its other columns.
		return mContext.getContentResolver().update(getUri(), values, COL_ID + "=?", new String[] { String.valueOf(oldId) }) > 0;
	}

	public ArrayList<Media> getBySequenceId(long sequenceId) {
		return query(COL_SEQUENCE_ID + "=?", new String[] { String.valueOf(sequenceId) }, COL_CREATION_DATE + " DESC");
	}

	/**
	 * The media of the sequence added by the user.
	 */
	public ArrayList<Media> getBySequenceId(long sequenceId, String userId) {
		// userId is bound as text against the integer user_id column, and SQLite's integer
		// affinity turns a numeric string such as "42" into 42 before comparing.
		return query(COL_SEQUENCE_ID + "=? AND " + COL_USER_ID + "=?", new String[] { String.valueOf(sequenceId), userId }, COL_CREATION_DATE + " DESC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Media item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_SEQUENCE_ID, item.getSequenceId());
		values.put(COL_SEQUENCE_NAME, item.getSequenceName());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_DESCIPTION, item.getText());
		values.put(COL_FILE, item.getFile());
		values.put(COL_CREATOR_NAME, item.getCreatorName());
		values.put(COL_CREATION_DATE, item.getCreationDate());
		values.put(COL_USER_ID, item.getUserId());
		values.put(COL_IS_ACTIVATED, item.isActivated());
		values.put(COL_IS_DELETED, item.isDeleted());
		values.put(COL_IS_UPDATED, item.getUpdated());
		return values;
	}

	private ArrayList<Media> query(String selection, String[] args, String order) {
		ArrayList<Media> items = new ArrayList<Media>();
		// A null cursor gives an empty list, and the cursor is closed once every row has been
		// read.
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Media fromCursor(Cursor cursor) {
		Media item = new Media();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setSequenceId(cursor.getLong(cursor.getColumnIndex(COL_SEQUENCE_ID)));
		item.setSequenceName(cursor.getString(cursor.getColumnIndex(COL_SEQUENCE_NAME)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		// The description column is read into the text field, the same field getValues writes it
		// from.
		item.setText(cursor.getString(cursor.getColumnIndex(COL_DESCIPTION)));
		item.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
		item.setCreatorName(cursor.getString(cursor.getColumnIndex(COL_CREATOR_NAME)));
		item.setCreationDate(cursor.getLong(cursor.getColumnIndex(COL_CREATION_DATE)));
		item.setUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
		item.setActivated(cursor.getInt(cursor.getColumnIndex(COL_IS_ACTIVATED)) == 1);
		item.setDeleted(cursor.getInt(cursor.getColumnIndex(COL_IS_DELETED)) == 1);
		item.setUpdated(cursor.getInt(cursor.getColumnIndex(COL_IS_UPDATED)) == 1);
		return item;
	}
}
