/*
 * Maps Form objects to and from rows of the step_form table, reaching the rows only through the
 * content resolver at ContentProviderDB.CONTENT_URI with the table name appended. Writes turn each
 * Form into ContentValues, storing boolean flags as 1 or 0. Reads run a query, pass every cursor
 * row through getFormFromCursor, then close the cursor. Callers share one instance from
 * getInstance, which holds the application context used for every resolver call.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crmclient.Form;

import java.util.ArrayList;
import java.util.List;

public class StepFormTableAdapter {

	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	private static StepFormTableAdapter mInstance = null;
	/**
	 * Application context from getInstance, used only to reach the content resolver.
	 */
	private Context mContext;

	private StepFormTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The context passed on the first call decides the stored context. Later calls return the same
	 * object whatever context they pass. Keeping the application context means the static instance
	 * holds no reference to the caller's activity or service.
	 */
	public static StepFormTableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new StepFormTableAdapter(context.getApplicationContext());

		return mInstance;
	}

	/**
	 * Appended to ContentProviderDB.CONTENT_URI by every method here to address this table.
	 */
	public static final String TABLE_NAME = "step_form";
	public static String COL_ID = "form_id";
	public static String COL_FORM_TITLE = "form_title";
	public static String COL_ORDER = "f_order";
	public static String COL_PERE_ID = "pere_id";
	public static String COL_TYPE = "type";
	public static String COL_GROUP_ID = "group_id";
	public static String COL_GROUP_NAME = "group_name";
	public static String COL_STATUS = "status";
	public static String COL_STATUS1 = "status1";
	public static String COL_STATUS2 = "status2";
	public static String COL_IS_SHOW_BEGIN_DATE = "is_show_begin_date";
	public static String COL_FORM_SIZE = "form_size";
	public static String COL_FORM_DUREE_SIZE = "form_duree_size";
	public static String COL_SIZE_END = "size_end";
	public static String COL_STEP_TYPE = "step_type";
	public static String COL_IS_STEP = "is_step";
	public static String COL_RESPONSE_DATE = "response_date";
	public static String COL_EVENT_CAT_ID = "event_cat_id";
	public static String COL_PARENT_ID = "parent_id";
	public static String COL_PARENT_RESPONSE_ID = "parent_response_id";
	public static String COL_RESPONSE_ID = "response_id";
	public static String COL_BEGIN_HOUR = "begin_hour";
	public static String COL_BEGIN_MINUTE = "begin_minute";
	public static String COL_END_HOUR = "end_hour";
	public static String COL_END_MINUTE = "end_minute";
	public static String COL_MOBILE = "mobile";
	public static String COL_TEL = "tel";
	public static String COL_LOCATION = "location";
	public static String COL_CATEGORY_NAME = "category_name";
	public static String COL_SEIZED_DATE = "seized_date";
	public static String COL_PROJECT_STEP_ID = "project_step_id";
	public static String COL_PROJECT_STATUS = "project_status";

	/**
	 * IF NOT EXISTS makes repeated execution harmless. The table declares no primary key or unique
	 * constraint, so several rows may share a form_id. This is why getById takes the first match
	 * and why getByGroupId with 0 groups rows by form_id. Columns with "default 0" get 0 when an
	 * insert leaves them out, but both add methods supply a value for each column.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " integer, " + COL_FORM_TITLE
			+ " text, " + COL_TYPE + " text, " + COL_GROUP_ID + " text, "
			+ COL_GROUP_NAME + " text, " + COL_PERE_ID + " integer default 0,"
			+ COL_ORDER + " integer," + COL_STATUS
			+ " integer default 0," + COL_STATUS1 + " integer default 0,"
			+ COL_STATUS2 + " integer default 0,"
			+ COL_IS_SHOW_BEGIN_DATE + " integer," + COL_FORM_SIZE + " text,"
			+ COL_STEP_TYPE + " text," + COL_MOBILE + " text," + COL_TEL
			+ " text," + COL_LOCATION + " text," + COL_CATEGORY_NAME + " text,"
			+ COL_IS_STEP + " integer default 0," + COL_RESPONSE_DATE
			+ " text," + COL_EVENT_CAT_ID + " integer,"
			+ COL_FORM_DUREE_SIZE + " integer default 0," + COL_SIZE_END
			+ " integer default 0," + COL_PARENT_ID
			+ " integer default 0," + COL_PARENT_RESPONSE_ID
			+ " integer default 0," + COL_RESPONSE_ID
			+ " integer default 0," + COL_BEGIN_HOUR
			+ " integer default 0," + COL_BEGIN_MINUTE
			+ " integer default 0," + COL_END_HOUR
			+ " integer default 0," + COL_END_MINUTE
			+ " integer default 0," + COL_PROJECT_STEP_ID
			+ " integer default 0," + COL_PROJECT_STATUS
			+ " integer default 0," + COL_SEIZED_DATE
			+ " integer default 0)";

	// Add a Form
	public void add(Form form) {
		// Each add or query builds the same table URI, so the provider routes the call by the last
		// path segment.
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		ContentValues values = new ContentValues();
		values.put(COL_ID, form.getId());
		values.put(COL_FORM_TITLE, form.getTitle());
		values.put(COL_TYPE, form.getType());
		// The unique flag goes into the pere_id column as 1 or 0. getFormFromCursor turns it back
		// into true only when the stored value is exactly 1.
		values.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
		values.put(COL_GROUP_ID, form.getProjectId());
		values.put(COL_GROUP_NAME, form.getProjectName());
		values.put(COL_STATUS, form.getStatus());
		values.put(COL_STATUS1, form.getStatus1());
		values.put(COL_STATUS2, form.getStatus2());
		values.put(COL_ORDER, form.getOrder());
		values.put(COL_RESPONSE_DATE, form.getResponseDate());
		values.put(COL_IS_SHOW_BEGIN_DATE, form.isShowBeginDate() ? 1 : 0);
		values.put(COL_FORM_SIZE, form.getFormSize());
		values.put(COL_ORDER, form.getOrder());
		values.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
		values.put(COL_EVENT_CAT_ID, form.getEventCatId());
		values.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
		values.put(COL_STEP_TYPE, form.getStepType());
		values.put(COL_PARENT_ID, form.getParentId());
		values.put(COL_PARENT_RESPONSE_ID, form.getParentResponseId());
		values.put(COL_RESPONSE_ID, form.getResponseId());
		values.put(COL_BEGIN_HOUR, form.getBeginHour());
		values.put(COL_BEGIN_MINUTE, form.getBeginMinute());
		values.put(COL_END_HOUR, form.getEndHour());
		values.put(COL_END_MINUTE, form.getEndMinute());
		values.put(COL_MOBILE, form.getMobile());
		values.put(COL_TEL, form.getTel());
		values.put(COL_LOCATION, form.getLocation());
		values.put(COL_CATEGORY_NAME, form.getCategoryName());
		values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
		// seized_date always starts at 0 on insert, whatever the Form holds.
		values.put(COL_SEIZED_DATE, 0);
		values.put(COL_PROJECT_STEP_ID, form.getProjectStepId());
		values.put(COL_PROJECT_STATUS, form.getProjectStatus());

		// Inserts a single row. The returned URI is discarded, so the caller gets no sign of
		// success.
		mContext.getContentResolver().insert(uri, values);
	}

	/**
	 * Builds one ContentValues per Form, in list order, with the same column mapping as add(Form).
	 * It then sends them in one bulkInsert call and returns the row count that call reports. An
	 * empty list gives a zero-length array, and the expected count is 0.
	 */
	public int add(List<Form> forms) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		// Sized from the list, so each index is filled exactly once by the loop below.
		ContentValues[] valuesArray = new ContentValues[forms.size()];

		for (int i = 0; i < forms.size(); i++) {
			Form form = forms.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_ID, form.getId());
			values.put(COL_FORM_TITLE, form.getTitle());
			values.put(COL_TYPE, form.getType());
			values.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
			values.put(COL_GROUP_ID, form.getProjectId());
			values.put(COL_GROUP_NAME, form.getProjectName());
			values.put(COL_STATUS, form.getStatus());
			values.put(COL_STATUS1, form.getStatus1());
			values.put(COL_STATUS2, form.getStatus2());
			values.put(COL_ORDER, form.getOrder());
			values.put(COL_RESPONSE_DATE, form.getResponseDate());
			values.put(COL_IS_SHOW_BEGIN_DATE, form.isShowBeginDate() ? 1 : 0);
			values.put(COL_FORM_SIZE, form.getFormSize());
			values.put(COL_ORDER, form.getOrder());
			values.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
			values.put(COL_EVENT_CAT_ID, form.getEventCatId());
			values.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
			values.put(COL_STEP_TYPE, form.getStepType());
			values.put(COL_PARENT_ID, form.getParentId());
			values.put(COL_PARENT_RESPONSE_ID, form.getParentResponseId());
			values.put(COL_RESPONSE_ID, form.getResponseId());
			values.put(COL_BEGIN_HOUR, form.getBeginHour());
			values.put(COL_BEGIN_MINUTE, form.getBeginMinute());
			values.put(COL_END_HOUR, form.getEndHour());
			values.put(COL_END_MINUTE, form.getEndMinute());
			values.put(COL_MOBILE, form.getMobile());
			values.put(COL_TEL, form.getTel());
			values.put(COL_LOCATION, form.getLocation());
			values.put(COL_CATEGORY_NAME, form.getCategoryName());
			values.put(COL_IS_STEP, form.isStep() ? 1 : 0);
			values.put(COL_SEIZED_DATE, 0);
			values.put(COL_PROJECT_STEP_ID, form.getProjectStepId());
			values.put(COL_PROJECT_STATUS, form.getProjectStatus());
			valuesArray[i] = values;
		}

		// The count comes from the resolver and can be checked against forms.size() to detect rows
		// that were not inserted.
		return mContext.getContentResolver().bulkInsert(uri, valuesArray);
	}

	/**
	 * A null selection deletes every row. The result is true only when at least one row was
	 * removed, so clearing an empty table returns false.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * Deletes every row with this form_id, including duplicates, because form_id is not unique.
	 * The id is written straight into the clause, for example 42 gives "form_id=42".
	 */
	public boolean remove(long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext.getContentResolver().delete(uri,
				StepFormTableAdapter.COL_ID + "=" + formId, null) > 0;
	}

	/**
	 * groupId is inserted into the clause as given, without quotes or argument binding. For
	 * example, formId 7 with groupId "3" gives "form_id=7 AND group_id=3". The string must
	 * therefore be something SQLite can compare against group_id.
	 */
	public boolean remove(long formId, String groupId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext.getContentResolver().delete(
				uri,
				COL_ID + "=" + formId + " AND " + StepFormTableAdapter.COL_GROUP_ID
						+ "=" + groupId, null) > 0;
	}

	/**
	 * Removes every row whose parent_response_id equals responseId, whatever its form_id or group.
	 */
	public boolean removeByResponseIdPere(long responseId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext.getContentResolver().delete(uri,
				StepFormTableAdapter.COL_PARENT_RESPONSE_ID + "=" + responseId,
				null) > 0;
	}

	/**
	 * The type is passed as a bound argument for the "?" placeholder, so it matches type exactly
	 * as stored.
	 */
	public boolean remove(String type) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext.getContentResolver().delete(uri,
				StepFormTableAdapter.COL_TYPE + "=?", new String[] { type }) > 0;
	}

	/**
	 * Returns all rows sorted by f_order in ascending order. An empty table gives an empty list,
	 * never null.
	 */
	public ArrayList<Form> getAll() {
		ArrayList<Form> result = new ArrayList<Form>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, null,
				null, COL_ORDER);

		// moveToNext starts before the first row, so this loop visits each row once and does
		// nothing when there are none.
		while (cursor.moveToNext()) {
			Form form = getFormFromCursor(cursor);
			result.add(form);
		}

		// Closed only after the loop has copied every row into Form objects, which stay valid
		// after the cursor is gone.
		cursor.close();

		return result;
	}

	/**
	 * Same as getAll but limited to rows whose type equals the bound argument, again sorted by
	 * f_order.
	 */
	public ArrayList<Form> getByType(String type) {
		ArrayList<Form> result = new ArrayList<Form>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null,
				StepFormTableAdapter.COL_TYPE + "=?", new String[] { type },
				COL_ORDER);

		while (cursor.moveToNext()) {
			Form form = getFormFromCursor(cursor);
			result.add(form);
		}

		cursor.close();

		return result;
	}
	
	/**
	 * projectStepId is joined into the clause unquoted. For example, "15" gives
	 * "project_step_id=15", sorted by f_order.
	 */
	public ArrayList<Form> getByProjectStep(String projectStepId) {
		ArrayList<Form> result = new ArrayList<Form>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_PROJECT_STEP_ID + "=" + projectStepId, null,
				COL_ORDER);

		while (cursor.moveToNext()) {
			Form form = getFormFromCursor(cursor);
			result.add(form);
		}

		cursor.close();

		return result;
	}

	/**
	 * A non-zero groupId filters on that group, so 5 gives "group_id=5". A groupId of 0 instead
	 * selects rows with form_id>0 and appends GROUP BY form_id, so duplicates of a form collapse
	 * to one row. In that case SQLite chooses which of the duplicate rows supplies the other
	 * columns. Either way the results are sorted by response_date.
	 */
	public ArrayList<Form> getByGroupId(long groupId) {
		ArrayList<Form> result = new ArrayList<Form>();
		String where = groupId != 0 ? StepFormTableAdapter.COL_GROUP_ID + "="
				+ groupId : StepFormTableAdapter.COL_ID + ">0 GROUP BY "
				+ StepFormTableAdapter.COL_ID;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, where,
				null, StepFormTableAdapter.COL_RESPONSE_DATE );

		while (cursor.moveToNext()) {
			Form form = getFormFromCursor(cursor);
			result.add(form);
		}

		cursor.close();

		return result;
	}

	/**
	 * Returns the first row with this form_id, or null when none exists. With no sort order, which
	 * duplicate comes first is up to the database.
	 */
	public Form getById(long id) {
		Form result = null;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null,
				StepFormTableAdapter.COL_ID + "=" + id, null, null);

		if (cursor.moveToFirst()) {
			result = getFormFromCursor(cursor);
		}

		cursor.close();

		return result;
	}

	/**
	 * Narrows the lookup to one form within a group under a given parent response. For example, id
	 * 7, groupId "3" and parentResponseId 0 give "form_id=7 AND group_id=3 AND
	 * parent_response_id=0". It returns null when no row matches.
	 */
	public Form getById(long id, String groupId, long parentResponseId) {
		Form result = null;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(
				uri,
				null,
				COL_ID + "=" + id + " AND " + StepFormTableAdapter.COL_GROUP_ID
						+ "=" + groupId + " AND "
						+ StepFormTableAdapter.COL_PARENT_RESPONSE_ID + "="
						+ parentResponseId, null, null);

		if (cursor.moveToFirst()) {
			result = getFormFromCursor(cursor);
		}

		cursor.close();

		return result;
	}

	public void updateSeizedDate(long responseId, long date) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, responseId);
		values.put(COL_SEIZED_DATE, date);
	}

	/**
	 * Reads each column by name through getColumnIndex, so column order in the cursor does not
	 * matter. The queries pass a null projection, so every column is present. Integer flags become
	 * true only when equal to 1, and response_id is read back as a String even though it is
	 * declared integer.
	 */
	private Form getFormFromCursor(Cursor cursor) {
		Form form = new Form();
		form.setId(cursor.getLong(cursor
				.getColumnIndex(StepFormTableAdapter.COL_ID)));
		form.setTitle(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_FORM_TITLE)));
		form.setUnique(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_PERE_ID)) == 1);
		form.setType(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_TYPE)));
		form.setProjectId(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_GROUP_ID)));
		form.setProjectName(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_GROUP_NAME)));
		form.setShowBeginDate(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_IS_SHOW_BEGIN_DATE)) == 1);
		form.setFormDureeSize(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_FORM_DUREE_SIZE)));
		form.setFormSize(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_FORM_SIZE)));
		form.setEventCatId(cursor.getLong(cursor
				.getColumnIndex(StepFormTableAdapter.COL_EVENT_CAT_ID)));
		form.setSizeEnd(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_SIZE_END)) == 1);
		form.setFormDureeSize(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_FORM_DUREE_SIZE)));
		form.setStepType(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_STEP_TYPE)));
		form.setStep(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_IS_STEP)) == 1);
		form.setResponseDate(cursor.getLong(cursor
				.getColumnIndex(StepFormTableAdapter.COL_SEIZED_DATE)));
		form.setParentResponseId(cursor.getLong(cursor
				.getColumnIndex(StepFormTableAdapter.COL_PARENT_RESPONSE_ID)));
		form.setResponseId(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_RESPONSE_ID)));
		form.setParentId(cursor.getLong(cursor
				.getColumnIndex(StepFormTableAdapter.COL_PARENT_ID)));
		form.setStatus(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_STATUS)));
		form.setStatus1(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_STATUS1)));
		form.setStatus2(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_STATUS2)));
		form.setBeginHour(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_BEGIN_HOUR)));
		form.setBeginMinute(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_BEGIN_MINUTE)));
		form.setEndHour(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_END_HOUR)));
		form.setEndMinute(cursor.getInt(cursor
				.getColumnIndex(StepFormTableAdapter.COL_END_MINUTE)));
		form.setMobile(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_MOBILE)));
		form.setTel(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_TEL)));
		form.setLocation(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_LOCATION)));
		form.setCategoryName(cursor.getString(cursor
				.getColumnIndex(StepFormTableAdapter.COL_CATEGORY_NAME)));
		form.setResponseDate(cursor.getLong(cursor
				.getColumnIndex(StepFormTableAdapter.COL_RESPONSE_DATE )));
		// project_step_id and project_status are read as longs, matching the integer columns that
		// add fills from the Form getters.
		form.setProjectStepId(cursor.getLong(cursor
				.getColumnIndex(StepFormTableAdapter.COL_PROJECT_STEP_ID)));
		form.setProjectStatus(cursor.getLong(cursor
				.getColumnIndex(StepFormTableAdapter.COL_PROJECT_STATUS)));
		return form;
	}
}
