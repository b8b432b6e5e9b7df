/*
 * Stores and reads answer rows in the dr_answer3 table through the app's content provider,
 * extending the dr_answer2 layout with a percent, lower and upper bounds, and three flags held as
 * 0 or 1 integers. Every method builds the table URI from ContentProviderDB.CONTENT_URI and
 * TABLE_NAME. add writes a list of DRAnswer objects in one bulkInsert, the two remove overloads
 * delete by form alone or by form and question, clear empties the table, and getByResponseId
 * rebuilds answers with getDRAnswerFromCursor into a map keyed by column name. A single lazily
 * created instance keeps the application context for all resolver calls.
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

public class DRAnswer3TableAdapter {

	private Context mContext;

	/**
	 * Made on the first getInstance call and reused afterwards; the context passed on later calls
	 * is not used.
	 */
	private static DRAnswer3TableAdapter mInstance;

	public static final String TABLE_NAME = "dr_answer3";

	// Columns
	
	public static String COL_RESPONSE_QUEST_ID = "response_quest_id";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_FORM_ID = "form_id";
	
	public static String COL_COLUMN_NAME = "column_name";
	public static String COL_COLUMN_DISPLAY_NAME = "display_name";
	public static String COL_VALUE = "data_value";
	public static String COL_DEFAULT_VALUE = "default_value";
	
	
	/**
	 * Extra columns over dr_answer2: the three as_ columns hold real numbers, and the three is_
	 * columns receive 1 or 0 converted from booleans in add.
	 */
	public static String COL_PERCENT = "as_percent";
	public static String COL_MIN = "as_min";
	public static String COL_MAX = "as_max";
	public static String COL_IS_MIN = "is_min";
	public static String COL_IS_MAX = "is_max";
	public static String COL_IS_TRIGGER = "is_trigger";

	/**
	 * Same first seven columns as dr_answer2, then the six extra ones; IF NOT EXISTS keeps a
	 * repeated run harmless, and with no key nothing stops duplicate rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
											+COL_RESPONSE_QUEST_ID+" integer, "
											+COL_QUEST_ID+" integer, "
											+COL_FORM_ID+" integer, "
											+COL_COLUMN_NAME+" text, "
											+COL_COLUMN_DISPLAY_NAME+" text, "
											+COL_VALUE+" text, "
											+COL_DEFAULT_VALUE+" text,"
											+COL_PERCENT+" real,"
											+COL_MIN+" real,"
											+COL_MAX+" real,"
											+COL_IS_MIN+" integer,"
											+COL_IS_MAX+" integer,"
											+COL_IS_TRIGGER+" text" 
											+")";

	private DRAnswer3TableAdapter(Context context) {
		mContext = context;
	}
	
	public static DRAnswer3TableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new DRAnswer3TableAdapter(context.getApplicationContext());
		return mInstance;
	}
	
	/**
	 * Each answer becomes one ContentValues row and the whole batch goes through one bulkInsert,
	 * whose returned count is passed back; an empty list inserts nothing. form_id comes from
	 * getSavedFormId, which must already be set for the later lookups to match.
	 */
	public int add(List<DRAnswer> answers) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues[] values = new ContentValues[answers.size()];
		for (int i = 0; i < answers.size(); i++) {
			DRAnswer answer = answers.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_RESPONSE_QUEST_ID, answer.getResponseQuestId());
			cv.put(COL_QUEST_ID, answer.getQuestId());
			cv.put(COL_FORM_ID, answer.getSavedFormId());
			cv.put(COL_COLUMN_NAME, answer.getColumnName());
			cv.put(COL_COLUMN_DISPLAY_NAME, answer.getColumnDisplayName());
			cv.put(COL_VALUE, answer.getValue());
			cv.put(COL_DEFAULT_VALUE, answer.getDefaultValue());

			cv.put(COL_PERCENT, answer.getPercent());
			cv.put(COL_MIN, answer.getMin());
			cv.put(COL_MAX, answer.getMax());
			// Booleans are written as 1 or 0 so getDRAnswerFromCursor can restore them by
			// comparing with 1.
			cv.put(COL_IS_MIN, answer.isMin() ? 1 : 0);
			cv.put(COL_IS_MAX, answer.isMax() ? 1 : 0);
			cv.put(COL_IS_TRIGGER, answer.isTrigger() ? 1 : 0);
			
			values[i] = cv;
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
	 * Deletes every row for a form regardless of question; formId text goes straight into the
	 * selection, e.g. "7" gives form_id=7, so it must be numeric.
	 */
	public boolean remove(String formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int rows = mContext.getContentResolver().delete(uri, 
				COL_FORM_ID+"="+formId
				, null);
		return rows > 0;
	}
	
	/**
	 * Narrower delete limited to one question of a form; returns true only when at least one row
	 * was removed.
	 */
	public boolean remove(long formId, long questId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int rows = mContext.getContentResolver().delete(uri, 
				COL_FORM_ID+"="+formId
				+" AND "+COL_QUEST_ID+"="+questId, null);
		return rows > 0;
	}

	@SuppressLint("Recycle")
	public Map<String, DRAnswer> getByResponseId(String formId, String questId) {
		Map<String, DRAnswer> map = new HashMap<String, DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, 
				COL_FORM_ID+"="+formId
				+" AND "+COL_QUEST_ID+"="+questId,
				null, null);
		while (c.moveToNext()) {
			DRAnswer answer = getDRAnswerFromCursor(c);
			map.put(answer.getColumnName(), answer);
		}
		c.close();
		return map;
	}
	
	
	
	/**
	 * setMin and setMax each have a double overload for the stored bound and a boolean overload
	 * for the flag, and both are filled here; form_id is not read back.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor c) {
		DRAnswer answer = new DRAnswer();
		answer.setQuestId(c.getLong(c.getColumnIndex(COL_QUEST_ID)));		
		answer.setResponseQuestId(c.getLong(c.getColumnIndex(COL_RESPONSE_QUEST_ID)));		
		answer.setColumnName(c.getString(c.getColumnIndex(COL_COLUMN_NAME)));
		answer.setColumnDisplayName(c.getString(c.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		answer.setValue(c.getString(c.getColumnIndex(COL_VALUE)));
		answer.setDefaultValue(c.getString(c.getColumnIndex(COL_DEFAULT_VALUE)));
		
		
		answer.setPercent(c.getDouble(c.getColumnIndex(COL_PERCENT)));
		answer.setMin(c.getDouble(c.getColumnIndex(COL_MIN)));
		answer.setMax(c.getDouble(c.getColumnIndex(COL_MAX)));
		// Only a stored value of exactly 1 reads as true; 0 or any other value reads as false.
		answer.setMin(c.getInt(c.getColumnIndex(COL_IS_MIN)) == 1);
		answer.setMax(c.getInt(c.getColumnIndex(COL_IS_MAX)) == 1);
		answer.setTrigger(c.getInt(c.getColumnIndex(COL_IS_TRIGGER)) == 1);
		
		return answer;
	}
	
	
}
