/*
 * Keeps a local table of meeting form records and moves them between Form or FormCrm objects and
 * rows reached through a content provider URI built from ContentProviderDB.CONTENT_URI and
 * TABLE_NAME. The column-name constants are shared by CREATE_TABLE, by the ContentValues built in
 * the add and update methods, and by the cursor reads in getFormFromCursor, so a column must keep
 * one name in all three places. Callers get the single instance from getInstance, insert with one
 * of the add overloads, read back with getAll or getMeetingExts, change a row by its saved id with
 * update, and prune rows with the delete methods. Flags are stored as 1 or 0 and read back by
 * comparing with 1.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;
import com.brirelor.objects.crm.FormCrm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each add overload writes a different subset of columns. A column an overload leaves out keeps
 * its CREATE_TABLE default: 0 for most integer columns, 1 for is_digital, and null for text
 * columns.
 */
public class MeetingExtTableAdapter {
	/**
	 * Used both as the table name in CREATE_TABLE and as the path segment appended to
	 * ContentProviderDB.CONTENT_URI, so every query, insert, update and delete here reaches this
	 * one table.
	 */
	public static final String TABLE_NAME = "crm_meeting_ext_profile";
	/**
	 * Autoincrement primary key. getFormFromCursor copies it into the Form's saved id, and update
	 * and remove(long) match rows by it.
	 */
	public static String COL_ID = "id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_EVENT_CAT_ID = "event_cat_id";
	public static String COL_EVENT_ID = "event_id";
	public static String COL_FORM_TITLE = "form_title";
	public static String COL_THEME_ID = "theme_id";
	public static String COL_SIZE_END = "size_end";
	public static String COL_FORM_DUREE_SIZE = "form_duree_size";
	/**
	 * Despite the name, this column holds the Form's unique flag as 1 or 0. The parent response id
	 * lives in COL_REPONSE_PERE_ID.
	 */
	public static String COL_PERE_ID = "pere_id";
	public static String COL_DATE = "response_date";
	public static String COL_DISPO_DATE = "dispo_date";
	public static String COL_TYPE = "type";
	public static String COL_STATUS = "status";
	public static String COL_STATUS1 = "status1";
	public static String COL_STATUS2 = "status2";
	public static String COL_GROUP_ID = "group_id";
	public static String COL_GROUP_NAME = "group_name";
	public static String COL_RESPONSE_ID = "response_id";
	public static String COL_FILL_FORM_ID = "fill_form_id";
	public static String COL_FILL_FORM_RESPONSE_ID = "fill_form_response_id";
	public static String COL_FORM_RESPONSE_ID_1 = "form_response_id_1";
	public static String COL_USER_ID = "user_id";
	public static String COL_USER_NAME = "username";
	public static String COL_REPONSE_PERE_ID = "response_pere_id";
	public static String COL_IS_STEP = "is_step";
	public static String COL_STEP_TYPE = "step_type";
	public static String COL_LEQUIP = "le_quip";
	public static String COL_INSTANCE_ID = "instance_id";
	/**
	 * Maps to the column "is_digital". Only add(Form, boolean) writes it, so rows from the other
	 * add methods get the default 1, and getFormFromCursor does not read it back.
	 */
	public static String COL_IS_NOTIFY = "is_digital";

	/**
	 * Column "id2" is kept apart from COL_FORM_ID. The add(Form), add(List<FormCrm>) and update
	 * methods write it, and getFormFromCursor reads it.
	 */
	public static String COL_FORM_ID_2 = "id2";
	public static String COL_CREATION_DATE = "creation_date";
	public static String COL_RESPONSE_VALIDATOR = "response_validator";
	public static String COL_RESPONSE_DATE_VALIDATION = "response_date_validation";
	public static String COL_INTERVENANT = "intervenant";
	public static String COL_RECEIPIENT_NAME = "receipient_name";
	public static String COL_DISPO_ID = "dispo_id";
	public static String COL_BEGIN_HOUR = "begin_hour";
	public static String COL_BEGIN_MINUTE = "begin_minute";
	public static String COL_END_HOUR = "end_hour";
	public static String COL_END_MINUTE = "end_minute";
	public static String COL_CONTACT_MAIL = "contact_mail";
	public static String COL_CONTACT_TEL = "contact_tel";
	public static String COL_CONTACT_TEL2 = "contact_tel2";
	public static String COL_COMPANY_NOM = "company_nom";
	public static String COL_CONTACT = "contact";
	
	public static String COL_OUVRAGE_NAME = "ouvrage_name";
	public static String COL_STRUCT_NAME = "struct_name";
	/**
	 * Declared as text. Only add(List<FormCrm>) writes it, and getMeetingExts compares it with its
	 * int argument bound as a string.
	 */
	public static String COL_OUVRAGE_ID = "ouvrage_id";
	
	/**
	 * The column constants are plain static fields, and this string is built from their values
	 * when the class is initialized, so changing a COL_ field later would make queries use a name
	 * the schema does not have. IF NOT EXISTS makes a second run a no-op, which also means a
	 * column added here does not reach a table that already exists.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID
			+ " integer primary key autoincrement, " + COL_FORM_ID_2
			+ " integer, " + COL_USER_ID + " integer, " + COL_DISPO_ID
			+ " integer, " + COL_USER_NAME + " text, " + COL_FORM_ID
			+ " integer, " + COL_OUVRAGE_ID + " text, " + COL_FORM_TITLE
			+ " text, " + COL_TYPE + " text, " + COL_THEME_ID
			+ " integer default 0, " + COL_PERE_ID
			+ " integer default 0, " + COL_DATE + " integer default 0, "
			+ COL_DISPO_DATE + " integer default 0, " + COL_CREATION_DATE
			+ " integer default 0, " + COL_RESPONSE_DATE_VALIDATION
			+ " integer default 0, " + COL_STATUS + " integer default 0,"
			+ COL_STATUS1 + " integer default 0," + COL_STATUS2
			+ " integer default 0," + COL_GROUP_ID + " text, "
			+ COL_GROUP_NAME + " text, " + COL_RESPONSE_VALIDATOR + " text, "
			+ COL_RESPONSE_ID + " text, " + COL_LEQUIP + " text, "
			+ COL_INSTANCE_ID + " integer default 0, " + COL_FILL_FORM_ID
			+ " integer default 0, " + COL_FILL_FORM_RESPONSE_ID + " text, "
			+ COL_FORM_RESPONSE_ID_1 + " integer default 0, " + COL_IS_NOTIFY
			+ " integer default 1," + COL_STEP_TYPE
			+ " text," + COL_INTERVENANT
			+ " text," + COL_RECEIPIENT_NAME
			+ " text," + COL_CONTACT_MAIL + " text," + COL_CONTACT_TEL
			+ " text," + COL_CONTACT_TEL2 + " text," + COL_COMPANY_NOM
			+ " text," + COL_CONTACT
			+ " text," + COL_OUVRAGE_NAME + " text," + COL_STRUCT_NAME
			+ " text," + COL_IS_STEP + " integer default 0,"
			+ COL_EVENT_CAT_ID + " integer," + COL_BEGIN_HOUR
			+ " integer default 0," + COL_BEGIN_MINUTE
			+ " integer default 0," + COL_END_HOUR + " integer default 0,"
			+ COL_END_MINUTE + " integer default 0," + COL_FORM_DUREE_SIZE
			+ " integer default 0," + COL_SIZE_END
			+ " integer default 0," + COL_REPONSE_PERE_ID
			+ " integer default 0," + COL_EVENT_ID
			+ " integer default 0)";

	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static MeetingExtTableAdapter mInstance = null;
	/**
	 * Holds the application context, so the adapter does not keep any Activity passed to
	 * getInstance alive.
	 */
	private Context mContext;

	private MeetingExtTableAdapter(Context cntxt) {
		mContext = cntxt;
	}

	/**
	 * The first caller's context decides the instance. Later calls ignore their argument and
	 * return the same object.
	 */
	public static MeetingExtTableAdapter getInstance(Context cntxt) {
		if (mInstance == null)
			mInstance = new MeetingExtTableAdapter(cntxt.getApplicationContext());

		return mInstance;
	}
	
	
	
	/**
	 * Deletes every row whose response_pere_id equals the argument and returns true if at least
	 * one row was removed. It returns false when nothing matched.
	 */
	public boolean removeByResponseIdPere(long responseIdPere) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		int nb = mContext.getContentResolver().delete(uri,
				COL_REPONSE_PERE_ID + "=" + responseIdPere, null);
		return nb > 0;
	}

	/**
	 * Deletes all rows with no selection. It returns false on an empty table, so false means there
	 * was nothing to clear rather than that the call failed.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		int nb = mContext.getContentResolver().delete(uri, null, null);
		return nb > 0;

	}

	/**
	 * Builds a lookup from response id strings to saved row ids, covering only rows with status
	 * above 2. The projection is limited to the four columns read here, so this cursor cannot be
	 * passed to getFormFromCursor. For example, a row with id 5, status 7, response_id "a" and
	 * fill_form_response_id "b" yields {"a"=5, "b"=5}, while the same row with status 4 yields
	 * only {"a"=5}.
	 */
	public Map<String, Long> getIdAndReponseId() {
		Map<String, Long> ids = new HashMap<String, Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri,
				new String[] { COL_ID, COL_STATUS, COL_RESPONSE_ID,
						COL_FILL_FORM_RESPONSE_ID }, COL_STATUS + ">2", null,
				null);
		// If two rows share a response id, HashMap.put keeps the row read last. A null response id
		// becomes a null key, which HashMap accepts.
		while (cursor.moveToNext()) {
			long id = cursor.getLong(cursor.getColumnIndex(COL_ID));
			ids.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)),
					id);
			// rows with status 7 are also keyed by their fill-form response id
			if (cursor.getInt(cursor.getColumnIndex(COL_STATUS)) == 7) {
				ids.put(cursor.getString(cursor
						.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)), id);

			}
		}
		cursor.close();
		return ids;

	}

	/**
	 * Removes every row whose status is not 1 and leaves status-1 rows in place. For example, rows
	 * with statuses 0, 1, 3 and 7 leave only the status-1 row.
	 */
	public boolean clearForUpdating() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		int nb = mContext.getContentResolver().delete(uri,
				COL_STATUS + "<>1", null);
		return nb > 0;
	}

	/**
	 * Deletes the single row with this saved id, as set by getFormFromCursor. Returns false when
	 * no row has that id.
	 */
	public boolean remove(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		int nb = mContext.getContentResolver().delete(uri, COL_ID + "=" + id,
				null);
		return nb > 0;
	}

	/**
	 * Deletes all rows with exactly this status value and reports whether any existed.
	 */
	public boolean removeByStatus(int status) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int nb = mContext.getContentResolver().delete(uri,
				COL_STATUS + "=" + status, null);
		return nb > 0;
	}

	/**
	 * A row is deleted only when form_id, event_cat_id and event_id all match. A row matching just
	 * one or two of them stays.
	 */
	public boolean remove(long formId, long eventCatId, long eventId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		int nb = mContext.getContentResolver().delete(
				uri,
				COL_EVENT_ID + "=" + eventId + " AND " + COL_FORM_ID + "="
						+ formId + " AND " + COL_EVENT_CAT_ID + "="
						+ eventCatId, null);
		return nb > 0;
	}

	/**
	 * Stores a list of Form objects in one bulkInsert call. Every row gets newStatus instead of
	 * each Form's own status. Status1, status2, dispo date, id2, contact fields and times are not
	 * written, so they take their column defaults.
	 */
	public int add(List<Form> forms, int newStatus) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		ContentValues[] lcv = new ContentValues[forms.size()];
		for (int i = 0; i < forms.size(); i++) {
			Form f = forms.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_FORM_ID, f.getId());
			cv.put(COL_FORM_TITLE, f.getTitle());
			cv.put(COL_USER_ID, f.getUserId());
			cv.put(COL_USER_NAME, f.getUserName());
			cv.put(COL_THEME_ID, f.getThemeId());
			// The unique flag goes into pere_id as 1 or 0, and getFormFromCursor turns it back
			// into a boolean by comparing with 1.
			cv.put(COL_PERE_ID, f.isUnique() ? 1 : 0);
			cv.put(COL_TYPE, f.getType());
			cv.put(COL_STATUS, newStatus);
			cv.put(COL_DATE, f.getResponseDate());
			cv.put(COL_GROUP_ID, f.getProjectId());
			cv.put(COL_GROUP_NAME, f.getProjectName());
			cv.put(COL_RESPONSE_ID, f.getResponseId());
			cv.put(COL_FILL_FORM_ID, f.getFillFormId());
			cv.put(COL_FILL_FORM_RESPONSE_ID,
					f.getFillFormResponseId());

			cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
			cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
			cv.put(COL_SIZE_END, f.isSizeEnd() ? 1 : 0);
			cv.put(COL_EVENT_ID, f.getEventId());
			cv.put(COL_STEP_TYPE, f.getStepType());
			cv.put(COL_REPONSE_PERE_ID, f.getParentResponseId());
			cv.put(COL_IS_STEP, f.isStep() ? 1 : 0);
			cv.put(COL_RECEIPIENT_NAME, f.getRecipientname());
			cv.put(COL_OUVRAGE_NAME, f.getOuvrageName());
			cv.put(COL_STRUCT_NAME, f.getStructName());
			lcv[i] = cv;
		}
		// Returns the count bulkInsert reports. An empty list produces an empty ContentValues
		// array.
		return mContext.getContentResolver().bulkInsert(uri, lcv);

	}
	
	/**
	 * Writes the widest set of columns of any add method. It is the only one that fills begin and
	 * end hour and minute, the contact fields, company_nom and ouvrage_id, which getMeetingExts
	 * filters and sorts on. Each row keeps its own status, status1 and status2.
	 */
	public int add(List<FormCrm> forms) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		ContentValues[] lcv = new ContentValues[forms.size()];
		for (int i = 0; i < forms.size(); i++) {
			FormCrm f = forms.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_FORM_ID, f.getId());
			cv.put(COL_FORM_TITLE, f.getTitle());
			cv.put(COL_USER_ID, f.getUserId());
			cv.put(COL_USER_NAME, f.getUserName());
			cv.put(COL_THEME_ID, f.getThemeId());
			cv.put(COL_PERE_ID, f.isUnique() ? 1 : 0);
			cv.put(COL_TYPE, f.getType());
			cv.put(COL_STATUS, f.getStatus());
			cv.put(COL_STATUS1, f.getStatus1());
			cv.put(COL_STATUS2, f.getStatus2());
			cv.put(COL_DATE, f.getResponseDate());
			cv.put(COL_DISPO_DATE, f.getDispoDay());
			cv.put(COL_GROUP_ID, f.getProjectId());
			cv.put(COL_GROUP_NAME, f.getProjectName());
			cv.put(COL_RESPONSE_ID, f.getResponseId());
			cv.put(COL_FILL_FORM_ID, f.getFillFormId());
			cv.put(COL_FILL_FORM_RESPONSE_ID,
					f.getFillFormResponseId());
			cv.put(COL_FORM_RESPONSE_ID_1,
					f.getResponseId1());
			cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
			cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
			cv.put(COL_SIZE_END, f.isSizeEnd() ? 1 : 0);
			cv.put(COL_EVENT_ID, f.getEventId());
			cv.put(COL_STEP_TYPE, f.getStepType());
			cv.put(COL_REPONSE_PERE_ID, f.getParentResponseId());
			cv.put(COL_IS_STEP, f.isStep() ? 1 : 0);
			cv.put(COL_FORM_ID_2, f.getId2());
			cv.put(COL_CREATION_DATE, f.getCreationDate());
			cv.put(COL_RESPONSE_VALIDATOR, f.getResponseValidator());
			cv.put(COL_RESPONSE_DATE_VALIDATION,
					f.getResponseDateValidation());
			cv.put(COL_INTERVENANT, f.getIntervenant());
			cv.put(COL_RECEIPIENT_NAME, f.getRecipientname());
			cv.put(COL_DISPO_ID, f.getDispoId());
			cv.put(COL_BEGIN_HOUR, f.getBeginHour());
			cv.put(COL_BEGIN_MINUTE, f.getBeginMinute());
			cv.put(COL_END_HOUR, f.getEndHour());
			cv.put(COL_END_MINUTE, f.getEndMinute());
			cv.put(COL_CONTACT_MAIL, f.getContactMail());
			cv.put(COL_CONTACT_TEL, f.getContactTel());
			cv.put(COL_CONTACT_TEL2, f.getContactTel2());
			cv.put(COL_COMPANY_NOM, f.getCompanyNom());
			cv.put(COL_CONTACT, f.getContact());
			cv.put(COL_OUVRAGE_NAME, f.getOuvrageName());
			cv.put(COL_STRUCT_NAME, f.getStructName());
			cv.put(COL_OUVRAGE_ID, f.getOuvrageId());
			lcv[i] = cv;
		}
		// Like the Form list variant, all rows go to the provider in a single bulkInsert, and its
		// count is returned.
		return mContext.getContentResolver().bulkInsert(uri, lcv);

	}


	/**
	 * Inserts one Form with its own status fields and returns the new row's saved id. Unlike
	 * add(List<FormCrm>), it does not write times, contact fields or ouvrage_id, so getMeetingExts
	 * cannot match these rows by ouvrage_id.
	 */
	public long add(Form f) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		ContentValues cv = new ContentValues();
		cv.put(COL_FORM_ID, f.getId());
		cv.put(COL_FORM_TITLE, f.getTitle());
		cv.put(COL_USER_ID, f.getUserId());
		cv.put(COL_USER_NAME, f.getUserName());
		cv.put(COL_THEME_ID, f.getThemeId());
		cv.put(COL_PERE_ID, f.isUnique() ? 1 : 0);
		cv.put(COL_TYPE, f.getType());
		cv.put(COL_STATUS, f.getStatus());
		cv.put(COL_STATUS1, f.getStatus1());
		cv.put(COL_STATUS2, f.getStatus2());
		cv.put(COL_DATE, f.getResponseDate());
		cv.put(COL_DISPO_DATE, f.getDispoDay());
		cv.put(COL_GROUP_ID, f.getProjectId());
		cv.put(COL_GROUP_NAME, f.getProjectName());
		cv.put(COL_RESPONSE_ID, f.getResponseId());
		cv.put(COL_FILL_FORM_ID, f.getFillFormId());
		cv.put(COL_FILL_FORM_RESPONSE_ID,
				f.getFillFormResponseId());
		cv.put(COL_FORM_RESPONSE_ID_1, f.getResponseId1());
		cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
		cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
		cv.put(COL_SIZE_END, f.isSizeEnd() ? 1 : 0);
		cv.put(COL_EVENT_ID, f.getEventId());
		cv.put(COL_STEP_TYPE, f.getStepType());
		cv.put(COL_REPONSE_PERE_ID, f.getParentResponseId());
		cv.put(COL_IS_STEP, f.isStep() ? 1 : 0);
		cv.put(COL_FORM_ID_2, f.getId2());
		cv.put(COL_CREATION_DATE, f.getCreationDate());
		cv.put(COL_RESPONSE_VALIDATOR, f.getResponseValidator());
		cv.put(COL_RESPONSE_DATE_VALIDATION, f.getResponseDateValidation());
		cv.put(COL_INTERVENANT, f.getIntervenant());
		cv.put(COL_RECEIPIENT_NAME, f.getRecipientname());
		cv.put(COL_DISPO_ID, f.getDispoId());
		cv.put(COL_OUVRAGE_NAME, f.getOuvrageName());
		cv.put(COL_STRUCT_NAME, f.getStructName());
		Uri uriInserted = mContext.getContentResolver().insert(uri, cv);
		// The id is parsed from the last path segment of the URI that insert returns, so the
		// provider must answer with a URI ending in the numeric row id. Long.parseLong throws
		// NumberFormatException for any other segment.
		long id = Long.parseLong(uriInserted.getLastPathSegment());
		return id;

	}

	/**
	 * Inserts one Form and records isNotify in is_digital as 1 or 0. It is the only writer of
	 * le_quip and instance_id. It skips status1, status2, id2, the creation and validation columns
	 * and intervenant, so those take their defaults.
	 */
	public long add(Form f, boolean isNotify) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		ContentValues cv = new ContentValues();
		cv.put(COL_FORM_ID, f.getId());
		cv.put(COL_FORM_TITLE, f.getTitle());
		cv.put(COL_THEME_ID, f.getThemeId());
		cv.put(COL_USER_ID, f.getUserId());
		cv.put(COL_USER_NAME, f.getUserName());
		cv.put(COL_PERE_ID, f.isUnique() ? 1 : 0);
		cv.put(COL_TYPE, f.getType());
		cv.put(COL_STATUS, f.getStatus());
		cv.put(COL_DATE, f.getResponseDate());
		cv.put(COL_DISPO_DATE, f.getDispoDay());
		cv.put(COL_GROUP_ID, f.getProjectId());
		cv.put(COL_GROUP_NAME, f.getProjectName());
		cv.put(COL_RESPONSE_ID, f.getResponseId());
		cv.put(COL_FILL_FORM_ID, f.getFillFormId());
		cv.put(COL_FILL_FORM_RESPONSE_ID,
				f.getFillFormResponseId());
		cv.put(COL_IS_NOTIFY, isNotify ? 1 : 0);
		cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
		cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
		cv.put(COL_SIZE_END, f.isSizeEnd() ? 1 : 0);
		cv.put(COL_EVENT_ID, f.getEventId());
		cv.put(COL_STEP_TYPE, f.getStepType());
		cv.put(COL_LEQUIP, f.getLequip());
		cv.put(COL_INSTANCE_ID, f.getInstanceId());
		cv.put(COL_REPONSE_PERE_ID, f.getParentResponseId());
		cv.put(COL_IS_STEP, f.isStep() ? 1 : 0);
		cv.put(COL_RECEIPIENT_NAME, f.getRecipientname());
		cv.put(COL_DISPO_ID, f.getDispoId());
		cv.put(COL_OUVRAGE_NAME, f.getOuvrageName());
		cv.put(COL_STRUCT_NAME, f.getStructName());
		Uri uriInserted = mContext.getContentResolver().insert(uri, cv);
		long id = Long.parseLong(uriInserted.getLastPathSegment());
		return id;

	}

	/**
	 * Overwrites the row whose saved id matches the Form's, so the Form should come from getAll or
	 * getMeetingExts, or carry an id returned by add. Columns not put here, such as le_quip,
	 * instance_id, is_digital, times, contact fields and ouvrage_id, keep their stored values.
	 */
	public void update(Form f) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		ContentValues cv = new ContentValues();
		cv.put(COL_FORM_ID, f.getId());
		cv.put(COL_FORM_TITLE, f.getTitle());
		cv.put(COL_USER_ID, f.getUserId());
		cv.put(COL_USER_NAME, f.getUserName());
		cv.put(COL_THEME_ID, f.getThemeId());
		cv.put(COL_PERE_ID, f.isUnique() ? 1 : 0);
		cv.put(COL_TYPE, f.getType());
		cv.put(COL_STATUS, f.getStatus());
		cv.put(COL_STATUS1, f.getStatus1());
		cv.put(COL_STATUS2, f.getStatus2());
		cv.put(COL_DATE, f.getResponseDate());
		cv.put(COL_DISPO_DATE, f.getDispoDay());
		cv.put(COL_GROUP_ID, f.getProjectId());
		cv.put(COL_GROUP_NAME, f.getProjectName());
		cv.put(COL_RESPONSE_ID, f.getResponseId());
		cv.put(COL_FILL_FORM_ID, f.getFillFormId());
		cv.put(COL_FILL_FORM_RESPONSE_ID,
				f.getFillFormResponseId());
		cv.put(COL_FORM_RESPONSE_ID_1, f.getResponseId1());
		cv.put(COL_FORM_DUREE_SIZE, f.getFormDureeSize());
		cv.put(COL_EVENT_CAT_ID, f.getEventCatId());
		cv.put(COL_SIZE_END, f.isSizeEnd() ? 1 : 0);
		cv.put(COL_EVENT_ID, f.getEventId());
		cv.put(COL_STEP_TYPE, f.getStepType());
		cv.put(COL_REPONSE_PERE_ID, f.getParentResponseId());
		cv.put(COL_IS_STEP, f.isStep() ? 1 : 0);
		cv.put(COL_FORM_ID_2, f.getId2());
		cv.put(COL_CREATION_DATE, f.getCreationDate());
		cv.put(COL_RESPONSE_VALIDATOR, f.getResponseValidator());
		cv.put(COL_RESPONSE_DATE_VALIDATION, f.getResponseDateValidation());
		cv.put(COL_INTERVENANT, f.getIntervenant());
		cv.put(COL_RECEIPIENT_NAME, f.getRecipientname());
		cv.put(COL_DISPO_ID, f.getDispoId());
		cv.put(COL_OUVRAGE_NAME, f.getOuvrageName());
		cv.put(COL_STRUCT_NAME, f.getStructName());
		// If no row has this saved id, for example because the Form was never stored, the update
		// changes nothing and nothing is reported.
		mContext.getContentResolver().update(uri, cv,
				COL_ID + "=" + f.getSavedId(), null);
	}

	/**
	 * Reads every row with all columns and no sort order, so the list follows whatever order the
	 * provider returns.
	 */
	public List<Form> getAll() {
		List<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, null,
				null, null);

		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}
	

	
	/**
	 * Returns rows whose text column ouvrage_id equals ouvrageId and whose user_id equals userId.
	 * They are sorted newest dispo date first, and rows on the same date are sorted by begin hour,
	 * then end hour, both ascending.
	 */
	public List<Form> getMeetingExts(int ouvrageId,int userId) {
		List<Form> forms = new ArrayList<Form>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		
		
		// Passing a null projection returns every column, which getFormFromCursor needs because it
		// looks up each column by name.
		Cursor cursor = mContext.getContentResolver().query(uri, null,COL_OUVRAGE_ID+"=? AND "+COL_USER_ID+"="+userId, new String[]{String.valueOf(ouvrageId)},
				COL_DISPO_DATE+" DESC,"+COL_BEGIN_HOUR+" ASC,"+COL_END_HOUR+" ASC");

		while (cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return forms;
	}
	

	/**
	 * Turns the current cursor row into a Form by looking up each column by name, so the column
	 * order in the projection does not matter. The cursor must contain all these columns. The
	 * unique, size-end and is-step flags become true only when their stored value is exactly 1.
	 */
	private Form getFormFromCursor(Cursor cursor) {
		Form f = new Form();

		// The row's primary key becomes the saved id, which update and remove(long) later use to
		// find this row again.
		f.setSavedId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		f.setId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		f.setDispoId(cursor.getLong(cursor.getColumnIndex(COL_DISPO_ID)));
		f.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
		f.setUnique(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)) == 1);
		f.setThemeId(cursor.getLong(cursor.getColumnIndex(COL_THEME_ID)));
		f.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		f.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
		f.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
		f.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
		f.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		f.setDispoDay(cursor.getLong(cursor.getColumnIndex(COL_DISPO_DATE)));
		f.setProjectId(cursor.getString(cursor.getColumnIndex(COL_GROUP_ID)));
		f.setProjectName(cursor.getString(cursor
				.getColumnIndex(COL_GROUP_NAME)));
		f.setResponseId(cursor.getString(cursor
				.getColumnIndex(COL_RESPONSE_ID)));
		f.setFillFormId(cursor.getLong(cursor
				.getColumnIndex(COL_FILL_FORM_ID)));
		f.setFillFormResponseId(cursor.getString(cursor
				.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)));

		f.setResponseId1(cursor.getInt(cursor
				.getColumnIndex(COL_FORM_RESPONSE_ID_1)));

		f.setUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
		f.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
		f.setEventCatId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_CAT_ID)));
		f.setSizeEnd(cursor.getInt(cursor.getColumnIndex(COL_SIZE_END)) == 1);
		f.setFormDureeSize(cursor.getInt(cursor
				.getColumnIndex(COL_FORM_DUREE_SIZE)));

		f.setEventId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_ID)));
		f.setStepType(cursor.getString(cursor.getColumnIndex(COL_STEP_TYPE)));
		f.setParentResponseId(cursor.getLong(cursor
				.getColumnIndex(COL_REPONSE_PERE_ID)));
		f.setStep(cursor.getInt(cursor.getColumnIndex(COL_IS_STEP)) == 1);
		f.setLequip(cursor.getString(cursor.getColumnIndex(COL_LEQUIP)));
		f.setInstanceId(cursor.getInt(cursor.getColumnIndex(COL_INSTANCE_ID)));

		f.setId2(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID_2)));
		f.setCreationDate(cursor.getLong(cursor
				.getColumnIndex(COL_CREATION_DATE)));
		f.setResponseValidator(cursor.getString(cursor
				.getColumnIndex(COL_RESPONSE_VALIDATOR)));
		f.setResponseDateValidation(cursor.getLong(cursor
				.getColumnIndex(COL_RESPONSE_DATE_VALIDATION)));
		f.setIntervenant(cursor
				.getString(cursor.getColumnIndex(COL_INTERVENANT)));
		f.setRecipientname(cursor.getString(cursor
				.getColumnIndex(COL_RECEIPIENT_NAME)));
		f.setBeginHour(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_HOUR)));
		f.setBeginMinute(cursor
				.getInt(cursor.getColumnIndex(COL_BEGIN_MINUTE)));
		f.setEndHour(cursor.getInt(cursor.getColumnIndex(COL_END_HOUR)));
		f.setEndMinute(cursor.getInt(cursor.getColumnIndex(COL_END_MINUTE)));
		f.setContactMail(cursor
				.getString(cursor.getColumnIndex(COL_CONTACT_MAIL)));
		f.setContactTel(cursor.getString(cursor.getColumnIndex(COL_CONTACT_TEL)));
		f.setContactTel2(cursor
				.getString(cursor.getColumnIndex(COL_CONTACT_TEL2)));
		f.setCompanyNom(cursor.getString(cursor.getColumnIndex(COL_COMPANY_NOM)));
		f.setContact(cursor.getString(cursor.getColumnIndex(COL_CONTACT)));
		f.setOuvrageName(cursor
				.getString(cursor.getColumnIndex(COL_OUVRAGE_NAME)));
		f.setStructName(cursor.getString(cursor.getColumnIndex(COL_STRUCT_NAME)));
		f.setOuvrageId(cursor
				.getString(cursor.getColumnIndex(COL_OUVRAGE_ID)));

		return f;
	}

}
