/*
 * Stores and reads answer rows in the dr_answer2 table through the app's content provider, keyed
 * by form id and question id. Every operation builds the same table URI from
 * ContentProviderDB.CONTENT_URI plus TABLE_NAME, so the provider must route that path to the table
 * CREATE_TABLE describes. add writes a batch of DRAnswer objects in a single bulkInsert, remove
 * and clear delete rows, and getByResponseId reads rows back into a map keyed by column name
 * through getDRAnswerFromCursor. One shared instance, made on the first getInstance call, holds
 * the application context used for every resolver call.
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

public class DRAnswer2TableAdapter {

	private Context mContext;

	/**
	 * Created lazily on the first getInstance call and then reused, so the context argument of
	 * later calls is ignored.
	 */
	private static DRAnswer2TableAdapter mInstance;

	public static final String TABLE_NAME = "dr_answer2";

	// Columns
	
	public static String COL_RESPONSE_QUEST_ID = "response_quest_id";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_FORM_ID = "form_id";
	
	public static String COL_COLUMN_NAME = "column_name";
	public static String COL_COLUMN_DISPLAY_NAME = "display_name";
	public static String COL_VALUE = "data_value";
	public static String COL_DEFAULT_VALUE = "default_value";

	

	/**
	 * IF NOT EXISTS lets this run on every database open without failing once the table exists; no
	 * key or uniqueness constraint is declared, so adding the same ids twice stores duplicate
	 * rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
											+COL_RESPONSE_QUEST_ID+" integer, "
											+COL_QUEST_ID+" integer, "
											+COL_FORM_ID+" integer, "
											+COL_COLUMN_NAME+" text, "
											+COL_COLUMN_DISPLAY_NAME+" text, "
											+COL_VALUE+" text, "
											+COL_DEFAULT_VALUE+" text" 
											+")";

	private DRAnswer2TableAdapter(Context context) {
		mContext = context;
	}
	
	public static DRAnswer2TableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new DRAnswer2TableAdapter(context.getApplicationContext());
		return mInstance;
	}
	
	/**
	 * Returns the count reported by the provider's bulkInsert; an empty list builds an empty array
	 * and inserts nothing. form_id comes from each answer's getSavedFormId, so it has to be set
	 * beforehand for remove and getByResponseId to find the row.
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
			values[i] = cv;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	@SuppressLint("Recycle")
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int rows = mContext.getContentResolver().delete(uri, null, null);
		// True only if at least one row was deleted, so clearing an already empty table gives
		// false.
		return rows > 0;
	}
	
	public boolean remove(long formId, long questId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The ids are concatenated into the selection with no arguments, e.g. formId 5 and questId
		// 12 give form_id=5 AND quest_id=12.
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
	 * Columns are looked up by name, so column order does not matter; form_id is not copied onto
	 * the answer.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor c) {
		DRAnswer answer = new DRAnswer();
		answer.setQuestId(c.getLong(c.getColumnIndex(COL_QUEST_ID)));		
		answer.setResponseQuestId(c.getLong(c.getColumnIndex(COL_RESPONSE_QUEST_ID)));		
		answer.setColumnName(c.getString(c.getColumnIndex(COL_COLUMN_NAME)));
		answer.setColumnDisplayName(c.getString(c.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		answer.setValue(c.getString(c.getColumnIndex(COL_VALUE)));
		answer.setDefaultValue(c.getString(c.getColumnIndex(COL_DEFAULT_VALUE)));
		
		return answer;
	}
	
	
}
