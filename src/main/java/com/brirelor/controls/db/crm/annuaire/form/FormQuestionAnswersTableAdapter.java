/*
 * Stores answer rows for form questions in the form_question_answers2 table, reaching it through
 * the app's content provider at CONTENT_URI plus the table name. One shared instance holds the
 * application context. Writers turn FormQuestionItem objects into ContentValues, and readers build
 * new FormQuestionItem objects carrying only id and title. Rows are keyed by form id, a question
 * id or composition string, a linked question id and a section id, and the read and delete methods
 * filter on those same combinations. Only addResponse sets is_response to 1, which
 * getAnswersResponse selects on; the other writers leave it NULL.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswersTableAdapter {

	private static FormQuestionAnswersTableAdapter mInstance;
	private Context mContext;
	/**
	 * Every method appends this name to CONTENT_URI, so the provider must map this path segment to
	 * the table built by CREATE_TABLE.
	 */
	public static final String TABLE_NAME = "form_question_answers2";
	public static String COL_ID = "id";
	public static String COL_QUESTION_ID = "question_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_VALUE = "value";
	public static String COL_ID_PERE = "link_question";
	public static String COL_IS_RESPONSE = "is_response";
	public static String COL_SECTION_ID = "section_id";


	/**
	 * There is no primary or unique key, so inserting the same answer twice produces two rows.
	 * is_response has no default and stays NULL unless set; section_id falls back to 0 only when
	 * an insert omits the column entirely.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID
			+ " text, " + COL_QUESTION_ID + " text,"
			+ COL_FORM_ID + " integer," + COL_IS_RESPONSE + " integer,"
					+ COL_VALUE + " text," + COL_ID_PERE + " text,"
					+ COL_SECTION_ID +" integer default 0)";
	private FormQuestionAnswersTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Creates the instance on first use from the application context, so holding it does not keep
	 * an activity alive; later calls ignore their context argument.
	 */
	public static FormQuestionAnswersTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FormQuestionAnswersTableAdapter(
					context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Bulk-inserts one row per list item for form idForm, taking the question id and section id
	 * from each item, and leaves is_response unset. Returns the count reported by bulkInsert; an
	 * empty list gives a zero-length array.
	 */
	public int add(List<FormQuestionItem> lst, long idForm) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues values[] = new ContentValues[lst.size()];
		for (int i = 0; i < lst.size(); i++) {
			FormQuestionItem question = lst.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, question.getId());
			cv.put(COL_VALUE, question.getTitle());
			cv.put(COL_QUESTION_ID, question.getQuestionId());
			cv.put(COL_FORM_ID, idForm);
			cv.put(COL_ID_PERE, question.getLinkedQuestionId());
			cv.put(COL_SECTION_ID, question.getSectionId());
			values[i] = cv;
		}

		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Writes the same columns as the three-argument add, but puts composition into question_id
	 * instead of the item's own question id. It also sets is_response to 1, so getAnswersResponse
	 * can later pick out this row.
	 */
	public void addResponse(FormQuestionItem question, String composition,
			long idForm) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, question.getId());
		cv.put(COL_VALUE, question.getTitle());
		cv.put(COL_QUESTION_ID, composition);
		cv.put(COL_FORM_ID, idForm);
		cv.put(COL_SECTION_ID, question.getSectionId());
		cv.put(COL_ID_PERE, question.getLinkedQuestionId());
		cv.put(COL_IS_RESPONSE,1);
		mContext.getContentResolver().insert(uri, cv);

	}
	
	
	/**
	 * Stores composition in question_id and leaves is_response NULL, so getAnswersResponse skips
	 * this row while the four-argument getAnswers returns it.
	 */
	public void add(FormQuestionItem question, String composition,
			long idForm) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, question.getId());
		cv.put(COL_VALUE, question.getTitle());
		cv.put(COL_QUESTION_ID, composition);
		cv.put(COL_FORM_ID, idForm);
		cv.put(COL_SECTION_ID, question.getSectionId());
		cv.put(COL_ID_PERE, question.getLinkedQuestionId());

		mContext.getContentResolver().insert(uri, cv);

	}
	
	/**
	 * Takes the linked question id and section id from the arguments rather than the item. The
	 * caller thus chooses the keys that getAnswers, getAnswersResponse and the four-argument
	 * remove later match on.
	 */
	public void add(FormQuestionItem question, String composition,
			long idForm, String linkedItem, long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, question.getId());
		cv.put(COL_VALUE, question.getTitle());
		cv.put(COL_QUESTION_ID, composition);
		cv.put(COL_FORM_ID, idForm);
		cv.put(COL_SECTION_ID, sectionId);
		cv.put(COL_ID_PERE, linkedItem);

		mContext.getContentResolver().insert(uri, cv);

	}

	/**
	 * Empties the whole table and returns true only if at least one row was deleted, so an already
	 * empty table gives false.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, null, null);
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes answers whose form id belongs to a form_save row with a status other than 1. A NULL
	 * status fails the SQL <> test, so answers of such forms are kept, as are answers whose form
	 * id has no form_save row at all.
	 */
	public boolean clearForUpdating() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri,
				COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID + " FROM form_save"
				+ " WHERE " + FormSaveTableAdapter.COL_STATUS + "<>1)", null);
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * status is an int joined straight into the SQL text, so status 2 yields a subquery ending in
	 * "=2)" and no argument binding is needed.
	 */
	public boolean removeByStatus(int status) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID + " FROM form_save"
						+ " WHERE " + FormSaveTableAdapter.COL_STATUS + "=" + status + ")", null);
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes every answer row of the form; false means nothing matched.
	 */
	public boolean remove(long idForm) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri,
				COL_FORM_ID + "=" + idForm, null);
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Narrows the delete to one question id within the form. questId is bound as an argument,
	 * while idForm, a long, is written into the SQL.
	 */
	public boolean remove(String questId, long idForm) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int res = mContext.getContentResolver().delete(
				uri,
				COL_FORM_ID + "=" + idForm + " AND " + COL_QUESTION_ID + "=?",
				new String[] { questId });
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the id and title of each row matching both keys, in provider order, or an empty list
	 * when none match; the other columns are not copied into the items.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questId, long idForm) {

		ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + idForm,
				new String[] { questId }, null);

		while (cursor.moveToNext()) {
			FormQuestionItem question = new FormQuestionItem();
			question.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			question.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			lst.add(question);
		}
		cursor.close();
		return lst;
	}
	
	/**
	 * Has no form filter, so answers from every form with this question and link id are merged.
	 * For each grouped value, SQLite takes the id from one of the rows in the group, not a fixed
	 * one.
	 */
	public ArrayList<FormQuestionItem> getAnswersGroup(String questId, String linkId) {

		ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		// GROUP BY is appended to the selection to get one row per distinct value
		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_QUESTION_ID + "=? AND " + COL_ID_PERE + "=? GROUP BY "+ COL_VALUE,
				new String[] { questId, linkId }, null);

		while (cursor.moveToNext()) {
			FormQuestionItem question = new FormQuestionItem();
			question.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			question.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			lst.add(question);
		}
		cursor.close();
		return lst;
	}
	
	/**
	 * Matches all four keys and ignores is_response, so rows from add and addResponse both come
	 * back. sectionId is bound as text, and SQLite applies section_id's integer affinity to it, so
	 * "3" matches a stored 3.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questId, long idForm,
			String linkId, long sectionId) {

		ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + idForm +
				" AND " + COL_ID_PERE+ "=?" 
				+ " AND " + COL_SECTION_ID + "=?", new String[] {questId, linkId,String.valueOf(sectionId)}, null);

		while (cursor.moveToNext()) {
			FormQuestionItem question = new FormQuestionItem();
			question.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			question.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			lst.add(question);
		}
		cursor.close();
		return lst;
	}
	
	
	/**
	 * Uses the same filter as the four-argument getAnswers plus is_response=1, so only rows
	 * written by addResponse are returned.
	 */
	public ArrayList<FormQuestionItem> getAnswersResponse(String questId, long idForm,
			String linkId, long sectionId) {

		ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=" + idForm +
				" AND " + COL_ID_PERE+ "=?" 
				+ " AND " + COL_SECTION_ID + "=?" 
				+ " AND " + COL_IS_RESPONSE+ "=1", new String[] {questId, linkId,String.valueOf(sectionId)}, null);

		while (cursor.moveToNext()) {
			FormQuestionItem question = new FormQuestionItem();
			question.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			question.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			lst.add(question);
		}
		cursor.close();
		return lst;
	}
	
	/**
	 * Lists the distinct section ids used under one link id in one form. The DISTINCT sits inside
	 * the projection, and getLong(0) reads that single column.
	 */
	public ArrayList<Long> getSection(String linkId, long idForm
			) {

		ArrayList<Long> lst = new ArrayList<Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		// Sorting by abs() orders by magnitude, so stored ids -3, 0 and 2 come back as 0, 2, -3.
		Cursor cursor = mContext.getContentResolver().query(uri, new String[] {"DISTINCT(" + COL_SECTION_ID + ")"},
				COL_FORM_ID + "=" + idForm +
				 " AND " + COL_ID_PERE+ "=?",new String[] {linkId}, "abs(" + COL_SECTION_ID + ")");

		while (cursor.moveToNext()) {
			lst.add(cursor.getLong(0));
		}
		cursor.close();
		return lst;
	}

	/**
	 * Counterpart of the five-argument add: deletes rows matching all four keys and returns true
	 * if any were removed.
	 */
	public boolean remove(String composition, long idForm, String linkId,
			long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int res = mContext.getContentResolver().delete(
				uri,
				COL_FORM_ID + "=" + idForm + " AND " + COL_QUESTION_ID + "=?" +
				" AND " + COL_ID_PERE + "=?" + " AND " + COL_SECTION_ID + "=?",
				new String[] { composition, linkId, String.valueOf(sectionId) });
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}
}
