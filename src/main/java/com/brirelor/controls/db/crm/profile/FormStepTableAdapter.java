package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.FormStep;

import java.util.ArrayList;
import java.util.List;

public class FormStepTableAdapter {

	/**
	 * 
	 ******************************************************************** 
	 * this class contains methods to make operations on table 
	 * 'crm_form_steps' in SQLite database
	 * 
	 ******************************************************************* 
	 */

	// Database fields
	public static final String TABLE_NAME = "crm_form_steps";
	/**
	 * Column names are public so callers can build selections against this table.
	 */
	public static String COL_ID = "id"; 
	public static String COL_TITLE = "title"; 
	public static String COL_ORDER = "s_order";
	public static String COL_IS_ADD = "is_add";
	public static String COL_FORM_ID = "form_id"; 

	// create statement
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME 
			+ " (" + COL_ID + " integer, " 
			+ COL_TITLE + " text, " 				
			+ COL_ORDER + " integer, " 
			+ COL_IS_ADD + " integer default 0, "
			+ COL_FORM_ID + " integer default 0)";

	private Context mContext;
	private static FormStepTableAdapter mInstance = null;

	private FormStepTableAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * get instance of singleton class FormStepTableAdapter
	 * 
	 * @param context
	 * @return one instance of class FormStepTableAdapter
	 */
	public static FormStepTableAdapter getInstance(Context context) {
		// The application context is stored so the singleton does not hold on to an Activity.
		if (mInstance == null)
			mInstance = new FormStepTableAdapter(
					context.getApplicationContext());
		return mInstance;
	}

	/**
	 * count the number of rows in the table
	 * 
	 * @return count of rows
	 */
	public int  getCount() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormStepTableAdapter.TABLE_NAME);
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
	 * add list of FormStep
	 * 
	 * @param liste
	 * @return number of rows inserted
	 */
	public int add(List<FormStep> liste) {

		int nbRow = 0; 
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues[] bulk = new ContentValues[liste.size()];

		for (int i = 0; i < liste.size(); i++) {
			FormStep fs = liste.get(i);
			ContentValues values = new ContentValues();

			values.put(COL_ID, fs.getStepId());
			values.put(COL_TITLE, fs.getName()); 
			values.put(COL_ORDER, fs.getOrder());
			values.put(COL_FORM_ID, fs.getFormId());
			values.put(COL_IS_ADD, fs.isAdd() ? 1 : 0);

			bulk[i] = values;

		}

		// All rows go in one bulkInsert with no delete first; an empty list inserts nothing and
		// returns 0.
		nbRow = mContext.getContentResolver().bulkInsert(uri, bulk);

		return nbRow;

	}

	/**
	 * delete all the rows in the table
	 * 
	 * @return true if the rows deleted
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// A null where clause deletes the steps of every form.
		int nbre = mContext.getContentResolver().delete(uri, null, null);
		return nbre > 0;
	}

	/**
	 * get liste of steps of a form, each followed by its step responses
	 * 
	 * @param formId
	 * @return liste of steps ordered by step order
	 */
	public ArrayList<FormStep> getByFormId(long formId) { 

		ArrayList<FormStep> liste = new ArrayList<FormStep>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		// The numeric formId is concatenated into the clause; rows come back sorted by s_order.
		String where = FormStepTableAdapter.COL_FORM_ID + "=" + formId;
		String orderBy = FormStepTableAdapter.COL_ORDER;

		Cursor c = mContext.getContentResolver().query(uri, null, where, null, orderBy);

		while (c.moveToNext()) {
			liste.add(getFormStepFromCursor(c));
		}
		c.close();

		// liste.size() is read again on every pass, so inserted responses are visited too and may
		// expand in turn. For example, [A, B] with A holding responses r1 and r2 becomes [A, r1,
		// r2, B].
		for (int i=0; i<liste.size(); i++) {
			FormStep fs = liste.get(i);
			List<FormStep> steps = fs.getStepResponse();
			if(steps!=null && !steps.isEmpty()) {
				// Each step's responses are placed right after it, so every response follows its
				// parent step in the result.
				liste.addAll(i+1, steps);
			}
		}

		return liste;
	}

	/**
	 * Returns the first step with this id, or null; when the same step id is stored for several
	 * forms, the row returned is not determined by this query.
	 */
	public FormStep getById(long id) {

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		String where = COL_ID + "=" + id;
		Cursor c = mContext.getContentResolver().query(uri, null, where, null,
				null);

		FormStep fs = null;
		if (c.moveToFirst())
			fs = getFormStepFromCursor(c);
		c.close();


		return fs;
	}

	/**
	 * Maps one cursor row to a FormStep; the step child id and form save id are left unset because
	 * this table has no such columns.
	 */
	private FormStep getFormStepFromCursor(Cursor c){
		FormStep fs = new FormStep();

		fs.setStepId(c.getLong(c.getColumnIndex(COL_ID)));		
		fs.setName(c.getString(c.getColumnIndex(COL_TITLE)));
		fs.setOrder(c.getLong(c.getColumnIndex(COL_ORDER)));		
		fs.setFormId(c.getLong(c.getColumnIndex(COL_FORM_ID)));	
		fs.setAdd(c.getInt(c.getColumnIndex(COL_IS_ADD)) == 1);

		return fs;
	}
}
