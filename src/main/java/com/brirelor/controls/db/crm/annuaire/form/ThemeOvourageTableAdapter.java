/*
 * Holds links between theme ids and ovourage ids, each carrying a type. The links are written in
 * bulk from Fournisseur objects and counted or cleared here. ThemeTableAdapter.getByType(long,
 * String) reads them by embedding this table in a subquery, so the column constants are part of
 * that query.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.crm.Fournisseur;

import java.util.List;

public class ThemeOvourageTableAdapter {
	public static final String TABLE_NAME = "theme_ovourage_list";

	public static String COL_THEM_ID = "theme_id";
	public static String COL_OVOURAGE_ID = "ovourage_id";
	/**
	 * The type value is stored in a column named "name", and ThemeTableAdapter's subquery filters
	 * on this column.
	 */
	public static String COL_TYPE = "name";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_THEM_ID + " integer, "
			+ COL_OVOURAGE_ID + " integer, " + COL_TYPE + " text)";

	private Context mContext;

	private static ThemeOvourageTableAdapter mInstance = null;

	private ThemeOvourageTableAdapter(Context context) {
		mContext = context;

	}

	public static ThemeOvourageTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ThemeOvourageTableAdapter(
					context.getApplicationContext());
		}

		return mInstance;
	}

	/**
	 * Returns the number of stored links using a COUNT(*) projection, or 0 if no row comes back.
	 */
	public int getCount() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		Cursor curs = mContext.getContentResolver().query(uri,
				new String[] { "COUNT(*)" }, null, null, null);
		int count = 0;
		if (curs.moveToFirst()) {
			count = curs.getInt(0);
		}

		curs.close();
		return count;
	}

	/**
	 * Each Fournisseur supplies the theme id through getId, the type through getType, and the
	 * ovourage id through getOurageId.
	 */
	public int add(List<Fournisseur> liens) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[liens.size()];

		for (int i = 0; i < liens.size(); i++) {
			Fournisseur lien = liens.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_THEM_ID, lien.getId());
			value.put(COL_TYPE, lien.getType());
			value.put(COL_OVOURAGE_ID, lien.getOurageId());

			values[i] = value;
		}

		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Returns true only if at least one link was deleted.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

}
