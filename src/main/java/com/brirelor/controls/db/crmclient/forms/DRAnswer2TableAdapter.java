/*
 * Stores and reads answer rows in the dr_answer2 table through the app's content provider instead
 * of a direct database handle. Each method builds the table URI from ContentProviderDB.CONTENT_URI
 * plus the table name and goes through the application ContentResolver. add writes one row per
 * DRAnswer in a single bulkInsert. getByResponseId reads the rows of one form and question back
 * into DRAnswer objects keyed by column name. remove and clear delete rows, either for one form
 * and question or for the whole table.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.crm.DRAnswer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DRAnswer2TableAdapter {

    public static final String TABLE_NAME = "dr_answer2";

    public static String COL_RESPONSE_QUEST_ID = "response_quest_id";
    public static String COL_QUEST_ID = "quest_id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_COLUMN_NAME = "column_name";
    public static String COL_COLUMN_DISPLAY_NAME = "display_name";
    public static String COL_VALUE = "data_value";
    public static String COL_DEFAULT_VALUE = "default_value";

    /**
     * The table has no key or uniqueness constraint, so adding the same answers twice stores them
     * twice.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + " ("
    		+ COL_RESPONSE_QUEST_ID + " integer, "
    		+ COL_QUEST_ID + " integer, "
    		+ COL_FORM_ID + " integer, "
    		+ COL_COLUMN_NAME + " text, "
    		+ COL_COLUMN_DISPLAY_NAME + " text, "
    		+ COL_VALUE + " text, "
    		+ COL_DEFAULT_VALUE + " text" + ")";
    
    private static DRAnswer2TableAdapter mInstance;

    /**
     * Creates one shared adapter on first use and keeps only the application context, so the
     * instance does not hold on to the Activity or Service that first asked for it.
     */
    public static DRAnswer2TableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DRAnswer2TableAdapter(context.getApplicationContext());
        return mInstance;
    }

    private Context mContext;

    private DRAnswer2TableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Builds one ContentValues per answer, in list order, and sends them all in one bulkInsert,
     * returning the row count the resolver reports. An empty list still calls bulkInsert, with a
     * zero-length array.
     */
    public int add(List<DRAnswer> list) {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int total = 0;
	
       	ContentValues[] array = new ContentValues[list.size()];
       	
       	for (int i=0; i < list.size(); i++) {
       		DRAnswer dra = list.get(i);
       		 ContentValues values = new ContentValues();
       		 values.put(COL_RESPONSE_QUEST_ID, dra.getResponseQuestId());
       		 values.put(COL_QUEST_ID, dra.getQuestId());
       		 values.put(COL_FORM_ID, dra.getSavedFormId());
       		 values.put(COL_COLUMN_NAME, dra.getColumnName());
       		 values.put(COL_COLUMN_DISPLAY_NAME, dra.getColumnDisplayName());
       		 values.put(COL_VALUE, dra.getValue());
       		 values.put(COL_DEFAULT_VALUE, dra.getDefaultValue());
       		 array[i] = values;
       	}
       	ContentResolver resolver = mContext.getContentResolver();
       	total = resolver.bulkInsert(tableUri, array);
        return total;
    }
    
    /**
     * A null selection deletes every row. The result is false whenever nothing was removed,
     * including when the table was already empty.
     */
    public boolean clear() {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();
        int nb = resolver.delete(tableUri, null, null);
        return (nb>0)?true:false;
    }
    
    public boolean remove(long savedFormId, long questId) {
        Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();

        int nb = resolver.delete(tableUri, COL_FORM_ID +"="+ savedFormId+" AND "+COL_QUEST_ID+"="+questId, null);
        return (nb>0)?true:false;
    }

	/**
	 * responseId is matched against form_id, and both arguments are placed into the selection text
	 * as given. Rows that share a column name replace each other in the map, so the last one the
	 * cursor returns wins. No match gives an empty map.
	 */
	public Map<String, DRAnswer> getByResponseId(String responseId, String questId) {
	
		Map<String, DRAnswer> result = new HashMap<String, DRAnswer>();
		Uri tableUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver resolver = mContext.getContentResolver();
        String colomns[] = null;

        Cursor cursor  = resolver.query(tableUri, colomns, COL_FORM_ID +"="+responseId+" AND "+COL_QUEST_ID+"="+questId, null, null);
        while (cursor.moveToNext()) {
            DRAnswer dr = getDRAnswerFromCursor(cursor);
            result.put(dr.getColumnName(), dr);
        }
        cursor.close();
	
		return result;
	}

    /**
     * Looks up each column index by name, which relies on the query asking for all columns through
     * its null projection.
     */
    private DRAnswer getDRAnswerFromCursor(Cursor cursor) {
        DRAnswer dr = new DRAnswer();

        dr.setQuestId(cursor.getLong(cursor.getColumnIndex(COL_QUEST_ID)));
        dr.setResponseQuestId(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_QUEST_ID)));
        dr.setColumnName(cursor.getString(cursor.getColumnIndex(COL_COLUMN_NAME)));
        dr.setColumnDisplayName(cursor.getString(cursor.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
        dr.setValue(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
        dr.setDefaultValue(cursor.getString(cursor.getColumnIndex(COL_DEFAULT_VALUE)));
        return dr;
    }
    
    
    
}
