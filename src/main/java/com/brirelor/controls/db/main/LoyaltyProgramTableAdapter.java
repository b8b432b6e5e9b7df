/*
 * Stores loyalty programmes in a provider-backed table, tagged with a user id and a
 * caller-supplied order. add writes one programme with its user and position. getItems and getItem
 * read one user's rows sorted by that position. The two clear methods delete either one user's
 * rows or all rows, and getCount counts rows across every user. getValues and fromCursor carry
 * only label, condition, nb and expiry date between rows and LoyaltyProgram objects.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.LoyaltyProgram;

import java.util.ArrayList;

/**
 * The loyalty programme of each user.
 */
public class LoyaltyProgramTableAdapter {

	public static final String TABLE_NAME = "loyalty_programs";

	public static final String COL_USER_ID = "user_id";
	public static final String COL_LABEL = "label";
	public static final String COL_CONDITION = "condition";
	public static final String COL_NB = "nb";
	public static final String COL_DATE_EXPIRE = "date_expire";
	public static final String COL_ORDER = "i_order";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_USER_ID + " integer, "
		+ COL_LABEL + " text, "
		+ COL_CONDITION + " text, "
		+ COL_NB + " integer, "
		+ COL_DATE_EXPIRE + " integer, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public LoyaltyProgramTableAdapter(Context context) {
		mContext = context;
	}

	public void add(LoyaltyProgram item, long user, int order) {
		ContentValues values = getValues(item);
		// The user and the order are not copied by getValues, so they are added here. getItems
		// filters and sorts on them.
		values.put(COL_USER_ID, user);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clear(long user) {
		// Removes only this user's rows. Returns true when at least one was deleted.
		return mContext.getContentResolver().delete(getUri(), COL_USER_ID + "=?", new String[] { String.valueOf(user) }) > 0;
	}

	public ArrayList<LoyaltyProgram> getItems(long user) {
		return query(COL_USER_ID + "=?", new String[] { String.valueOf(user) }, COL_ORDER + " ASC");
	}

	/**
	 * Has no filter, so it removes the programmes of every user, unlike clear(long).
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public int getCount() {
		// Asks the provider for a single COUNT(*) column rather than the rows, so the total is
		// read from column 0 of the first row. A null cursor or an empty result leaves the count
		// at 0.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "COUNT(*)" }, null, null, null);
		int count = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	/**
	 * The first loyalty programme of the user, or null.
	 */
	public LoyaltyProgram getItem(long userId) {
		// Loads all of the user's rows and keeps the one with the lowest order. For example, rows
		// saved with orders 2 and 0 return the one saved with 0.
		ArrayList<LoyaltyProgram> items = getItems(userId);
		return items.isEmpty() ? null : items.get(0);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(LoyaltyProgram item) {
		ContentValues values = new ContentValues();
		values.put(COL_LABEL, item.getLabel());
		values.put(COL_CONDITION, item.getCondition());
		values.put(COL_NB, item.getNB());
		// The expiry date goes into an integer column and fromCursor reads it back with getLong.
		values.put(COL_DATE_EXPIRE, item.getDateExpire());
		return values;
	}

	private ArrayList<LoyaltyProgram> query(String selection, String[] args, String order) {
		ArrayList<LoyaltyProgram> items = new ArrayList<LoyaltyProgram>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private LoyaltyProgram fromCursor(Cursor cursor) {
		LoyaltyProgram item = new LoyaltyProgram();
		item.setLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
		item.setCondition(cursor.getString(cursor.getColumnIndex(COL_CONDITION)));
		item.setNB(cursor.getInt(cursor.getColumnIndex(COL_NB)));
		item.setDateExpire(cursor.getLong(cursor.getColumnIndex(COL_DATE_EXPIRE)));
		return item;
	}
}
