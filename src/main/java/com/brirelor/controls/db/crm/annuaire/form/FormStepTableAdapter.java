/*
 * Stores and reads the steps of forms in the crm_form_steps table through the app's content
 * provider, whose table URI is built by appending the table name to ContentProviderDB.CONTENT_URI.
 * One shared instance, created on the first getInstance call, keeps the application context used
 * for every resolver call. add writes a list of steps in one bulk insert, and clear empties the
 * table. The lookups turn each cursor row into a FormStep with getFormStepFromCursor.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.crm.FormStep;

import java.util.ArrayList;
import java.util.List;

public class FormStepTableAdapter {

    /**
     * Singleton instance
     */
    private static FormStepTableAdapter mInstance = null;

    /**
     * Colonnes de la table
     */
    public static String COL_ID = "id", COL_TITLE = "title", COL_ORDER = "s_order", COL_FORM_ID = "form_id";

    public static final String TABLE_NAME = "crm_form_steps";

    /**
     * There is no primary key or unique constraint, so adding the same step twice gives two rows;
     * form_id falls back to 0 when an insert leaves it out.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer, "
            + COL_TITLE + " text, "
            + COL_ORDER + " integer, "
            + COL_FORM_ID + " integer default 0"
            + ")";

    /**
     * Contexte utilisé pour accéder au ContentResolver de la DB
     */
    private Context mContext;

    private FormStepTableAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Only the context from the first call is kept, and later calls ignore ctx. Keeping the
     * application context rather than ctx stops the shared instance from holding on to an
     * Activity.
     */
    public static FormStepTableAdapter getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new FormStepTableAdapter(ctx.getApplicationContext());
        }

        return mInstance;
    }

    /**
     * The COUNT(*) projection makes the provider return a single row with one column; the method
     * returns 0 if the cursor has no row.
     */
    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int mCount = 0;
        if (cursor.moveToFirst()) {
            mCount = cursor.getInt(0);
        }
        cursor.close();
        return mCount;
    }

    /**
     * Builds one ContentValues per step, in list order, and sends them all in a single bulkInsert.
     * It returns the count the provider reports as inserted; an empty list sends an empty array.
     */
    public int add(List<FormStep> formStepList) {
        int result;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] cv = new ContentValues[formStepList.size()];
        for (int i = 0; i < formStepList.size(); i++) {
            FormStep formStep = formStepList.get(i);
            ContentValues contentValues = new ContentValues();

            contentValues.put(COL_ID, formStep.getStepId());
            contentValues.put(COL_TITLE, formStep.getName());
            contentValues.put(COL_ORDER, formStep.getOrder());
            contentValues.put(COL_FORM_ID, formStep.getFormId());

            cv[i] = contentValues;
        }

        result = mContext.getContentResolver().bulkInsert(uri, cv);
        return result;
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Rows are sorted by s_order ascending, so steps stored with orders 3, 1, 2 come back as 1, 2,
     * 3. formId is a long written straight into the selection, so no argument binding is used.
     */
    public ArrayList<FormStep> getByFormId(long formId) {
        ArrayList<FormStep> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            result.add(getFormStepFromCursor(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * The schema does not make id unique, so only the first matching row is read; the method
     * returns null when no row matches.
     */
    public FormStep getById(long id) {
        FormStep result = null;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
        if (cursor.moveToFirst()) {
            result = getFormStepFromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Columns are looked up by name, so the cursor must hold all four columns; both callers query
     * with a null projection, which returns every column.
     */
    private FormStep getFormStepFromCursor(Cursor cursor) {
        FormStep result = new FormStep();

        result.setStepId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        result.setName(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        result.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
        result.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));

        return result;
    }
}
