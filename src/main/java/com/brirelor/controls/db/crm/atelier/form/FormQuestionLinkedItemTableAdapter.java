/*
 * Stores links between a question id and an item id in form_quest_linked_item, through the shared
 * content provider URI. A batch can be tagged with a form type written to both form_type and
 * section_type, which lets clear(String) drop one type's links and getLinkedItem narrow by type.
 * Removal by form goes through the form_questions table to find that form's question ids.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionLinkedItemTableAdapter {

    private static FormQuestionLinkedItemTableAdapter mInstance;
    private Context mContext;
    public static String COL_QUEST_ID="quest_id";
    public static String COL_ITEM_ID="item_id";
    public static String COL_FORM_TYPE="form_type";
    public static String COL_SECTION_TYPE="section_type";
    public static final String TABLE_NAME = "form_quest_linked_item";
    /**
     * No key or constraint is declared, so a repeated pair is stored as a separate row.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            COL_QUEST_ID +" text, " +
            COL_FORM_TYPE +" text, " +
            COL_SECTION_TYPE+ "  text," +
            COL_ITEM_ID +" text)";

    private FormQuestionLinkedItemTableAdapter(Context context) {
        this.mContext = context;
    }

    public static FormQuestionLinkedItemTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormQuestionLinkedItemTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }



    /**
     * Pair.first is the question id and Pair.second the item id; formType fills both type columns.
     * Returns the bulkInsert count.
     */
    public int add(List<Pair<String,String>> list,String formType) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Pair<String,String> item = list.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_QUEST_ID, item.first);
            value.put(COL_ITEM_ID, item.second);
            value.put(COL_FORM_TYPE, formType);
            value.put(COL_SECTION_TYPE, formType);
            contentValues[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Untagged batch: the type columns stay NULL. clear(String) never deletes these rows, and
     * getLinkedItem returns them only when called with an empty form type.
     */
    public int add(List<Pair<String,String>> list) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Pair<String,String> item = list.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_QUEST_ID, item.first);
            value.put(COL_ITEM_ID, item.second);
            contentValues[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int nb = mContext.getContentResolver().delete(uri, null, null);
        return nb>0;
    }

    /**
     * Deletes the links of one section type; exceptions are printed and swallowed.
     */
    public void clear(String sectionType) {
        try
        {
            Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
            mContext.getContentResolver().delete(uri, COL_SECTION_TYPE+"=?",new String[]{sectionType});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Deletes links whose question id appears as an id in form_questions rows for the given form;
     * links to questions not listed there stay.
     */
    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri,COL_QUEST_ID + " IN (SELECT "+FormQuestionTableAdapter.COL_ID+" FROM "+
                "form_questions"+" WHERE "+FormQuestionTableAdapter.COL_FORM_ID+"="+ formId+")", null);
        return nb>0;
    }


    /**
     * With a null or empty formType the type filter is dropped, so links of every type, tagged or
     * not, are returned. Otherwise a second placeholder is added and the argument array grows to
     * match it. Only item ids are returned, in provider order.
     */
    public ArrayList<String> getLinkedItem(String questId, String formType) {
       ArrayList<String> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where=COL_QUEST_ID+"=?";
        if (!TextUtils.isEmpty(formType))
            where+=" AND "+COL_FORM_TYPE + "=?";
        Cursor cursor = mContext.getContentResolver().query(uri,
                new String[]{COL_ITEM_ID},
                where,
                TextUtils.isEmpty(formType)? new String[]{questId}:new String[]{questId,formType},
                null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COL_ITEM_ID)));
        }
        cursor.close();
        return list;
    }
}
