/*
 * Manages GammeDocTypeControl records in the gamme_doc_control_type table through
 * ContentProviderDB, with one shared instance holding the application context. Each list goes in
 * through a single bulkInsert. Records come back either all together or filtered by store id,
 * sorted by title ascending in both cases, and clear empties the table.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.atelier.GammeDocTypeControl;

import java.util.ArrayList;
import java.util.List;

public class GammeDocControlTypeTableAdapter
{
	public static final String TABLE_NAME = "gamme_doc_control_type";
	
	public static String COL_ID  = "id";
	public static String COL_STORE_ID  = "store_id";
	public static String COL_TITLE  = "title";
	
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME
			+" ("+COL_ID+" integer, "+COL_STORE_ID+" integer, "+COL_TITLE+" text)";
	
	private static GammeDocControlTypeTableAdapter mInstance = null;
	private Context mContext;
	
	private GammeDocControlTypeTableAdapter(Context context) 
	{
		mContext = context;
	}
	public static GammeDocControlTypeTableAdapter getInstance(Context context)
	{
		if (mInstance == null) 
		{
			mInstance = new GammeDocControlTypeTableAdapter(context.getApplicationContext());
		}
		
		return mInstance;
	}
	/**
	 * Each element fills the ContentValues at the same index. The result is the number of rows the
	 * provider reports as inserted, 0 for an empty list.
	 */
	public int add(List<GammeDocTypeControl> list)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		ContentValues[] data = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++) 
		{
			GammeDocTypeControl structure = list.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_ID, structure.getId());
			values.put(COL_STORE_ID, structure.getStoreId());
			values.put(COL_TITLE, structure.getTitle());
			data[i] = values;
		}
		return mContext.getContentResolver().bulkInsert(uri, data);
	}
	public ArrayList<GammeDocTypeControl> getAll()
	{
		ArrayList<GammeDocTypeControl> list = new ArrayList<GammeDocTypeControl>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The sort is done by SQLite through sortOrder, so the list arrives ordered by title
		// without any sorting in Java.
		String order = COL_TITLE+" ASC";
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, order);
		while(cursor.moveToNext())
		{
			GammeDocTypeControl structure = getStructureFromCursor(cursor);
			list.add(structure);
		}
		cursor.close();
		return list;
	}
	public ArrayList<GammeDocTypeControl> getByStoreId(int storeId)
	{
		ArrayList<GammeDocTypeControl> list = new ArrayList<GammeDocTypeControl>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// storeId 4 builds the selection store_id=4. Types of other stores are left out, and the
		// result is ordered by title.
		String condition = COL_STORE_ID+"="+storeId;
		String order = COL_TITLE+" ASC";
		Cursor cursor = mContext.getContentResolver().query(uri, null, condition, null, order);
		while(cursor.moveToNext())
		{
			GammeDocTypeControl structure = getStructureFromCursor(cursor);
			list.add(structure);
		}
		cursor.close();
		return list;
	}
	/**
	 * Deleting with a null selection removes every type row. The method reports true only for a
	 * positive deleted count.
	 */
	public boolean clear() 
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);	
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	/**
	 * Reads id and store id as int and the title as a string, finding each column by name, from
	 * the row the cursor is positioned on.
	 */
	private GammeDocTypeControl getStructureFromCursor(Cursor cursor)
	{
		GammeDocTypeControl structure = new GammeDocTypeControl();
		structure.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
		structure.setStoreId(cursor.getInt(cursor.getColumnIndex(COL_STORE_ID)));
		structure.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		return structure;
	}
}
