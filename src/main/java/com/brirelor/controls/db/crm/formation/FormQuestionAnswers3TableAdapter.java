/*
 * Stores and reads answer rows in the form_question_answers3 table through the shared
 * ContentProviderDB content URI. It keeps the same keys as the other answer tables (question,
 * form, linked question and section) and adds two flags per answer, whether it is selected and
 * whether it is a trigger, stored as the integers 1 and 0. Writes go in through add, singly or in
 * bulk, and the getAnswers methods rebuild items with the id, title, linked question and both
 * flags. Unlike the writers, the readers take the form id as a String. Deletes cover the whole
 * table, one form, one question of a form, or forms chosen by their status in crm_form_save.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswers3TableAdapter
{
    private Context            mContext;
    /**
     * Lazily created single instance holding the application context, returned by every
     * getInstance call after the first.
     */
    private static FormQuestionAnswers3TableAdapter    mInstance;
    
    // SQL Queries
    public static final String TABLE_NAME            = "form_question_answers3";
    public static String COL_ID                        = "id";
    public static String COL_QUESTION_ID            = "question_id";
    public static String COL_FORM_ID                = "form_id";
    public static String COL_VALUE                    = "value";
    public static String COL_ID_PERE         = "link_question";
    public static String COL_SECTION_ID      = "section_id";
    public static String COL_IS_SELECTED      = "is_selected";
    public static String COL_IS_TRIGGER      = "is_trigger";
    
    /**
     * The two flag columns are plain integers with no default; rows written by add always get 0 or
     * 1 in them. No key or unique constraint exists, so repeated adds produce duplicate rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                                                COL_ID + " text, "+
                                                COL_QUESTION_ID + " text,"+
                                                COL_FORM_ID + " integer,"+
                                                COL_VALUE + " text,"+
                                                COL_ID_PERE+" text,"+
                                                COL_IS_SELECTED+" integer,"+
                                                COL_IS_TRIGGER+" integer,"+
                                                COL_SECTION_ID+" integer"+")";

    
    
    private FormQuestionAnswers3TableAdapter(Context context)
    {
        mContext    = context;
    }

    public static FormQuestionAnswers3TableAdapter getInstance(Context context)
    {
        // The argument's application context is used only when the instance is first created;
        // later contexts are ignored.
        if (mInstance == null)
            mInstance = new FormQuestionAnswers3TableAdapter(context.getApplicationContext());
        return mInstance;
    }

    /**
     * The form id parameter is applied to every row, while the question, linked question and
     * section ids come from each item. The result is the count bulkInsert reports, and an empty
     * list inserts nothing.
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
            // A checked item becomes 1 and any other item 0, which the readers turn back into true
            // only for the value 1.
            values.put(COL_IS_SELECTED, item.isChecked()?1:0);
            values.put(COL_IS_TRIGGER, item.isTrigger()?1:0);
            
            dataSet[i] = values;
        }
        nResult = mContext.getContentResolver().bulkInsert(uri, dataSet);
        
        return nResult;
    }

    /**
     * The question id comes from the parameter rather than from the answer item.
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
        values.put(COL_IS_SELECTED, answer.isChecked()?1:0);
        values.put(COL_IS_TRIGGER, answer.isTrigger()?1:0);

        mContext.getContentResolver().insert(uri, values);
    }

    public boolean clear()
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // With no where clause every row goes; the result is false when the table was already
        // empty.
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }
    
    public boolean clearForUpdating()
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Removes answers of any form saved in crm_form_save with a status other than 1. Forms
        // with status 1, and form ids that have no row there, keep their answers.
        return mContext.getContentResolver().delete(uri, COL_FORM_ID+" IN (SELECT "+FormSaveTableAdapter.COL_ID+" FROM crm_form_save WHERE "+FormSaveTableAdapter.COL_STATUS+"<>1)", null) > 0;
    }
    
    public boolean removeByStatus(int status)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The status is written into the SQL text, so status 3 selects forms whose crm_form_save
        // status equals 3.
        return mContext.getContentResolver().delete(uri, COL_FORM_ID+" IN (SELECT "+FormSaveTableAdapter.COL_ID+" FROM crm_form_save WHERE "+FormSaveTableAdapter.COL_STATUS+"="+status+")", null) > 0;
    }
    
    public boolean remove(long formId)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The form id is bound as decimal text, for example 7 becomes "7".
        return mContext.getContentResolver().delete(uri, COL_FORM_ID+"=?", new String[]{String.valueOf(formId)}) > 0;
    }
    
    public boolean remove(String questionId, long formId)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Deletes one question's answers in one form, across every linked question and section.
        return mContext.getContentResolver().delete(uri, COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=?", new String[]{String.valueOf(formId), questionId}) > 0;
    }

    public ArrayList<FormQuestionItem> getAnswers(String question_id, String form_id)
    {
        ArrayList<FormQuestionItem> answers = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // Since form_id is already a String, String.valueOf returns it unchanged, except that a
        // null form_id becomes the literal text "null".
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=?", new String[]{question_id, String.valueOf(form_id)}, null);
        while(cursor.moveToNext())
        {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            item.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
            // Only a stored 1 counts as selected; 0, or any other number, leaves the flag false.
            item.setChecked(cursor.getInt(cursor.getColumnIndex(COL_IS_SELECTED)) == 1);
            item.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER)) == 1);
            
            answers.add(item);
        }
        
        cursor.close();
        
        return answers;
    }
    
    public ArrayList<FormQuestionItem> getAnswers(String question_id, String form_id, String linkedQuestionId, long sectionId)
    {
        ArrayList<FormQuestionItem> answers = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // All four keys must match. The section id is bound as text, so section 0 is sent as "0".
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?", new String[]{question_id, String.valueOf(form_id), linkedQuestionId, String.valueOf(sectionId)}, null);
        while(cursor.moveToNext())
        {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            item.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
            item.setChecked(cursor.getInt(cursor.getColumnIndex(COL_IS_SELECTED)) == 1);
            item.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER)) == 1);
            
            answers.add(item);
        }
        
        cursor.close();
        
        return answers;
    }
    
    public ArrayList<Long> getSection(String linkedQuestionId, String formId)
    {
        ArrayList<Long> sections = new ArrayList<Long>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // Returns each section id once for the form and linked question, read from the single
        // projected column. Sorting by abs orders sections -1, 2 and 0 as 0, -1, 2.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT("+COL_SECTION_ID+")"}, COL_FORM_ID+"=? AND "+COL_ID_PERE+"=?", new String[]{String.valueOf(formId), linkedQuestionId}, "abs("+COL_SECTION_ID+")");
        while(cursor.moveToNext())
        {
            sections.add(cursor.getLong(0));
        }
        
        cursor.close();
        
        return sections;
    }
}
