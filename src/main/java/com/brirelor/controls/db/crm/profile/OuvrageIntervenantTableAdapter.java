/*
 * Caches OvourageIntervenant records in one table behind the content provider and reads them back
 * in one of two views chosen by an int type. Type 1 collapses rows to one per ouvrage id and fills
 * the ouvrage and category fields; any other value gives one row per id with the person's name.
 * Each record read is compared with the CRM user id held by SharedPreferenceHelper to mark the
 * connected user. One shared instance is built on the application context.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.OvourageIntervenant;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class OuvrageIntervenantTableAdapter {

	public static final String TABLE_NAME = "ouvrage_intervenant";

	public static String COL_ID = "id";
	public static String COL_OUV_ID = "ouv_id";
	public static String COL_OUV_CATEGORY_ID = "ouv_cat_id";
	public static String COL_TYPE_NAME = "type_name";
	public static String COL_OUV_NAME = "ouv_name";
	public static String COL_OUV_CATEGORY_NAME = "ouv_cat_name";
	public static String COL_NAME = "name";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID
			+ " integer, " + COL_OUV_ID + " integer, " + COL_TYPE_NAME + " integer, " + COL_OUV_CATEGORY_ID
			+ " integer, " + COL_OUV_NAME + " text, " + COL_OUV_CATEGORY_NAME + " text, " + COL_NAME + " text)";

	private Context mContext;
	private static OuvrageIntervenantTableAdapter mInstance;

	private OuvrageIntervenantTableAdapter(Context context) {
		this.mContext = context;
	}

	public static OuvrageIntervenantTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new OuvrageIntervenantTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public int getCount() {
		int count = 0;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, new String[] { "COUNT(*)" }, null, null, null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Writes one row per item and returns the count bulkInsert reports; an empty list sends an
	 * empty array.
	 */
	public int add(List<OvourageIntervenant> forms) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values[] = new ContentValues[forms.size()];
		for (int i = 0; i < forms.size(); i++) {
			OvourageIntervenant item = forms.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_ID, item.getId());
			value.put(COL_NAME, item.getName());
			value.put(COL_OUV_ID, item.getOuvrageId());
			value.put(COL_OUV_NAME, item.getOuvrageName());
			value.put(COL_OUV_CATEGORY_NAME, item.getCategoryName());
			value.put(COL_OUV_CATEGORY_ID, item.getCategoryId());
			values[i] = value;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	public ArrayList<OvourageIntervenant> getAll(int type) {
		ArrayList<OvourageIntervenant> forms = new ArrayList<OvourageIntervenant>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// GROUP BY is appended to the selection: one row per ouvrage (type 1) or per intervenant
		final String groupBy = COL_ID + " GROUP BY " + (type == 1 ? COL_OUV_ID : COL_ID);
		// Sorts by the field the chosen view shows: the ouvrage name for type 1, the person's name
		// otherwise.
		final String orderBy = type == 1 ? COL_OUV_NAME : COL_NAME;
		Cursor cursor = mContext.getContentResolver().query(uri, null, groupBy, null, orderBy);
		while (cursor.moveToNext()) {
			forms.add(getFromCursor(cursor, type));
		}
		cursor.close();
		return forms;
	}

	/**
	 * Only the fields of the chosen view are read from the row; the type is copied onto every
	 * record so callers know which view it came from.
	 */
	private OvourageIntervenant getFromCursor(Cursor cursor, int type) {
		OvourageIntervenant form = new OvourageIntervenant();
		if (type == 1) {
			form.setOuvrageId(cursor.getInt(cursor.getColumnIndex(COL_OUV_ID)));
			form.setOuvrageName(cursor.getString(cursor.getColumnIndex(COL_OUV_NAME)));
			form.setCategoryId(cursor.getInt(cursor.getColumnIndex(COL_OUV_CATEGORY_ID)));
			form.setCategoryName(cursor.getString(cursor.getColumnIndex(COL_OUV_CATEGORY_NAME)));
		} else {
			form.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
			form.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		}
		form.setType(type);
		// Requires the stored CRM user id to be a numeric string, since Long.parseLong throws
		// otherwise; it is read again for every row.
		if (form.getId() == Long.parseLong(SharedPreferenceHelper.getInstance(mContext).getCRMUserId())) {
			form.setConnectedUser(true);
		}
		return form;
	}

}
