/*
 * Stores and reads form answers in the form_question_answers2 table through the app's content
 * provider. Every method builds the table URI from ContentProviderDB.CONTENT_URI and passes values
 * or a selection to the ContentResolver. A single shared instance is created on the first
 * getInstance call. Each insert comes as an add and an addResponse pair that differ only in
 * is_response: addResponse sets it to 1 and add leaves it unset. getAnswersResponse is the one
 * read that filters on that flag. Reads and deletes pick rows by form, question, linked question
 * and section, or by the status of the owning form_save row. The schema has no unique column, so
 * the same answer inserted twice is stored twice.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswersTableAdapter {

	public final static String TABLE_NAME = "form_question_answers2";
	public static String COL_ID = "id";
	public static String COL_VALUE = "value";
	public static String COL_QUESTION_ID = "question_id";
	public static String COL_FORM_ID = "form_id";
	/**
	 * Holds the linked question id; parameters that fill or filter it are called idPere or
	 * linkedQuestionId.
	 */
	public static String COL_ID_PERE="link_question";
	public static String COL_SECTION_ID = "section_id";
	public static String COL_IS_RESPONSE = "is_response";
	
	/**
	 * section_id defaults to 0, so rows inserted without a section match lookups with sectionId 0.
	 * is_response has no default, so rows written by add hold NULL there and fail the
	 * is_response=1 test.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COL_ID + " text, "
			+ COL_QUESTION_ID + " text,"
			+ COL_FORM_ID + " integer,"
			+ COL_IS_RESPONSE + " integer,"
			+ COL_VALUE + " text,"
			+ COL_ID_PERE + " text,"
			+ COL_SECTION_ID + " integer default 0)";
	
	/**
	 * Set by the first getInstance call and returned to every later caller for the life of the
	 * process.
	 */
	private static FormQuestionAnswersTableAdapter mInstance;
	/**
	 * Always the application context, so keeping it in a static instance does not hold an Activity
	 * alive.
	 */
	private Context mContext;
	
	private FormQuestionAnswersTableAdapter(Context context) {
		super();
		mContext = context;
	}
	
	/**
	 * The first caller's context decides the instance. Later calls return that same object
	 * whatever context they pass.
	 */
	public static FormQuestionAnswersTableAdapter getInstance(Context context) {
		if (mInstance==null) {
			mInstance = new FormQuestionAnswersTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Builds one row per item and writes them all in a single bulkInsert, returning the count the
	 * provider reports. Each row takes its question, linked question and section from the item and
	 * is flagged is_response=1. For example, two items with formId 7 become two rows with form_id
	 * 7 and is_response 1.
	 */
	public int addResponse(List<FormQuestionItem> items, long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		ContentValues[] values = new ContentValues[items.size()];
		for (int i=0; i<items.size(); i++) {
			FormQuestionItem item = items.get(i);
			ContentValues cv = new ContentValues();
			cv.put(FormQuestionAnswersTableAdapter.COL_ID, item.getId());
			cv.put(FormQuestionAnswersTableAdapter.COL_VALUE, item.getTitle());
			cv.put(FormQuestionAnswersTableAdapter.COL_QUESTION_ID, item.getQuestionId());
			cv.put(FormQuestionAnswersTableAdapter.COL_FORM_ID, formId);
			cv.put(FormQuestionAnswersTableAdapter.COL_ID_PERE, item.getLinkedQuestionId());
			cv.put(FormQuestionAnswersTableAdapter.COL_SECTION_ID, item.getSectionId());
			cv.put(FormQuestionAnswersTableAdapter.COL_IS_RESPONSE, 1);
			values[i]=cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	/**
	 * Same mapping as the list form of addResponse but without is_response, so these rows never
	 * come back from getAnswersResponse.
	 */
	public int add(List<FormQuestionItem> items, long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		ContentValues[] values = new ContentValues[items.size()];
		for (int i=0; i<items.size(); i++) {
			FormQuestionItem item = items.get(i);
			ContentValues cv = new ContentValues();
			cv.put(FormQuestionAnswersTableAdapter.COL_ID, item.getId());
			cv.put(FormQuestionAnswersTableAdapter.COL_VALUE, item.getTitle());
			cv.put(FormQuestionAnswersTableAdapter.COL_QUESTION_ID, item.getQuestionId());
			cv.put(FormQuestionAnswersTableAdapter.COL_FORM_ID, formId);
			cv.put(FormQuestionAnswersTableAdapter.COL_ID_PERE, item.getLinkedQuestionId());
			cv.put(FormQuestionAnswersTableAdapter.COL_SECTION_ID, item.getSectionId());
			values[i]=cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	/**
	 * The questionId argument replaces item.getQuestionId(), so the item is stored under the given
	 * question. Section and linked question still come from the item, and the row is flagged as a
	 * response.
	 */
	public void addResponse(FormQuestionItem item, String questionId, long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(FormQuestionAnswersTableAdapter.COL_ID, item.getId());
		cv.put(FormQuestionAnswersTableAdapter.COL_VALUE, item.getTitle());
		cv.put(FormQuestionAnswersTableAdapter.COL_QUESTION_ID, questionId);
		cv.put(FormQuestionAnswersTableAdapter.COL_FORM_ID, formId);
		cv.put(FormQuestionAnswersTableAdapter.COL_SECTION_ID, item.getSectionId());
		cv.put(FormQuestionAnswersTableAdapter.COL_ID_PERE, item.getLinkedQuestionId());
		cv.put(FormQuestionAnswersTableAdapter.COL_IS_RESPONSE, 1);
		
		mContext.getContentResolver().insert(uri, cv);
	}
	/**
	 * Same as the three-argument addResponse but without is_response.
	 */
	public void add(FormQuestionItem item, String questionId, long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(FormQuestionAnswersTableAdapter.COL_ID, item.getId());
		cv.put(FormQuestionAnswersTableAdapter.COL_VALUE, item.getTitle());
		cv.put(FormQuestionAnswersTableAdapter.COL_QUESTION_ID, questionId);
		cv.put(FormQuestionAnswersTableAdapter.COL_FORM_ID, formId);
		cv.put(FormQuestionAnswersTableAdapter.COL_SECTION_ID, item.getSectionId());
		cv.put(FormQuestionAnswersTableAdapter.COL_ID_PERE, item.getLinkedQuestionId());
		mContext.getContentResolver().insert(uri, cv);
	}
	/**
	 * All four lookup keys come from the arguments and only id and title come from the item. The
	 * row therefore matches the four-key getAnswers, getAnswersResponse and remove called with the
	 * same values.
	 */
	public void addResponse(FormQuestionItem item, String questionId, long formId, String linkedQuestionId, long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(FormQuestionAnswersTableAdapter.COL_ID, item.getId());
		cv.put(FormQuestionAnswersTableAdapter.COL_VALUE, item.getTitle());
		cv.put(FormQuestionAnswersTableAdapter.COL_QUESTION_ID, questionId);
		cv.put(FormQuestionAnswersTableAdapter.COL_FORM_ID, formId);
		cv.put(FormQuestionAnswersTableAdapter.COL_SECTION_ID, sectionId);
		cv.put(FormQuestionAnswersTableAdapter.COL_ID_PERE, linkedQuestionId);
		cv.put(FormQuestionAnswersTableAdapter.COL_IS_RESPONSE, 1);
		mContext.getContentResolver().insert(uri, cv);
	}
	/**
	 * Same as the five-argument addResponse but without is_response, so getAnswersResponse skips
	 * the row.
	 */
	public void add(FormQuestionItem item, String questionId, long formId, String linkedQuestionId, long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(FormQuestionAnswersTableAdapter.COL_ID, item.getId());
		cv.put(FormQuestionAnswersTableAdapter.COL_VALUE, item.getTitle());
		cv.put(FormQuestionAnswersTableAdapter.COL_QUESTION_ID, questionId);
		cv.put(FormQuestionAnswersTableAdapter.COL_FORM_ID, formId);
		cv.put(FormQuestionAnswersTableAdapter.COL_SECTION_ID, sectionId);
		cv.put(FormQuestionAnswersTableAdapter.COL_ID_PERE, linkedQuestionId);
		mContext.getContentResolver().insert(uri, cv);
	}
	/**
	 * Deletes every row and returns false when the table was already empty.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, null, null);
		return (i>0);
	}
	/**
	 * Deletes answers whose form_id belongs to a form_save row with a status other than 1. Answers
	 * of status-1 forms are kept, and so are answers whose form_id has no form_save row. form_save
	 * itself is not touched.
	 */
	public boolean clearForUpdating() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, FormQuestionAnswersTableAdapter.COL_FORM_ID + " IN " +
				"(SELECT " + FormSaveTableAdapter.COL_ID + " FROM form_save WHERE " +
				FormSaveTableAdapter.COL_STATUS + "<>1)", null);
		return i>0;
	}
	
	/**
	 * Uses the same subquery as clearForUpdating but with an exact status. status is an int
	 * written into the SQL text, so 3 produces status=3.
	 */
	public boolean removeByStatus(int status) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, FormQuestionAnswersTableAdapter.COL_FORM_ID + " IN " +
				"(SELECT " + FormSaveTableAdapter.COL_ID + " FROM form_save WHERE " +
				FormSaveTableAdapter.COL_STATUS + "=" + status +")", null);
		return i>0;
	}
	
	/**
	 * Deletes all answers of one form and returns true only if at least one row went.
	 */
	public boolean remove(long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, FormQuestionAnswersTableAdapter.COL_FORM_ID + "=" + formId, null);
		return i>0;
	}
	
	/**
	 * questionId is bound as an argument, while formId is a long written straight into the SQL
	 * text.
	 */
	public boolean remove(String questionId, long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, FormQuestionAnswersTableAdapter.COL_FORM_ID + "=" + formId +
				" AND "+ FormQuestionAnswersTableAdapter.COL_QUESTION_ID + "=?", new String[]{questionId});
		return i>0;
	}
	
	/**
	 * Matches on question and form only, whatever the linked question, section or is_response
	 * value. Only id and title are filled on each returned item. The cursor is closed before
	 * returning, and an empty list means nothing matched.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, 
				FormQuestionAnswersTableAdapter.COL_QUESTION_ID + "=? AND " +
				FormQuestionAnswersTableAdapter.COL_FORM_ID + "=" + formId, new String[] {questionId}, null);
		while (c.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(c.getString(c.getColumnIndex(FormQuestionAnswersTableAdapter.COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(FormQuestionAnswersTableAdapter.COL_VALUE)));
			items.add(item);
		}
		c.close();
		return items;
	}
	
	/**
	 * Ignores form_id, so it gathers answers for the question and linked question across all
	 * forms. The selection text ends in GROUP BY value, so rows sharing a value collapse into one.
	 * SQLite takes the id for such a group from any one of its rows.
	 */
	public ArrayList<FormQuestionItem> getAnswersGroup(String questionId, String idPere) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, 
				FormQuestionAnswersTableAdapter.COL_QUESTION_ID + "=? AND " +
				FormQuestionAnswersTableAdapter.COL_ID_PERE + "=? " + "GROUP BY " + FormQuestionAnswersTableAdapter.COL_VALUE, 
				new String[] {questionId, idPere}, null);
		while (c.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(c.getString(c.getColumnIndex(FormQuestionAnswersTableAdapter.COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(FormQuestionAnswersTableAdapter.COL_VALUE)));
			items.add(item);
		}
		c.close();
		return items;
	}
	
	/**
	 * sectionId is passed as a string argument. Because section_id has integer affinity, SQLite
	 * converts the bound text before comparing, so "2" matches section 2.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId, String linkedQuestionId, long sectionId) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, 
				FormQuestionAnswersTableAdapter.COL_QUESTION_ID + "=? AND " +
				FormQuestionAnswersTableAdapter.COL_FORM_ID + "=" + formId + " AND " + 
				FormQuestionAnswersTableAdapter.COL_ID_PERE + "=? AND " + 
				FormQuestionAnswersTableAdapter.COL_SECTION_ID + "=?", 
				new String[] {questionId, linkedQuestionId, String.valueOf(sectionId)}, null);
		while (c.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(c.getString(c.getColumnIndex(FormQuestionAnswersTableAdapter.COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(FormQuestionAnswersTableAdapter.COL_VALUE)));
			items.add(item);
		}
		c.close();
		return items;
	}
	/**
	 * Same filters as the four-key getAnswers plus is_response=1, so only rows written by an
	 * addResponse method come back.
	 */
	public ArrayList<FormQuestionItem> getAnswersResponse(String questionId, long formId, String linkedQuestionId, long sectionId) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, 
				FormQuestionAnswersTableAdapter.COL_QUESTION_ID + "=? AND " +
				FormQuestionAnswersTableAdapter.COL_FORM_ID + "=" + formId + " AND " + 
				FormQuestionAnswersTableAdapter.COL_ID_PERE + "=? AND " + 
				FormQuestionAnswersTableAdapter.COL_SECTION_ID + "=? AND " + 
				FormQuestionAnswersTableAdapter.COL_IS_RESPONSE + "=1", 
				new String[] {questionId, linkedQuestionId, String.valueOf(sectionId)}, null);
		while (c.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(c.getString(c.getColumnIndex(FormQuestionAnswersTableAdapter.COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(FormQuestionAnswersTableAdapter.COL_VALUE)));
			items.add(item);
		}
		c.close();
		return items;
	}
	/**
	 * Lists each distinct section stored for a linked question within a form, sorted by absolute
	 * value. For example, stored sections 2, -1 and 0 come back as 0, -1, 2. The single projected
	 * column is read by index 0.
	 */
	public ArrayList<Long> getSection (String idPere, long formId) {
		ArrayList<Long> sections = new ArrayList<Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, new String[]{"DISTINCT(" + FormQuestionAnswersTableAdapter.COL_SECTION_ID + ")"}, 
				FormQuestionAnswersTableAdapter.COL_FORM_ID + "=" + formId + " AND " +
				FormQuestionAnswersTableAdapter.COL_ID_PERE + "=?", 
				new String[] {idPere}, "abs(" + FormQuestionAnswersTableAdapter.COL_SECTION_ID + ")");
		while (c.moveToNext()) {
			sections.add(c.getLong(0));
		}
		c.close();
		return sections;
	}
	
	/**
	 * Deletes the rows matching all four keys and returns true only if at least one was removed.
	 * sectionId is compared as bound text, the same way as in getAnswers.
	 */
	public boolean remove(String questionId, long formId, String linkedQuestionId, long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionAnswersTableAdapter.TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, FormQuestionAnswersTableAdapter.COL_FORM_ID + "=" + formId +
				" AND "+ FormQuestionAnswersTableAdapter.COL_QUESTION_ID + "=? AND " +
						FormQuestionAnswersTableAdapter.COL_ID_PERE + "=? AND " +
						FormQuestionAnswersTableAdapter.COL_SECTION_ID + "=?", 
						new String[]{questionId, linkedQuestionId, String.valueOf(sectionId)});
		return i>0;
	}
}
