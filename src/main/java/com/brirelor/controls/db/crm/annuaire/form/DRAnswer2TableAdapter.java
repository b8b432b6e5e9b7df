/*
 * Stores form answers in the dr_answer2 table and reads them back, all through the app's content
 * provider rather than a database handle. Each call builds its URI by appending the table name to
 * ContentProviderDB.CONTENT_URI and passes it to the ContentResolver. One adapter is cached by
 * getInstance. add turns a list of answers into one bulk insert. getByResponseId reads matching
 * rows through getDRAnswerFromCursor into a map keyed by column name, and clear and remove delete
 * rows.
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
	 * The schema declares no key or unique constraint, so calling add twice with the same answers
	 * stores both copies.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
												COL_RESPONSE_QUEST_ID+" integer, "+
												COL_QUEST_ID+" integer, "+
												COL_FORM_ID+" integer, "+
												COL_COLUMN_NAME+" text, "+
												COL_COLUMN_DISPLAY_NAME+" text, "+
												COL_VALUE+" text, "+
												COL_DEFAULT_VALUE+" text)";
	
	
	/**
	 * Created on the first getInstance call and then shared; it holds only the application
	 * context.
	 */
	private static DRAnswer2TableAdapter mInstance;
	
	private Context mContext;
	
	private DRAnswer2TableAdapter (Context context){
		mContext = context;
	}
	
	/**
	 * Only the first caller's context is used; later calls get the cached adapter whatever context
	 * they pass.
	 */
	public static DRAnswer2TableAdapter getInstance(Context context){
		if (mInstance == null){
			mInstance = new DRAnswer2TableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Builds one ContentValues per answer at the same index and sends them all in a single
	 * bulkInsert. The result is the row count the provider reports, for example 3 for a three-item
	 * list. An empty list yields a zero-length array.
	 */
	public int add(List<DRAnswer> data){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] newData = new ContentValues[data.size()];
		for (int i = 0; i < data.size(); i++){
			DRAnswer answer = data.get(i);
			ContentValues values = new ContentValues();
			
			values.put(COL_RESPONSE_QUEST_ID, answer.getResponseQuestId());
			values.put(COL_QUEST_ID, answer.getQuestId());
			values.put(COL_FORM_ID, answer.getSavedFormId());
			values.put(COL_COLUMN_NAME, answer.getColumnName());
			values.put(COL_COLUMN_DISPLAY_NAME, answer.getColumnDisplayName());
			values.put(COL_VALUE, answer.getValue());
			values.put(COL_DEFAULT_VALUE, answer.getDefaultValue());
			
			newData[i] = values;
		}
		return mContext.getContentResolver().bulkInsert(uri, newData);
	}
	
	/**
	 * Deletes every row with no selection; returns false when nothing was deleted, as with an
	 * empty table.
	 */
	public boolean clear () {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, null, null);
		return res > 0;
	}
	
	/**
	 * questResponseId is compared with quest_id, not response_quest_id. Returns true only if at
	 * least one row matched.
	 */
	public boolean remove(long formId, long questResponseId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, COL_FORM_ID+"="+formId+" AND "+COL_QUEST_ID+"="+questResponseId, null);
		return res > 0;
	}
	
	/**
	 * Keys the result by column name, so when two rows share form, quest and column name, the one
	 * read later replaces the earlier. No matching rows gives an empty map.
	 */
	public Map<String,DRAnswer> getByResponseId(String formId, String questResponseId){
		Map<String,DRAnswer> datas = new HashMap<String, DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"=? AND "+COL_QUEST_ID+"=?",
				new String[]{String.valueOf(formId), String.valueOf(questResponseId)}, null);
		while (cursor.moveToNext()){
			DRAnswer answer = getDRAnswerFromCursor(cursor);
			datas.put(answer.getColumnName(), answer);
		}
		cursor.close();
		return datas;
	}
	
	/**
	 * Each column is found by name, so column order in the table does not matter; form_id is not
	 * copied onto the answer.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor cursor){
		DRAnswer answer = new DRAnswer();
		answer.setQuestId(cursor.getLong(cursor.getColumnIndex(COL_QUEST_ID)));
		answer.setResponseQuestId(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_QUEST_ID)));
		answer.setColumnName(cursor.getString(cursor.getColumnIndex(COL_COLUMN_NAME)));
		answer.setColumnDisplayName(cursor.getString(cursor.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		answer.setValue(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
		answer.setDefaultValue(cursor.getString(cursor.getColumnIndex(COL_DEFAULT_VALUE)));
		
		return answer;
	}
	
}
