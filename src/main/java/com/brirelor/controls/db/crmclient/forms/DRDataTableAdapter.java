/*
 * Stores DRData entries as key/value rows in the dr_data table through the app's content provider.
 * Every entry of an object's values map becomes one row tagged with that object's order id and ref
 * id. add writes one bulkInsert per object. getByRefId rebuilds the objects by first finding the
 * distinct order ids of a ref id and then querying each order id's rows back into its map. remove
 * deletes by ref id, and clear empties the table.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.crm.DRData;

import java.util.ArrayList;
import java.util.List;

public class DRDataTableAdapter {

    public static final String TABLE_NAME = "dr_data";
    
    public static String COL_ORDER_ID = "order_id";
    public static String COL_REF_ID = "ref_id";
    public static String COL_DATA_KEY = "data_key";
    public static String COL_DATA_VALUE = "data_value";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + " ("
    		+ COL_ORDER_ID + " integer, "
    		+ COL_REF_ID + " integer, "
    		+ COL_DATA_KEY + " text, "
    		+ COL_DATA_VALUE + " text" + ")";
    
    private static DRDataTableAdapter mInstance;

    public static DRDataTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DRDataTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    private Context mContext;

    private DRDataTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the sum of the counts the resolver reports for each object. For example, two objects
     * with 3 and 2 map entries give 5 rows and a total of 5 when all are inserted. An empty list
     * makes no call and returns 0.
     */
    public int add(List<DRData> list) {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	       int total = 0;
	       
	       for (int i=0; i < list.size(); i++) {
	    	   DRData dr = list.get(i);
	       	// The array is sized to the map, and j fills it in the map's key iteration order, so
	       	// each key yields exactly one row.
	       	ContentValues[] array = new ContentValues[dr.getValues().size()];
	       	int j=0;
	       	for (String key:dr.getValues().keySet()) {
	       		
	       		 ContentValues values = new ContentValues();
	       		 values.put(COL_ORDER_ID, dr.getOrderId());
	       		 values.put(COL_REF_ID, dr.getRefId());
	       		 values.put(COL_DATA_KEY, key);
	       		 values.put(COL_DATA_VALUE, dr.getValues().get(key));
	       		 
	       		 array[j++] = values;
	       	}
	       	ContentResolver resolver = mContext.getContentResolver();
	       	total += resolver.bulkInsert(tableUri, array);
	       }
	
	       return total;
    }
    
    public boolean remove(long refId) {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();

        int nb = resolver.delete(tableUri, COL_REF_ID +"="+ refId, null);
        return (nb>0)?true:false;
    }
    
    public boolean clear() {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();
        int nb = resolver.delete(tableUri, null, null);
        return (nb>0)?true:false;
    }

	/**
	 * Runs one outer query and then one inner query per order id found. No match gives an empty
	 * list.
	 */
	public ArrayList<DRData> getByRefId(long refId) {
	
		ArrayList<DRData> result = new ArrayList<DRData>();
		Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();
        String colomns[] = null;
        
        // The selection text ends with GROUP BY order_id, so when the provider puts it into a
        // WHERE clause the outer cursor yields one row per order id. Only the ref id and order id
        // are read from that row.
        Cursor cursor  = resolver.query(tableUri, colomns, COL_REF_ID +"="+ refId + " GROUP BY "+ COL_ORDER_ID, null, null);
        while (cursor.moveToNext()) {
            DRData dr = getDRDRDataFromCursor(cursor);
            long orderId = dr.getOrderId();
            Cursor cursor2  = resolver.query(tableUri, colomns, COL_REF_ID +"="+ refId + " AND "+ COL_ORDER_ID +"="+orderId, null, null);
            while (cursor2.moveToNext()) {
            	// The column indexes are taken from the outer cursor. Both queries ask for all
            	// columns of the same table URI.
            	String key  = cursor2.getString(cursor.getColumnIndex(COL_DATA_KEY));
            	String value  = cursor2.getString(cursor.getColumnIndex(COL_DATA_VALUE));
            	dr.getValues().put(key, value);
            }
            cursor2.close();
            result.add(dr);
        }
        cursor.close();
		
		return result;
	}

    /**
     * Sets only the ref id and order id. The caller fills the values map from the inner query.
     */
    private DRData getDRDRDataFromCursor(Cursor cursor) {
        DRData dr = new DRData();
        dr.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        dr.setOrderId(cursor.getLong(cursor.getColumnIndex(COL_ORDER_ID)));
        return dr;
    }
}
