/*
 * Caches the check-list forms of CAB types in cab_form_list through the content provider and
 * merges in each CAB's progress when reading. add replaces the stored copy of each form for its
 * type before writing the batch. getByType reads a type's forms in f_order; for each form it asks
 * FormResponseTableAdapter for the latest response and FormSaveTableAdapter for a saved draft id,
 * and copies what it finds onto the Form. Both helper singletons are fetched with this class's
 * application context.
 */
package com.brirelor.controls.db.crm.cab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.List;

/**
 * The check-list forms of the CAB types. getByType fills in, for one CAB, the state of each form:
 * answered (status 2, from FormResponseTableAdapter), saved as a draft (status 1, from
 * FormSaveTableAdapter) or new (status 0).
 */
public class FormTableAdapter {

	public static final String TABLE_NAME = "cab_form_list";

	public static final String COL_ID = "form_id";
	public static final String COL_TITLE = "form_title";
	public static final String COL_TYPE = "type";
	public static final String COL_TYPE_ID = "type_id";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_LOGO = "logo";
	public static final String COL_ORDER = "f_order";
	public static final String COL_IS_STEP = "is_step";
	public static final String COL_STEP_TYPE = "step_type";
	public static final String COL_IS_UNIQUE = "is_unique";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_TYPE + " text, "
		+ COL_TYPE_ID + " integer, "
		+ COL_DESCRIPTION + " text, "
		+ COL_LOGO + " text, "
		+ COL_ORDER + " integer, "
		+ COL_IS_STEP + " integer, "
		+ COL_STEP_TYPE + " text, "
		+ COL_IS_UNIQUE + " integer" + ")";

	private static FormTableAdapter mInstance;
	private final Context mContext;

	private FormTableAdapter(Context context) {
		mContext = context;
	}

	public static FormTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FormTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Form> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
			// Each item's earlier rows with the same form id and type id are deleted first, one
			// delete per item, so the bulkInsert below leaves one row per form and type instead of
			// adding a copy. The same form id under another type is kept.
			mContext.getContentResolver().delete(getUri(), COL_ID + "=? AND " + COL_TYPE_ID + "=?",
				new String[] { String.valueOf(items.get(i).getId()), String.valueOf(items.get(i).getTypeId()) });
		}
		// Returns the count the provider reports as inserted; the deletes above are not counted.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<Form> getByType(long typeId, long cabId) {
		// Sorted ascending by f_order, so the list keeps the display order set for the type.
		ArrayList<Form> forms = query(COL_TYPE_ID + "=?", new String[] { String.valueOf(typeId) }, COL_ORDER);
		for (Form form : forms) {
			// Two more provider queries run for every form, so a type with n forms costs 2n + 1
			// queries.
			Form response = FormResponseTableAdapter.getInstance(mContext).get(form.getId(), cabId);
			long savedId = FormSaveTableAdapter.getInstance(mContext).getSavedId(form.getId(), cabId);
			// Every returned form carries the CAB id as text in its project id, whichever branch
			// follows.
			form.setProjectId(String.valueOf(cabId));
			// A response wins over a draft: a form with both is reported as answered, and its
			// savedId is left unset.
			if (response != null) {
				// Math.max keeps a response status above 2 and raises 0 or 1 to 2, so a stored 3
				// stays 3 and a stored 1 becomes 2.
				form.setStatus(Math.max(2, response.getStatus()));
				form.setResponseId(response.getResponseId());
				form.setResponseDate(response.getResponseDate());
				form.setUserName(response.getUserName());
				form.setThemeId(response.getThemeId());
				form.setThemeName(response.getThemeName());
			} else if (savedId > 0) {
				form.setStatus(1);
				form.setSavedId(savedId);
			} else {
				form.setStatus(0);
			}
		}
		return forms;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(Form item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_TYPE, item.getType());
		values.put(COL_TYPE_ID, item.getTypeId());
		values.put(COL_DESCRIPTION, item.getDescription());
		values.put(COL_LOGO, item.getLogo());
		values.put(COL_ORDER, item.getOrder());
		// Booleans go into integer columns as 1 or 0, and fromCursor reads them back with == 1.
		values.put(COL_IS_STEP, item.isStep());
		values.put(COL_STEP_TYPE, item.getStepType());
		values.put(COL_IS_UNIQUE, item.isUnique());
		return values;
	}

	private ArrayList<Form> query(String selection, String[] args, String order) {
		ArrayList<Form> items = new ArrayList<Form>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor yields an empty list, so getByType then returns no forms.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Form fromCursor(Cursor cursor) {
		Form item = new Form();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setTypeId(cursor.getLong(cursor.getColumnIndex(COL_TYPE_ID)));
		item.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
		item.setLogo(cursor.getString(cursor.getColumnIndex(COL_LOGO)));
		item.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
		item.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
		item.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
		item.setUnique(cursor.getInt(cursor.getColumnIndex(COL_IS_UNIQUE)) == 1);
		return item;
	}
}
