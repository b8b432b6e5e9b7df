/*
 * Keeps the links between projects and their client contacts as a two-column table of id pairs,
 * reached through the content provider. add stores the pairs in one bulkInsert, and the update
 * methods rewrite one id in every pair that uses it. getContactByProjectId turns a project's pairs
 * into Contact objects by looking up each contact id through ContactTableAdapter.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.brirelor.objects.crm.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of the client side of each project, as (project id, contact id) pairs.
 */
public class ProjectContactTableAdapter {

	public static final String TABLE_NAME = "project_contacts";

	public static final String COL_PROJECT_ID = "project_id";
	public static final String COL_CONTACT_ID = "contact_id";

	/**
	 * The composite primary key lets a project list many contacts and a contact belong to many
	 * projects, but the same pair can be stored only once.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_PROJECT_ID + " integer, "
		+ COL_CONTACT_ID + " integer, "
		+ "PRIMARY KEY (" + COL_PROJECT_ID + ", " + COL_CONTACT_ID + "))";

	private static ProjectContactTableAdapter mInstance;
	private final Context mContext;

	private ProjectContactTableAdapter(Context context) {
		mContext = context;
	}

	public static ProjectContactTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProjectContactTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Stores (project id, contact id) pairs.
	 */
	public int add(List<Pair<Long, Long>> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = new ContentValues();
			rows[i].put(COL_PROJECT_ID, items.get(i).first);
			rows[i].put(COL_CONTACT_ID, items.get(i).second);
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Replaces oldId with newId in every row carrying that project id and returns true when at
	 * least one row changed; updateContactId does the same for contact ids.
	 */
	public boolean updateProjectId(long oldId, long newId) {
		return update(COL_PROJECT_ID, oldId, newId);
	}

	public boolean updateContactId(long oldId, long newId) {
		return update(COL_CONTACT_ID, oldId, newId);
	}

	/**
	 * The stored contacts of the project.
	 */
	public ArrayList<Contact> getContactByProjectId(long projectId) {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		// Only contact_id is projected, which is why the loop reads column 0.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { COL_CONTACT_ID }, COL_PROJECT_ID + "=?",
			new String[] { String.valueOf(projectId) }, null);
		if (cursor == null) return contacts;
		while (cursor.moveToNext()) {
			Contact contact = ContactTableAdapter.getInstance(mContext).getContactById(cursor.getLong(0));
			// Pairs whose contact has no stored row are skipped, so the list can be shorter than
			// the number of pairs for the project.
			if (contact != null) contacts.add(contact);
		}
		cursor.close();
		return contacts;
	}

	private boolean update(String column, long oldId, long newId) {
		ContentValues values = new ContentValues();
		values.put(column, newId);
		return mContext.getContentResolver().update(getUri(), values, column + "=?", new String[] { String.valueOf(oldId) }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
