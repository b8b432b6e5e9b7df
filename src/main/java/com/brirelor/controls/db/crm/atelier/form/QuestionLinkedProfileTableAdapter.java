/*
 * Records links between item ids and question ids in a table reached through the content provider,
 * optionally tagging each link with a section type. Both add overloads turn a list of Pair values
 * into one bulkInsert, with first going to the id column and second to form_id. getByQuestionId
 * reads back the item ids linked to one question. clear removes either every row or only the rows
 * whose section_type equals the given string.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;

import java.util.ArrayList;
import java.util.List;

public class QuestionLinkedProfileTableAdapter {

    public static final String TABLE_NAME = "question_linked_profile";

    public static String COL_ITEM_ID = "id";
    public static String COL_SECTION_TYPE = "section_type";

    /**
     * The question id is kept in the column named form_id.
     */
    public static String COL_QUESTION_ID = "form_id";

    /**
     * section_type has no default, so rows written by the one-argument add hold NULL there. Those
     * rows never match clear(String), because NULL equals nothing, and only clear() removes them.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" ("
                    +COL_ITEM_ID +" integer, "
                    +COL_SECTION_TYPE+"  text,"
                    +COL_QUESTION_ID+" integer default 0)";

    private static QuestionLinkedProfileTableAdapter mInstance;
    private Context mContext;

    private QuestionLinkedProfileTableAdapter(Context context) {
        mContext = context;
    }

    public static QuestionLinkedProfileTableAdapter getInstance(Context context) {
        if(mInstance == null){
            mInstance = new QuestionLinkedProfileTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds one ContentValues per pair in list order and returns the count reported by
     * bulkInsert. An empty list produces an empty array.
     */
    public int add(List<Pair<Long,Long>> questionLinkedProfils) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] valueses = new ContentValues[questionLinkedProfils.size()];
        for (int i = 0; i < questionLinkedProfils.size(); i++) {
            Pair<Long, Long> profil = questionLinkedProfils.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ITEM_ID, profil.first);
            values.put(COL_QUESTION_ID, profil.second);
            valueses[i] = values;
        }
        int count = mContext.getContentResolver().bulkInsert(uri, valueses);
        return count;
    }


    /**
     * Every pair in the list gets the same type string, so one call tags a whole batch with one
     * section type.
     */
    public int add(List<Pair<Long,Long>> questionLinkedProfils, String type) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] valueses = new ContentValues[questionLinkedProfils.size()];
        for (int i = 0; i < questionLinkedProfils.size(); i++) {
            Pair<Long, Long> profil = questionLinkedProfils.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ITEM_ID, profil.first);
            values.put(COL_QUESTION_ID, profil.second);
            values.put(COL_SECTION_TYPE, type);
            valueses[i] = values;
        }
        int count = mContext.getContentResolver().bulkInsert(uri, valueses);
        return count;
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = mContext.getContentResolver().delete(uri, null, null);
        return count > 0;
    }


    /**
     * The argument is compared against section_type, not form_id. Any exception is caught and
     * printed, so the caller receives no result or signal either way.
     */
    public void clear(String formId) {
        try {
            Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
            mContext.getContentResolver().delete(uri, new StringBuilder().append(COL_SECTION_TYPE)
                    .append("=?").toString(), new String[]{formId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The question id is bound as a string against an integer column, and SQLite's affinity
     * conversion lets "5" match 5. Duplicate links come back as repeated ids.
     */
    public List<Long> getByQuestionId(String questionId){
        List<Long> profils = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, new StringBuilder().append(COL_QUESTION_ID).append("=?").toString(), new String[]{questionId}, null);
        while(cursor.moveToNext()) {
            profils.add(cursor.getLong(cursor.getColumnIndex(COL_ITEM_ID)));
        }
        cursor.close();
        return profils;
    }


}
