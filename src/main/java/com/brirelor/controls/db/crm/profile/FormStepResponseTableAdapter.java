package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.FormStep;

import java.util.ArrayList;

public class FormStepResponseTableAdapter {

	/**
	 * 
	 ******************************************************************** 
	 * this class contains methods to make operations on table 
	 * 'crm_form_steps_response' in SQLite database
	 * 
	 ******************************************************************* 
	 */

	// Database fields
	public static final String TABLE_NAME = "crm_form_steps_response";
	/**
	 * Column names are public so callers can build selections against this table.
	 */
	public static String COL_ID = "id"; 
	public static String COL_TITLE = "title"; 
	public static String COL_ORDER = "s_order";
	public static String COL_FORM_SAVE_ID = "form_save_id";
	public static String COL_IS_ADD = "is_add";
	public static String COL_FORM_ID = "form_id"; 
	public static String COL_STEP_CHILD_ID = "step_child_id";

	// create statement
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME 
			+ " (" + COL_ID + " integer, " 
			+ COL_STEP_CHILD_ID + " text, "
			+ COL_TITLE + " text, " 				
			+ COL_ORDER + " integer, " 
			+ COL_FORM_SAVE_ID + " integer, " 
			+ COL_IS_ADD + " integer default 0, "
			+ COL_FORM_ID + " integer default 0)";

	private Context mContext;
	private static FormStepResponseTableAdapter mInstance = null;

	private FormStepResponseTableAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * get instance of singleton class FormStepResponseTableAdapter
	 * 
	 * @param context
	 * @return one instance of class FormStepResponseTableAdapter
	 */
	public static FormStepResponseTableAdapter getInstance(Context context) {
		// The application context is stored so the singleton does not hold on to an Activity.
		if (mInstance == null)
			mInstance = new FormStepResponseTableAdapter(
					context.getApplicationContext());
		return mInstance;
	}

	/**
	 * count the number of rows in the table
	 * 
	 * @return count of rows
	 */
	public int  getCount() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormStepResponseTableAdapter.TABLE_NAME);
		// The projection is the aggregate COUNT(*), so the cursor has one row with the total in
		// column 0.
		Cursor c = mContext.getContentResolver().query(uri, new String[] { "COUNT(*)" }, null, null, null);
		int count = 0;

		if (c.moveToFirst()) 		
			count = c.getInt(0);
		c.close();
		return count;

	}

	/**
	 * add FormStep To response Form, unless it is already stored
	 * 
	 * @param step
	 * @param formSaveId
	 */
	public void add(FormStep step, long formSaveId) {
		// A step child is stored at most once per saved form; if a row with the same child id and
		// form save id already exists, nothing is written.
		if(getById(step.getStepChildId(), formSaveId) == null) {
			Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
					TABLE_NAME);

			ContentValues values = new ContentValues();

			values.put(COL_ID, step.getStepId());
			values.put(COL_STEP_CHILD_ID, step.getStepChildId());
			values.put(COL_TITLE, step.getName()); 
			values.put(COL_ORDER, step.getOrder());
			values.put(COL_FORM_ID, step.getFormId());
			// The isAdd flag is stored as 1 or 0 and read back in getFormStepFromCursor as "== 1".
			values.put(COL_IS_ADD, step.isAdd() ? 1 : 0);
			values.put(COL_FORM_SAVE_ID, formSaveId);

			mContext.getContentResolver().insert(uri,values);
		}
	}

	/**
	 * delete all the rows in the table
	 * 
	 * @return true if the rows deleted
	 */
	public boolean clear() {
		// A null where clause deletes the responses of every saved form.
		String where = null;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int nbre = mContext.getContentResolver().delete(uri, where, null);
		return nbre > 0;
	}

	/**
	 * remove a step response of a saved form
	 * 
	 * @param childId
	 * @param formSaveId
	 */
	public void remove(String childId, long formSaveId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// The child id is bound as a parameter because it is text; the numeric formSaveId is
		// concatenated into the clause.
		mContext.getContentResolver().delete(uri, COL_STEP_CHILD_ID + "=? AND "+COL_FORM_SAVE_ID + "=" + formSaveId, new String[]{childId});		
	}

	/**
	 * get liste of step responses by form id
	 * 
	 * @param formId
	 * @return liste of step responses ordered by step order
	 */
	public ArrayList<FormStep> getByFormId(long formId) {
		ArrayList<FormStep> liste = new ArrayList<FormStep>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// Matches on the form id across all saved forms, so responses from several saves of the
		// same form are mixed together.
		String where = FormStepResponseTableAdapter.COL_FORM_ID + "=" + formId;
		String orderBy = FormStepResponseTableAdapter.COL_ORDER;

		Cursor c = mContext.getContentResolver().query(uri, null, where, null, orderBy);

		while (c.moveToNext()) {
			liste.add(getFormStepFromCursor(c));
		}
		c.close();
		return liste;
	}
	
	/**
	 * get liste of step responses by saved form id
	 * 
	 * @param formSaveId
	 * @return liste of step responses ordered by step order
	 */
	public ArrayList<FormStep> getBySaveFormId(long formSaveId) {
		ArrayList<FormStep> liste = new ArrayList<FormStep>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// Returns only the responses of one saved form, sorted by step order.
		String where = FormStepResponseTableAdapter.COL_FORM_SAVE_ID + "=" + formSaveId;
		String orderBy = FormStepResponseTableAdapter.COL_ORDER;

		Cursor c = mContext.getContentResolver().query(uri, null, where, null, orderBy);

		while (c.moveToNext()) {
			liste.add(getFormStepFromCursor(c));
		}
		c.close();
		return liste;
	}

	/**
	 * get liste of step responses by parent step
	 * 
	 * @param stepId : id of the parent step
	 * @param formSaveId
	 * @return liste of step responses ordered by step order
	 */
	public ArrayList<FormStep> getByParentStepId(long stepId, long formSaveId) {
		ArrayList<FormStep> liste = new ArrayList<FormStep>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// The parent step id is matched against COL_ID, where add stores step.getStepId(); the
		// child id lives in COL_STEP_CHILD_ID.
		String where = COL_ID + "=" + stepId+" AND "+COL_FORM_SAVE_ID+"="+formSaveId;
		String orderBy = FormStepResponseTableAdapter.COL_ORDER;

		Cursor c = mContext.getContentResolver().query(uri, null, where, null, orderBy);

		while (c.moveToNext()) {
			liste.add(getFormStepFromCursor(c));
		}
		c.close();
		return liste;
	}
	
	/**
	 * get one Response of Step by ID
	 * 
	 * @param idp
	 * @param formSaveId
	 * @return one Response of Step
	 */
	public FormStep getById(String idp, long formSaveId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// The same lookup is used by add as its existence check, so any change here changes which
		// steps count as duplicates.
		String where = COL_STEP_CHILD_ID + "=? AND "+COL_FORM_SAVE_ID + "=" + formSaveId;
		Cursor c = mContext.getContentResolver().query(uri, null, where, new String[] { idp },	null);

		FormStep fs = null;
		// Returns the first match, or null when this child is not stored for the saved form.
		if (c.moveToFirst()) 
			fs =  getFormStepFromCursor(c);

		c.close();
		return fs;
	}

	
	/**
	 * Maps one cursor row to a FormStep; the cursor must come from a query with all columns (null
	 * projection).
	 */
	private FormStep getFormStepFromCursor(Cursor c){
		FormStep fs = new FormStep();

		fs.setStepId(c.getLong(c.getColumnIndex(COL_ID)));
		fs.setStepChildId(c.getString(c.getColumnIndex(COL_STEP_CHILD_ID)));
		fs.setName(c.getString(c.getColumnIndex(COL_TITLE)));
		fs.setOrder(c.getLong(c.getColumnIndex(COL_ORDER)));		
		fs.setFormId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
		fs.setAdd(c.getInt(c.getColumnIndex(COL_IS_ADD)) == 1);
		fs.setFormSaveId(c.getLong(c.getColumnIndex(COL_FORM_SAVE_ID)));
		// Marks the object as coming from the response table rather than from crm_form_steps.
		fs.setStepResponse(true);

		return fs;
	}
}
