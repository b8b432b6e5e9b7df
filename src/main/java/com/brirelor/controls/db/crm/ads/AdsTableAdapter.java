/*
 * Stores ads through the content resolver at the ads_list path of ContentProviderDB, with
 * getValues mapping each Ads object to one row and fromCursor mapping rows back. Every read goes
 * through query, which returns a list that is empty when nothing matches or no cursor comes back.
 * Writing a single ad with add gives a local draft its negative id, and getAdsToSubmit later
 * selects those rows. search, getByUserId and getFavouriteAds return active, per-creator and
 * favourite ads, newest first by date. The favourite state is a flag column that setFavorite
 * changes in place.
 */
package com.brirelor.controls.db.crm.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Ads;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads. An ad written while offline gets a negative local id until SubmitAdsTask replaces it
 * with the server copy, so getAdsToSubmit returns the rows with a negative id.
 */
public class AdsTableAdapter {

	public static final String TABLE_NAME = "ads_list";

	public static final String COL_ID = "id";
	public static final String COL_DATE = "date";
	public static final String COL_TITLE = "title";
	public static final String COL_CREATOR = "creator";
	public static final String COL_CREATOR_ID = "creator_id";
	public static final String COL_TEL = "tel";
	public static final String COL_CIVILITE = "civilite";
	public static final String COL_EMAIL = "email";
	public static final String COL_PHOTO = "photo";
	public static final String COL_CATEGORY1_ID = "category1_id";
	public static final String COL_CAT1_NAME = "cat1_name";
	public static final String COL_CATEGORY2_ID = "category2_id";
	public static final String COL_CAT2_NAME = "cat2_name";
	public static final String COL_STRUCT_ID = "struct_id";
	public static final String COL_STRUCT_NAME = "struct_name";
	public static final String COL_FILTER_ID = "filter_id";
	public static final String COL_FILTER_NAME = "filter_name";
	public static final String COL_QUANTITY = "quantity";
	public static final String COL_REFERENCE = "reference";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_BEGIN_DATE = "begin_date";
	public static final String COL_END_DATE = "end_date";
	public static final String COL_IS_ACTIVED = "is_actived";
	public static final String COL_IS_FAVORITE = "is_favorite";

	/**
	 * Declaring id as integer primary key makes it the SQLite row id, so an explicit negative id
	 * is stored exactly as given.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_DATE + " integer, "
		+ COL_TITLE + " text, "
		+ COL_CREATOR + " text, "
		+ COL_CREATOR_ID + " integer, "
		+ COL_TEL + " text, "
		+ COL_CIVILITE + " text, "
		+ COL_EMAIL + " text, "
		+ COL_PHOTO + " text, "
		+ COL_CATEGORY1_ID + " integer, "
		+ COL_CAT1_NAME + " text, "
		+ COL_CATEGORY2_ID + " integer, "
		+ COL_CAT2_NAME + " text, "
		+ COL_STRUCT_ID + " integer, "
		+ COL_STRUCT_NAME + " text, "
		+ COL_FILTER_ID + " integer, "
		+ COL_FILTER_NAME + " text, "
		+ COL_QUANTITY + " real, "
		+ COL_REFERENCE + " text, "
		+ COL_DESCRIPTION + " text, "
		+ COL_BEGIN_DATE + " integer, "
		+ COL_END_DATE + " integer, "
		+ COL_IS_ACTIVED + " integer, "
		+ COL_IS_FAVORITE + " integer" + ")";

	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static AdsTableAdapter mInstance;
	private final Context mContext;

	private AdsTableAdapter(Context context) {
		mContext = context;
	}

	public static AdsTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept rather than the caller's, since the instance
			// outlives any one screen.
			mInstance = new AdsTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Returns true only if at least one row was deleted.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Ads> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Stores one ad, replacing the row with the same id. An ad with id 0 is a new local draft: it
	 * gets the next free negative id below -1 (the provider takes a row id of -1 for a failed
	 * insert), which is returned.
	 */
	public long add(Ads item) {
		if (item.getId() == 0) {
			// This default is kept when the table is empty (MIN is NULL, which getLong reads as 0)
			// or when every stored id is zero or more.
			long id = -2;
			Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "MIN(" + COL_ID + ")" }, null, null, null);
			if (cursor != null) {
				// Example: with ids -2, -5 and 40 stored, MIN is -5 and the new draft gets -6;
				// with only 40 stored, the draft gets -2.
				if (cursor.moveToFirst() && cursor.getLong(0) < 0) {
					id = cursor.getLong(0) - 1;
				}
				cursor.close();
			}
			// The caller's object is changed as well, so it carries the new id after the call.
			item.setId(id);
		}
		// The insert result is not checked, so the id returned is the one set on the item whether
		// or not a row was written.
		mContext.getContentResolver().insert(getUri(), getValues(item));
		return item.getId();
	}

	public boolean remove(long id) {
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public ArrayList<Ads> getAdsToSubmit() {
		// No sort order is given, so drafts come back in whatever order the provider returns.
		return query(COL_ID + "<0", null, null);
	}

	public ArrayList<Ads> getFavouriteAds() {
		return query(COL_IS_FAVORITE + "=1", null, COL_DATE + " DESC");
	}

	public ArrayList<Ads> getByUserId(String userId, boolean published) {
		// creator_id is an integer column compared with a text argument, and SQLite applies the
		// column's numeric affinity to the argument, so "42" matches 42; published selects a
		// stored 1 or 0 in is_actived the same way.
		return query(COL_CREATOR_ID + "=? AND " + COL_IS_ACTIVED + "=?", new String[] { userId, published ? "1" : "0" }, COL_DATE + " DESC");
	}

	public void addToFavorite(long id) {
		setFavorite(id, true);
	}

	/**
	 * Each id is a separate update with no batching; a null element throws when it is unboxed for
	 * setFavorite.
	 */
	public void addToFavorite(List<Long> ids) {
		for (Long id : ids) {
			setFavorite(id, true);
		}
	}

	public void removeFromFavorite(long id) {
		setFavorite(id, false);
	}

	private void setFavorite(long id, boolean favorite) {
		ContentValues values = new ContentValues();
		values.put(COL_IS_FAVORITE, favorite);
		// The updated row count is ignored, so an id that is not in the table has no effect and
		// reports nothing.
		mContext.getContentResolver().update(getUri(), values, COL_ID + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Active ads whose title, reference or description contains the keyword; a null or empty
	 * criterion does not restrict the result.
	 */
	public ArrayList<Ads> search(String keyword, String category, String subCategory, String filter) {
		StringBuilder selection = new StringBuilder(COL_IS_ACTIVED + "=1");
		ArrayList<String> args = new ArrayList<String>();
		// Example: keyword "sofa" with category "Chair" builds "is_actived=1 AND (title LIKE ? OR
		// reference LIKE ? OR description LIKE ?) AND cat1_name=?" with args "%sofa%" three times
		// and then "Chair"; args must be added in the same order as their placeholders.
		if (keyword != null && keyword.length() > 0) {
			selection.append(" AND (" + COL_TITLE + " LIKE ? OR " + COL_REFERENCE + " LIKE ? OR " + COL_DESCRIPTION + " LIKE ?)");
			// The keyword is wrapped in % to make a contains match, and any % or _ typed in the
			// keyword also acts as a LIKE wildcard.
			for (int i = 0; i < 3; i++) args.add("%" + keyword + "%");
		}
		if (category != null && category.length() > 0) {
			selection.append(" AND " + COL_CAT1_NAME + "=?");
			args.add(category);
		}
		if (subCategory != null && subCategory.length() > 0) {
			selection.append(" AND " + COL_CAT2_NAME + "=?");
			args.add(subCategory);
		}
		if (filter != null && filter.length() > 0) {
			selection.append(" AND " + COL_FILTER_NAME + "=?");
			args.add(filter);
		}
		// With no criteria the args array is empty, and only active ads are returned.
		return query(selection.toString(), args.toArray(new String[0]), COL_DATE + " DESC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Ads item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_DATE, item.getDate());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_CREATOR, item.getCreator());
		values.put(COL_CREATOR_ID, item.getCreatorId());
		values.put(COL_TEL, item.getTel());
		values.put(COL_CIVILITE, item.getCivilite());
		values.put(COL_EMAIL, item.getEmail());
		values.put(COL_PHOTO, item.getPhoto());
		values.put(COL_CATEGORY1_ID, item.getCatergory1Id());
		values.put(COL_CAT1_NAME, item.getCat1Name());
		values.put(COL_CATEGORY2_ID, item.getCatergory2Id());
		values.put(COL_CAT2_NAME, item.getCat2Name());
		values.put(COL_STRUCT_ID, item.getStructId());
		values.put(COL_STRUCT_NAME, item.getStructName());
		values.put(COL_FILTER_ID, item.getFilterId());
		values.put(COL_FILTER_NAME, item.getFilterName());
		// The quantity column is written from getQuality and read back through setQuality as a
		// double, matching its real type.
		values.put(COL_QUANTITY, item.getQuality());
		values.put(COL_REFERENCE, item.getRefrence());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_BEGIN_DATE, item.getBeginDate());
		values.put(COL_END_DATE, item.getEndDate());
		// Booleans are stored as 1 or 0, and fromCursor reads them back by comparing with 1.
		values.put(COL_IS_ACTIVED, item.isActived());
		values.put(COL_IS_FAVORITE, item.isFavorite());
		return values;
	}

	private ArrayList<Ads> query(String selection, String[] args, String order) {
		ArrayList<Ads> items = new ArrayList<Ads>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list rather than null.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Ads fromCursor(Cursor cursor) {
		Ads item = new Ads();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setCreator(cursor.getString(cursor.getColumnIndex(COL_CREATOR)));
		item.setCreatorId(cursor.getLong(cursor.getColumnIndex(COL_CREATOR_ID)));
		item.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
		item.setCivilite(cursor.getString(cursor.getColumnIndex(COL_CIVILITE)));
		item.setEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
		item.setPhoto(cursor.getString(cursor.getColumnIndex(COL_PHOTO)));
		item.setCatergory1Id(cursor.getLong(cursor.getColumnIndex(COL_CATEGORY1_ID)));
		item.setCat1Name(cursor.getString(cursor.getColumnIndex(COL_CAT1_NAME)));
		item.setCatergory2Id(cursor.getLong(cursor.getColumnIndex(COL_CATEGORY2_ID)));
		item.setCat2Name(cursor.getString(cursor.getColumnIndex(COL_CAT2_NAME)));
		item.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ID)));
		item.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
		item.setFilterId(cursor.getLong(cursor.getColumnIndex(COL_FILTER_ID)));
		item.setFilterName(cursor.getString(cursor.getColumnIndex(COL_FILTER_NAME)));
		item.setQuality(cursor.getDouble(cursor.getColumnIndex(COL_QUANTITY)));
		item.setRefrence(cursor.getString(cursor.getColumnIndex(COL_REFERENCE)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setBeginDate(cursor.getLong(cursor.getColumnIndex(COL_BEGIN_DATE)));
		item.setEndDate(cursor.getLong(cursor.getColumnIndex(COL_END_DATE)));
		item.setActived(cursor.getInt(cursor.getColumnIndex(COL_IS_ACTIVED)) == 1);
		item.setFavorite(cursor.getInt(cursor.getColumnIndex(COL_IS_FAVORITE)) == 1);
		return item;
	}
}
