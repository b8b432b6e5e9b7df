/*
 * Persists DRAnswer rows in the dr_answer table, where each set of answers is tied to a form id
 * and a reference id supplied by the caller. All access goes through the content resolver at
 * ContentProviderDB.CONTENT_URI plus the table name, using the application context held by a
 * lazily created singleton. The two add overloads stamp the reference id onto the caller's answer
 * objects and bulk-insert one row per answer, while remove and clear delete rows. getByRefId reads
 * one form and reference id's answers back into a map keyed by column name, the same shape the map
 * overload of add accepts.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.crm.DRAnswer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DRAnswerTableAdapter {

	public static final String TABLE_NAME = "dr_answer";
	public static String COL_REF_ID = "ref_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_COLUMN_NAME = "column_name";
	public static String COL_COLUMN_DISPLAY_NAME = "display_name";
	public static String COL_VALUE = "data_value";
	public  static String COL_DEFAULT_VALUE = "default_value";
    public  static String COL_PERCENT = "percentage";
    public  static String COL_MIN = "min_val";
    public  static String COL_MAX = "max_val";
	public  static String COL_TRIGGER = "is_trigger";

	private static DRAnswerTableAdapter mInstance;
	private Context mContext;

	/**
	 * Schema with no key constraint, so repeated adds for the same form and ref id accumulate
	 * extra rows. is_trigger defaults to 0, but both add methods write it explicitly as 1 or 0.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " ("
			+ COL_REF_ID + " integer, "
			+ COL_FORM_ID + " integer, "
			+ COL_COLUMN_NAME + " text, "
			+ COL_COLUMN_DISPLAY_NAME + " text, "
			+ COL_VALUE + " text, "
			+ COL_DEFAULT_VALUE + " text, "
	        + COL_PERCENT + " real, "
	        + COL_MIN + " real, "
	        + COL_MAX + " real, "
			+ COL_TRIGGER + " integer default 0)";

	private DRAnswerTableAdapter(Context context){
		mContext = context;
	}

	/**
	 * Lazily creates the singleton on the first call and returns it afterwards; only the
	 * application context is stored.
	 */
	public static DRAnswerTableAdapter getInstance(Context context){
		if(mInstance == null){
			mInstance = new DRAnswerTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Writes the list with formId and refId taken from the arguments rather than from the answers,
	 * so every row in one call shares them. Each answer object is also given refId, while its
	 * saved form id is left unchanged.
	 */
	public int add(List<DRAnswer> pDRAnswer, long formId, long refId){

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		ContentValues[] values = new ContentValues[pDRAnswer.size()];
		for(int i = 0; i < pDRAnswer.size(); i++){
			DRAnswer drAnswer = pDRAnswer.get(i);
			// Mutates the caller's object so that it carries the ref id it was stored under.
			drAnswer.setRefId(refId);

			ContentValues value = new ContentValues();
			value.put(COL_REF_ID, refId);
			value.put(COL_FORM_ID, formId);
			value.put(COL_COLUMN_NAME, drAnswer.getColumnName());
			value.put(COL_COLUMN_DISPLAY_NAME, drAnswer.getColumnDisplayName());
			value.put(COL_VALUE, drAnswer.getValue());
			value.put(COL_DEFAULT_VALUE, drAnswer.getDefaultValue());
	        value.put(COL_PERCENT, drAnswer.getPercent());
	        value.put(COL_MIN, drAnswer.getMin());
	        value.put(COL_MAX, drAnswer.getMax());
			value.put(COL_TRIGGER, (drAnswer.isTrigger()?1:0));
			values[i] = value;
		}

		return mContext.getContentResolver().bulkInsert(uri, values);
	}

    /**
     * Uses the same row layout as the list version but walks the map's keys. The stored column
     * name comes from each answer, not from the key, and both the ref id and the saved form id are
     * set on the answer objects. Row order follows the map's iteration order.
     */
    public int add(Map<String,DRAnswer> pDRAnswer, long formId, long refId){

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[pDRAnswer.size()];
        // A separate counter is needed because the for-each over keys has no position. It stops at
        // pDRAnswer.size(), so it fills the array exactly.
        int index = 0;
        for(String columnName : pDRAnswer.keySet()){
            DRAnswer drAnswer = pDRAnswer.get(columnName);
            drAnswer.setRefId(refId);
	        drAnswer.setSavedFormId(formId);

            ContentValues value = new ContentValues();
            value.put(COL_REF_ID, refId);
            value.put(COL_FORM_ID, formId);
            value.put(COL_COLUMN_NAME, drAnswer.getColumnName());
            value.put(COL_COLUMN_DISPLAY_NAME, drAnswer.getColumnDisplayName());
            value.put(COL_VALUE, drAnswer.getValue());
            value.put(COL_DEFAULT_VALUE, drAnswer.getDefaultValue());
            value.put(COL_PERCENT, drAnswer.getPercent());
            value.put(COL_MIN, drAnswer.getMin());
            value.put(COL_MAX, drAnswer.getMax());
	        value.put(COL_TRIGGER, (drAnswer.isTrigger()?1:0));
            values[index] = value;
	        index++;
        }

        return mContext.getContentResolver().bulkInsert(uri, values);
    }

	/**
	 * Deletes every row. It returns true only when at least one row was removed, so an empty table
	 * returns false.
	 */
	public boolean clear(){
		boolean isSuccess = false;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		int rowCount = mContext.getContentResolver().delete(uri, null, null);
		if(rowCount > 0){
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Removes one set of answers; for example, formId 4 and pId 9 delete the rows matching
	 * form_id=4 AND ref_id=9. It returns false when nothing matched.
	 */
	public boolean remove(long pFormId, long pId){
		boolean isSuccess = false;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		String where = COL_FORM_ID + "=" + pFormId + " AND " + COL_REF_ID + "=" + pId;

		int rowCount = mContext.getContentResolver().delete(uri, where, null);
		if(rowCount > 0){
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Reads back the rows that add wrote for the same formId and refId. Because both are longs,
	 * the clause is always numeric, for example form_id=4 AND ref_id=9. Rows that share a column
	 * name collapse to the last one the cursor returns.
	 */
	public Map<String,DRAnswer> getByRefId(long formId, long refId){
		Map<String,DRAnswer> mapDRAnswer = new HashMap<String,DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DRAnswerTableAdapter.TABLE_NAME);
		String where = COL_FORM_ID + "=" + formId + " AND " + COL_REF_ID + "=" + refId;
		Cursor c = mContext.getContentResolver().query(uri, null, where, null, null);
		while(c.moveToNext()){
			DRAnswer drAnswer = this.getDRAnswerFromCursor(c);
			mapDRAnswer.put(drAnswer.getColumnName(),drAnswer);
		}
		c.close();
		return mapDRAnswer;
	}

	/**
	 * Restores the ref id, names, values, percent, min, max and the trigger flag, which is true
	 * only for a stored 1. form_id is not copied back, so the returned answers do not get their
	 * saved form id from this row.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor pCursor){
		DRAnswer drAnswer = new DRAnswer();
		drAnswer.setRefId(pCursor.getLong(pCursor.getColumnIndex(COL_REF_ID)));
		drAnswer.setColumnName(pCursor.getString(pCursor.getColumnIndex(COL_COLUMN_NAME)));
		drAnswer.setColumnDisplayName(pCursor.getString(pCursor.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		drAnswer.setValue(pCursor.getString(pCursor.getColumnIndex(COL_VALUE)));
		drAnswer.setDefaultValue(pCursor.getString(pCursor.getColumnIndex(COL_DEFAULT_VALUE)));
		drAnswer.setPercent(pCursor.getDouble(pCursor.getColumnIndex(COL_PERCENT)));
		drAnswer.setMin(pCursor.getDouble(pCursor.getColumnIndex(COL_MIN)));
		drAnswer.setMax(pCursor.getDouble(pCursor.getColumnIndex(COL_MAX)));
		drAnswer.setTrigger(pCursor.getInt(pCursor.getColumnIndex(COL_TRIGGER))==1);
		return drAnswer;
	}
}
