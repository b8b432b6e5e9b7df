/*
 * Stores themes, each with an id, name and type, in a provider-backed table. It offers counting,
 * bulk adding and clearing. Themes can be read back in four ways: all of them, by type, by link to
 * an ovourage id, or by id. Every reader turns rows into Fournisseur objects through
 * getFournisseurFromCursor, so the mapping is defined in one place.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.List;

public class ThemeTableAdapter {
	public static final String TABLE_NAME = "theme_list_ovourage";

	public static String COL_NAME = "name";
	public static String COL_TYPE = "theme_type";
	public static String COL_ID = "id";

	/**
	 * id is the integer primary key, so each theme id can appear at most once in the table.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " integer primary key, "
			+ COL_TYPE + " text, " + COL_NAME + " text)";

	private Context mContext;

	private static ThemeTableAdapter mInstance = null;

	private ThemeTableAdapter(Context context) {
		mContext = context;

	}

	public static ThemeTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ThemeTableAdapter(context.getApplicationContext());
		}

		return mInstance;
	}

	/**
	 * Counts themes with a COUNT(*) projection, returning 0 if no row comes back.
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
	 * Writes each theme's id, name and type, and returns the count reported by bulkInsert.
	 */
	public int add(List<Fournisseur> themes) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[themes.size()];

		for (int i = 0; i < themes.size(); i++) {
			Fournisseur theme = themes.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_ID, theme.getId());
			value.put(COL_NAME, theme.getName());
			value.put(COL_TYPE, theme.getType());

			values[i] = value;
		}

		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * Returns all themes sorted by name.
	 */
	public ArrayList<Fournisseur> getAll() {
		ArrayList<Fournisseur> listitem = new ArrayList<Fournisseur>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(uri, null, null, null,
				COL_NAME);

		while (curs.moveToNext()) {
			Fournisseur supplier = getFournisseurFromCursor(curs);
			listitem.add(supplier);
		}

		curs.close();
		return listitem;
	}

	/**
	 * Returns the themes whose theme_type equals the given type, sorted by name.
	 */
	public ArrayList<Fournisseur> getByType(String type) {
		ArrayList<Fournisseur> listitem = new ArrayList<Fournisseur>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(uri, null,
				COL_TYPE + "=?", new String[] { type }, COL_NAME);

		while (curs.moveToNext()) {
			Fournisseur supplier = getFournisseurFromCursor(curs);
			listitem.add(supplier);
		}

		curs.close();
		return listitem;
	}
	/**
	 * Selects the themes whose ids are linked to ourageId with the given type in
	 * ThemeOvourageTableAdapter's table. The type is matched against that table's "name" column,
	 * not this table's theme_type. For example, ourageId 5 gives "id IN (SELECT theme_id FROM
	 * theme_ovourage_list WHERE ovourage_id=5 AND name=?)". No sort order is given.
	 */
	public ArrayList<Fournisseur> getByType(long ourageId, String type) {
		ArrayList<Fournisseur> listitem = new ArrayList<Fournisseur>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(uri, null,
                COL_ID + " IN (SELECT " + ThemeOvourageTableAdapter.COL_THEM_ID + " FROM "
                + ThemeOvourageTableAdapter.TABLE_NAME + " WHERE " + ThemeOvourageTableAdapter.COL_OVOURAGE_ID
                        + "=" + ourageId + " AND " + ThemeOvourageTableAdapter.COL_TYPE + "=?)",
                new String[]{type}, null);

		while (curs.moveToNext()) {
			Fournisseur supplier = getFournisseurFromCursor(curs);
			listitem.add(supplier);
		}

		curs.close();
		return listitem;
	}

    /**
     * Returns the theme with this id, or null when no row matches.
     */
    public Fournisseur getById(long id){
        Fournisseur fournisseur = null;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(uri, null,
                COL_ID + "=" + id, null, null);

		if(curs.moveToFirst()){
			fournisseur = getFournisseurFromCursor(curs);
		}
		
		curs.close();
        return fournisseur;
    }

	/**
	 * Maps the current cursor row to a Fournisseur by column name, so the cursor must include id,
	 * name and theme_type.
	 */
	private Fournisseur getFournisseurFromCursor(Cursor curs) {
		Fournisseur supplier = new Fournisseur();

		supplier.setId(curs.getLong(curs.getColumnIndex(COL_ID)));
		supplier.setName(curs.getString(curs.getColumnIndex(COL_NAME)));
		supplier.setType(curs.getString(curs.getColumnIndex(COL_TYPE)));

		return supplier;
	}

}
