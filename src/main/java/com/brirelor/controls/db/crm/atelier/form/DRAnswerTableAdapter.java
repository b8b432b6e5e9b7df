/*
 * Stores and reads answer rows in the dr_answer table, keyed by form id and a reference id that
 * callers supply as arguments instead of taking it from each answer. Both add overloads, one
 * taking a list and one taking a map keyed by column name, stamp the ids onto the passed DRAnswer
 * objects and then write all rows in one bulkInsert through the content provider URI built from
 * ContentProviderDB.CONTENT_URI and TABLE_NAME. remove and clear delete rows, and getByRefId reads
 * one form and reference pair back into a map keyed by column name via getDRAnswerFromCursor. One
 * lazily created instance holds the application context.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.crm.DRAnswer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DRAnswerTableAdapter {

	private Context mContext;

	/**
	 * Created on the first getInstance call and shared afterwards; later context arguments are not
	 * used.
	 */
	private static DRAnswerTableAdapter mInstance;

	public static final String TABLE_NAME = "dr_answer";

	// Columns
	
	public static String COL_REF_ID = "ref_id";
	public static String COL_FORM_ID = "form_id";
	
	public static String COL_COLUMN_NAME = "column_name";
	public static String COL_COLUMN_DISPLAY_NAME = "display_name";
	public static String COL_VALUE = "data_value";
	public static String COL_DEFAULT_VALUE = "default_value";
	
	public static String COL_PERCENT = "percentage";
	public static String COL_MIN = "min_val";
	public static String COL_MAX = "max_val";
	/**
	 * Declared integer default 0, so a row inserted without this column reads back as not a
	 * trigger.
	 */
	public static String COL_TRIGGER = "is_trigger";
	

	/**
	 * IF NOT EXISTS makes repeated creation harmless; there is no key, so the same form and ref id
	 * can be inserted more than once.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
											+COL_REF_ID+" integer, "
											+COL_FORM_ID+" integer, "
											+COL_COLUMN_NAME+" text, "
											+COL_COLUMN_DISPLAY_NAME+" text, "
											+COL_VALUE+" text, "
											+COL_DEFAULT_VALUE+" text, "
											+COL_PERCENT+" real, "
											+COL_MIN+" real, "
											+COL_MAX+" real, "
											+COL_TRIGGER+" integer default 0" 
											+")";

	private DRAnswerTableAdapter(Context context) {
		mContext = context;
	}
	
	public static DRAnswerTableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new DRAnswerTableAdapter(context.getApplicationContext());
		return mInstance;
	}
	
	/**
	 * formId and refId from the arguments go into every row instead of values held by the answers.
	 * refId is also written back onto each DRAnswer, changing the caller's objects, while their
	 * saved form id is left as it was. Returns the provider's bulkInsert count.
	 */
	public int add(List<DRAnswer> answers, long formId, long refId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues[] values = new ContentValues[answers.size()];
		for (int i = 0; i < answers.size(); i++) {
			DRAnswer answer = answers.get(i);
			answer.setRefId(refId);
			ContentValues cv = new ContentValues();
			cv.put(COL_REF_ID, refId);
			cv.put(COL_FORM_ID, formId);
			cv.put(COL_COLUMN_NAME, answer.getColumnName());
			cv.put(COL_COLUMN_DISPLAY_NAME, answer.getColumnDisplayName());
			cv.put(COL_VALUE, answer.getValue());
			cv.put(COL_DEFAULT_VALUE, answer.getDefaultValue());
			
			cv.put(COL_PERCENT, answer.getPercent());
			cv.put(COL_MIN, answer.getMin());
			cv.put(COL_MAX, answer.getMax());
			cv.put(COL_TRIGGER, answer.isTrigger() ? 1 : 0);
			
			values[i] = cv;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	/**
	 * @param map - Key column_name, Value DRAnswer
	 */
	public int add(Map<String, DRAnswer> map, long formId, long refId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues[] values = new ContentValues[map.size()];
		int count = 0;
		for (String key : map.keySet()) {
			DRAnswer answer = map.get(key);
			answer.setRefId(refId);
			answer.setSavedFormId(formId);
			ContentValues cv = new ContentValues();
			cv.put(COL_REF_ID, refId);
			cv.put(COL_FORM_ID, formId);
			cv.put(COL_COLUMN_NAME, answer.getColumnName());
			cv.put(COL_COLUMN_DISPLAY_NAME, answer.getColumnDisplayName());
			cv.put(COL_VALUE, answer.getValue());
			cv.put(COL_DEFAULT_VALUE, answer.getDefaultValue());
			
			cv.put(COL_PERCENT, answer.getPercent());
			cv.put(COL_MIN, answer.getMin());
			cv.put(COL_MAX, answer.getMax());
			cv.put(COL_TRIGGER, answer.isTrigger() ? 1 : 0);
			// Rows fill the array in the map's iteration order; count ends at map.size(), so every
			// slot is set.
			values[count++] = cv;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	

	@SuppressLint("Recycle")
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int rows = mContext.getContentResolver().delete(uri, null, null);
		return rows > 0;
	}
	
	/**
	 * Deletes the rows stored for one form and reference id, e.g. formId 3 and refId 40 select
	 * form_id=3 AND ref_id=40; true only if any row went.
	 */
	public boolean remove(long formId, long refId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int rows = mContext.getContentResolver().delete(uri, 
				COL_FORM_ID+"="+formId
				+" AND "+COL_REF_ID+"="+refId, null);
		return rows > 0;
	}

	@SuppressLint("Recycle")
	public Map<String, DRAnswer> getByRefId(long formId, long refId) {
		Map<String, DRAnswer> map = new HashMap<String, DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, 
				COL_FORM_ID+"="+formId
				+" AND "+COL_REF_ID+"="+refId,
				null, null);
		while (c.moveToNext()) {
			DRAnswer answer = getDRAnswerFromCursor(c);
			map.put(answer.getColumnName(), answer);
		}
		c.close();
		return map;
	}
	
	
	
	/**
	 * form_id is not read back, so of the two key columns the returned answers carry only the ref
	 * id.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor c) {
		DRAnswer answer = new DRAnswer();
		answer.setRefId(c.getLong(c.getColumnIndex(COL_REF_ID)));		
		answer.setColumnName(c.getString(c.getColumnIndex(COL_COLUMN_NAME)));
		answer.setColumnDisplayName(c.getString(c.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		answer.setValue(c.getString(c.getColumnIndex(COL_VALUE)));
		answer.setDefaultValue(c.getString(c.getColumnIndex(COL_DEFAULT_VALUE)));
		
		answer.setPercent(c.getDouble(c.getColumnIndex(COL_PERCENT)));
		answer.setMin(c.getDouble(c.getColumnIndex(COL_MIN)));
		answer.setMax(c.getDouble(c.getColumnIndex(COL_MAX)));
		// Only a stored 1 counts as a trigger; the column default of 0 reads as false.
		answer.setTrigger(c.getInt(c.getColumnIndex(COL_TRIGGER)) == 1);
		
		return answer;
	}
	
	
}
