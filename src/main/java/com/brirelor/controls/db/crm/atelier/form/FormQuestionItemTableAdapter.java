/*
 * Keeps question items keyed by a text id in the form_question_item table, through the shared
 * content provider URI. Batches are written with bulkInsert, optionally tagged with a form type
 * that is stored in both form_type and section_type. clear(String) then deletes by section_type,
 * while the two-argument getAnswers filters by form_type. Reads turn each row into a
 * FormQuestionItem through getFormFromCursor.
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

public class FormQuestionItemTableAdapter {

    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static FormQuestionItemTableAdapter mInstance;
    private Context mContext;
    public static String COL_ID="id";
    public static String COL_QUEST_ID="quest_id";
    public static String COL_VALUE="value";
    public static String COL_TEXT="text";
    public static String COL_PERE_ID="pere_id";
    public static String COL_ITEM_TYPE="item_type";
    public static String COL_INACTIVATED="inactivated";
    public static String COL_FORM_TYPE="form_type";
    public static String COL_FORM_ID="form_id";
    public static String COL_PROFILE_ITEM_ID="profile_item_id";
    public static String COL_SECTION_TYPE="section_type";
    public static String COL_LABEL="label";
    public static String COL_ORDER="order_quest";

    public static final String TABLE_NAME = "form_question_item";
    /**
     * id is the primary key, so each item id can be stored only once. form_id and profile_item_id
     * are integers and every other column is text.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            COL_ID +" text primary key, " +
            COL_QUEST_ID +" text, " +
            COL_VALUE +" text, " +
            COL_TEXT +" text, " +
            COL_PERE_ID +" text, " +
            COL_ITEM_TYPE +" text, " +
            COL_INACTIVATED +" text, " +
            COL_FORM_TYPE +" text, " +
            COL_FORM_ID +" integer," +
            COL_PROFILE_ITEM_ID+" integer," +
            COL_SECTION_TYPE+ "  text," +
            COL_LABEL +" text)";

    private FormQuestionItemTableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the application context; the context passed after the first call is ignored.
     */
    public static FormQuestionItemTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormQuestionItemTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Writes formType into both form_type and section_type so these rows can later be found by
     * getAnswers(questId, sectionType) and deleted by clear(sectionType). Returns the count
     * reported by bulkInsert.
     */
    public int add(List<FormQuestionItem> list,String formType) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            FormQuestionItem item = list.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, item.getId());
            value.put(COL_QUEST_ID, item.getQuestionId());
            value.put(COL_VALUE, item.getTitle());
            value.put(COL_TEXT, item.getItemValue());
            value.put(COL_PERE_ID, item.getItemIdPere());
            value.put(COL_ITEM_TYPE, item.getItemType());
            value.put(COL_FORM_ID, item.getFormId());
            value.put(COL_INACTIVATED, item.getPictureInactive());
            value.put(COL_LABEL, item.getItemLabel());
            value.put(COL_PROFILE_ITEM_ID, item.getProfileItemId());
            value.put(COL_FORM_TYPE, formType);
            value.put(COL_SECTION_TYPE, formType);
            contentValues[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Same mapping without any type. Those columns stay NULL, so these rows match neither the
     * two-argument getAnswers nor clear(String), because NULL = ? is never true in SQL.
     */
    public int add(List<FormQuestionItem> list) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            FormQuestionItem item = list.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, item.getId());
            value.put(COL_QUEST_ID, item.getQuestionId());
            value.put(COL_VALUE, item.getTitle());
            value.put(COL_TEXT, item.getItemValue());
            value.put(COL_PERE_ID, item.getItemIdPere());
            value.put(COL_ITEM_TYPE, item.getItemType());
            value.put(COL_FORM_ID, item.getFormId());
            value.put(COL_INACTIVATED, item.getPictureInactive());
            value.put(COL_LABEL, item.getItemLabel());
            value.put(COL_PROFILE_ITEM_ID, item.getProfileItemId());
            contentValues[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Empties the whole table; true only when at least one row was deleted.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int nb = mContext.getContentResolver().delete(uri, null, null);
        return nb>0;
    }

    /**
     * Removes only rows tagged with the given section type. Any exception from the resolver is
     * printed and dropped, so the caller learns neither of a failure nor of how many rows went.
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
     * Deletes every item whose form_id equals formId, which is written directly into the SQL text.
     */
    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri,COL_FORM_ID + "=" + formId, null);
        return nb>0;
    }


    /**
     * Returns every stored item in the order the provider yields them, since no sort order is
     * passed.
     */
    public ArrayList<FormQuestionItem> getAll() {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,null,null,null,null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }


    /**
     * Filters on quest_id only, so items of every form type come back. String.valueOf turns a null
     * questId into the text "null".
     */
    public ArrayList<FormQuestionItem> getAnswers(String questId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,null,COL_QUEST_ID+"=?",new String[]{String.valueOf(questId)},null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Adds a form_type match to the quest_id filter, so untagged rows are left out.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questId,String sectionType) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,null,COL_QUEST_ID+"=? AND "
                +COL_FORM_TYPE
                +"=?",new String[]{String.valueOf(questId),sectionType},null);
        while (cursor.moveToNext()) {
            list.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return list;
    }


    /**
     * Copies every column except quest_id and section_type into a new item. form_id and
     * profile_item_id are read as longs and form_type becomes the item's form type.
     */
    private FormQuestionItem getFormFromCursor(Cursor cursor) {
        FormQuestionItem form = new FormQuestionItem();
        form.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        form.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
        form.setItemValue(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
        form.setPictureInactive(cursor.getString(cursor.getColumnIndex(COL_INACTIVATED)));
        form.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        form.setItemType(cursor.getString(cursor.getColumnIndex(COL_ITEM_TYPE)));
        form.setItemLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
        form.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        form.setProfileItemId(cursor.getLong(cursor.getColumnIndex(COL_PROFILE_ITEM_ID)));
        form.setFormType(cursor.getString(cursor.getColumnIndex(COL_FORM_TYPE)));
        return form;
    }
}
