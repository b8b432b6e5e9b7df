/*
 * Stores links between an item id and a question id, optionally tagged with a section type, in one
 * table reached through the app's content provider. Every method builds its URI by appending
 * TABLE_NAME to ContentProviderDB.CONTENT_URI, so the provider must route that path to this table.
 * The two add methods write links in bulk. The two clear methods delete all rows or one section
 * type. The two getters read the link in either direction, returning an empty list when nothing
 * matches.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class QuestionLinkedProfileTableAdapter {

    public static final String TABLE_NAME = "question_linked_profile";
    /**
     * CREATE_TABLE captures these column names once, when the class loads, so the schema and the
     * queries below agree only while these non-final fields keep their initial values.
     */
    public static String COL_SECTION_TYPE = "section_type";
    /**
     * Despite its name, this field maps to the column "form_id", and every filter on it below runs
     * against that column.
     */
    public static String COL_QUESTION_ID = "form_id";
    public static String COL_ITEM_ID = "id";
    //create table
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ITEM_ID + " integer, "
            + COL_SECTION_TYPE + " text, "
            + COL_QUESTION_ID + " integer default 0)"
            ;

    private Context mContext;
    private static QuestionLinkedProfileTableAdapter mInstance;

    private QuestionLinkedProfileTableAdapter(Context c) {
        this.mContext = c;
    }

    /**
     * Only the first call's context is used, and it is reduced to the application context so the
     * cached instance does not keep an Activity alive.
     */
    public static QuestionLinkedProfileTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new QuestionLinkedProfileTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Each pair becomes one row: first goes to the item id column and second to the question id
     * column. Section type is left unset, so it stays NULL because the schema gives it no default.
     * The result is the row count the provider reports.
     */
    public int add(List<Pair<Long,Long>> list) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[list.size()];

        for (int i = 0; i < list.size(); i++) {
            Pair<Long,Long> p = list.get(i);
            ContentValues val = new ContentValues();
            val.put(COL_ITEM_ID, p.first);
            val.put(COL_QUESTION_ID, p.second);
            values[i] = val;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    public int add(List<Pair<Long,Long>> list, String sectionType) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[list.size()];

        for (int i = 0; i < list.size(); i++) {
            Pair<Long,Long> p = list.get(i);
            ContentValues val = new ContentValues();
            val.put(COL_ITEM_ID, p.first);
            val.put(COL_QUESTION_ID, p.second);
            // Every row in the batch gets the same section type, which lets clear(String) later
            // remove exactly this group.
            val.put(COL_SECTION_TYPE, sectionType);
            values[i] = val;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
    }

        /* delete  from db */
    public boolean clear() {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null selection deletes every row, and the method returns true only if at least one row
        // was removed, so clearing an already empty table gives false.
        int count = mContext.getContentResolver().delete(uri, null, null);

        return (count > 0) ? true : false;

    }

    public boolean clear(String st) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Rows added without a section type hold NULL, which "=?" never matches, so they survive
        // this delete.
        int count = mContext.getContentResolver().delete(uri, COL_SECTION_TYPE+"=?", new String[]{st});

        return (count > 0) ? true : false;

    }

    public List<Long> getByQuestionId(String id) {
        List<Long> result = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The filter runs on the form_id column and collects each matching row's id, keeping
        // duplicates. For example, rows (5,9) and (7,9) make getByQuestionId("9") return [5, 7].
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=?", new String[]{String.valueOf(id)}, null);

        while (cursor.moveToNext()) {
            result.add(cursor.getLong(cursor.getColumnIndex(COL_ITEM_ID)));
        }
        cursor.close();

        return result;
    }

    /**
     * Filters on the item id column and returns the linked question id of each matching row.
     */
    public List<Long> getByItemId(String id) {
        List<Long> result = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // This is the inverse of getByQuestionId. With the rows (5,9) and (7,9), getByItemId("5")
        // returns [9].
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ITEM_ID+"=?", new String[]{String.valueOf(id)}, null);

        while (cursor.moveToNext()) {
            result.add(cursor.getLong(cursor.getColumnIndex(COL_QUESTION_ID)));
        }
        cursor.close();

        return result;
    }
}
