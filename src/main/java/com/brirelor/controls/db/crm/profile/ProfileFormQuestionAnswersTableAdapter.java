/*
 * Records the answers a user chose for form questions, one row per answer, in the
 * prf_form_question_answers table. Calls go through the content resolver at the table name under
 * ContentProviderDB.CONTENT_URI, using the application context held by a lazily created singleton.
 * The insert methods copy a FormQuestionItem's id and title into id and value, and add the
 * question id, a parent link, a numeric section and, for addField, a contact code. The readers
 * filter on those same columns and rebuild FormQuestionItem objects that carry only id and title.
 * getSection lists the section numbers stored under a parent link, and the section-aware read and
 * remove overloads take those numbers.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileFormQuestionAnswersTableAdapter {

    public static final String TABLE_NAME = "prf_form_question_answers";

    public static String COL_ID = "id";
    public static String COL_VALUE = "value";
    public static String COL_QUESTION_ID = "question_id";
    /**
     * Holds the link_question value. The reader and remove overloads match it exactly as a string.
     */
    public static String COL_ID_PERE = "link_question";
    public static String COL_SECTION_ID = "section_id";
    /**
     * section is a separate text column from section_id, and only clearFields filters on it.
     */
    public static String COL_SECTION = "section";
    public static String COL_USER_ID = "user_id";
    public static String COL_CONTACT_CODE = "contact_code";


    /**
     * Every column is text except section_id, which is an integer with default 0. There is no key,
     * so calling add twice with the same item stores two rows.
     */
    public static final String CREATE_TABLE = ""
            + "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " text, "
            + COL_QUESTION_ID + " text,"
            + COL_VALUE + " text,"
            + COL_ID_PERE + " text,"
            + COL_USER_ID + " text,"
            + COL_CONTACT_CODE + " text,"
            + COL_SECTION + " text,"
            + COL_SECTION_ID + " integer default 0"
            + ")";
    private static ProfileFormQuestionAnswersTableAdapter mInstance= null;
    private Context mContext;

    private ProfileFormQuestionAnswersTableAdapter(Context context){
        mContext = context;
    }

    public static ProfileFormQuestionAnswersTableAdapter getInstance(Context context){
        if (mInstance == null){
            mInstance = new ProfileFormQuestionAnswersTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }


    /**
     * Stores a top-level answer with section 0 and link "0". It leaves contact code null, so
     * getAnswersFields never returns this row. getSection excludes link "0", so this row adds no
     * section.
     */
    public void add(FormQuestionItem formQuestionItem, String questionId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues cv = new ContentValues();
        cv.put(COL_ID, formQuestionItem.getId());
        cv.put(COL_VALUE, formQuestionItem.getTitle());
        cv.put(COL_QUESTION_ID, questionId);
        cv.put(COL_SECTION_ID, 0);
        cv.put(COL_ID_PERE, "0");
        cv.put(COL_USER_ID, formQuestionItem.getUserId());

        mContext.getContentResolver().insert(uri, cv);
    }

    /**
     * oppId is written into the SQL as a number. Because id is a text column, SQLite compares it
     * as text, so 5 matches a stored "5". A null user returns false without querying.
     */
    public boolean isContains(String userId, long oppId){
        if (userId == null) return false;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor c = mContext.getContentResolver().query(uri, null, COL_USER_ID + "=? AND " + COL_ID + "=" + oppId , new String[]{userId},  null);
        boolean res = c.getCount() >0;
        c.close();
        return res;
    }

    public boolean isContains(String userId, List<Long> oppId){
        if (userId == null) return false;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // For example, [3, 8] becomes "id IN (3,8)". An empty list gives "IN ()", which SQLite
        // accepts and matches nothing, so the result is false.
        String join =  TextUtils.join(",", oppId);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_USER_ID + "=? AND " + COL_ID + " IN (" + join + ")"  , new String[]{userId},  null);
        boolean res = c.getCount() >0;
        c.close();
        return res;
    }
    /**
     * Same as the two-argument add, but the caller picks the parent link and the section instead
     * of "0" and 0.
     */
    public void add(FormQuestionItem formQuestionItem, String questionId, String linkId, long section){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues cv = new ContentValues();
        cv.put(COL_ID, formQuestionItem.getId());
        cv.put(COL_VALUE, formQuestionItem.getTitle());
        cv.put(COL_QUESTION_ID, questionId);
        cv.put(COL_SECTION_ID, section);
        cv.put(COL_ID_PERE, linkId);
        cv.put(COL_USER_ID, formQuestionItem.getUserId());
        mContext.getContentResolver().insert(uri, cv);
    }

    /**
     * Only rows written here carry a contact code, which the getAnswersFields overloads require.
     */
    public void addField(FormQuestionItem formQuestionItem, String questionId, String linkId, long section ,String contactCode){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues cv = new ContentValues();
        cv.put(COL_ID, formQuestionItem.getId());
        cv.put(COL_VALUE, formQuestionItem.getTitle());
        cv.put(COL_QUESTION_ID, questionId);
        cv.put(COL_SECTION_ID, section);
        cv.put(COL_ID_PERE, linkId);
        cv.put(COL_USER_ID, formQuestionItem.getUserId());
        cv.put(COL_CONTACT_CODE, contactCode);
        mContext.getContentResolver().insert(uri, cv);
    }

    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Deletes every answer of every user and returns true only if at least one row went.
        return mContext.getContentResolver().delete(uri, null, null) > 0 ;
    }
    public boolean clearFields(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Matches the text column section against the literal "fields", and section_id plays no
        // part.
        return mContext.getContentResolver().delete(uri, COL_SECTION + "=?", new String[]{"fields"}) > 0;
    }

    public boolean remove(String userId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Removes all of this user's answers across every question, link and section.
        return mContext.getContentResolver().delete(uri, COL_USER_ID + "=?", new String[]{userId}) > 0 ;
    }

    /**
     * The parameters come in question-then-user order, but the selection args are
     * user-then-question to match the order of the placeholders.
     */
    public boolean remove(String questionId, String userId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_USER_ID + "=? AND " + COL_QUESTION_ID + "=?", new String[]{userId, questionId}) > 0 ;
    }
    public boolean remove(String questionId, String userId, String linkId, long section){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // section is bound as text, but section_id has integer affinity, so SQLite turns "2" into
        // 2 before comparing. Only rows that match all four columns are deleted.
        return mContext.getContentResolver().delete(uri, COL_USER_ID + "=? AND " + COL_QUESTION_ID + "=? AND "  + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?", new String[]{userId, questionId, linkId, String.valueOf(section)}) > 0 ;
    }


    /**
     * Returns every answer to the question for this user, whatever its section or link. The list
     * is empty when none exist.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, String userId){
        ArrayList<FormQuestionItem> formQuestionItems = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID, COL_VALUE}, COL_QUESTION_ID +"=? AND " + COL_USER_ID +"=?", new String[]{questionId, userId}, null);

        while(cursor.moveToNext()){
            FormQuestionItem formQuestionItem = new FormQuestionItem();
            formQuestionItem.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            formQuestionItem.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            formQuestionItems.add(formQuestionItem);
        }
        cursor.close();
        return formQuestionItems;
    }

    /**
     * Like getAnswers, but it also requires the contact code stored by addField.
     */
    public ArrayList<FormQuestionItem> getAnswersFields(String questionId, String userId , String contactCode){
        ArrayList<FormQuestionItem> formQuestionItems = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID, COL_VALUE}, COL_QUESTION_ID +"=? AND " + COL_USER_ID +"=?" + " AND " + COL_CONTACT_CODE + "=?", new String[]{questionId, userId,contactCode}, null);

        while(cursor.moveToNext()){
            FormQuestionItem formQuestionItem = new FormQuestionItem();
            formQuestionItem.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            formQuestionItem.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            formQuestionItems.add(formQuestionItem);
        }
        cursor.close();
        return formQuestionItems;
    }

    /**
     * The projection is null, so all columns come back, but only id and value are read into each
     * item.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, String userId, long section){
        ArrayList<FormQuestionItem> formQuestionItems = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND " + COL_SECTION_ID + "=?",
                new String[]{questionId, userId,String.valueOf(section)}, null);

        while(cursor.moveToNext()){
            FormQuestionItem formQuestionItem = new FormQuestionItem();
            formQuestionItem.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            formQuestionItem.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            formQuestionItems.add(formQuestionItem);
        }
        cursor.close();
        return formQuestionItems;
    }
    /**
     * This is the narrowest read by position: question, user, parent link and section must all
     * match.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, String userId,String linkId, long section){
        ArrayList<FormQuestionItem> formQuestionItems = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
                new String[]{questionId, userId,linkId,String.valueOf(section)}, null);

        while(cursor.moveToNext()){
            FormQuestionItem formQuestionItem = new FormQuestionItem();
            formQuestionItem.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            formQuestionItem.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            formQuestionItems.add(formQuestionItem);
        }
        cursor.close();
        return formQuestionItems;
    }
    /**
     * Adds the contact code to the four-column filter, so it reads back exactly what one addField
     * call with the same arguments stored.
     */
    public ArrayList<FormQuestionItem> getAnswersFields(String questionId, String userId,String linkId, long section ,String contactCode){
        ArrayList<FormQuestionItem> formQuestionItems = new ArrayList<FormQuestionItem>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=? AND " + COL_CONTACT_CODE + "=?",
                new String[]{questionId, userId,linkId,String.valueOf(section),contactCode}, null);

        while(cursor.moveToNext()){
            FormQuestionItem formQuestionItem = new FormQuestionItem();
            formQuestionItem.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            formQuestionItem.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            formQuestionItems.add(formQuestionItem);
        }
        cursor.close();
        return formQuestionItems;
    }
    // Distinct section ids of answers linked to the given parent question, in numeric order
    public ArrayList<Long> getSection(String questionId, String userId){
        ArrayList<Long> values = new ArrayList<Long>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The projection is the expression DISTINCT(section_id), so each section appears once. The
        // extra checks drop links that are null, empty or 0, and text affinity makes 0 match a
        // stored "0". Asking with questionId "0" therefore returns nothing. Sorting by abs orders
        // by magnitude, so sections 5, -3 and 2 come back as 2, -3, 5.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT("+COL_SECTION_ID+")"}, COL_USER_ID + "=? AND " + COL_ID_PERE +"=? AND ("+COL_ID_PERE + " IS NOT NULL AND "+COL_ID_PERE + " !=\"\" AND " + COL_ID_PERE +" !=0)", new String[]{userId,questionId}, "abs("+COL_SECTION_ID+")");

        while(cursor.moveToNext()){
            // Column 0 is the single DISTINCT expression in the projection.
            values.add(cursor.getLong(0));
        }
        cursor.close();
        return values;
    }
}
