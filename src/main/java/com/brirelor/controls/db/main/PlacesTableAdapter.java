/*
 * Caches places in the places table, each row holding the place's fields, the group it belongs to
 * and a position in the list. addPlace writes a row with its position, clearPlace removes all
 * rows, getPlaces returns every place by position and getGroupPlaces returns the first place of
 * each group. getValues and fromCursor map the same fifteen fields in both directions.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Place;

import java.util.ArrayList;

/**
 * The places, each in its group.
 */
public class PlacesTableAdapter {

	public static final String TABLE_NAME = "places";

	public static final String COL_ARTICLE_ID = "article_id";
	public static final String COL_TITLE = "title";
	public static final String COL_INTRODUCE = "introduce";
	public static final String COL_IMAGE = "image";
	public static final String COL_ADDRESS = "address";
	public static final String COL_CITY_NAME = "city_name";
	public static final String COL_CITY_CP = "city_cp";
	public static final String COL_PHONE = "phone";
	public static final String COL_EMAIL = "email";
	public static final String COL_LATITUDE = "latitude";
	public static final String COL_LONGITUDE = "longitude";
	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_GROUP_TITLE = "group_title";
	public static final String COL_GROUP_LOGO = "group_logo";
	public static final String COL_CATEGORY_ID = "category_id";
	public static final String COL_ORDER = "i_order";

	/**
	 * The group columns are repeated on each place row, so one row per group is enough to show the
	 * group's id, title and logo.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ARTICLE_ID + " text, "
		+ COL_TITLE + " text, "
		+ COL_INTRODUCE + " text, "
		+ COL_IMAGE + " text, "
		+ COL_ADDRESS + " text, "
		+ COL_CITY_NAME + " text, "
		+ COL_CITY_CP + " text, "
		+ COL_PHONE + " text, "
		+ COL_EMAIL + " text, "
		+ COL_LATITUDE + " real, "
		+ COL_LONGITUDE + " real, "
		+ COL_GROUP_ID + " text, "
		+ COL_GROUP_TITLE + " text, "
		+ COL_GROUP_LOGO + " text, "
		+ COL_CATEGORY_ID + " text, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public PlacesTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Positions drive both getPlaces and getGroupPlaces, so they must be distinct for each place
	 * to be picked at most once.
	 */
	public void addPlace(Place item, int order) {
		ContentValues values = getValues(item);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clearPlace() {
		// Deletes the whole table; true when at least one row was deleted.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public ArrayList<Place> getPlaces() {
		return query(null, null, COL_ORDER + " ASC");
	}

	/**
	 * One place per group, the first of each group, giving the list of the groups.
	 */
	public ArrayList<Place> getGroupPlaces() {
		// The subquery takes the smallest position in each group_id, and the outer selection keeps
		// the rows holding one of those positions. Example: rows A at 0, A at 1, B at 2, A at 3
		// give minima 0 and 2, so the result is the first A, then the B. Rows with no group_id
		// form one group of their own. If two rows share a minimal position, both are returned. No
		// arguments are bound, since the selection has no placeholders.
		return query(COL_ORDER + " IN (SELECT MIN(" + COL_ORDER + ") FROM " + TABLE_NAME + " GROUP BY " + COL_GROUP_ID + ")", null, COL_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Place item) {
		ContentValues values = new ContentValues();
		values.put(COL_ARTICLE_ID, item.getArticleID());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_INTRODUCE, item.getIntroduce());
		values.put(COL_IMAGE, item.getImage());
		values.put(COL_ADDRESS, item.getAddress());
		values.put(COL_CITY_NAME, item.getCityName());
		values.put(COL_CITY_CP, item.getCityCP());
		values.put(COL_PHONE, item.getPhone());
		values.put(COL_EMAIL, item.getEmail());
		values.put(COL_LATITUDE, item.getLatitude());
		values.put(COL_LONGITUDE, item.getLongitude());
		values.put(COL_GROUP_ID, item.getGroupID());
		values.put(COL_GROUP_TITLE, item.getGroupTitle());
		values.put(COL_GROUP_LOGO, item.getGroupLogo());
		values.put(COL_CATEGORY_ID, item.getPlaceCatelogyID());
		return values;
	}

	private ArrayList<Place> query(String selection, String[] args, String order) {
		ArrayList<Place> items = new ArrayList<Place>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list, so callers need not check for null.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * The position is not read back into the Place.
	 */
	private Place fromCursor(Cursor cursor) {
		Place item = new Place();
		item.setArticleID(cursor.getString(cursor.getColumnIndex(COL_ARTICLE_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setIntroduce(cursor.getString(cursor.getColumnIndex(COL_INTRODUCE)));
		item.setImage(cursor.getString(cursor.getColumnIndex(COL_IMAGE)));
		item.setAddress(cursor.getString(cursor.getColumnIndex(COL_ADDRESS)));
		item.setCityName(cursor.getString(cursor.getColumnIndex(COL_CITY_NAME)));
		item.setCityCP(cursor.getString(cursor.getColumnIndex(COL_CITY_CP)));
		item.setPhone(cursor.getString(cursor.getColumnIndex(COL_PHONE)));
		item.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
		item.setLatitude(cursor.getDouble(cursor.getColumnIndex(COL_LATITUDE)));
		item.setLongitude(cursor.getDouble(cursor.getColumnIndex(COL_LONGITUDE)));
		item.setGroupID(cursor.getString(cursor.getColumnIndex(COL_GROUP_ID)));
		item.setGroupTitle(cursor.getString(cursor.getColumnIndex(COL_GROUP_TITLE)));
		item.setGroupLogo(cursor.getString(cursor.getColumnIndex(COL_GROUP_LOGO)));
		item.setPlaceCatelogyID(cursor.getString(cursor.getColumnIndex(COL_CATEGORY_ID)));
		return item;
	}
}
