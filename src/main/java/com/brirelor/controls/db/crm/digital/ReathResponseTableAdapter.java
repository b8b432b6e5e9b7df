/*
 * Stores Form records as rows of one table and reads them back, always going through the app's
 * content provider at ContentProviderDB.CONTENT_URI with the table name appended as a path
 * segment. One shared instance is created lazily from the application context. Each method builds
 * that table Uri, then runs a single insert, bulkInsert, query, update or delete. Rows read back
 * are turned into Form objects by getFormFromCursor. Most selections filter on the integer status
 * column: value 1 for the notification count and atelier rows to send, 2 for rows to submit and
 * atelier rows sent, values above 2 for the response-id map, and everything except 1 for
 * clearForUpdating.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReathResponseTableAdapter {

	/**
	 * Used both in CREATE_TABLE and as the path segment appended to the provider Uri, so the
	 * provider must map this segment to the same table.
	 */
	public static final String TABLE_NAME = "crm_reath_response";

	// Colonnes
	public static String COL_ID = "id";
	/**
	 * Column names shared by CREATE_TABLE, every ContentValues built below and every selection
	 * string; a rename here changes all of them together.
	 */
	public static String COL_FORM_ID = "form_id";
	public static String COL_TYPE = "type";
	/**
	 * The integer that the query and delete methods below filter on most; it defaults to 0 when an
	 * insert does not set it.
	 */
	public static String COL_STATUS = "status";
	/**
	 * status1 and status2 are written by add(List), add(Form) and update, and are filtered only by
	 * getByStatus(int, int, long).
	 */
	public static String COL_STATUS1 = "status1";
	public static String COL_STATUS2 = "status2";
	public static String COL_DATE = "response_date";
	/**
	 * Declared as text, yet getByStatus(int, int, long) and getByStatus(long, long, int, boolean)
	 * compare it with an unquoted number, while the atelier queries bind it as a string argument.
	 */
	public static String COL_GROUP_ID = "group_id";
	public static String COL_RESPONSE_ID = "response_id";

	public static String COL_FILL_FORM_ID = "fill_form_id";
	public static String COL_FILL_FORM_RESPONSE_ID = "fill_form_response_id";
	public static String COL_CREATION_DATE = "creation_date";
	/**
	 * Despite its name, every writer stores form.isUnique() here as 1 or 0, and getFormFromCursor
	 * reads it back as that flag.
	 */
	public static String COL_PERE_ID = "pere_id";
	/**
	 * Defaults to 1 in CREATE_TABLE. Only add(Form, boolean) writes it, so rows from every other
	 * insert keep 1.
	 */
	public static String COL_IS_NOTIFY = "is_digital";
	/**
	 * Written by add(List), add(Form) and update, but not by add(List, int) or add(Form, boolean),
	 * so those rows keep the schema default of 0.
	 */
	public static String COL_FORM_RESPONSE_ID_1 = "form_response_id_1";

	public static String COL_USER_ID = "user_id";
	public static String COL_USER_NAME = "username";
	public static String COL_GROUP_NAME = "group_name";

	public static String COL_EVENT_CAT_ID = "event_cat_id";
	public static String COL_FORM_DUREE_SIZE = "form_duree_size";

	public static String COL_THEME_ID = "theme_id";
	public static String COL_FORM_TITLE = "form_title";

	/**
	 * Only add(Form, boolean) writes le_quip and instance_id, and update never touches them, so
	 * their values survive later updates.
	 */
	public static String COL_LEQUIP = "le_quip";
	public static String COL_INSTANCE_ID = "instance_id";

	public static String COL_SIZE_END = "size_end";

	public static String COL_EVENT_ID = "event_id";

	public static String COL_STEP_TYPE = "step_type";

	/**
	 * Links a row to a parent response. removeByResponseIdPere deletes by this value.
	 */
	public static String COL_REPONSE_PERE_ID = "response_pere_id";
	public static String COL_IS_STEP = "is_step";

	/**
	 * Written, along with creation_date, validator, intervenant and dispo_date, by the full-copy
	 * writers add(List), add(Form) and update. add(List, int) leaves all of them at their
	 * defaults.
	 */
	public static String COL_FORM_ID_2 = "id2";

	public static String COL_RESPONSE_VALIDATOR = "response_validator";
	public static String COL_RESPONSE_DATE_VALIDATION = "response_date_validation";

	public static String COL_INTERVENANT = "intervenant";
	public static String COL_RECEIPIENT_NAME = "receipient_name";
	public static String COL_DISPO_DATE = "dispo_date";

	public static String COL_BEGIN_HOUR = "begin_hour";
	public static String COL_BEGIN_MINUTE = "begin_minute";
	public static String COL_END_HOUR = "end_hour";
	public static String COL_END_MINUTE = "end_minute";

	// Création de la table
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " integer primary key autoincrement, "
			+ COL_FORM_ID_2 + " integer, "
			+ COL_USER_ID + " integer, "
			+ COL_USER_NAME + " text, "
			+  COL_FORM_ID + " integer, "
			+ COL_FORM_TITLE + " text, "
			+ COL_TYPE + " text, "
			+ COL_THEME_ID + " integer default 0, "
			+ COL_PERE_ID + " integer default 0, "
			+ COL_DATE + " integer default 0, "
			+ COL_DISPO_DATE + " integer default 0, "
			+ COL_BEGIN_HOUR + " integer default 0,"
			+ COL_BEGIN_MINUTE + " integer default 0,"
			+ COL_END_HOUR + " integer default 0,"
			+ COL_END_MINUTE + " integer default 0,"
			+ COL_CREATION_DATE + " integer default 0, "
			+ COL_RESPONSE_DATE_VALIDATION + " integer default 0, "
			+ COL_STATUS + " integer default 0,"
			+ COL_STATUS1 + " integer default 0,"
			+ COL_STATUS2 + " integer default 0,"
			+ COL_GROUP_ID + " text, "
			+ COL_GROUP_NAME + " text, "
			+ COL_RESPONSE_VALIDATOR + " text, "
			+ COL_RESPONSE_ID + " text, "
			+ COL_LEQUIP + " text, "
			+ COL_INSTANCE_ID + " integer default 0, "
			+ COL_FILL_FORM_ID + " integer default 0, "
			+ COL_FILL_FORM_RESPONSE_ID + " text, "
			+ COL_FORM_RESPONSE_ID_1 + " integer default 0, "
			+ COL_IS_NOTIFY + " integer default 1,"
			+ COL_STEP_TYPE + " text,"
			+ COL_INTERVENANT + " text,"
			+ COL_RECEIPIENT_NAME + " text,"
			+ COL_IS_STEP + " integer default 0,"
			+ COL_EVENT_CAT_ID + " integer,"
			+ COL_FORM_DUREE_SIZE + " integer default 0,"
			+ COL_SIZE_END + " integer default 0,"
			+ COL_REPONSE_PERE_ID + " integer default 0,"
			+ COL_EVENT_ID + " integer default 0)";

	/**
	 * Filled on the first getInstance call and then reused for the life of the process.
	 */
	private static ReathResponseTableAdapter mInstance = null;
	/**
	 * Always the application context (see getInstance), so the shared instance keeps no reference
	 * to a shorter-lived component.
	 */
	private Context mContext;

	// Constructeur -----------------------------------------------------------

	private ReathResponseTableAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * The context argument matters only on the first call. Later calls return the existing
	 * instance and ignore the context they are given.
	 */
	public static ReathResponseTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ReathResponseTableAdapter(
					context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Deletes every row whose response_pere_id equals idPere. It returns true only when at least
	 * one row was removed, so a parent with no children gives false.
	 */
	public boolean removeByResponseIdPere(long idPere){
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext.getContentResolver().delete(table,
				COL_REPONSE_PERE_ID + "=" + idPere, null) > 0;
	}

	/**
	 * A null selection deletes every row. The result is false when the table was already empty.
	 */
	public boolean clear() {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext.getContentResolver().delete(table, null, null) > 0;
	}

	/**
	 * Builds a lookup from server-side response id strings to the local row id, covering only rows
	 * whose status is above 2. No sort order is given, so when two rows share a key, whichever the
	 * cursor returns last wins.
	 */
	public Map<String, Long> getIdAndReponseId() {
		Map<String, Long> map = new HashMap<String, Long>();
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(
				table,
				new String[] { COL_ID, COL_STATUS, COL_RESPONSE_ID,
						COL_FILL_FORM_RESPONSE_ID }, COL_STATUS + ">" + 2,
				null, null);
		long id;
		while (cursor.moveToNext()) {
			id = cursor.getLong(cursor.getColumnIndex(COL_ID));
			// A NULL response_id comes back from getString as null and becomes the HashMap's null
			// key.
			map.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)),
					id);
			// Rows with status 7 get a second key, their fill-form response id, pointing at the
			// same row. Example: row id 5, status 7, response "r1", fill "f1" gives {"r1"=5,
			// "f1"=5}. Status 3 gives only {"r1"=5}.
			if (cursor.getInt(cursor.getColumnIndex(COL_STATUS)) == 7) {
				map.put(cursor.getString(cursor
						.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)), id);
			}
		}
		cursor.close();
		return map;
	}

	/**
	 * Keeps only rows with status exactly 1 and deletes the rest, so pending status-1 rows survive
	 * a refresh while every other status is dropped before new data is inserted.
	 */
	public boolean clearForUpdating() {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext.getContentResolver().delete(table,
				COL_STATUS + "<>1", null) > 0;
	}

	public boolean remove(long id) {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		// Matches the autoincrement primary key, the same value getFormFromCursor stores as the
		// form's saved id.
		return mContext.getContentResolver().delete(table,
				COL_ID + "=" + id, null) > 0;
	}

	public boolean removeByStatus(int status) {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext.getContentResolver().delete(table,
				COL_STATUS + "=" + status, null) > 0;
	}

	/**
	 * A row is deleted only when all three ids match together. A row matching formId alone is
	 * kept.
	 */
	public boolean remove(long formId, long eventCatId, long eventId) {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext.getContentResolver().delete(
				table,
				COL_EVENT_ID + "=" + eventId + " AND "
						+ COL_FORM_ID + "=" + formId + " AND "
						+ COL_EVENT_CAT_ID + "=" + eventCatId, null) > 0;
	}

	/**
	 * Collects the distinct non-zero event ids present in the table. Rows left at the default 0
	 * are excluded, and repeated ids collapse into one set entry.
	 */
	public Set<Long> getSavedEventId() {
		Set<Long> set = new HashSet<Long>();
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(table,
				new String[] { COL_EVENT_ID },
				COL_EVENT_ID + "<>0", null, null);
		while (cursor.moveToNext()) {
			// Index 0 is valid because the projection holds a single column.
			set.add(cursor.getLong(0));
		}
		cursor.close();
		return set;
	}

	/**
	 * Bulk insert that stamps the given status on every row, ignoring each form's own status. It
	 * does not write status1, status2, response id 1, id2, creation date, validator, validation
	 * date, intervenant or dispo date, so those take the schema defaults (0 or NULL). An empty
	 * list passes an empty array.
	 */
	public int add(List<Form> forms, int status) {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues[] contentValues = new ContentValues[forms.size()];
		Form form;
		for (int i = 0; i < forms.size(); i++) {
			form = forms.get(i);
			ContentValues initialValues = new ContentValues();
			initialValues.put(COL_FORM_ID, form.getId());
			initialValues.put(COL_FORM_TITLE, form.getTitle());
			initialValues.put(COL_USER_ID, form.getUserId());
			initialValues.put(COL_USER_NAME, form.getUserName());
			initialValues.put(COL_THEME_ID, form.getThemeId());
			initialValues.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
			initialValues.put(COL_TYPE, form.getType());
			initialValues.put(COL_STATUS, status);
			initialValues.put(COL_DATE, form.getResponseDate());
			initialValues.put(COL_GROUP_ID, form.getProjectId());
			initialValues.put(COL_GROUP_NAME, form.getProjectName());
			initialValues.put(COL_RESPONSE_ID, form.getResponseId());
			initialValues.put(COL_FILL_FORM_ID, form.getFillFormId());
			initialValues.put(COL_FILL_FORM_RESPONSE_ID,
					form.getFillFormResponseId());
			initialValues.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
			initialValues.put(COL_EVENT_CAT_ID, form.getEventCatId());
			initialValues.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
			initialValues.put(COL_EVENT_ID, form.getEventId());
			initialValues.put(COL_STEP_TYPE, form.getStepType());
			initialValues.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
			initialValues.put(COL_IS_STEP, form.isStep() ? 1 : 0);

			initialValues.put(COL_RECEIPIENT_NAME, form.getRecipientname());
			initialValues.put(COL_BEGIN_HOUR, form.getBeginHour());
			initialValues.put(COL_BEGIN_MINUTE, form.getBeginMinute());
			initialValues.put(COL_END_HOUR, form.getEndHour());
			initialValues.put(COL_END_MINUTE, form.getEndMinute());
			contentValues[i] = initialValues;
		}
		// Returns the count reported by the provider's bulkInsert, not the new row ids.
		return mContext.getContentResolver().bulkInsert(table, contentValues);
	}

	/**
	 * Bulk insert copying each form's own status, status1 and status2 plus the full set of columns
	 * written by add(Form). It differs from add(List, int) in both the status source and the extra
	 * columns.
	 */
	public int add(List<Form> forms) {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues[] contentValues = new ContentValues[forms.size()];
		Form form;
		for (int i = 0; i < forms.size(); i++) {
			form = forms.get(i);
			ContentValues initialValues = new ContentValues();
			initialValues.put(COL_FORM_ID, form.getId());
			initialValues.put(COL_FORM_TITLE, form.getTitle());
			initialValues.put(COL_USER_ID, form.getUserId());
			initialValues.put(COL_USER_NAME, form.getUserName());
			initialValues.put(COL_THEME_ID, form.getThemeId());
			initialValues.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
			initialValues.put(COL_TYPE, form.getType());
			initialValues.put(COL_STATUS, form.getStatus());
			initialValues.put(COL_STATUS1, form.getStatus1());
			initialValues.put(COL_STATUS2, form.getStatus2());
			initialValues.put(COL_DATE, form.getResponseDate());
			initialValues.put(COL_GROUP_ID, form.getProjectId());
			initialValues.put(COL_GROUP_NAME, form.getProjectName());
			initialValues.put(COL_RESPONSE_ID, form.getResponseId());
			initialValues.put(COL_FILL_FORM_ID, form.getFillFormId());
			initialValues.put(COL_FILL_FORM_RESPONSE_ID,
					form.getFillFormResponseId());
			initialValues.put(COL_FORM_RESPONSE_ID_1, form.getResponseId1());
			initialValues.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
			initialValues.put(COL_EVENT_CAT_ID, form.getEventCatId());
			initialValues.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
			initialValues.put(COL_EVENT_ID, form.getEventId());
			initialValues.put(COL_STEP_TYPE, form.getStepType());
			initialValues.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
			initialValues.put(COL_IS_STEP, form.isStep() ? 1 : 0);

			initialValues.put(COL_FORM_ID_2, form.getId2());
			initialValues.put(COL_CREATION_DATE, form.getCreationDate());

			initialValues.put(COL_RESPONSE_VALIDATOR, form.getResponseValidator());
			initialValues.put(COL_RESPONSE_DATE_VALIDATION, form.getResponseDateValidation());

			initialValues.put(COL_INTERVENANT, form.getIntervenant());
			initialValues.put(COL_RECEIPIENT_NAME, form.getRecipientname());
			initialValues.put(COL_DISPO_DATE, form.getDispoDay());
			initialValues.put(COL_BEGIN_HOUR, form.getBeginHour());
			initialValues.put(COL_BEGIN_MINUTE, form.getBeginMinute());
			initialValues.put(COL_END_HOUR, form.getEndHour());
			initialValues.put(COL_END_MINUTE, form.getEndMinute());
			contentValues[i] = initialValues;
		}
		return mContext.getContentResolver().bulkInsert(table, contentValues);
	}

	/**
	 * Inserts one form with the same columns as add(List) and returns the new row id. That id is
	 * parsed from the last path segment of the Uri the provider returns, so the provider must
	 * answer with a Uri ending in the numeric id.
	 */
	public long add(Form form) {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues initialValues = new ContentValues();
		initialValues.put(COL_FORM_ID, form.getId());
		initialValues.put(COL_FORM_TITLE, form.getTitle());
		initialValues.put(COL_USER_ID, form.getUserId());
		initialValues.put(COL_USER_NAME, form.getUserName());
		initialValues.put(COL_THEME_ID, form.getThemeId());
		initialValues.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
		initialValues.put(COL_TYPE, form.getType());
		initialValues.put(COL_STATUS, form.getStatus());
		initialValues.put(COL_STATUS1, form.getStatus1());
		initialValues.put(COL_STATUS2, form.getStatus2());
		initialValues.put(COL_DATE, form.getResponseDate());
		initialValues.put(COL_GROUP_ID, form.getProjectId());
		initialValues.put(COL_GROUP_NAME, form.getProjectName());
		initialValues.put(COL_RESPONSE_ID, form.getResponseId());
		initialValues.put(COL_FILL_FORM_ID, form.getFillFormId());
		initialValues.put(COL_FILL_FORM_RESPONSE_ID,
				form.getFillFormResponseId());
		initialValues.put(COL_FORM_RESPONSE_ID_1, form.getResponseId1());

		initialValues.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
		initialValues.put(COL_EVENT_CAT_ID, form.getEventCatId());
		initialValues.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
		initialValues.put(COL_EVENT_ID, form.getEventId());
		initialValues.put(COL_STEP_TYPE, form.getStepType());
		initialValues.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
		initialValues.put(COL_IS_STEP, form.isStep() ? 1 : 0);

		initialValues.put(COL_FORM_ID_2, form.getId2());
		initialValues.put(COL_CREATION_DATE, form.getCreationDate());

		initialValues.put(COL_RESPONSE_VALIDATOR, form.getResponseValidator());
		initialValues.put(COL_RESPONSE_DATE_VALIDATION, form.getResponseDateValidation());

		initialValues.put(COL_INTERVENANT, form.getIntervenant());
		initialValues.put(COL_RECEIPIENT_NAME, form.getRecipientname());
		initialValues.put(COL_DISPO_DATE, form.getDispoDay());
		initialValues.put(COL_BEGIN_HOUR, form.getBeginHour());
		initialValues.put(COL_BEGIN_MINUTE, form.getBeginMinute());
		initialValues.put(COL_END_HOUR, form.getEndHour());
		initialValues.put(COL_END_MINUTE, form.getEndMinute());
		// If the provider returns null, the getLastPathSegment call throws NullPointerException. A
		// non-numeric segment makes parseLong throw NumberFormatException.
		return Long.parseLong(mContext.getContentResolver()
				.insert(table, initialValues).getLastPathSegment());
	}

	/**
	 * The only writer of is_digital, le_quip and instance_id. It omits status1, status2, response
	 * id 1, id2, creation date, validator and intervenant, leaving them at their defaults. Like
	 * add(Form), it returns the id parsed from the inserted row's Uri.
	 */
	public long add(Form form, boolean isnotify) {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues initialValues = new ContentValues();
		initialValues.put(COL_FORM_ID, form.getId());
		initialValues.put(COL_FORM_TITLE, form.getTitle());
		initialValues.put(COL_THEME_ID, form.getThemeId());
		initialValues.put(COL_USER_ID, form.getUserId());
		initialValues.put(COL_USER_NAME, form.getUserName());
		initialValues.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
		initialValues.put(COL_TYPE, form.getType());
		initialValues.put(COL_STATUS, form.getStatus());
		initialValues.put(COL_DATE, form.getResponseDate());
		initialValues.put(COL_GROUP_ID, form.getProjectId());
		initialValues.put(COL_GROUP_NAME, form.getProjectName());
		initialValues.put(COL_RESPONSE_ID, form.getResponseId());
		initialValues.put(COL_FILL_FORM_ID, form.getFillFormId());
		initialValues.put(COL_FILL_FORM_RESPONSE_ID,
				form.getFillFormResponseId());
		// Stored as 1 or 0. getByStatus(long, long, int, boolean) and hasNotify later filter on
		// this exact value.
		initialValues.put(COL_IS_NOTIFY, isnotify ? 1 : 0);

		initialValues.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
		initialValues.put(COL_EVENT_CAT_ID, form.getEventCatId());
		initialValues.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
		initialValues.put(COL_EVENT_ID, form.getEventId());
		initialValues.put(COL_STEP_TYPE, form.getStepType());

		initialValues.put(COL_LEQUIP, form.getLequip());
		initialValues.put(COL_INSTANCE_ID, form.getInstanceId());

		initialValues.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
		initialValues.put(COL_IS_STEP, form.isStep() ? 1 : 0);

		initialValues.put(COL_RECEIPIENT_NAME, form.getRecipientname());
		initialValues.put(COL_DISPO_DATE, form.getDispoDay());
		initialValues.put(COL_BEGIN_HOUR, form.getBeginHour());
		initialValues.put(COL_BEGIN_MINUTE, form.getBeginMinute());
		initialValues.put(COL_END_HOUR, form.getEndHour());
		initialValues.put(COL_END_MINUTE, form.getEndMinute());

		return Long.parseLong(mContext.getContentResolver()
				.insert(table, initialValues).getLastPathSegment());
	}

	/**
	 * Overwrites the full-copy column set on the row whose primary key equals form.getSavedId().
	 * is_digital, le_quip and instance_id are not included, so they keep their stored values.
	 */
	public void update(Form form) {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues initialValues = new ContentValues();
		initialValues.put(COL_FORM_ID, form.getId());
		initialValues.put(COL_FORM_TITLE, form.getTitle());
		initialValues.put(COL_USER_ID, form.getUserId());
		initialValues.put(COL_USER_NAME, form.getUserName());
		initialValues.put(COL_THEME_ID, form.getThemeId());
		initialValues.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
		initialValues.put(COL_TYPE, form.getType());
		initialValues.put(COL_STATUS, form.getStatus());
		initialValues.put(COL_STATUS1, form.getStatus1());
		initialValues.put(COL_STATUS2, form.getStatus2());
		initialValues.put(COL_DATE, form.getResponseDate());
		initialValues.put(COL_GROUP_ID, form.getProjectId());
		initialValues.put(COL_GROUP_NAME, form.getProjectName());
		initialValues.put(COL_RESPONSE_ID, form.getResponseId());
		initialValues.put(COL_FILL_FORM_ID, form.getFillFormId());
		initialValues.put(COL_FILL_FORM_RESPONSE_ID,
				form.getFillFormResponseId());
		initialValues.put(COL_FORM_RESPONSE_ID_1, form.getResponseId1());
		initialValues.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
		initialValues.put(COL_EVENT_CAT_ID, form.getEventCatId());
		initialValues.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
		initialValues.put(COL_EVENT_ID, form.getEventId());
		initialValues.put(COL_STEP_TYPE, form.getStepType());
		initialValues.put(COL_REPONSE_PERE_ID, form.getParentResponseId());
		initialValues.put(COL_IS_STEP, form.isStep() ? 1 : 0);

		initialValues.put(COL_FORM_ID_2, form.getId2());
		initialValues.put(COL_CREATION_DATE, form.getCreationDate());

		initialValues.put(COL_RESPONSE_VALIDATOR, form.getResponseValidator());
		initialValues.put(COL_RESPONSE_DATE_VALIDATION, form.getResponseDateValidation());

		initialValues.put(COL_INTERVENANT, form.getIntervenant());
		initialValues.put(COL_RECEIPIENT_NAME, form.getRecipientname());
		initialValues.put(COL_DISPO_DATE, form.getDispoDay());
		initialValues.put(COL_BEGIN_HOUR, form.getBeginHour());
		initialValues.put(COL_BEGIN_MINUTE, form.getBeginMinute());
		initialValues.put(COL_END_HOUR, form.getEndHour());
		initialValues.put(COL_END_MINUTE, form.getEndMinute());

		// The affected-row count is discarded. A form whose saved id matches no row (for example a
		// Form never read back from this table) changes nothing and gives no signal.
		mContext.getContentResolver().update(table, initialValues,
				COL_ID + "=" + form.getSavedId(), null);
	}

	/**
	 * The first argument is matched against the status1 column and the second against status2. The
	 * status column itself is not filtered. Results are sorted by creation_date ascending.
	 */
	public List<Form> getByStatus(int status, int status1, long groupId) {
		List<Form> forms = new ArrayList<Form>();
		String where = COL_STATUS1 + "=" + status + " AND " + COL_STATUS2 + "="
				+ status1 + " AND " + COL_GROUP_ID + "=" + groupId;
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(table, null, where,
				null, COL_CREATION_DATE);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	/**
	 * Unlike the three-argument overload, this one filters on the main status column and applies
	 * no ordering.
	 */
	public List<Form> getByStatus(int status) {
		List<Form> forms = new ArrayList<Form>();
		String where = COL_STATUS + "=" + status;
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(table, null, where,
				null, null);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	/**
	 * Filters on status and the is_digital flag. A userId or groupId of 0 means that filter is not
	 * applied. Example: (0, 12, 4, true) gives "status=4 AND is_digital=1 AND type='SG' AND
	 * user_id=12".
	 */
	public List<Form> getByStatus(long groupId, long userId, int status,
			boolean isNotify) {
		List<Form> forms = new ArrayList<Form>();
		String where = COL_STATUS + "=" + status + " AND " + COL_IS_NOTIFY
				+ "=" + (isNotify ? 1 : 0);
		// Only the flagged case adds the type restriction; with isNotify false, rows of any type
		// whose flag is 0 match.
		if (isNotify) {
			where += " AND " + COL_TYPE + "='SG'";
		}
		if (userId != 0) {
			where += " AND " + COL_USER_ID + "=" + userId;
		}
		if (groupId != 0) {
			where += " AND " + COL_GROUP_ID + "=" + groupId;
		}
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(table, null, where,
				null, null);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	/**
	 * Uses the same selection as getByStatus(groupId, userId, 4, true) but only reports whether
	 * any row matches. All columns are still fetched because the projection is null.
	 */
	public boolean hasNotify(long groupId, long userId) {
		String where = COL_STATUS + "=4 AND " + COL_IS_NOTIFY
				+ "=1";
		where += " AND " + COL_TYPE + "='SG'";
		if (userId != 0) {
			where += " AND " + COL_USER_ID + "=" + userId;
		}
		if (groupId != 0) {
			where += " AND " + COL_GROUP_ID + "=" + groupId;
		}
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(table, null, where,
				null, null);
		// getCount on the returned cursor decides the answer. Nothing is moved or read.
		boolean res = cursor.getCount() > 0;
		cursor.close();
		return res;
	}

	/**
	 * Status-2 rows of type "AT" for one group. Both values are bound as selection arguments, so
	 * the group id is compared as the given string against the text column.
	 */
	public List<Form> getFormsAtelierSent(String id) {
		List<Form> forms = new ArrayList<Form>();
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(
				table,
				null,
				COL_STATUS + "=2 AND " + COL_TYPE + "=? AND " + COL_GROUP_ID
						+ "=?",
				new String[] { "AT", id }, null);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	/**
	 * Status-1 rows of type "AT" across all groups. The overload below narrows the same selection
	 * to one group id.
	 */
	public List<Form> getFormsAtelierToSend() {
		List<Form> forms = new ArrayList<Form>();
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(
				table,
				null,
				COL_STATUS + "=1 AND " + COL_TYPE
						+ "=?",
				new String[] { "AT" }, null);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	public List<Form> getFormsAtelierToSend(String id) {
		List<Form> forms = new ArrayList<Form>();
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(table, null, COL_STATUS
				+ "=1 AND " + COL_TYPE + "=? AND "
				+ COL_GROUP_ID + "=?",
				new String[] { "AT", id }, null);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	/**
	 * Every status-2 row of any type, including the "AT" rows that getFormsAtelierSent returns per
	 * group.
	 */
	public List<Form> getFormToSubmit() {
		List<Form> forms = new ArrayList<Form>();
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(table, null, COL_STATUS + "=2", null, null);
		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}

	/**
	 * Counts status-1 rows of any type. Only the id column is projected, since only the cursor's
	 * row count is used.
	 */
	public int getNotificationCount() {
		Uri table = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(
				table,
				new String[] { COL_ID },
				COL_STATUS + " IN (1)",
				null, null);
		int res = cursor.getCount();
		cursor.close();
		return res;
	}

	/**
	 * Maps one row back into a Form. The cursor must contain every column read here, which is why
	 * callers pass a null projection. getColumnIndex returns -1 for a column missing from the
	 * projection, and reading at -1 fails.
	 */
	private Form getFormFromCursor(Cursor cursor) {
		Form form = new Form();
		// The primary key becomes the saved id that update and remove(long) later match on.
		form.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		form.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
		// Only the stored value 1 becomes true; 0 or any other number reads as false.
		form.setUnique((cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)) == 1));
		form.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
		form.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		form.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
		form.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
		form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		// The group id is read back as a string, matching the text column type.
		form.setProjectId(cursor.getString(cursor.getColumnIndex(COL_GROUP_ID)));
		form.setProjectName(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));
		form.setResponseId(cursor.getString(cursor
				.getColumnIndex(COL_RESPONSE_ID)));
		form.setFillFormId(cursor.getLong(cursor.getColumnIndex(COL_FILL_FORM_ID)));
		form.setFillFormResponseId(cursor.getString(cursor
				.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)));
		// Read with getInt although the writers put whatever form.getResponseId1() returns, so
		// values outside the int range would not survive the round trip.
		form.setResponseId1(cursor.getInt(cursor
				.getColumnIndex(COL_FORM_RESPONSE_ID_1)));
		form.setUserId(cursor.getLong(cursor
				.getColumnIndex(COL_USER_ID)));
		form.setUserName(cursor.getString(cursor
				.getColumnIndex(COL_USER_NAME)));
		form.setEventCatId(cursor.getLong(cursor
				.getColumnIndex(COL_EVENT_CAT_ID)));
		// Like is_step below, stored as 1/0 by every writer and decoded by comparing with 1.
		form.setSizeEnd(cursor.getInt(cursor
				.getColumnIndex(COL_SIZE_END)) == 1);
		form.setFormDureeSize(cursor.getInt(cursor
				.getColumnIndex(COL_FORM_DUREE_SIZE)));
		form.setEventId(cursor.getLong(cursor
				.getColumnIndex(COL_EVENT_ID)));
		form.setStepType(cursor.getString(cursor
				.getColumnIndex(COL_STEP_TYPE)));
		form.setParentResponseId(cursor.getLong(cursor
				.getColumnIndex(COL_REPONSE_PERE_ID)));
		form.setStep(cursor.getInt(cursor
				.getColumnIndex(COL_IS_STEP)) == 1);

		// Read from every row, but only rows inserted through add(Form, boolean) carry a written
		// value. Other rows hold NULL for le_quip and 0 for instance_id.
		form.setLequip(cursor.getString(cursor
				.getColumnIndex(COL_LEQUIP)));
		form.setInstanceId(cursor.getInt(cursor
				.getColumnIndex(COL_INSTANCE_ID)));
		form.setId2(cursor.getLong(cursor
				.getColumnIndex(COL_FORM_ID_2)));

		form.setCreationDate(cursor.getLong(cursor
				.getColumnIndex(COL_CREATION_DATE)));

		form.setResponseValidator(cursor.getString(cursor
				.getColumnIndex(COL_RESPONSE_VALIDATOR)));
		form.setResponseDateValidation(cursor.getLong(cursor
				.getColumnIndex(COL_RESPONSE_DATE_VALIDATION)));

		form.setIntervenant(cursor.getString(cursor
				.getColumnIndex(COL_INTERVENANT)));

		form.setRecipientname(cursor.getString(cursor
				.getColumnIndex(COL_RECEIPIENT_NAME)));

		// dispo_date defaults to 0, so rows from add(List, int) come back with a dispo day of 0.
		form.setDispoDay(cursor.getLong(cursor
				.getColumnIndex(COL_DISPO_DATE)));

		// All four time parts default to 0, so a row that never set them reads as 00:00 to 00:00.
		form.setBeginHour(cursor.getInt(cursor
				.getColumnIndex(COL_BEGIN_HOUR)));
		form.setBeginMinute(cursor.getInt(cursor
				.getColumnIndex(COL_BEGIN_MINUTE)));
		form.setEndHour(cursor.getInt(cursor
				.getColumnIndex(COL_END_HOUR)));
		form.setEndMinute(cursor.getInt(cursor
				.getColumnIndex(COL_END_MINUTE)));

		return form;
	}
}
