/*
 * Stores and reads form steps in the crm_form_steps table. Every call goes through the content
 * resolver, using a URI made from the provider's base URI plus the table name. One shared instance
 * holds the application context that all calls use. Steps are written in bulk by add and wiped by
 * clear. They are read back either as all steps of one form in step order or as one step by id,
 * and every row is mapped to a FormStep by the same private helper.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.crm.FormStep;

import java.util.ArrayList;
import java.util.List;

public class FormStepTableAdapter
{

    /**
     * Created lazily by getInstance, so one adapter serves the whole process.
     */
    private static FormStepTableAdapter mInstance;
    private Context mContext;
    public static final String TABLE_NAME = "crm_form_steps";
    public static String COL_ID = "id";
    public static String COL_TITLE = "title";
    public static String COL_ORDER = "s_order";
    public static String COL_FORM_ID = "form_id";
    /**
     * No column is a primary key or unique, so adding the same step id twice stores two rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
		    COL_ID+" integer, "+
		    COL_TITLE+" text, "+
		    COL_ORDER+" integer, "+
		    COL_FORM_ID+" integer default 0)";

    private FormStepTableAdapter(Context context)
    {
	mContext = context;
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their argument.
     * Keeping the application context instead of the caller's lets the singleton outlive any
     * activity that called it.
     */
    public static FormStepTableAdapter getInstance(Context context)
    {
	if (mInstance == null)
	    mInstance = new FormStepTableAdapter(context.getApplicationContext());
	return mInstance;
    }

    public int getCount() {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// The COUNT(*) projection yields one row whose first column is the total; nb stays 0 if no row
	// comes back.
	Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
	int nb = 0;
	if (cursor.moveToFirst())
	    nb = cursor.getInt(0);
	cursor.close();
	return nb;
    }

    public int add(List<FormStep> formSteps) {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// One ContentValues per step, in list order, so the whole list goes through a single
	// bulkInsert; an empty list sends an empty array.
	ContentValues[] values = new ContentValues[formSteps.size()];
	for (int i = 0; i < formSteps.size(); i++) {
	    FormStep formStep = formSteps.get(i);
	    ContentValues content = new ContentValues();
	    content.put(COL_ID, formStep.getStepId());
	    content.put(COL_TITLE, formStep.getName());
	    content.put(COL_ORDER, formStep.getOrder());
	    content.put(COL_FORM_ID, formStep.getFormId());
	    values[i] = content;
	}
	return mContext.getContentResolver().bulkInsert(uri, values);
    }

    public boolean clear() {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// True only when at least one row was deleted; clearing an empty table returns false.
	return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    public ArrayList<FormStep> getByFormId(long formId) {
	final ArrayList<FormStep> list = new ArrayList<FormStep>();
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	// Filters on form_id and sorts by s_order, so steps stored with orders 3, 1, 2 come back as 1,
	// 2, 3; no match gives an empty list.
	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+formId, null, COL_ORDER);
	while (cursor.moveToNext()) {
	    FormStep formStep = getFormStepFromCursor(cursor);
	    list.add(formStep);
	}
	cursor.close();
	return list;
    }

    public FormStep getById(long stepId) {
	Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID+"="+stepId, null, null);
	FormStep formStep = null;
	// Only the first matching row is used, because ids are not unique; null means no row had this
	// id.
	if (cursor.moveToFirst())
	    formStep = getFormStepFromCursor(cursor);
	cursor.close();
	return formStep;
    }

    /**
     * Columns are found by name, so the cursor must carry all four; the callers pass a null
     * projection, which returns every column.
     */
    private FormStep getFormStepFromCursor(Cursor cursor) {
	FormStep formStep = new FormStep();
	formStep.setStepId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
	formStep.setName(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
	formStep.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
	formStep.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
	return formStep;
    }
}
