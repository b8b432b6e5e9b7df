/*
 * Stores form question items for profiles in the prf_form_question_item table through the app's
 * content provider, and rebuilds FormQuestionItem objects from the stored rows. Every method uses
 * the same URI, which is the provider's content URI with the table name appended, and runs on the
 * one shared adapter from getInstance. The add overloads turn each item into a row and insert all
 * rows in one bulk call, optionally tagging a section and a contact code. The query methods filter
 * by question id, section and contact, and map each row back through getFormFromCursor.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileFormQuestionItemTableAdapter {

    private Context mContext;

    public static final String TABLE_NAME = "prf_form_question_item";

    /**
     * These names are used both in CREATE_TABLE and in the selections below. The item's title goes
     * into COL_VALUE and its item value into COL_TEXT, and getFormFromCursor reads them back the
     * same crossed way, so both sides must change together.
     */
    public static String COL_ID = "id";
    public static String COL_TEXT = "text";
    public static String COL_VALUE = "value";
    public static String COL_QUEST_ID = "quest_id";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_ITEM_TYPE = "item_type";
    public static String COL_FORM_ID = "form_id";
    public static String COL_INACTIVATED = "inactivated";
    public static String COL_IS_CHECKED = "item_is_checked";
    public static String COL_ITEM_BUBBLE = "item_bubble";
    public static String COL_SECTION = "section";
    public static String COL_LABEL = "label";
    public static String COL_ORDER = "order_quest";
    public static String COL_CONTACT_CODE = "contact_code";

    /**
     * Every column is nullable and there is no key, so the same item id can be stored more than
     * once. Form id and the checked flag are integers; the rest are text.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " text, "
            + COL_QUEST_ID + " text, "
            + COL_VALUE + " text, "
            + COL_TEXT + " text, "
            + COL_PERE_ID + " text, "
            + COL_ITEM_TYPE + " text, "
            + COL_INACTIVATED + " text, "
            + COL_FORM_ID + " integer,"
            + COL_IS_CHECKED + " integer,"
            + COL_ITEM_BUBBLE + " text,"
            + COL_SECTION + " text,"
            + COL_CONTACT_CODE + " text,"
            + COL_LABEL + " text)";

    /**
     * Single shared adapter, created lazily by getInstance.
     */
    private static ProfileFormQuestionItemTableAdapter mInstance;

    private ProfileFormQuestionItemTableAdapter(Context context) {
        mContext = context;
    }

    public static ProfileFormQuestionItemTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            // Keeps the application context rather than the caller's, so the shared instance does
            // not hold on to an activity or other short-lived context.
            mInstance = new ProfileFormQuestionItemTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Writes one row per item in a single bulkInsert and returns the count the resolver reports.
     * Section and contact code are not set, so those columns stay null. An empty list sends an
     * empty array.
     */
    public int add(List<FormQuestionItem> items) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cv = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {

            FormQuestionItem item = items.get(i);

            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getProfileItemId());
            values.put(COL_QUEST_ID, item.getQuestionId());
            values.put(COL_VALUE, item.getTitle());
            values.put(COL_TEXT, item.getItemValue());
            values.put(COL_PERE_ID, item.getItemIdPere());
            values.put(COL_ITEM_TYPE, item.getItemType());
            values.put(COL_FORM_ID, item.getFormId());
            values.put(COL_INACTIVATED, item.getPictureInactive());
            values.put(COL_LABEL, item.getItemLabel());
            values.put(COL_ITEM_BUBBLE, item.getItemBubble());
            values.put(COL_IS_CHECKED, item.isChecked() ? 1 : 0);

            cv[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);

    }


    /**
     * Same mapping as add(List), plus the given section on every row. getFieldItems,
     * getTypeFieldItems and clearFields select on the section values "fields" and "typeFields".
     */
    public int add(List<FormQuestionItem> items, String section) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cv = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {

            FormQuestionItem item = items.get(i);

            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getProfileItemId());
            values.put(COL_QUEST_ID, item.getQuestionId());
            values.put(COL_VALUE, item.getTitle());
            values.put(COL_TEXT, item.getItemValue());
            values.put(COL_PERE_ID, item.getItemIdPere());
            values.put(COL_ITEM_TYPE, item.getItemType());
            values.put(COL_FORM_ID, item.getFormId());
            values.put(COL_INACTIVATED, item.getPictureInactive());
            values.put(COL_LABEL, item.getItemLabel());
            values.put(COL_ITEM_BUBBLE, item.getItemBubble());
            values.put(COL_IS_CHECKED, item.isChecked() ? 1 : 0);
            values.put(COL_SECTION, section);

            cv[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);

    }

    /**
     * Also stamps the contact code, which getFieldItems needs alongside section "fields" to find
     * these rows again.
     */
    public int add(List<FormQuestionItem> items, String section, String contact) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cv = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {

            FormQuestionItem item = items.get(i);

            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getProfileItemId());
            values.put(COL_QUEST_ID, item.getQuestionId());
            values.put(COL_VALUE, item.getTitle());
            values.put(COL_TEXT, item.getItemValue());
            values.put(COL_PERE_ID, item.getItemIdPere());
            values.put(COL_ITEM_TYPE, item.getItemType());
            values.put(COL_FORM_ID, item.getFormId());
            values.put(COL_INACTIVATED, item.getPictureInactive());
            values.put(COL_LABEL, item.getItemLabel());
            values.put(COL_ITEM_BUBBLE, item.getItemBubble());
            values.put(COL_IS_CHECKED, item.isChecked() ? 1 : 0);
            values.put(COL_SECTION, section);
            values.put(COL_CONTACT_CODE, contact);

            cv[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);

    }

    /**
     * Deletes every row of the table. Returns false when nothing was deleted, including when the
     * table was already empty.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int r = mContext.getContentResolver().delete(uri, null, null);
        return r > 0;
    }

    /**
     * Deletes only rows whose section equals "fields". Rows tagged "typeFields" and rows stored
     * with a null section do not match and stay.
     */
    public boolean clearFields() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int r = mContext.getContentResolver().delete(uri, COL_SECTION + "=?", new String[]{"fields"});
        return r > 0;
    }

    /**
     * Deletes all items of one form. The parameter is matched against the form id column, with the
     * number written straight into the selection.
     */
    public boolean remove(long tableId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int r = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + tableId, null);
        return r > 0;
    }

    /**
     * Returns every stored item in the order the cursor yields them. The cursor is closed only
     * after it has been fully read.
     */
    public ArrayList<FormQuestionItem> getAll() {
        ArrayList<FormQuestionItem> all = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
        while (c.moveToNext()) {
            all.add(getFormFromCursor(c));
        }
        c.close();
        return all;
    }

    public ArrayList<FormQuestionItem> getAnswers(String questId) {
        ArrayList<FormQuestionItem> all = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, COL_QUEST_ID + "=?",
                new String[]{questId}, null);
        while (c.moveToNext()) {
            all.add(getFormFromCursor(c));
        }
        c.close();
        return all;
    }

    /**
     * Items of one question stored with section "fields" for one contact, which are the rows
     * written by the three-argument add.
     */
    public ArrayList<FormQuestionItem> getFieldItems(String questId, String contact) {
        ArrayList<FormQuestionItem> all = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null,
                COL_QUEST_ID + "=? AND " + COL_SECTION + "=? AND " + COL_CONTACT_CODE + "=?",
                new String[]{
                        questId,
                        "fields",
                        contact
                }, null);
        while (c.moveToNext()) {
            all.add(getFormFromCursor(c));
        }
        c.close();
        return all;
    }

    /**
     * Items of one question stored with section "typeFields", whatever their contact code.
     */
    public ArrayList<FormQuestionItem> getTypeFieldItems(String questId) {
        ArrayList<FormQuestionItem> all = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null,
                COL_QUEST_ID + "=? AND " + COL_SECTION + "=?",
                new String[]{
                        questId,
                        "typeFields"
                }, null);
        while (c.moveToNext()) {
            all.add(getFormFromCursor(c));
        }
        c.close();
        return all;
    }

    /**
     * Builds one item from the cursor's current row; section and contact code are not read back.
     * The checked flag becomes true only for a stored 1, so 0 or null gives false.
     */
    private FormQuestionItem getFormFromCursor(Cursor c) {
        FormQuestionItem item = new FormQuestionItem();
        item.setId(c.getString(c.getColumnIndex(COL_ID)));
        item.setQuestionId(c.getString(c.getColumnIndex(COL_QUEST_ID)));
        item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
        item.setItemValue(c.getString(c.getColumnIndex(COL_TEXT)));
        item.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
        item.setItemType(c.getString(c.getColumnIndex(COL_ITEM_TYPE)));
        item.setItemLabel(c.getString(c.getColumnIndex(COL_LABEL)));
        item.setPictureInactive(c.getString(c.getColumnIndex(COL_INACTIVATED)));
        item.setFormId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
        item.setItemBubble(c.getString(c.getColumnIndex(COL_ITEM_BUBBLE)));
        item.setChecked(c.getInt(c.getColumnIndex(COL_IS_CHECKED)) == 1);
        return item;
    }
}
