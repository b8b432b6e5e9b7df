/*
 * Links answer ids to step ids in the answer_step table, reached through ContentProviderDB by
 * table name. add stores one pair, getAnswerIds returns a step's answer ids as an array, and the
 * clear methods delete every row, one step's rows or one answer and step pair.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

public class AnswerStepTableAdapter {
	public final static String TABLE_NAME = "answer_step";
	public static String COL_ID = "id", COL_ANSWER_ID = "answer_io", COL_STEP_ID = "step_id";
		
	
	/**
	 * The row id autoincrements, so add never conflicts and the same answer and step pair can be
	 * stored more than once; both other columns hold text.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_ID+" integer primary key autoincrement, "+COL_ANSWER_ID+" text,"+COL_STEP_ID+" text)";
	
	private static AnswerStepTableAdapter mInstance = null;
	
	private Context mContext;
	
	private AnswerStepTableAdapter(Context context)
	{
		mContext = context;
	}
	
	public static AnswerStepTableAdapter getInstance(Context context)
	{
		if(mInstance == null)
			mInstance = new AnswerStepTableAdapter(context.getApplicationContext());
		return mInstance;
	}
	

	public void add(FormQuestionItem item, String stepId) {
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues contentValues = new ContentValues();
		contentValues.put(COL_ANSWER_ID, item.getId());
		contentValues.put(COL_STEP_ID, stepId);
		
		mContext.getContentResolver().insert(livingUri, contentValues);
	}
	
	/**
	 * Starts with an empty array, so a step with no rows, or a null cursor, gives a zero-length
	 * result; each row copies the array into one a slot longer and puts the answer id last, so two
	 * rows give lengths 1 then 2.
	 */
	public String[] getAnswerIds(String stepId) {
		String ids[] = new String[0];
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(livingUri, null, COL_STEP_ID+"=?", new String[]{stepId}, null);
		if(c != null) {
			while(c.moveToNext()) {
				String tmp[] = new String[ids.length+1];
				System.arraycopy(ids, 0, tmp, 0, ids.length);
				ids = tmp;
				ids[ids.length - 1] = c.getString(c.getColumnIndex(COL_ANSWER_ID));
			}
			c.close();
		}
		return ids;
	}
	
	public boolean clear() {
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int count = mContext.getContentResolver().delete(livingUri, null, null);
		if (count > 0) {
			return true;
		}
		return false;
	}
	
	public void clearStepId(String stepId) {
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		mContext.getContentResolver().delete(livingUri, COL_STEP_ID+"=?", new String[]{stepId});
	}
	
	public void clearAnswer(FormQuestionItem item, String stepId) {
		Uri livingUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		mContext.getContentResolver().delete(livingUri, COL_ANSWER_ID+"=? AND "+COL_STEP_ID+"=?", new String[]{item.getId(), stepId});
	}
	
}
