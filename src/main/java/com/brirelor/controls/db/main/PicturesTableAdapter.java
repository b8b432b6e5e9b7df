/*
 * Caches the gallery pictures in the pictures table, where each row carries the category id it
 * belongs to. Pictures are added one by one, and both clearing and reading can cover the whole
 * table or a single category. query maps each cursor row back into a Picture through fromCursor.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Picture;

import java.util.ArrayList;

/**
 * The pictures of the gallery, each in its category.
 */
public class PicturesTableAdapter {

	public static final String TABLE_NAME = "pictures";

	public static final String COL_ARTICLE_ID = "article_id";
	public static final String COL_CAT_ID = "cat_id";
	public static final String COL_TITLE = "title";
	public static final String COL_URL = "url";
	public static final String COL_CITY = "city";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ARTICLE_ID + " integer, "
		+ COL_CAT_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_URL + " text, "
		+ COL_CITY + " text" + ")";

	private final Context mContext;

	public PicturesTableAdapter(Context context) {
		mContext = context;
	}

	public void addPicture(Picture item) {
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	public boolean clearPictures() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Removes only the rows whose cat_id equals the argument, leaving other categories in place;
	 * the result is true only if at least one row was deleted.
	 */
	public boolean clearPictures(String catId) {
		return mContext.getContentResolver().delete(getUri(), COL_CAT_ID + "=?", new String[] { catId }) > 0;
	}

	public ArrayList<Picture> getPictures() {
		// Returns every category's pictures together, in no order fixed by SQL.
		return query(null, null, null);
	}

	public ArrayList<Picture> getPictures(String catId) {
		// The category id is compared as text, matching how getValues stores it in a text column.
		return query(COL_CAT_ID + "=?", new String[] { catId }, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Picture item) {
		ContentValues values = new ContentValues();
		values.put(COL_ARTICLE_ID, item.getArticleID());
		values.put(COL_CAT_ID, item.getCatId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_URL, item.getUrl());
		values.put(COL_CITY, item.getCity());
		return values;
	}

	private ArrayList<Picture> query(String selection, String[] args, String order) {
		ArrayList<Picture> items = new ArrayList<Picture>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// Without a cursor the list stays empty; otherwise each row is mapped and the cursor
		// closed.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Picture fromCursor(Cursor cursor) {
		Picture item = new Picture();
		item.setArticleID(cursor.getLong(cursor.getColumnIndex(COL_ARTICLE_ID)));
		item.setCatId(cursor.getString(cursor.getColumnIndex(COL_CAT_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setUrl(cursor.getString(cursor.getColumnIndex(COL_URL)));
		item.setCity(cursor.getString(cursor.getColumnIndex(COL_CITY)));
		return item;
	}
}
