/*
 * Keeps the projects offered for certificate forms, each stored as an id and a name. add writes
 * them in bulk and getAll reads them back sorted by name. A single shared instance makes every
 * call through the module's content provider.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.AuditProject;

import java.util.ArrayList;
import java.util.List;

/**
 * The projects that have certificate forms.
 */
public class CertificateProjectListTableAdapter {

	public static final String TABLE_NAME = "certificate_projects";

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";

	/**
	 * The ids are text, so they are compared as strings and not as numbers; for example "10" and
	 * "010" are two different projects.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text primary key, "
		+ COL_NAME + " text" + ")";

	private static CertificateProjectListTableAdapter mInstance;
	private final Context mContext;

	private CertificateProjectListTableAdapter(Context context) {
		mContext = context;
	}

	public static CertificateProjectListTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CertificateProjectListTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<AuditProject> items) {
		// An empty list gives an empty array and a result of 0.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<AuditProject> getAll() {
		// The sort uses SQLite's default binary collation, so names starting with an uppercase
		// letter come before those starting with a lowercase one.
		return query(null, null, COL_NAME + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(AuditProject item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_NAME, item.getName());
		return values;
	}

	private ArrayList<AuditProject> query(String selection, String[] args, String order) {
		ArrayList<AuditProject> items = new ArrayList<AuditProject>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list, never null, so callers can iterate without a check.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private AuditProject fromCursor(Cursor cursor) {
		AuditProject item = new AuditProject();
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		return item;
	}
}
