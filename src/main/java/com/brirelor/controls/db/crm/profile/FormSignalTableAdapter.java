package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 ******************************************************************** 
 * This class contains methods to make operations on table 
 *              'crm_form_signal_list' in database
 *******************************************************************
 */
public class FormSignalTableAdapter {
	// Database fields
	public static final String TABLE_NAME = "crm_form_signal_list";
	/**
	 * Column names are public so callers can build selections against this table.
	 */
	public static String COL_ID = "form_id"; 
	public static String COL_FORM_TITLE = "form_title"; 
	public static String COL_TYPE = "type"; 
	public static String COL_IS_PERE = "is_pere"; 
	public static String COL_PERE_ID = "pere_id"; 

	// create statement
	public static final String CREATE_TABLE = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (" + COL_ID + " integer, "
			+ COL_FORM_TITLE + " text, " 				
			+ COL_TYPE + " text, " 				
			+ COL_IS_PERE + " integer default 0, "
			+ COL_PERE_ID + " integer default 0)";

	private Context mContext;
	private static FormSignalTableAdapter mInstance = null;

	private FormSignalTableAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * get instance of singleton class FormSignalTableAdapter
	 * 
	 * @param context
	 * @return one instance of class FormSignalTableAdapter
	 */
	public static FormSignalTableAdapter getInstance(Context context) {
		// The application context is stored so the singleton does not hold on to an Activity.
		if (mInstance == null)
			mInstance = new FormSignalTableAdapter(
					context.getApplicationContext());
		return mInstance;
	}

	/**
	 * count the number of rows in the table
	 * 
	 * @return count of rows
	 */
	public int  getCount() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The projection is the aggregate COUNT(*), so the cursor has one row with the total in
		// column 0.
		Cursor c = mContext.getContentResolver().query(uri, new String[] { "COUNT(*)" }, null, null, null);
		int count = 0;

		if (c.moveToFirst()) 		
			count = c.getInt(0);
		c.close();
		return count;

	}

	/**
	 * add liste of Form To Profile
	 * 
	 * @param list
	 * @return number of rows inserted
	 */
	public int add(List<Form> list) {
		int nbr = 0;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		
		ContentValues[] bulk = new ContentValues[list.size()];

		for (int i = 0; i < list.size(); i++) {
			Form s = list.get(i);
			ContentValues values = new ContentValues();

			values.put(COL_ID, s.getId());
			values.put(COL_FORM_TITLE, s.getTitle()); 
			values.put(COL_TYPE, s.getType()); 
			// The isUnique flag is stored in is_pere as 1 or 0 and read back in getFormFromCursor
			// as "== 1".
			values.put(COL_IS_PERE, s.isUnique() ? 1 : 0); 
			values.put(COL_PERE_ID, s.getPereID()); 
			bulk[i] = values;

		}
		// All rows go in one bulkInsert with no delete first, so adding the same form twice stores
		// it twice.
		nbr = mContext.getContentResolver().bulkInsert(uri, bulk);
		
		return nbr;
	}

	/**
	 * delete all the rows in the table
	 * 
	 * @return true if the rows deleted
	 */
	public boolean clear() {
		String where = null;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int nbre = mContext.getContentResolver().delete(uri, where, null);
		return nbre > 0;
	}
	
	/**
	 * get all forms of signals
	 * 
	 * @return forms of signals
	 */
	public  ArrayList<Form> getAll() {
		ArrayList<Form> liste = new ArrayList<Form>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		
		// Only top-level forms, whose pere_id is 0 (the column default), are returned, sorted by
		// title.
		String where = COL_PERE_ID+"=0";
		Cursor c = mContext.getContentResolver().query(uri, null, where, null,
				COL_FORM_TITLE);
		while (c.moveToNext()) {
			Form s = getFormFromCursor(c);
			liste.add(s);
		}
		c.close();
		
		return liste;
	}
	
	/**
	 * get one Form profil by ID
	 * 
	 * @param id
	 * @return one form signal
	 */
	public Form getById(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// Returns the first matching row, or null when no form has this id.
		String where = COL_ID + "=" + id;
		Cursor c = mContext.getContentResolver().query(uri, null, where, null,
				null);

		Form s = null;
		if (c.moveToFirst())
			s = getFormFromCursor(c);
		c.close();
		return s;
	}
	
	/**
	 * Maps one cursor row to a Form; the cursor must come from a query with all columns (null
	 * projection).
	 */
	private Form getFormFromCursor(Cursor c) {
		Form s = new Form();

		s.setId(c.getLong(c.getColumnIndex(COL_ID)));
		s.setTitle(c.getString(c.getColumnIndex(COL_FORM_TITLE)));
		s.setUnique(c.getInt(c.getColumnIndex(COL_IS_PERE)) == 1);
		s.setType(c.getString(c.getColumnIndex(COL_TYPE)));
		s.setPereID(c.getInt(c.getColumnIndex(COL_PERE_ID)));
		
		return s;
	}

	
}
