/*
 * Stores DRAnswer values in the dr_answer table through the resolver and ContentProviderDB, filing
 * each row under a saved form id and a ref id. Both add overloads take those ids from their
 * arguments rather than from the answers. They also set refId on the caller's objects, and the map
 * overload sets savedFormId too. The same pair must later be given to remove or getByRefId.
 * getByRefId returns answers keyed by column name, the same map shape that add accepts.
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

public class DRAnswerTableAdapter {
	public static final String TABLE_NAME = "dr_answer";

	public static String COL_REF_ID = "ref_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_COLUMN_NAME = "column_name";
	public static String COL_COLUMN_DISPLAY_NAME = "display_name";
	public static String COL_VALUE = "data_value";
	public static String COL_DEFAULT_VALUE ="default_value";
	public static String COL_PERCENT = "percentage";
	public static String COL_MIN = "min_val";
	public static String COL_MAX = "max_val";
	public static String COL_TRIGGER = "is_trigger";

	/**
	 * is_trigger defaults to 0, and with no key columns, adding the same answers again appends new
	 * rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_REF_ID + " integer, " + COL_FORM_ID + " integer, "
			+ COL_COLUMN_NAME + " text, " + COL_COLUMN_DISPLAY_NAME + " text, "+ COL_VALUE + " text, " + COL_DEFAULT_VALUE + " text, "
			+ COL_PERCENT + " real, " + COL_MIN + " real, " + COL_MAX + " real, " + COL_TRIGGER + " integer default 0)";

	private static DRAnswerTableAdapter mInstance;

	private Context mContext;

	private DRAnswerTableAdapter(Context context) {
		this.mContext = context;
	}

	public static DRAnswerTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Holds the application context; later calls return the first instance, whatever
			// context they pass.
			mInstance = new DRAnswerTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Every row gets ref_id = questId and form_id = savedFormId from the arguments; the answers'
	 * own ids are not used for storage.
	 */
	public int add(List<DRAnswer> lst, long savedFormId, long questId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] cvArray = new ContentValues[lst.size()];
		for(int i = 0; i < lst.size(); i++){
			DRAnswer ans = lst.get(i);
			// Changes the caller's answer so it matches the stored ref_id.
			ans.setRefId(questId);
			ContentValues cv = new ContentValues();
			cv.put(COL_REF_ID, questId);
			cv.put(COL_FORM_ID, savedFormId);
			cv.put(COL_COLUMN_NAME, ans.getColumnName());
			cv.put(COL_COLUMN_DISPLAY_NAME, ans.getColumnDisplayName());
			cv.put(COL_VALUE, ans.getValue());
			cv.put(COL_DEFAULT_VALUE, ans.getDefaultValue());
			cv.put(COL_PERCENT, ans.getPercent());
			cv.put(COL_MIN, ans.getMin());
			cv.put(COL_MAX, ans.getMax());
			cv.put(COL_TRIGGER, ans.isTrigger() ? 1 : 0);
			cvArray[i] = cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, cvArray);
	}
	
	public int add(Map<String, DRAnswer> map, long savedFormId, long questId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The array is sized to the map and filled in keySet order, with count as the index; map
		// keys are not stored, only each answer's column name.
		ContentValues[] cvArray = new ContentValues[map.size()];
		int count = 0;
		for(String key : map.keySet()){
			DRAnswer ans = map.get(key);
			ans.setRefId(questId);
			ans.setSavedFormId(savedFormId);
			ContentValues cv = new ContentValues();
			cv.put(COL_REF_ID, questId);
			cv.put(COL_FORM_ID, savedFormId);
			cv.put(COL_COLUMN_NAME, ans.getColumnName());
			cv.put(COL_COLUMN_DISPLAY_NAME, ans.getColumnDisplayName());
			cv.put(COL_VALUE, ans.getValue());
			cv.put(COL_DEFAULT_VALUE, ans.getDefaultValue());
			cv.put(COL_PERCENT, ans.getPercent());
			cv.put(COL_MIN, ans.getMin());
			cv.put(COL_MAX, ans.getMax());
			cv.put(COL_TRIGGER, ans.isTrigger() ? 1 : 0);
			cvArray[count++] = cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, cvArray);
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * eventId is matched against ref_id, which add fills from its questId argument, so the same
	 * value must be passed here.
	 */
	public boolean remove(long savedFormId, long eventId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + savedFormId+" AND "+COL_REF_ID + "=" + eventId, null) > 0;
	}

	public Map<String, DRAnswer> getByRefId(long savedFormId, long eventId) {
		Map<String, DRAnswer> map = new HashMap<String, DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Uses the same two-id filter as remove; results are keyed by column name, later
		// duplicates win, and nothing matching gives an empty map.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+savedFormId+" AND "+COL_REF_ID + "=" + eventId, null, null);
		while (cursor.moveToNext()) {
			DRAnswer answer = getDRAnswerFromCursor(cursor);
			map.put(answer.getColumnName(), answer);
		}
		cursor.close();
		return map;
	}

	private DRAnswer getDRAnswerFromCursor(Cursor cursor) {
		DRAnswer answer = new DRAnswer();
		// form_id is not copied back onto the answer, and trigger reads as true only for a stored
		// 1.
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
