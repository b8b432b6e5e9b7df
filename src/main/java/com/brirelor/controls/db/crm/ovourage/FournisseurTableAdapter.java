/*
 * Keeps a flat list of suppliers, each with an id, a name and the ovourage id it belongs to.
 * Suppliers are written in bulk from Fournisseur objects and read back by id or by ovourage
 * through getFournisseurFromCursor. Each method builds the table URI itself from the provider's
 * base URI.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.List;

public class FournisseurTableAdapter 
{
	public static final String TABLE_NAME = "fornisseur_list";
	
	public static String COL_ID  = "id";
	public static String COL_NAME  = "name";
	public static String COL_OVORAGE_ID  = "ovourage_id";
	
	/**
	 * No primary key is declared, so adding the same list twice stores each supplier twice.
	 * ovourage_id falls back to 0 when an insert leaves it out.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " ("+COL_ID+" integer, "+COL_NAME+" text, "+COL_OVORAGE_ID+" integer default 0" + ")";
	
	private static FournisseurTableAdapter mInstance = null;
	private Context mContext;
	
	private FournisseurTableAdapter(Context context) 
	{
		mContext = context;
	}
	public static FournisseurTableAdapter getInstance(Context context)
	{
		if (mInstance == null) 
		{
			// Keeps the application context, so the shared instance does not hold a caller's
			// Activity.
			mInstance = new FournisseurTableAdapter(context.getApplicationContext());
		}
		
		return mInstance;
	}
	public int add(List<Fournisseur> list)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Builds one ContentValues per supplier and sends them in a single bulkInsert, whose row
		// count is returned.
		ContentValues[] fournitures = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++) 
		{
			Fournisseur fourniture = list.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_ID, fourniture.getId());
			values.put(COL_NAME, fourniture.getName());
			// The value from getOurageId goes into the ovourage_id column.
			values.put(COL_OVORAGE_ID, fourniture.getOurageId());
			fournitures[i] = values;
		}
		int rowsAffected = mContext.getContentResolver().bulkInsert(uri, fournitures);
		return rowsAffected;
	}
	public boolean clear() 
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);	
		// Returns true only if at least one row existed.
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	public Fournisseur getById(long id)
	{
		Fournisseur fourniture = null;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);	
		String condition = COL_ID+"=?";
		Cursor cursor = mContext.getContentResolver().query(uri, null, condition, new String[]{String.valueOf(id)},null);
		// When ids are duplicated, only the first row the provider returns is used; no match gives
		// null.
		if(cursor.moveToFirst())
		{
			fourniture = getFournisseurFromCursor(cursor);
		}
		cursor.close();
		return fourniture;
	}
	public ArrayList<Fournisseur> getByOvourageId(long ourageId) 
	{
		ArrayList<Fournisseur> fournitures = new ArrayList<Fournisseur>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);	
		String condition = COL_OVORAGE_ID+"=?";
		// Returns the suppliers of one ovourage in provider order, or an empty list when none
		// match.
		Cursor cursor = mContext.getContentResolver().query(uri, null, condition, new String[]{String.valueOf(ourageId)},null);
		while(cursor.moveToNext())
		{
			Fournisseur fourniture = getFournisseurFromCursor(cursor);
			fournitures.add(fourniture);
		}
		cursor.close();
		return fournitures;
	}
	private Fournisseur getFournisseurFromCursor(Cursor cursor) 
	{
		Fournisseur fourniture = new Fournisseur();
		// Columns are found by name, which relies on the null projection used by both queries.
		fourniture.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		fourniture.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		fourniture.setOurageId(cursor.getLong(cursor.getColumnIndex(COL_OVORAGE_ID)));
		return fourniture;
	}
}
