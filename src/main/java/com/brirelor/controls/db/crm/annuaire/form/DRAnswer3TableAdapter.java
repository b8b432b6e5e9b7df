/*
 * Keeps form answers in the dr_answer3 table, reaching it only through the content provider URI
 * built from ContentProviderDB.CONTENT_URI plus the table name. Besides the text fields, each row
 * carries percent, min and max numbers and three flags stored as 1 or 0. getInstance hands out one
 * cached adapter. add bulk-inserts a list, getByResponseId rebuilds answers keyed by column name
 * through getDRAnswerFromCursor, and the clear and remove methods delete all rows, one form's
 * rows, or one form and quest's rows.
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
    public static String COL_IS_TRIGGER = "is_trigger";
	
    /**
     * Percent, min and max are real columns; the flags are written as 1 or 0 by add and read back
     * by comparing with 1.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
            COL_RESPONSE_QUEST_ID+" integer, "+
            COL_QUEST_ID+" integer, "+
            COL_FORM_ID+" integer, "+
            COL_COLUMN_NAME+" text, "+
            COL_COLUMN_DISPLAY_NAME+" text, "+
            COL_VALUE+" text, "+
            COL_DEFAULT_VALUE+" text,"+
            COL_PERCENT+" real,"+
            COL_MIN +" real,"+
            COL_MAX+" real,"+ 
            COL_IS_MIN+" integer,"+ 
            COL_IS_MAX+" integer,"+ 
            COL_IS_TRIGGER+" text)";
	
	/**
	 * Set lazily by getInstance and reused afterwards; it wraps the application context.
	 */
	private static DRAnswer3TableAdapter mInstance;
	
	private Context mContext;
	
	private DRAnswer3TableAdapter (Context context){
		mContext = context;
	}
	
	/**
	 * The context of the first call decides the instance; later contexts are ignored.
	 */
	public static DRAnswer3TableAdapter getInstance(Context context){
		if (mInstance == null){
            mInstance = new DRAnswer3TableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Each answer becomes one ContentValues in the same array slot, and one bulkInsert sends them
	 * all. The return value is the provider's inserted count, e.g. 2 for two answers, and 0 is
	 * possible for an empty list.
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
			values.put(COL_PERCENT, answer.getPercent());
			values.put(COL_MIN, answer.getMin());
			values.put(COL_MAX, answer.getMax());
			// Booleans are mapped to 1 or 0 so the values can be stored in SQL columns.
			values.put(COL_IS_MIN, answer.isMin()?1:0);
			values.put(COL_IS_MAX, answer.isMax()?1:0);
			values.put(COL_IS_TRIGGER, answer.isTrigger()?1:0);
			
			newData[i] = values;
		}
		return mContext.getContentResolver().bulkInsert(uri, newData);
	}
	
	/**
	 * No selection means every row is deleted. The result is false when nothing was removed.
	 */
	public boolean clear () {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, null, null);
		return res > 0;
	}
	
	/**
	 * Removes all answers of one form whatever their quest; the id is bound as a selection
	 * argument, not concatenated.
	 */
	public boolean remove(String formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, COL_FORM_ID+"=?", new String[]{String.valueOf(formId)});
		return res > 0;
	}
	
	/**
	 * Deletes rows matching both form_id and quest_id, where quest_id is compared with
	 * questResponseId. Returns true only if at least one row was deleted.
	 */
	public boolean remove(long formId, long questResponseId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, COL_FORM_ID+"="+formId+" AND "+COL_QUEST_ID+"="+questResponseId, null);
		return res > 0;
	}
	
	/**
	 * Rows are matched on form_id and quest_id and stored under their column name. If two rows
	 * share that name, the later one read wins, and no match leaves the map empty.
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
	 * Columns are located by name, not position. A flag becomes true only when its stored value is
	 * exactly 1, so 0 or any other number reads as false.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor cursor){
		DRAnswer answer = new DRAnswer();
		answer.setQuestId(cursor.getLong(cursor.getColumnIndex(COL_QUEST_ID)));
		answer.setResponseQuestId(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_QUEST_ID)));
		answer.setColumnName(cursor.getString(cursor.getColumnIndex(COL_COLUMN_NAME)));
		answer.setColumnDisplayName(cursor.getString(cursor.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		answer.setValue(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
		answer.setDefaultValue(cursor.getString(cursor.getColumnIndex(COL_DEFAULT_VALUE)));
		answer.setPercent(cursor.getDouble(cursor.getColumnIndex(COL_PERCENT)));
		answer.setMin(cursor.getDouble(cursor.getColumnIndex(COL_MIN)));
		answer.setMax(cursor.getDouble(cursor.getColumnIndex(COL_MAX)));
		answer.setMin(cursor.getInt(cursor.getColumnIndex(COL_IS_MIN))==1);
		answer.setMax(cursor.getInt(cursor.getColumnIndex(COL_IS_MAX))==1);
		answer.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER))==1);
		return answer;
	}
	
}
