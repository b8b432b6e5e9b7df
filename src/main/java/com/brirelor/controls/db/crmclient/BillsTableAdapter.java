/*
 * Stores bills in the bill table through this package's ContentProviderDB, which picks the table
 * from the last path segment of the URI built here. Each Bill field maps to one column: add and
 * addOrUpdate write it and getBillFromCursor reads it back. The column lists in those three places
 * and in CREATE_TABLE must therefore stay in step. Rows are grouped by project id:
 * clear(projectId) removes one project's bills, and getByProjectById lists them newest first. The
 * one shared instance comes from getInstance.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crmclient.Bill;

import java.util.ArrayList;
import java.util.List;

public class BillsTableAdapter {

    private Context mContext;

    // 单例
    private static BillsTableAdapter mInstance;
    
    // 表名
    public static final String TABLE_NAME = "bill";
    
    // 列名
    public static String COL_ID = "id";
    public static String COL_PROJECT_ID = "project_id";
    public static String COL_DATE = "created_date";
    public static String COL_TITLE = "title";
    public static String COL_STATUS = "bill_status";
    public static String COL_URL = "url";
    public static String COL_DEVICE_SIGLE = "device_sigle";
    public static String COL_TOTAL_TTC = "total_ttc";
    public static String COL_REFERENCE = "reference";

    /**
     * created_date and bill_status fall back to 0 and 1 only when an insert leaves them out. add
     * and addOrUpdate always put both columns.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
        + TABLE_NAME + " ("
        + COL_ID + " text primary key, "
        + COL_PROJECT_ID + " text, "
        + COL_DATE + " integer default 0, "
        + COL_TITLE + " text, "
        + COL_STATUS + " integer default 1, "
        + COL_URL + " text, "
        + COL_DEVICE_SIGLE + " text, "
        + COL_TOTAL_TTC + " text, "
        + COL_REFERENCE + " text)";


    private BillsTableAdapter(Context context)
    {
        this.mContext = context;
    }
    
    /**
     * Creates the instance on the first call with the context returned by
     * IApplication.Companion.getMInstance(). Later calls reuse that instance.
     */
    public static BillsTableAdapter getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BillsTableAdapter(IApplication.Companion.getMInstance());
        }
        return mInstance;
    }

    /**
     * The numeric id is written straight into the selection, and the count of deleted rows is
     * discarded.
     */
    public void delete(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        mContext.getContentResolver().delete(uri, COL_ID + "=" + id, null);
    }

    /**
     * The provider inserts the whole array in one transaction with CONFLICT_REPLACE, so a bill
     * whose id is already stored replaces that row. The result is the count of inserted rows, or 0
     * if any insert threw and the batch rolled back.
     */
    public int add(List<Bill> items)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] valuesArray = new ContentValues[items.size()];
        Bill item = null;
        for(int idx=0 ; idx<items.size() ; idx++)
        {
            item = items.get(idx);
            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getId());
            values.put(COL_PROJECT_ID, item.getProjectId());
            values.put(COL_DATE, item.getDate());
            values.put(COL_TITLE, item.getTitle());
            values.put(COL_STATUS, item.getStatus());
            values.put(COL_URL, item.getUrl());
            values.put(COL_DEVICE_SIGLE, item.getDeviceSigle());
            values.put(COL_TOTAL_TTC, item.getTotalTtc());
            values.put(COL_REFERENCE, item.getReference());
            valuesArray[idx] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, valuesArray);
    }
    
    /**
     * Looks for a stored row with the same id first. With no match it inserts; otherwise it
     * updates that row with all nine columns. It returns the bill's own id, not a provider result.
     * Example: a bill with id "B7" already stored gives a cursor count of 1, so update runs with
     * selection id=? and argument "B7".
     */
    public String addOrUpdate(Bill item)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        ContentValues values = new ContentValues();
        values.put(COL_ID, item.getId());
        values.put(COL_PROJECT_ID, item.getProjectId());
        values.put(COL_DATE, item.getDate());
        values.put(COL_TITLE, item.getTitle());
        values.put(COL_STATUS, item.getStatus());
        values.put(COL_URL, item.getUrl());
        values.put(COL_DEVICE_SIGLE, item.getDeviceSigle());
        values.put(COL_TOTAL_TTC, item.getTotalTtc());
        values.put(COL_REFERENCE, item.getReference());
        
        // The id is a text value, so it is bound as an argument
        String[] idArgs = new String[]{String.valueOf(item.getId())};
        // The cursor is used only for its row count and is closed after the write.
        Cursor cur = mContext.getContentResolver().query(uri, null, COL_ID + "=?", idArgs, null);
        if(cur.getCount() == 0)
        {
            // The provider's insert throws SQLException when SQLite reports -1, so a failed insert
            // propagates out of this method.
            mContext.getContentResolver().insert(uri, values);
        } else {
            mContext.getContentResolver().update(uri, values, COL_ID + "=?", idArgs);
        }
        cur.close();
        
        return item.getId();
    }

    /**
     * Removes every bill and returns true only when at least one row was deleted.
     */
    public boolean clear()
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int count = mContext.getContentResolver().delete(uri, null, null);

        return count > 0;
    }
    
    /**
     * Deletes only the rows whose project_id equals the bound argument, and returns false when
     * that project had no bills.
     */
    public boolean clear(String projectId)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int count = mContext.getContentResolver().delete(uri, COL_PROJECT_ID + "=?", new String[]{projectId});

        return count > 0;
    }

    public ArrayList<Bill> getByProjectById(String projectId)
    {
        ArrayList<Bill> items = new ArrayList<Bill>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Ordering by created_date DESC puts the most recent bills first. For example, dates 200,
        // 50 and 120 come back as 200, 120, 50.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_PROJECT_ID + "=?", new String[]{projectId}, COL_DATE + " DESC");
        while(cursor.moveToNext())
        {
            Bill item = getBillFromCursor(cursor);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * Columns are found by name, so the cursor must come from a query with a null projection. The
     * date is read as a long and the status as an int, to match their integer columns.
     */
    private Bill getBillFromCursor(Cursor cursor)
    {
        Bill bill = new Bill();
        bill.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        bill.setProjectId(cursor.getString(cursor.getColumnIndex(COL_PROJECT_ID)));
        bill.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
        bill.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        bill.setUrl(cursor.getString(cursor.getColumnIndex(COL_URL)));
        bill.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        bill.setDeviceSigle(cursor.getString(cursor.getColumnIndex(COL_DEVICE_SIGLE)));
        bill.setTotalTtc(cursor.getString(cursor.getColumnIndex(COL_TOTAL_TTC)));
        bill.setReference(cursor.getString(cursor.getColumnIndex(COL_REFERENCE)));
        return bill;
    }
}
