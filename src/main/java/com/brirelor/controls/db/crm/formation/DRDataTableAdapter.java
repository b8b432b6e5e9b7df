/*
 * Stores each DRData as key/value rows of the "dr_data" table through the app's ContentResolver,
 * and rebuilds the objects from those rows. Every row of one DRData repeats that object's order_id
 * and ref_id beside a single data_key and data_value. getByRefId uses that pairing to find each
 * order id, then gathers the pairs that belong to it. The single instance comes from getInstance,
 * and its application context carries every resolver call.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DRData;

import java.util.ArrayList;
import java.util.List;

public class DRDataTableAdapter
{
    public static final String TABLE_NAME = "dr_data";

    /**
     * order_id and ref_id together identify one DRData. data_key and data_value hold one entry of
     * its value map.
     */
    public static String COL_ORDER_ID = "order_id";
    public static String COL_REF_ID = "ref_id";
    public static String COL_DATA_KEY = "data_key";
    public static String COL_DATA_VALUE = "data_value";

    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DRDataTableAdapter.TABLE_NAME
                    + " (" +
                    COL_ORDER_ID + " integer, " +
                    COL_REF_ID + " integer, " +
                    COL_DATA_KEY + " text, " +
                    COL_DATA_VALUE + " text)";
    private Context mContext;
    private static DRDataTableAdapter mInstance;

    private DRDataTableAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * Get an instance of DRDataTableAdapter class.
     *
     * @param context any context; its application context is kept
     * @return DRDataTableAdapter instance
     */
    public static DRDataTableAdapter getInstance(Context context)
    {
        if (mInstance == null)
        {
            context = context.getApplicationContext();
            mInstance = new DRDataTableAdapter(context);
        }

        return mInstance;
    }

    /**
     * Stores each key/value pair of every DRData as its own row.
     *
     * @return number of inserted rows
     */
    public int add(List<DRData> datas)
    {
        // Sums the inserted counts across all DRData items.
        int total = 0;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // Each DRData gets its own bulkInsert call. For example, two items holding 3 and 2 keys
        // make two calls that add 5 rows, and the method returns 5.
        for (int index = 0; index < datas.size(); index++)
        {
            DRData data = datas.get(index);

            // The array is sized to the number of keys in the map, and i fills it slot by slot as
            // the keys are visited.
            ContentValues[] listValues = new ContentValues[data.getValues().size()];
            int i = 0;

            for ( String key : data.getValues().keySet() )
            {
                ContentValues values = new ContentValues();
                // order_id and ref_id are copied onto every row so that getByRefId can group the
                // rows back into one DRData.
                values.put(COL_ORDER_ID, data.getOrderId());
                values.put(COL_REF_ID, data.getRefId());
                values.put(COL_DATA_KEY, key);
                String value = data.getValues().get(key);
                values.put(COL_DATA_VALUE, value);

                listValues[i] = values;
                i++;
            }

            total += mContext.getContentResolver().bulkInsert(uri, listValues);
        }

        return total;
    }

    /**
     * Deletes every data row whose ref_id equals refId. Returns true only if at least one row was
     * removed.
     */
    public boolean remove(long refId)
    {
        boolean result = false;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int count = mContext.getContentResolver().delete(uri, COL_REF_ID + "=" + refId, null);

        if(count > 0)
            result = true;

        return result;
    }

    /**
     * Deletes all rows of the table. Returns false when nothing was there to delete.
     */
    public boolean clear()
    {
        boolean result = false;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = mContext.getContentResolver().delete(uri, null, null);

        if(count > 0)
            result = true;

        return result;
    }

    /**
     * Returns one DRData per distinct order_id under refId, each with its value map filled in.
     * Returns an empty list when no row matches.
     */
    public ArrayList<DRData> getByRefId(long refId)
    {
        ArrayList<DRData> list = new ArrayList<DRData>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // one row per order id, then the key/value rows of each order id
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_REF_ID + "=" + refId + " GROUP BY " + COL_ORDER_ID,null, null);
        while (cursor.moveToNext())
        {
            DRData data = getDRDRDataFromCursor(cursor);

            // This is a second query for each order id, so n order ids cost n + 1 queries in
            // total.
            Cursor cursorData = mContext.getContentResolver().query(uri, null,
                    COL_REF_ID + "=" + refId + " AND " + COL_ORDER_ID + "=" + data.getOrderId() ,null, null);

            while (cursorData.moveToNext())
            {
                String key = cursorData.getString(cursor.getColumnIndex(COL_DATA_KEY));
                String value = cursorData.getString(cursor.getColumnIndex(COL_DATA_VALUE));

                // Each key/value row is added to the value map of the DRData built from the outer
                // row.
                data.getValues().put(key, value);
            }

            cursorData.close();

            list.add(data);
        }

        cursor.close();

        return list;
    }

    /**
     * Fills only ref_id and order_id. The caller then adds the key/value pairs.
     */
    private DRData getDRDRDataFromCursor(final Cursor cursor)
    {
        DRData data = new DRData();
        data.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        data.setOrderId(cursor.getLong(cursor.getColumnIndex(COL_ORDER_ID)));

        return data;
    }

}
