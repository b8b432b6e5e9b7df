/*
 * Persists DRAnswer rows in the dr_answer3 table through the content resolver, using
 * ContentProviderDB.CONTENT_URI with the table name appended. Besides ids, column names and
 * values, each row also holds a percentage, a minimum and maximum number, and three flags. A
 * lazily created singleton holds the application context. add writes a list in one bulk insert,
 * the two remove overloads and clear delete rows, and getByResponseId reads one form and
 * question's answers into a map keyed by column name.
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

public class DRAnswer3TableAdapter {
	
	public static final String TABLE_NAME = "dr_answer3";
	public static String COL_RESPONSE_QUEST_ID = "response_quest_id";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_COLUMN_NAME = "column_name";
	public static String COL_COLUMN_DISPLAY_NAME = "display_name";
	public static String COL_VALUE = "data_value";
	public  static String COL_DEFAULT_VALUE = "default_value";
	public  static String COL_PERCENT = "as_percent";
	public  static String COL_MIN = "as_min";
	public  static String COL_MAX = "as_max";
	public  static String COL_IS_MIN = "is_min";
	public  static String COL_IS_MAX = "is_max";
	public  static String COL_IS_TRIGGER = "is_trigger";
	
	private static DRAnswer3TableAdapter mInstance;
	private Context mContext;
	
	/**
	 * Schema with no key or unique constraint. is_min and is_max are integer columns holding 1 or
	 * 0, and is_trigger is declared as text but receives the same 1 or 0 from add.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " 
		+ TABLE_NAME + " ("
		+ COL_RESPONSE_QUEST_ID + " integer, "
		+ COL_QUEST_ID + " integer, "
		+ COL_FORM_ID + " integer, "
		+ COL_COLUMN_NAME + " text, "
		+ COL_COLUMN_DISPLAY_NAME + " text, "
		+ COL_VALUE + " text, "
		+ COL_DEFAULT_VALUE + " text,"
		+ COL_PERCENT + " real,"
		+ COL_MIN + " real,"
		+ COL_MAX + " real,"
		+ COL_IS_MIN + " integer,"
		+ COL_IS_MAX + " integer,"
		+ COL_IS_TRIGGER + " text)";
	
	private DRAnswer3TableAdapter(Context context){
		mContext = context;
	}
	
	/**
	 * Lazily creates the singleton on the first call and returns it afterwards, whatever context
	 * is passed. Only the application context is kept.
	 */
	public static DRAnswer3TableAdapter getInstance(Context context){
		if(mInstance == null){
			mInstance = new DRAnswer3TableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Turns each answer into one row, including its percent, min and max numbers, and writes the
	 * three booleans as 1 for true and 0 for false. For example, a trigger answer that is neither
	 * min nor max becomes is_min=0, is_max=0, is_trigger=1. All rows go to the provider in one
	 * bulkInsert call, and its reported count is returned.
	 */
	public int add(List<DRAnswer> pDRAnswer){
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues[] values = new ContentValues[pDRAnswer.size()];
		for(int i = 0; i < pDRAnswer.size(); i++){
			DRAnswer drAnswer = pDRAnswer.get(i);
			
			ContentValues value = new ContentValues();
			value.put(COL_RESPONSE_QUEST_ID, drAnswer.getResponseQuestId());
			value.put(COL_QUEST_ID, drAnswer.getQuestId());
			value.put(COL_FORM_ID, drAnswer.getSavedFormId());
			value.put(COL_COLUMN_NAME, drAnswer.getColumnName());
			value.put(COL_COLUMN_DISPLAY_NAME, drAnswer.getColumnDisplayName());
			value.put(COL_VALUE, drAnswer.getValue());
			value.put(COL_DEFAULT_VALUE, drAnswer.getDefaultValue());
			value.put(COL_PERCENT, drAnswer.getPercent());
			value.put(COL_MIN, drAnswer.getMin());
			value.put(COL_MAX, drAnswer.getMax());
			value.put(COL_IS_MIN, (drAnswer.isMin()?1:0));
			value.put(COL_IS_MAX, (drAnswer.isMax()?1:0));
			value.put(COL_IS_TRIGGER, (drAnswer.isTrigger()?1:0));
			values[i] = value;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Deletes all rows. It returns true only when at least one row existed and was removed; an
	 * empty table yields false.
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
	 * Deletes every answer for one form, regardless of question. The string is placed directly
	 * after form_id=, so "12" yields the clause form_id=12.
	 */
	public boolean remove(String pFormId){
		boolean isSuccess = false;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		String where = COL_FORM_ID + "=" + pFormId;
		
		int rowCount = mContext.getContentResolver().delete(uri, where, null);
		if(rowCount > 0){
			isSuccess = true;
		}
		return isSuccess;
	}	
	
	/**
	 * Narrower delete in which the second argument is compared with the quest_id column, so 12 and
	 * 5 give form_id=12 AND quest_id=5. It returns true only when some row was removed.
	 */
	public boolean remove(long pFormId, long pResponseQuestId){
		boolean isSuccess = false;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		String where = COL_FORM_ID + "=" + pFormId + " AND " + COL_QUEST_ID + "=" + pResponseQuestId;
		
		int rowCount = mContext.getContentResolver().delete(uri, where, null);
		if(rowCount > 0){
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Loads every stored answer for one form and question. Each answer is keyed by its column
	 * name, so rows with a repeated column name leave only the one the cursor returns last. The
	 * two strings go into the clause unchanged.
	 */
	public Map<String,DRAnswer> getByResponseId(String formId, String questId){
		Map<String,DRAnswer> mapDRAnswer = new HashMap<String,DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DRAnswer3TableAdapter.TABLE_NAME);
		String where = COL_FORM_ID + "=" + formId + " AND " + COL_QUEST_ID + "=" + questId;
		Cursor c = mContext.getContentResolver().query(uri, null, where, null, null);
		while(c.moveToNext()){
			DRAnswer drAnswer = this.getDRAnswerFromCursor(c);
			mapDRAnswer.put(drAnswer.getColumnName(),drAnswer);
		}
		c.close();
		return mapDRAnswer;
	}
	
	/**
	 * Reads the current row back by column name, with all columns present because the query uses a
	 * null projection. The numeric setMin and setMax calls restore the stored bounds, and the
	 * following boolean calls restore the flags. form_id is not copied into the object.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor pCursor){
		DRAnswer drAnswer = new DRAnswer();
		drAnswer.setQuestId(pCursor.getLong(pCursor.getColumnIndex(COL_QUEST_ID)));
		drAnswer.setResponseQuestId(pCursor.getLong(pCursor.getColumnIndex(COL_RESPONSE_QUEST_ID)));
		drAnswer.setColumnName(pCursor.getString(pCursor.getColumnIndex(COL_COLUMN_NAME)));
		drAnswer.setColumnDisplayName(pCursor.getString(pCursor.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		drAnswer.setValue(pCursor.getString(pCursor.getColumnIndex(COL_VALUE)));
		drAnswer.setDefaultValue(pCursor.getString(pCursor.getColumnIndex(COL_DEFAULT_VALUE)));
		drAnswer.setPercent(pCursor.getDouble(pCursor.getColumnIndex(COL_PERCENT)));
		drAnswer.setMin(pCursor.getDouble(pCursor.getColumnIndex(COL_MIN)));
		drAnswer.setMax(pCursor.getDouble(pCursor.getColumnIndex(COL_MAX)));
		// A flag becomes true only when the stored value is exactly 1; 0, or any other number,
		// gives false.
		drAnswer.setMin(pCursor.getInt(pCursor.getColumnIndex(COL_IS_MIN))==1);
		drAnswer.setMax(pCursor.getInt(pCursor.getColumnIndex(COL_IS_MAX))==1);
		drAnswer.setTrigger(pCursor.getInt(pCursor.getColumnIndex(COL_IS_TRIGGER))==1);
		return drAnswer;
	}
}
