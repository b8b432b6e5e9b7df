/*
 * Stores and reads answer rows for form questions in the form_question_answers2 table, always
 * through the ContentResolver at ContentProviderDB.CONTENT_URI with the table name appended. A row
 * ties an answer id and its text to a question, a form id, a parent question and a section, and
 * may be flagged as a response. Writers insert one row or a batch. Readers filter by question,
 * form, parent and section and return items with only id and title filled. Deletes work per form,
 * per question, per parent and section, or by the status of the matching form_save row.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Gestion sous la base des question des reponses cochees
 *
 */
public class FormQuestionAnswersTableAdapter {

    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static FormQuestionAnswersTableAdapter mInstance;
    private Context mContext;
    public static String COL_ID="id";
    public static String COL_VALUE="value";
    public static String COL_QUESTION_ID="question_id";
    public static String COL_FORM_ID="form_id";
    public static String COL_ID_PERE="link_question";
    public static String COL_SECTION_ID="section_id";
    public static String COL_IS_RESPONSE="is_response";
    public static final String TABLE_NAME = "form_question_answers2";
    /**
     * No primary key or unique constraint is declared, so the same answer can be stored more than
     * once. section_id falls back to 0 when an insert leaves it out, while is_response has no
     * default.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            COL_ID +" text, " +
            COL_QUESTION_ID +" text," +
            COL_FORM_ID +" integer," +
            COL_IS_RESPONSE + " integer,"+
            COL_VALUE+ " text," +
            COL_ID_PERE+ " text," +
            COL_SECTION_ID + " integer default 0)";

    private FormQuestionAnswersTableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the application context rather than the caller's. Once the instance exists, the
     * context passed on later calls is ignored.
     */
    public static FormQuestionAnswersTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormQuestionAnswersTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds one ContentValues per item in list order, applying formId to every row and taking the
     * parent and section from each item, then inserts them in one bulkInsert call. Returns the
     * resolver's count. is_response is not set, so these rows are filtered out by
     * getAnswersResponse.
     */
    public int add(List<FormQuestionItem> list,long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            FormQuestionItem item = list.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, item.getId());
            value.put(COL_VALUE, item.getTitle());
            value.put(COL_QUESTION_ID, item.getQuestionId());
            value.put(COL_FORM_ID, formId);
            value.put(COL_ID_PERE, item.getLinkedQuestionId());
            value.put(COL_SECTION_ID, item.getSectionId());
            contentValues[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Same columns as the three-argument add, with an explicit question id and is_response set to
     * 1, which getAnswersResponse requires.
     */
    public void addResponse(FormQuestionItem item,String questionId,long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues value = new ContentValues();
        value.put(COL_ID, item.getId());
        value.put(COL_VALUE, item.getTitle());
        value.put(COL_QUESTION_ID, questionId);
        value.put(COL_FORM_ID, formId);
        value.put(COL_SECTION_ID, item.getSectionId());
        value.put(COL_ID_PERE, item.getLinkedQuestionId());
        value.put(COL_IS_RESPONSE, 1);
        mContext.getContentResolver().insert(uri, value);
    }

    /**
     * Inserts one answer under the given question id rather than the item's own; is_response is
     * left unset.
     */
    public void add(FormQuestionItem item,String questionId,long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues value = new ContentValues();
        value.put(COL_ID, item.getId());
        value.put(COL_VALUE, item.getTitle());
        value.put(COL_QUESTION_ID, questionId);
        value.put(COL_FORM_ID, formId);
        value.put(COL_SECTION_ID, item.getSectionId());
        value.put(COL_ID_PERE, item.getLinkedQuestionId());
        mContext.getContentResolver().insert(uri, value);
    }

    /**
     * The caller supplies the parent question and section id here, overriding whatever the item
     * carries.
     */
    public void add(FormQuestionItem item,String questionId,long formId,String questionIdPere,long sectionId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues value = new ContentValues();
        value.put(COL_ID, item.getId());
        value.put(COL_VALUE, item.getTitle());
        value.put(COL_QUESTION_ID, questionId);
        value.put(COL_FORM_ID, formId);
        value.put(COL_SECTION_ID, sectionId);
        value.put(COL_ID_PERE, questionIdPere);
        mContext.getContentResolver().insert(uri, value);
    }

    /**
     * Deletes every row; returns true only if at least one row went, so false on an already empty
     * table.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri, null, null);
        return nb>0;
    }

    /**
     * Deletes answers whose form id matches a form_save row with a status other than 1. Answers
     * whose form id is absent from form_save, or whose status is NULL, are kept, since the IN test
     * fails and NULL <> 1 is not true in SQL.
     */
    public boolean clearForUpdating() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri,
                FormQuestionAnswersTableAdapter.COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID + " FROM "+
                        "form_save" +" WHERE " + FormSaveTableAdapter.COL_STATUS + "<>" + 1 + ")", null);
        return nb>0;
    }

    /**
     * Same subquery with equality, e.g. status 2 removes the answers of every form_save row whose
     * status is 2.
     */
    public boolean removeByStatus(int status) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri,
                FormQuestionAnswersTableAdapter.COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID + " FROM "+
                        "form_save" +" WHERE " + FormSaveTableAdapter.COL_STATUS + "=" + status + ")", null);
        return nb>0;
    }

    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri,COL_FORM_ID + "=" + formId, null);
        return nb>0;
    }

    /**
     * Removes one question's answers in a form across all parents and sections; the question id is
     * bound as an argument while formId is written into the SQL text.
     */
    public boolean remove(String questionId,long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId + " AND " + COL_QUESTION_ID + "=?", new String[]{questionId});
        return nb>0;
    }

    /**
     * Reads a question's answers in one form regardless of parent or section; an empty list comes
     * back when nothing matches.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId,long formId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,null,COL_QUESTION_ID+"=? AND "+ COL_FORM_ID + "=" + formId,new String[]{questionId},null);
        while (cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            list.add(item);
        }
        cursor.close();
        return list;
    }


    /**
     * Has no form filter, so matching rows from every form and section are pooled; when several
     * rows share a value, the id returned comes from one of them.
     */
    public ArrayList<FormQuestionItem> getAnswersGroup(String questionId,String questionPereId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // the GROUP BY clause is appended to the selection to get one row per value
        Cursor cursor = mContext.getContentResolver().query(uri,null,COL_QUESTION_ID+"=? AND "+ COL_ID_PERE + "=? GROUP BY "+COL_VALUE,new String[]{questionId,questionPereId},null);
        while (cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * Strictest read: question, form, parent and section must all match, with sectionId bound as a
     * string argument.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId,long formId,String questionIdPere,long sectionId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,null,COL_QUESTION_ID+"=? AND "+ COL_FORM_ID + "=" + formId + " AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?",new String[]{questionId,questionIdPere,String.valueOf(sectionId)},null);
        while (cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * Same filter as the four-argument getAnswers plus is_response = 1, so rows from add, which
     * leave that column unset, are excluded.
     */
    public ArrayList<FormQuestionItem> getAnswersResponse(String questionId,long formId,String questionIdPere,long sectionId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,null,COL_QUESTION_ID+"=? AND "+ COL_FORM_ID + "=" + formId + " AND "+
                COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=? AND "+COL_IS_RESPONSE+"=1",new String[]{questionId,questionIdPere,String.valueOf(sectionId)},null);
        while (cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * Lists the distinct section ids under one parent question in a form, ordered by absolute
     * value, e.g. stored sections 0, -2 and 1 come back as 0, 1, -2. The projection is the
     * DISTINCT expression, so the value is read at position 0 rather than by name.
     */
    public ArrayList<Long> getSection(String questionIdPere,long formId) {
        ArrayList<Long> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,new String[] {"DISTINCT("+COL_SECTION_ID+")"},COL_FORM_ID+"="+formId + " AND "+COL_ID_PERE+"=?",new String[]{questionIdPere},"abs("+COL_SECTION_ID+")");
        while (cursor.moveToNext()) {
            list.add(cursor.getLong(0));
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes by the same four-part key that the four-argument getAnswers reads; returns false
     * when nothing matched.
     */
    public boolean remove(String questionId,long formId, String questionIdPere,long sectionId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId +
                " AND " + COL_QUESTION_ID + "=?" +
                " AND " + COL_ID_PERE + "=?" +
                " AND " + COL_SECTION_ID + "=?",
                new String[]{questionId,questionIdPere,String.valueOf(sectionId)});
        return nb>0;
    }
}
