/*
 * Keeps question answer rows with range data in the dr_answer3 table, reached through the app's
 * content provider. It has the same text fields as dr_answer2, and each row also holds a percent,
 * min and max as reals plus three flags that add writes as 1 or 0. add writes a batch, the remove
 * overloads delete by form id alone or by form and question id, and getByResponseId reads rows
 * back keyed by column name. One lazily made instance holds the application context for every
 * ContentResolver call.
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

public class DRAnswer3TableAdapter {
	
	public final static String TABLE_NAME = "dr_answer3";
	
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
	 * There is no primary key, so repeated adds keep every copy. Each flag column receives 1 or 0
	 * from add and is read back by comparing with 1.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" 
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
	
	private static DRAnswer3TableAdapter mInstance;
	private Context mContext;
	
	private DRAnswer3TableAdapter(Context context){
		mContext = context;
	}
	
	/**
	 * Wraps the application context so the shared instance outlives no Activity. Only the first
	 * caller's context is used, and later calls return the same instance.
	 */
	public static DRAnswer3TableAdapter getInstance(Context context){
		if(mInstance == null){
			mInstance = new DRAnswer3TableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}	
	
	/**
	 * Builds one ContentValues per answer and inserts them all through one bulkInsert call,
	 * returning the count the resolver reports. Booleans become integers: isMin true and isMax
	 * false give is_min 1 and is_max 0.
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
			cv.put(COL_PERCENT, dr.getPercent());
			cv.put(COL_MIN, dr.getMin());
			cv.put(COL_MAX, dr.getMax());			
			cv.put(COL_IS_MIN, dr.isMin() ? 1 : 0);
			cv.put(COL_IS_MAX, dr.isMax() ? 1 : 0);
			cv.put(COL_IS_TRIGGER, dr.isTrigger() ? 1 : 0);
			contentValues[i] = cv;			
		}	
		return mContext.getContentResolver().bulkInsert(uri, contentValues);
	}	
	
	/**
	 * Deletes every row. Returns true only when something was deleted, so an already empty table
	 * gives false.
	 */
	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, null, null);
		return i > 0;	
	}	
	
	/**
	 * Drops every row for one form id, whatever its question id. The id is bound as a selection
	 * argument rather than concatenated.
	 */
	public boolean remove(String selRespId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=?", new String[] { String.valueOf(selRespId) });
		return i > 0;	
	}
	
	/**
	 * Narrower than the single-argument remove: only rows matching both the form id and the
	 * question id go. The ids are longs concatenated into the clause.
	 */
	public boolean remove(long formId, long questId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId +  " AND " + COL_QUEST_ID + "=" + questId, null);
		return i > 0;	
	}
	
	/**
	 * Binds the two ids as arguments. The map is keyed by column name, so a later row with the
	 * same column name replaces an earlier one.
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
	 * Rebuilds an answer from the current cursor row. The numeric min and max come from the real
	 * columns, and the flags come from the integer columns. form_id is not copied onto the answer.
	 */
	private DRAnswer getDRAnswerFromCursor(Cursor c){
		DRAnswer dr = new DRAnswer();
		dr.setQuestId(c.getLong(c.getColumnIndex(COL_QUEST_ID)));		
		dr.setResponseQuestId(c.getLong(c.getColumnIndex(COL_RESPONSE_QUEST_ID)));
		dr.setColumnName(c.getString(c.getColumnIndex(COL_COLUMN_NAME)));
		dr.setColumnDisplayName(c.getString(c.getColumnIndex(COL_COLUMN_DISPLAY_NAME)));
		dr.setValue(c.getString(c.getColumnIndex(COL_VALUE)));
		dr.setDefaultValue(c.getString(c.getColumnIndex(COL_DEFAULT_VALUE)));
		dr.setPercent(c.getDouble(c.getColumnIndex(COL_PERCENT)));
		dr.setMin(c.getDouble(c.getColumnIndex(COL_MIN)));
		dr.setMax(c.getDouble(c.getColumnIndex(COL_MAX)));
		// This setMin overload takes the flag, separate from the numeric min set just above. A
		// stored 1 gives true and any other value, including 0, gives false. The same applies to
		// max and trigger.
		dr.setMin(c.getInt(c.getColumnIndex(COL_IS_MIN)) == 1);
		dr.setMax(c.getInt(c.getColumnIndex(COL_IS_MAX)) == 1);
		dr.setTrigger(c.getInt(c.getColumnIndex(COL_IS_TRIGGER)) == 1);
		return dr;
	}

}
