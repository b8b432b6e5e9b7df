/*
 * Saves the contacts of the fourth "my contacts" page in a table of their own, reached through the
 * app's content provider. Callers add contacts one by one with an explicit position, read them all
 * back sorted by it, or wipe the whole table. getValues and fromCursor convert between MyContact
 * and a row, and query handles the cursor. Every operation uses the Uri formed from
 * ContentProviderDB.CONTENT_URI plus the table name.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.MyContact;

import java.util.ArrayList;

/**
 * The contacts of the "my contacts" page 4 of the application.
 */
public class MyContacts4TableAdapter {

	public static final String TABLE_NAME = "my_contacts4";

	public static final String COL_TITLE = "title";
	public static final String COL_NAME = "name";
	public static final String COL_ADDRESS = "address";
	public static final String COL_TEL = "tel";
	public static final String COL_EMAIL = "email";
	public static final String COL_WEBSITE = "website";
	public static final String COL_FACEBOOK = "facebook";
	public static final String COL_TWITTER = "twitter";
	public static final String COL_ORDER = "i_order";

	/**
	 * Apart from the integer i_order, every column is text. Without any key, adding the same
	 * contact again stores a second copy.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_TITLE + " text, "
		+ COL_NAME + " text, "
		+ COL_ADDRESS + " text, "
		+ COL_TEL + " text, "
		+ COL_EMAIL + " text, "
		+ COL_WEBSITE + " text, "
		+ COL_FACEBOOK + " text, "
		+ COL_TWITTER + " text, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public MyContacts4TableAdapter(Context context) {
		mContext = context;
	}

	public void add(MyContact item, int order) {
		ContentValues values = getValues(item);
		// The caller's position is added here because getValues copies only the contact's own
		// fields. It is the sort key of getAll.
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clear() {
		// Deletes all rows of this table, since no selection is given. Returns false if nothing
		// was there to delete.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<MyContact> getAll() {
		// Reads the whole table, ordered by i_order ascending.
		return query(null, null, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(MyContact item) {
		ContentValues values = new ContentValues();
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_NAME, item.getName());
		values.put(COL_ADDRESS, item.getAddress());
		values.put(COL_TEL, item.getTel());
		values.put(COL_EMAIL, item.getEmail());
		values.put(COL_WEBSITE, item.getWebsite());
		values.put(COL_FACEBOOK, item.getFacebook());
		values.put(COL_TWITTER, item.getTwitter());
		return values;
	}

	private ArrayList<MyContact> query(String selection, String[] args, String order) {
		ArrayList<MyContact> items = new ArrayList<MyContact>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// When no cursor is returned, the result is an empty list. When there is one, each row is
		// converted and the cursor is then closed.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * Builds a contact from the eight text columns of the current row, looked up by name. i_order
	 * is not copied back.
	 */
	private MyContact fromCursor(Cursor cursor) {
		MyContact item = new MyContact();
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setAddress(cursor.getString(cursor.getColumnIndex(COL_ADDRESS)));
		item.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
		item.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
		item.setWebsite(cursor.getString(cursor.getColumnIndex(COL_WEBSITE)));
		item.setFacebook(cursor.getString(cursor.getColumnIndex(COL_FACEBOOK)));
		item.setTwitter(cursor.getString(cursor.getColumnIndex(COL_TWITTER)));
		return item;
	}
}
