/*
 * Holds favourite pictures per application in the pictures_fav table. addPicture writes a
 * picture's fields plus an application code, and getPictures returns only the pictures stored with
 * that code. Mapping between rows and objects is in getValues and fromCursor, and every call goes
 * through the content resolver.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Picture;

import java.util.ArrayList;

/**
 * The favourite pictures of each application.
 */
public class PicturesFavTableAdapter {

	public static final String TABLE_NAME = "pictures_fav";

	public static final String COL_ARTICLE_ID = "article_id";
	public static final String COL_CAT_ID = "cat_id";
	public static final String COL_TITLE = "title";
	public static final String COL_URL = "url";
	public static final String COL_CITY = "city";
	public static final String COL_APP_CODE = "app_code";

	/**
	 * The article id is an integer column, written from getArticleID and read back with getLong;
	 * the application code exists only in the row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ARTICLE_ID + " integer, "
		+ COL_CAT_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_URL + " text, "
		+ COL_CITY + " text, "
		+ COL_APP_CODE + " text" + ")";

	private final Context mContext;

	public PicturesFavTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Adds the item to the favourites of the application.
	 */
	public void addPicture(Picture item, String appCode) {
		// Each call inserts a new row; with no key, the same picture may be favoured twice under
		// one code.
		ContentValues values = getValues(item);
		values.put(COL_APP_CODE, appCode);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public ArrayList<Picture> getPictures(String appCode) {
		// Pictures saved under other codes are excluded; a code with no favourites gives an empty
		// list, as does a null cursor.
		return query(COL_APP_CODE + "=?", new String[] { appCode }, null);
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
