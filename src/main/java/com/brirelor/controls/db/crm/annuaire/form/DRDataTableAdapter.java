package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.crm.DRData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A Provider for dynamic records data table.
 *
 */
public class DRDataTableAdapter {
    public static final String TABLE_NAME = "dr_data";
    //table columns
    public static String COL_ORDER_ID = "order_id";
    public static String COL_REF_ID = "ref_id";
    public static String COL_DATA_KEY = "data_key";
    public static String COL_DATA_VALUE = "data_value";
    
    /**
     * No key is declared; the rows of one record are tied together only by the (ref_id, order_id)
     * pair.
     */
    public static final String CREATE_TABLE =
    		"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
    				+ COL_ORDER_ID + " integer, "
    				+ COL_REF_ID + " integer, "
    				+ COL_DATA_KEY + " text, "
    				+ COL_DATA_VALUE + " text)";

    private Context mContext;

    private DRDataTableAdapter(Context context) {
        mContext = context;
    }

    private static DRDataTableAdapter mInstance;
    /**
     * Lazily created, unsynchronized singleton built on the application context.
     */
    public static DRDataTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DRDataTableAdapter(context.getApplicationContext());
        return mInstance;
    }


    /**Register a set of DRData
     * @param drDataList list of DRData to insert
     * @return the number of rows inserted
     */
    public int add(List<DRData> drDataList ) {
    	int nb = 0;
    	Uri insertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        for(int i=0; i<drDataList.size(); i++) {
        	DRData d = drDataList.get(i);
        	// Each record gets its own bulkInsert, so the inserts of different records are
        	// separate provider calls.
        	ContentValues[] cv = new ContentValues[d.getValues().size()];
        	Set<String> keys = d.getValues().keySet();
        	int j = 0;
        	for(String key : keys){
		        ContentValues v = new ContentValues();
		        v.put(COL_ORDER_ID, d.getOrderId());
		        v.put(COL_REF_ID, d.getRefId());
		        v.put(COL_DATA_KEY, key);
		        v.put(COL_DATA_VALUE, d.getValues().get(key));
		        cv[j++] = v;
	        }
	        // A record with an empty values map produces an empty array and adds nothing to the
	        // total.
	        nb = nb + mContext.getContentResolver().bulkInsert(insertUri, cv);
        }

        return nb;
    }

    /**Delete a list of DRData for the same ref id
     * @param refId ref id of the dynamic record
     * @return true if operation succeed
     */
    public boolean remove(long refId) {
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return (mContext.getContentResolver().delete(uri, COL_REF_ID + "=" + refId, null) > 0);
    }

    /**Delete all the existing DRData
     * @return true if operation succeed
     */
    public boolean clear() {
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return (mContext.getContentResolver().delete(uri, null, null) > 0);
    }

    /** Get a list of DRData for the same id
     * @param refId the reference id
     * @return a list
     */
    public ArrayList<DRData> getByRefId(long refId) {
    	ArrayList<DRData> drDataArrayList = new ArrayList<DRData>();
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	// The GROUP BY is appended to the selection so that the query returns one row per order_id
    	// for this ref_id. This depends on the provider placing the selection directly into a SQL
    	// WHERE clause.
    	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_REF_ID + "=" + refId + " GROUP BY " + COL_ORDER_ID, null, null);

        while (cursor.moveToNext()) {
        	//one row
        	DRData drData = getDRDRDataFromCursor(cursor);
        	
        	//values of this row
        	Cursor cursorValues = mContext.getContentResolver().query(uri, null, 
        			COL_REF_ID + "=" + refId + " AND " + COL_ORDER_ID + "=" + drData.getOrderId(), null, null);
            while (cursorValues.moveToNext()) {
            	String key = cursorValues.getString(cursor.getColumnIndex(COL_DATA_KEY));
            	String value = cursorValues.getString(cursor.getColumnIndex(COL_DATA_VALUE));
            	// Duplicate keys within one order_id collapse to the last value read.
            	drData.getValues().put(key, value);
            }
            cursorValues.close();
            drDataArrayList.add(drData);
        }
        cursor.close();

        return drDataArrayList;
    }


    //Private methods
    /**Get a DRData object from a cursor
     * @param cursor the used cursor
     * @return a DRData
     */
    private DRData getDRDRDataFromCursor(Cursor cursor){
		DRData d = new DRData();
		d.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
		d.setOrderId(cursor.getLong(cursor.getColumnIndex(COL_ORDER_ID)));
		
		return d;
    }
}
