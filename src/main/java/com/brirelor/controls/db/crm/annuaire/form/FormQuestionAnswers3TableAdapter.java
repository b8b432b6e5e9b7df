/*
 * Persists form question answers in the form_question_answers3 table through the app's content
 * provider, adding selected and trigger flags to each row and storing them as 1 or 0. A lazily
 * created singleton holds the application context, and each method builds the table URI from
 * ContentProviderDB.CONTENT_URI before calling insert, bulkInsert, delete or query on the
 * ContentResolver. Answers can be written singly or as a batch. They can be deleted per form, per
 * question or per section, or for whole groups of forms chosen by their status in the form_save
 * table. Reads map rows back to FormQuestionItem with its id, title, parent link and both flags.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswers3TableAdapter {
    public static final String TABLE_NAME = "form_question_answers3";
    public static String COL_ID = "id";
    public static String COL_ID_PERE = "link_question";
    public static String COL_SECTION_ID = "section_id";
    public static String COL_VALUE = "value";
    public static String COL_FORM_ID = "form_id";
    public static String COL_QUESTION_ID = "question_id";
    /**
     * Written as 1 for true and 0 for false by the add methods, and read back as true only when
     * the stored value equals 1.
     */
    public static String COL_IS_SELECTED = "is_selected";
    /**
     * Unlike the plain answer table, CREATE_TABLE gives section_id no default here, so each add
     * method in this class sets it explicitly.
     */
    public static String COL_IS_TRIGGER = "is_trigger";
    // Database creation SQL statement
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " text, " + COL_QUESTION_ID + " text," +
            COL_FORM_ID + " integer," + COL_VALUE + " text," + COL_ID_PERE + " text," +
            COL_IS_SELECTED + " integer," + COL_IS_TRIGGER + " integer," + COL_SECTION_ID
            + " integer)";
    private static FormQuestionAnswers3TableAdapter mInstance;
    private Context mContext;

    private FormQuestionAnswers3TableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the single shared adapter, creating it with the application context on the first
     * call.
     */
    public static FormQuestionAnswers3TableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormQuestionAnswers3TableAdapter(context.getApplicationContext());
        }

        return mInstance;
    }

    /**
     * Builds one ContentValues per item, taking the question id, parent link and section from each
     * item itself, then inserts them all in a single bulkInsert. The return value is the row count
     * the provider reports, and an empty list sends a zero-length array.
     */
    public int add(List<FormQuestionItem> datas, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cvs = new ContentValues[datas.size()];

        for (int i = 0; i < datas.size(); i++) {
            FormQuestionItem item = datas.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getId());
            values.put(COL_VALUE, item.getTitle());
            values.put(COL_QUESTION_ID, item.getQuestionId());
            values.put(COL_FORM_ID, formId);
            values.put(COL_ID_PERE, item.getLinkedQuestionId());
            values.put(COL_SECTION_ID, item.getSectionId());
            values.put(COL_IS_SELECTED, item.isChecked() ? 1 : 0);
            values.put(COL_IS_TRIGGER, item.isTrigger() ? 1 : 0);
            cvs[i] = values;
        }

        return mContext.getContentResolver().bulkInsert(uri, cvs);
    }

    /**
     * Inserts one answer whose question id and form come from the arguments, while its section,
     * parent link and both flags come from the item.
     */
    public void add(FormQuestionItem question, String questionId, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, question.getId());
        values.put(COL_VALUE, question.getTitle());
        values.put(COL_QUESTION_ID, questionId);
        values.put(COL_FORM_ID, formId);
        values.put(COL_SECTION_ID, question.getSectionId());
        values.put(COL_ID_PERE, question.getLinkedQuestionId());
        values.put(COL_IS_SELECTED, question.isChecked() ? 1 : 0);
        values.put(COL_IS_TRIGGER, question.isTrigger() ? 1 : 0);

        mContext.getContentResolver().insert(uri, values);
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Deletes the answers of every form whose form_save row has a status other than 1. Forms with
     * status 1, a null status, or no form_save row at all keep their answers.
     */
    public boolean clearForUpdating() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri, COL_FORM_ID + " IN (SELECT " +
                FormSaveTableAdapter.COL_ID + " FROM form_save WHERE " +
                FormSaveTableAdapter.COL_STATUS + "<>1)", null) > 0;
    }

    /**
     * Uses the same subquery as clearForUpdating but for one exact status, which is written into
     * the SQL as a number rather than bound as an argument; status 3, for example, ends the clause
     * with status=3.
     */
    public boolean removeByStatus(int status) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri, COL_FORM_ID + " IN (SELECT " +
                FormSaveTableAdapter.COL_ID + " FROM form_save WHERE " +
                FormSaveTableAdapter.COL_STATUS + "=" + status + ")", null) > 0;
    }

    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=?", new String[]{String.valueOf(formId)}) > 0;
    }

    /**
     * linkId is matched against question_id, and the form id comes first in the arguments to
     * follow the placeholder order.
     */
    public boolean remove(String linkId, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=? AND " + COL_QUESTION_ID +
                "=?", new String[]{String.valueOf(formId), linkId}) > 0;
    }

    /**
     * The arguments follow the placeholders: formId to form_id, linkId to question_id, questionId
     * to link_question, and sectionId to section_id.
     */
    public boolean remove(String linkId, long formId, String questionId, long sectionId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=? AND " + COL_QUESTION_ID + "=? AND " +
                COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?", new String[]{String.valueOf(formId), linkId, questionId, String.valueOf(sectionId)}) > 0;
    }

    /**
     * formId arrives as a string and is bound unchanged. Each row yields an item carrying id,
     * title, parent link and both flags, while section and question id are left unset.
     */
    public ArrayList<FormQuestionItem> getAnswers(String linkId, String formId) {
        ArrayList<FormQuestionItem> ret = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor C = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=?", new String[]{linkId, String.valueOf(formId)}, null);
        while (C.moveToNext()) {
            FormQuestionItem t = new FormQuestionItem();
            t.setId(C.getString(C.getColumnIndex(COL_ID)));
            t.setTitle(C.getString(C.getColumnIndex(COL_VALUE)));
            t.setLinkedQuestionId(C.getString(C.getColumnIndex(COL_ID_PERE)));
            // A stored 1 reads back as true, and any other value, such as 0, reads back as false.
            t.setChecked(C.getInt(C.getColumnIndex(COL_IS_SELECTED)) == 1);
            t.setTrigger(C.getInt(C.getColumnIndex(COL_IS_TRIGGER)) == 1);
            ret.add(t);
        }
        C.close();
        return ret;
    }

    /**
     * Works like the two-key lookup but also requires link_question to equal questionId and
     * section_id to equal sectionId. Rows whose link_question is null therefore never match.
     */
    public ArrayList<FormQuestionItem> getAnswers(String linkId, String formId, String questionId, long sectionId) {
        ArrayList<FormQuestionItem> ret = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor C = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?", new String[]{linkId, String.valueOf(formId), questionId, String.valueOf(sectionId)}, null);
        while (C.moveToNext()) {
            FormQuestionItem t = new FormQuestionItem();
            t.setId(C.getString(C.getColumnIndex(COL_ID)));
            t.setTitle(C.getString(C.getColumnIndex(COL_VALUE)));
            t.setLinkedQuestionId(C.getString(C.getColumnIndex(COL_ID_PERE)));
            t.setChecked(C.getInt(C.getColumnIndex(COL_IS_SELECTED)) == 1);
            t.setTrigger(C.getInt(C.getColumnIndex(COL_IS_TRIGGER)) == 1);
            ret.add(t);
        }
        C.close();
        return ret;
    }

    /**
     * Returns each distinct section id under parent linkId within one form, sorted by absolute
     * value, so sections 2, -1 and 0 come back as 0, -1, 2.
     */
    public ArrayList<Long> getSection(String linkId, String formId) {
        ArrayList<Long> ret = new ArrayList<Long>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor C = mContext.getContentResolver().query(uri, new String[]{"DISTINCT(" + COL_SECTION_ID + ")"},
                COL_FORM_ID + "=? AND " + COL_ID_PERE + "=?",
                new String[]{String.valueOf(formId), linkId}, "abs(" + COL_SECTION_ID + ")");
        while (C.moveToNext()) {
            ret.add(C.getLong(0));
        }
        C.close();
        return ret;
    }

    /**
     * Inserts an answer with an explicit parent and section but sets neither flag column, so
     * is_selected and is_trigger stay null for such rows.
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
}
