/*
 * Stores the answer options chosen for each question of a saved form, keyed by form id, question
 * id, parent link and section id, through the app's content provider. Answers are written either
 * in bulk for one form or one at a time. They are deleted by form, by question, by the full key,
 * or by the status of their form. Status deletes use subqueries on crm_form_save, built from
 * FormSaveTableAdapter column names, so that table must live in the same database the provider
 * queries. Reads return only an answer's id and title, or the distinct sections under a parent
 * link.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class TSFormQuestionAnswersTableAdapter {

    public static final String TABLE_NAME = "ts_form_question_answers";
    public static String COL_QUESTION_ID = "question_id";
    /**
     * COL_ID_PERE holds the parent link and maps to the column "link_question". COL_ID and
     * COL_QUESTION_ID are text columns, while form and section ids are integers.
     */
    public static String COL_ID_PERE = "link_question";
    public static String COL_VALUE = "value";
    public static String COL_FORM_ID = "form_id";
    public static String COL_SECTION_ID = "section_id";
    public static String COL_ID = "id";
    //create table
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " text, "
            + COL_QUESTION_ID + " text,"
            + COL_FORM_ID + " integer,"
            + COL_VALUE + " text,"
            + COL_ID_PERE + " text,"
            + COL_SECTION_ID + " integer"
            + ")"
            ;

    private Context mContext;
    private static TSFormQuestionAnswersTableAdapter mInstance;

    private TSFormQuestionAnswersTableAdapter(Context c) {
        this.mContext = c;
    }

    public static TSFormQuestionAnswersTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TSFormQuestionAnswersTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Every row gets the same formId argument, while the question id, parent link and section id
     * come from each item. The result is the number of rows the provider reports as inserted.
     */
    public int add(List<FormQuestionItem> items, long formId) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[items.size()];

        for (int i = 0; i < items.size(); i++) {
            FormQuestionItem item = items.get(i);
            ContentValues val = new ContentValues();
            val.put(COL_ID, item.getId()) ;
            val.put(COL_VALUE, item.getTitle());
            val.put(COL_QUESTION_ID, item.getQuestionId());
            val.put(COL_FORM_ID, formId);
            val.put(COL_ID_PERE, item.getLinkedQuestionId());
            val.put(COL_SECTION_ID, item.getSectionId());
            values[i] = val;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    /**
     * Only the id and title are taken from the item. The question id, parent link and section id
     * come from the arguments and override whatever the item holds. The inserted row's URI is
     * discarded.
     */
    public void add(FormQuestionItem item, String questionId, long formId, String idPere, long sectionId) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues val = new ContentValues();
        val.put(COL_ID, item.getId());
        val.put(COL_VALUE, item.getTitle());
        val.put(COL_QUESTION_ID, questionId);
        val.put(COL_FORM_ID, formId);
        val.put(COL_SECTION_ID, sectionId);
        val.put(COL_ID_PERE, idPere);

        mContext.getContentResolver().insert(uri, val);

    }

    /**
     * This variant takes the question id from the argument but reads the section id and parent
     * link from the item itself.
     */
    public void add(FormQuestionItem item, String questionId, long formId) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues val = new ContentValues();
        val.put(COL_ID, item.getId());
        val.put(COL_VALUE, item.getTitle());
        val.put(COL_QUESTION_ID, questionId);
        val.put(COL_FORM_ID, formId);
        val.put(COL_SECTION_ID, item.getSectionId());
        val.put(COL_ID_PERE, item.getLinkedQuestionId());

        mContext.getContentResolver().insert(uri, val);

    }

    /* delete  from db */
    public boolean clear() {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The delete runs with no selection, so it removes every answer. It returns true only if
        // at least one row was deleted.
        int count = mContext.getContentResolver().delete(uri, null, null);

        return (count > 0) ? true : false;

    }

    public boolean clearForUpdating() {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The subquery deletes answers of forms whose status in crm_form_save is anything other
        // than 1. Answers of status-1 forms are kept. So are answers whose form has no row there
        // or has a NULL status, because neither case matches the IN list.
        String notIn = COL_FORM_ID+" IN (SELECT "+FormSaveTableAdapter.COL_ID+" FROM crm_form_save"
                +" WHERE "+FormSaveTableAdapter.COL_STATUS+"<>1)";
        int count = mContext.getContentResolver().delete(uri, notIn, null);

        return (count > 0) ? true : false;

    }

    public boolean removeByStatus(int status) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The int status is concatenated straight into the SQL. For example, status 2 gives "...
        // WHERE status=2)" and deletes every answer of forms saved with that status.
        String select = COL_FORM_ID+" IN (SELECT "+FormSaveTableAdapter.COL_ID+" FROM crm_form_save"
                +" WHERE "+FormSaveTableAdapter.COL_STATUS+"="+status+")";
        int count = mContext.getContentResolver().delete(uri, select, null);

        return (count > 0) ? true : false;

    }

    public boolean remove(long formId) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = COL_FORM_ID+"=?";
        // This removes every answer of one form, whatever its question, link or section.
        int count = mContext.getContentResolver().delete(uri, where, new String[]{String.valueOf(formId)});

        return (count > 0) ? true : false;

    }

    public boolean remove(String questionId, long formId, String idPere, long sectionId) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // All four columns must match. A row stored with a NULL link_question is never matched by
        // "=?", so this method cannot remove it.
        String where = COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?";
        int count = mContext.getContentResolver().delete(uri, where, new String[]{String.valueOf(formId), questionId, idPere, String.valueOf(sectionId)});

        return (count > 0) ? true : false;

    }

    public boolean remove(String questionId, long formId) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=?";
        int count = mContext.getContentResolver().delete(uri, where, new String[]{String.valueOf(formId), questionId});

        return (count > 0) ? true : false;

    }

    public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=?";
        Cursor cursor = mContext.getContentResolver().query(uri,null,where,new String[]{questionId, String.valueOf(formId)},null);

        while (cursor.moveToNext()) {
            // Only the id and title are read back. The question, form, link and section fields of
            // the returned item stay at FormQuestionItem's defaults.
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId, String idPere, long sectionId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // This is the same lookup as the two-argument getAnswers, narrowed to one parent link and
        // one section.
        String where = COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?";
        Cursor cursor = mContext.getContentResolver().query(uri,null,where,new String[]{questionId, String.valueOf(formId), idPere, String.valueOf(sectionId)},null);

        while (cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public ArrayList<Long> getSection(String idPere, long formId) {
        ArrayList<Long> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // DISTINCT is passed in as a projection column, which relies on the provider placing the
        // projection into SELECT unchanged. The result is one row per section id.
        String projection = "DISTINCT("+COL_SECTION_ID+")";
        String where = COL_FORM_ID+"=? AND "+COL_ID_PERE+"=?";
        // Sections are sorted by magnitude, not sign. For example, ids -3, 1 and 2 come back as 1,
        // 2, -3.
        String order = "abs("+COL_SECTION_ID+")";
        Cursor cursor = mContext.getContentResolver().query(uri,new String[]{projection},where,new String[]{String.valueOf(formId), idPere},order);

        while (cursor.moveToNext()) {
            // Index 0 is the only column the projection returns.
            list.add(cursor.getLong(0));
        }
        cursor.close();
        return list;
    }
}
