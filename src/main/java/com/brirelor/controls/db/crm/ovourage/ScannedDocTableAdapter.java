/*
 * Stores documents scanned on ouvrages in a table reached through the content provider and reads
 * them back per ouvrage. add maps a document with getValues and then adds the ouvrage id, which
 * getValues does not write. getByOvourage selects by that id, and query turns the rows into
 * ScannedDoc objects with fromCursor, newest date first. One instance is shared, created from the
 * application context.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.ScannedDoc;

import java.util.ArrayList;

/**
 * The documents scanned on the ouvrages; the date a document was scanned identifies it.
 */
public class ScannedDocTableAdapter {

	public static final String TABLE_NAME = "ovourage_scanned_docs";

	public static final String COL_DATE = "date";
	public static final String COL_OVOURAGE_ID = "ovourage_id";
	public static final String COL_TITLE = "title";
	public static final String COL_PICTURE = "picture";
	public static final String COL_VENDOR = "vendor";
	public static final String COL_ADDRESS = "address";
	public static final String COL_AMOUNT = "amount";

	/**
	 * The amount is kept as text, so it is stored and returned exactly as the document holds it
	 * and is not compared as a number.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_DATE + " integer primary key, "
		+ COL_OVOURAGE_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_PICTURE + " text, "
		+ COL_VENDOR + " text, "
		+ COL_ADDRESS + " text, "
		+ COL_AMOUNT + " text" + ")";

	private static ScannedDocTableAdapter mInstance;
	private final Context mContext;

	private ScannedDocTableAdapter(Context context) {
		mContext = context;
	}

	public static ScannedDocTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ScannedDocTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Stores the scanned document for the ouvrage, replacing the one scanned at the same date.
	 */
	public void add(ScannedDoc item, long ovourageId) {
		ContentValues values = getValues(item);
		// getValues leaves this column out, so it has to be put here before the insert; without it
		// the row would match no ovourage.
		values.put(COL_OVOURAGE_ID, ovourageId);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public ArrayList<ScannedDoc> getByOvourage(long ovourageId) {
		return query(COL_OVOURAGE_ID + "=?", new String[] { String.valueOf(ovourageId) }, COL_DATE + " DESC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(ScannedDoc item) {
		ContentValues values = new ContentValues();
		values.put(COL_DATE, item.getDate());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_PICTURE, item.getPicture());
		values.put(COL_VENDOR, item.getVendor());
		values.put(COL_ADDRESS, item.getAddress());
		values.put(COL_AMOUNT, item.getAmount());
		return values;
	}

	private ArrayList<ScannedDoc> query(String selection, String[] args, String order) {
		ArrayList<ScannedDoc> items = new ArrayList<ScannedDoc>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list. The cursor is closed once every row is read.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * The ovourage id column is not read back into the ScannedDoc; callers of getByOvourage
	 * already know it from their query.
	 */
	private ScannedDoc fromCursor(Cursor cursor) {
		ScannedDoc item = new ScannedDoc();
		item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setPicture(cursor.getString(cursor.getColumnIndex(COL_PICTURE)));
		item.setVendor(cursor.getString(cursor.getColumnIndex(COL_VENDOR)));
		item.setAddress(cursor.getString(cursor.getColumnIndex(COL_ADDRESS)));
		item.setAmount(cursor.getString(cursor.getColumnIndex(COL_AMOUNT)));
		return item;
	}
}
