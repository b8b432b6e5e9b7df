/*
 * Stores and reads answer rows for form questions through the app's content provider, addressing
 * the form_question_answers table by appending TABLE_NAME to ContentProviderDB.CONTENT_URI. One
 * shared adapter holds the application context, and every insert, delete and query builds that
 * same table URI before calling the ContentResolver. Rows are keyed by form id and question id,
 * with an optional parent link and section id to narrow a lookup. getSection lists the sections
 * under one parent so that getAnswers can then be called for each section. Answers map to and from
 * FormQuestionItem through its id and title only.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

public class DocFormQuestionAnswersTableAdapter {
    public static final String TABLE_NAME = "form_question_answers";
    /**
     * The column names are non-final statics, but CREATE_TABLE is built from them once when the
     * class loads, so reassigning one later would change the queries and not the table definition.
     */
    public static String COL_ID = "id";
    public static String COL_ID_PERE = "link_question";
    public static String COL_SECTION_ID = "section_id";
    public static String COL_VALUE = "value";
    public static String COL_FORM_ID = "form_id";
    public static String COL_QUESTION_ID = "question_id";
    // Database creation SQL statement
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " text, " + COL_QUESTION_ID + " text," +
            COL_FORM_ID + " integer," + COL_VALUE + " text," + COL_ID_PERE + " text," + COL_SECTION_ID + " integer default 0)";
    /**
     * Created lazily on the first getInstance call and reused by every later call.
     */
    private static DocFormQuestionAnswersTableAdapter mInstance;
    private Context mContext;

    private DocFormQuestionAnswersTableAdapter(Context context) {
        mContext = context;
    }

    public static DocFormQuestionAnswersTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            // Keeps the application context rather than the caller's, so the adapter can outlive
            // whatever component passed it in.
            mInstance = new DocFormQuestionAnswersTableAdapter(context.getApplicationContext());
        }

        return mInstance;
    }

    /**
     * Inserts an answer without a section or parent. Under CREATE_TABLE, section_id then takes its
     * default 0 and link_question stays null. Such a row is found by getAnswers(questionId,
     * formId, 0) but never by the parentId variants, because link_question = ? is never true for a
     * null column.
     */
    public void add(FormQuestionItem item, String questionId, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, item.getId());
        values.put(COL_VALUE, item.getTitle());
        values.put(COL_QUESTION_ID, questionId);
        values.put(COL_FORM_ID, formId);

        mContext.getContentResolver().insert(uri, values);
    }

    /**
     * Inserts an answer with every column set, so the four-key getAnswers and remove can match it
     * and getSection can list its section.
     */
    public void add(FormQuestionItem item, String questionId, long formId, String parentId, long sectionId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, item.getId());
        values.put(COL_VALUE, item.getTitle());
        values.put(COL_QUESTION_ID, questionId);
        values.put(COL_FORM_ID, formId);
        values.put(COL_SECTION_ID, sectionId);
        values.put(COL_ID_PERE, parentId);

        mContext.getContentResolver().insert(uri, values);
    }

    /**
     * Deletes every row of the table and returns true only if at least one row went; an already
     * empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Deletes all answers of one form, with the form id bound as a string, so 42 is passed as
     * "42".
     */
    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=?", new String[]{String.valueOf(formId)}) > 0;
    }

    public boolean remove(String questionId, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // The selection arguments follow the placeholder order: form id first, then question id.
        return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=? AND " + COL_QUESTION_ID +
                "=?", new String[]{String.valueOf(formId), questionId}) > 0;
    }

    /**
     * Removes only rows that match all four keys, so rows inserted by the three-argument add are
     * never removed here, because their link_question is null.
     */
    public boolean remove(String questionId, long formId, String parentId, long sectionId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=? AND " + COL_QUESTION_ID + "=? AND " +
                COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?", new String[]{String.valueOf(formId), questionId, parentId, String.valueOf(sectionId)}) > 0;
    }

    /**
     * Builds one new FormQuestionItem per matching row, filling id from id and title from value.
     * When no row matches, an empty list is returned.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId) {
        ArrayList<FormQuestionItem> ret = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor C = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=?", new String[]{questionId, String.valueOf(formId)}, null);
        while (C.moveToNext()) {
            FormQuestionItem t = new FormQuestionItem();
            t.setId(C.getString(C.getColumnIndex(COL_ID)));
            t.setTitle(C.getString(C.getColumnIndex(COL_VALUE)));
            ret.add(t);
        }
        // The cursor is closed before returning, so the caller receives only the plain list.
        C.close();
        return ret;
    }

    /**
     * Uses the same mapping as the two-key lookup, narrowed to one section. Passing 0 also picks
     * up rows that were added without a section.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId, long sectionId) {
        ArrayList<FormQuestionItem> ret = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor C = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? AND " + COL_SECTION_ID + "=?", new String[]{questionId, String.valueOf(formId), String.valueOf(sectionId)}, null);
        while (C.moveToNext()) {
            FormQuestionItem t = new FormQuestionItem();
            t.setId(C.getString(C.getColumnIndex(COL_ID)));
            t.setTitle(C.getString(C.getColumnIndex(COL_VALUE)));
            ret.add(t);
        }
        C.close();
        return ret;
    }

    public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId, String parentId, long sectionId) {
        ArrayList<FormQuestionItem> ret = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The arguments line up with the placeholders: question id, form id, parent id, then
        // section id.
        Cursor C = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?", new String[]{questionId, String.valueOf(formId), parentId, String.valueOf(sectionId)}, null);
        while (C.moveToNext()) {
            FormQuestionItem t = new FormQuestionItem();
            t.setId(C.getString(C.getColumnIndex(COL_ID)));
            t.setTitle(C.getString(C.getColumnIndex(COL_VALUE)));
            ret.add(t);
        }
        C.close();
        return ret;
    }

    /**
     * Lists the distinct section ids under one parent in a form, ordered by absolute value, so ids
     * -2, 3 and 1 come back as 1, -2, 3.
     */
    public ArrayList<Long> getSection(String parentId, long formId) {
        ArrayList<Long> ret = new ArrayList<Long>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor C = mContext.getContentResolver().query(uri, new String[]{"DISTINCT(" + COL_SECTION_ID + ")"},
                COL_FORM_ID + "=? AND " + COL_ID_PERE + "=?",
                new String[]{String.valueOf(formId), parentId}, "abs(" + COL_SECTION_ID + ")");
        while (C.moveToNext()) {
            // Column 0 is the only projected column, the DISTINCT section id.
            ret.add(C.getLong(0));
        }
        C.close();
        return ret;
    }
}
