/*
 * Links item ids to question ids in one two-column table, reached through the content resolver at
 * a URI made by appending the table name to ContentProviderDB.CONTENT_URI. One shared instance,
 * created lazily by getInstance, holds the application context for every call. add bulk-inserts
 * pairs and clear wipes the table. The two getters each filter on one column and return the other,
 * so the link can be read in either direction.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class QuestionLinkedProfileTableAdapter {

	public static final String TABLE_NAME = "question_linked_profile";

	public static String COL_ITEM_ID = "id";
	/**
	 * The question id is stored in the column named form_id, so queries must go through this
	 * constant rather than a literal "question_id".
	 */
	public static String COL_QUESTION_ID = "form_id";

	/**
	 * There is no key or uniqueness constraint, so adding the same pair twice stores two rows, and
	 * both getters then return that id twice.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_ITEM_ID+" integer, "+COL_QUESTION_ID+" integer default 0)";

	private static QuestionLinkedProfileTableAdapter mInstance;
	private Context mContext;

	private QuestionLinkedProfileTableAdapter(Context context) {
		mContext = context;
	}

	public static QuestionLinkedProfileTableAdapter getInstance(Context context) {
		if(mInstance == null) {
			// Only the first caller's context is used, reduced to the application context; later
			// calls ignore their argument.
			mInstance = new QuestionLinkedProfileTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Each pair's first value goes to id and second to form_id. The result is the row count
	 * bulkInsert reports, and an empty list sends an empty array.
	 */
	public int add(List<Pair<Long, Long>> items) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
	     ContentValues[] values = new ContentValues[items.size()];
	        for(int i=0;i<items.size();i++){
	        	 Pair<Long, Long> item = items.get(i);
	        	 ContentValues row = new ContentValues();
	        	 row.put(COL_ITEM_ID, item.first);
	        	 row.put(COL_QUESTION_ID, item.second);
	          values[i]= row;
	        }
	     return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Returns false when the table was already empty, because no row was deleted.
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	public List<Long> getByQuestionId(String questionId) {
		List<Long> result = new ArrayList<Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The question id is bound as a selection argument. Example: rows (5,2), (7,2), (5,3) with
		// questionId "2" give [5, 7] in provider order.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=?", new String[] {questionId}, null);
		while(c.moveToNext()) {
			result.add(c.getLong(c.getColumnIndex(COL_ITEM_ID)));	
		}
		c.close();
		
		return result;
	}
	/**
	 * Filters on the id column and returns the linked question ids from form_id, one per matching
	 * row.
	 */
	public List<Long> getByItemId(String item_id) {
		List<Long> result = new ArrayList<Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_ITEM_ID+"=?", new String[] {item_id}, null);
		while(c.moveToNext()) {
			result.add(c.getLong(c.getColumnIndex(COL_QUESTION_ID)));	
		}
		c.close();
		
		return result;
	}
	


}
