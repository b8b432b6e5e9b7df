/*
 * Keeps form question answers in the form_question_answers3 table through the content provider,
 * with two extra flags per answer, selected and trigger, stored as 1 or 0. A single instance from
 * getInstance holds the application context, and every call uses its ContentResolver. The list
 * insert and the three-argument add write both flags, but the five-argument add leaves them NULL,
 * and the readers then report those flags as false. The reads and deletes bind their filter values
 * as ? arguments, and deletes can also pick forms by their status in crm_form_save.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswers3TableAdapter {
    private static FormQuestionAnswers3TableAdapter mInstance;
    private Context mContext;

    public static final String TABLE_NAME = "form_question_answers3";

    public static String COL_QUESTION_ID = "question_id";
    public static String COL_ID_PERE = "link_question";
    public static String COL_ID = "id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_VALUE = "value";
    public static String COL_SECTION_ID = "section_id";
    public static String COL_IS_SELECTED = "is_selected";
    public static String COL_IS_TRIGGER = "is_trigger";

    /**
     * Same layout as form_question_answers2 plus two integer flag columns, with no key, so
     * repeated inserts create duplicate rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " text, "
            + COL_QUESTION_ID + " text,"
            + COL_FORM_ID + " integer,"
            + COL_VALUE + " text,"
            + COL_ID_PERE + " text,"
            + COL_IS_SELECTED + " integer,"
            + COL_IS_TRIGGER + " integer,"
            + COL_SECTION_ID + " integer)";

    private FormQuestionAnswers3TableAdapter (Context context) {
        this.mContext = context;
    }

    /**
     * The first call creates the instance with the application context; later calls return it and
     * ignore their argument.
     */
    public static FormQuestionAnswers3TableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormQuestionAnswers3TableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Maps each item to one row in list order, turning isChecked and isTrigger into 1 or 0, and
     * sends every row in one bulkInsert call. The return is the row count the provider reports.
     */
    public int add (List<FormQuestionItem> items, long formId) {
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
            cv.put(COL_IS_SELECTED, answer.isChecked() ? 1 : 0);
            cv.put(COL_IS_TRIGGER, answer.isTrigger() ? 1 : 0);

            values[i] = cv;
        }
        inserted = mContext.getContentResolver().bulkInsert(uri, values);

        return inserted;
    }

    /**
     * Takes the question, linked question and section from the arguments instead of the item, and
     * writes no flag columns. Both flags therefore stay NULL, Cursor.getInt then yields 0, and the
     * readers return these answers as unchecked and not triggers.
     */
    public void add (FormQuestionItem answer, String questionId, long formId, String linkedQuestionId, long sectionId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues cv = new ContentValues();
        cv.put(COL_ID, answer.getId());
        cv.put(COL_VALUE, answer.getTitle());
        cv.put(COL_QUESTION_ID, questionId);
        cv.put(COL_FORM_ID, formId);
        cv.put(COL_SECTION_ID, sectionId);
        cv.put(COL_ID_PERE, linkedQuestionId);
        mContext.getContentResolver().insert(uri, cv);
    }

    /**
     * Uses the questionId argument instead of the item's own, but takes the section, linked
     * question and both flags from the item.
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
        cv.put(COL_IS_SELECTED, answer.isChecked() ? 1 : 0);
        cv.put(COL_IS_TRIGGER, answer.isTrigger() ? 1 : 0);
        mContext.getContentResolver().insert(uri, cv);
    }

    /**
     * A null selection removes all rows, and the result is true only if at least one row existed.
     */
    public boolean clear () {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri, null, null);

        return deleted > 0;
    }

    /**
     * Removes the answers of forms whose crm_form_save status differs from 1. In SQL, NULL<>1 is
     * not true, so forms with a NULL status or no save row are kept.
     */
    public boolean clearForUpdating () {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri, COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID + " FROM crm_form_save WHERE " + FormSaveTableAdapter.COL_STATUS + "<>1)", null);

        return deleted > 0;
    }

    /**
     * The status number is written into the SQL text, so removeByStatus(1) deletes what
     * clearForUpdating leaves, apart from forms with a NULL status.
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

    /**
     * formId is bound as text, for example "42", and the integer affinity of form_id makes SQLite
     * compare it as the number 42.
     */
    public boolean remove (long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri,
                COL_FORM_ID + "=?",
                new String[]{String.valueOf(formId)});

        return deleted > 0;
    }

    public boolean remove (String questionId, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri,
                COL_FORM_ID + "=? AND " + COL_QUESTION_ID + "=?",
                new String[]{String.valueOf(formId), questionId});

        return deleted > 0;
    }

    /**
     * The narrowest delete: a row goes only when form, question, linked question and section all
     * match, with the section bound as text, for example "4".
     */
    public boolean remove (String questionId, long formId, String linkedQuestionId, long sectionId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri,
                COL_FORM_ID + "=? AND " + COL_QUESTION_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
                new String[]{String.valueOf(formId), questionId, linkedQuestionId, String.valueOf(sectionId)});

        return deleted > 0;
    }

    /**
     * Besides the id and title, this restores the linked question and both flags, and only a
     * stored 1 counts as true. The question id and section are not copied back onto the returned
     * items.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, String formId) {
        ArrayList<FormQuestionItem> answers = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=?",
                new String[]{questionId, String.valueOf(formId)},
                null);
        while (cursor.moveToNext()) {
            FormQuestionItem answer = new FormQuestionItem();
            answer.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            answer.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            answer.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
            answer.setChecked(cursor.getInt(cursor.getColumnIndex(COL_IS_SELECTED)) == 1);
            answer.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER)) == 1);
            answers.add(answer);
        }
        cursor.close();

        return answers;
    }

    /**
     * Adds the linked question and section to the filter, so the same question can hold separate
     * answer sets per section, for example section 1 and section 2 under one linked question.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, String formId, String linkedQuestionId, long sectionId) {
        ArrayList<FormQuestionItem> answers = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
                new String[]{questionId, String.valueOf(formId), linkedQuestionId, String.valueOf(sectionId)},
                null);
        while (cursor.moveToNext()) {
            FormQuestionItem answer = new FormQuestionItem();
            answer.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            answer.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            answer.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
            answer.setChecked(cursor.getInt(cursor.getColumnIndex(COL_IS_SELECTED)) == 1);
            answer.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER)) == 1);
            answers.add(answer);
        }
        cursor.close();

        return answers;
    }

    /**
     * Lists each section a linked question uses within a form once, sorted by absolute value, so
     * -3, 1 and 2 come back as 1, 2, -3; getLong(0) reads the single projected column.
     */
    public ArrayList<Long> getSection(String linkedQuestionId, String formId) {
        ArrayList<Long> sections = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT(" + COL_SECTION_ID + ")"}, COL_FORM_ID + "=? AND " + COL_ID_PERE + "=?", new String[]{String.valueOf(formId), linkedQuestionId}, "abs(" + COL_SECTION_ID + ")");
        while (cursor.moveToNext()) {
            sections.add(cursor.getLong(0));
        }
        cursor.close();

        return sections;
    }
}
