/*
 * Keeps the answer rows of forms in the form_question_answers table through the shared
 * ContentProviderDB content URI, keyed by question, form, linked question and section. A plain add
 * writes the section as 0 and the linked question as "0", while the longer add takes both values
 * explicitly. Readers and deletes use these keys in growing combinations, and getSection lists the
 * sections used under a linked question. It offers no bulk insert and no status-based deletes.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

public class FormQuestionAnswersTableAdapter
{
	private Context			mContext;
	private static FormQuestionAnswersTableAdapter	mInstance;
	
	// SQL Queries
	public static final String TABLE_NAME			= "form_question_answers";
	public static String COL_ID						= "id";
	public static String COL_QUESTION_ID			= "question_id";
	public static String COL_FORM_ID				= "form_id";
	public static String COL_VALUE					= "value";
	public static String COL_ID_PERE         = "link_question";
	public static String COL_SECTION_ID      = "section_id";
	
	/**
	 * section_id defaults to 0 when an insert leaves it out; the add methods here always set it.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
            									COL_ID + " text, "+
            									COL_QUESTION_ID + " text,"+
            									COL_FORM_ID + " integer,"+
            									COL_VALUE + " text,"+
            									COL_ID_PERE+" text,"+
            									COL_SECTION_ID+" integer default 0"+")";

	

	private FormQuestionAnswersTableAdapter(Context context)
	{
		mContext = context;
	}

	public static FormQuestionAnswersTableAdapter getInstance(Context context)
	{
		// Only the first call's context is used; the adapter then lives for the rest of the
		// process.
		if (mInstance == null)
		    mInstance = new FormQuestionAnswersTableAdapter(context.getApplicationContext());
		return mInstance;
	}

	public void add(FormQuestionItem answer, String questionId, long formId)
	{
	    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, answer.getId());
		values.put(COL_VALUE, answer.getTitle());
		values.put(COL_QUESTION_ID, questionId);
		values.put(COL_FORM_ID, formId);
		// Fixed values: these rows are found by the readers with section 0 and linked question
		// "0", and getSection("0", formId) returns 0 for them.
		values.put(COL_SECTION_ID, 0);
		values.put(COL_ID_PERE, "0");

		mContext.getContentResolver().insert(uri, values);
	}
	
	/**
	 * Stores the answer under the given linked question and section instead of the "0" defaults.
	 */
	public void add(FormQuestionItem answer, String questionId, long formId, String linkedQuestionId, long sectionId)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, answer.getId());
        values.put(COL_VALUE, answer.getTitle());
        values.put(COL_QUESTION_ID, questionId);
        values.put(COL_FORM_ID, formId);
        values.put(COL_SECTION_ID, sectionId);
        values.put(COL_ID_PERE, linkedQuestionId);

        mContext.getContentResolver().insert(uri, values);
    }

	public boolean clear()
	{
	    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	    return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
    
	public boolean remove(long formId)
	{
	    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	    // True only if at least one row of that form was deleted.
	    return mContext.getContentResolver().delete(uri, COL_FORM_ID+"=?", new String[]{String.valueOf(formId)}) > 0;
	}
	
	public boolean remove(String questionId, long formId)
    {
	    Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	    // Removes the question's answers in every section and under every linked question of the
	    // form.
	    return mContext.getContentResolver().delete(uri, COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=?", new String[]{String.valueOf(formId), questionId}) > 0;
    }
	
	public boolean remove(String questionId, long formId, String linkedQuestionId, long sectionId)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Narrowest delete: all four keys must match, each bound as text, so section 5 is sent as
        // "5".
        return mContext.getContentResolver().delete(uri, COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?", new String[]{String.valueOf(formId), questionId, linkedQuestionId, String.valueOf(sectionId)}) > 0;
    }

    public ArrayList<FormQuestionItem> getAnswers(String question_id, long form_id, long sectionId)
    {
        ArrayList<FormQuestionItem> answers = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // The linked question is not part of the filter here, so answers under different linked
        // questions in the same section all come back.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_SECTION_ID+"=?", new String[]{question_id, String.valueOf(form_id), String.valueOf(sectionId)}, null);
        while(cursor.moveToNext())
        {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            // The linked question is read back because the filter above does not fix it.
            item.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
            
            answers.add(item);
        }
        
        cursor.close();
        
        return answers;
    }
    
    public ArrayList<FormQuestionItem> getAnswers(String question_id, long form_id, String linkedQuestionId, long sectionId)
    {
        ArrayList<FormQuestionItem> answers = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // With every key fixed by the caller, only id and value are copied into each item.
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
        
        // One column of distinct section ids, read at index 0. Ordering by abs returns -3, 0 and 2
        // as 0, 2, -3.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT("+COL_SECTION_ID+")"}, COL_FORM_ID+"=? AND "+COL_ID_PERE+"=?", new String[]{String.valueOf(formId), linkedQuestionId}, "abs("+COL_SECTION_ID+")");
        while(cursor.moveToNext())
        {
            sections.add(cursor.getLong(0));
        }
        
        cursor.close();
        
        return sections;
    }
}
