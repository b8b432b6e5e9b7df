/*
 * Stores answers given to form questions as rows of answer id, question id, form id and value in
 * the events_form_question_answers2 table of ContentProviderDB. The table has no primary key, so
 * the provider's replace-on-conflict has nothing to clash on: each add appends rows, and adding an
 * answer again leaves a duplicate. remove deletes all answers of one question in one form, and
 * getAnswers collapses duplicates with a GROUP BY placed inside its selection. clear empties the
 * whole table.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class EventQuestionAnswers2TableAdapter {

    public static final String TABLE_NAME = "events_form_question_answers2";

    public static String COL_ID = "id";
    public static String COL_QUESTION_ID = "question_id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_VALUE = "value";

    /**
     * No column is unique, so the same answer can be stored any number of times.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" +
            COL_ID + " text, " +
            COL_QUESTION_ID + " text," +
            COL_FORM_ID + " integer," +
            COL_VALUE + " text)";

    private Context mContext;
    private static EventQuestionAnswers2TableAdapter mInstance;

    private EventQuestionAnswers2TableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Get an instance of EventQuestionAnswers2TableAdapter class.
     *
     * @param context any context; its application context is kept
     * @return EventQuestionAnswers2TableAdapter instance
     */
    public static EventQuestionAnswers2TableAdapter getInstance(Context context) {
        if (mInstance == null) {
            context = context.getApplicationContext();
            mInstance = new EventQuestionAnswers2TableAdapter(context);
        }

        return mInstance;
    }

    public int add(List<FormQuestionItem> answers) {

        int total = 0;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // One row per answer, all sent in a single bulkInsert; the result counts the rows the
        // provider inserted.
        ContentValues[] listValues = new ContentValues[answers.size()];
        for(int i = 0; i < answers.size(); i++){
            FormQuestionItem answerItem = answers.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, answerItem.getId());
            // A null title is stored as an empty string, so getAnswers reads it back as "" rather
            // than null.
            values.put(COL_VALUE, answerItem.getTitle() == null ? "" : answerItem.getTitle());
            values.put(COL_QUESTION_ID, answerItem.getQuestionId());
            values.put(COL_FORM_ID, answerItem.getFormId());

            listValues[i] = values;
        }
        total = mContext.getContentResolver().bulkInsert(uri, listValues);

        return total;
    }

    /**
     * Unlike the list form, the question and form ids come from the arguments instead of the item,
     * and a null title is stored as null.
     */
    public void add(FormQuestionItem answer, String questionId, long mFormId) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_ID, answer.getId());
        values.put(COL_VALUE, answer.getTitle());
        values.put(COL_QUESTION_ID, questionId);
        values.put(COL_FORM_ID, mFormId);

        // A single insert, so the provider also notifies observers of the new row's URI.
        mContext.getContentResolver().insert(uri, values);
    }

    public boolean clear() {
        boolean result = false;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = mContext.getContentResolver().delete(uri, null, null);

        if (count > 0)
            result = true;

        return result;
    }

    public boolean remove(String questionId, long formId) {
        boolean result = false;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Deletes every row of this question in this form whatever the answer id; example: formId
        // 7 and questionId "q1" bind as "7" and "q1". True when at least one row went.
        int count = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=? AND " + COL_QUESTION_ID + "=?", new String[]{String.valueOf(formId), questionId});

        if(count > 0)
            result = true;

        return result;
    }

    public ArrayList<FormQuestionItem> getAnswers(String questionId, long mFormId)
    {
        ArrayList<FormQuestionItem> list = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // GROUP BY drops duplicate answers
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? GROUP BY " + COL_ID + "," + COL_VALUE,new String[]{questionId, String.valueOf(mFormId)}, null);

        // Example: two stored rows with id a and value Yes plus one with id b and value No come
        // back as two items; only id and title are set on them, in no set order since no sort is
        // given.
        while(cursor.moveToNext())
        {
            FormQuestionItem q = new FormQuestionItem();
            q.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            q.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            list.add(q);
        }

        cursor.close();

        return list;
    }

}
