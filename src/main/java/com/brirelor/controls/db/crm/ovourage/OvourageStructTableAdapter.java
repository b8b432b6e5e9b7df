/*
 * Stores the structure tree of each ovourage. Every node has an item id, a name, a picture, a
 * level, a parent id and two ordering values, ordre and lordre. Nodes are written in bulk and read
 * through getStructureFromCursor: singly by item id, all nodes of one ovourage, the children of
 * one parent, or all nodes at one level. None of the queries gives a sort order, so rows come back
 * in provider order and no sorting on ordre or lordre happens here.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.OvourageStructure;

import java.util.ArrayList;
import java.util.List;

public class OvourageStructTableAdapter
{

	public static final String TABLE_NAME = "ovourage_struct";
	
	// Fields
    public static String  COL_STRUCT_ITEM_ID = "item_id";
    public static String  COL_OVOURAGE_ID = "ovourage_id";
    public static String  COL_NAME = "name";
    public static String  COL_PICTURE = "picture";
    public static String  COL_LEVEL = "struct_level";
    public static String  COL_PARENT_ID = "parent_id";
    public static String  COL_ORDER = "ordre";
    public static String  COL_LORDRE = "lordre";

	/**
	 * No key is declared, so the same item id can be stored more than once. lordre is text, while
	 * ordre is an integer.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_NAME + " text, " + 
			COL_STRUCT_ITEM_ID + " integer," + 
			COL_OVOURAGE_ID + " integer, " + 
			COL_LEVEL + " integer, " + 
			COL_ORDER + " integer, " + 
			COL_PICTURE + " text, " + 
			COL_LORDRE + " text, " + 
			COL_PARENT_ID + " integer)";
	
	private Context mContext;
    /**
     * Built lazily by getInstance and then shared.
     */
    private static OvourageStructTableAdapter mInstance = null; 
    private OvourageStructTableAdapter(Context context)
    {
    	mContext = context;
    }
    
	public static OvourageStructTableAdapter getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new OvourageStructTableAdapter(context.getApplicationContext());
		return mInstance;
	}
    
	public int add(List<OvourageStructure> structure)
	{
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Builds one ContentValues per node and inserts them all in a single bulkInsert, whose row
        // count is returned.
        ContentValues[] values = new ContentValues[structure.size()];
        for (int i=0;i<structure.size();i++)
        {
        	OvourageStructure item = structure.get(i);
        	ContentValues tmpValue = new ContentValues();
            tmpValue.put(COL_NAME, item.getName());
            tmpValue.put(COL_STRUCT_ITEM_ID, item.getId());
            tmpValue.put(COL_OVOURAGE_ID, item.getOvourageId());
            tmpValue.put(COL_LEVEL, item.getLevel());
            tmpValue.put(COL_PICTURE, item.getPicture());
            tmpValue.put(COL_PARENT_ID, item.getParentId());
            tmpValue.put(COL_ORDER, item.getOrder());
            // lordre is stored as given, as text.
            tmpValue.put(COL_LORDRE, item.getLordre());
            values[i] = tmpValue;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
	}
    
    public boolean clear()
    {
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Returns true only when rows were deleted.
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }
    
    public OvourageStructure getById(long itemId)
    {
    	OvourageStructure ovstruct = null;
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_STRUCT_ITEM_ID + "=?", new String[] {String.valueOf(itemId)}, null);

    	// Takes the first matching row and ignores any others with the same item id; no match
    	// gives null.
    	if (cursor.moveToFirst())
            ovstruct = getStructureFromCursor(cursor);
    	
    	cursor.close();
		return ovstruct;
    }
    
    
    public ArrayList<OvourageStructure> getByOvourageId(long o_id)
    {
    	ArrayList<OvourageStructure> srt = new ArrayList<OvourageStructure>();
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	// Returns every node of the ovourage, at all levels.
    	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=?", new String[] {String.valueOf(o_id)}, null);
    	while (cursor.moveToNext())
    		srt.add(getStructureFromCursor(cursor));
    	cursor.close();
    	return srt;
    }

    public ArrayList<OvourageStructure> getByOvourageId(long o_id, long pid)
    {
    	ArrayList<OvourageStructure> srt = new ArrayList<OvourageStructure>();
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	// Returns the direct children of one node: with nodes 5 (parent 0), 8 (parent 5) and 9
    	// (parent 8), pid 5 gives only node 8.
    	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=? AND " + COL_PARENT_ID + "=?", new String[] {String.valueOf(o_id), String.valueOf(pid)}, null);
    	while (cursor.moveToNext())
    		srt.add(getStructureFromCursor(cursor));
    	cursor.close();
    	return srt;
    }
    
    public ArrayList<OvourageStructure> getByOvourageIdWithLevel(long o_id)
    {
    	ArrayList<OvourageStructure> srt = new ArrayList<OvourageStructure>();
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	// Level 1 is written into the SQL, so this gives the same result as the two-argument
    	// version called with level 1.
    	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=? AND " + COL_LEVEL + "=1", new String[] {String.valueOf(o_id)}, null);
    	while (cursor.moveToNext())
    		srt.add(getStructureFromCursor(cursor));
    	cursor.close();
    	return srt;
    }

    public ArrayList<OvourageStructure> getByOvourageIdWithLevel(long o_id, long level)
    {
    	ArrayList<OvourageStructure> srt = new ArrayList<OvourageStructure>();
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	// Both values are bound as strings, and SQLite's integer column affinity converts them for
    	// the comparison.
    	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=? AND " + COL_LEVEL + "=?", new String[] {String.valueOf(o_id), String.valueOf(level)}, null);
    	while (cursor.moveToNext())
    		srt.add(getStructureFromCursor(cursor));
    	cursor.close();
    	return srt;
    }

    
    private OvourageStructure getStructureFromCursor(Cursor cursor)
    {
        OvourageStructure ovstruct = new OvourageStructure();
        // Columns are found by name, which works because every query here passes a null
        // projection.
        ovstruct.setOvourageId(cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID)));
        ovstruct.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        ovstruct.setId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
        ovstruct.setLevel(cursor.getLong(cursor.getColumnIndex(COL_LEVEL)));
        ovstruct.setPicture(cursor.getString(cursor.getColumnIndex(COL_PICTURE)));
        ovstruct.setParentId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_ID)));
        ovstruct.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
        ovstruct.setLordre(cursor.getString(cursor.getColumnIndex(COL_LORDRE)));
        return ovstruct;
    }
}
