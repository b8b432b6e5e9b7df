/*
 * Stores dashboard report data as key/value rows in the dr_data table through the app's content
 * provider. add splits each DRData into one row per entry of its value map, tagging every row with
 * the record's order id and report id. getByRefId rebuilds the records by first listing the
 * distinct order ids of a report and then querying the rows of each, producing one DRData per
 * order id. remove deletes the rows of one report and clear deletes every row.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DRData;

import java.util.ArrayList;
import java.util.List;

public class DRDataTableAdapter {
	private static DRDataTableAdapter mInstance = null;

	private Context mContext;

	// tables name
	public static final String TABLE_NAME = "dr_data";

	// table columns name
	public static String COL_REF_ID = "ref_id";
	public static String COL_ORDER_ID = "order_id";
	public static String COL_DATA_KEY = "data_key";
	public static String COL_DATA_VALUE = "data_value";

	// Create Table Statement
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " ("
			+ COL_ORDER_ID + " integer, "
			+ COL_REF_ID + " integer, "
			+ COL_DATA_KEY + " text, "
			+ COL_DATA_VALUE + " text)";

	private DRDataTableAdapter(Context context) {
		mContext = context;
	}

	public static DRDataTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Keeping the application context stops the shared instance from holding an Activity;
			// only the first call creates the instance.
			mInstance = new DRDataTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Insert dashboard report data, one row per key/value pair
	 * 
	 * @param list
	 * @return number of inserted rows
	 */
	public int add(List<DRData> list) {
		Uri uri;
		ContentValues values;
		int result;

		result = 0;
		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// Each DRData gets its own bulkInsert and result sums their counts, so records with 3 and
		// 2 map entries give 5 when every row inserts.
		for (int i=0; i<list.size(); i++) {
			DRData data = list.get(i);
			// The array is sized to the map so that the keySet loop fills every slot in order; an
			// empty map sends an empty array.
			ContentValues valuesArray[] = new ContentValues[data.getValues().size()];
			int iValue = 0;
			for (String key : data.getValues().keySet()) {
				values = new ContentValues();
				values.put(COL_ORDER_ID, data.getOrderId());
				values.put(COL_REF_ID, data.getRefId());
				values.put(COL_DATA_KEY, key);
				values.put(COL_DATA_VALUE, data.getValues().get(key));
				valuesArray[iValue] = values;
				iValue++;
			}
			result += mContext.getContentResolver().bulkInsert(uri, valuesArray);
		}

		return result;
	}

	/**
	 * Delete all data of a report
	 * 
	 * @param refId
	 * @return boolean
	 */
	public boolean remove(long refId) {
		Uri uri;
		int deletedRows = 0;

		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		deletedRows = mContext.getContentResolver().delete(uri, COL_REF_ID + "=" + refId, null);
		return deletedRows > 0;
	}
	
	/**
	 * Delete all
	 * 
	 * @return boolean
	 */
	public boolean clear() {
		Uri uri;
		int deletedRows = 0;

		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		deletedRows = mContext.getContentResolver().delete(uri, null, null);
		return deletedRows > 0;
	}
	
	/**
	 * get dr data
	 * 
	 * @param refId
	 * @return
	 */
	public ArrayList<DRData> getByRefId(long refId) {
		Uri uri;
		Cursor cursor, cursorValues;
		ArrayList<DRData> objs = new ArrayList<DRData>();

		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The selection carries a GROUP BY on order_id, so this cursor yields one row per order id
		// of the report; only refId and orderId are read from it.
		cursor = mContext.getContentResolver().query(uri, null, COL_REF_ID + "=" + refId + " GROUP BY " + COL_ORDER_ID, null, null);
		while (cursor.moveToNext()) {
			DRData obj = getDRDRDataFromCursor(cursor);
			// A second query per order id fetches every key/value row of that record into the map
			// of the DRData just built.
			cursorValues = mContext.getContentResolver().query(uri, null, COL_REF_ID + "=" + refId + " AND " + COL_ORDER_ID + "=" + obj.getOrderId(), null, null);
			while (cursorValues.moveToNext()) {
				String key = cursorValues.getString(cursor.getColumnIndex(COL_DATA_KEY));
				String value = cursorValues.getString(cursor.getColumnIndex(COL_DATA_VALUE));
				obj.getValues().put(key, value);
			}
			cursorValues.close();
			objs.add(obj);
		}
		cursor.close();

		return objs;
	}
	
	/**
	 * Return DRData from cursor
	 * 
	 * @param cursor
	 * @return
	 */
	private DRData getDRDRDataFromCursor(Cursor cursor) {
		DRData data;
		
		data = new DRData();
		data.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
		data.setOrderId(cursor.getLong(cursor.getColumnIndex(COL_ORDER_ID)));
		
		return data;
	}

}
