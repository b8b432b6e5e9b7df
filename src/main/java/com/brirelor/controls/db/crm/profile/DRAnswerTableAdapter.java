/*
 * Saves and loads form answers in the dr_answer table through the app's content provider, grouping
 * rows by a form id, a reference id and, optionally, a step id. The add overloads take a list or a
 * map of answers plus the form and ref ids to write. They also set the ref id onto the answers
 * they are given, and the map versions also set the saved form id, so callers see those ids
 * afterwards. remove and getByRefId filter on the same form and ref pair, with step-aware versions
 * for rows written by the four-argument add. A single instance built on first use holds the
 * application context.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.crm.DRAnswer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DRAnswerTableAdapter {
	public final static String TABLE_NAME = "dr_answer";
	
	public static String COL_REF_ID = "ref_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_COLUMN_NAME = "column_name";
	public static String COL_COLUMN_DISPLAY_NAME = "display_name";
	public static String COL_VALUE = "data_value";
	public static String COL_DEFAULT_VALUE = "default_value";
	
	public static String COL_PERCENT = "percentage";
	public static String COL_MIN = "min_val";
	public static String COL_MAX = "max_val";
	
	public static String COL_STEP_ID = "step_id";
	public static String COL_TRIGGER = "is_trigger";
	
	/**
	 * step_id has no default, so rows from the add overloads that take no step id leave it NULL.
	 * is_trigger falls back to 0 when no value is supplied.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" 
												+ COL_REF_ID + " integer, " 
												+ COL_FORM_ID + " integer, " 
												+ COL_COLUMN_NAME + " text, " 
												+ COL_COLUMN_DISPLAY_NAME + " text, "
												+ COL_VALUE + " text, " 
												+ COL_DEFAULT_VALUE + " text, "
												+ COL_PERCENT + " real, "
												+ COL_MIN + " real, "
												+ COL_MAX + " real, "
												+ COL_STEP_ID + " text,"
												+ COL_TRIGGER + " integer default 0)";	
		
	private static DRAnswerTableAdapter mInstance;
	private Context mContext;
	
	private DRAnswerTableAdapter(Context context){
		mContext = context;
	}
	
	/**
	 * Holds the application context so no short-lived context is kept alive. The first context
	 * given decides the instance, and later ones are ignored.
	 */
	public static DRAnswerTableAdapter getInstance(Context context){
		if(mInstance == null){
			mInstance = new DRAnswerTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}	
	
	/**
	 * Every row gets the formId and refId passed in, not ids held by the answers. Each answer's
	 * ref id is overwritten with refId, but its saved form id is left as it was. Returns the
	 * inserted count from bulkInsert.
	 */
	public int add(List<DRAnswer> answers, long formId, long refId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);		
		ContentValues[] contentValues = new ContentValues[answers.size()];
		DRAnswer dr;
		ContentValues cv;
		for(int i = 0; i < answers.size(); i++){
			dr = answers.get(i);		
			dr.setRefId(refId);
			cv = new ContentValues();
			cv.put(COL_REF_ID, refId);			
			cv.put(COL_FORM_ID, formId);
			cv.put(COL_COLUMN_NAME, dr.getColumnName());
			cv.put(COL_COLUMN_DISPLAY_NAME, dr.getColumnDisplayName());
			cv.put(COL_VALUE, dr.getValue());
			cv.put(COL_DEFAULT_VALUE, dr.getDefaultValue());
			cv.put(COL_PERCENT, dr.getPercent());
			cv.put(COL_MIN, dr.getMin());
			cv.put(COL_MAX, dr.getMax());
			cv.put(COL_TRIGGER, dr.isTrigger() ? 1 : 0);
			contentValues[i] = cv;			
		}	
		return mContext.getContentResolver().bulkInsert(uri, contentValues);
	}
	
	/**
	 * Works like the list version but walks the map's key set, so row order follows the map's
	 * iteration order. The counter i fills the array in step because the keys and the size agree.
	 * This version also sets each answer's saved form id to formId.
	 */
	public int add(Map<String, DRAnswer> answers, long formId, long refId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] contentValues = new ContentValues[answers.size()];
		DRAnswer dr;
		ContentValues cv;
		int i = 0;
		for (String key : answers.keySet()) {
			dr = answers.get(key);
			dr.setRefId(refId);
			dr.setSavedFormId(formId);
			cv = new ContentValues();
			cv.put(COL_REF_ID, refId);
			cv.put(COL_FORM_ID, formId);
			cv.put(COL_COLUMN_NAME, dr.getColumnName());
			cv.put(COL_COLUMN_DISPLAY_NAME, dr.getColumnDisplayName());
			cv.put(COL_VALUE, dr.getValue());
			cv.put(COL_DEFAULT_VALUE, dr.getDefaultValue());
			cv.put(COL_PERCENT, dr.getPercent());
			cv.put(COL_MIN, dr.getMin());
			cv.put(COL_MAX, dr.getMax());
			cv.put(COL_TRIGGER, dr.isTrigger() ? 1 : 0);
			contentValues[i] = cv;
			i++;
		}
		return mContext.getContentResolver().bulkInsert(uri, contentValues);
	}
	
	

	/**
	 * Writes stepId into every row so that the step-aware remove and getByRefId can find them. A
	 * null stepId is stored as NULL, like rows written by the other add overloads.
	 */
	public int add(Map<String, DRAnswer> answers, long formId, long refId, String stepId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] contentValues = new ContentValues[answers.size()];
		DRAnswer dr;
		ContentValues cv;
		int i = 0;
		for (String key : answers.keySet()) {
			dr = answers.get(key);
			dr.setRefId(refId);
			dr.setSavedFormId(formId);
			cv = new ContentValues();
			cv.put(COL_REF_ID, refId);
			cv.put(COL_FORM_ID, formId);
			cv.put(COL_COLUMN_NAME, dr.getColumnName());
			cv.put(COL_COLUMN_DISPLAY_NAME, dr.getColumnDisplayName());
			cv.put(COL_VALUE, dr.getValue());
			cv.put(COL_DEFAULT_VALUE, dr.getDefaultValue());
			cv.put(COL_PERCENT, dr.getPercent());
			cv.put(COL_MIN, dr.getMin());
			cv.put(COL_MAX, dr.getMax());
			cv.put(COL_TRIGGER, dr.isTrigger() ? 1 : 0);
			cv.put(COL_STEP_ID, stepId);
			contentValues[i] = cv;
			i++;
		}
		return mContext.getContentResolver().bulkInsert(uri, contentValues);
	}
	
	/**
	 * Empties the whole table and reports true only if at least one row was removed.
	 */
	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, null, null);
		return i > 0;	
	}	
	
	/**
	 * Removes every row for the form and ref pair regardless of step id, and reports whether
	 * anything was deleted.
	 */
	public boolean remove(long formId, long refId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId +  " AND " + COL_REF_ID + "=" + refId, null);
		return i > 0;	
	}
	
	/**
	 * An empty or null stepId matches rows whose step_id is NULL or an empty string, which covers
	 * rows saved without a step. Otherwise stepId is bound as an argument. The deleted count is
	 * not returned.
	 */
	public void remove(long formId, long refId, String stepId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		if (TextUtils.isEmpty(stepId)) {
			mContext.getContentResolver().delete(uri,
					COL_FORM_ID + "=" + formId + " AND " + COL_REF_ID + "=" + refId + " AND (" + COL_STEP_ID + " IS NULL OR +" + COL_STEP_ID + "=='')", null);
		} else {
			mContext.getContentResolver().delete(uri,
					COL_FORM_ID + "=" + formId + " AND " + COL_REF_ID + "=" + refId + " AND " + COL_STEP_ID + "=?", new String[] { stepId });
		}
	}
	
	/**
	 * Reads rows for the pair across all step ids. When several rows share a column name, for
	 * example the same column saved under two steps, the later row replaces the earlier one in the
	 * map.
	 */
	public Map<String, DRAnswer> getByRefId(long formId, long refId){
		Map<String, DRAnswer> resultMap = new HashMap<String, DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);		
		Cursor c = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId + " AND " + COL_REF_ID + "=" + refId, null, null);
		DRAnswer dr;
		while (c.moveToNext()) {	
			dr = getDRAnswerFromCursor(c);
			resultMap.put(dr.getColumnName(), dr);
		}	
		c.close();
		return resultMap;
	}
	
	/**
	 * A null or empty stepId is sent as the empty string, so only rows that store an empty step_id
	 * match. Under SQL equality a NULL step_id does not compare equal to it. A null cursor yields
	 * an empty map.
	 */
	public Map<String, DRAnswer> getByRefId(long formId, long refId, String stepId) {
		Map<String, DRAnswer> resultMap = new HashMap<String, DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId + " AND " + COL_REF_ID + "=" + refId + " AND " + COL_STEP_ID + "=?",
				new String[] { TextUtils.isEmpty(stepId) ? "" : stepId }, null);
		DRAnswer dr;
		if (c != null) {
			while (c.moveToNext()) {
				dr = getDRAnswerFromCursor(c);
				resultMap.put(dr.getColumnName(), dr);
			}
			c.close();
		}
		return resultMap;
	}
	
	/**
	 * Copies the ref id, the text values, the percent and the min and max onto a new answer.
	 * form_id and step_id stay unset. is_trigger 1 gives true, and anything else gives false.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor c){
		DRAnswer dr = new DRAnswer();
		dr.setRefId(c.getLong(c.getColumnIndex(COL_REF_ID)));
		dr.setColumnName(c.getString(c.getColumnIndex(COL_COLUMN_NAME)));
		dr.setColumnDisplayName(c.getString(c.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		dr.setValue(c.getString(c.getColumnIndex(COL_VALUE)));
		dr.setDefaultValue(c.getString(c.getColumnIndex(COL_DEFAULT_VALUE)));
		dr.setPercent(c.getDouble(c.getColumnIndex(COL_PERCENT)));
		dr.setMin(c.getDouble(c.getColumnIndex(COL_MIN)));
		dr.setMax(c.getDouble(c.getColumnIndex(COL_MAX)));
		dr.setTrigger(c.getInt(c.getColumnIndex(COL_TRIGGER)) == 1);
		return dr;
	}

}
