/*
 * Persists membership cards through the content provider, grouped by an app id and sorted by a
 * position that the caller passes in. add flattens a card with getValues and adds the app id and
 * the order. getItems reads one app's cards by position via query and fromCursor, and clear
 * deletes one app's cards. The mapping covers title, qcode, remain, expiry and the active flag.
 * The app id and order are written but never read back into a card.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.MCard;

import java.util.ArrayList;

/**
 * The membership cards of the user.
 */
public class MCardTableAdapter {

	public static final String TABLE_NAME = "membership_cards";

	public static final String COL_APP_ID = "app_id";
	public static final String COL_TITLE = "title";
	public static final String COL_QCODE = "qcode";
	public static final String COL_REMAIN = "remain";
	public static final String COL_DATE_EXPIRE = "date_expire";
	public static final String COL_IS_ACTIVE = "is_active";
	public static final String COL_ORDER = "i_order";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_APP_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_QCODE + " text, "
		+ COL_REMAIN + " integer, "
		+ COL_DATE_EXPIRE + " integer, "
		+ COL_IS_ACTIVE + " integer, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public MCardTableAdapter(Context context) {
		mContext = context;
	}

	public void add(MCard item, long app, int order) {
		ContentValues values = getValues(item);
		values.put(COL_APP_ID, app);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clear(long app) {
		// Deletes only the rows of the given app. Returns true when at least one row went.
		return mContext.getContentResolver().delete(getUri(), COL_APP_ID + "=?", new String[] { String.valueOf(app) }) > 0;
	}

	public ArrayList<MCard> getItems(long app) {
		// The app id is passed as a string because selection arguments are strings. Cards come
		// back with the lowest i_order first.
		return query(COL_APP_ID + "=?", new String[] { String.valueOf(app) }, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(MCard item) {
		ContentValues values = new ContentValues();
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_QCODE, item.getQCode());
		values.put(COL_REMAIN, item.getRemain());
		values.put(COL_DATE_EXPIRE, item.getDateExpire());
		// The active flag is stored in an integer column. fromCursor treats it as true only when
		// the stored value is exactly 1.
		values.put(COL_IS_ACTIVE, item.isActive());
		return values;
	}

	private ArrayList<MCard> query(String selection, String[] args, String order) {
		ArrayList<MCard> items = new ArrayList<MCard>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list. Otherwise every row is mapped in cursor order before
		// the cursor is closed.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private MCard fromCursor(Cursor cursor) {
		MCard item = new MCard();
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setQCode(cursor.getString(cursor.getColumnIndex(COL_QCODE)));
		item.setRemain(cursor.getInt(cursor.getColumnIndex(COL_REMAIN)));
		item.setDateExpire(cursor.getLong(cursor.getColumnIndex(COL_DATE_EXPIRE)));
		item.setActive(cursor.getInt(cursor.getColumnIndex(COL_IS_ACTIVE)) == 1);
		return item;
	}
}
