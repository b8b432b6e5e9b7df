/*
 * Stores answers to form questions in the form_question_answers2 table and reads them back,
 * through this package's ContentProviderDB at CONTENT_URI followed by /form_question_answers2.
 * Each row links an answer item's id and value to a question, a response id kept in the form_id
 * column, a linked question and a numeric section. Writers insert a batch or a single item;
 * removers delete by response, optionally narrowed to one question; readers return the items for a
 * question and response or the distinct sections under a linked question.
 */
package com.brirelor.controls.db.crm.cab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswers2TableAdapter {
	
	public static String COL_ID = "id";
	public static String COL_QUESTION_ID = "question_id";
	/**
	 * The response id is kept in a column named form_id; every method here reaches it through
	 * COL_RESPONSE_ID.
	 */
	public static String COL_RESPONSE_ID = "form_id";
	public static String COL_VALUE = "value";
	public static String COL_ID_PERE = "link_question";
	public static String COL_SECTION_ID = "section_id";
	
	public static final String TABLE_NAME = "form_question_answers2";
	/**
	 * The table has no primary key or unique constraint, so the provider's replace-on-conflict
	 * never fires and saving the same answer twice without calling remove first stores two rows.
	 * section_id is the only integer column.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS form_question_answers2 (" + 
					COL_ID + " text, " +
					COL_QUESTION_ID + " text," +
					COL_RESPONSE_ID + " text," +
					COL_VALUE + " text," +
					COL_ID_PERE + " text," +
					COL_SECTION_ID + " integer)";

	private Context mContext;
	private static FormQuestionAnswers2TableAdapter mInstance;
	
	private FormQuestionAnswers2TableAdapter(Context context) {
		mContext = context;
	}
	
	public static FormQuestionAnswers2TableAdapter getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new FormQuestionAnswers2TableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * The same formId is written to every row as the response id. Returns the count the provider
	 * reports, which is 0 if the batch threw and was rolled back.
	 */
	public int add(List<FormQuestionItem> items, String formId) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cvs[] = new ContentValues[items.size()];
        ContentValues cv = null;
        for (int i = 0; i < items.size(); i++) {
        	FormQuestionItem item = items.get(i);
        	
        	cv = new ContentValues();
        	cv.put(COL_ID, item.getId());
        	cv.put(COL_VALUE, item.getTitle());
        	cv.put(COL_QUESTION_ID, item.getQuestionId());
        	cv.put(COL_RESPONSE_ID, formId);
        	cv.put(COL_ID_PERE, item.getLinkedQuestionId());
        	cv.put(COL_SECTION_ID, item.getSectionId());
        	cvs[i] = cv;
    	}        

        return mContext.getContentResolver().bulkInsert(uri, cvs);
        
	}
	
	/**
	 * Unlike the batch add, the question and response ids come from the arguments, not from the
	 * item. The provider throws SQLException when the row is not stored, and nothing here catches
	 * it.
	 */
	public void add(FormQuestionItem item, String questionId, String responseId) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        	
    	final ContentValues cv = new ContentValues();
    	cv.put(COL_ID, item.getId());
    	cv.put(COL_VALUE, item.getTitle());
    	cv.put(COL_QUESTION_ID, questionId);
    	cv.put(COL_RESPONSE_ID, responseId);    
    	cv.put(COL_SECTION_ID, item.getSectionId());
    	cv.put(COL_ID_PERE, item.getLinkedQuestionId());
    	mContext.getContentResolver().insert(uri, cv);       
        
	}
	
	public boolean clear() {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	
	public boolean remove(long responseId) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
		String where = null;
    	String[] whereArgs = null;
    	
    	where = COL_RESPONSE_ID + "=?";
    	// The long becomes text to match the text column, e.g. 42 is bound as "42".
    	whereArgs = new String[]{String.valueOf(responseId)};
    	
        return mContext.getContentResolver().delete(uri, where, whereArgs) > 0;
	}
	
	public boolean remove(String questionId, long responseId) {
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
		String where = null;
    	String[] whereArgs = null;
    	
    	where = COL_RESPONSE_ID + "=? AND " + COL_QUESTION_ID + "=?";
    	// Both conditions must hold, so only one question's answers within that response are
    	// deleted.
    	whereArgs = new String[]{String.valueOf(responseId), questionId};
    	
        return mContext.getContentResolver().delete(uri, where, whereArgs) > 0;
	}
	
	/**
	 * Only id and value are read back, into the item's id and title; no sort order is given, so
	 * row order is up to the database.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId, String responseId) {
		
		ArrayList<FormQuestionItem> results = new ArrayList<FormQuestionItem>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
		
		String where = null;
    	String[] whereArgs = null;
    	
    	where = COL_QUESTION_ID + "=? AND " + COL_RESPONSE_ID + "=?";
    	whereArgs = new String[]{questionId, responseId};
    	
        Cursor cursor = mContext.getContentResolver().query(uri, null, where, whereArgs, null);
        
    	while(cursor.moveToNext()) {
    		
    		FormQuestionItem item = new FormQuestionItem();
        	item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        	item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
        	results.add(item);
    		
    	}
        cursor.close();
        return results;
	}
	
	public ArrayList<FormQuestionItem> getAnswers(String questionId, String responseId, String linkedQuestionId, long sectionId) {
		
		ArrayList<FormQuestionItem> results = new ArrayList<FormQuestionItem>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
		
		String where = null;
    	String[] whereArgs = null;
    	
    	where = COL_QUESTION_ID + "=? AND " + COL_RESPONSE_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?";
    	whereArgs = new String[]{questionId, responseId, linkedQuestionId, String.valueOf(sectionId)};
    	
        Cursor cursor = mContext.getContentResolver().query(uri, null, where, whereArgs, null);
        
    	while(cursor.moveToNext()) {
    		
    		FormQuestionItem item = new FormQuestionItem();
        	item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        	item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
        	results.add(item);
    		
    	}
        cursor.close();
        return results;
	}
	
	public ArrayList<Long> getSection(String linkedQuestionId, String responseId) {
		
		ArrayList<Long> results = new ArrayList<Long>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
		
		String where = null;
    	String[] whereArgs = null;
    	
    	where = COL_RESPONSE_ID + "=? AND " + COL_ID_PERE + "=?";
    	whereArgs = new String[]{responseId, linkedQuestionId};
    	
        // The projection yields one column of distinct section ids, sorted by absolute value, e.g.
        // stored sections 3, 1, 3, -2 give [1, -2, 3].
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT(" + COL_SECTION_ID + ")"}, where, whereArgs, "abs(" + COL_SECTION_ID + ")");
        
    	while(cursor.moveToNext()) {
    		
    		// Index 0 is the only column the projection returns.
    		results.add(cursor.getLong(0));
    		
    	}
        cursor.close();
        return results;
	}

}
