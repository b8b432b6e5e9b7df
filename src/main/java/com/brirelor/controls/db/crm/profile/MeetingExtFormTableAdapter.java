/*
 * Maps Form objects to and from rows of one table, reached through the app's content provider at
 * ContentProviderDB.CONTENT_URI plus the table name, with the schema kept in CREATE_TABLE. Writes
 * go through add, which flattens each Form into a ContentValues. Reads go through several query
 * methods that all hand each row to getFormFromCursor to rebuild a Form. Boolean flags are stored
 * as 1 or 0 integers and read back by comparing with 1. One instance, built on the first
 * getInstance call around the application context, is shared by every caller.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.List;

public class MeetingExtFormTableAdapter {

	public static final String TABLE_NAME = "crm_form_meeting_ext_list";

	public static String COL_ID = "form_id";
	public static String COL_FORM_TITLE = "form_title";
	public static String COL_TYPE = "type";
	public static String COL_GROUP_ID = "group_id";
	public static String COL_GROUP_NAME = "group_name";
	public static String COL_PERE_ID = "pere_id";
	public static String COL_ORDER = "f_order";

	public static String COL_STATUS = "status";
	public static String COL_STATUS1 = "status1";
	public static String COL_STATUS2 = "status2";

	public static String COL_IS_SHOW_BEGIN_DATE = "is_show_begin_date";
	public static String COL_FORM_SIZE = "form_size";
	public static String COL_STEP_TYPE = "step_type";
	public static String COL_IS_STEP = "is_step";
	public static String COL_EVENT_CAT_ID = "event_cat_id";
	public static String COL_FORM_DUREE_SIZE = "form_duree_size";
	public static String COL_SIZE_END = "size_end";
	public static String COL_PARENT_ID = "parent_id";
	public static String COL_PARENT_RESPONSE_ID = "parent_response_id";
	public static String COL_SEIZED_DATE = "seized_date";

	/**
	 * Most integer columns default to 0, so a row inserted without them reads back as 0 or false.
	 * COL_ID has no primary key or unique constraint, so the same form id can sit in several rows,
	 * for example once per group or parent response.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID
			+ " integer, " + COL_FORM_TITLE + " text, " + COL_TYPE + " text, " + COL_GROUP_ID + " text, "
			+ COL_GROUP_NAME + " text, " + COL_PERE_ID + " integer default 0," + COL_ORDER + " integer,"
			+ COL_STATUS + " integer default 0," + COL_STATUS1 + " integer default 0," + COL_STATUS2
			+ " integer default 0," + COL_IS_SHOW_BEGIN_DATE + " integer," + COL_FORM_SIZE + " text," + COL_STEP_TYPE
			+ " text," + COL_IS_STEP + " integer default 0," + COL_EVENT_CAT_ID + " integer," + COL_FORM_DUREE_SIZE
			+ " integer default 0," + COL_SIZE_END + " integer default 0," + COL_PARENT_ID
			+ " integer default 0," + COL_PARENT_RESPONSE_ID + " integer default 0," + COL_SEIZED_DATE
			+ " integer default 0)";

	private Context mContext;
	private static MeetingExtFormTableAdapter mInstance;

	private MeetingExtFormTableAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the application context rather than the caller's, so the shared instance does not hold
	 * on to an Activity; later calls ignore their argument and return the first instance.
	 */
	public static MeetingExtFormTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MeetingExtFormTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public int getCount() {
		int count = 0;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// A COUNT(*) projection yields a single row; count stays 0 only if the cursor comes back
		// with no row at all.
		Cursor cursor = mContext.getContentResolver().query(uri, new String[] { "COUNT(*)" }, null, null, null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Builds one ContentValues per Form in list order and returns the row count that bulkInsert
	 * reports; an empty list sends an empty array. Example: a Form with isUnique() true is stored
	 * with COL_PERE_ID 1, so getBySection(type, true) later finds it.
	 */
	public int add(List<Form> forms) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values[] = new ContentValues[forms.size()];
		for (int i = 0; i < forms.size(); i++) {
			Form item = forms.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_ID, item.getId());
			value.put(COL_FORM_TITLE, item.getTitle());
			value.put(COL_TYPE, item.getType());
			value.put(COL_PERE_ID, item.isUnique() ? 1 : 0);
			value.put(COL_GROUP_ID, item.getProjectId());
			value.put(COL_GROUP_NAME, item.getProjectName());
			value.put(COL_STATUS, item.getStatus());
			value.put(COL_STATUS1, item.getStatus1());
			value.put(COL_STATUS2, item.getStatus2());
			value.put(COL_ORDER, item.getOrder());
			value.put(COL_IS_SHOW_BEGIN_DATE, item.isShowBeginDate() ? 1 : 0);
			value.put(COL_FORM_SIZE, item.getFormSize());
			value.put(COL_ORDER, item.getOrder());
			value.put(COL_FORM_DUREE_SIZE, item.getFormDureeSize());
			value.put(COL_EVENT_CAT_ID, item.getEventCatId());
			value.put(COL_SIZE_END, item.isSizeEnd() ? 1 : 0);
			value.put(COL_STEP_TYPE, item.getStepType());
			value.put(COL_PARENT_ID, item.getParentId());
			value.put(COL_PARENT_RESPONSE_ID, item.getParentResponseId());
			value.put(COL_IS_STEP, item.isStep() ? 1 : 0);
			// Every inserted row starts with a seized date of 0, whatever the Form carries.
			value.put(COL_SEIZED_DATE, 0);
			values[i] = value;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Deletes every row in the table; returns true only if at least one row went, so an already
	 * empty table gives false.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	public boolean remove(long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_ID + "=" + formId, null) > 0;
	}

	public boolean remove(long formId, String groupId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Narrows the delete to one form inside one group, since the same form id can appear under
		// several groups.
		return mContext.getContentResolver().delete(uri, COL_ID + "=" + formId + " AND " + COL_GROUP_ID + "=" + groupId, null) > 0;
	}

	/**
	 * The argument is matched against COL_PARENT_RESPONSE_ID, not COL_ID, so this deletes every
	 * row attached to that parent response.
	 */
	public boolean removeByResponseIdPere(long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_PARENT_RESPONSE_ID + "=" + formId, null) > 0;
	}

	public boolean remove(String type) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_TYPE + "=?", new String[] { type }) > 0;
	}

	public ArrayList<Form> getAll() {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Sorted by COL_ORDER ascending; an empty table gives an empty list, never null.
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	public ArrayList<Form> getByType(String type) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[] { type }, COL_ORDER);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	public ArrayList<Form> getByGroupAndType(long groupId, String type) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The type is passed as a bound argument, while the group id is written into the SQL text
		// as a number.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_GROUP_ID + "=" + groupId, new String[] { type }, COL_ORDER);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	/**
	 * pere selects rows by the 1 or 0 stored from Form.isUnique(): true returns only rows saved
	 * with isUnique() true, false only the others.
	 */
	public ArrayList<Form> getBySection(String type, boolean pere) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_PERE_ID + "=" + (pere ? 1 : 0), new String[] { type }, COL_ORDER);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	/**
	 * Same selection and sort as getByType.
	 */
	public ArrayList<Form> getBySection(String type) {
		ArrayList<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[] { type }, COL_ORDER);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	/**
	 * The local named order holds the WHERE clause; the sort is COL_ORDER. Example: id 5 gives
	 * "group_id=5 GROUP BY form_id", while id 0 means no group filter and takes every row with a
	 * positive form id.
	 */
	public ArrayList<Form> getByGroupId(long id) {
		ArrayList<Form> forms = new ArrayList<Form>();
		String order = null;
		// GROUP BY is appended to the selection to keep one row per form
		if (id != 0L) {
			order = COL_GROUP_ID + "=" + id + " GROUP BY " + COL_ID;
		} else {
			order = COL_ID + ">0 GROUP BY " + COL_ID;
		}
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, order, null, COL_ORDER);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	/**
	 * Returns the first matching row or null when none matches; with no sort and ids not unique,
	 * which duplicate comes back is not fixed by the query.
	 */
	public Form getById(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
		Form form = null;
		if (cursor.moveToFirst()) {
			form = getFormFromCursor(cursor);
		}
		cursor.close();
		return form;
	}

	/**
	 * Matches id, group and parent response together; null when no row fits all three.
	 */
	public Form getById(long id, String groupId, long parentResponseId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null,
		        COL_ID + "=" + id + " AND " + COL_GROUP_ID + "=" + groupId + " AND " + COL_PARENT_RESPONSE_ID + "="
		                + parentResponseId, null, null);
		Form form = null;
		if (cursor.moveToFirst()) {
			form = getFormFromCursor(cursor);
		}
		cursor.close();
		return form;
	}

	// Builds the values but does not write them to the table
	public void updateSeizedDate(long id, long seizedDate) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues value = new ContentValues();
		value.put(COL_ID, id);
		value.put(COL_SEIZED_DATE, seizedDate != 0 ? seizedDate : 0);
	}

	/**
	 * Reads by column name, so it relies on the caller querying with a null projection so every
	 * column is present. COL_ORDER is used only for sorting and is not copied back into the Form.
	 */
	private Form getFormFromCursor(Cursor cursor) {
		Form form = new Form();
		form.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
		form.setUnique(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)) == 1 ? true : false);
		form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_GROUP_ID)));
		form.setProjectName(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));

		form.setShowBeginDate(cursor.getInt(cursor.getColumnIndex(COL_IS_SHOW_BEGIN_DATE)) == 1);
		form.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(COL_FORM_DUREE_SIZE)));
		form.setFormSize(cursor.getString(cursor.getColumnIndex(COL_FORM_SIZE)));
		form.setEventCatId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_CAT_ID)));
		form.setSizeEnd(cursor.getInt(cursor.getColumnIndex(COL_SIZE_END)) == 1);
		form.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(COL_FORM_DUREE_SIZE)));
		form.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
		form.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);

		// The seized date column fills the Form's response date.
		form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_SEIZED_DATE)));
		form.setParentResponseId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_RESPONSE_ID)));
		form.setParentId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_ID)));

		form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		form.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
		form.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
		return form;
	}

}
