/*
 * Keeps pairs that link a question id to an item id in the prf_form_quest_linked_item table,
 * written and read through the app's content provider by one shared adapter. add stores a list of
 * pairs in one bulk insert, getLinkedItem returns the item ids linked to one question, and clear
 * empties the table.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ProfileFormQuestionLinkedItemTableAdapter {

    private Context mContext;

    public static final String TABLE_NAME = "prf_form_quest_linked_item";

    public static String COL_QUEST_ID = "quest_id";
    public static String COL_ITEM_ID = "item_id";

    /**
     * There is no key or uniqueness, so adding the same pair twice stores it twice, and
     * getLinkedItem then returns that item id twice.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_QUEST_ID + " text, "
            + COL_ITEM_ID + " text)";

    private static ProfileFormQuestionLinkedItemTableAdapter mInstance;

    private ProfileFormQuestionLinkedItemTableAdapter(Context context) {
        mContext = context;
    }

    public static ProfileFormQuestionLinkedItemTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ProfileFormQuestionLinkedItemTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }


    /**
     * Each Pair's first value is taken as the question id and its second as the item id. Returns
     * the count bulkInsert reports.
     */
    public int add(List<Pair<String, String>> items) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cv = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {

            Pair<String, String> item = items.get(i);

            ContentValues values = new ContentValues();
            values.put(COL_QUEST_ID, item.first);
            values.put(COL_ITEM_ID, item.second);

            cv[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);

    }


    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int r = mContext.getContentResolver().delete(uri, null, null);
        return r > 0;
    }

    /**
     * Queries only the item id column for the given question and returns the ids in cursor order,
     * or an empty list when none match.
     */
    public ArrayList<String> getLinkedItem(String questId) {
        ArrayList<String> items = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, new String[]{COL_ITEM_ID},
                COL_QUEST_ID + "=?",
                new String[]{
                        questId
                }, null);
        while (c.moveToNext()) {
            items.add(c.getString(c.getColumnIndex(COL_ITEM_ID)));
        }
        c.close();
        return items;
    }
}
