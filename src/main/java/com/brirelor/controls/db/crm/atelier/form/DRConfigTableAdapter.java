/*
 * Maps DRConfigObject column settings to and from the dr_config table through the app's content
 * provider, which is reached by appending the table name to ContentProviderDB.CONTENT_URI. add
 * turns each object into one ContentValues row and sends them all in a single bulkInsert.
 * getByRefId reads the rows for one reference id in column_order order and rebuilds each object
 * with getDRConfigObjectFromCursor. remove and clear delete the rows of one reference id or of the
 * whole table. One shared instance holds the application context, and every method goes through
 * it.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.crm.DRConfigObject;

import java.util.ArrayList;
import java.util.List;

public class DRConfigTableAdapter {
	/**
	 * The table name is used twice: in CREATE_TABLE and as the path segment appended to the
	 * provider URI. Renaming it changes both the schema and the routing.
	 */
	public static final String TABLE_NAME = "dr_config";
	/**
	 * The column names are not final, but CREATE_TABLE is built from them once, when the class is
	 * initialised. Reassigning one later would change the queries but not the created schema.
	 */
	public static String COL_ID = "id";
	public static String COL_REF_ID = "ref_id";
	public static String COL_NAME = "name";
	public static String COL_IS_TITLE = "is_title";
	public static String COL_IS_FILTER = "is_filter";
	public static String COL_IS_LIST = "is_list";
	public static String COL_IS_CARD = "is_card";
	public static String COL_IS_FIELD = "is_field";
	public static String COL_IS_PERCENT = "is_percent";
	public static String COL_DISPLAY_NAME = "display_name";
	public static String COL_IS_ALERT = "is_alert";
	public static String COL_IS_TRIGGER = "is_trigger";
	public static String COL_IS_LIMIT_INF = "is_limit_inf";
	public static String COL_IS_LIMIT_SUP = "is_limit_sup";
	public static String COL_TYPE = "type";
	/**
	 * The stored names "limit_id", "sup_id" and "percent_id" differ from these constant names, so
	 * any raw SQL must use the strings and not guess from the field names.
	 */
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
	/**
	 * Sort key for getByRefId. The schema gives it a default of 0, but add always writes it
	 * explicitly.
	 */
	public static String COL_ORDER = "column_order";

	/**
	 * The schema has no primary key or unique constraint, so adding the same objects twice stores
	 * duplicate rows. Call remove or clear first to replace a set.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID
			+ " integer, " + COL_REF_ID + " integer, " + COL_NAME + " text, " + COL_IS_TITLE + " integer, "
			+ COL_IS_FILTER + " integer, " + COL_IS_LIST + " integer, " + COL_IS_CARD + " integer, " + COL_IS_FIELD
			+ " integer, " + COL_IS_PERCENT + " integer, " + COL_DISPLAY_NAME + " text, " + COL_IS_ALERT
			+ " integer, " + COL_IS_TRIGGER + " integer, " + COL_IS_LIMIT_INF + " integer, " + COL_IS_LIMIT_SUP
			+ " integer, " + COL_TYPE + " text, " + COL_LIMIT_INF_ID + " integer, " + COL_LIMIT_SUP_ID
			+ " integer, " + COL_LIMIT_PERCENT_ID + " integer, " + COL_INF_VALUE + " text, " + COL_SUP_VALUE
			+ " text, " + COL_PERCENT_VALUE + " text, " + COL_IS_LINK + " integer, " + COL_IS_LINK_DATA
			+ " integer, " + COL_VALUE0 + " text, " + COL_VALUE1 + " text, " + COL_ORDER + " integer default 0)";

	private Context mContext;
	private static DRConfigTableAdapter mInstance;

	private DRConfigTableAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Created lazily on the first call. The application context is kept rather than the caller's,
	 * and later calls ignore their context argument.
	 */
	public static DRConfigTableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new DRConfigTableAdapter(context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Builds one row per object in list order and returns the count reported by bulkInsert. An
	 * empty list sends an empty array.
	 */
	public int add(List<DRConfigObject> drcos) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] cvs = new ContentValues[drcos.size()];
		for (int i = 0; i < drcos.size(); i++) {
			DRConfigObject drco = drcos.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, drco.getColumnId());
			cv.put(COL_REF_ID, drco.getRefId());
			cv.put(COL_NAME, drco.getColumnName());
			// Every boolean flag is stored as 1 or 0. getDRConfigObjectFromCursor reads back only
			// exactly 1 as true.
			cv.put(COL_IS_TITLE, drco.isTitle() ? 1 : 0);
			cv.put(COL_IS_FILTER, drco.isFilter() ? 1 : 0);
			cv.put(COL_IS_LIST, drco.isList() ? 1 : 0);
			cv.put(COL_IS_CARD, drco.isCard() ? 1 : 0);
			cv.put(COL_IS_FIELD, drco.isField() ? 1 : 0);
			cv.put(COL_IS_PERCENT, drco.isPercent() ? 1 : 0);
			cv.put(COL_DISPLAY_NAME, drco.getDisplayName());
			cv.put(COL_IS_ALERT, drco.isAlert() ? 1 : 0);
			cv.put(COL_IS_TRIGGER, drco.isTrigger() ? 1 : 0);
			cv.put(COL_IS_LIMIT_INF, drco.isLimitInf() ? 1 : 0);
			cv.put(COL_IS_LIMIT_SUP, drco.isLimitSup() ? 1 : 0);
			// column_order is put out of schema order here. ContentValues is keyed by name, so the
			// position does not matter.
			cv.put(COL_ORDER, drco.getColumnOrder());
			cv.put(COL_TYPE, drco.getType());
			cv.put(COL_LIMIT_INF_ID, drco.getLimitInfId());
			cv.put(COL_LIMIT_SUP_ID, drco.getLimitSupId());
			cv.put(COL_LIMIT_PERCENT_ID, drco.getLimitPercentId());
			cv.put(COL_INF_VALUE, drco.getLimitInfValue());
			cv.put(COL_SUP_VALUE, drco.getLimitSupValue());
			cv.put(COL_PERCENT_VALUE, drco.getLimitPercentValue());
			cv.put(COL_IS_LINK, drco.isLink() ? 1 : 0);
			cv.put(COL_IS_LINK_DATA, drco.isLinkData() ? 1 : 0);
			cv.put(COL_VALUE0, drco.getValue0());
			cv.put(COL_VALUE1, drco.getValue1());
			cvs[i] = cv;
		}
		// All rows go in one call, so whether they are inserted together depends on the provider's
		// bulkInsert.
		return mContext.getContentResolver().bulkInsert(uri, cvs);
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// A null selection deletes every row. The method returns true only if at least one row was
		// removed, so it returns false on an already empty table.
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	public boolean remove(long refId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The id is concatenated into the selection, so refId 42 gives "ref_id=42".
		return mContext.getContentResolver().delete(uri, COL_REF_ID + "=" + refId, null) > 0;
	}

	public ArrayList<DRConfigObject> getByRefId(long refId) {
		ArrayList<DRConfigObject> drcos = new ArrayList<DRConfigObject>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// A null projection returns all columns, ordered by column_order ascending. When nothing
		// matches, the loop never runs and the list comes back empty.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_REF_ID + "=" + refId, null, COL_ORDER);
		while (c.moveToNext()) {
			DRConfigObject drco = getDRConfigObjectFromCursor(c);
			drcos.add(drco);
		}
		c.close();

		return drcos;
	}

	/**
	 * Looks up each column by name, so the column order of the table does not matter. Every column
	 * in CREATE_TABLE is read here, so a new column needs a line in both add and this method.
	 */
	private DRConfigObject getDRConfigObjectFromCursor(Cursor c) {
		DRConfigObject drco = new DRConfigObject();
		drco.setColumnId(c.getLong(c.getColumnIndex(COL_ID)));
		drco.setRefId(c.getLong(c.getColumnIndex(COL_REF_ID)));
		drco.setColumnName(c.getString(c.getColumnIndex(COL_NAME)));
		drco.setColumnOrder(c.getLong(c.getColumnIndex(COL_ORDER)));
		drco.setTitle(c.getInt(c.getColumnIndex(COL_IS_TITLE)) == 1 ? true : false);
		drco.setFilter(c.getInt(c.getColumnIndex(COL_IS_FILTER)) == 1 ? true : false);
		drco.setList(c.getInt(c.getColumnIndex(COL_IS_LIST)) == 1 ? true : false);
		drco.setCard(c.getInt(c.getColumnIndex(COL_IS_CARD)) == 1 ? true : false);
		drco.setField(c.getInt(c.getColumnIndex(COL_IS_FIELD)) == 1 ? true : false);
		drco.setPercent(c.getInt(c.getColumnIndex(COL_IS_PERCENT)) == 1 ? true : false);
		drco.setDisplayName(c.getString(c.getColumnIndex(COL_DISPLAY_NAME)));
		drco.setAlert(c.getInt(c.getColumnIndex(COL_IS_ALERT)) == 1 ? true : false);
		drco.setTrigger(c.getInt(c.getColumnIndex(COL_IS_TRIGGER)) == 1 ? true : false);
		drco.setLimitInf(c.getInt(c.getColumnIndex(COL_IS_LIMIT_INF)) == 1 ? true : false);
		drco.setLimitSup(c.getInt(c.getColumnIndex(COL_IS_LIMIT_SUP)) == 1 ? true : false);
		drco.setType(c.getString(c.getColumnIndex(COL_TYPE)));
		drco.setLimitInfId(c.getLong(c.getColumnIndex(COL_LIMIT_INF_ID)));
		drco.setLimitSupId(c.getLong(c.getColumnIndex(COL_LIMIT_SUP_ID)));
		drco.setLimitPercentId(c.getLong(c.getColumnIndex(COL_LIMIT_PERCENT_ID)));
		drco.setLimitInfValue(c.getString(c.getColumnIndex(COL_INF_VALUE)));
		drco.setLimitSupValue(c.getString(c.getColumnIndex(COL_SUP_VALUE)));
		drco.setLimitPercentValue(c.getString(c.getColumnIndex(COL_PERCENT_VALUE)));
		drco.setLink(c.getInt(c.getColumnIndex(COL_IS_LINK)) == 1 ? true : false);
		drco.setLinkData(c.getInt(c.getColumnIndex(COL_IS_LINK_DATA)) == 1 ? true : false);
		drco.setValue0(c.getString(c.getColumnIndex(COL_VALUE0)));
		drco.setValue1(c.getString(c.getColumnIndex(COL_VALUE1)));
		return drco;
	}
}
