/*
 * Stores and reads DRAnswer rows in the dr_answer2 table through the content resolver, using a URI
 * built by appending the table name to ContentProviderDB.CONTENT_URI. A single shared instance is
 * created on the first getInstance call and holds the application context that every operation
 * uses. add bulk-inserts a list of answers, and clear and remove delete rows. getByResponseId
 * reads the rows of one form and question back into a map keyed by column name.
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

public class DRAnswer2TableAdapter {
	
	public static final String TABLE_NAME = "dr_answer2";
	public static String COL_RESPONSE_QUEST_ID = "response_quest_id";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_COLUMN_NAME = "column_name";
	public static String COL_COLUMN_DISPLAY_NAME = "display_name";
	public static String COL_VALUE = "data_value";
	public  static String COL_DEFAULT_VALUE = "default_value";
	
	private static DRAnswer2TableAdapter mInstance;
	private Context mContext;
	
	/**
	 * Schema for the table. It has no primary key or unique constraint, so inserting the same
	 * answer twice produces two rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " 
		+ TABLE_NAME + " ("
		+ COL_RESPONSE_QUEST_ID + " integer, "
		+ COL_QUEST_ID + " integer, "
		+ COL_FORM_ID + " integer, "
		+ COL_COLUMN_NAME + " text, "
		+ COL_COLUMN_DISPLAY_NAME + " text, "
		+ COL_VALUE + " text, "
		+ COL_DEFAULT_VALUE + " text)";
	
	private DRAnswer2TableAdapter(Context context){
		mContext = context;
	}
	
	/**
	 * Lazily creates the singleton on the first call; later calls ignore their argument and return
	 * the same instance. The application context is stored so the shared instance does not keep a
	 * reference to the caller's own context.
	 */
	public static DRAnswer2TableAdapter getInstance(Context context){
		if(mInstance == null){
			mInstance = new DRAnswer2TableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Converts each answer into one ContentValues row, copying its response question id, question
	 * id, saved form id, column names and values. It then inserts all rows in a single bulkInsert
	 * call and returns whatever count the provider reports.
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
			values[i] = value;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Deletes every row in the table. It returns true only if at least one row was removed, so
	 * clearing an already empty table returns false.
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
	
	public boolean remove(long pFormId, long pResponseQuestId){
		boolean isSuccess = false;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Matches rows whose form_id equals pFormId and whose quest_id equals the second argument.
		// For example, 12 and 5 give the clause form_id=12 AND quest_id=5; the numbers are written
		// into the clause, so no selection arguments are passed.
		String where = COL_FORM_ID + "=" + pFormId + " AND " + COL_QUEST_ID + "=" + pResponseQuestId;
		
		int rowCount = mContext.getContentResolver().delete(uri, where, null);
		if(rowCount > 0){
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Queries all columns of the rows for one form and question and keys each answer by its column
	 * name. If two rows share a column name, the row the cursor returns later replaces the earlier
	 * one. Both strings are placed into the where clause exactly as given, so "12" and "5" become
	 * form_id=12 AND quest_id=5.
	 */
	public Map<String,DRAnswer> getByResponseId(String formId, String questId){
		Map<String,DRAnswer> mapDRAnswer = new HashMap<>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, DRAnswer2TableAdapter.TABLE_NAME);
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
	 * Builds an answer from the cursor's current row by looking up each column by name. This works
	 * because the query passes a null projection and so returns every column. form_id is not read
	 * back into the object.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor pCursor){
		DRAnswer drAnswer = new DRAnswer();
		drAnswer.setQuestId(pCursor.getLong(pCursor.getColumnIndex(COL_QUEST_ID)));
		drAnswer.setResponseQuestId(pCursor.getLong(pCursor.getColumnIndex(COL_RESPONSE_QUEST_ID)));
		drAnswer.setColumnName(pCursor.getString(pCursor.getColumnIndex(COL_COLUMN_NAME)));
		drAnswer.setColumnDisplayName(pCursor.getString(pCursor.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		drAnswer.setValue(pCursor.getString(pCursor.getColumnIndex(COL_VALUE)));
		drAnswer.setDefaultValue(pCursor.getString(pCursor.getColumnIndex(COL_DEFAULT_VALUE)));
		return drAnswer;
	}
}
