/*
 * Stores links between theme ids and ovourage ids, each with a type string, in theme_ovourage_list
 * through the app's content provider. Lists of Fournisseur are bulk-inserted, and the table can be
 * counted or emptied as a whole.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.crm.Fournisseur;

import java.util.List;

public class ThemeOvourageTableAdapter {

	public static final String TABLE_NAME = "theme_ovourage_list";
	public static String COL_THEM_ID = "theme_id";
	public static String COL_OVOURAGE_ID = "ovourage_id";
	public static String COL_TYPE = "name";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_THEM_ID + " integer, "
			+ COL_OVOURAGE_ID + " integer, " + COL_TYPE + " text)";

	private static ThemeOvourageTableAdapter mInstance;
	private Context mContext;

	private ThemeOvourageTableAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Lazily creates the single instance on the first call and keeps that call's application
	 * context.
	 */
	public static ThemeOvourageTableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new ThemeOvourageTableAdapter(
					context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Counts all rows through a COUNT(*) projection, returning 0 if the cursor is empty.
	 */
	public int getCount() {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri,
				new String[] { "COUNT(*)" }, null, null, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Each Fournisseur becomes one row: its id goes to theme_id, its type to the name column and
	 * its ovourage id to ovourage_id; returns the count the provider reports inserted.
	 */
	public int add(List<Fournisseur> data) {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[data.size()];

		for (int i = 0; i < data.size(); i++) {
			Fournisseur fournisseur = data.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_THEM_ID, fournisseur.getId());
			value.put(COL_TYPE, fournisseur.getType());
			value.put(COL_OVOURAGE_ID, fournisseur.getOurageId());
			values[i] = value;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Removes every link; true only if at least one row was deleted.
	 */
	public boolean clear() {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

}
