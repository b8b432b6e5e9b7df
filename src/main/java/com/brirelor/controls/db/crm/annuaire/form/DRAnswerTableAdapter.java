/*
 * Saves and loads form answers in the dr_answer table, where rows are grouped by a form id and a
 * reference id passed by the caller. All reads and writes go through the ContentResolver, using
 * ContentProviderDB.CONTENT_URI with the table name appended. The two add overloads, one taking a
 * list and one a map, write the same columns and both stamp the given ids onto each answer object.
 * For example, adding two answers with formId 7 and refId 42 creates two rows that getByRefId(7,
 * 42) returns keyed by column name. remove deletes one such group, and clear deletes them all.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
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
	public static String COL_DEFAULT_VALUE = "default_value";
	public static String COL_PERCENT = "percentage";
	public static String COL_MIN = "min_val";
	public static String COL_MAX = "max_val";
	public static String COL_TRIGGER = "is_trigger";
	/**
	 * is_trigger defaults to 0, so a row inserted without it reads back as not a trigger.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
												COL_REF_ID+" integer, "+
												COL_FORM_ID+" integer, "+
												COL_COLUMN_NAME+" text, "+
												COL_COLUMN_DISPLAY_NAME+" text, "+
												COL_VALUE+" text, "+
												COL_DEFAULT_VALUE+" text, "+
												COL_PERCENT+" real, "+
												COL_MIN+" real, "+
												COL_MAX+" real, "+
												COL_TRIGGER+" integer default 0"+
					")";
	
	
	/**
	 * Created by the first getInstance call and kept for later calls; it holds the application
	 * context.
	 */
	private static DRAnswerTableAdapter mInstance;
	
	private Context mContext;
	
	private DRAnswerTableAdapter (Context context){
		mContext = context;
	}
	
	/**
	 * Later calls reuse the cached adapter and ignore the context they pass.
	 */
	public static DRAnswerTableAdapter getInstance(Context context){
		if (mInstance == null){
			mInstance = new DRAnswerTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * form_id and ref_id come from the parameters, not from the answers. Each answer's refId is
	 * overwritten in the caller's objects, while its saved form id is not touched. Returns the
	 * count the provider reports for the single bulkInsert.
	 */
	public int add(List<DRAnswer> data, long formId, long refId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] newData = new ContentValues[data.size()];
		for (int i = 0; i < data.size(); i++){
			DRAnswer answer = data.get(i);
			answer.setRefId(refId);
			ContentValues values = new ContentValues();
			
			values.put(COL_REF_ID, refId);
			values.put(COL_FORM_ID, formId);
			values.put(COL_COLUMN_NAME, answer.getColumnName());
			values.put(COL_COLUMN_DISPLAY_NAME, answer.getColumnDisplayName());
			values.put(COL_VALUE, answer.getValue());
			values.put(COL_DEFAULT_VALUE, answer.getDefaultValue());
			values.put(COL_PERCENT, answer.getPercent());
			values.put(COL_MIN, answer.getMin());
			values.put(COL_MAX, answer.getMax());
			values.put(COL_TRIGGER, answer.isTrigger()?1:0);
			newData[i] = values;
		}
		return mContext.getContentResolver().bulkInsert(uri, newData);
	}
	
	/**
	 * Map keys are not written; column_name comes from each answer. Rows are built in the map's
	 * key iteration order. Both refId and savedFormId are set on each answer in place.
	 */
	public int add(Map<String,DRAnswer> data, long formId, long refId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] newData = new ContentValues[data.size()];
		// Manual index, since the for-each loop over the keys gives no array position.
		int i = 0;
		for (String key : data.keySet()){
			DRAnswer answer = data.get(key);
			answer.setRefId(refId);
			answer.setSavedFormId(formId);
			ContentValues values = new ContentValues();
			
			values.put(COL_REF_ID, refId);
			values.put(COL_FORM_ID, formId);
			values.put(COL_COLUMN_NAME, answer.getColumnName());
			values.put(COL_COLUMN_DISPLAY_NAME, answer.getColumnDisplayName());
			values.put(COL_VALUE, answer.getValue());
			values.put(COL_DEFAULT_VALUE, answer.getDefaultValue());
			values.put(COL_PERCENT, answer.getPercent());
			values.put(COL_MIN, answer.getMin());
			values.put(COL_MAX, answer.getMax());
			values.put(COL_TRIGGER, answer.isTrigger()?1:0);
			newData[i] = values;
			i++;
		}
		return mContext.getContentResolver().bulkInsert(uri, newData);
	}
	
	/**
	 * Deletes the whole table's rows; the result is false when none existed.
	 */
	public boolean clear () {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, null, null);
		return res > 0;
	}
	
	/**
	 * Removes the answers of one form and reference pair; true only if at least one row went.
	 */
	public boolean remove(long formId, long refId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, COL_FORM_ID+"="+formId+" AND "+COL_REF_ID+"="+refId, null);
		return res > 0;
	}

	/**
	 * Results are keyed by column name, so a later row with the same name replaces an earlier one.
	 * An empty match returns an empty map.
	 */
	public Map<String,DRAnswer> getByRefId(long formId, long refId){
		Map<String,DRAnswer> datas = new HashMap<String, DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+formId+" AND "+COL_REF_ID+"="+refId, null, null);
		while (cursor.moveToNext()){
			DRAnswer answer = getDRAnswerFromCursor(cursor);
			datas.put(answer.getColumnName(), answer);
		}
		cursor.close();
		return datas;
	}
	
	/**
	 * form_id is not read back onto the answer. The trigger flag is true only for a stored 1.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor cursor){
		DRAnswer answer = new DRAnswer();
		answer.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
		answer.setColumnName(cursor.getString(cursor.getColumnIndex(COL_COLUMN_NAME)));
		answer.setColumnDisplayName(cursor.getString(cursor.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		answer.setValue(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
		answer.setDefaultValue(cursor.getString(cursor.getColumnIndex(COL_DEFAULT_VALUE)));
		answer.setPercent(cursor.getDouble(cursor.getColumnIndex(COL_PERCENT)));
		answer.setMin(cursor.getDouble(cursor.getColumnIndex(COL_MIN)));
		answer.setMax(cursor.getDouble(cursor.getColumnIndex(COL_MAX)));
		answer.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_TRIGGER))==1);
		return answer;
	}
	
}
