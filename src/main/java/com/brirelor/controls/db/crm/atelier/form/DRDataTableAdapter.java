/*
 * Stores DRData records as key/value rows in dr_data, one row per map entry, each tagged with that
 * record's order id and ref id. add flattens each record's values map and bulk-inserts it
 * separately, summing the inserted counts. getByRefId first finds the distinct order ids of a ref
 * id, then queries each order's rows to refill its map. remove and clear delete by ref id or
 * delete everything.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.crm.DRData;

import java.util.ArrayList;
import java.util.List;

public class DRDataTableAdapter {

	public static final String TABLE_NAME = "dr_data";
	public static String COL_ORDER_ID = "order_id";
	public static String COL_REF_ID = "ref_id";
	public static String COL_DATA_KEY = "data_key";
	public static String COL_DATA_VALUE = "data_value";

	/**
	 * There is no key or constraint, so re-adding a record duplicates its rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ORDER_ID
			+ " integer, " + COL_REF_ID + " integer, " + COL_DATA_KEY + " text, " + COL_DATA_VALUE + " text)";

	private Context mContext;
	private static DRDataTableAdapter mInstance;

	private DRDataTableAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public static DRDataTableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new DRDataTableAdapter(context.getApplicationContext());
		return mInstance;
	}

	public int add(List<DRData> values) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int rowsAffected = 0;
		for (int i = 0; i < values.size(); i++) {
			DRData drd = values.get(i);
			// Sized to the map, so a record with an empty map inserts nothing. It then cannot be
			// read back, since getByRefId finds orders only through their rows.
			ContentValues[] cvs = new ContentValues[drd.getValues().size()];
			int idx = 0;
			// The map's iteration order fixes the insert order, and the read query sorts nothing.
			for (String key : drd.getValues().keySet()) {
				ContentValues cv = new ContentValues();
				cv.put(COL_ORDER_ID, drd.getOrderId());
				cv.put(COL_REF_ID, drd.getRefId());
				cv.put(COL_DATA_KEY, key);
				cv.put(COL_DATA_VALUE, drd.getValues().get(key));
				cvs[idx] = cv;
				idx++;
			}
			// One bulkInsert runs per record. Records with 3 and 2 entries make two calls and
			// return 5 if every row is inserted.
			rowsAffected += mContext.getContentResolver().bulkInsert(uri, cvs);
		}
		return rowsAffected;
	}

	public boolean remove(long refId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_REF_ID + "=" + refId, null) > 0;
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	public ArrayList<DRData> getByRefId(long refId) {
		ArrayList<DRData> data = new ArrayList<DRData>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// one row per order, then load that order's key/value pairs
		Cursor c = mContext.getContentResolver().query(uri, null, COL_REF_ID + "=" + refId + " GROUP BY " + COL_ORDER_ID,
				null, null);
		while (c.moveToNext()) {
			// The grouped row supplies only ref_id and order_id. The values come from the
			// per-order query below.
			DRData drd = getDRDataFromCursor(c);
			// Each order costs one extra query, so 3 orders mean 4 queries in all.
			Cursor subC = mContext.getContentResolver().query(uri, null,
					COL_REF_ID + "=" + refId + " AND " + COL_ORDER_ID + "=" + drd.getOrderId(), null, null);
			while (subC.moveToNext()) {
				String key = subC.getString(c.getColumnIndex(COL_DATA_KEY));
				String value = subC.getString(c.getColumnIndex(COL_DATA_VALUE));
				// If one order holds the same key twice, the later row's value replaces the
				// earlier one in the map.
				drd.getValues().put(key, value);
			}
			subC.close();
			data.add(drd);
		}
		c.close();

		return data;
	}

	/**
	 * Reads only the two identifying columns. data_key and data_value on the grouped row are
	 * ignored.
	 */
	private DRData getDRDataFromCursor(Cursor c) {
		DRData drd = new DRData();
		drd.setRefId(c.getLong(c.getColumnIndex(COL_REF_ID)));
		drd.setOrderId(c.getLong(c.getColumnIndex(COL_ORDER_ID)));
		return drd;
	}

}
