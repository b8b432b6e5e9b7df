/*
 * Keeps form steps (id, title, order and owning form) in a table reached through the app's content
 * provider, and converts between FormStep objects and rows. Steps are written in bulk, counted,
 * wiped, or read back either per form in step order or singly by id. Both reads map rows through
 * the same private cursor mapper.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.crm.FormStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton class for accessing to database.
 */
public class FormStepTableAdapter {
	public static final String TABLE_NAME = "crm_form_steps";
	public static String COL_ID = "id",
			COL_TITLE = "title",
			COL_ORDER = "s_order",
			COL_FORM_ID = "form_id";
	
	/**
	 * SQL statement for creating <b>"crm_form_steps"</b> table.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_ID+" integer, "+COL_TITLE+" text, "+COL_ORDER+" integer, "+COL_FORM_ID+" integer default 0)";
	private static FormStepTableAdapter mInstance;
	/**
	 * Context passed by creator.
	 */
	private Context mContext;
	
	/**
	 * Private minimal constructor.
	 * @param context Context passed by creator.
	 */
	private FormStepTableAdapter(Context context) {
		mContext = context;
	}
	/**
	 * Returns the instance of this class.
	 * @param context Context of the Activity.
	 * @return Instance of this class.
	 */
	public static FormStepTableAdapter getInstance(Context context) {
		// Created lazily from the application context so the single instance does not hold an
		// activity. A context passed after the first call is ignored.
		if (mInstance == null)
			mInstance = new FormStepTableAdapter(context.getApplicationContext());
		return mInstance;
	}

	public int getCount() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Asks the provider for a COUNT(*) projection. If the cursor has no row, the count stays
		// 0.
		Cursor cursor = mContext.getContentResolver().query(uri, new String [] {"COUNT(*)"}, null, null, null);
		int count = 0;
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		return count;
	}
	
	/**
	 * Returns the number of rows the resolver reports inserted. List position only sets array
	 * order; display order comes from each step's own order value.
	 */
	public int add(List<FormStep> steps) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		ContentValues[] vs = new ContentValues[steps.size()];
		for (int i=0;i<steps.size();i++) {
			FormStep step = steps.get(i);
			ContentValues v = new ContentValues();
			v.put(COL_ID, step.getStepId());
			v.put(COL_TITLE, step.getName());
			v.put(COL_ORDER, step.getOrder());
			v.put(COL_FORM_ID, step.getFormId());
			vs[i] = v;
		}
		return mContext.getContentResolver().bulkInsert(uri, vs) ;
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Returns true only if at least one row was deleted, so an already empty table gives
		// false.
		return mContext.getContentResolver().delete(uri, null, null)>0;
	}
	
	public ArrayList<FormStep> getByFormId(long formId) {
		ArrayList<FormStep> result = new ArrayList<FormStep>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Sorted by s_order ascending, so steps with orders 3, 1 and 2 come back as 1, 2, 3. The
		// form id is concatenated into the selection.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+formId, null, COL_ORDER);
		while (cursor.moveToNext()) {
			result.add(getFormStepFromCursor(cursor));
		}
		cursor.close();
		return result;
	}
	
	public FormStep getById(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID+"="+id, null, null);
		FormStep step = null;
		// Returns null when no step has the id. If several rows share it, only the first is used.
		if (cursor.moveToFirst()) {
			step = getFormStepFromCursor(cursor);
		}
		cursor.close();
		return step;
	}
	
	/**
	 * Reads values by column name, so the cursor must include all four columns. Both queries here
	 * request every column.
	 */
	private FormStep getFormStepFromCursor(Cursor cursor) {
		FormStep step = new FormStep();
		step.setStepId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		step.setName(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		step.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
		step.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		return step;
	}
}
