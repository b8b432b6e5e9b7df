/*
 * Persists form configuration entries, one row per DRConfigObject, in the dr_config table through
 * the app's content provider. add flattens each object's boolean flags to 1 or 0 and copies its
 * ids, limits and values into a row, writing all rows in one bulkInsert. getByRefId reads back the
 * rows of one ref id, ordered by column_order, and rebuilds each object through
 * getDRConfigObjectFromCursor. remove drops the rows of one ref id, and clear empties the table.
 * CREATE_TABLE, add and the cursor reader all use the same column constants, so a new column has
 * to be added in all three places.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.crm.DRConfigObject;

import java.util.ArrayList;
import java.util.List;

public class DRConfigTableAdapter {

    public static final String TABLE_NAME = "dr_config";
    
    /**
     * Column names shared by the schema, the writer and the reader. A name that is absent from a
     * query result makes getColumnIndex return -1 in the reader.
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
    public static String COL_ORDER = "column_order";

    /**
     * Each flag is an integer column holding 1 or 0. column_order defaults to 0 when an insert
     * leaves it out, although add always sets it.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + " ("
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
    		+ COL_ORDER + " integer default 0"+ ")";
    
    private static DRConfigTableAdapter mInstance;

    /**
     * Creates one shared adapter on first use and keeps only the application context, so no
     * Activity is held by the static field.
     */
    public static DRConfigTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DRConfigTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    private Context mContext;

    private DRConfigTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Builds one ContentValues per object, in list order, and writes them all in a single
     * bulkInsert, returning the count the resolver reports. An empty list sends a zero-length
     * array.
     */
    public int add(List<DRConfigObject> list) {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int total = 0;
	
       	ContentValues[] array = new ContentValues[list.size()];
       	
       	for (int i=0; i < list.size(); i++) {
       		DRConfigObject dr = list.get(i);
       		 ContentValues values = new ContentValues();
       		 values.put(COL_ID, dr.getColumnId());
       		 values.put(COL_REF_ID, dr.getRefId());
       		 values.put(COL_NAME, dr.getColumnName());
       		 // Each boolean is stored as 1 for true and 0 for false. The reader turns only a
       		 // stored 1 back into true, so any other integer reads as false.
       		 values.put(COL_IS_TITLE, (dr.isTitle())?1:0);
       		 values.put(COL_IS_FILTER, (dr.isFilter())?1:0);
       		 values.put(COL_IS_LIST, (dr.isList())?1:0);
       		 values.put(COL_IS_CARD, (dr.isCard())?1:0);
       		 values.put(COL_IS_FIELD, (dr.isField())?1:0);
       		 values.put(COL_IS_PERCENT, (dr.isPercent())?1:0);
       		 values.put(COL_DISPLAY_NAME, dr.getDisplayName());
       		 values.put(COL_IS_ALERT, (dr.isAlert())?1:0);
       		 values.put(COL_IS_TRIGGER, (dr.isTrigger())?1:0);
       		 values.put(COL_IS_LIMIT_INF, (dr.isLimitInf())?1:0);
       		 values.put(COL_IS_LIMIT_SUP, (dr.isLimitSup())?1:0);
       		 // The order of the put calls does not matter, because ContentValues matches values to
       		 // columns by name, not by position.
       		 values.put(COL_ORDER, dr.getColumnOrder());
       		 values.put(COL_TYPE, dr.getType());
       		 values.put(COL_LIMIT_INF_ID, dr.getLimitInfId());
       		 values.put(COL_LIMIT_SUP_ID, dr.getLimitSupId());
       		 values.put(COL_LIMIT_PERCENT_ID, dr.getLimitPercentId());
       		 values.put(COL_INF_VALUE, dr.getLimitInfValue());
       		 values.put(COL_SUP_VALUE, dr.getLimitSupValue());
       		 values.put(COL_PERCENT_VALUE, dr.getLimitPercentValue());
       		 values.put(COL_IS_LINK, (dr.isLink())?1:0);
       		 values.put(COL_IS_LINK_DATA, (dr.isLinkData())?1:0);
       		 values.put(COL_VALUE0, dr.getValue0());
       		 values.put(COL_VALUE1, dr.getValue1());
       		 array[i] = values;
       	}
       	ContentResolver resolver = mContext.getContentResolver();
       	total = resolver.bulkInsert(tableUri, array);
        return total;
    }
    
    /**
     * A null selection removes all rows. The method returns false if the table was already empty.
     */
    public boolean clear() {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();
        int nb = resolver.delete(tableUri, null, null);
        return (nb>0)?true:false;
    }
    
    /**
     * Deletes every row whose ref_id equals refId, with the number placed straight into the
     * selection text. Returns true only if at least one row was removed.
     */
    public boolean remove(long refId) {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();

        int nb = resolver.delete(tableUri, COL_REF_ID+"="+refId, null);
        return (nb>0)?true:false;
    }

	/**
	 * Returns the rows of one ref id sorted by column_order in SQL's default ascending order. For
	 * example, rows stored with orders 2, 0 and 1 come back as 0, 1, 2. No match gives an empty
	 * list.
	 */
	public ArrayList<DRConfigObject> getByRefId(long refId) {
	
		ArrayList<DRConfigObject> result = new ArrayList<DRConfigObject>();
		Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();
        String colomns[] = null;
        
        // The last argument is the sort order, so the provider orders by column_order instead of
        // insertion order.
        Cursor cursor  = resolver.query(tableUri, colomns, COL_REF_ID + "=" + refId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            DRConfigObject dr = getDRConfigObjectFromCursor(cursor);
            result.add(dr);
        }
        cursor.close();
		
		return result;
	}

    /**
     * Reads every column by name into a new DRConfigObject and restores the same fields that add
     * writes. Flag columns become true only when they hold exactly 1.
     */
    private DRConfigObject getDRConfigObjectFromCursor(Cursor cursor) {
        DRConfigObject dr = new DRConfigObject();
        
        dr.setColumnId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        dr.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        dr.setColumnName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        dr.setColumnOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
        dr.setTitle((cursor.getInt(cursor.getColumnIndex(COL_IS_TITLE))==1)?true:false);
        dr.setFilter((cursor.getInt(cursor.getColumnIndex(COL_IS_FILTER))==1)?true:false);
        
        dr.setList((cursor.getInt(cursor.getColumnIndex(COL_IS_LIST))==1)?true:false);
        dr.setCard((cursor.getInt(cursor.getColumnIndex(COL_IS_CARD))==1)?true:false);
        dr.setField((cursor.getInt(cursor.getColumnIndex(COL_IS_FIELD))==1)?true:false);
        dr.setPercent((cursor.getInt(cursor.getColumnIndex(COL_IS_PERCENT))==1)?true:false);
        dr.setDisplayName(cursor.getString(cursor.getColumnIndex(COL_DISPLAY_NAME)));
        dr.setAlert((cursor.getInt(cursor.getColumnIndex(COL_IS_ALERT))==1)?true:false);
        dr.setTrigger((cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER))==1)?true:false);
        dr.setLimitInf((cursor.getInt(cursor.getColumnIndex(COL_IS_LIMIT_INF))==1)?true:false);
        dr.setLimitSup((cursor.getInt(cursor.getColumnIndex(COL_IS_LIMIT_SUP))==1)?true:false);
        dr.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        dr.setLimitInfId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_INF_ID)));
        dr.setLimitSupId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_SUP_ID)));
        dr.setLimitPercentId(cursor.getLong(cursor.getColumnIndex(COL_LIMIT_PERCENT_ID)));
        dr.setLimitInfValue(cursor.getString(cursor.getColumnIndex(COL_INF_VALUE)));
        dr.setLimitSupValue(cursor.getString(cursor.getColumnIndex(COL_SUP_VALUE)));
        dr.setLimitPercentValue(cursor.getString(cursor.getColumnIndex(COL_PERCENT_VALUE)));
        
        // These two flags use the same test as the ones above, without the conditional: true only
        // for a stored 1.
        dr.setLink(cursor.getInt(cursor.getColumnIndex(COL_IS_LINK))==1);
        dr.setLinkData(cursor.getInt(cursor.getColumnIndex(COL_IS_LINK_DATA))==1);
        
        dr.setValue0(cursor.getString(cursor.getColumnIndex(COL_VALUE0)));
        dr.setValue1(cursor.getString(cursor.getColumnIndex(COL_VALUE1)));
        
        return dr;
    }
}
