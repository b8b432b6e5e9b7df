/*
 * Keeps GammeDocControl records in the gamme_doc_control table, reached through ContentProviderDB
 * by appending the table name to its content URI. One lazily created instance holding the
 * application context serves every caller. add writes a list in a single bulkInsert and clear
 * removes all rows. Both read methods return rows sorted by title ascending, each mapped to an
 * object by the private cursor reader.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.atelier.GammeDocControl;

import java.util.ArrayList;
import java.util.List;

public class GammeDocControlTableAdapter 
{
	public static final String TABLE_NAME = "gamme_doc_control";
	
	public static String COL_ID  = "id";
	public static String COL_GAMME_ID  = "gamme_id";
	public static String COL_TYPE_ID  = "type_id";
	public static String COL_TYPE_TITLE  = "type_title";
	public static String COL_TITLE  = "title";
	
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME
			+" ("+COL_ID+" integer, "+COL_GAMME_ID+" integer, "+COL_TYPE_ID+" integer, "+COL_TYPE_TITLE+" text, "+COL_TITLE+" text)";
	
	private static GammeDocControlTableAdapter mInstance = null;
	private Context mContext;
	
	private GammeDocControlTableAdapter(Context context) 
	{
		mContext = context;
	}
	public static GammeDocControlTableAdapter getInstance(Context context)
	{
		if (mInstance == null) 
		{
			mInstance = new GammeDocControlTableAdapter(context.getApplicationContext());
		}
		
		return mInstance;
	}
	/**
	 * Each list element becomes the ContentValues at the same index. The return value is the
	 * provider's count of inserted rows, 0 for an empty list.
	 */
	public int add(List<GammeDocControl> list)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		ContentValues[] data = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++) 
		{
			GammeDocControl structure = list.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_ID, structure.getId());
			values.put(COL_GAMME_ID, structure.getGammeId());
			values.put(COL_TYPE_ID, structure.getTypeId());
			values.put(COL_TYPE_TITLE, structure.getTypeTitle());
			values.put(COL_TITLE, structure.getTitle());
			data[i] = values;
		}
		return mContext.getContentResolver().bulkInsert(uri, data);
	}
	public ArrayList<GammeDocControl> getAll()
	{
		ArrayList<GammeDocControl> list = new ArrayList<GammeDocControl>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// SQLite sorts through the sortOrder argument using its default binary comparison, so
		// titles come back ascending, with uppercase initials before lowercase ones.
		String order = COL_TITLE+" ASC";
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, order);
		while(cursor.moveToNext())
		{
			GammeDocControl structure = getStructureFromCursor(cursor);
			list.add(structure);
		}
		cursor.close();
		return list;
	}
	public ArrayList<GammeDocControl> getByGammeId(int gammeId)
	{
		ArrayList<GammeDocControl> list = new ArrayList<GammeDocControl>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// gammeId 3 builds the selection gamme_id=3. The matching controls come back sorted by
		// title, or as an empty list when none exist.
		String condition = COL_GAMME_ID+"="+gammeId;
		String order = COL_TITLE+" ASC";
		Cursor cursor = mContext.getContentResolver().query(uri, null, condition, null, order);
		while(cursor.moveToNext())
		{
			GammeDocControl structure = getStructureFromCursor(cursor);
			list.add(structure);
		}
		cursor.close();
		return list;
	}
	/**
	 * A null selection deletes every row, and true is returned only if the provider reports a
	 * positive count.
	 */
	public boolean clear() 
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);	
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	/**
	 * Maps the row the cursor currently sits on, finding each column by name, so the all-column
	 * queries above work whatever the column order is.
	 */
	private GammeDocControl getStructureFromCursor(Cursor cursor)
	{
		GammeDocControl structure = new GammeDocControl();
		structure.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
		structure.setGammeId(cursor.getInt(cursor.getColumnIndex(COL_GAMME_ID)));
		structure.setTypeId(cursor.getInt(cursor.getColumnIndex(COL_TYPE_ID)));
		structure.setTypeTitle(cursor.getString(cursor.getColumnIndex(COL_TYPE_TITLE)));
		structure.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		return structure;
	}
}
