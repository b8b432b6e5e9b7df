/*
 * Caches the items of form questions in one table reached through the app's content provider, with
 * one row per item keyed by its id. Items are written in bulk either tagged with a section type,
 * which goes into both form_type and section_type, or untagged, which leaves both null. Reads
 * build full FormQuestionItem objects through one shared cursor mapper and filter by question id,
 * optionally also by form_type. Deletes cover the whole table, one section type, or one form id.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionItemTableAdapter {

    public static final String TABLE_NAME = "form_question_item";
    public static String COL_ID = "id";
    public static String COL_QUEST_ID = "quest_id";
    public static String COL_VALUE = "value";
    public static String COL_TEXT = "text";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_ITEM_TYPE = "item_type";
    public static String COL_INACTIVATED = "inactivated";
    public static String COL_FORM_TYPE = "form_type";
    public static String COL_FORM_ID = "form_id";
    public static String COL_PROFILE_ITEM_ID = "profile_item_id";
    public static String COL_ORDER = "order_quest";
    public static String COL_LABEL = "label";
    public static String COL_SECTION_TYPE = "section_type";
    /**
     * id is the primary key, so two rows with the same id cannot both be stored; the provider
     * decides what a repeated bulk insert does with such a row.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " text primary key, "
            + COL_QUEST_ID + " text, "
            + COL_VALUE + " text, "
            + COL_TEXT + " text, "
            + COL_PERE_ID + " text, "
            + COL_ITEM_TYPE + " text, "
            + COL_INACTIVATED + " text, "
            + COL_FORM_TYPE + " text, "
            + COL_FORM_ID + " integer,"
            + COL_PROFILE_ITEM_ID + " integer,"
            + COL_SECTION_TYPE + "  text,"
            + COL_LABEL + " text)";
    private static FormQuestionItemTableAdapter mInstance;
    private Context mContext;

    private FormQuestionItemTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the application context from the first call; the argument of later calls is not used.
     */
    public static FormQuestionItemTableAdapter getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new FormQuestionItemTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Tags every row with sectionType in both form_type and section_type, so
     * getAnswers(questionId, sectionType) can find the rows and clear(sectionType) can remove
     * them. Returns the count bulkInsert reports.
     */
    public int add(List<FormQuestionItem> list, String sectionType) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cv = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            FormQuestionItem item = list.get(i);

            ContentValues map = new ContentValues();
            map.put(COL_ID, item.getId());
            map.put(COL_QUEST_ID, item.getQuestionId());
            map.put(COL_VALUE, item.getTitle());
            map.put(COL_TEXT, item.getItemValue());
            map.put(COL_PERE_ID, item.getItemIdPere());
            map.put(COL_ITEM_TYPE, item.getItemType());
            map.put(COL_FORM_ID, item.getFormId());
            map.put(COL_INACTIVATED, item.getPictureInactive());
            map.put(COL_LABEL, item.getItemLabel());
            map.put(COL_PROFILE_ITEM_ID, item.getProfileItemId());
            map.put(COL_FORM_TYPE, sectionType);
            map.put(COL_SECTION_TYPE, sectionType);
            cv[i] = map;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);
    }

    /**
     * Writes the same columns without a section type, leaving form_type and section_type null.
     * Null never equals a bound value, so the section-type read and delete skip these rows. They
     * are reached only through clear(), remove(formId), getAll or getAnswers(questionId).
     */
    public int add(List<FormQuestionItem> list) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cv = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            FormQuestionItem item = list.get(i);

            ContentValues map = new ContentValues();
            map.put(COL_ID, item.getId());
            map.put(COL_QUEST_ID, item.getQuestionId());
            map.put(COL_VALUE, item.getTitle());
            map.put(COL_TEXT, item.getItemValue());
            map.put(COL_PERE_ID, item.getItemIdPere());
            map.put(COL_ITEM_TYPE, item.getItemType());
            map.put(COL_FORM_ID, item.getFormId());
            map.put(COL_INACTIVATED, item.getPictureInactive());
            map.put(COL_LABEL, item.getItemLabel());
            map.put(COL_PROFILE_ITEM_ID, item.getProfileItemId());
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
     * Matches on section_type, while the filtered read matches on form_type; the two stay in step
     * only because the tagged add writes the same value to both. Any exception from the provider
     * is printed and dropped, so the caller gets no sign of failure.
     */
    public void clear(String sectionType) {
        try {
            Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
            mContext.getContentResolver().delete(uri, COL_SECTION_TYPE + "=?", new String[]{sectionType});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * form_id comes from each item at insert time, so this removes only rows whose item carried
     * that form id.
     */
    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int rowsDeleted = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId, null);
        return rowsDeleted > 0;
    }

    public ArrayList<FormQuestionItem> getAll() {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
        while (c.moveToNext()) {
            FormQuestionItem item = getFormFromCursor(c);
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Returns a question's items across all section types, tagged or not.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        // a null id never matches any row
        if (questionId == null) return list;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_QUEST_ID + "=?", new String[]{questionId}, null);
        while (c.moveToNext()) {
            FormQuestionItem item = getFormFromCursor(c);
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Limits the items to those stored under sectionType; untagged rows have a null form_type and
     * are never returned.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId, String sectionType) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        // a null id never matches any row
        if (questionId == null) return list;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_QUEST_ID + "=? AND " + COL_FORM_TYPE + "=?", new String[]{questionId, sectionType}, null);
        while (c.moveToNext()) {
            FormQuestionItem item = getFormFromCursor(c);
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Maps one row to a FormQuestionItem. It does not read back the question id or section_type,
     * and form_type fills the item's form type. getLong reads a null form_id or profile_item_id as
     * 0.
     */
    private FormQuestionItem getFormFromCursor(Cursor c) {
        FormQuestionItem item = new FormQuestionItem();
        item.setId(c.getString(c.getColumnIndex(COL_ID)));
        item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
        item.setItemValue(c.getString(c.getColumnIndex(COL_TEXT)));
        item.setPictureInactive(c.getString(c.getColumnIndex(COL_INACTIVATED)));
        item.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
        item.setItemType(c.getString(c.getColumnIndex(COL_ITEM_TYPE)));
        item.setItemLabel(c.getString(c.getColumnIndex(COL_LABEL)));
        item.setFormId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
        item.setProfileItemId(c.getLong(c.getColumnIndex(COL_PROFILE_ITEM_ID)));
        item.setFormType(c.getString(c.getColumnIndex(COL_FORM_TYPE)));
        return item;
    }
}
