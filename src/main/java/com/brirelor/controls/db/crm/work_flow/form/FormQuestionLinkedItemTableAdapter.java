/*
 * Keeps links between a question id and an item id in a keyless table served by the app's content
 * provider. A link can carry a section type, stored in form_type. Links are written in bulk, read
 * back as the item ids of one question, and removed for the whole table, one section type, or
 * every question of a form. The form delete looks up question ids in form_questions, so it reaches
 * only links whose question is stored there under that form id.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionLinkedItemTableAdapter {

    public static final String TABLE_NAME = "form_quest_linked_item";
    public static String COL_QUEST_ID = "quest_id";
    public static String COL_ITEM_ID = "item_id";
    public static String COL_FORM_TYPE = "form_type";
    public static String COL_SECTION_TYPE = "section_type";
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_QUEST_ID + " text, "
            + COL_FORM_TYPE + " text, "
            + COL_SECTION_TYPE + "  text,"
            + COL_ITEM_ID + " text)";
    private static FormQuestionLinkedItemTableAdapter mInstance;
    private Context mContext;

    private FormQuestionLinkedItemTableAdapter(Context context) {
        mContext = context;
    }

    public static FormQuestionLinkedItemTableAdapter getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new FormQuestionLinkedItemTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * The section type goes only into form_type; section_type stays null, and clear(sectionType)
     * matches these rows by form_type.
     */
    public int add(List<Pair<String, String>> linked, String sectionType) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] cv = new ContentValues[linked.size()];
        for (int i = 0; i < linked.size(); i++) {
            Pair<String, String> pair = linked.get(i);

            ContentValues map = new ContentValues();
            map.put(COL_QUEST_ID, pair.first);
            map.put(COL_ITEM_ID, pair.second);
            map.put(COL_FORM_TYPE, sectionType);
            cv[i] = map;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);
    }

    /**
     * Stores links untagged, with form_type null. clear(sectionType) never removes them, and
     * getLinkedItem returns them only when no section type is given.
     */
    public int add(List<Pair<String, String>> linked) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] cv = new ContentValues[linked.size()];
        for (int i = 0; i < linked.size(); i++) {
            Pair<String, String> pair = linked.get(i);

            ContentValues map = new ContentValues();
            map.put(COL_QUEST_ID, pair.first);
            map.put(COL_ITEM_ID, pair.second);
            cv[i] = map;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowsDeleted = mContext.getContentResolver().delete(uri, null, null);
        return rowsDeleted > 0;
    }

    /**
     * Exceptions from the delete are printed and swallowed, so a failure looks the same as
     * deleting nothing.
     */
    public void clear(String sectionType) {
        try {
            Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
            mContext.getContentResolver().delete(uri, COL_FORM_TYPE + "=?", new String[]{sectionType});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the links of every question that form_questions lists under formId; with no matching
     * questions nothing is deleted.
     */
    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowsDeleted = mContext.getContentResolver().delete(uri,
                COL_QUEST_ID + " IN (SELECT " + FormQuestionTableAdapter.COL_ID + " FROM form_questions WHERE " + FormQuestionTableAdapter.COL_FORM_ID + "=" + formId + ")", null);
        return rowsDeleted > 0;
    }

    /**
     * A null or empty sectionType drops the type filter, so items come back from tagged and
     * untagged links alike. For example, links (q1, a, null) and (q1, b, "S") give a and b for
     * sectionType "" but only b for "S". Duplicate links give duplicate item ids.
     */
    public ArrayList<String> getLinkedItem(String questionId, String sectionType) {
        ArrayList<String> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        String where = COL_QUEST_ID + "=?";
        if (!TextUtils.isEmpty(sectionType)) where += " AND " + COL_FORM_TYPE + "=?";

        // The argument array must match the placeholders in where, so both use the same isEmpty
        // test.
        Cursor c = mContext.getContentResolver().query(uri, new String[]{COL_ITEM_ID}, where,
                TextUtils.isEmpty(sectionType) ? new String[]{questionId} : new String[]{questionId, sectionType}, null);
        while (c.moveToNext()) {
            list.add(c.getString(c.getColumnIndex(COL_ITEM_ID)));
        }
        c.close();
        return list;
    }
}
