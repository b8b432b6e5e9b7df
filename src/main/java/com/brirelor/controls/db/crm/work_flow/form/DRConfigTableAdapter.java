/*
 * Maps DRConfigObject instances to and from rows of the dr_config table, reaching the table only
 * through the content resolver at ContentProviderDB.CONTENT_URI with the table name appended as
 * the path. CREATE_TABLE defines the schema. add writes a whole list in one bulk insert, and
 * getByRefId reads the rows of one ref_id back through getDRConfigObjectFromCursor. remove deletes
 * by ref_id and clear deletes everything. Boolean flags are stored as 1 or 0 integers, and one
 * shared instance holds the application context.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.crm.DRConfigObject;

import java.util.ArrayList;
import java.util.List;

public class DRConfigTableAdapter {

    public static final String TABLE_NAME = "dr_config";
    /**
     * Created lazily by getInstance and kept for the rest of the process; nothing in this class
     * resets it.
     */
    private static DRConfigTableAdapter mInstance;
    private Context mContext;

    /**
     * These names are used both in CREATE_TABLE and in every ContentValues and cursor lookup, so
     * renaming one changes the stored schema. The Java names do not always match the SQL names:
     * COL_LIMIT_INF_ID is limit_id, COL_LIMIT_SUP_ID is sup_id and COL_IS_LINK is isLink.
     */
    public static String COL_ID = "id";
    public static String COL_REF_ID = "ref_id";
    public static String COL_ORDER = "column_order";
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
     * No key or uniqueness constraint is declared, so the schema does not stop two rows with the
     * same id and ref_id from coexisting. column_order falls back to 0 only when an insert leaves
     * it out. Because of IF NOT EXISTS, running this against an existing table changes nothing, so
     * it never adds a new column to an older table.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COL_ID + " integer, " +
                    COL_REF_ID + " integer, " +
                    COL_NAME + " text, " +
                    COL_IS_TITLE + " integer, " +
                    COL_IS_FILTER + " integer, " +
                    COL_IS_LIST + " integer, " +
                    COL_IS_CARD + " integer, " +
                    COL_IS_FIELD + " integer, " +
                    COL_IS_PERCENT + " integer, " +
                    COL_DISPLAY_NAME + " text, " +
                    COL_IS_ALERT + " integer, " +
                    COL_IS_TRIGGER + " integer, " +
                    COL_IS_LIMIT_INF + " integer, " +
                    COL_IS_LIMIT_SUP + " integer, " +
                    COL_TYPE + " text, " +
                    COL_LIMIT_INF_ID + " integer, " +
                    COL_LIMIT_SUP_ID + " integer, " +
                    COL_LIMIT_PERCENT_ID + " integer, " +
                    COL_INF_VALUE + " text, " +
                    COL_SUP_VALUE + " text, " +
                    COL_PERCENT_VALUE + " text, " +
                    COL_IS_LINK + " integer, " +
                    COL_IS_LINK_DATA + " integer, " +
                    COL_VALUE0 + " text, " +
                    COL_VALUE1 + " text, " +
                    COL_ORDER + " integer default 0" +
                    ")";


    private DRConfigTableAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Return a singleton instance of DRConfigTableAdapter.
     */
    public static DRConfigTableAdapter getInstance(Context ctx) {
        if (mInstance == null) {
            // Stores the application context rather than the caller's, so the long-lived singleton
            // does not keep an Activity or other short-lived context alive. Every later call
            // ignores its ctx argument.
            mInstance = new DRConfigTableAdapter(ctx.getApplicationContext());
        }
        return mInstance;
    }


    /**
     * Builds one ContentValues per object, at the same index as in the list, and passes the whole
     * array to a single bulkInsert. It returns the row count the provider reports, and an empty
     * list sends an empty array. Each boolean becomes 1 or 0; for example, isTitle() returning
     * true stores is_title = 1, and false stores 0.
     */
    public int add(List<DRConfigObject> objets) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] cv = new ContentValues[objets.size()];

        for (int i = 0; i < objets.size(); i++) {
            DRConfigObject obj = objets.get(i);

            ContentValues values = new ContentValues();
            values.put(COL_ID, obj.getColumnId());
            values.put(COL_REF_ID, obj.getRefId());
            values.put(COL_NAME, obj.getColumnName());
            values.put(COL_IS_TITLE, obj.isTitle() ? 1 : 0);
            values.put(COL_IS_FILTER, obj.isFilter() ? 1 : 0);
            values.put(COL_IS_LIST, obj.isList() ? 1 : 0);
            values.put(COL_IS_CARD, obj.isCard() ? 1 : 0);
            values.put(COL_IS_FIELD, obj.isField() ? 1 : 0);
            values.put(COL_IS_PERCENT, obj.isPercent() ? 1 : 0);
            values.put(COL_DISPLAY_NAME, obj.getDisplayName());
            values.put(COL_IS_ALERT, obj.isAlert() ? 1 : 0);
            values.put(COL_IS_TRIGGER, obj.isTrigger() ? 1 : 0);
            values.put(COL_IS_LIMIT_INF, obj.isLimitInf() ? 1 : 0);
            values.put(COL_IS_LIMIT_SUP, obj.isLimitSup() ? 1 : 0);
            values.put(COL_ORDER, obj.getColumnOrder());
            values.put(COL_TYPE, obj.getType());
            values.put(COL_LIMIT_INF_ID, obj.getLimitInfId());
            values.put(COL_LIMIT_SUP_ID, obj.getLimitSupId());
            values.put(COL_LIMIT_PERCENT_ID, obj.getLimitPercentId());
            values.put(COL_INF_VALUE, obj.getLimitInfValue());
            values.put(COL_SUP_VALUE, obj.getLimitSupValue());
            values.put(COL_PERCENT_VALUE, obj.getLimitPercentValue());
            values.put(COL_IS_LINK, obj.isLink() ? 1 : 0);
            values.put(COL_IS_LINK_DATA, obj.isLinkData() ? 1 : 0);
            values.put(COL_VALUE0, obj.getValue0());
            values.put(COL_VALUE1, obj.getValue1());
            cv[i] = values;

        }
        int ret = mContext.getContentResolver().bulkInsert(uri, cv);

        return ret;

    }

    /**
     * Deletes every row in the table. Returns false when nothing was deleted, including when the
     * table was already empty.
     */
    public boolean clear() {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int ret = mContext.getContentResolver().delete(uri, null, null);
        return ret > 0;

    }

    /**
     * Whatever the parameter name suggests, this matches on ref_id and deletes every config row
     * under that reference. Returns true only when at least one row went.
     */
    public boolean remove(long orderId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String selection = COL_REF_ID + "=" + orderId;
        int ret = mContext.getContentResolver().delete(uri, selection, null);
        return ret > 0;
    }

    /**
     * Returns a new object for every row with this ref_id, sorted by column_order ascending. An id
     * with no rows yields an empty list rather than null.
     */
    public ArrayList<DRConfigObject> getByRefId(long orderId) {
        ArrayList<DRConfigObject> ret = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String selection = COL_REF_ID + "=" + orderId;

        // The null projection asks for all columns, which getDRConfigObjectFromCursor needs
        // because it looks up every column by name.
        Cursor c = mContext.getContentResolver().query(uri, null, selection, null, COL_ORDER);
        while (c.moveToNext()) {

            DRConfigObject obj = getDRConfigObjectFromCursor(c);
            ret.add(obj);
        }
        c.close();
        return ret;
    }


    /**
     * Reads the cursor's current row into a fresh object, reversing the mapping in add. A flag is
     * true only when its stored value is exactly 1, so 0 or any other number reads as false.
     */
    private DRConfigObject getDRConfigObjectFromCursor(Cursor c) {
        DRConfigObject obj = new DRConfigObject();
        // Column indexes are looked up by name on every row, so the order of columns in the cursor
        // does not matter.
        obj.setColumnId(c.getLong(c.getColumnIndex(COL_ID)));
        obj.setRefId(c.getLong(c.getColumnIndex(COL_REF_ID)));
        obj.setColumnName(c.getString(c.getColumnIndex(COL_NAME)));
        obj.setColumnOrder(c.getLong(c.getColumnIndex(COL_ORDER)));
        obj.setTitle(c.getInt(c.getColumnIndex(COL_IS_TITLE)) == 1);
        obj.setFilter(c.getInt(c.getColumnIndex(COL_IS_FILTER)) == 1);
        obj.setList(c.getInt(c.getColumnIndex(COL_IS_LIST)) == 1);
        obj.setCard(c.getInt(c.getColumnIndex(COL_IS_CARD)) == 1);
        obj.setField(c.getInt(c.getColumnIndex(COL_IS_FIELD)) == 1);
        obj.setPercent(c.getInt(c.getColumnIndex(COL_IS_PERCENT)) == 1);
        obj.setDisplayName(c.getString(c.getColumnIndex(COL_DISPLAY_NAME)));
        obj.setAlert(c.getInt(c.getColumnIndex(COL_IS_ALERT)) == 1);
        obj.setTrigger(c.getInt(c.getColumnIndex(COL_IS_TRIGGER)) == 1);
        obj.setLimitInf(c.getInt(c.getColumnIndex(COL_IS_LIMIT_INF)) == 1);
        obj.setLimitSup(c.getInt(c.getColumnIndex(COL_IS_LIMIT_SUP)) == 1);
        obj.setType(c.getString(c.getColumnIndex(COL_TYPE)));
        obj.setLimitInfId(c.getLong(c.getColumnIndex(COL_LIMIT_INF_ID)));
        obj.setLimitSupId(c.getLong(c.getColumnIndex(COL_LIMIT_SUP_ID)));
        obj.setLimitPercentId(c.getLong(c.getColumnIndex(COL_LIMIT_PERCENT_ID)));
        obj.setLimitInfValue(c.getString(c.getColumnIndex(COL_INF_VALUE)));
        obj.setLimitSupValue(c.getString(c.getColumnIndex(COL_SUP_VALUE)));
        obj.setLimitPercentValue(c.getString(c.getColumnIndex(COL_PERCENT_VALUE)));
        obj.setLink(c.getInt(c.getColumnIndex(COL_IS_LINK)) == 1);
        obj.setLinkData(c.getInt(c.getColumnIndex(COL_IS_LINK_DATA)) == 1);
        obj.setValue0(c.getString(c.getColumnIndex(COL_VALUE0)));
        obj.setValue1(c.getString(c.getColumnIndex(COL_VALUE1)));
        return obj;
    }

}
