/*
 * Links certificate form questions to item ids in the certificate_form_quest_linked_item table
 * behind the shared content provider. add stores question and item id pairs in one bulkInsert, and
 * getLinkedItem returns the item ids of one question, which CertificateFormQuestionTableAdapter
 * joins with semicolons for questions whose child type is 1.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton adapter for the links between questions and items; a question can have many rows, one
 * per linked item.
 */
public class CertificateFormQuestionLinkedItemTableAdapter {

    public static final String TABLE_NAME = "certificate_form_quest_linked_item";

    public static String COL_QUEST_ID = "quest_id";
    public static String COL_ITEM_ID = "item_id";
    /**
     * No key or unique constraint, so one question can link many items and the same pair can be
     * stored more than once.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + COL_QUEST_ID + " text, "
            + COL_ITEM_ID + " text)";

    private static CertificateFormQuestionLinkedItemTableAdapter mInstance = null;

    private Context mContext;

    private CertificateFormQuestionLinkedItemTableAdapter(Context context) {
        mContext = context;
    }

    public static CertificateFormQuestionLinkedItemTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CertificateFormQuestionLinkedItemTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Each Pair's first value is the question id and its second is the item id; an empty list
     * sends an empty array.
     */
    public int add(List<Pair<String, String>> items) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cvs = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Pair<String, String> item = items.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_QUEST_ID, item.first);
            values.put(COL_ITEM_ID, item.second);
            cvs[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, cvs);
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri, null, null);
        return nb > 0;
    }

    /**
     * Only item_id is projected, and the list keeps the provider's row order, which sets the order
     * of the string that CertificateFormQuestionTableAdapter joins from it.
     */
    public ArrayList<String> getLinkedItem(String questionId) {
        ArrayList<String> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(
                uri, new String[]{COL_ITEM_ID},
                COL_QUEST_ID + "=?",
                new String[]{questionId}, null);
        while (c.moveToNext()) {
            String item = c.getString(c.getColumnIndex(COL_ITEM_ID));
            list.add(item);
        }
        c.close();
        return list;
    }
}
