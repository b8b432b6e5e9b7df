/*
 * Stores form steps in the crm_form_steps table and reads them back as FormStep objects, always
 * through the content resolver with the table name appended to ContentProviderDB.CONTENT_URI. One
 * shared instance, created on the first getInstance call, holds the application context used for
 * every call. add writes a batch of rows and clear empties the table. getByFormId and getById both
 * build their objects with getFormStepFromCursor, so its column names must match the ones add
 * writes.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.crm.FormStep;

import java.util.ArrayList;
import java.util.List;

public class FormStepTableAdapter {

    /**
     * **************************
     * Table Column Names *
     * *************************
     */
    public static String COL_ID = "id";

    public static String COL_TITLE = "title";

    public static String COL_ORDER = "s_order";

    public static String COL_FORM_ID = "form_id";


    /**
     * ********************
     * DB table structure*
     * *******************
     */
    public static final String TABLE_NAME = "crm_form_steps";

    /**
     * No column is declared as a key, so adding the same step twice leaves two rows with the same
     * id.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer, "
            + COL_TITLE + " text, "
            + COL_ORDER + " integer, "
            + COL_FORM_ID + " integer default 0"
            + ")";

    private static FormStepTableAdapter mInstance;

    private Context mContext;

    private FormStepTableAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Only the first caller's context is used, and the application context is kept rather than the
     * caller's own; later calls return the same instance and ignore their argument.
     */
    public static FormStepTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormStepTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * The projection is a single COUNT(*) column, so the cursor holds one row; 0 stays the result
     * if the cursor has no first row.
     */
    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Builds one ContentValues per step in list order and sends them all in one bulkInsert,
     * returning the row count the provider reports; an empty list sends an empty array.
     */
    public int add(List<FormStep> list) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            FormStep st = list.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, st.getStepId());
            values.put(COL_TITLE, st.getName());
            values.put(COL_ORDER, st.getOrder());
            values.put(COL_FORM_ID, st.getFormId());
            contentValues[i] = values;
        }
        ContentResolver contentResolver = mContext.getContentResolver();
        return contentResolver.bulkInsert(uri, contentValues);
    }

    /**
     * Deletes every row; returns false when nothing was removed, as on an already empty table.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver contentResolver = mContext.getContentResolver();
        return contentResolver.delete(uri, null, null) > 0;
    }

    public ArrayList<FormStep> getByFormId(long formId) {
        ArrayList<FormStep> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        // Rows come back sorted by s_order ascending, so steps stored with orders 3, 1, 2 are
        // returned as 1, 2, 3.
        Cursor cursor = cr.query(uri, null, "" + COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            list.add(getFormStepFromCursor(cursor));
        }
        cursor.close();
        return list;
    }


    /**
     * Returns null when no row has this id; if several rows share it, only the first is read.
     */
    public FormStep getById(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentResolver cr = mContext.getContentResolver();
        FormStep f = null;
        Cursor cursor = cr.query(uri, null, "" + COL_ID + "=" + id, null, null);
        if (cursor.moveToFirst()) {
            f = getFormStepFromCursor(cursor);
        }
        cursor.close();
        return f;
    }



    /**
     * Looks up each column by name rather than by position, so the order of columns in the table
     * does not matter here.
     */
    private FormStep getFormStepFromCursor(Cursor cursor) {
        FormStep fs = new FormStep();
        fs.setStepId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        fs.setName(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        fs.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
        fs.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        return fs;
    }
}
