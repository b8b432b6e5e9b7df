/*
 * Stores and reads question answer rows in the dr_answer2 table through the app's content
 * provider, not a direct database handle. Each call builds the table URI by appending the table
 * name to ContentProviderDB.CONTENT_URI. One shared instance, made on the first getInstance call,
 * holds the application context used to reach the ContentResolver. Rows written by add are matched
 * later by form id and question id in remove and getByResponseId.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DRAnswer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DRAnswer2TableAdapter {

	public final static String TABLE_NAME = "dr_answer2";
	
	public static String COL_RESPONSE_QUEST_ID = "response_quest_id";
	public static String COL_QUEST_ID = "quest_id";	
	public static String COL_FORM_ID = "form_id";
	public static String COL_COLUMN_NAME = "column_name";
	public static String COL_COLUMN_DISPLAY_NAME = "display_name";
	public static String COL_VALUE = "data_value";
	public static String COL_DEFAULT_VALUE = "default_value";
		
	/**
	 * The table has no primary key or unique constraint, so adding the same answer twice stores
	 * two rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" 
												+ COL_RESPONSE_QUEST_ID + " integer, " 
												+ COL_QUEST_ID + " integer, "  
												+ COL_FORM_ID + " integer, " 
												+ COL_COLUMN_NAME + " text, " 
												+ COL_COLUMN_DISPLAY_NAME + " text, "
												+ COL_VALUE + " text, " 
												+ COL_DEFAULT_VALUE + " text)";	
	
	private static DRAnswer2TableAdapter mInstance;
	private Context mContext;
	
	private DRAnswer2TableAdapter(Context context){
		mContext = context;
	}
	
	/**
	 * Keeps the application context rather than the caller's, so the shared instance does not hold
	 * on to a short-lived context. The first context passed wins, and later arguments are ignored.
	 */
	public static DRAnswer2TableAdapter getInstance(Context context){
		if(mInstance == null){
			mInstance = new DRAnswer2TableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	
	/**
	 * Builds one ContentValues per answer in list order and sends them in a single bulkInsert
	 * call. The result is the inserted row count that the resolver reports. Each answer's saved
	 * form id goes into form_id. An empty list sends an empty array.
	 */
	public int add(List<DRAnswer> answers){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);		
		ContentValues[] contentValues = new ContentValues[answers.size()];
		DRAnswer dr;
		ContentValues cv;
		for(int i = 0; i < answers.size(); i++){
			dr = answers.get(i);		
			cv = new ContentValues();
			cv.put(COL_RESPONSE_QUEST_ID, dr.getResponseQuestId());
			cv.put(COL_QUEST_ID, dr.getQuestId());
			cv.put(COL_FORM_ID, dr.getSavedFormId());
			cv.put(COL_COLUMN_NAME, dr.getColumnName());
			cv.put(COL_COLUMN_DISPLAY_NAME, dr.getColumnDisplayName());
			cv.put(COL_VALUE, dr.getValue());
			cv.put(COL_DEFAULT_VALUE, dr.getDefaultValue());
			contentValues[i] = cv;			
		}	
		return mContext.getContentResolver().bulkInsert(uri, contentValues);
	}
	
	
	/**
	 * Deletes every row. Returns true only if at least one row was removed, so an already empty
	 * table gives false.
	 */
	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, null, null);
		return i > 0;	
	}	
	
	public boolean remove(long formId, long questId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Both ids are longs, so they are written straight into the where clause rather than bound
		// as arguments. The result is true when one or more rows matched.
		int i = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId +  " AND " + COL_QUEST_ID + "=" + questId, null);
		return i > 0;	
	}
	
	/**
	 * Binds both ids as selection arguments against form_id and quest_id. Results are keyed by
	 * column name, so when two rows share a column name the later row from the cursor replaces the
	 * earlier one.
	 */
	public Map<String, DRAnswer> getByResponseId(String selRefId, String questId){
		Map<String, DRAnswer> resultMap = new HashMap<String, DRAnswer>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);		
		Cursor c = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=? AND " + COL_QUEST_ID + "=?",
				new String[] { String.valueOf(selRefId), String.valueOf(questId) }, null);
		DRAnswer dr;
		while (c.moveToNext()) {	
			dr = getDRAnswerFromCursor(c);
			resultMap.put(dr.getColumnName(), dr);
		}	
		c.close();
		return resultMap;
	}
	
	
	/**
	 * Fills the question id, the response question id and the four text fields. form_id is not
	 * copied back onto the answer.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor c){
		DRAnswer dr = new DRAnswer();
		dr.setQuestId(c.getLong(c.getColumnIndex(COL_QUEST_ID)));		
		dr.setResponseQuestId(c.getLong(c.getColumnIndex(COL_RESPONSE_QUEST_ID)));
		dr.setColumnName(c.getString(c.getColumnIndex(COL_COLUMN_NAME)));
		dr.setColumnDisplayName(c.getString(c.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		dr.setValue(c.getString(c.getColumnIndex(COL_VALUE)));
		dr.setDefaultValue(c.getString(c.getColumnIndex(COL_DEFAULT_VALUE)));		
		return dr;
	}

}
