/*
 * Keeps the on-call contacts in a content-provider table keyed by id, behind one shared instance,
 * and answers three lookups. getById returns one contact or null. getByCategoryId selects contacts
 * whose id appears in the category-contact link table for a category. getContactIds reads the
 * contact ids scheduled in the plane table for one calendar day. Contacts are written in bulk by
 * add and turned back into objects by query and fromCursor.
 */
package com.brirelor.controls.db.oncall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Contact;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The on-call contacts.
 */
public class ContactTableAdapter {

	public static final String TABLE_NAME = "oncall_contacts";

	public static final String COL_ID = "id";
	public static final String COL_FIRST_NAME = "first_name";
	public static final String COL_TEL = "tel";
	public static final String COL_TEL2 = "tel2";
	public static final String COL_EMAIL = "email";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_FIRST_NAME + " text, "
		+ COL_TEL + " text, "
		+ COL_TEL2 + " text, "
		+ COL_EMAIL + " text" + ")";

	/**
	 * Created on the first getInstance call with the application context, since the static field
	 * keeps it for the life of the process.
	 */
	private static ContactTableAdapter mInstance;
	private final Context mContext;

	private ContactTableAdapter(Context context) {
		mContext = context;
	}

	public static ContactTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ContactTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Contact> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public Contact getById(long id) {
		// Goes through queryFirst, so an unknown id gives null rather than an empty list.
		return queryFirst(COL_ID + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * The contacts of one on-call category.
	 */
	public ArrayList<Contact> getByCategoryId(long categoryId) {
		// The subquery reads the contact ids linked to the category in the link table. Contacts
		// without a link are left out, and a contact linked twice still appears once because the
		// filter is IN. Results are sorted by first name.
		return query(COL_ID + " IN (SELECT " + CategoryContactTableAdapter.COL_CONTACT_ID + " FROM " + CategoryContactTableAdapter.TABLE_NAME
			+ " WHERE " + CategoryContactTableAdapter.COL_CATEGORY_ID + "=?)", new String[] { String.valueOf(categoryId) }, COL_FIRST_NAME + " ASC");
	}

	/**
	 * The ids of the contacts on call on the day of the date.
	 */
	public List<Long> getContactIds(Date date) {
		// Uses the default time zone, so a date at 14:30 gives a begin of 00:00 on that day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long begin = calendar.getTimeInMillis();
		// The end is the next midnight. Adding to DAY_OF_MONTH rolls over into the next month or
		// year as needed.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		List<Long> ids = new ArrayList<Long>();
		// The range is half-open, begin <= date < end, so a row dated exactly at the next midnight
		// belongs to the next day. Both bounds are passed as millisecond numbers in text form.
		Cursor cursor = mContext.getContentResolver().query(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, PlaneTableAdapter.TABLE_NAME),
			new String[] { PlaneTableAdapter.COL_CONTACT_ID }, PlaneTableAdapter.COL_DATE + ">=? AND " + PlaneTableAdapter.COL_DATE + "<?",
			new String[] { String.valueOf(begin), String.valueOf(calendar.getTimeInMillis()) }, null);
		if (cursor == null) return ids;
		while (cursor.moveToNext()) {
			ids.add(cursor.getLong(0));
		}
		cursor.close();
		return ids;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Contact item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_FIRST_NAME, item.getFirstName());
		values.put(COL_TEL, item.getTel());
		values.put(COL_TEL2, item.getTel2());
		values.put(COL_EMAIL, item.getEmail());
		return values;
	}

	private ArrayList<Contact> query(String selection, String[] args, String order) {
		ArrayList<Contact> items = new ArrayList<Contact>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private Contact queryFirst(String selection, String[] args) {
		ArrayList<Contact> items = query(selection, args, null);
		// Keeps only the first row when several share the id, and returns null when there are
		// none.
		return items.isEmpty() ? null : items.get(0);
	}

	private Contact fromCursor(Cursor cursor) {
		Contact item = new Contact();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setFirstName(cursor.getString(cursor.getColumnIndex(COL_FIRST_NAME)));
		item.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
		item.setTel2(cursor.getString(cursor.getColumnIndex(COL_TEL2)));
		item.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
		return item;
	}
}
