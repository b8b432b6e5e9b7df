/*
 * Stores the answers to each media sequence's fields in a table keyed by sequence id and field id.
 * The table is reached through the app's content provider, at the table name appended to its base
 * URI. getValues writes rows from MediaField objects and fromCursor reads them back, both over the
 * same six columns, and every read goes through query. updateSequence moves a sequence's answers
 * to another id, and clearForUpdate drops only the rows whose sequence id is positive.
 */
package com.brirelor.controls.db.crm.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.MediaField;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers given to the fields of each media sequence. A sequence created offline has a
 * negative id until it is sent.
 */
public class SequenceFieldTableAdapter {

	public static final String TABLE_NAME = "media_sequence_fields";

	public static final String COL_SEQUENCE_ID = "sequence_id";
	public static final String COL_ID = "field_id";
	public static final String COL_NAME = "name";
	public static final String COL_TYPE = "type";
	public static final String COL_ORDER = "f_order";
	public static final String COL_RESPONSE = "response";

	/**
	 * The composite primary key allows one row per field within a sequence, while the same field
	 * id may appear under many sequences.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_SEQUENCE_ID + " integer, "
		+ COL_ID + " integer, "
		+ COL_NAME + " text, "
		+ COL_TYPE + " text, "
		+ COL_ORDER + " integer, "
		+ COL_RESPONSE + " text, "
		+ "PRIMARY KEY (" + COL_SEQUENCE_ID + ", " + COL_ID + ")" + ")";

	/**
	 * Created once by getInstance and then shared by every caller in the process.
	 */
	private static SequenceFieldTableAdapter mInstance;
	private final Context mContext;

	private SequenceFieldTableAdapter(Context context) {
		mContext = context;
	}

	public static SequenceFieldTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Keeps the application context rather than the caller's, so the shared instance does
			// not hold on to an Activity.
			mInstance = new SequenceFieldTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Returns true only when at least one row was deleted, so clearing an already empty table
		// gives false.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<MediaField> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public void add(MediaField item) {
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	public boolean remove(long sequenceId) {
		// Deletes every field answer of one sequence and returns false if the sequence had none.
		return mContext.getContentResolver().delete(getUri(), COL_SEQUENCE_ID + "=?", new String[] { String.valueOf(sequenceId) }) > 0;
	}

	/**
	 * Removes the answers of the sequences loaded from the server, keeping those of sequences not sent.
	 */
	public boolean clearForUpdate() {
		// Rows with sequence id zero are kept as well: with ids -3, 0 and 12 stored, only the rows
		// of 12 are deleted.
		return mContext.getContentResolver().delete(getUri(), COL_SEQUENCE_ID + ">0", null) > 0;
	}

	/**
	 * The answer given to a field of the sequence, or null.
	 */
	public String getResponse(long sequenceId, long fieldId) {
		// Both key columns are matched, so at most one row fits and queryFirst takes it. A missing
		// row gives null, and so does a stored null response.
		MediaField field = queryFirst(COL_SEQUENCE_ID + "=? AND " + COL_ID + "=?", new String[] { String.valueOf(sequenceId), String.valueOf(fieldId) });
		return field == null ? null : field.getResponse();
	}

	/**
	 * Rewrites the sequence id on every answer row of oldSequenceId, for example from local -2 to
	 * server id 57, leaving field ids and responses unchanged. Returns false when no row had the
	 * old id.
	 */
	public boolean updateSequence(long oldSequenceId, long newSequenceId) {
		ContentValues values = new ContentValues();
		values.put(COL_SEQUENCE_ID, newSequenceId);
		return mContext.getContentResolver().update(getUri(), values, COL_SEQUENCE_ID + "=?", new String[] { String.valueOf(oldSequenceId) }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(MediaField item) {
		ContentValues values = new ContentValues();
		values.put(COL_SEQUENCE_ID, item.getSequenceId());
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		values.put(COL_TYPE, item.getType());
		values.put(COL_ORDER, item.getOrder());
		values.put(COL_RESPONSE, item.getResponse());
		return values;
	}

	private ArrayList<MediaField> query(String selection, String[] args, String order) {
		ArrayList<MediaField> items = new ArrayList<MediaField>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor from the provider gives an empty list instead of an exception.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private MediaField queryFirst(String selection, String[] args) {
		ArrayList<MediaField> items = query(selection, args, null);
		// Returns the first row in provider order, or null when nothing matched.
		return items.isEmpty() ? null : items.get(0);
	}

	private MediaField fromCursor(Cursor cursor) {
		MediaField item = new MediaField();
		// Columns are looked up by name, which works because query requests all columns with a
		// null projection.
		item.setSequenceId(cursor.getLong(cursor.getColumnIndex(COL_SEQUENCE_ID)));
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
		item.setResponse(cursor.getString(cursor.getColumnIndex(COL_RESPONSE)));
		return item;
	}
}
