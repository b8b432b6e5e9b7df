/*
 * Saves FormStep objects in the crm_form_steps table through the app's content provider and reads
 * them back, counted, by form or by step id. add writes the same five columns that
 * getFormStepFromCursor reads, so a step stored and then loaded keeps its id, title, order, form
 * id and add flag. The boolean add flag is stored as the integer 1 or 0. Every call builds its
 * target by appending the table name to ContentProviderDB.CONTENT_URI, and one shared instance,
 * created on first use, holds the application context.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.FormStep;

import java.util.ArrayList;
import java.util.List;

public class FormStepTableAdapter {
    public static final String TABLE_NAME = "crm_form_steps";
    public static String COL_ID = "id";
    public static String COL_TITLE = "title";
    public static String COL_ORDER = "s_order";
    public static String COL_IS_ADD = "is_add";
    public static String COL_FORM_ID = "form_id";
    /**
     * No key is declared, so several rows may share an id; getById then returns whichever the
     * cursor yields first.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " integer, " +
            COL_TITLE + " text, " +
            COL_ORDER + " integer, " +
            COL_IS_ADD + " integer default 0, " +
            COL_FORM_ID + " integer default 0)";
    private static FormStepTableAdapter mInstance;
    private Context mContext;

    private FormStepTableAdapter(Context context) {
        this.mContext = context;
    }

    public static FormStepTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            // The application context is stored so the singleton does not keep a short-lived
            // Activity alive.
            mInstance = new FormStepTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // COUNT(*) yields a single row with the total in column 0; if the cursor has no row, 0 is
        // returned.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public int add(List<FormStep> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            FormStep form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, form.getStepId());
            values.put(COL_TITLE, form.getName());
            values.put(COL_ORDER, form.getOrder());
            values.put(COL_FORM_ID, form.getFormId());
            // isAdd is written as 1 or 0 because getFormStepFromCursor treats only the stored
            // value 1 as true.
            values.put(COL_IS_ADD, form.isAdd() ? 1 : 0);
            contentValues[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Returns true only when at least one row was deleted, so an empty table gives false.
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    public ArrayList<FormStep> getByFormId(long formId) {
        ArrayList<FormStep> itemFormList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // formId is a long written straight into the selection, and rows come back sorted by
        // s_order ascending, so steps stored with orders 3, 1, 2 are returned as 1, 2, 3.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormStep question = getFormStepFromCursor(cursor);
            itemFormList.add(question);
        }
        cursor.close();
        return itemFormList;
    }

    public FormStep getById(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Returns null when no row has this id.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
        FormStep question = null;
        if (cursor.moveToFirst()) {
            question = getFormStepFromCursor(cursor);
        }
        cursor.close();
        return question;
    }

    /**
     * Columns are read by name, so the cursor must come from a query with a null projection, as
     * both callers use.
     */
    private FormStep getFormStepFromCursor(Cursor cursor) {
        FormStep question = new FormStep();
        question.setStepId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        question.setName(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        question.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
        question.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        question.setAdd(cursor.getInt(cursor.getColumnIndex(COL_IS_ADD)) == 1);
        return question;
    }
}
