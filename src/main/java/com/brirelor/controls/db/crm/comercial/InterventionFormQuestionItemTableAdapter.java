/*
 * Holds the selectable items of each form question in a content-provider table, which is filled in
 * bulk and read back per question. add turns a list of FormQuestionItem into one ContentValues row
 * each and writes them in a single bulkInsert, tagged with the caller's form id. getAnswers
 * selects the rows of one question and rebuilds the items through getFormFromCursor. The single
 * instance is created lazily and keeps the application context. The question adapter calls
 * getAnswers for every question it loads, so these items end up in FormQuestion.getQuestions.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton wrapper around the content-provider table "intervention_form_question_item", which holds the
 * selectable items of a form question.
 */
public class InterventionFormQuestionItemTableAdapter {

    public static final String TABLE_NAME = "intervention_form_question_item";

    /**
     * CREATE_TABLE concatenates these column names once, when the class is initialised, so
     * changing one of these statics later does not change the create statement.
     */
    public static String COL_ID = "id";
    public static String COL_QUEST_ID = "quest_id";
    public static String COL_VALUE = "value";
    public static String COL_TEXT = "text";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_ITEM_TYPE = "item_type";
    public static String COL_INACTIVATED = "inactivated";
    public static String COL_ORDER = "order_quest";
    public static String COL_FORM_ID = "form_id";
    /**
     * id is the primary key, so each item id can be stored only once in this table, across all
     * questions and forms.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + COL_ID + " text primary key, "
            + COL_QUEST_ID + " text, "
            + COL_VALUE + " text, "
            + COL_TEXT + " text, "
            + COL_PERE_ID + " text, "
            + COL_ITEM_TYPE + " text, "
            + COL_INACTIVATED + " text, "
            + COL_FORM_ID + " integer)";

    private static InterventionFormQuestionItemTableAdapter mInstance = null;

    private Context mContext;

    private InterventionFormQuestionItemTableAdapter(Context context) {
        mContext = context;
    }

    public static InterventionFormQuestionItemTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new InterventionFormQuestionItemTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }


    /**
     * Deletes the items of every question of every form; returns true only if at least one row
     * existed.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri, null, null);
        return nb > 0;
    }

    /**
     * Builds the whole array first so all items reach the provider in one bulkInsert call, and
     * returns the count the provider reports. An empty list gives a zero-length array and writes
     * nothing.
     */
    public int add(List<FormQuestionItem> items, long formId) {
        ContentValues[] rows = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            FormQuestionItem item = items.get(i);
            rows[i] = new ContentValues();
            rows[i].put(COL_ID, item.getId());
            rows[i].put(COL_QUEST_ID, item.getQuestionId());
            rows[i].put(COL_VALUE, item.getTitle());
            // The item's value goes to the text column and its title to the value column;
            // getFormFromCursor reads them back the same way round, so the two must be changed
            // together.
            rows[i].put(COL_TEXT, item.getItemValue());
            rows[i].put(COL_PERE_ID, item.getItemIdPere());
            rows[i].put(COL_ITEM_TYPE, item.getItemType());
            // Every row of this call gets the same form id passed in by the caller.
            rows[i].put(COL_FORM_ID, formId);
        }
        return mContext.getContentResolver().bulkInsert(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), rows);
    }

    /**
     * No sort order is given, so items come back in whatever order the provider returns them.
     */
    public ArrayList<FormQuestionItem> getAnswers(String questionId) {
        ArrayList<FormQuestionItem> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(
                uri, null,
                COL_QUEST_ID + "=?",
                new String[]{String.valueOf(questionId)}, null);
        while (c.moveToNext()) {
            FormQuestionItem item = getFormFromCursor(c);
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Maps the current cursor row to a FormQuestionItem; the question id and form id columns are
     * not copied into the item.
     */
    private FormQuestionItem getFormFromCursor(Cursor c) {
        FormQuestionItem item = new FormQuestionItem();
        item.setId(c.getString(c.getColumnIndex(COL_ID)));
        item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
        item.setItemValue(c.getString(c.getColumnIndex(COL_TEXT)));
        item.setPictureInactive(c.getString(c.getColumnIndex(COL_INACTIVATED)));
        item.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
        item.setItemType(c.getString(c.getColumnIndex(COL_ITEM_TYPE)));
        return item;
    }
}
