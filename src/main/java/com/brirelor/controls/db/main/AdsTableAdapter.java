/*
 * Stores the ads of each sub-theme in the main database and rebuilds AdsItem objects from them.
 * add tags each row with the sub-theme id and a position, get returns one sub-theme's ads sorted
 * by that position, and clear removes them before a reload. Rows have no unique key, so the
 * provider's replace-on-conflict never merges them.
 */
package com.brirelor.controls.db.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.AdsItem;

import java.util.ArrayList;

/**
 * The classified ads of each sub-theme.
 */
public class AdsTableAdapter {

	public static final String TABLE_NAME = "ads_items";

	public static final String COL_ID = "id";
	public static final String COL_SUB_THEME_ID = "sub_theme_id";
	public static final String COL_TYPE = "type";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_PRICE = "price";
	public static final String COL_DATE_CREATED = "date_created";
	public static final String COL_IMAGE = "image";
	public static final String COL_FILE = "file";
	public static final String COL_VIDEO = "video";
	public static final String COL_SOUND = "sound";
	public static final String COL_NAME_CONTACT = "name_contact";
	public static final String COL_EMAIL_CONTACT = "email_contact";
	public static final String COL_TEL_CONTACT = "tel_contact";
	public static final String COL_ORDER = "i_order";

	/**
	 * price is kept as text and date_created as an integer, read back with getString and getLong.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_SUB_THEME_ID + " text, "
		+ COL_TYPE + " text, "
		+ COL_TITLE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_PRICE + " text, "
		+ COL_DATE_CREATED + " integer, "
		+ COL_IMAGE + " text, "
		+ COL_FILE + " text, "
		+ COL_VIDEO + " text, "
		+ COL_SOUND + " text, "
		+ COL_NAME_CONTACT + " text, "
		+ COL_EMAIL_CONTACT + " text, "
		+ COL_TEL_CONTACT + " text, "
		+ COL_ORDER + " integer" + ")";

	private final Context mContext;

	public AdsTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The sub-theme id and position are added after getValues, which doesn't write them.
	 */
	public void add(AdsItem item, String subThemeId, int order) {
		ContentValues values = getValues(item);
		values.put(COL_SUB_THEME_ID, subThemeId);
		values.put(COL_ORDER, order);
		mContext.getContentResolver().insert(getUri(), values);
	}

	/**
	 * Clearing before re-adding keeps one row per ad; add alone appends duplicates.
	 */
	public boolean clear(String subThemeId) {
		return mContext.getContentResolver().delete(getUri(), COL_SUB_THEME_ID + "=?", new String[] { subThemeId }) > 0;
	}

	public ArrayList<AdsItem> get(String subThemeId) {
		// Ads come back by ascending i_order, so positions 3, 1, 2 are returned as 1, 2, 3.
		return query(COL_SUB_THEME_ID + "=?", new String[] { subThemeId }, COL_ORDER + " ASC");
	}

	public ArrayList<AdsItem> getAll() {
		// No selection and no order: every ad of every sub-theme, in the order SQLite returns.
		return query(null, null, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	/**
	 * Only the ad's own fields go here; the caller supplies sub-theme and position.
	 */
	private ContentValues getValues(AdsItem item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_TYPE, item.getType());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_PRICE, item.getPrice());
		values.put(COL_DATE_CREATED, item.getDateCreated());
		values.put(COL_IMAGE, item.getImage());
		values.put(COL_FILE, item.getFile());
		values.put(COL_VIDEO, item.getVideo());
		values.put(COL_SOUND, item.getSound());
		values.put(COL_NAME_CONTACT, item.getNameContact());
		values.put(COL_EMAIL_CONTACT, item.getEmailContact());
		values.put(COL_TEL_CONTACT, item.getTelContact());
		return values;
	}

	private ArrayList<AdsItem> query(String selection, String[] args, String order) {
		ArrayList<AdsItem> items = new ArrayList<AdsItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor from the resolver yields an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * sub_theme_id and i_order are not copied back into the AdsItem.
	 */
	private AdsItem fromCursor(Cursor cursor) {
		AdsItem item = new AdsItem();
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setPrice(cursor.getString(cursor.getColumnIndex(COL_PRICE)));
		item.setDateCreated(cursor.getLong(cursor.getColumnIndex(COL_DATE_CREATED)));
		item.setImage(cursor.getString(cursor.getColumnIndex(COL_IMAGE)));
		item.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
		item.setVideo(cursor.getString(cursor.getColumnIndex(COL_VIDEO)));
		item.setSound(cursor.getString(cursor.getColumnIndex(COL_SOUND)));
		item.setNameContact(cursor.getString(cursor.getColumnIndex(COL_NAME_CONTACT)));
		item.setEmailContact(cursor.getString(cursor.getColumnIndex(COL_EMAIL_CONTACT)));
		item.setTelContact(cursor.getString(cursor.getColumnIndex(COL_TEL_CONTACT)));
		return item;
	}
}
