/*
 * Maps on-call weeks to contacts through the on-call provider and turns them back into contacts or
 * a comma-separated list of names. Writes go in bulk as (contact id, week) pairs. Reads select the
 * week's rows, then load each contact with ContactTableAdapter and drop any id it cannot find.
 */
package com.brirelor.controls.db.oncall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.brirelor.objects.crm.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact on call for each week of the year.
 */
public class ContactWeekTableAdapter {

	public static final String TABLE_NAME = "oncall_contact_weeks";

	public static final String COL_CONTACT_ID = "contact_id";
	public static final String COL_WEEK = "week";

	/**
	 * Neither column is a key, so a pair added twice is stored twice, and that contact then shows
	 * up twice for the week.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_CONTACT_ID + " integer, "
		+ COL_WEEK + " integer)";

	private static ContactWeekTableAdapter mInstance;
	private final Context mContext;

	private ContactWeekTableAdapter(Context context) {
		mContext = context;
	}

	public static ContactWeekTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Keeping the application context lets the single instance outlive any Activity that
			// asked for it.
			mInstance = new ContactWeekTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * In each pair, the first value is the contact id and the second is the week; the result is
	 * the count the provider's bulkInsert reports.
	 */
	public int add(List<Pair<Long, Long>> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = new ContentValues();
			rows[i].put(COL_CONTACT_ID, items.get(i).first);
			rows[i].put(COL_WEEK, items.get(i).second);
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean clear() {
		// True only when at least one row was removed, so clearing an empty table gives false.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * The names of the contacts on call during the week of the year, or an empty text.
	 */
	public String getTextForWeek(int week) {
		StringBuilder text = new StringBuilder();
		for (Contact contact : getContacts(week)) {
			// Joins the first names, e.g. contacts named Ana and Luc give "Ana, Luc"; a week with
			// no contacts gives "".
			if (text.length() > 0) text.append(", ");
			text.append(contact.getFirstName());
		}
		return text.toString();
	}

	/**
	 * The (first) contact on call during the week of the year, or null.
	 */
	public Contact getContact(int week) {
		List<Contact> contacts = getContacts(week);
		// No sort order is requested, so "first" is whichever matching row SQLite returns first.
		return contacts.isEmpty() ? null : contacts.get(0);
	}

	private List<Contact> getContacts(int week) {
		List<Contact> contacts = new ArrayList<Contact>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { COL_CONTACT_ID }, COL_WEEK + "=?",
			new String[] { String.valueOf(week) }, null);
		if (cursor == null) return contacts;
		while (cursor.moveToNext()) {
			Contact contact = ContactTableAdapter.getInstance(mContext).getById(cursor.getLong(0));
			if (contact != null) contacts.add(contact);
		}
		cursor.close();
		return contacts;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
