/*
 * Reads and writes rows of the dr_answer3 table through the ContentResolver, appending the table
 * name to CONTENT_URI so that ContentProviderDB routes each call to this table. One shared
 * instance, bound to the application context, turns DRAnswer objects into rows in add and turns
 * rows back into answers in getByResponseId. Rows are grouped by form_id and quest_id, which both
 * the remove methods and the lookup filter on. ContentProviderDB's helper runs CREATE_TABLE when
 * it builds or upgrades the database.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DRAnswer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DRAnswer3TableAdapter {

	public static final String TABLE_NAME = "dr_answer3";

	public static String COL_RESPONSE_QUEST_ID = "response_quest_id";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_COLUMN_NAME = "column_name";
	public static String COL_COLUMN_DISPLAY_NAME = "display_name";
	public static String COL_VALUE = "data_value";
	public static String COL_DEFAULT_VALUE = "default_value";
	public static String COL_PERCENT = "as_percent";
	public static String COL_MIN = "as_min";
	public static String COL_MAX = "as_max";
	public static String COL_IS_MIN = "is_min";
	public static String COL_IS_MAX = "is_max";
	public static String COL_IS_TRIGGER ="is_trigger";

	/**
	 * The table has no primary key or unique column, so the provider's replace-on-conflict never
	 * applies and a repeated add appends duplicate rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_RESPONSE_QUEST_ID+ " integer, " + COL_QUEST_ID + " integer, "
			+ COL_FORM_ID + " integer, " + COL_COLUMN_NAME + " text, " + COL_COLUMN_DISPLAY_NAME + " text, " + COL_VALUE + " text, " + COL_DEFAULT_VALUE + " text,"
			+ COL_PERCENT + " real," + COL_MIN + " real," + COL_MAX + " real," + COL_IS_MIN + " integer," + COL_IS_MAX + " integer," + COL_IS_TRIGGER + " text)";

	private static DRAnswer3TableAdapter mInstance;

	private Context mContext;

	private DRAnswer3TableAdapter(Context context) {
		this.mContext = context;
	}

	public static DRAnswer3TableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Stores the application context, so the long-lived singleton holds no activity
			// reference; the first caller fixes the instance, and later contexts are ignored.
			mInstance = new DRAnswer3TableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Booleans are stored as 1 or 0. Returns the provider's bulkInsert count: the rows inserted,
	 * or 0 if the batch failed; an empty list sends an empty batch and gets 0.
	 */
	public int add(List<DRAnswer> lst) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] cvArray = new ContentValues[lst.size()];
		for(int i = 0; i < lst.size(); i++){
			DRAnswer ans = lst.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_RESPONSE_QUEST_ID, ans.getResponseQuestId());
			cv.put(COL_QUEST_ID, ans.getQuestId());
			cv.put(COL_FORM_ID, ans.getSavedFormId());
			cv.put(COL_COLUMN_NAME, ans.getColumnName());
			cv.put(COL_COLUMN_DISPLAY_NAME, ans.getColumnDisplayName());
			cv.put(COL_VALUE, ans.getValue());
			cv.put(COL_DEFAULT_VALUE, ans.getDefaultValue());
			cv.put(COL_PERCENT, ans.getPercent());
			cv.put(COL_MIN, ans.getMin());
			cv.put(COL_MAX, ans.getMax());
			cv.put(COL_IS_MIN, ans.isMin() ? 1 : 0);
			cv.put(COL_IS_MAX, ans.isMax() ? 1 : 0);
			cv.put(COL_IS_TRIGGER, ans.isTrigger() ? 1 : 0);
			cvArray[i] = cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, cvArray);
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Deletes every row; returns true only when the provider reports at least one row removed.
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	public boolean remove(String refId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Removes every row of one saved form, across all of its questions.
		return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=?", new String[]{String.valueOf(refId)}) > 0;
	}
	
	public boolean remove(long refId, long questId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Narrower than the String overload: it removes only rows matching both ids, so form 7
		// with question 3 leaves form 7's rows for other questions.
		return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + refId+" AND "+COL_QUEST_ID+"="+questId, null) > 0;
	}

	/**
	 * Keys the result by column name, and when two rows share a name the later cursor row
	 * overwrites the earlier one. No match gives an empty map.
	 */
	public Map<String, DRAnswer> getByResponseId(String refId, String questId) {
		Map<String, DRAnswer> map = new HashMap<String, DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=? AND "+COL_QUEST_ID+"=?",
				new String[]{String.valueOf(refId), String.valueOf(questId)}, null);
		while (cursor.moveToNext()) {
			DRAnswer answer = getDRAnswerFromCursor(cursor);
			map.put(answer.getColumnName(), answer);
		}
		cursor.close();
		return map;
	}

	private DRAnswer getDRAnswerFromCursor(Cursor cursor) {
		DRAnswer answer = new DRAnswer();
		// Columns are looked up by name, so their order in CREATE_TABLE does not matter; form_id
		// is not read back onto the answer.
		answer.setQuestId(cursor.getLong(cursor.getColumnIndex(COL_QUEST_ID)));
		answer.setResponseQuestId(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_QUEST_ID)));
		answer.setColumnName(cursor.getString(cursor.getColumnIndex(COL_COLUMN_NAME)));
		answer.setColumnDisplayName(cursor.getString(cursor.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		answer.setValue(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
		answer.setDefaultValue(cursor.getString(cursor.getColumnIndex(COL_DEFAULT_VALUE)));
		answer.setPercent(cursor.getDouble(cursor.getColumnIndex(COL_PERCENT)));
		answer.setMin(cursor.getDouble(cursor.getColumnIndex(COL_MIN)));
		answer.setMax(cursor.getDouble(cursor.getColumnIndex(COL_MAX)));
		// The is_min and is_max flags read as true only when the stored value is 1.
		answer.setMin(cursor.getInt(cursor.getColumnIndex(COL_IS_MIN)) == 1);
		answer.setMax(cursor.getInt(cursor.getColumnIndex(COL_IS_MAX)) == 1);
		answer.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER))==1);
		return answer;
	}
}
