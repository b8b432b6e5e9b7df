/*
 * Stores and reads the answers given to form questions through the app's content resolver, and
 * every call addresses the table by appending TABLE_NAME to ContentProviderDB.CONTENT_URI. Rows
 * are built from FormQuestionItem objects and keyed by form, question, linked question and
 * section. The addResponse variants set is_response to 1 and the add variants leave it null, and
 * getAnswersResponse is the only reader that filters on it. Deletes either target one form or
 * question, or go through form_save to drop answers by saved-form status. One shared instance
 * holds only the application context.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswersTableAdapter {
	public static final String TABLE_NAME = "form_question_answers2";

	public static String COL_ID = "id";
	public static String COL_VALUE = "value";
	public static String COL_FORM_ID = "form_id";
	public static String COL_QUESTION_ID = "question_id";
	public static String COL_ID_PERE = "link_question";
	public static String COL_SECTION_ID = "section_id";
	public static String COL_IS_RESPONSE = "is_response";

	/**
	 * No column is a key or unique, so inserting the same item twice for a form stores two rows,
	 * and the readers then return both. section_id defaults to 0 only when an insert omits it,
	 * while is_response has no default and stays null for rows written by add.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " text, " + COL_QUESTION_ID
			+ " text," + COL_FORM_ID + " integer," + COL_IS_RESPONSE
			+ " integer," + COL_VALUE + " text," + COL_ID_PERE + " text,"
			+ COL_SECTION_ID + " integer default 0)";

	private static FormQuestionAnswersTableAdapter mInstance = null;

	private Context mContext;

	private FormQuestionAnswersTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Creates the one instance lazily on the first call and keeps the application context of the
	 * context passed then; contexts passed in later calls are ignored. Keeping the application
	 * context instead of an Activity means the adapter does not hold a screen alive.
	 */
	public static FormQuestionAnswersTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FormQuestionAnswersTableAdapter(
					context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Builds one ContentValues per item in list order and hands them all to bulkInsert in a single
	 * call. The result is the count the provider reports, and an empty list sends an empty array.
	 * Each row gets is_response = 1, so getAnswersResponse will return it.
	 */
	public int addResponse(List<FormQuestionItem> items, long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues[] arrayContentValues = new ContentValues[items.size()];

		for (int i = 0; i < items.size(); i++) {
			FormQuestionItem item = items.get(i);

			ContentValues cv = new ContentValues();
			cv.put(COL_ID, item.getId());
			cv.put(COL_VALUE, item.getTitle());
			cv.put(COL_QUESTION_ID, item.getQuestionId());
			cv.put(COL_FORM_ID, formId);
			cv.put(COL_ID_PERE, item.getLinkedQuestionId());
			cv.put(COL_SECTION_ID, item.getSectionId());
			cv.put(COL_IS_RESPONSE, 1);

			arrayContentValues[i] = cv;
		}

		return mContext.getContentResolver().bulkInsert(uri,
				arrayContentValues);
	}

	/**
	 * Uses the same mapping as the list form of addResponse but leaves is_response null. These
	 * rows appear in getAnswers and getAnswersGroup but are filtered out by getAnswersResponse.
	 */
	public int add(List<FormQuestionItem> items, long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues[] arrayContentValues = new ContentValues[items.size()];

		for (int i = 0; i < items.size(); i++) {
			FormQuestionItem item = items.get(i);

			ContentValues cv = new ContentValues();
			cv.put(COL_ID, item.getId());
			cv.put(COL_VALUE, item.getTitle());
			cv.put(COL_QUESTION_ID, item.getQuestionId());
			cv.put(COL_FORM_ID, formId);
			cv.put(COL_ID_PERE, item.getLinkedQuestionId());
			cv.put(COL_SECTION_ID, item.getSectionId());

			arrayContentValues[i] = cv;
		}

		return mContext.getContentResolver().bulkInsert(uri,
				arrayContentValues);
	}

	/**
	 * Inserts one answer row whose question id comes from the argument instead of the item, while
	 * the linked question and the section are still read from the item.
	 */
	public void addResponse(FormQuestionItem item, String questionId,
			long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		ContentValues cv = new ContentValues();
		cv.put(COL_ID, item.getId());
		cv.put(COL_VALUE, item.getTitle());
		cv.put(COL_QUESTION_ID, questionId);
		cv.put(COL_FORM_ID, formId);
		cv.put(COL_SECTION_ID, item.getSectionId());
		cv.put(COL_ID_PERE, item.getLinkedQuestionId());
		cv.put(COL_IS_RESPONSE, 1);

		mContext.getContentResolver().insert(uri, cv);
	}

	/**
	 * Single-row counterpart of add(List, long): the question id comes from the argument and
	 * is_response is left unset.
	 */
	public void add(FormQuestionItem item, String questionId, long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		ContentValues cv = new ContentValues();
		cv.put(COL_ID, item.getId());
		cv.put(COL_VALUE, item.getTitle());
		cv.put(COL_QUESTION_ID, questionId);
		cv.put(COL_FORM_ID, formId);
		cv.put(COL_SECTION_ID, item.getSectionId());
		cv.put(COL_ID_PERE, item.getLinkedQuestionId());

		mContext.getContentResolver().insert(uri, cv);
	}

	/**
	 * Every key column is taken from the arguments, so only the item's id and title are read from
	 * it; is_response is set to 1.
	 */
	public void addResponse(FormQuestionItem item, String questionId,
			long formId, String linkedQuestionId, long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		ContentValues cv = new ContentValues();
		cv.put(COL_ID, item.getId());
		cv.put(COL_VALUE, item.getTitle());
		cv.put(COL_QUESTION_ID, questionId);
		cv.put(COL_FORM_ID, formId);
		cv.put(COL_SECTION_ID, sectionId);
		cv.put(COL_ID_PERE, linkedQuestionId);
		cv.put(COL_IS_RESPONSE, 1);

		mContext.getContentResolver().insert(uri, cv);
	}

	/**
	 * Same as the five-argument addResponse, but without is_response, so getAnswersResponse will
	 * not see the row.
	 */
	public void add(FormQuestionItem item, String questionId, long formId,
			String linkedQuestionId, long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		ContentValues cv = new ContentValues();
		cv.put(COL_ID, item.getId());
		cv.put(COL_VALUE, item.getTitle());
		cv.put(COL_QUESTION_ID, questionId);
		cv.put(COL_FORM_ID, formId);
		cv.put(COL_SECTION_ID, sectionId);
		cv.put(COL_ID_PERE, linkedQuestionId);

		mContext.getContentResolver().insert(uri, cv);
	}

	/**
	 * Deletes every row and returns true only when at least one row was removed, so an already
	 * empty table gives false.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		if (mContext.getContentResolver().delete(uri, null, null) > 0) {
			return true;
		}
		return false;
	}

	// Removes the answers of every saved form whose status is not 1
	public boolean clearForUpdating() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		// The subquery is evaluated on form_save at delete time. Forms whose status is null are
		// not matched by <>1, because that comparison is not true for null, so their answers are
		// kept.
		if (mContext
				.getContentResolver()
				.delete(uri,
						COL_FORM_ID
								+ " IN (SELECT "
								+ FormSaveTableAdapter.COL_ID
								+ " FROM form_save WHERE "
								+ FormSaveTableAdapter.COL_STATUS
								+ "<>1)",
						null) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Follows the same pattern as clearForUpdating but for one exact status, which is written into
	 * the SQL as a number: for status 2 the subquery filter reads status=2. Returns false when no
	 * answer belonged to such a form.
	 */
	public boolean removeByStatus(int status) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		if (mContext
				.getContentResolver()
				.delete(uri,
						COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID
								+ " FROM form_save"
								+ " WHERE " + FormSaveTableAdapter.COL_STATUS
								+ "=" + status + ")", null) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * formId is a long, so concatenating it yields plain digits. All answers of that form are
	 * removed, whatever their question.
	 */
	public boolean remove(long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		if (mContext.getContentResolver().delete(uri,
				COL_FORM_ID + "=" + formId, null) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Narrows the delete to one question of one form; the question id is bound as an argument and
	 * the form id is concatenated.
	 */
	public boolean remove(String questionId, long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		if (mContext.getContentResolver().delete(
				uri,
				COL_FORM_ID + "=" + formId + " AND " + COL_QUESTION_ID
						+ "=?", new String[] { questionId }) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns only the id and title of each matching row, and these are the only fields set on
	 * each item. Rows written by both add and addResponse are included. An empty list means
	 * nothing is stored for that question and form.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId) {
		ArrayList<FormQuestionItem> result = new ArrayList<>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(
				uri,
				null,
				COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + formId,
				new String[] { questionId }, null);
		while (c.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(c.getString(c.getColumnIndex(COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
			result.add(item);
		}
		c.close();
		return result;
	}

	public ArrayList<FormQuestionItem> getAnswersGroup(String questionId,
			String linkedQuestionId) {
		ArrayList<FormQuestionItem> result = new ArrayList<>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		// The selection text ends with GROUP BY value. When it is placed after WHERE, rows sharing
		// a value collapse into one, so each distinct answer appears once across all forms, since
		// formId is not filtered. SQLite chooses which row's id represents a group.
		Cursor c = mContext.getContentResolver().query(
				uri,
				null,
				COL_QUESTION_ID + "=? AND " + COL_ID_PERE + "=? GROUP BY "
						+ COL_VALUE, new String[] { questionId,
						linkedQuestionId }, null);
		while (c.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(c.getString(c.getColumnIndex(COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
			result.add(item);
		}
		c.close();
		return result;
	}

	/**
	 * Matches all four keys. The section id is bound as text, but section_id has integer affinity,
	 * so SQLite turns a bound "3" into 3 before comparing and rows stored with 3 match.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId,
			long formId, String linkedQuestionId, long sectionId) {
		ArrayList<FormQuestionItem> result = new ArrayList<>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(
				uri,
				null,
				COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + formId
						+ " AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID
						+ "=?",
				new String[] { questionId, linkedQuestionId,
						String.valueOf(sectionId) }, null);
		while (c.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(c.getString(c.getColumnIndex(COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
			result.add(item);
		}
		c.close();
		return result;
	}

	/**
	 * Uses the same filter as the four-key getAnswers plus is_response = 1, so only rows written
	 * by an addResponse method come back.
	 */
	public ArrayList<FormQuestionItem> getAnswersResponse(String questionId,
			long formId, String linkedQuestionId, long sectionId) {
		ArrayList<FormQuestionItem> result = new ArrayList<>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(
				uri,
				null,
				COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + formId
						+ " AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID
						+ "=? AND " + COL_IS_RESPONSE + "=1",
				new String[] { questionId, linkedQuestionId,
						String.valueOf(sectionId) }, null);
		while (c.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(c.getString(c.getColumnIndex(COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
			result.add(item);
		}
		c.close();
		return result;
	}

	/**
	 * Lists each distinct section used under one linked question in a form, ordered by absolute
	 * value: stored sections -2, 1 and 3 come back as 1, -2, 3. The projection has exactly one
	 * column, which is why index 0 is read.
	 */
	public ArrayList<Long> getSection(String linkedQuestionId, long formId) {
		ArrayList<Long> result = new ArrayList<>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(
				uri,
				new String[] { "DISTINCT(" + COL_SECTION_ID + ")" },
				COL_FORM_ID + "=" + formId + " AND " + COL_ID_PERE + "=?",
				new String[] { linkedQuestionId },
				"abs(" + COL_SECTION_ID + ")");
		while (c.moveToNext()) {
			result.add(c.getLong(0));
		}
		c.close();

		return result;
	}

	/**
	 * Delete counterpart of the four-key getAnswers. The section id is bound as text in the same
	 * way, and the method returns false when no row matched.
	 */
	public boolean remove(String questionId, long formId,
			String linkedQuestionId, long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		if (mContext.getContentResolver().delete(
				uri,
				COL_FORM_ID + "=" + formId + " AND " + COL_QUESTION_ID
						+ "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID
						+ "=?",
				new String[] { questionId, linkedQuestionId,
						String.valueOf(sectionId) }) > 0) {
			return true;
		}
		return false;
	}
}
