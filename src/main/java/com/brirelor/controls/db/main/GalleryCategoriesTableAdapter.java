package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.GalleryCategory;

import java.util.ArrayList;

/**
 * The categories of the picture gallery.
 */
public class GalleryCategoriesTableAdapter {

	public static final String TABLE_NAME = "gallery_categories";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_LOGO = "logo";

	/**
	 * There is no key, so adding a category twice stores it twice. Call clear() before refilling.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_LOGO + " text" + ")";

	private final Context mContext;

	public GalleryCategoriesTableAdapter(Context context) {
		mContext = context;
	}

	public void add(GalleryCategory item) {
		mContext.getContentResolver().insert(getUri(), getValues(item));
	}

	/**
	 * Returns false when the table was already empty.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<GalleryCategory> getAll() {
		// A null order leaves the categories in no guaranteed order.
		return query(null, null, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(GalleryCategory item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_LOGO, item.getLogo());
		return values;
	}

	private ArrayList<GalleryCategory> query(String selection, String[] args, String order) {
		ArrayList<GalleryCategory> items = new ArrayList<GalleryCategory>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private GalleryCategory fromCursor(Cursor cursor) {
		GalleryCategory item = new GalleryCategory();
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		return item;
	}
}
