/*
 * Holds the answers of event template questions in events_template_question_answers, one row per
 * answer with its answer id, question id, form id and value. add writes a list in one bulkInsert,
 * clear empties the table, and getAnswers returns the distinct answers of one question in one
 * form. Reads and writes go through ContentProviderDB using the shared instance built around the
 * application context. With no key on the table, repeated adds append rows rather than replacing
 * them.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class EventTemplateQuestionAnswersTableAdapter {

    public static final String TABLE_NAME = "events_template_question_answers";

    public static String COL_ID = "id";
    public static String COL_QUESTION_ID = "question_id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_VALUE = "value";

    /**
     * No primary key or unique column, so the provider's replace-on-conflict never matches and
     * duplicates accumulate.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" +
            COL_ID + " text, " +
            COL_QUESTION_ID + " text," +
            COL_FORM_ID + " integer," +
            COL_VALUE + " text)";

    private Context mContext;
    private static EventTemplateQuestionAnswersTableAdapter mInstance;

    private EventTemplateQuestionAnswersTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Get an instance of EventTemplateQuestionAnswersTableAdapter class.
     *
     * @param context any context; its application context is kept
     * @return EventTemplateQuestionAnswersTableAdapter instance
     */
    public static EventTemplateQuestionAnswersTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            context = context.getApplicationContext();
            // Only the first call builds the instance; later contexts are ignored.
            mInstance = new EventTemplateQuestionAnswersTableAdapter(context);
        }

        return mInstance;
    }

    public int add(List<FormQuestionItem> answers) {

        int total = 0;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // One row per answer sent in a single bulkInsert; the result counts the rows the provider
        // inserted, so an empty list gives 0.
        ContentValues[] listValues = new ContentValues[answers.size()];
        for(int i = 0; i < answers.size(); i++){
            FormQuestionItem answerItem = answers.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, answerItem.getId());
            // A null title is stored as an empty string, so getAnswers reads back "" for it.
            values.put(COL_VALUE, answerItem.getTitle() == null ? "" : answerItem.getTitle());
            values.put(COL_QUESTION_ID, answerItem.getQuestionId());
            values.put(COL_FORM_ID, answerItem.getFormId());

            listValues[i] = values;
        }
        total = mContext.getContentResolver().bulkInsert(uri, listValues);

        return total;
    }

    public boolean clear() {
        boolean result = false;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null selection deletes all answers; true when at least one row went, false on an empty
        // table.
        int count = mContext.getContentResolver().delete(uri, null, null);

        if (count > 0)
            result = true;

        return result;
    }

    public ArrayList<FormQuestionItem> getAnswers(String questionId, long mFormId)
    {
        ArrayList<FormQuestionItem> list = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // GROUP BY drops duplicate answers
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? GROUP BY " + COL_ID + "," + COL_VALUE,new String[]{questionId, String.valueOf(mFormId)}, null);

        // Example: rows (a, Yes), (a, Yes) and (b, No) for the question and form come back as two
        // items, each with only id and title set, in no set order.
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
