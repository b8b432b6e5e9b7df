/*
 * Keeps Form records in one SQLite table, reached only through the app's content provider, and
 * converts between Form objects and ContentValues rows in both directions. Callers take the single
 * shared instance from getInstance, insert with one of the add overloads, rewrite a row by its
 * saved id with update, read rows back with the getBy, getAll and getFormToSubmit queries, and
 * delete with the remove and clear methods. Every operation builds its URI by appending TABLE_NAME
 * to ContentProviderDB.CONTENT_URI, so the provider must route that path to the table defined by
 * CREATE_TABLE. Most filtering and deleting is driven by the status column, and every read goes
 * through getFormFromCursor.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no row data of its own; the only state is the lazily created instance and the application
 * context used to reach the content resolver. Each public method opens and closes its own cursor
 * or issues a single resolver call, so the methods can be called in any order.
 */
public class ReathResponseDispoProfileTableAdapter
{

	/**
	 * Serves both as the table name in CREATE_TABLE and as the path segment of every URI built
	 * here. CREATE_TABLE uses IF NOT EXISTS, so renaming this constant creates a new empty table
	 * rather than renaming an existing one.
	 */
	public static final String TABLE_NAME = "crm_reath_response_dispo_profile";
	/**
	 * Declared as an integer primary key with autoincrement. The single-row add methods return it,
	 * getFormFromCursor copies it into the Form's saved id, and update and remove(long) select
	 * rows by it.
	 */
	public static String COL_ID = "id";
	public static String COL_TYPE = "type";
	/**
	 * Filled from getId2 only by add(List), add(Form) and update. The other inserts leave it null,
	 * because the column has no default.
	 */
	public static String COL_FORM_ID_2 = "id2";
	public static String COL_FORM_ID = "form_id";
	public static String COL_FORM_TITLE = "form_title";
	/**
	 * Holds the Form's unique flag as 1 or 0, not a parent id. getFormFromCursor reads it back as
	 * equal to 1, so any other stored value becomes false.
	 */
	public static String COL_PERE_ID = "pere_id";
	public static String COL_THEME_ID = "theme_id";
	public static String COL_DATE = "response_date";
	public static String COL_CREATION_DATE = "creation_date";
	public static String COL_RESPONSE_DATE_VALIDATION = "response_date_validation";
	public static String COL_DISPO_DATE = "dispo_date";
	/**
	 * Most filtering keys on this column. Value 1 is counted by getNotificationCount and kept by
	 * clearForUpdating, 2 is returned by getFormToSubmit, values above 2 are indexed by
	 * getIdAndReponseId, and 7 is also indexed there by its fill form response id.
	 */
	public static String COL_STATUS = "status";
	/**
	 * Declared as text, written from getProjectId and read back with getString. getByStatus
	 * compares it with a number written into the SQL unquoted.
	 */
	public static String COL_GROUP_ID = "group_id";
	public static String COL_GROUP_NAME = "group_name";
	public static String COL_RESPONSE_ID = "response_id";
	public static String COL_RESPONSE_VALIDATOR = "response_validator";
	public static String COL_FILL_FORM_ID = "fill_form_id";
	public static String COL_FILL_FORM_RESPONSE_ID = "fill_form_response_id";
	public static String COL_USER_ID = "user_id";
	public static String COL_INTERVENANT = "intervenant";
	public static String COL_USER_NAME = "username";
	/**
	 * Written only by add(Form, boolean). Other inserts leave it null, and update does not touch
	 * it.
	 */
	public static String COL_LEQUIP = "le_quip";
	/**
	 * Written only by add(Form, boolean). Other inserts fall back to the column default of 0, and
	 * update does not touch it.
	 */
	public static String COL_INSTANCE_ID = "instance_id";
	public static String COL_SIZE_END = "size_end";
	/**
	 * The column is named is_digital but holds the isNotify flag. It defaults to 1, so rows from
	 * every insert except add(Form, boolean) count as notify rows for getByStatus(long, long, int,
	 * boolean). update never changes it.
	 */
	public static String COL_IS_NOTIFY = "is_digital";
	public static String COL_FORM_DUREE_SIZE = "form_duree_size";
	public static String COL_EVENT_CAT_ID = "event_cat_id";
	public static String COL_EVENT_ID = "event_id";
	public static String COL_STEP_TYPE = "step_type";
	/**
	 * Holds the Form's parent response id. removeByResponseIdPere deletes every row sharing that
	 * value.
	 */
	public static String COL_REPONSE_PERE_ID = "response_pere_id";
	public static String COL_IS_STEP = "is_step";
	public static String COL_RECEIPIENT_NAME = "receipient_name";
	public static String COL_FORM_RESPONSE_ID_1 = "form_response_id_1";
	public static String COL_DISPO_ID = "dispo_id";
	/**
	 * The four time columns are written only by add(List) and default to 0 elsewhere. getAll sorts
	 * on the begin hour alone.
	 */
	public static String COL_BEGIN_HOUR = "begin_hour";
	public static String COL_BEGIN_MINUTE = "begin_minute";
	public static String COL_END_HOUR = "end_hour";
	public static String COL_END_MINUTE = "end_minute";
	/**
	 * Read together with COL_STATUS2 by getByStatus(int, int, long). add(List, int) and add(Form,
	 * boolean) do not write either column, so their rows keep the default 0.
	 */
	public static String COL_STATUS1 = "status1";
	public static String COL_STATUS2 = "status2";



	// We use only one instance of this class so we'll use the singleton pattern
	private static ReathResponseDispoProfileTableAdapter mInstance = null;


	// The context used by the content provider
	private Context mContext;

	// The creation SQL statement
	public static final String CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS "
					+ TABLE_NAME + " ("
					+ COL_ID + " integer primary key autoincrement, "
					+ COL_FORM_ID_2 + " integer, "
					+ COL_USER_ID + " integer, "
					+ COL_DISPO_ID  + " integer, "
					+ COL_USER_NAME + " text, "
					+ COL_FORM_ID + " integer, "
					+ COL_FORM_TITLE + " text, "
					+ COL_TYPE + " text, "
					+ COL_THEME_ID + " integer default 0, "
					+ COL_PERE_ID + " integer default 0, "
					+ COL_DATE + " integer default 0, "
					+ COL_DISPO_DATE + " integer default 0, "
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
					+ COL_BEGIN_HOUR + " integer default 0,"
					+ COL_BEGIN_MINUTE + " integer default 0,"
					+ COL_END_HOUR + " integer default 0,"
					+ COL_END_MINUTE + " integer default 0,"

					+ COL_REPONSE_PERE_ID + " integer default 0,"
			+ COL_EVENT_ID + " integer default 0" + ")";



	/**
	 * Private, so getInstance is the only way to obtain an adapter.
	 */
	private ReathResponseDispoProfileTableAdapter(Context context)
	{
		// Just store the context
		mContext = context;
	}

	/**
	 * Only the first call creates the instance; later calls return it and ignore their context
	 * argument. Storing the application context rather than the caller's keeps the long-lived
	 * singleton from holding on to a shorter-lived context.
	 */
	public static ReathResponseDispoProfileTableAdapter getInstance(Context context)
	{
		// Lazy creation: no instance exists until the first caller needs one.
		if (mInstance == null)
		{
			mInstance = new ReathResponseDispoProfileTableAdapter(context.getApplicationContext());
		}

		return mInstance;
	}
	/**
	 * Deletes every row whose parent response id equals the argument, which is written straight
	 * into the SQL as a number. Returns true only when the provider reports at least one deleted
	 * row.
	 */
	public boolean removeByResponseIdPere(long responseIdPere)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		return mContext.getContentResolver().delete(uri, COL_REPONSE_PERE_ID + "=" + responseIdPere, null) > 0;
	}
	/**
	 * A null selection deletes every row. The result is false when the provider reports nothing
	 * deleted, for example on an already empty table.
	 */
	public boolean clear()
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * Builds a lookup from response id strings to local row ids, covering only rows with status
	 * above 2. Example: row 4 with status 7, response "a" and fill form response "b", plus row 5
	 * with status 3 and response "c", gives {a=4, b=4, c=5}. When two rows share a key, the one
	 * later in cursor order wins, because put overwrites. A null response id becomes the map's
	 * null key, which HashMap allows.
	 */
	public Map<String, Long> getIdAndReponseId()
	{
		Map<String, Long> map = new HashMap<>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The projection lists only the columns read in the loop. COL_STATUS is included because
		// the loop checks it for the value 7.
		Cursor cursor = mContext.getContentResolver().query(uri,
				new String[]{COL_ID, COL_STATUS, COL_RESPONSE_ID, COL_FILL_FORM_RESPONSE_ID  },
				COL_STATUS + ">2",
				null,
				null);

		while(cursor.moveToNext()) {
			// Read once so both put calls for a status 7 row store the same row id.
			final long currentId = cursor.getLong(cursor.getColumnIndex(COL_ID));
			map.put(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)), currentId);
			// Status 7 rows are also keyed by their fill form response id
			if(cursor.getInt(cursor.getColumnIndex(COL_STATUS)) == 7){
				map.put(cursor.getString(cursor.getColumnIndex(COL_FILL_FORM_RESPONSE_ID)), currentId);
			}
		}
		// Closed only after the loop finishes, since the map entries are copied out of the cursor
		// row by row.
		cursor.close();
		return  map;
	}

	/**
	 * Deletes every row whose status is not 1. Status 1 rows, the ones getNotificationCount
	 * counts, are the only rows this call keeps.
	 */
	public boolean clearForUpdating()
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		return mContext.getContentResolver().delete(uri, COL_STATUS + "<>1", null) > 0;
	}
	/**
	 * Deletes at most the one row with this primary key. Returns false when no row had that id.
	 */
	public boolean remove(long id)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		return mContext.getContentResolver().delete(uri, COL_ID + "=" + id, null) > 0;
	}

	/**
	 * Deletes all rows with exactly this status, for example every status 2 row that
	 * getFormToSubmit would return.
	 */
	public boolean removeByStatus(int status)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		return mContext.getContentResolver().delete(uri, COL_STATUS + "=" + status, null) > 0;
	}

	/**
	 * A row is deleted only when the event id, form id and event category id all match. Matching
	 * two of the three is not enough.
	 */
	public boolean remove(long formId, long eventCatId, long eventId)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		return mContext.getContentResolver().delete(uri,
				COL_EVENT_ID + "=" + eventId + " AND " +
						COL_FORM_ID + "=" + formId + " AND " +
						COL_EVENT_CAT_ID + "=" + eventCatId

						, null) > 0;
	}

	/**
	 * Bulk-inserts one row per Form, using the status argument instead of each Form's own status.
	 * It does not write status1, status2, the dispo date, form_response_id_1, id2, the creation
	 * date, the validator fields, intervenant, the dispo id or the times, so those columns take
	 * their defaults (0 or 1) or stay null. Returns the row count the provider reports, which is 0
	 * for an empty list.
	 */
	public int add(List<Form> forms, int status)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		// Sized to the list, and the loop fills every index, so the array handed to bulkInsert
		// holds no null entries.
		ContentValues[] values = new ContentValues[forms.size()];

		for (int i = 0; i < forms.size(); i++)
		{
			Form reathResponseDispoProfile = forms.get(i);

			ContentValues value = new ContentValues();
			value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_ID, reathResponseDispoProfile.getId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_TITLE, reathResponseDispoProfile.getTitle());
			value.put(ReathResponseDispoProfileTableAdapter.COL_USER_ID, reathResponseDispoProfile.getUserId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_USER_NAME, reathResponseDispoProfile.getUserName());
			value.put(ReathResponseDispoProfileTableAdapter.COL_THEME_ID, reathResponseDispoProfile.getThemeId());
			// Stored in the pere_id column as 1 or 0; getFormFromCursor maps it back to the unique
			// flag.
			value.put(ReathResponseDispoProfileTableAdapter.COL_PERE_ID, reathResponseDispoProfile.isUnique() ? 1 : 0);
			value.put(ReathResponseDispoProfileTableAdapter.COL_TYPE, reathResponseDispoProfile.getType());
			// Every row in this batch gets the same caller-chosen status, whatever status each
			// Form carries.
			value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS, status);
			value.put(ReathResponseDispoProfileTableAdapter.COL_DATE, reathResponseDispoProfile.getResponseDate());
			value.put(ReathResponseDispoProfileTableAdapter.COL_GROUP_ID, reathResponseDispoProfile.getProjectId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_GROUP_NAME, reathResponseDispoProfile.getProjectName());
			value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_ID, reathResponseDispoProfile.getResponseId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_ID, reathResponseDispoProfile.getFillFormId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_RESPONSE_ID, reathResponseDispoProfile.getFillFormResponseId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_DUREE_SIZE, reathResponseDispoProfile.getFormDureeSize());
			value.put(ReathResponseDispoProfileTableAdapter.COL_EVENT_CAT_ID, reathResponseDispoProfile.getEventCatId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_SIZE_END, reathResponseDispoProfile.isSizeEnd() ? 1 : 0);
			value.put(ReathResponseDispoProfileTableAdapter.COL_EVENT_ID, reathResponseDispoProfile.getEventId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_STEP_TYPE, reathResponseDispoProfile.getStepType());

			value.put(ReathResponseDispoProfileTableAdapter.COL_REPONSE_PERE_ID, reathResponseDispoProfile.getParentResponseId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_IS_STEP, reathResponseDispoProfile.isStep() ? 1 : 0);
			value.put(ReathResponseDispoProfileTableAdapter.COL_RECEIPIENT_NAME, reathResponseDispoProfile.getRecipientname());
			values[i] = value;
		}
		// Returns the provider's count of inserted rows, not row ids. Callers that need ids must
		// query afterwards.
		return mContext.getContentResolver().bulkInsert(uri, values);

	}
	/**
	 * Bulk-inserts using each Form's own status, status1 and status2. This is the only insert that
	 * also writes the begin and end hour and minute. The notify flag is not written, so every row
	 * gets the default 1, and l'equip and instance id stay null and 0.
	 */
	public int add(List<Form> forms)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		// One ContentValues per Form, in list order, so the order of inserted rows follows the
		// list.
		ContentValues[] values = new ContentValues[forms.size()];

		for (int i = 0; i < forms.size(); i++)
		{
			Form reathResponseDispoProfile = forms.get(i);

			ContentValues value = new ContentValues();
			value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_ID, reathResponseDispoProfile.getId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_TITLE, reathResponseDispoProfile.getTitle());
			value.put(ReathResponseDispoProfileTableAdapter.COL_USER_ID, reathResponseDispoProfile.getUserId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_USER_NAME, reathResponseDispoProfile.getUserName());
			value.put(ReathResponseDispoProfileTableAdapter.COL_THEME_ID, reathResponseDispoProfile.getThemeId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_PERE_ID, reathResponseDispoProfile.isUnique() ? 1 : 0);
			value.put(ReathResponseDispoProfileTableAdapter.COL_TYPE, reathResponseDispoProfile.getType());
			value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS, reathResponseDispoProfile.getStatus());
			value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS1, reathResponseDispoProfile.getStatus1());
			value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS2, reathResponseDispoProfile.getStatus2());
			value.put(ReathResponseDispoProfileTableAdapter.COL_DATE, reathResponseDispoProfile.getResponseDate());
			value.put(ReathResponseDispoProfileTableAdapter.COL_DISPO_DATE, reathResponseDispoProfile.getDispoDay());
			value.put(ReathResponseDispoProfileTableAdapter.COL_GROUP_ID, reathResponseDispoProfile.getProjectId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_GROUP_NAME, reathResponseDispoProfile.getProjectName());
			value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_ID, reathResponseDispoProfile.getResponseId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_ID, reathResponseDispoProfile.getFillFormId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_RESPONSE_ID, reathResponseDispoProfile.getFillFormResponseId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_RESPONSE_ID_1, reathResponseDispoProfile.getResponseId1());
			value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_DUREE_SIZE, reathResponseDispoProfile.getFormDureeSize());
			value.put(ReathResponseDispoProfileTableAdapter.COL_EVENT_CAT_ID, reathResponseDispoProfile.getEventCatId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_SIZE_END, reathResponseDispoProfile.isSizeEnd() ? 1 : 0);
			value.put(ReathResponseDispoProfileTableAdapter.COL_EVENT_ID, reathResponseDispoProfile.getEventId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_STEP_TYPE, reathResponseDispoProfile.getStepType());

			value.put(ReathResponseDispoProfileTableAdapter.COL_REPONSE_PERE_ID, reathResponseDispoProfile.getParentResponseId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_IS_STEP, reathResponseDispoProfile.isStep() ? 1 : 0);
			// id2, the creation date, the validator fields and intervenant are written here, as in
			// add(Form) and update, but not in add(List, int).
			value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_ID_2, reathResponseDispoProfile.getId2());
			value.put(ReathResponseDispoProfileTableAdapter.COL_CREATION_DATE, reathResponseDispoProfile.getCreationDate());
			value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_VALIDATOR, reathResponseDispoProfile.getResponseValidator());
			value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_DATE_VALIDATION, reathResponseDispoProfile.getResponseDateValidation());
			value.put(ReathResponseDispoProfileTableAdapter.COL_INTERVENANT, reathResponseDispoProfile.getIntervenant());
			value.put(ReathResponseDispoProfileTableAdapter.COL_RECEIPIENT_NAME, reathResponseDispoProfile.getRecipientname());
			value.put(ReathResponseDispoProfileTableAdapter.COL_DISPO_ID, reathResponseDispoProfile.getDispoId());
			value.put(ReathResponseDispoProfileTableAdapter.COL_BEGIN_HOUR , reathResponseDispoProfile.getBeginHour());
			value.put(ReathResponseDispoProfileTableAdapter.COL_BEGIN_MINUTE , reathResponseDispoProfile.getBeginMinute());
			value.put(ReathResponseDispoProfileTableAdapter.COL_END_HOUR , reathResponseDispoProfile.getEndHour());
			value.put(ReathResponseDispoProfileTableAdapter.COL_END_MINUTE , reathResponseDispoProfile.getEndMinute());
			values[i] = value;
		}

		// Returns the provider's count of inserted rows.
		return mContext.getContentResolver().bulkInsert(uri, values);

	}


	/**
	 * Adds the given form to the table
	 *
	 * @param reathResponseDispoProfile Form to be added.
	 *
	 * @return The new item id.
	 */
	public long add(Form reathResponseDispoProfile)
	{
		// Writes the same columns as add(List) except the four time columns, so this row's times
		// stay 0 and it sorts last in getAll unless other rows also have hour 0. The returned id
		// is parsed from the last path segment of the URI the provider returns, so the provider's
		// insert must return a URI ending in the numeric row id.
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		// Create the values to fill
		ContentValues value = new ContentValues();
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_ID, reathResponseDispoProfile.getId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_TITLE, reathResponseDispoProfile.getTitle());
		value.put(ReathResponseDispoProfileTableAdapter.COL_USER_ID, reathResponseDispoProfile.getUserId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_USER_NAME, reathResponseDispoProfile.getUserName());
		value.put(ReathResponseDispoProfileTableAdapter.COL_THEME_ID, reathResponseDispoProfile.getThemeId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_PERE_ID, reathResponseDispoProfile.isUnique() ? 1 : 0);
		value.put(ReathResponseDispoProfileTableAdapter.COL_TYPE, reathResponseDispoProfile.getType());
		value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS, reathResponseDispoProfile.getStatus());
		value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS1, reathResponseDispoProfile.getStatus1());
		value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS2, reathResponseDispoProfile.getStatus2());
		value.put(ReathResponseDispoProfileTableAdapter.COL_DATE, reathResponseDispoProfile.getResponseDate());
		value.put(ReathResponseDispoProfileTableAdapter.COL_DISPO_DATE, reathResponseDispoProfile.getDispoDay());
		value.put(ReathResponseDispoProfileTableAdapter.COL_GROUP_ID, reathResponseDispoProfile.getProjectId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_GROUP_NAME, reathResponseDispoProfile.getProjectName());
		value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_ID, reathResponseDispoProfile.getResponseId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_ID, reathResponseDispoProfile.getFillFormId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_RESPONSE_ID, reathResponseDispoProfile.getFillFormResponseId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_RESPONSE_ID_1, reathResponseDispoProfile.getResponseId1());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_DUREE_SIZE, reathResponseDispoProfile.getFormDureeSize());
		value.put(ReathResponseDispoProfileTableAdapter.COL_EVENT_CAT_ID, reathResponseDispoProfile.getEventCatId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_SIZE_END, reathResponseDispoProfile.isSizeEnd() ? 1 : 0);
		value.put(ReathResponseDispoProfileTableAdapter.COL_EVENT_ID, reathResponseDispoProfile.getEventId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_STEP_TYPE, reathResponseDispoProfile.getStepType());

		value.put(ReathResponseDispoProfileTableAdapter.COL_REPONSE_PERE_ID, reathResponseDispoProfile.getParentResponseId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_IS_STEP, reathResponseDispoProfile.isStep() ? 1 : 0);
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_ID_2, reathResponseDispoProfile.getId2());
		value.put(ReathResponseDispoProfileTableAdapter.COL_CREATION_DATE, reathResponseDispoProfile.getCreationDate());
		value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_VALIDATOR, reathResponseDispoProfile.getResponseValidator());
		value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_DATE_VALIDATION, reathResponseDispoProfile.getResponseDateValidation());
		value.put(ReathResponseDispoProfileTableAdapter.COL_INTERVENANT, reathResponseDispoProfile.getIntervenant());
		value.put(ReathResponseDispoProfileTableAdapter.COL_RECEIPIENT_NAME, reathResponseDispoProfile.getRecipientname());
		value.put(ReathResponseDispoProfileTableAdapter.COL_DISPO_ID, reathResponseDispoProfile.getDispoId());


		// Actually insert it
		return Long.parseLong(mContext.getContentResolver().insert(uri, value).getLastPathSegment());
	}

	/**
	 * The only insert that writes the notify flag, l'equip and instance id. It skips status1,
	 * status2, form_response_id_1, id2, the creation date, the validator fields, intervenant and
	 * the times. Example: with isNotify false the row stores is_digital 0, so getByStatus(g, u, s,
	 * false) can return it and the true variant cannot.
	 */
	public long add(Form reathResponseDispoProfile, boolean isNotify)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		// Create the values to fill
		ContentValues value = new ContentValues();
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_ID, reathResponseDispoProfile.getId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_TITLE, reathResponseDispoProfile.getTitle());
		value.put(ReathResponseDispoProfileTableAdapter.COL_THEME_ID, reathResponseDispoProfile.getThemeId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_USER_ID, reathResponseDispoProfile.getUserId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_USER_NAME, reathResponseDispoProfile.getUserName());
		value.put(ReathResponseDispoProfileTableAdapter.COL_PERE_ID, reathResponseDispoProfile.isUnique() ? 1 : 0);
		value.put(ReathResponseDispoProfileTableAdapter.COL_TYPE, reathResponseDispoProfile.getType());
		value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS, reathResponseDispoProfile.getStatus());
		value.put(ReathResponseDispoProfileTableAdapter.COL_DATE, reathResponseDispoProfile.getResponseDate());
		value.put(ReathResponseDispoProfileTableAdapter.COL_DISPO_DATE, reathResponseDispoProfile.getDispoDay());
		value.put(ReathResponseDispoProfileTableAdapter.COL_GROUP_ID, reathResponseDispoProfile.getProjectId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_GROUP_NAME, reathResponseDispoProfile.getProjectName());
		value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_ID, reathResponseDispoProfile.getResponseId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_ID, reathResponseDispoProfile.getFillFormId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_RESPONSE_ID, reathResponseDispoProfile.getFillFormResponseId());
		// Stored as 1 or 0; getByStatus(long, long, int, boolean) compares the column with the
		// same mapping.
		value.put(ReathResponseDispoProfileTableAdapter.COL_IS_NOTIFY,  isNotify ?  1 : 0);
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_DUREE_SIZE, reathResponseDispoProfile.getFormDureeSize());
		value.put(ReathResponseDispoProfileTableAdapter.COL_EVENT_CAT_ID, reathResponseDispoProfile.getEventCatId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_SIZE_END, reathResponseDispoProfile.isSizeEnd() ? 1 : 0);
		value.put(ReathResponseDispoProfileTableAdapter.COL_EVENT_ID, reathResponseDispoProfile.getEventId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_STEP_TYPE, reathResponseDispoProfile.getStepType());
		// Reads back as the Form's l'equip value in getFormFromCursor. No other write path fills
		// this column.
		value.put(ReathResponseDispoProfileTableAdapter.COL_LEQUIP, reathResponseDispoProfile.getLequip());
		value.put(ReathResponseDispoProfileTableAdapter.COL_INSTANCE_ID, reathResponseDispoProfile.getInstanceId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_REPONSE_PERE_ID, reathResponseDispoProfile.getParentResponseId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_IS_STEP, reathResponseDispoProfile.isStep() ? 1 : 0);
		value.put(ReathResponseDispoProfileTableAdapter.COL_RECEIPIENT_NAME, reathResponseDispoProfile.getRecipientname());
		value.put(ReathResponseDispoProfileTableAdapter.COL_DISPO_ID, reathResponseDispoProfile.getDispoId());


		// Actually insert it
		return Long.parseLong(mContext.getContentResolver().insert(uri, value).getLastPathSegment());
	}

	/**
	 * Rewrites the row whose primary key equals the Form's saved id, so the Form must come from
	 * getFormFromCursor or carry an id returned by a single add. It does not touch the notify
	 * flag, l'equip, instance id or the times, so those keep their stored values. The provider's
	 * count of updated rows is discarded, so a saved id that matches no row changes nothing and
	 * reports nothing.
	 */
	public void update(Form reathResponseDispoProfile)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		// Create the values to update
		ContentValues value = new ContentValues();
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_ID, reathResponseDispoProfile.getId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_TITLE, reathResponseDispoProfile.getTitle());
		value.put(ReathResponseDispoProfileTableAdapter.COL_USER_ID, reathResponseDispoProfile.getUserId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_USER_NAME, reathResponseDispoProfile.getUserName());
		value.put(ReathResponseDispoProfileTableAdapter.COL_THEME_ID, reathResponseDispoProfile.getThemeId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_PERE_ID, reathResponseDispoProfile.isUnique() ? 1 : 0);
		value.put(ReathResponseDispoProfileTableAdapter.COL_TYPE, reathResponseDispoProfile.getType());
		// status, status1 and status2 are all overwritten from the Form, so changing a Form's
		// status here moves the row between the status-based queries.
		value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS, reathResponseDispoProfile.getStatus());
		value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS1, reathResponseDispoProfile.getStatus1());
		value.put(ReathResponseDispoProfileTableAdapter.COL_STATUS2, reathResponseDispoProfile.getStatus2());
		value.put(ReathResponseDispoProfileTableAdapter.COL_DATE, reathResponseDispoProfile.getResponseDate());
		value.put(ReathResponseDispoProfileTableAdapter.COL_DISPO_DATE, reathResponseDispoProfile.getDispoDay());
		value.put(ReathResponseDispoProfileTableAdapter.COL_GROUP_ID, reathResponseDispoProfile.getProjectId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_GROUP_NAME, reathResponseDispoProfile.getProjectName());
		value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_ID, reathResponseDispoProfile.getResponseId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_ID, reathResponseDispoProfile.getFillFormId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_RESPONSE_ID, reathResponseDispoProfile.getFillFormResponseId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_RESPONSE_ID_1, reathResponseDispoProfile.getResponseId1());
		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_DUREE_SIZE, reathResponseDispoProfile.getFormDureeSize());
		value.put(ReathResponseDispoProfileTableAdapter.COL_EVENT_CAT_ID, reathResponseDispoProfile.getEventCatId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_SIZE_END, reathResponseDispoProfile.isSizeEnd() ? 1 : 0);
		value.put(ReathResponseDispoProfileTableAdapter.COL_EVENT_ID, reathResponseDispoProfile.getEventId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_STEP_TYPE, reathResponseDispoProfile.getStepType());

		value.put(ReathResponseDispoProfileTableAdapter.COL_REPONSE_PERE_ID, reathResponseDispoProfile.getParentResponseId());
		value.put(ReathResponseDispoProfileTableAdapter.COL_IS_STEP, reathResponseDispoProfile.isStep() ? 1 : 0);


		value.put(ReathResponseDispoProfileTableAdapter.COL_FORM_ID_2, reathResponseDispoProfile.getId2());
		value.put(ReathResponseDispoProfileTableAdapter.COL_CREATION_DATE, reathResponseDispoProfile.getCreationDate());
		value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_VALIDATOR, reathResponseDispoProfile.getResponseValidator());
		value.put(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_DATE_VALIDATION, reathResponseDispoProfile.getResponseDateValidation());
		value.put(ReathResponseDispoProfileTableAdapter.COL_INTERVENANT, reathResponseDispoProfile.getIntervenant());

		value.put(ReathResponseDispoProfileTableAdapter.COL_RECEIPIENT_NAME, reathResponseDispoProfile.getRecipientname());
		value.put(ReathResponseDispoProfileTableAdapter.COL_DISPO_ID, reathResponseDispoProfile.getDispoId());

		// Actually update it
		mContext.getContentResolver().update(uri, value, COL_ID + "=" + reathResponseDispoProfile.getSavedId(), null);
	}

	/**
	 * Returns rows matching all three values, in ascending creation date order because no
	 * direction is given. Rows inserted by add(List, int) or add(Form, boolean) have status1 and
	 * status2 of 0, so only a call with both set to 0 finds them.
	 */
	public List<Form> getByStatus(int status1, int status2, long groupId)
	{
		List<Form> formList = new ArrayList<>();
		String where = COL_STATUS1 + "=" + status1 + " AND "
				+ COL_STATUS2 + "=" + status2 + " AND "
				+ COL_GROUP_ID + "=" + groupId;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		// A null projection returns every column, which getFormFromCursor needs because it reads
		// each column by name.
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, ReathResponseDispoProfileTableAdapter.COL_CREATION_DATE);
		while (cursor.moveToNext())
		{
			formList.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return formList;

	}
	/**
	 * Matches on the main status column only, and the row order is whatever the provider returns
	 * since no sort is given.
	 */
	public List<Form> getByStatus(int status)
	{
		List<Form> formList = new ArrayList<>();
		String where = COL_STATUS + "=" + status ;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, null);
		while (cursor.moveToNext())
		{
			formList.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return formList;

	}

	/**
	 * A zero user id or group id means that filter is left out. Example: groupId 0, userId 5,
	 * status 3, isNotify true gives status=3 AND is_digital=1 AND type='SG' AND user_id=5.
	 */
	public List<Form> getByStatus(long groupId,long userId, int status,boolean isNotify)
	{
		List<Form> formList = new ArrayList<>();
		String where = COL_STATUS + "=" + status  + " AND " + COL_IS_NOTIFY + "=" + (isNotify?1:0);
		// The notify query is further limited to rows of type 'SG'; the non-notify query has no
		// type filter.
		if(isNotify){
			where += " AND " + ReathResponseDispoProfileTableAdapter.COL_TYPE + "='SG'";
		}
		// A userId of 0 turns off user filtering rather than matching rows whose user id is 0.
		if(userId != 0){
			where += " AND " + COL_USER_ID + "=" + userId;
		}
		// A groupId of 0 turns off group filtering, in the same way as userId.
		if(groupId != 0){
			where += " AND " + ReathResponseDispoProfileTableAdapter.COL_GROUP_ID + "=" + groupId;
		}

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, null);
		while (cursor.moveToNext())
		{
			formList.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return formList;

	}

	/**
	 * Returns every status 2 row, unordered. removeByStatus(2) deletes the same set.
	 */
	public List<Form> getFormToSubmit(){
		List<Form> formList = new ArrayList<>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_STATUS + "=2", null, null);
		while (cursor.moveToNext())
		{
			formList.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return formList;
	}

	/**
	 * Sorted by begin hour, highest first. Minutes are not part of the sort, so 9:50 and 9:05 can
	 * come back in either order, and rows from inserts that leave the times at 0 come last.
	 */
	public List<Form> getAll()
	{
		List<Form> formList = new ArrayList<>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null,  ReathResponseDispoProfileTableAdapter.COL_BEGIN_HOUR + " DESC");
		while (cursor.moveToNext())
		{
			formList.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return formList;
	}

	/**
	 * Counts rows with status 1. Only the id column is requested because the cursor's row count is
	 * all that is used.
	 */
	public int getNotificationCount() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ReathResponseDispoProfileTableAdapter.TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{ReathResponseDispoProfileTableAdapter.COL_ID}, ReathResponseDispoProfileTableAdapter.COL_STATUS +  " IN (1)", null, null);
		// getCount holds the number of matched rows; no row is read.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Expects the cursor to contain every column named here, which is why all callers pass a null
	 * projection. Each value is looked up by column name, so column order in CREATE_TABLE does not
	 * matter.
	 */
	private Form getFormFromCursor(Cursor cursor)
	{
		Form form = new Form();
		// The primary key goes into the saved id, which update later uses to find this row.
		form.setSavedId(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_ID)));
		form.setId(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_FORM_ID)));
		form.setDispoId(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_DISPO_ID)));
		form.setTitle(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_FORM_TITLE)));
		// The pere_id column holds the unique flag; only the value 1 reads as true.
		form.setUnique(cursor.getInt(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_PERE_ID)) == 1);
		form.setThemeId(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_THEME_ID)));
		form.setType(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_TYPE)));
		form.setStatus(cursor.getInt(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_STATUS)));
		form.setStatus1(cursor.getInt(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_STATUS1)));
		form.setStatus2(cursor.getInt(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_STATUS2)));
		form.setResponseDate(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_DATE)));
		form.setDispoDay(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_DISPO_DATE)));
		// Group id and name are read as strings, matching their text columns.
		form.setProjectId(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_GROUP_ID)));
		form.setProjectName(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_GROUP_NAME)));
		form.setResponseId(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_ID)));
		form.setFillFormId(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_ID)));
		form.setFillFormResponseId(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_FILL_FORM_RESPONSE_ID)));
		form.setResponseId1(cursor.getInt(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_FORM_RESPONSE_ID_1)));
		form.setUserId(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_USER_ID)));
		form.setUserName(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_USER_NAME)));
		form.setEventCatId(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_EVENT_CAT_ID)));
		// Stored as 1 or 0 on insert; only the value 1 reads as true.
		form.setSizeEnd(cursor.getInt(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_SIZE_END)) == 1);
		form.setFormDureeSize(cursor.getInt(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_FORM_DUREE_SIZE)));
		form.setEventId(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_EVENT_ID)));
		form.setStepType(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_STEP_TYPE)));

		form.setParentResponseId(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_REPONSE_PERE_ID)));
		// Same 1-or-0 mapping as on insert; only the value 1 reads as true.
		form.setStep(cursor.getInt(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_IS_STEP))==1);
		form.setLequip(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_LEQUIP)));
		form.setInstanceId(cursor.getInt(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_INSTANCE_ID)));
		form.setId2(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_FORM_ID_2)));
		form.setCreationDate(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_CREATION_DATE)));
		form.setResponseValidator(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_VALIDATOR)));
		form.setResponseDateValidation(cursor.getLong(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_RESPONSE_DATE_VALIDATION)));
		form.setIntervenant(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_INTERVENANT)));
		form.setRecipientname(cursor.getString(cursor.getColumnIndex(ReathResponseDispoProfileTableAdapter.COL_RECEIPIENT_NAME)));
		form.setBeginHour(cursor.getInt( cursor.getColumnIndex( COL_BEGIN_HOUR)));
		form.setBeginMinute(cursor.getInt( cursor.getColumnIndex( COL_BEGIN_MINUTE)));
		form.setEndHour(cursor.getInt( cursor.getColumnIndex( COL_END_HOUR )));
		form.setEndMinute(cursor.getInt( cursor.getColumnIndex(COL_END_MINUTE) ));
		// Every Form read from this table is flagged this way, whatever its columns hold.
		form.setDispo(true);

		return form;
	}


}
