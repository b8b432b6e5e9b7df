/*
 * Reads the answers stored for a form question from the events_form_question_answers table of
 * ContentProviderDB, where each row holds an answer id, question id, form id and value. getAnswers
 * filters on question and form and returns each distinct id and value pair as a FormQuestionItem,
 * using the shared instance that getInstance builds around the application context.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class EventQuestionAnswersTableAdapter {

    public static final String TABLE_NAME = "events_form_question_answers";

    public static String COL_ID = "id";
    public static String COL_QUESTION_ID = "question_id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_VALUE = "value";

    /**
     * Without a primary key, the provider's replace-on-conflict never matches, so the table can
     * hold the same answer several times.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" +
            COL_ID + " text, " +
            COL_QUESTION_ID + " text," +
            COL_FORM_ID + " integer," +
            COL_VALUE + " text)";

    private Context mContext;
    private static EventQuestionAnswersTableAdapter mInstance;

    private EventQuestionAnswersTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Get an instance of EventQuestionAnswersTableAdapter class.
     *
     * @param context any context; its application context is kept
     * @return EventQuestionAnswersTableAdapter instance
     */
    public static EventQuestionAnswersTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            context = context.getApplicationContext();
            // Only the first call builds the instance; later contexts are ignored.
            mInstance = new EventQuestionAnswersTableAdapter(context);
        }

        return mInstance;
    }

    public ArrayList<FormQuestionItem> getAnswers(String questionId, long mFormId)
    {
        ArrayList<FormQuestionItem> list = new ArrayList<>();

        // The form id is bound as its decimal string, e.g. 7 becomes "7".
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // GROUP BY drops duplicate answers
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? GROUP BY " + COL_ID + "," + COL_VALUE,new String[]{questionId, String.valueOf(mFormId)}, null);

        // Each item gets only its id and its value as title; rows equal in both come back once
        // because of the grouping, in no set order since no sort is given.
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
