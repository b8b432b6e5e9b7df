/*
 * Stores each DRData key-value map in the dr_data table as one row per map entry, tagging every
 * row with the object's order_id and ref_id, and rebuilds the objects from those rows. All access
 * goes through the content resolver at ContentProviderDB.CONTENT_URI plus the table name. add
 * flattens each object's values into rows, and getByRefId regroups the rows by order_id into
 * objects. remove deletes by ref_id and clear deletes everything.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.crm.DRData;

import java.util.ArrayList;
import java.util.List;

public class DRDataTableAdapter {

    public static final String TABLE_NAME = "dr_data";
    private static DRDataTableAdapter mInstance;
    private Context mContext;

    public static String COL_ORDER_ID = "order_id";
    public static String COL_REF_ID = "ref_id";
    public static String COL_DATA_KEY = "data_key";
    public static String COL_DATA_VALUE = "data_value";

    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COL_ORDER_ID + " integer, " +
                    COL_REF_ID + " integer, " +
                    COL_DATA_KEY + " text, " +
                    COL_DATA_VALUE + " text" +
                    ")";


    private DRDataTableAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Return a singleton instance of DRDataTableAdapter.
     */
    public static DRDataTableAdapter getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DRDataTableAdapter(ctx.getApplicationContext());
        }
        return mInstance;
    }


    /**
     * Issues one bulkInsert per object and adds up the counts the provider reports. For example,
     * two objects whose maps hold 2 and 3 entries write 5 rows, and the first two share the first
     * object's order_id and ref_id. An object with an empty map sends an empty array.
     */
    public int add(List<DRData> objets) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int ret = 0;
        for (int i = 0; i < objets.size(); i++) {
            DRData obj = objets.get(i);

            ContentValues[] cv = new ContentValues[obj.getValues().size()];
            int j = 0;
            // j fills the array in the map's own iteration order, which decides the order in which
            // the rows are inserted.
            for (String key : obj.getValues().keySet()) {
                ContentValues values = new ContentValues();
                values.put(COL_ORDER_ID, obj.getOrderId());
                values.put(COL_REF_ID, obj.getRefId());
                values.put(COL_DATA_KEY, key);
                values.put(COL_DATA_VALUE, obj.getValues().get(key));
                cv[j] = values;
                j++;

            }

            ret += mContext.getContentResolver().bulkInsert(uri, cv);
        }
        return ret;

    }

    /**
     * Deletes every entry row whose ref_id equals the argument, across all order_id values under
     * it. Returns true when at least one row was deleted.
     */
    public boolean remove(long orderId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String selection = COL_REF_ID+"="+orderId;
        int ret = mContext.getContentResolver().delete(uri, selection, null);
        return ret >0;
    }

    public boolean clear() {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int ret = mContext.getContentResolver().delete(uri, null, null);
        return ret > 0;

    }

    /**
     * Runs in two passes. The outer query supplies the order_id values for refId, and for each one
     * a second query fetches all of its key-value rows into the new object's map. N orders
     * therefore cost N+1 queries.
     */
    public ArrayList<DRData> getByRefId(long refId) {
        ArrayList<DRData> ret = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The GROUP BY is carried inside the selection text. It merges the rows of each order_id
        // into one only if the provider uses the selection unchanged as the tail of its WHERE
        // clause.
        String selection = COL_REF_ID + "=" + refId+" GROUP BY "+COL_ORDER_ID;

        Cursor c = mContext.getContentResolver().query(uri, null, selection, null, null);
        while (c.moveToNext()) {

            DRData obj = getDRDRDataFromCursor(c);
            Cursor cv = mContext.getContentResolver().query(uri, null, COL_REF_ID+"="+refId+" AND "+COL_ORDER_ID+"="+obj.getOrderId(), null, null);
            while (cv.moveToNext()) {
                String key = cv.getString(c.getColumnIndex(COL_DATA_KEY));
                String value = cv.getString(c.getColumnIndex(COL_DATA_VALUE));
                // If a key appears twice under the same order_id, the later row's value overwrites
                // the earlier one in the map.
                obj.getValues().put(key,value);
            }
            cv.close();


            ret.add(obj);
        }
        c.close();
        return ret;
    }


    /**
     * Fills in only ref_id and order_id; getByRefId adds the entries to the values map afterwards.
     */
    private DRData getDRDRDataFromCursor(Cursor c) {
        DRData obj = new DRData();
        obj.setRefId(c.getLong(c.getColumnIndex(COL_REF_ID)));
        obj.setOrderId(c.getLong(c.getColumnIndex(COL_ORDER_ID)));

        return obj;
    }

}
