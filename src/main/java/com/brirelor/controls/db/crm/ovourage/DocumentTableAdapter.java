package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.OvourageDoc;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents of the ouvrages. Documents from the server have status 0; a document written on
 * the device gets a negative local response id and status 1 (saved) or 2 (to send), and status 3
 * once sent. The type of a document (ZO, DO...) is the section of its form.
 */
public class DocumentTableAdapter {

	public static final String TABLE_NAME = "ovourage_docs";

	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_OVOURAGE_ID = "ovourage_id";
	public static final String COL_FORM_ID = "form_id";
	public static final String COL_FORM_NAME = "form_name";
	public static final String COL_ZONE_ID = "zone_id";
	public static final String COL_STRUCTURE_NAME = "structure_name";
	public static final String COL_FOURNISSEUR_ID = "fournisseur_id";
	public static final String COL_FOURNISSEUR_NAME = "fournisseur_name";
	public static final String COL_DATE_BEGIN = "date_begin";
	public static final String COL_DATE_END = "date_end";
	public static final String COL_RESPONSE_FILE = "response_file";
	public static final String COL_STATUS = "status";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_RESPONSE_ID + " integer primary key, "
		+ COL_OVOURAGE_ID + " integer, "
		+ COL_FORM_ID + " integer, "
		+ COL_FORM_NAME + " text, "
		+ COL_ZONE_ID + " integer, "
		+ COL_STRUCTURE_NAME + " text, "
		+ COL_FOURNISSEUR_ID + " integer, "
		+ COL_FOURNISSEUR_NAME + " text, "
		+ COL_DATE_BEGIN + " integer, "
		+ COL_DATE_END + " integer, "
		+ COL_RESPONSE_FILE + " text, "
		+ COL_STATUS + " integer" + ")";

	private static DocumentTableAdapter mInstance;
	private final Context mContext;

	private DocumentTableAdapter(Context context) {
		mContext = context;
	}

	public static DocumentTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DocumentTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<OvourageDoc> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Stores a document written on the device under the next free negative id, which is returned.
	 */
	public long add(OvourageDoc item) {
		long id = -1;
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "MIN(" + COL_RESPONSE_ID + ")" }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getLong(0) < 0) {
				id = cursor.getLong(0) - 1;
			}
			cursor.close();
		}
		item.setResponseId(id);
		mContext.getContentResolver().insert(getUri(), getValues(item));
		return id;
	}

	public boolean remove(long responseId) {
		return mContext.getContentResolver().delete(getUri(), COL_RESPONSE_ID + "=?", new String[] { String.valueOf(responseId) }) > 0;
	}

	/**
	 * The documents sent while offline, still waiting to be submitted.
	 */
	public ArrayList<OvourageDoc> getDocToSubmit() {
		return query(COL_STATUS + "=?", new String[] { "2" }, null);
	}

	/**
	 * Stores the server id of a submitted document with its new status.
	 */
	public boolean updateIdAndStatus(long localId, long responseId, int status) {
		ContentValues values = new ContentValues();
		values.put(COL_RESPONSE_ID, responseId);
		values.put(COL_STATUS, status);
		return mContext.getContentResolver().update(getUri(), values, COL_RESPONSE_ID + "=?", new String[] { String.valueOf(localId) }) > 0;
	}

	/**
	 * Points the documents of a zone created offline at the id the server gave the zone.
	 */
	public boolean udpateZoneId(long oldZoneId, long newZoneId) {
		ContentValues values = new ContentValues();
		values.put(COL_ZONE_ID, newZoneId);
		return mContext.getContentResolver().update(getUri(), values, COL_ZONE_ID + "=?", new String[] { String.valueOf(oldZoneId) }) > 0;
	}

	/**
	 * The documents saved on the device (status 1) for the ouvrage whose form is of the given section.
	 */
	public ArrayList<OvourageDoc> getSavedDoc(long ovourageId, String type) {
		return query(COL_OVOURAGE_ID + "=? AND " + COL_STATUS + "=1 AND " + FORM_OF_TYPE, new String[] { String.valueOf(ovourageId), type }, null);
	}

	/**
	 * The documents that are not drafts (status other than 1) for the ouvrage whose form is of the given section.
	 */
	public ArrayList<OvourageDoc> getByType(long ovourageId, String type) {
		return query(COL_OVOURAGE_ID + "=? AND " + COL_STATUS + "<>1 AND " + FORM_OF_TYPE, new String[] { String.valueOf(ovourageId), type }, COL_DATE_BEGIN + " DESC");
	}

	public ArrayList<OvourageDoc> getByZoneId(long zoneId) {
		return query(COL_ZONE_ID + "=?", new String[] { String.valueOf(zoneId) }, COL_DATE_BEGIN + " DESC");
	}

	public ArrayList<OvourageDoc> getByZoneId(long zoneId, long formId) {
		return query(COL_ZONE_ID + "=? AND " + COL_FORM_ID + "=?", new String[] { String.valueOf(zoneId), String.valueOf(formId) }, COL_DATE_BEGIN + " DESC");
	}

	private static final String FORM_OF_TYPE = COL_FORM_ID + " IN (SELECT " + FormTableAdapter.COL_ID + " FROM "
		+ FormTableAdapter.TABLE_NAME + " WHERE " + FormTableAdapter.COL_TYPE + "=?)";

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(OvourageDoc item) {
		ContentValues values = new ContentValues();
		values.put(COL_RESPONSE_ID, item.getResponseId());
		values.put(COL_OVOURAGE_ID, item.getOvourageId());
		values.put(COL_FORM_ID, item.getFormId());
		values.put(COL_FORM_NAME, item.getFormName());
		values.put(COL_ZONE_ID, item.getZoneId());
		values.put(COL_STRUCTURE_NAME, item.getStructureName());
		values.put(COL_FOURNISSEUR_ID, item.getFournisseurId());
		values.put(COL_FOURNISSEUR_NAME, item.getFournisseurName());
		values.put(COL_DATE_BEGIN, item.getDateBegin());
		values.put(COL_DATE_END, item.getDateEnd());
		values.put(COL_RESPONSE_FILE, item.getResponseFile());
		values.put(COL_STATUS, item.getStatus());
		return values;
	}

	private ArrayList<OvourageDoc> query(String selection, String[] args, String order) {
		ArrayList<OvourageDoc> items = new ArrayList<OvourageDoc>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private OvourageDoc fromCursor(Cursor cursor) {
		OvourageDoc item = new OvourageDoc();
		item.setResponseId(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_ID)));
		item.setOvourageId(cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID)));
		item.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		item.setFormName(cursor.getString(cursor.getColumnIndex(COL_FORM_NAME)));
		item.setZoneId(cursor.getInt(cursor.getColumnIndex(COL_ZONE_ID)));
		item.setStructureName(cursor.getString(cursor.getColumnIndex(COL_STRUCTURE_NAME)));
		item.setFournisseurId(cursor.getLong(cursor.getColumnIndex(COL_FOURNISSEUR_ID)));
		item.setFournisseurName(cursor.getString(cursor.getColumnIndex(COL_FOURNISSEUR_NAME)));
		item.setDateBegin(cursor.getLong(cursor.getColumnIndex(COL_DATE_BEGIN)));
		item.setDateEnd(cursor.getLong(cursor.getColumnIndex(COL_DATE_END)));
		item.setResponseFile(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_FILE)));
		item.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		return item;
	}
}
