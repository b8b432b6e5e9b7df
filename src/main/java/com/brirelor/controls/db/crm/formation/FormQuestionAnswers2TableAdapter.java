/*
 * Stores and reads the answer rows of forms in the form_question_answers2 table, always going
 * through the ContentResolver at ContentProviderDB.CONTENT_URI with the table name appended.
 * Callers get the one shared adapter from getInstance, write answers one at a time or in bulk, and
 * read them back by question and form, optionally narrowed by linked question and section.
 * getSection lists the distinct sections used under a linked question, and those values are what
 * the four-key getAnswers takes. Deletes can clear the whole table, one form, one question of a
 * form, or forms chosen by their status in crm_form_save.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswers2TableAdapter
{
	private Context			mContext;
	/**
	 * Shared by every caller once created; it holds the application context, so it does not keep
	 * an activity alive.
	 */
	private static FormQuestionAnswers2TableAdapter	mInstance;
	
	// SQL Queries
	public static final String TABLE_NAME			= "form_question_answers2";
	public static String COL_ID						= "id";
	public static String COL_QUESTION_ID			= "question_id";
	public static String COL_FORM_ID				= "form_id";
	public static String COL_VALUE					= "value";
	public static String COL_ID_PERE         = "link_question";
	public static String COL_SECTION_ID      = "section_id";
	
	/**
	 * There is no primary key or unique constraint, so adding the same answer twice stores two
	 * rows and every one of them is returned later.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
            									COL_ID + " text, "+
            									COL_QUESTION_ID + " text,"+
												COL_FORM_ID + " integer,"+
												COL_VALUE + " text,"+
												COL_ID_PERE+" text,"+
												COL_SECTION_ID+" integer"+")";

	
	
	private FormQuestionAnswers2TableAdapter(Context context)
	{
		mContext    = context;
	}

	public static FormQuestionAnswers2TableAdapter getInstance(Context context)
	{
		// Only the first call builds the adapter, and the context passed on later calls is
		// ignored.
		if (mInstance == null)
			mInstance = new FormQuestionAnswers2TableAdapter(context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Builds one ContentValues per item and sends them all in one bulkInsert, returning the row
	 * count that call reports. The form id comes from the argument for every row, while question
	 * id, linked question and section come from each item. An empty list sends an empty array.
	 */
	public int add(List<FormQuestionItem> answers, long formId)
	{
	    int nResult = 0;
	    ContentValues[] dataSet    = new ContentValues[answers.size()];
	    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	    
        for(int i=0; i<answers.size(); i++)
        {
            FormQuestionItem item = answers.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getId());
            values.put(COL_VALUE, item.getTitle());
            values.put(COL_QUESTION_ID, item.getQuestionId());
            values.put(COL_FORM_ID, formId);
            values.put(COL_ID_PERE, item.getLinkedQuestionId());
            values.put(COL_SECTION_ID, item.getSectionId());
            
            dataSet[i] = values;
        }
        nResult = mContext.getContentResolver().bulkInsert(uri, dataSet);
	    
		return nResult;
	}

	/**
	 * Unlike the bulk add, the question id comes from the parameter and not from the item.
	 */
	public void add(FormQuestionItem answer, String questionId, long formId)
	{
	    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, answer.getId());
		values.put(COL_VALUE, answer.getTitle());
		values.put(COL_QUESTION_ID, questionId);
		values.put(COL_FORM_ID, formId);
		values.put(COL_SECTION_ID, answer.getSectionId());
		values.put(COL_ID_PERE, answer.getLinkedQuestionId());

		mContext.getContentResolver().insert(uri, values);
	}

	public boolean clear()
	{
	    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	    // A null where clause deletes every row; the result is true only when at least one row was
	    // removed.
	    return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	
    public boolean clearForUpdating()
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Deletes answers of forms whose crm_form_save row has a status other than 1. Answers of
        // status-1 forms are kept, and so are answers whose form id has no row in crm_form_save.
        return mContext.getContentResolver().delete(uri, COL_FORM_ID+" IN (SELECT "+FormSaveTableAdapter.COL_ID+" FROM crm_form_save WHERE "+FormSaveTableAdapter.COL_STATUS+"<>1)", null) > 0;
    }
    
    public boolean removeByStatus(int status)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The status is concatenated into the SQL, so for example status 2 gives "form_id IN
        // (SELECT ... WHERE status=2)".
        return mContext.getContentResolver().delete(uri, COL_FORM_ID+" IN (SELECT "+FormSaveTableAdapter.COL_ID+" FROM crm_form_save WHERE "+FormSaveTableAdapter.COL_STATUS+"="+status+")", null) > 0;
    }
    
	public boolean remove(long formId)
	{
	    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	    return mContext.getContentResolver().delete(uri, COL_FORM_ID+"=?", new String[]{String.valueOf(formId)}) > 0;
	}
	
	public boolean remove(String questionId, long formId)
    {
	    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	    return mContext.getContentResolver().delete(uri, COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=?", new String[]{String.valueOf(formId), questionId}) > 0;
    }

    public ArrayList<FormQuestionItem> getAnswers(String question_id, long form_id)
    {
        ArrayList<FormQuestionItem> answers = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // Arguments are bound as text, so form id 42 is sent as "42". Only id and value are read
        // back, and the other fields keep whatever a new FormQuestionItem starts with.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=?", new String[]{question_id, String.valueOf(form_id)}, null);
        while(cursor.moveToNext())
        {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            
            answers.add(item);
        }
        
        cursor.close();
        
        return answers;
    }
    
    public ArrayList<FormQuestionItem> getAnswers(String question_id, long form_id, String linkedQuestionId, long sectionId)
    {
        ArrayList<FormQuestionItem> answers = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // All four keys must match; the section id is bound as decimal text in the same way as the
        // form id.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?", new String[]{question_id, String.valueOf(form_id), linkedQuestionId, String.valueOf(sectionId)}, null);
        while(cursor.moveToNext())
        {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            
            answers.add(item);
        }
        
        cursor.close();
        
        return answers;
    }
    
    public ArrayList<Long> getSection(String linkedQuestionId, long formId)
    {
        ArrayList<Long> sections = new ArrayList<Long>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // The DISTINCT projection yields a single column, read at index 0. Ordering by abs puts
        // sections -2, 1 and 3 in the order 1, -2, 3.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT("+COL_SECTION_ID+")"}, COL_FORM_ID+"=? AND "+COL_ID_PERE+"=?", new String[]{String.valueOf(formId), linkedQuestionId}, "abs("+COL_SECTION_ID+")");
        while(cursor.moveToNext())
        {
            sections.add(cursor.getLong(0));
        }
        
        cursor.close();
        
        return sections;
    }
}
