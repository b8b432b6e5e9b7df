/*
 * Stores and reads dashboard report column configurations through the app's content provider,
 * using the dr_config table whose schema CREATE_TABLE defines. One shared adapter comes from
 * getInstance and holds the application context, and every operation goes through that context's
 * content resolver. add turns each DRConfigObject into one row, writing booleans as 1 or 0.
 * getByRefId reads one report's rows back through getDRConfigObjectFromCursor, which reverses that
 * mapping. remove deletes one report's rows and clear empties the table.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DRConfigObject;

import java.util.ArrayList;
import java.util.List;

public class DRConfigTableAdapter {
	/**
	 * Shared instance, created lazily by getInstance and then reused for the life of the process.
	 */
	private static DRConfigTableAdapter mInstance = null;

	/**
	 * Holds the application context taken in getInstance, so the static instance does not keep an
	 * Activity alive.
	 */
	private Context mContext;

	// tables name
	public static final String TABLE_NAME = "dr_config";

	// table columns name
	public static String COL_ID = "id";
	/**
	 * Report id that groups config rows; remove and getByRefId filter on it.
	 */
	public static String COL_REF_ID = "ref_id";
	public static String COL_NAME = "name";
	/**
	 * The column is named column_order; getByRefId sorts on it, and CREATE_TABLE gives it a
	 * default of 0.
	 */
	public static String COL_ORDER = "column_order";
	public static String COL_IS_TITLE = "is_title";
	public static String COL_IS_FILTER = "is_filter";
	public static String COL_IS_LIST = "is_list";
	public static String COL_IS_CARD = "is_card";
	public static String COL_IS_FIELD = "is_field";
	public static String COL_IS_PERCENT = "is_percent";
	public static String COL_DISPLAY_NAME = "display_name";
	public static String COL_IS_TRIGGER = "is_trigger";
	public static String COL_IS_ALERT = "is_alert";
	public static String COL_IS_LIMIT_INF = "is_limit_inf";
	public static String COL_IS_LIMIT_SUP = "is_limit_sup";
	public static String COL_TYPE = "type";
	public static String COL_LIMIT_INF_ID = "limit_id";
	public static String COL_LIMIT_SUP_ID = "sup_id";
	public static String COL_LIMIT_PERCENT_ID = "percent_id";
	public static String COL_INF_VALUE = "inf_value";
	public static String COL_SUP_VALUE = "sup_value";
	public static String COL_PERCENT_VALUE = "percent_value";
	public static String COL_IS_LINK = "isLink";
	public static String COL_IS_LINK_DATA = "isLinkData";
	public static String COL_VALUE0 = "value0";
	public static String COL_VALUE1 = "value1";

	// Create Table Statement
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " ("
			+ COL_ID
			+ " integer, "
			+ COL_REF_ID
			+ " integer, "
			+ COL_NAME
			+ " text, "
			+ COL_IS_TITLE
			+ " integer, "
			+ COL_IS_FILTER
			+ " integer, "
			+ COL_IS_LIST
			+ " integer, "
			+ COL_IS_CARD
			+ " integer, "
			+ COL_IS_FIELD
			+ " integer, "
			+ COL_IS_PERCENT
			+ " integer, "
			+ COL_DISPLAY_NAME
			+ " text, "+
			COL_IS_ALERT + " integer, " +
			COL_IS_TRIGGER + " integer, " +
			COL_IS_LIMIT_INF + " integer, " +
			COL_IS_LIMIT_SUP + " integer, " +
			COL_TYPE + " text, "+
			COL_LIMIT_INF_ID + " integer, "+
			COL_LIMIT_SUP_ID + " integer, "+
			COL_LIMIT_PERCENT_ID + " integer, "+
			COL_INF_VALUE+ " text, "+
			COL_SUP_VALUE+ " text, "+
			COL_PERCENT_VALUE+ " text, "+
			COL_IS_LINK+ " integer, "+
			COL_IS_LINK_DATA+ " integer, "+
			COL_VALUE0+ " text, "+
			COL_VALUE1+ " text, "+
			COL_ORDER + " integer default 0)";

	/**
	 * Private so that instances are only made through getInstance.
	 */
	private DRConfigTableAdapter(Context context) {
		mContext = context;
	}

	public static DRConfigTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Only the first caller's context is used; later calls return the same instance
			// whatever context they pass.
			mInstance = new DRConfigTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Insert dashboard report configs
	 * 
	 * @param list
	 * @return number of inserted rows
	 */
	public int add(List<DRConfigObject> list) {
		Uri uri;
		ContentValues values;
		int result;

		result = 0;
		// Rows are addressed by appending the table name to the provider URI, giving
		// CONTENT_URI/dr_config; each method here builds the same URI.
		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// One ContentValues per config, at the same index as in the list, so all rows go in a
		// single bulkInsert; an empty list gives an empty array.
		ContentValues[] valuesArray = new ContentValues[list.size()];
		for (int i=0; i<list.size(); i++) {
			DRConfigObject config = list.get(i);
			values = new ContentValues();
			values.put(COL_ID, config.getColumnId());
			values.put(COL_REF_ID, config.getRefId());
			values.put(COL_NAME, config.getColumnName());
			// Booleans are stored as 1 or 0 in integer columns; getDRConfigObjectFromCursor turns
			// them back into booleans by testing for 1.
			values.put(COL_IS_TITLE, (config.isTitle() ? 1 : 0));
			values.put(COL_IS_FILTER, (config.isFilter() ? 1 : 0));
			values.put(COL_IS_LIST, (config.isList() ? 1 : 0));
			values.put(COL_IS_CARD, (config.isCard() ? 1 : 0));
			values.put(COL_IS_FIELD, (config.isField() ? 1 : 0));
			values.put(COL_IS_PERCENT, (config.isPercent() ? 1 : 0));
			values.put(COL_DISPLAY_NAME, config.getDisplayName());
			values.put(COL_IS_ALERT, (config.isAlert() ? 1 : 0));
			values.put(COL_IS_TRIGGER, (config.isTrigger() ? 1 : 0));
			values.put(COL_IS_LIMIT_INF, (config.isLimitInf() ? 1 : 0));
			values.put(COL_IS_LIMIT_SUP, (config.isLimitSup() ? 1 : 0));
			values.put(COL_ORDER, config.getColumnOrder());
			values.put(COL_TYPE, config.getType());
			values.put(COL_LIMIT_INF_ID, config.getLimitInfId());
			values.put(COL_LIMIT_SUP_ID, config.getLimitSupId());
			values.put(COL_LIMIT_PERCENT_ID, config.getLimitPercentId());
			values.put(COL_INF_VALUE, config.getLimitInfValue());
			values.put(COL_SUP_VALUE, config.getLimitSupValue());
			values.put(COL_PERCENT_VALUE, config.getLimitPercentValue());
			values.put(COL_IS_LINK, (config.isLink() ? 1 : 0));
			values.put(COL_IS_LINK_DATA, (config.isLinkData() ? 1 : 0));
			values.put(COL_VALUE0, config.getValue0());
			values.put(COL_VALUE1, config.getValue1());
			valuesArray[i] = values;
		}

		// bulkInsert returns the number of rows the provider reports as inserted, and that count
		// is returned unchanged.
		result = mContext.getContentResolver().bulkInsert(uri, valuesArray);
		return result;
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
		// A null selection matches every row; the method returns true only if at least one row was
		// deleted, so clearing an empty table gives false.
		deletedRows = mContext.getContentResolver().delete(uri, null, null);
		return deletedRows > 0;
	}
	
	/**
	 * Delete all configs of a report
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean remove(long id) {
		Uri uri;
		int deletedRows = 0;

		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The id is concatenated into the selection, so id 42 gives ref_id=42; when no row
		// matches, the method returns false.
		deletedRows = mContext.getContentResolver().delete(uri, COL_REF_ID + "=" + id, null);
		return deletedRows > 0;
	}
	
	/**
	 * get configs of a report, sorted by column order
	 * 
	 * @param refId
	 * @return
	 */
	public ArrayList<DRConfigObject> getByRefId(long refId) {
		Uri uri;
		Cursor cursor;
		ArrayList<DRConfigObject> objs = new ArrayList<DRConfigObject>();

		uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Ordering on column_order with no direction sorts ascending, so rows stored with orders
		// 2, 0, 1 come back as 0, 1, 2.
		cursor = mContext.getContentResolver().query(uri, null, COL_REF_ID + "=" + refId, null, COL_ORDER);
		while (cursor.moveToNext()) {
			DRConfigObject obj = getDRConfigObjectFromCursor(cursor);
			objs.add(obj);
		}
		// The cursor is closed once every row is copied; an unmatched refId returns an empty list.
		cursor.close();

		return objs;
	}


	/**
	 * return dr config from cursor
	 * 
	 * @param cursor
	 * @return
	 */
	private DRConfigObject getDRConfigObjectFromCursor(Cursor cursor) {
		// Each column is looked up by name, so this mapping does not depend on the column
		// positions in CREATE_TABLE.
		DRConfigObject config;

		config = new DRConfigObject();
		config.setColumnId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		config.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
		config.setColumnName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		config.setColumnOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
		// Any stored value other than 1 yields false, matching the 1 or 0 that add writes.
		config.setTitle(cursor.getInt(cursor.getColumnIndex(COL_IS_TITLE)) == 1 ? true : false);
		config.setFilter(cursor.getInt(cursor.getColumnIndex(COL_IS_FILTER)) == 1 ? true : false);
		config.setList(cursor.getInt(cursor.getColumnIndex(COL_IS_LIST)) == 1 ? true : false);
		config.setCard(cursor.getInt(cursor.getColumnIndex(COL_IS_CARD)) == 1 ? true : false);
		config.setField(cursor.getInt(cursor.getColumnIndex(COL_IS_FIELD)) == 1 ? true : false);
		config.setPercent(cursor.getInt(cursor.getColumnIndex(COL_IS_PERCENT)) == 1 ? true : false);
		config.setDisplayName(cursor.getString(cursor.getColumnIndex(COL_DISPLAY_NAME)));
		config.setAlert(cursor.getInt(cursor.getColumnIndex(COL_IS_ALERT)) == 1);
		config.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER)) == 1);
		config.setLimitInf(cursor.getInt(cursor.getColumnIndex(COL_IS_LIMIT_INF)) == 1);
		config.setLimitSup(cursor.getInt(cursor.getColumnIndex(COL_IS_LIMIT_SUP)) == 1);
		config.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		config.setLimitInfId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_INF_ID)));
		config.setLimitSupId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_SUP_ID)));
		config.setLimitPercentId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_PERCENT_ID)));
		config.setLimitInfValue(cursor.getString(cursor.getColumnIndex(COL_INF_VALUE)));
		config.setLimitSupValue(cursor.getString(cursor.getColumnIndex(COL_SUP_VALUE)));
		config.setLimitPercentValue(cursor.getString(cursor.getColumnIndex(COL_PERCENT_VALUE)));
		config.setLink(cursor.getInt(cursor.getColumnIndex(COL_IS_LINK)) == 1 ? true : false);
		config.setLinkData(cursor.getInt(cursor.getColumnIndex(COL_IS_LINK_DATA)) == 1);
		config.setValue0(cursor.getString(cursor.getColumnIndex(COL_VALUE0)));
		config.setValue1(cursor.getString(cursor.getColumnIndex(COL_VALUE1)));
		return config;
	}

}
