/*
 * Stores per-user answers to form questions in a table reached through a content provider. Each
 * row holds an answer item's id, its title as the value, the question id, a link_question id, the
 * user id and a section number. Every method builds the URI by appending TABLE_NAME to
 * ContentProviderDB.CONTENT_URI and calls the application ContentResolver, so the provider must
 * route that path to the table made by CREATE_TABLE. Rows are added one at a time. Reads filter by
 * question and user and can narrow further by section, or by link and section. getSection lists
 * the distinct section numbers stored under one link for a user.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileFormQuestionAnswersTableAdapter {

    /**
     * Serves as both the SQL table name and the last URI path segment, so the provider and this
     * adapter must agree on it.
     */
    public static final String TABLE_NAME = "prf_form_question_answers";

    /**
     * CREATE_TABLE reads these non-final names once, when the class is initialised. Reassigning
     * one afterwards would make later queries use a column name the created table does not have.
     */
    public static String COL_ID = "id";
    public static String COL_QUESTION_ID = "question_id";
    public static String COL_USER_ID = "user_id";
    public static String COL_VALUE = "value";
    public static String COL_ID_PERE = "link_question";
    public static String COL_SECTION_ID = "section_id";

    /**
     * Every column except section_id is text, so ids are stored and compared as strings.
     * section_id is an integer with default 0. There is no key or unique constraint, so calling
     * add twice with the same values stores two rows.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" ("
                    +COL_ID +" text, "
                    +COL_QUESTION_ID+" text,"
                    +COL_VALUE+" text,"
                    +COL_ID_PERE+" text,"
                    +COL_USER_ID+" text,"
                    +COL_SECTION_ID+" integer default 0)";

    private static ProfileFormQuestionAnswersTableAdapter mInstance;
    private Context mContext;

    private ProfileFormQuestionAnswersTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * The first call creates the instance from the application context, so no Activity is
     * retained. Later calls return that same instance and ignore their argument.
     */
    public static ProfileFormQuestionAnswersTableAdapter getInstance(Context context) {
        if(mInstance == null){
            mInstance = new ProfileFormQuestionAnswersTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Writes section 0 and link "0". These rows are therefore matched by the four-argument remove
     * and getAnswers only when those are passed linkQuestionId "0" and sectionNbr 0.
     */
    public void add(FormQuestionItem item, String questionId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, item.getId());
        values.put(COL_VALUE, item.getTitle());
        values.put(COL_QUESTION_ID, questionId);
        values.put(COL_SECTION_ID, 0);
        values.put(COL_ID_PERE, "0");
        values.put(COL_USER_ID, item.getUserId());
        mContext.getContentResolver().insert(uri, values);
    }

    /**
     * The user id is bound as a parameter, while itemId is written into the clause as a number.
     * Because id has text affinity, SQLite compares the number as text, so a stored "12" matches
     * 12 but "012" does not. The method returns true when at least one row matches.
     */
    public boolean isContains(String userId, long itemId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        boolean isContains = false;
        Cursor cursor = mContext.getContentResolver().query(uri, null, new StringBuilder().append(COL_USER_ID).append("=?").append(" AND ").append(COL_ID).append("=").append(itemId).toString(), new String[]{userId}, null);
        if(cursor.getCount() > 0){
            isContains = true;
        }
        cursor.close();
        return isContains;
    }

    /**
     * The ids are joined with commas into an IN list, so [3, 7] becomes "id IN (3,7)". The method
     * returns true if the user has a row with any of those ids.
     */
    public boolean isContains(String userId, List<Long> itemsId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        boolean isContains = false;
        String listIds = TextUtils.join(",",itemsId);
        Cursor cursor = mContext.getContentResolver().query(uri, null, new StringBuilder().append(COL_USER_ID).append("=?").append(" AND ").append(COL_ID).append(" IN (").append(listIds).append(")").toString(), new String[]{userId}, null);
        if(cursor.getCount() > 0){
            isContains = true;
        }
        cursor.close();
        return isContains;
    }

    /**
     * Same row shape as the two-argument add, but the caller chooses the link id and section
     * number, and these later select the row in the narrower reads and removes.
     */
    public void add(FormQuestionItem item, String questionId, String linkQuestionId, long sectionNbr) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, item.getId());
        values.put(COL_VALUE, item.getTitle());
        values.put(COL_QUESTION_ID, questionId);
        values.put(COL_SECTION_ID, sectionNbr);
        values.put(COL_ID_PERE, linkQuestionId);
        values.put(COL_USER_ID, item.getUserId());
        mContext.getContentResolver().insert(uri, values);
    }

    /**
     * Deletes every row for every user. Returns true only if the provider reports at least one
     * deleted row, so clearing an empty table returns false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = mContext.getContentResolver().delete(uri, null, null);
        return count > 0;
    }

    public boolean remove(String userId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = mContext.getContentResolver().delete(uri, new StringBuilder().append(COL_USER_ID)
                .append("=?").toString(), new String[]{userId});
        return count > 0;
    }

    /**
     * The arguments arrive as question then user, but they are bound as user then question to
     * follow the order of the placeholders in the clause.
     */
    public boolean remove(String questionId, String userId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = mContext.getContentResolver().delete(uri, new StringBuilder().append(COL_USER_ID)
                .append("=?").append(" AND ").append(COL_QUESTION_ID)
                .append("=?").toString(), new String[]{userId,questionId});
        return count > 0;
    }

    /**
     * The section number is bound as a string. Because section_id has integer affinity, SQLite
     * converts "2" to 2 before comparing, so the match still works.
     */
    public boolean remove(String questionId, String userId, String linkQuestionId, long sectionNbr) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = mContext.getContentResolver().delete(uri, new StringBuilder().append(COL_USER_ID)
                .append("=?").append(" AND ").append(COL_QUESTION_ID)
                .append("=?").append(" AND ").append(COL_ID_PERE)
                .append("=?").append(" AND ").append(COL_SECTION_ID)
                .append("=?").toString(), new String[]{userId,questionId,linkQuestionId,String.valueOf(sectionNbr)});
        return count > 0;
    }

    /**
     * Only id and value are projected. Each returned item has just its id and title set, and
     * answers from every section and link are included.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, String userId){
        ArrayList<FormQuestionItem> items = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID, COL_VALUE},
                new StringBuilder().append(COL_QUESTION_ID).append("=? AND ").append(COL_USER_ID).append("=?").toString(),
                new String[]{questionId,userId}, null);
        while(cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            items.add(item);
        }
        cursor.close();
        return items;

    }

    /**
     * Narrows to one section number but ignores the link column, so rows from different links that
     * share a section are merged.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, String userId, long sectionId){
        ArrayList<FormQuestionItem> items = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                new StringBuilder().append(COL_QUESTION_ID).append("=? AND ").append(COL_USER_ID)
                        .append("=? AND ").append(COL_SECTION_ID).append("=?").toString(),
                new String[]{questionId,userId,String.valueOf(sectionId)}, null);
        while(cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            items.add(item);
        }
        cursor.close();
        return items;

    }

    public ArrayList<FormQuestionItem> getAnswers(String questionId, String userId, String linkQuestionId, long sectionNbr){
        ArrayList<FormQuestionItem> items = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                new StringBuilder().append(COL_QUESTION_ID).append("=? AND ").append(COL_USER_ID)
                        .append("=? AND ").append(COL_ID_PERE).append("=? AND ")
                        .append(COL_SECTION_ID).append("=?").toString(),
                new String[]{questionId,userId,linkQuestionId,String.valueOf(sectionNbr)}, null);
        while(cursor.moveToNext()) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
            items.add(item);
        }
        cursor.close();
        return items;

    }

    /**
     * The DISTINCT expression is the only projected column, so it is read by index 0 rather than
     * by name. Sorting by abs(section_id) returns sections 2, -1, 0 as 0, -1, 2.
     */
    public ArrayList<Long> getSection(String linkQuestionId, String userId){
        ArrayList<Long> items = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT("+COL_SECTION_ID+")"},
                new StringBuilder().append(COL_USER_ID)
                        .append("=? AND ").append(COL_ID_PERE).append("=?").toString(),
                new String[]{userId,linkQuestionId}, new StringBuilder().append("abs(").append(COL_SECTION_ID).append(")").toString());
        while(cursor.moveToNext()) {
            items.add(cursor.getLong(0));
        }
        cursor.close();
        return items;

    }

}
