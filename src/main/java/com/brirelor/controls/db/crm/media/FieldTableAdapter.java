/*
 * Stores media field definitions (id, name, display order, type) through ContentProviderDB and
 * reads them back sorted by their order column. getAllWithTX narrows the list to fields of type
 * "TX". getAllWithResponse attaches to each field its answer for one sequence, which it reads
 * through SequenceFieldTableAdapter. Every row is mapped by getMediaFieldFromCursor.
 */
package com.brirelor.controls.db.crm.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crm.MediaField;

import java.util.ArrayList;
import java.util.List;

public class FieldTableAdapter {
	private static FieldTableAdapter mInstance;
	private Context mContext;

	public static final String TABLE_NAME = "media_fields";

	public static String COL_ID = "item_id";
	public static String COL_NAME = "name";
	/**
	 * Sort key for every read in this class.
	 */
	public static String COL_ORDER = "field_order";
	public static String COL_TYPE = "field_type";

	/**
	 * Run by ContentProviderDB's helper on first creation; field_type is text and is compared as a
	 * string.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key,"
		+ COL_NAME + " text, "
		+ COL_ORDER + " integer, "
		+ COL_TYPE + " text)";

	private FieldTableAdapter(Context context) {
		mContext = context;
	}

	public static FieldTableAdapter getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new FieldTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Inserts with the provider's CONFLICT_REPLACE, so a field whose id already exists is
	 * overwritten; returns 0 if the batch failed.
	 */
	public int add(List<MediaField> fields) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[fields.size()];

		for (int i=0; i<fields.size(); i++) {
			MediaField field = fields.get(i);

			ContentValues value = new ContentValues();
			value.put(COL_NAME, field.getName());
			value.put(COL_ID, field.getId());
			value.put(COL_TYPE, field.getType());
			value.put(COL_ORDER, field.getOrder());
			values[i] = value;
		}

		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * False when the table was already empty.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	public ArrayList<MediaField> getAll() {
		ArrayList<MediaField> result = new ArrayList<MediaField>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);
		while(cursor.moveToNext()) {
			result.add(getMediaFieldFromCursor(cursor));
		}

		cursor.close();
		return result;
	}
	
	public ArrayList<MediaField> getAllWithTX() {
		ArrayList<MediaField> result = new ArrayList<MediaField>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Matches the type exactly through a bound argument; other types and null types are left
		// out.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[] {"TX"}, COL_ORDER + " ASC");
		while(cursor.moveToNext()) {
			result.add(getMediaFieldFromCursor(cursor));
		}
		cursor.close();
		return result;
	}

	/**
	 * Runs one extra query per field, so N fields cost N+1 queries. The SequenceFieldTableAdapter
	 * instance comes from the application object rather than mContext.
	 */
	public ArrayList<MediaField> getAllWithResponse(long sequenceId) {
		ArrayList<MediaField> result = new ArrayList<MediaField>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor =mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);
		while(cursor.moveToNext()) {
			MediaField field = getMediaFieldFromCursor(cursor);
			// Whatever getResponse returns for this (sequence, field) pair is stored as-is on the
			// field.
			field.setResponse(SequenceFieldTableAdapter.getInstance(IApplication.Companion.getMInstance()).getResponse(sequenceId, field.getId()));
			result.add(field);
		}
		
		cursor.close();
		return result;
	}

	/**
	 * Order is read with getLong, and type and name with getString.
	 */
	private MediaField getMediaFieldFromCursor(Cursor cursor) {
		MediaField field = new MediaField();
		field.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		field.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		field.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
		field.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		return field;
	}
}
