/*
 * Keeps the coupons attached to each article, each with a position, in a table reached through the
 * app's content provider. Inserts never overwrite, so replacing an article's coupons means calling
 * clearCoupons for that article before calling addCoupon for each coupon with its position.
 * getCoupons returns the article's coupons sorted by that position. getValues maps a Coupon to
 * columns on the way in, and fromCursor maps it back on the way out.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Coupon;

import java.util.ArrayList;

/**
 * The coupons of each article.
 */
public class CouponsTableAdapter {

	public static final String TABLE_NAME = "coupons";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_TEXT = "text";
	public static final String COL_PHOTO = "photo";
	public static final String COL_START_DATE = "start_date";
	public static final String COL_END_DATE = "end_date";
	public static final String COL_ARTICLE_ID = "article_id";
	/**
	 * The column is not called order, because an unquoted order is an SQL keyword and would fail
	 * in CREATE TABLE and ORDER BY.
	 */
	public static final String COL_ORDER = "i_order";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_TEXT + " text, "
		+ COL_PHOTO + " text, "
		+ COL_START_DATE + " integer, "
		+ COL_END_DATE + " integer, "
		+ COL_ARTICLE_ID + " integer, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public CouponsTableAdapter(Context context) {
		mContext = context;
	}

	public void addCoupon(Coupon item, long article, int order) {
		ContentValues values = getValues(item);
		values.put(COL_ARTICLE_ID, article);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clearCoupons(long article) {
		// Returns true when at least one row was removed, and false when the article had none. The
		// article id is bound as text, but the integer column makes SQLite compare it as a number,
		// so the argument "42" matches the stored 42.
		return mContext.getContentResolver().delete(getUri(), COL_ARTICLE_ID + "=?", new String[] { String.valueOf(article) }) > 0;
	}

	public ArrayList<Coupon> getCoupons(long article) {
		// Rows are sorted by the position given to addCoupon, so coupons added with positions 2, 0
		// and 1 come back as 0, 1, 2. Rows with equal positions have no defined order.
		return query(COL_ARTICLE_ID + "=?", new String[] { String.valueOf(article) }, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Coupon item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getID());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_TEXT, item.getText());
		values.put(COL_PHOTO, item.getPhoto());
		values.put(COL_START_DATE, item.getStartDate());
		values.put(COL_END_DATE, item.getEndDate());
		return values;
	}

	private ArrayList<Coupon> query(String selection, String[] args, String order) {
		ArrayList<Coupon> items = new ArrayList<Coupon>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list, not null.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * The article id and position stay in the table. Only the coupon's own fields are copied into
	 * the Coupon.
	 */
	private Coupon fromCursor(Cursor cursor) {
		Coupon item = new Coupon();
		item.setID(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setText(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
		item.setPhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		item.setStartDate(cursor.getLong(cursor.getColumnIndex(COL_START_DATE)));
		item.setEndDate(cursor.getLong(cursor.getColumnIndex(COL_END_DATE)));
		return item;
	}
}
