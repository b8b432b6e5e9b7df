/*
 * Maps DRConfigObject lists to and from rows of the "dr_config" table through the app's
 * ContentResolver, addressing the table by appending its name to ContentProviderDB.CONTENT_URI.
 * Callers obtain the single instance with getInstance. They write a batch with add and read back
 * the rows that share a ref_id with getByRefId, which rebuilds each object through
 * getDRConfigObjectFromCursor. Boolean flags are stored as the integers 1 and 0 and turned back
 * into booleans on read. clear and remove delete rows and report only whether any were deleted.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DRConfigObject;

import java.util.ArrayList;
import java.util.List;

public class DRConfigTableAdapter
{
    /**
     * Each method appends this name to the provider's content URI to reach the table.
     */
    public static final String TABLE_NAME = "dr_config";

    public static String COL_ID = "id";
    public static String COL_REF_ID = "ref_id";
    public static String COL_ORDER = "column_order";
    public static String COL_NAME = "name";
    public static String COL_IS_TITLE = "is_title";
    public static String COL_DISPLAY_NAME = "display_name";
    public static String COL_IS_FILTER = "is_filter";
    public static String COL_IS_LIST = "is_list";
    public static String COL_IS_CARD = "is_card";
    public static String COL_IS_FIELD = "is_field";
    public static String COL_IS_PERCENT = "is_percent";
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
     * Lists the columns in a different order from the one add writes them in. Rows are written
     * through ContentValues and read with getColumnIndex, both by column name, so the position of
     * a column never matters. column_order defaults to 0, but add always sets it explicitly.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DRConfigTableAdapter.TABLE_NAME
                    + " (" +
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
                    COL_ORDER + " integer default 0)";
    /**
     * Holds the application context taken on the first getInstance call. Every resolver call in
     * this class goes through it.
     */
    private Context mContext;
    private static DRConfigTableAdapter mInstance;

    private DRConfigTableAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * Get an instance of DRConfigTableAdapter class.
     *
     * @param context any context; its application context is kept
     * @return DRConfigTableAdapter instance
     */
    public static DRConfigTableAdapter getInstance(Context context)
    {
        // Only the first call builds the instance. Later calls return that same instance and
        // ignore the context passed to them.
        if (mInstance == null)
        {
            context = context.getApplicationContext();
            mInstance = new DRConfigTableAdapter(context);
        }

        return mInstance;
    }

    /**
     * Builds one ContentValues per item, in list order, into an array the same size as the list.
     * It then sends the whole array in a single bulkInsert and returns the row count the resolver
     * reports.
     */
    public int add(List<DRConfigObject> array)
    {
        int total = 0;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] listValues = new ContentValues[array.size()];
        for (int index = 0; index < array.size(); index++)
        {
            DRConfigObject item = array.get(index);

            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getColumnId());
            values.put(COL_REF_ID, item.getRefId());
            values.put(COL_NAME, item.getColumnName());
            // Each flag is written as 1 or 0 so that the == 1 test on read restores it. For
            // example, isTitle true is stored as 1 and read back as true.
            values.put(COL_IS_TITLE, item.isTitle() ? 1 : 0);
            values.put(COL_IS_FILTER, item.isFilter() ? 1 : 0);
            values.put(COL_IS_LIST, item.isList() ? 1 : 0);
            values.put(COL_IS_CARD, item.isCard() ? 1 : 0);
            values.put(COL_IS_FIELD, item.isField() ? 1 : 0);
            values.put(COL_IS_PERCENT, item.isPercent() ? 1 : 0);
            values.put(COL_DISPLAY_NAME, item.getDisplayName());
            values.put(COL_IS_ALERT, item.isAlert() ? 1 : 0);
            values.put(COL_IS_TRIGGER, item.isTrigger() ? 1 : 0);
            values.put(COL_IS_LIMIT_INF, item.isLimitInf() ? 1 : 0);
            values.put(COL_IS_LIMIT_SUP, item.isLimitSup() ? 1 : 0);
            // column_order is written here as well because getByRefId sorts on it.
            values.put(COL_ORDER, item.getColumnOrder());
            values.put(COL_TYPE, item.getType());
            values.put(COL_LIMIT_INF_ID, item.getLimitInfId());
            values.put(COL_LIMIT_SUP_ID, item.getLimitSupId());
            values.put(COL_LIMIT_PERCENT_ID, item.getLimitPercentId());
            values.put(COL_INF_VALUE, item.getLimitInfValue());
            values.put(COL_SUP_VALUE, item.getLimitSupValue());
            values.put(COL_PERCENT_VALUE, item.getLimitPercentValue());
            values.put(COL_IS_LINK, item.isLink() ? 1 : 0);
            values.put(COL_IS_LINK_DATA, item.isLinkData() ? 1 : 0);
            values.put(COL_VALUE0, item.getValue0());
            values.put(COL_VALUE1, item.getValue1());

            listValues[index] = values;
        }
        // One resolver call covers the whole list, rather than one insert per item.
        total = mContext.getContentResolver().bulkInsert(uri, listValues);

        return total;
    }

    /**
     * Passes null as both the selection and its arguments, so every row of the table is deleted.
     * Returns true only when at least one row went. An already empty table therefore gives false.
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
     * Deletes every config row whose ref_id equals refID. The selection is built as text, so refID
     * 42 becomes "ref_id=42". Returns false when no row matched.
     */
    public boolean remove(long refID)
    {
        boolean result = false;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int count = mContext.getContentResolver().delete(uri, COL_REF_ID + "=" + refID, null);

        if(count > 0)
            result = true;

        return result;
    }

    /**
     * Returns the rows for refId sorted ascending by column_order, or an empty list when none
     * match. Rows with the same column_order come back in no guaranteed order among themselves.
     */
    public ArrayList<DRConfigObject> getByRefId(long refId)
    {
        ArrayList<DRConfigObject> list = new ArrayList<DRConfigObject>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_REF_ID + "=" + refId,null, COL_ORDER);
        // Each row becomes one object, in cursor order. The cursor is closed only once the loop
        // has read every row.
        while (cursor.moveToNext()){

            DRConfigObject object = getDRConfigObjectFromCursor(cursor);
            list.add(object);
        }

        cursor.close();

        return list;
    }

    /**
     * Reads every column by name into a new object, with integer ids through getLong and text
     * through getString. A flag becomes true only when the stored value is exactly 1, so a stored
     * 0 or 2 both give false.
     */
    private DRConfigObject getDRConfigObjectFromCursor(final Cursor cursor)
    {
        DRConfigObject object = new DRConfigObject();
        object.setColumnId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        object.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        object.setColumnName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        object.setColumnOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
        object.setTitle(cursor.getInt(cursor.getColumnIndex(COL_IS_TITLE)) == 1);
        object.setFilter(cursor.getInt(cursor.getColumnIndex(COL_IS_FILTER)) == 1);
        object.setList(cursor.getInt(cursor.getColumnIndex(COL_IS_LIST)) == 1);
        object.setCard(cursor.getInt(cursor.getColumnIndex(COL_IS_CARD)) == 1);
        object.setField(cursor.getInt(cursor.getColumnIndex(COL_IS_FIELD)) == 1);
        object.setPercent(cursor.getInt(cursor.getColumnIndex(COL_IS_PERCENT)) == 1);
        object.setDisplayName(cursor.getString(cursor.getColumnIndex(COL_DISPLAY_NAME)));
        object.setAlert(cursor.getInt(cursor.getColumnIndex(COL_IS_ALERT)) == 1);
        object.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER)) == 1);
        object.setLimitInf(cursor.getInt(cursor.getColumnIndex(COL_IS_LIMIT_INF)) == 1);
        object.setLimitSup(cursor.getInt(cursor.getColumnIndex(COL_IS_LIMIT_SUP)) == 1);
        object.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        object.setLimitInfId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_INF_ID)));
        object.setLimitSupId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_SUP_ID)));
        object.setLimitPercentId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_PERCENT_ID)));
        object.setLimitInfValue(cursor.getString(cursor.getColumnIndex(COL_INF_VALUE)));
        object.setLimitSupValue(cursor.getString(cursor.getColumnIndex(COL_SUP_VALUE)));
        object.setLimitPercentValue(cursor.getString(cursor.getColumnIndex(COL_PERCENT_VALUE)));
        object.setLink(cursor.getInt(cursor.getColumnIndex(COL_IS_LINK)) == 1);
        object.setLinkData(cursor.getInt(cursor.getColumnIndex(COL_IS_LINK_DATA)) == 1);
        object.setValue0(cursor.getString(cursor.getColumnIndex(COL_VALUE0)));
        object.setValue1(cursor.getString(cursor.getColumnIndex(COL_VALUE1)));

        return object;
    }

}
