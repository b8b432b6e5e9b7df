/*
 * Stores and reads the column configuration of dynamic records in the "dr_config" table, going
 * through the app's content provider and not a direct database handle. A single shared instance,
 * created on first request, turns DRConfigObject lists into one bulk insert. It deletes rows
 * either all at once or for one ref id, and rebuilds objects from the rows of one ref id in column
 * order. CREATE_TABLE supplies the schema, and every method addresses the table by appending
 * TABLE_NAME to ContentProviderDB.CONTENT_URI.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.crm.DRConfigObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A Provider for DRConfig table.
 *
 */
public class DRConfigTableAdapter {
    public static final String TABLE_NAME = "dr_config";
    //table columns
    public static String COL_ID = "id";
    /**
     * Groups the config rows of one dynamic record; remove and getByRefId select rows only by this
     * column.
     */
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
     * The SQL names here ("limit_id", "sup_id", "percent_id") do not follow the field names, so
     * code outside this class should refer to these fields rather than spell the columns by hand.
     */
    public static String COL_LIMIT_INF_ID = "limit_id";
    public static String COL_LIMIT_SUP_ID = "sup_id";
    public static String COL_LIMIT_PERCENT_ID = "percent_id";
    public static String COL_INF_VALUE = "inf_value";
    public static String COL_SUP_VALUE = "sup_value";
    public static String COL_PERCENT_VALUE = "percent_value";
    /**
     * Unlike the other columns these two are camelCase in SQL, so the exact string matters for any
     * raw query.
     */
    public static String COL_IS_LINK = "isLink";
    public static String COL_IS_LINK_DATA = "isLinkData";
    public static String COL_VALUE0 = "value0";
    public static String COL_VALUE1 = "value1";
    /**
     * Sort key for getByRefId; rows inserted without it get 0 from the table default.
     */
    public static String COL_ORDER = "column_order";
    
    /**
     * No primary key or unique constraint is declared, so adding the same config twice stores two
     * rows; callers replace data with clear or remove followed by add. The string is built once
     * when the class loads from the COL_* values at that moment.
     */
    public static final String CREATE_TABLE =
    		"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
    				+ COL_ID + " integer, "
    				+ COL_REF_ID + " integer, "
    				+ COL_NAME + " text, "
    				+ COL_IS_TITLE + " integer, "
    				+ COL_IS_FILTER + " integer, "
    				+ COL_IS_LIST + " integer, "
    				+ COL_IS_CARD + " integer, "
    				+ COL_IS_FIELD + " integer, "
    				+ COL_IS_PERCENT + " integer, "
    				+ COL_DISPLAY_NAME + " text, "
    				+ COL_IS_ALERT + " integer, "
    				+ COL_IS_TRIGGER + " integer, "
    				+ COL_IS_LIMIT_INF + " integer, "
    				+ COL_IS_LIMIT_SUP + " integer, "
    				+ COL_TYPE + " text, "
    				+ COL_LIMIT_INF_ID + " integer, "
    				+ COL_LIMIT_SUP_ID + " integer, "
    				+ COL_LIMIT_PERCENT_ID + " integer, "
    				+ COL_INF_VALUE + " text, "
    				+ COL_SUP_VALUE + " text, "
    				+ COL_PERCENT_VALUE + " text, "
    				+ COL_IS_LINK + " integer, "
    				+ COL_IS_LINK_DATA + " integer, "
    				+ COL_VALUE0 + " text, "
    				+ COL_VALUE1 + " text, "
    				+ COL_ORDER + " integer default 0)";

    /**
     * Always the application context (see getInstance), so holding it in a static instance does
     * not retain an Activity.
     */
    private Context mContext;

    private DRConfigTableAdapter(Context context) {
        mContext = context;
    }

    private static DRConfigTableAdapter mInstance;
    /**
     * The first call creates the instance and fixes its context; later calls ignore the argument
     * and return the same object.
     */
    public static DRConfigTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DRConfigTableAdapter(context.getApplicationContext());
        return mInstance;
    }


    /**Register a set of DRConfig
     * @param drConfigs list of DRConfig to add
     * @return the number of rows inserted
     */
    public int add(List<DRConfigObject> drConfigs) {
    	Uri insertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // One ContentValues per object at the same index, so the whole list is handed to the
        // provider in a single bulkInsert; an empty list yields an empty array.
        ContentValues[] contentValues = new ContentValues[drConfigs.size()];
        for(int i=0; i<drConfigs.size(); i++) {
        	DRConfigObject c = drConfigs.get(i);
	        ContentValues values = new ContentValues();
	        values.put(COL_ID, c.getColumnId());
	        values.put(COL_REF_ID, c.getRefId());
	        values.put(COL_NAME, c.getColumnName());
	        // Booleans are stored as 1 or 0; getDRConfigObjectFromCursor reads only an exact 1
	        // back as true.
	        values.put(COL_IS_TITLE, (c.isTitle() ? 1 : 0));
	        values.put(COL_IS_FILTER, (c.isFilter() ? 1 : 0));
	        values.put(COL_IS_LIST, (c.isList() ? 1 : 0));
	        values.put(COL_IS_CARD, (c.isCard() ? 1 : 0));
	        values.put(COL_IS_FIELD, (c.isField() ? 1 : 0));
	        values.put(COL_IS_PERCENT, (c.isPercent() ? 1 : 0));
	        values.put(COL_DISPLAY_NAME, c.getDisplayName());
	        values.put(COL_IS_ALERT, (c.isAlert() ? 1 : 0));
	        values.put(COL_IS_TRIGGER, (c.isTrigger() ? 1 : 0));
	        values.put(COL_IS_LIMIT_INF, (c.isLimitInf() ? 1 : 0));
	        values.put(COL_IS_LIMIT_SUP, (c.isLimitSup() ? 1 : 0));
	        values.put(COL_ORDER, c.getColumnOrder());
	        values.put(COL_TYPE, c.getType());
	        values.put(COL_LIMIT_INF_ID, c.getLimitInfId());
	        values.put(COL_LIMIT_SUP_ID, c.getLimitSupId());
	        values.put(COL_LIMIT_PERCENT_ID, c.getLimitPercentId());
	        values.put(COL_INF_VALUE, c.getLimitInfValue());
	        values.put(COL_SUP_VALUE, c.getLimitSupValue());
	        values.put(COL_PERCENT_VALUE, c.getLimitPercentValue());
	        values.put(COL_IS_LINK, (c.isLink() ? 1 : 0));
	        values.put(COL_IS_LINK_DATA, (c.isLinkData() ? 1 : 0));
	        values.put(COL_VALUE0, c.getValue0());
	        values.put(COL_VALUE1, c.getValue1());
	        contentValues[i] = values;
        }

        // The returned count is whatever the provider's bulkInsert reports for this table.
        return mContext.getContentResolver().bulkInsert(insertUri, contentValues);
    }

    /**Delete all the existing DRConfig
     * @return true if operation succeed
     * */
    public boolean clear() {
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Returns false when the table was already empty, even though nothing failed, because it
        // only tests whether more than zero rows were deleted.
        return (mContext.getContentResolver().delete(uri, null, null) > 0);
    }

    /** Delete a list of DRConfig
     * @param refId ref id of the dynamic record
     * @return true if operation succeed
     */
    public boolean remove(long refId) {
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The long is concatenated into the selection, e.g. refId 42 gives "ref_id=42"; false
        // means no row had that ref id.
        return (mContext.getContentResolver().delete(uri, COL_REF_ID + "=" + refId, null) > 0);
    }

    /** Get a list of DRConfig for the same id
     * @param refId the reference id
     * @return a list, ordered by column order
     */
    public ArrayList<DRConfigObject> getByRefId(long refId) {
    	ArrayList<DRConfigObject> drConfigs = new ArrayList<DRConfigObject>();
    	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    	// Null projection returns every column, which getDRConfigObjectFromCursor needs since it
    	// looks columns up by name; sorting by column_order is ascending.
    	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_REF_ID + "=" + refId, null, COL_ORDER);

    	DRConfigObject drConfigObject = null;
        // A ref id with no rows leaves the loop at once and yields an empty list, never null.
        while (cursor.moveToNext()) {
        	drConfigObject = getDRConfigObjectFromCursor(cursor);
            drConfigs.add(drConfigObject);
        }
        // Closed once every row has been copied into objects, since the returned list holds no
        // reference to the cursor.
        cursor.close();

        return drConfigs;
    }



    //Private methods
    /**Get a DRConfig object from a cursor
     * @param cursor the used cursor
     * @return a DRConfig
     */
    private DRConfigObject getDRConfigObjectFromCursor(Cursor cursor){
    	DRConfigObject c = new DRConfigObject();
		// Reads the row the cursor is currently on; the caller must have positioned it with
		// moveToNext. Each column is found by name, so the result does not depend on column order
		// in the table.
		c.setColumnId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		c.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
		c.setColumnName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		c.setColumnOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
		// Only the value 1 maps to true; 0 or any other integer, e.g. 2, gives false.
		c.setTitle(cursor.getInt(cursor.getColumnIndex(COL_IS_TITLE)) == 1 ? true : false);
		c.setFilter(cursor.getInt(cursor.getColumnIndex(COL_IS_FILTER)) == 1 ? true : false);
		c.setList(cursor.getInt(cursor.getColumnIndex(COL_IS_LIST)) == 1 ? true : false);
		c.setCard(cursor.getInt(cursor.getColumnIndex(COL_IS_CARD)) == 1 ? true : false);
		c.setField(cursor.getInt(cursor.getColumnIndex(COL_IS_FIELD)) == 1 ? true : false);
		c.setPercent(cursor.getInt(cursor.getColumnIndex(COL_IS_PERCENT)) == 1 ? true : false);
		c.setDisplayName(cursor.getString(cursor.getColumnIndex(COL_DISPLAY_NAME)));
		c.setAlert(cursor.getInt(cursor.getColumnIndex(COL_IS_ALERT)) == 1 ? true : false);
		c.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER)) == 1 ? true : false);
		c.setLimitInf(cursor.getInt(cursor.getColumnIndex(COL_IS_LIMIT_INF)) == 1 ? true : false);
		c.setLimitSup(cursor.getInt(cursor.getColumnIndex(COL_IS_LIMIT_SUP)) == 1 ? true : false);
		c.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		c.setLimitInfId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_INF_ID)));
		c.setLimitSupId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_SUP_ID)));
		c.setLimitPercentId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_PERCENT_ID)));
		c.setLimitInfValue(cursor.getString(cursor.getColumnIndex(COL_INF_VALUE)));
		c.setLimitSupValue(cursor.getString(cursor.getColumnIndex(COL_SUP_VALUE)));
		c.setLimitPercentValue(cursor.getString(cursor.getColumnIndex(COL_PERCENT_VALUE)));
		c.setLink(cursor.getInt(cursor.getColumnIndex(COL_IS_LINK)) == 1 ? true : false);
		c.setLinkData(cursor.getInt(cursor.getColumnIndex(COL_IS_LINK_DATA)) == 1 ? true : false);
		c.setValue0(cursor.getString(cursor.getColumnIndex(COL_VALUE0)));
		c.setValue1(cursor.getString(cursor.getColumnIndex(COL_VALUE1)));

		// Every column written by add is read back here, including column_order, which add writes
		// and CREATE_TABLE defaults to 0.
		return c;
    }
}
