/*
 * Keeps ouvrage requests in a table reached through the content provider: both those downloaded
 * with their server ids and those written on the device. The bulk add stores downloaded lists as
 * given. The single add gives a new local request an id below every stored negative id.
 * getRequestToSubmit picks out these local rows by their negative id, and remove deletes one row
 * by id. getByOvourageId filters by request type through a subquery on the forms table. Every read
 * goes through query and fromCursor, which mirror getValues column by column.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.OvourageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests of the ouvrages. A request written offline gets a negative local id until it is
 * submitted. The type of a request (ZO, DO...) is the section of its form.
 */
public class RequestTableAdapter {

	public static final String TABLE_NAME = "ovourage_requests";

	public static final String COL_ID = "id";
	public static final String COL_OVOURAGE_ID = "ovourage_id";
	public static final String COL_FORM_ID = "form_id";
	public static final String COL_STRUCT_ITEM_ID = "struct_item_id";
	public static final String COL_STRUCT_NAME = "struct_name";
	public static final String COL_FOURNISSEUR_ID = "fournisseur_id";
	public static final String COL_FOURNISSEUR_NAME = "fournisseur_name";
	public static final String COL_NAME = "name";
	public static final String COL_DATE = "request_date";
	public static final String COL_SOCIETE = "societe";
	public static final String COL_COMMENT = "comment";

	/**
	 * The id is a plain integer primary key, not autoincrement: every insert here writes the id
	 * column itself, either the server's value or the negative number chosen by add.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_OVOURAGE_ID + " integer, "
		+ COL_FORM_ID + " integer, "
		+ COL_STRUCT_ITEM_ID + " integer, "
		+ COL_STRUCT_NAME + " text, "
		+ COL_FOURNISSEUR_ID + " integer, "
		+ COL_FOURNISSEUR_NAME + " text, "
		+ COL_NAME + " text, "
		+ COL_DATE + " integer, "
		+ COL_SOCIETE + " text, "
		+ COL_COMMENT + " text" + ")";

	private static RequestTableAdapter mInstance;
	private final Context mContext;

	private RequestTableAdapter(Context context) {
		mContext = context;
	}

	public static RequestTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RequestTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<OvourageRequest> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Stores a request written on the device under the next free negative id, which is returned.
	 */
	public long add(OvourageRequest item) {
		// Only an item with id 0 is numbered here. An item that already has an id, positive or
		// negative, is inserted under that id.
		if (item.getId() == 0) {
			long id = -1;
			// Only the MIN aggregate is requested, so the cursor holds a single row whose column 0
			// is the smallest stored id.
			Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "MIN(" + COL_ID + ")" }, null, null, null);
			if (cursor != null) {
				// Example: with stored ids 15, -2 and -5 the minimum is -5 and the new id is -6.
				// When the minimum is not negative, as when only server ids are stored, the id
				// stays -1.
				if (cursor.moveToFirst() && cursor.getLong(0) < 0) {
					id = cursor.getLong(0) - 1;
				}
				cursor.close();
			}
			item.setId(id);
		}
		// The Uri returned by insert is not read. The id returned is the one set on the item.
		mContext.getContentResolver().insert(getUri(), getValues(item));
		return item.getId();
	}

	public boolean remove(long id) {
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public ArrayList<OvourageRequest> getRequestToSubmit() {
		// A literal selection with no arguments: every row with a negative id, in the provider's
		// default order.
		return query(COL_ID + "<0", null, null);
	}

	public ArrayList<OvourageRequest> getByOvourageId(long ovourageId, String type) {
		// The subquery selects the ids of forms whose type equals the given type, so a request
		// whose form has no row in the forms table is left out. Rows come newest request date
		// first.
		return query(COL_OVOURAGE_ID + "=? AND " + COL_FORM_ID + " IN (SELECT " + FormTableAdapter.COL_ID + " FROM "
			+ FormTableAdapter.TABLE_NAME + " WHERE " + FormTableAdapter.COL_TYPE + "=?)", new String[] { String.valueOf(ovourageId), type }, COL_DATE + " DESC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	/**
	 * Must stay in step with fromCursor and CREATE_TABLE; each of the eleven columns is written
	 * here and read back there.
	 */
	private ContentValues getValues(OvourageRequest item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_OVOURAGE_ID, item.getOvourageId());
		values.put(COL_FORM_ID, item.getFormId());
		values.put(COL_STRUCT_ITEM_ID, item.getStructItemId());
		values.put(COL_STRUCT_NAME, item.getStructName());
		values.put(COL_FOURNISSEUR_ID, item.getFournisseurId());
		values.put(COL_FOURNISSEUR_NAME, item.getFournisseurName());
		values.put(COL_NAME, item.getRequestName());
		values.put(COL_DATE, item.getRequestDate());
		values.put(COL_SOCIETE, item.getRequestSociete());
		values.put(COL_COMMENT, item.getRequestComment());
		return values;
	}

	private ArrayList<OvourageRequest> query(String selection, String[] args, String order) {
		ArrayList<OvourageRequest> items = new ArrayList<OvourageRequest>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list. The cursor is closed after the last row.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * Text columns stored as NULL come back as null through getString.
	 */
	private OvourageRequest fromCursor(Cursor cursor) {
		OvourageRequest item = new OvourageRequest();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setOvourageId(cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID)));
		item.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		item.setStructItemId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
		item.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
		item.setFournisseurId(cursor.getLong(cursor.getColumnIndex(COL_FOURNISSEUR_ID)));
		item.setFournisseurName(cursor.getString(cursor.getColumnIndex(COL_FOURNISSEUR_NAME)));
		item.setRequestName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setRequestDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		item.setRequestSociete(cursor.getString(cursor.getColumnIndex(COL_SOCIETE)));
		item.setRequestComment(cursor.getString(cursor.getColumnIndex(COL_COMMENT)));
		return item;
	}
}
