/*
 * Stores the steps of planned forms in the planify_form_steps table through the content provider.
 * add maps each FormStep with getValues and writes them in one bulkInsert. getByFormId reads one
 * form's steps back, through query and fromCursor, sorted by their order value. remove deletes one
 * form's steps and clear deletes them all. One shared instance holds the application context.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.FormStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the planify_form_steps table through ContentProviderDB.
 */
public class PlanifyFormStepTableAdapter {

	public static final String TABLE_NAME = "planify_form_steps";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_ORDER = "s_order";
	public static final String COL_IS_ADD = "is_add";
	public static final String COL_FORM_ID = "form_id";

	/**
	 * No column is a key, so the same step id can appear under several forms or be inserted twice.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_ORDER + " integer, "
		+ COL_IS_ADD + " integer, "
		+ COL_FORM_ID + " integer" + ")";

	private static PlanifyFormStepTableAdapter mInstance;
	private final Context mContext;

	private PlanifyFormStepTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Creates the shared instance from the application context on the first call only.
	 */
	public static PlanifyFormStepTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PlanifyFormStepTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// A null selection deletes every step of every form; returns false when there were none.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<FormStep> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean remove(long formId) {
		// Deletes only the steps whose form_id matches, leaving other forms untouched.
		return mContext.getContentResolver().delete(getUri(), COL_FORM_ID + "=?", new String[] { String.valueOf(formId) }) > 0;
	}

	public ArrayList<FormStep> getByFormId(long formId) {
		// Sorted by s_order ascending, since no direction is given. For example, steps stored with
		// orders 3, 1, 2 come back as 1, 2, 3.
		return query(COL_FORM_ID + "=?", new String[] { String.valueOf(formId) }, COL_ORDER);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(FormStep item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getStepId());
		values.put(COL_TITLE, item.getName());
		values.put(COL_ORDER, item.getOrder());
		// isAdd is put as a Boolean. fromCursor turns it back into true only when the stored
		// integer is 1.
		values.put(COL_IS_ADD, item.isAdd());
		values.put(COL_FORM_ID, item.getFormId());
		return values;
	}

	private ArrayList<FormStep> query(String selection, String[] args, String order) {
		ArrayList<FormStep> items = new ArrayList<FormStep>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private FormStep fromCursor(Cursor cursor) {
		FormStep item = new FormStep();
		item.setStepId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
		item.setAdd(cursor.getInt(cursor.getColumnIndex(COL_IS_ADD)) == 1);
		item.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		return item;
	}
}
