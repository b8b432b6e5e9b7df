/*
 * Saves InstanceEquip entries in the instance table and loads them back through the content
 * resolver, each row holding the instance id and the value from getLequip. getInstance hands out
 * one cached adapter, add writes a batch, getAll reads all rows back and clear empties the table.
 */
package com.brirelor.controls.db.crm.atelier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.ovourage.treeview.InstanceEquip;

import java.util.ArrayList;
import java.util.List;

public class InstanceTableAdapter
{

	public static final String TABLE_NAME = "instance";
	
	// Fields
    public static String COL_ID = "id";
    public static String COL_LEQUIP = "is_serie";

	/**
	 * COL_LEQUIP is stored under the column name is_serie as text; add and getStructureFromCursor
	 * both go through the constant, so they stay consistent with this schema.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer, " + COL_LEQUIP + " text)";
	
	private Context mContext;
    private static InstanceTableAdapter mInstance = null; 
    private InstanceTableAdapter(Context context)
    {
    	mContext = context;
    }
    
	public static InstanceTableAdapter getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new InstanceTableAdapter(context.getApplicationContext());
			
		return mInstance;
	}
	
	/**
	 * Builds one ContentValues per item and inserts them all in one bulkInsert call, returning the
	 * count it reports.
	 */
	public int add(List<InstanceEquip> instances)
	{
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[instances.size()];
        for (int i=0;i<instances.size();i++)
        {
        	InstanceEquip item = instances.get(i);
        	ContentValues tmpValue = new ContentValues();
            tmpValue.put(COL_ID, item.getInstanceId());
            tmpValue.put(COL_LEQUIP, item.getLequip());
            values[i] = tmpValue;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
	}
	    
    public ArrayList<InstanceEquip> getAll()
    {
        ArrayList<InstanceEquip> loadAll = new ArrayList<InstanceEquip>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // No sort order is given, so rows arrive in whatever order the provider returns them.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);

        while (cursor.moveToNext())
            loadAll.add(getStructureFromCursor(cursor));
        
        cursor.close();
        return loadAll;
    }
    
    /**
     * Returns true only when at least one row was deleted.
     */
    public boolean clear()
    {
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }
    
    private InstanceEquip getStructureFromCursor(Cursor cursor)
    {
    	InstanceEquip instance = new InstanceEquip();
    	instance.setInstanceId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
    	instance.setLequip(cursor.getString(cursor.getColumnIndex(COL_LEQUIP)));
        return instance;
    }
	
}
