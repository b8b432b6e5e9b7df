/*
 * Stores Form objects as rows of a local "meeting" table, reached through the content resolver at
 * ContentProviderDB.CONTENT_URI rather than through a direct database handle. Every operation
 * builds the table URI by appending TABLE_NAME to that base URI. add flattens a list of forms into
 * ContentValues for one bulk insert. The query methods run a selection and turn each cursor row
 * back into a Form through getFormFromCursor. One shared instance comes from getInstance, and
 * CREATE_TABLE gives the schema that the column names here must match.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crmclient.Form;

import java.util.ArrayList;
import java.util.List;

public class MeetingTableAdapter {
	
	/**
	 * Created lazily by getInstance and reused by every later call.
	 */
	private static MeetingTableAdapter mInstance;
	private Context mContext;
	
	public static final String TABLE_NAME = "meeting";
	/**
	 * CREATE_TABLE is built from these non-final names when the class initialises, so reassigning
	 * one afterwards would make later queries name a column that the created schema does not have.
	 */
	public static String COL_ID = "form_id";
	public static String COL_FORM_TITLE = "form_title";
	/**
	 * Holds the form's isUnique flag as 1 or 0 (see add), and getBySection filters on it.
	 */
	public static String COL_PERE_ID = "pere_id";
	public static String COL_TYPE = "type";
	
	public static String COL_BEGIN_HOUR = "begin_hour";
	public static String COL_BEGIN_MINUTE = "begin_minute";
	public static String COL_END_HOUR = "end_hour";
	public static String COL_END_MINUTE = "end_minute";
	public static String COL_RESPONSE_ID = "response_id";
	public static String COL_PARENT_ID = "parent_id";
	
	public static String COL_GROUP_ID = "group_id";
	public static String COL_GROUP_NAME = "group_name";
	public static String COL_ORDER = "f_order";
	public static String COL_STATUS = "status";
	public static String COL_STATUS1 = "status1";
	public static String COL_STATUS2 = "status2";
	public static String COL_IS_SHOW_BEGIN_DATE = "is_show_begin_date";

	public static String COL_FORM_DUREE_SIZE = "form_duree_size";

	public static String COL_EVENT_CAT_ID = "event_cat_id";

	public static String COL_FORM_SIZE = "form_size";
	public static String COL_MOBILE = "mobile";
	public static String COL_TEL = "tel";
	public static String COL_LOCATION = "location";
	public static String COL_CATEGORY_NAME = "category_name";
	public static String COL_SIZE_END = "size_end";
	public static String COL_IS_STEP = "is_step";

	public static String COL_RESPONSE_DATE = "response_date";
	public static String COL_SEIZED_DATE = "seized_date";

	public static String COL_PARENT_RESPONSE_ID = "parent_response_id";
	public static String COL_STEP_TYPE = "step_type";

	
	/**
	 * Declares no primary key or unique constraint, so the schema itself allows several rows with
	 * the same form_id. Most flag and number columns default to 0 when an insert leaves them out.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
			" ("
		  + COL_ID + " integer, "
		  + COL_FORM_TITLE + " text, "
		  + COL_TYPE + " text, "
		  + COL_GROUP_ID + " text, "
		  + COL_GROUP_NAME + " text, "
		  + COL_PERE_ID + " integer default 0,"
		  + COL_ORDER + " integer,"
		  + COL_STATUS + " integer default 0,"
		  + COL_STATUS1 + " integer default 0,"
		  + COL_STATUS2 + " integer default 0,"
		  + COL_IS_SHOW_BEGIN_DATE + " integer,"
		  + COL_FORM_SIZE + " text,"
		  + COL_STEP_TYPE + " text,"
		  + COL_MOBILE + " text,"
		  + COL_TEL + " text,"
		  + COL_LOCATION + " text,"
          + COL_CATEGORY_NAME + " text,"
		  + COL_IS_STEP + " integer default 0,"
		  + COL_RESPONSE_DATE + " text,"
		  + COL_EVENT_CAT_ID + " integer,"
		  + COL_FORM_DUREE_SIZE + " integer default 0,"
		  + COL_SIZE_END + " integer default 0,"
          + COL_PARENT_ID + " integer default 0,"
          + COL_PARENT_RESPONSE_ID + " integer default 0,"
          + COL_RESPONSE_ID + " integer default 0,"
          + COL_BEGIN_HOUR + " integer default 0,"
          + COL_BEGIN_MINUTE + " integer default 0,"
          + COL_END_HOUR + " integer default 0,"
          + COL_END_MINUTE + " integer default 0,"
		  + COL_SEIZED_DATE + " integer default 0"
		+ ")";
	 
	/**
	 * getInstance passes the application context, so the shared instance does not keep a
	 * shorter-lived context alive.
	 */
	private MeetingTableAdapter(Context c) {
		mContext = c;
	}
	
	/**
	 * Only the first caller's context is used; later arguments are ignored once the instance
	 * exists.
	 */
	public static MeetingTableAdapter getInstance(Context c) {
		if(mInstance == null) {
			mInstance = new MeetingTableAdapter(c.getApplicationContext());
		}
		return mInstance;
	}
	
	public int getCount() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Projects the single expression COUNT(*), so the one result row carries the row count in
		// column 0.
		Cursor cursor = mContext.getContentResolver().query(uri, new String[] {"COUNT(*)"}, null, null, null);
		
		// Stays 0 if the cursor comes back without a row.
		int result = 0;
		if(cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Builds one ContentValues per form, in list order, and returns what bulkInsert reports as the
	 * number of rows inserted. An empty list sends an empty array.
	 */
	public int add(List<Form> forms) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[forms.size()];
		
		for(int i = 0; i < forms.size(); i++) {
			Form form = forms.get(i);
			ContentValues cv = new ContentValues();
			
			cv.put(COL_ID, form.getId());
			cv.put(COL_FORM_TITLE, form.getTitle());
			cv.put(COL_TYPE, form.getType());
			// The isUnique flag goes into pere_id as 1 or 0. getBySection filters on the same
			// value, and getFormFromCursor turns 1 back into true.
			cv.put(COL_PERE_ID, form.isUnique() ? 1 : 0);
			cv.put(COL_GROUP_ID, form.getProjectId());
			cv.put(COL_GROUP_NAME, form.getProjectName());
			cv.put(COL_STATUS, form.getStatus());
			cv.put(COL_STATUS1, form.getStatus1());
			cv.put(COL_STATUS2, form.getStatus2());
			cv.put(COL_ORDER, form.getOrder());
			cv.put(COL_RESPONSE_DATE, form.getResponseDate());
			cv.put(COL_IS_SHOW_BEGIN_DATE, form.isShowBeginDate() ? 1 : 0);
			cv.put(COL_FORM_SIZE, form.getFormSize());
			cv.put(COL_ORDER, form.getOrder());
			cv.put(COL_FORM_DUREE_SIZE, form.getFormDureeSize());
			cv.put(COL_EVENT_CAT_ID, form.getEventCatId());
			cv.put(COL_SIZE_END, form.isSizeEnd() ? 1 : 0);
			cv.put(COL_STEP_TYPE, form.getStepType());
			cv.put(COL_PARENT_ID, form.getParentId());
			cv.put(COL_PARENT_RESPONSE_ID, form.getParentResponseId());
			cv.put(COL_RESPONSE_ID, form.getResponseId());
			cv.put(COL_BEGIN_HOUR, form.getBeginHour());
			cv.put(COL_BEGIN_MINUTE, form.getBeginMinute());
			cv.put(COL_END_HOUR, form.getEndHour());
			cv.put(COL_END_MINUTE, form.getEndMinute());
			cv.put(COL_MOBILE, form.getMobile());
			cv.put(COL_TEL, form.getTel());
			cv.put(COL_LOCATION, form.getLocation());
			cv.put(COL_CATEGORY_NAME, form.getCategoryName());
			cv.put(COL_IS_STEP, form.isStep() ? 1 : 0);
            // Every row inserted here starts with seized_date 0.
            cv.put(COL_SEIZED_DATE, 0);

			values[i] = cv;
		}
		
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	/**
	 * Returns true only if at least one row was deleted, so clearing an already empty table gives
	 * false.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	
	public boolean remove(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The numeric id is concatenated into the selection, and every row with that form_id is
		// removed.
		return mContext.getContentResolver().delete(uri, COL_ID + "=" + id, null) > 0;
	}
	
	public boolean remove(long id, String project_id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Only rows whose form_id and group_id both match are removed. The project id is passed as
		// a bound argument.
		return mContext.getContentResolver().delete(uri, COL_ID + "=" + id + " AND " + COL_GROUP_ID + "=?", new String[] {String.valueOf(project_id)}) > 0;
	}
	
	/**
	 * Deletes every row whose parent_response_id equals id, which can be several forms.
	 */
	public boolean removeByResponseIdPere(long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_PARENT_RESPONSE_ID + "=" + id, null) > 0;
	}
	
	public boolean remove(String type) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_TYPE + "=?", new String[] {type}) > 0;
	}
	
	/**
	 * Returns every row in ascending f_order. An empty table gives an empty list, not null.
	 */
	public ArrayList<Form> getAll() {
		ArrayList<Form> forms = new ArrayList<Form>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);
		while(cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		
		return forms;
	}
	
	public ArrayList<Form> getByType(String type) {
		ArrayList<Form> forms = new ArrayList<Form>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The type is bound as an argument, and the rows come back in f_order.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[] {type}, COL_ORDER);
		while(cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		
		return forms;
	}
	
	public ArrayList<Form> getByGroupAndType(long group_id, String type) {
		ArrayList<Form> forms = new ArrayList<Form>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The type is bound as an argument, while group_id is concatenated as a number.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_GROUP_ID + "=" + group_id, new String[] {type}, COL_ORDER);
		while(cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		
		return forms;
	}
	
	public ArrayList<Form> getBySection(String type, boolean isSection) {
		ArrayList<Form> forms = new ArrayList<Form>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// With isSection true only rows stored from forms whose isUnique was true (pere_id 1)
		// match. With false only pere_id 0 rows match.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=? AND " + COL_PERE_ID + "=" + (isSection ? 1 : 0) , new String[] {type}, COL_ORDER);
		while(cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		
		return forms;
	}
	
	/**
	 * Selects on type alone, so it returns the same rows as getByType(type).
	 */
	public ArrayList<Form> getBySection(String type) {
		ArrayList<Form> forms = new ArrayList<Form>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?" , new String[] {type}, COL_ORDER);
		while(cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		
		return forms;
	}
	
	public ArrayList<Form> getByGroupId(long groupId) {
		ArrayList<Form> forms = new ArrayList<Form>();
		
		// For example, groupId 7 gives "group_id=7", but groupId 0 gives "form_id>0 GROUP BY
		// form_id". That yields one row per positive form id across all groups. Both cases sort by
		// response_date.
		String where = groupId != 0 ? COL_GROUP_ID + "=" + groupId : COL_ID + ">0 GROUP BY " + COL_ID;
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, COL_RESPONSE_DATE);
		while(cursor.moveToNext()) {
			forms.add(getFormFromCursor(cursor));
		}
		cursor.close();
		
		return forms;
	}
	
	/**
	 * Returns null when no row matches. If several rows share the id, only the first row of the
	 * cursor is used.
	 */
	public Form getById(long id) {
		Form form = null;
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
		if(cursor.moveToFirst()) {
			form = getFormFromCursor(cursor);
		}
		cursor.close();
		
		return form;
	}
	
	public Form getById(long id, String project_is, long id_pere) {
		Form form = null;
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// All three must match: form_id, group_id (bound as text) and parent_response_id compared
		// with id_pere.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id + " AND " + COL_GROUP_ID + "=? AND " + COL_PARENT_RESPONSE_ID + "=" + id_pere, new String[] {String.valueOf(project_is)}, null);
		if(cursor.moveToFirst()) {
			form = getFormFromCursor(cursor);
		}
		cursor.close();
		
		return form;
	}
	
	public void updateSeizedDate(long formId, long responseId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(MeetingTableAdapter.COL_ID, formId);
		values.put(MeetingTableAdapter.COL_SEIZED_DATE, responseId);
	}

	/**
	 * Reads columns by name, which relies on the callers querying with a null projection so that
	 * every column named here is present. Flag columns become true only when they hold exactly 1.
	 */
	private Form getFormFromCursor(Cursor cursor) {
		Form form = new Form();
		form.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		form.setTitle(cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE)));
		// Reads pere_id back into the unique flag, mirroring how add wrote it.
		form.setUnique(cursor.getInt(cursor.getColumnIndex(COL_PERE_ID)) == 1);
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
        form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_SEIZED_DATE)));
        form.setParentResponseId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_RESPONSE_ID)));
        // response_id is read as a string even though the schema declares it integer.
        form.setResponseId(cursor.getString(cursor.getColumnIndex(COL_RESPONSE_ID)));
        form.setParentId(cursor.getLong(cursor.getColumnIndex(COL_PARENT_ID)));
        form.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
        form.setStatus1(cursor.getInt(cursor.getColumnIndex(COL_STATUS1)));
        form.setStatus2(cursor.getInt(cursor.getColumnIndex(COL_STATUS2)));
        form.setBeginHour(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_HOUR)));
        form.setBeginMinute(cursor.getInt(cursor.getColumnIndex(COL_BEGIN_MINUTE)));
        form.setEndHour(cursor.getInt(cursor.getColumnIndex(COL_END_HOUR)));
        form.setEndMinute(cursor.getInt(cursor.getColumnIndex(COL_END_MINUTE)));
        form.setMobile(cursor.getString(cursor.getColumnIndex(COL_MOBILE)));
        form.setTel(cursor.getString(cursor.getColumnIndex(COL_TEL)));
        form.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
        form.setCategoryName(cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)));
        form.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
		
		return form;
	}
}
