/*
 * Stores themes as id and name pairs, carried in Fournisseur objects, in the theme_list_formation
 * table through the content resolver. It follows the same singleton pattern as the other adapters.
 * Callers can count rows, bulk-add a list, clear the table, or read all themes or one by id.
 * getFournisseurFromCursor turns each row back into an object.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.List;

public class ThemeTableAdapter {

	public static final String TABLE_NAME = "theme_list_formation";

	public static String COL_ID = "id";
	public static String COL_NAME = "name";

	/**
	 * id is the primary key, so each theme id is stored once. Adding an id already present
	 * conflicts with the key, so a full reload should clear first.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_ID+" integer primary key, "+COL_NAME+" text)";


	private static ThemeTableAdapter mInstance;
	private Context mContext;

	private ThemeTableAdapter(Context context) {
		mContext = context;
	}

	public static ThemeTableAdapter getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new ThemeTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public int getCount() {
		int count = 0;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// COUNT(*) returns one row whose first column is the number of stored themes, and the
		// count stays 0 if no row comes back.
		Cursor c = mContext.getContentResolver().query(uri, new String[] {"COUNT(*)"}, null, null, null);
		if(c.moveToFirst()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	public int add(List<Fournisseur> items) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		ContentValues[] values = new ContentValues[items.size()];
		for(int i=0;i<items.size();i++){
			Fournisseur item = items.get(i);
			ContentValues row = new ContentValues();
			row.put(COL_ID, item.getId());
			row.put(COL_NAME, item.getName());
			values[i]= row;
		}
		// Returns the row count bulkInsert reports for the id and name rows built above.
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	public ArrayList<Fournisseur> getAll() {
		ArrayList<Fournisseur> result = new ArrayList<Fournisseur>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// With no selection and no sort order, every theme comes back in whatever order the
		// provider yields.
		Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
		while(c.moveToNext()) {
			result.add(getFournisseurFromCursor(c));		
		}
		c.close();

		return result;
	}

	public Fournisseur getById(long id) {
		Fournisseur result = null;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Because id is the primary key, at most one row matches, and null is returned when the id
		// is absent.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_ID+"="+id, null, null);
		if(c.moveToFirst()) {
			result = getFournisseurFromCursor(c);	
		}
		c.close();
		return result;
	}


	private Fournisseur getFournisseurFromCursor(Cursor c) {
		Fournisseur item = new Fournisseur();
		item.setId(c.getLong(c.getColumnIndex(COL_ID)));
		item.setName(c.getString(c.getColumnIndex(COL_NAME)));
		return item;
	}
}
