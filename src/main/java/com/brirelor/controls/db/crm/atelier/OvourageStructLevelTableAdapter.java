/*
 * Keeps the named levels of each ovourage structure in the ovourage_struct_level table, reached
 * through the content resolver. Rows are written in batches with add, removed all at once with
 * clear, and read either in full or filtered to one ovourage id. Both reads sort by level id
 * ascending and share getStructureFromCursor to turn a row into an OvourageStructureLevel.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.OvourageStructureLevel;

import java.util.ArrayList;
import java.util.List;

public class OvourageStructLevelTableAdapter
{
	
	public static final String TABLE_NAME = "ovourage_struct_level";
	
	// Fields
	public static String COL_OVOURAGE_ID = "ovourage_id";
	public static String COL_ID = "id";
	public static String COL_NAME = "level_name";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + 
			COL_OVOURAGE_ID + " integer, " + 
			COL_NAME + " text, " + 
			COL_ID + " integer)";
	
	private Context mContext;
    private static OvourageStructLevelTableAdapter mInstance = null; 
    private OvourageStructLevelTableAdapter(Context context)
    {
    	mContext = context;
    }
    
	public static OvourageStructLevelTableAdapter getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new OvourageStructLevelTableAdapter(context.getApplicationContext());
		return mInstance;
	}
    
	/**
	 * Each item becomes one ContentValues keyed by column name, and the batch goes to the provider
	 * in a single bulkInsert whose count is returned.
	 */
	public int add(List<OvourageStructureLevel> structure)
	{
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[structure.size()];
        for (int i=0;i<structure.size();i++)
        {
        	OvourageStructureLevel item = structure.get(i);
        	ContentValues tmpValue = new ContentValues();
            tmpValue.put(COL_NAME, item.getLevelName());
            tmpValue.put(COL_OVOURAGE_ID, item.getOvourageId());
            tmpValue.put(COL_ID, item.getLevelId());
            values[i] = tmpValue;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
	}
    
    /**
     * Deletes every row regardless of ovourage id; returns true only if something was removed.
     */
    public boolean clear()
    {
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }
    
    public ArrayList<OvourageStructureLevel> getAll()
    {
        ArrayList<OvourageStructureLevel> loadAll = new ArrayList<OvourageStructureLevel>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_ID + " ASC");
        
        while (cursor.moveToNext())
        	loadAll.add(getStructureFromCursor(cursor));
        
        cursor.close();
        return loadAll;
    }
    
    // The GROUP BY clause is appended to the selection to get one row per level id
    public ArrayList<OvourageStructureLevel> getByOvourageId(long o_id)
    {
    	ArrayList<OvourageStructureLevel> levelList = new ArrayList<OvourageStructureLevel>();
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	// For o_id 7 the selection string becomes "ovourage_id=? GROUP BY id" with the single
    	// argument "7"; the grouping works only as long as the provider places the selection text
    	// into its SQL unchanged.
    	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=? GROUP BY " + COL_ID, new String[] {String.valueOf(o_id)}, COL_ID + " ASC");
    	while (cursor.moveToNext())
    		levelList.add(getStructureFromCursor(cursor));
    	cursor.close();
    	return levelList;
    }
    
    /**
     * Both ids are read as longs, matching the long o_id parameter, and the name as a string; the
     * cursor must already sit on a row.
     */
    private OvourageStructureLevel getStructureFromCursor(Cursor cursor)
    {
    	OvourageStructureLevel level = new OvourageStructureLevel();
    	level.setOvourageId(cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID)));
    	level.setLevelId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
    	level.setLevelName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        return level;
    }
}
