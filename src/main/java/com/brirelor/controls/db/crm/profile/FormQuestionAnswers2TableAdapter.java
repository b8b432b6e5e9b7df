/*
 * Stores and reads form question answers in the form_question_answers2 table through the content
 * provider, using a URI made of ContentProviderDB.CONTENT_URI plus the table name. A single shared
 * instance from getInstance holds the application context, and every method uses that context's
 * ContentResolver. The inserts copy FormQuestionItem fields into columns and stamp each row with
 * the given form id. The reads filter by question, form, linked question and section. The deletes
 * either empty the table, target one form or question, or pick forms by their status in
 * crm_form_save.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswers2TableAdapter {
    private static FormQuestionAnswers2TableAdapter mInstance;
    private Context mContext;

    public static final String TABLE_NAME = "form_question_answers2";

    public static String COL_QUESTION_ID = "question_id";
    public static String COL_ID_PERE = "link_question";
    public static String COL_ID = "id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_VALUE = "value";
    public static String COL_SECTION_ID = "section_id";

    /**
     * The table has no primary key or unique constraint, so adding the same answer twice stores
     * two rows unless the old rows are removed first.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " text, "
            + COL_QUESTION_ID + " text,"
            + COL_FORM_ID + " integer,"
            + COL_VALUE + " text,"
            + COL_ID_PERE + " text,"
            + COL_SECTION_ID + " integer)";

    private FormQuestionAnswers2TableAdapter (Context context) {
        this.mContext = context;
    }

    /**
     * The first call creates the instance and keeps the application context, not the caller's;
     * later calls ignore their argument and return the same object.
     */
    public static FormQuestionAnswers2TableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormQuestionAnswers2TableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds one ContentValues per item in list order and sends them all in a single bulkInsert;
     * question, linked question and section come from each item, while every row gets the same
     * formId. The result is the count the provider reports, so an empty list sends an empty array.
     */
    public synchronized int add (List<FormQuestionItem> items, long formId) {
        int inserted = 0;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            FormQuestionItem answer = items.get(i);
            ContentValues cv = new ContentValues();
            cv.put(COL_ID, answer.getId());
            cv.put(COL_VALUE, answer.getTitle());
            cv.put(COL_QUESTION_ID, answer.getQuestionId());
            cv.put(COL_FORM_ID, formId);
            cv.put(COL_ID_PERE, answer.getLinkedQuestionId());
            cv.put(COL_SECTION_ID, answer.getSectionId());

            values[i] = cv;
        }
        inserted = mContext.getContentResolver().bulkInsert(uri, values);
        System.out.println("form_question_answer_2: " + inserted);

        return inserted;
    }

    /**
     * Writes the questionId argument in place of the item's own question id; the section and
     * linked question still come from the item.
     */
    public void add (FormQuestionItem answer, String questionId, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues cv = new ContentValues();
        cv.put(COL_ID, answer.getId());
        cv.put(COL_VALUE, answer.getTitle());
        cv.put(COL_QUESTION_ID, questionId);
        cv.put(COL_FORM_ID, formId);
        cv.put(COL_SECTION_ID, answer.getSectionId());
        cv.put(COL_ID_PERE, answer.getLinkedQuestionId());
        mContext.getContentResolver().insert(uri, cv);
    }

    /**
     * A null selection deletes every row, so the result is true only if the table held at least
     * one row.
     */
    public boolean clear () {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri, null, null);

        return deleted > 0;
    }

    /**
     * Deletes the answers of forms whose crm_form_save status is anything but 1, so status 0 or 2
     * goes and status 1 stays. Because NULL<>1 is not true in SQL, forms with a NULL status or no
     * crm_form_save row keep their answers.
     */
    public boolean clearForUpdating () {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri, COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID + " FROM crm_form_save WHERE " + FormSaveTableAdapter.COL_STATUS + "<>1)", null);

        return deleted > 0;
    }

    /**
     * The status is concatenated into the SQL as a number, so 3 gives status=3; passing 1 removes
     * exactly the forms with a non-NULL status that clearForUpdating keeps.
     */
    public boolean removeByStatus(int status) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri,
                COL_FORM_ID + " IN ("
                        + "SELECT " + FormSaveTableAdapter.COL_ID
                        + " FROM crm_form_save"
                        + " WHERE " + FormSaveTableAdapter.COL_STATUS + "=" + status
                        + ")",
                null);

        return deleted > 0;
    }

    public boolean remove (long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri,
                COL_FORM_ID + "=" + formId, null);

        return deleted > 0;
    }

    public boolean remove (String questionId, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri,
                COL_FORM_ID + "=" + formId + " AND " + COL_QUESTION_ID + "=?",
                new String[]{questionId});

        return deleted > 0;
    }


    /**
     * Only the id and title are copied onto the returned items, and no match yields an empty list.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId) {
        ArrayList<FormQuestionItem> answers = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + formId, new String[]{questionId}, null);
        while (cursor.moveToNext()) {
            FormQuestionItem answer = new FormQuestionItem();
            answer.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            answer.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            answers.add(answer);
        }
        cursor.close();

        return answers;
    }


    public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId, String linkedQuestionId, long sectionId) {
        ArrayList<FormQuestionItem> answers = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + formId + " AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
                new String[]{questionId, linkedQuestionId, String.valueOf(sectionId)},
                null);
        while (cursor.moveToNext()) {
            FormQuestionItem answer = new FormQuestionItem();
            answer.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            answer.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            answers.add(answer);
        }
        cursor.close();

        return answers;
    }

    /**
     * Returns each distinct section used by one linked question in a form, sorted by absolute
     * value, so -3, 1 and 2 come back as 1, 2, -3.
     */
    public ArrayList<Long> getSection(String linkedQuestionId, long formId) {
        ArrayList<Long> sections = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT(" + COL_SECTION_ID + ")"}, COL_FORM_ID + "=" + formId + " AND " + COL_ID_PERE + "=?", new String[]{linkedQuestionId}, "abs(" + COL_SECTION_ID + ")");
        while (cursor.moveToNext()) {
            sections.add(cursor.getLong(0));
        }
        cursor.close();

        return sections;
    }
}
