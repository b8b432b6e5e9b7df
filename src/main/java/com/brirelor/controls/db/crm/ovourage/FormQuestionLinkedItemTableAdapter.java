/*
 * Stores links between a question id and an item id, optionally tagged with a form type, and reads
 * them back through the app's content provider rather than a direct database handle. Each call
 * builds its target by appending the table name to ContentProviderDB.CONTENT_URI, so the provider
 * must route that path to this table. Writes go through bulkInsert, deletes through delete with an
 * optional SQL filter, and lookups return the item ids linked to one question. One shared
 * instance, created on first use, holds the application context.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionLinkedItemTableAdapter {
    public static final String TABLE_NAME = "form_quest_linked_item";
    public static String COL_QUEST_ID = "quest_id";
    public static String COL_FORM_TYPE = "form_type";
    public static String COL_ITEM_ID = "item_id";
    /**
     * No key or unique constraint is declared, so adding the same pair twice stores two rows and
     * getLinkedItem then returns that item id twice.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_QUEST_ID + " text, " +
            COL_FORM_TYPE + " text, " +
            COL_ITEM_ID + " text)";
    private static FormQuestionLinkedItemTableAdapter mInstance;
    private Context mContext;

    private FormQuestionLinkedItemTableAdapter(Context context) {
        this.mContext = context;
    }

    public static FormQuestionLinkedItemTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept so the long-lived singleton does not hold on to
            // whichever Activity or Service first asked for it.
            mInstance = new FormQuestionLinkedItemTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Each pair becomes one row, with first going to quest_id and second to item_id, and the same
     * formType is stamped on every row; for example ("q1","a") and ("q1","b") with "OS" give two
     * rows. The result is the count bulkInsert reports, and an empty list sends an empty array.
     */
    public int add(List<Pair<String, String>> items, String formType) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Pair<String, String> pair = items.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_QUEST_ID, pair.first);
            values.put(COL_ITEM_ID, pair.second);
            values.put(COL_FORM_TYPE, formType);
            contentValues[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * form_type is left out here and has no default, so these rows hold NULL there and match
     * getLinkedItem only when it is called with an empty form type.
     */
    public int add(List<Pair<String, String>> items) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Pair<String, String> pair = items.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_QUEST_ID, pair.first);
            values.put(COL_ITEM_ID, pair.second);
            contentValues[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // True only when at least one row was removed, so clearing an already empty table returns
        // false.
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Deletes links whose quest_id appears among the question ids of one form in
        // form_questions, so the provider must run this selection against the database that also
        // holds that table.
        return mContext.getContentResolver().delete(uri, COL_QUEST_ID + " IN (SELECT " + FormQuestionTableAdapter.COL_ID + " FROM form_questions WHERE " + FormQuestionTableAdapter.COL_FORM_ID + "=" + formId + ")", null) > 0;
    }

    public ArrayList<String> getLinkedItem(String questId, String formType) {
        ArrayList<String> itemKey = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The form-type test is added only for a non-empty formType, and the argument array below
        // is chosen to match the number of placeholders.
        String selection = COL_QUEST_ID + "=?";
        if (!TextUtils.isEmpty(formType))
            selection = selection + " AND " + COL_FORM_TYPE + "=?";
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ITEM_ID}, selection, TextUtils.isEmpty(formType) ? new String[]{questId} : new String[]{questId, formType}, null);
        while (cursor.moveToNext()) {
            // The column is looked up by name because only item_id was projected, and no sort
            // order is given, so the order of the returned ids is not fixed.
            String response = cursor.getString(cursor.getColumnIndex(COL_ITEM_ID));
            itemKey.add(response);
        }
        cursor.close();
        return itemKey;
    }
}
