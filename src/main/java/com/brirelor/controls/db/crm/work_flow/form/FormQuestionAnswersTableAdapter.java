/*
 * Stores and reads the answers to form questions through the app's content provider. Each row
 * holds an answer's id and value with its question id, form id, linked question id and section id.
 * Every method reaches the table by appending TABLE_NAME to ContentProviderDB.CONTENT_URI. Answers
 * are written in bulk for a form or one at a time, and only addResponse sets is_response to 1.
 * Reads return FormQuestionItem objects filled with only id and value. Deletes go by form,
 * question, section, or the status of the matching form_save row, and since the table has no key,
 * writing the same answer twice stores two rows.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswersTableAdapter {

    /**
     * The name is both the table created by CREATE_TABLE and the last path segment of every URI
     * built here, so changing it changes both.
     */
    public static final String TABLE_NAME = "form_question_answers2";
    public static String COL_ID = "id";
    public static String COL_VALUE = "value";
    public static String COL_QUESTION_ID = "question_id";
    /**
     * Holds the linked question id; the Java name and the column name differ, so queries must go
     * through this constant rather than a literal.
     */
    public static String COL_ID_PERE = "link_question";
    public static String COL_FORM_ID = "form_id";
    /**
     * Only addResponse sets this to 1; other inserts leave it null, which the is_response=1 filter
     * in getAnswersResponse never matches.
     */
    public static String COL_IS_RESPONSE = "is_response";
    public static String COL_SECTION_ID = "section_id";

    /**
     * No column is a key, so duplicate rows are allowed; section_id takes 0 only when an insert
     * leaves it out of the values.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " text, "
            + COL_QUESTION_ID + " text,"
            + COL_FORM_ID + " integer,"
            + COL_IS_RESPONSE + " integer,"
            + COL_VALUE + " text,"
            + COL_ID_PERE + " text,"
            + COL_SECTION_ID + " integer default 0)";
    private static FormQuestionAnswersTableAdapter mInstance;
    private Context mContext;

    private FormQuestionAnswersTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * The first call fixes the context for the life of the process; later calls ignore their
     * argument and return the same instance.
     */
    public static FormQuestionAnswersTableAdapter getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new FormQuestionAnswersTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds one ContentValues per item and sends them in a single bulkInsert, returning the count
     * the provider reports; an empty list sends an empty array. Every row gets the same formId but
     * takes its question id, linked question id and section from the item itself, and is_response
     * stays null.
     */
    public int add(List<FormQuestionItem> list, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cv = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            FormQuestionItem item = list.get(i);

            ContentValues map = new ContentValues();
            map.put(COL_ID, item.getId());
            map.put(COL_VALUE, item.getTitle());
            map.put(COL_QUESTION_ID, item.getQuestionId());
            map.put(COL_FORM_ID, formId);
            map.put(COL_ID_PERE, item.getLinkedQuestionId());
            map.put(COL_SECTION_ID, item.getSectionId());
            cv[i] = map;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);
    }

    /**
     * Writes the same row as the three-argument add but with is_response set to 1, so the answer
     * is also returned by getAnswersResponse; the question id comes from the argument, not the
     * item.
     */
    public void addResponse(FormQuestionItem item, String questionId, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues map = new ContentValues();
        map.put(COL_ID, item.getId());
        map.put(COL_VALUE, item.getTitle());
        map.put(COL_QUESTION_ID, questionId);
        map.put(COL_FORM_ID, formId);
        map.put(COL_SECTION_ID, item.getSectionId());
        map.put(COL_ID_PERE, item.getLinkedQuestionId());
        map.put(COL_IS_RESPONSE, 1);

        mContext.getContentResolver().insert(uri, map);
    }


    public void add(FormQuestionItem item, String questionId, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues map = new ContentValues();
        map.put(COL_ID, item.getId());
        map.put(COL_VALUE, item.getTitle());
        map.put(COL_QUESTION_ID, questionId);
        map.put(COL_FORM_ID, formId);
        map.put(COL_SECTION_ID, item.getSectionId());
        map.put(COL_ID_PERE, item.getLinkedQuestionId());

        mContext.getContentResolver().insert(uri, map);
    }

    /**
     * The linked question id and section come from the arguments and override whatever the item
     * holds, so one item can be stored under several sections.
     */
    public void add(FormQuestionItem item, String questionId, long formId, String idPere, long sectionId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues map = new ContentValues();
        map.put(COL_ID, item.getId());
        map.put(COL_VALUE, item.getTitle());
        map.put(COL_QUESTION_ID, questionId);
        map.put(COL_FORM_ID, formId);
        map.put(COL_SECTION_ID, sectionId);
        map.put(COL_ID_PERE, idPere);

        mContext.getContentResolver().insert(uri, map);
    }

    /**
     * Deletes every row; returns false when the table was already empty.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowsDeleted = mContext.getContentResolver().delete(uri, null, null);
        return rowsDeleted > 0;
    }

    /**
     * Deletes answers whose form has a form_save row with a status other than 1. Answers with no
     * form_save row, or whose row has a null status, are kept because neither matches the
     * subquery.
     */
    public boolean clearForUpdating() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowsDeleted = mContext.getContentResolver().delete(uri, COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID + " FROM form_save WHERE " + FormSaveTableAdapter.COL_STATUS + "<>1)", null);
        return rowsDeleted > 0;
    }

    /**
     * Uses the same subquery as clearForUpdating but for one exact status; for example, status 2
     * deletes the answers whose form_save row has status 2.
     */
    public boolean removeByStatus(int status) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowsDeleted = mContext.getContentResolver().delete(uri, COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID + " FROM form_save WHERE " + FormSaveTableAdapter.COL_STATUS + "=" + status + ")", null);
        return rowsDeleted > 0;
    }

    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowsDeleted = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId, null);
        return rowsDeleted > 0;
    }

    /**
     * Removes all answers to one question in one form, whatever their section or linked question.
     * Inserts never replace rows, so old answers stay until this runs.
     */
    public boolean remove(String questionId, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowsDeleted = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId + " AND " + COL_QUESTION_ID + "=?",
                new String[]{questionId});
        return rowsDeleted > 0;
    }

    /**
     * Matches every section and linked question for that question in the form. Each item carries
     * only id and value, so its other fields keep FormQuestionItem's defaults.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + formId, new String[]{questionId}, null);
        while (c.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(c.getString(c.getColumnIndex(COL_ID)));
            item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Searches all forms, since no form id is filtered. The GROUP BY is carried inside the
     * selection text, so rows sharing a value collapse into one when the provider puts the
     * selection at the end of its SQL. SQLite decides which row's id is kept for a group.
     */
    public ArrayList<FormQuestionItem> getAnswersGroup(String questionId, String idPere) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_ID_PERE + "=? GROUP BY " + COL_VALUE,
                new String[]{questionId, idPere}, null);
        while (c.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(c.getString(c.getColumnIndex(COL_ID)));
            item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * The section id is bound as a string. Against the integer-affinity column, SQLite converts it
     * to a number before comparing, so sectionId 3 matches a stored 3.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId, String idPere, long sectionId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + formId + " AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
                new String[]{questionId, idPere, String.valueOf(sectionId)}, null);
        while (c.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(c.getString(c.getColumnIndex(COL_ID)));
            item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Adds is_response=1 to the filters of the four-argument getAnswers, so only rows written by
     * addResponse come back.
     */
    public ArrayList<FormQuestionItem> getAnswersResponse(String questionId, long formId, String idPere, long sectionId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + formId + " AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=? AND " + COL_IS_RESPONSE + "=1",
                new String[]{questionId, idPere, String.valueOf(sectionId)}, null);
        while (c.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(c.getString(c.getColumnIndex(COL_ID)));
            item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Returns each section id once for the linked question in that form, sorted by absolute value.
     * For example, stored sections 2, -1 and 0 come back as 0, -1, 2.
     */
    public ArrayList<Long> getSection(String idPere, long formId) {
        ArrayList<Long> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, new String[]{"DISTINCT(" + COL_SECTION_ID + ")"}, COL_FORM_ID + "=" + formId + " AND " + COL_ID_PERE + "=?",
                new String[]{idPere}, "abs(" + COL_SECTION_ID + ")");
        while (c.moveToNext()) {
            // Column 0 is the only column, because the projection is the single DISTINCT
            // expression.
            list.add(c.getLong(0));
        }
        c.close();
        return list;
    }

    /**
     * Deletes only rows that match all four keys, so answers in other sections of the same
     * question survive.
     */
    public boolean remove(String questionId, long formId, String idPere, long sectionId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowsDeleted = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId + " AND " + COL_QUESTION_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
                new String[]{questionId, idPere, String.valueOf(sectionId)});
        return rowsDeleted > 0;
    }
}
