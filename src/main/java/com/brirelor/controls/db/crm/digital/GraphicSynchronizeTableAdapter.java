/*
 * Records, per group id, the time its chart data was last synchronized, in the graphic_synchronize
 * table reached through the ContentResolver. addOrUpdate writes the date for a group, and
 * getSynchronizeDate reads it back, returning 0 for a group with no row. remove and clear drop one
 * entry or all of them. A single lazily created instance holds the application context.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class GraphicSynchronizeTableAdapter
{
    public static final String TABLE_NAME = "graphic_synchronize";

    /********************************************************************************************************************************
     * Column of Table
     *******************************************************************************************************************************/
    public static String COL_GROUP_ID = "group_id";
    /**
     * group_id is the primary key, so the table keeps one date per group.
     */
    public static String COL_DATE = "synchronize_date";
    
    /**
     * This is the SQL statement to create that table in database
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_GROUP_ID + " integer primary key, " + COL_DATE
            + " integer)";
    
    private static GraphicSynchronizeTableAdapter mInstance;
    private Context mContext;
    
    public static GraphicSynchronizeTableAdapter getInstance(Context context)
    {
        if (mInstance == null)
            mInstance = new GraphicSynchronizeTableAdapter(context.getApplicationContext());
        
        return mInstance;
    }
    
    private GraphicSynchronizeTableAdapter(Context context)
    {
        this.mContext = context;
    }
    
    public int getCount()
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[] { "COUNT(*)" }, null, null, null);
        
        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        
        cursor.close();
        return count;
    }
    
    /**
     * Queries for the group first, then updates the row if found and inserts it otherwise. For
     * example, a second call for group 5 replaces that group's date instead of adding a row.
     */
    public void addOrUpdate(long groupId, long date)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        ContentValues values = new ContentValues();
        values.put(COL_DATE, date);
        
        // on verifie s'il existe
        boolean exist = false;
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_GROUP_ID + "=" + groupId, null, null);
        if (cursor.moveToFirst())
        {
            exist = true;
        }
        
        // on update si existe sinon on insert
        if (exist == true)
            mContext.getContentResolver().update(uri, values, COL_GROUP_ID + "=" + groupId, null);
        else
        {
            // The group id is added to the values only for an insert; an update leaves the key
            // untouched.
            values.put(COL_GROUP_ID, groupId);
            mContext.getContentResolver().insert(uri, values);
        }
        
        // The lookup cursor is closed only after the write, since it stays open through the update
        // or insert.
        cursor.close();
        
    }
    
    public boolean clear()
    {
        boolean isDelete = false;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int total = mContext.getContentResolver().delete(uri, null, null);
        isDelete = (total > 0) ? true : false;
        return isDelete;
    }
    
    public boolean remove(long groupId)
    {
        boolean isDelete = false;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Returns true when the group's row existed and was deleted.
        int total = mContext.getContentResolver().delete(uri, COL_GROUP_ID + "=" + groupId, null);
        isDelete = (total > 0) ? true : false;
        return isDelete;
    }
    
    /**
     * gets the date of the synchronized data
     * 
     * @param groupId
     *            the id of the group
     * @return
     */
    public long getSynchronizeDate(long groupId)
    {
        // Stays 0 when the group has no row, so a missing group and a stored date of 0 give the
        // same result.
        long date = 0;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[] { COL_DATE }, COL_GROUP_ID + "=" + groupId, null, null);
        if (cursor.moveToFirst())
        {
            date = cursor.getLong(cursor.getColumnIndex(COL_DATE));
        }
        cursor.close();
        return date;
    }
}
