/*
 * Stores and reads a user's answers to form questions in the prf_form_question_answers table,
 * going through the app's content provider rather than a database handle. One instance per process
 * is kept, holding the application context, and every method rebuilds the table URI from the
 * provider's base URI with the table name appended. Rows are matched by user id, question id, a
 * parent question link and a section number. The short add writes section 0 and parent "0", so its
 * rows are also found by the longer overloads given those values. Reads turn rows into
 * FormQuestionItem objects carrying only id and title.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileFormQuestionAnswersTableAdapter {

	public static final String TABLE_NAME = "prf_form_question_answers";
	public static String COL_ID = "id";
	public static String COL_VALUE = "value";
	public static String COL_QUESTION_ID = "question_id";
	/**
	 * Stored as text; the short add writes "0" here, and getSection compares this column against
	 * the question id it is given.
	 */
	public static String COL_ID_PERE = "link_question";
	public static String COL_USER_ID = "user_id";
	public static String COL_SECTION_ID = "section_id";

	/**
	 * Every column is text except the section id, which defaults to 0; no key or uniqueness is
	 * declared, so inserting the same answer twice leaves two rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " text, " + COL_QUESTION_ID
			+ " text," + COL_VALUE + " text," + COL_ID_PERE + " text,"
			+ COL_USER_ID + " text," + COL_SECTION_ID + " integer default 0"
			+ ")";

	private static ProfileFormQuestionAnswersTableAdapter mInstance;
	private Context mContext;

	private ProfileFormQuestionAnswersTableAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Lazily creates the single instance on the first call and keeps that call's application
	 * context; contexts passed on later calls are ignored.
	 */
	public static ProfileFormQuestionAnswersTableAdapter getInstance(
			Context context) {
		if (mInstance == null)
			mInstance = new ProfileFormQuestionAnswersTableAdapter(
					context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Inserts one answer row with section 0 and parent link "0", so that for example getAnswers(q,
	 * u, 0) or getAnswers(q, u, "0", 0) finds it.
	 */
	public void add(FormQuestionItem answer, String question_id) {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, answer.getId());
		values.put(COL_VALUE, answer.getTitle());
		values.put(COL_QUESTION_ID, question_id);
		values.put(COL_SECTION_ID, 0);
		values.put(COL_ID_PERE, "0");
		values.put(COL_USER_ID, answer.getUserId());
		mContext.getContentResolver().insert(uri, values);
	}

	/**
	 * Checks whether the user already has a row whose answer id equals answerId; the id is bound
	 * as its decimal string, so 42 matches a stored "42" in the text column.
	 */
	public boolean isContains(String user_id, long answerId) {
		// a null user id never matches any row
		if (user_id == null)
			return false;
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null,
				COL_USER_ID + "=? AND " + COL_ID + "=?",
				new String[] { user_id, String.valueOf(answerId) }, null);
		// Any matching row counts, and the cursor is closed before the result is returned.
		boolean isExists = c.getCount() > 0;
		c.close();
		return isExists;
	}

	/**
	 * Like the single-id check, but true when the user has a row for any of the given ids.
	 */
	public boolean isContains(String user_id, List<Long> ansersId) {
		// a null user id never matches any row
		if (user_id == null)
			return false;
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The ids are joined into the SQL text itself, e.g. [3, 7] becomes "3,7" giving id IN
		// (3,7); only the user id is a bound argument.
		String answersIdString = TextUtils.join(",", ansersId);
		Cursor c = mContext.getContentResolver().query(uri, null,
				COL_USER_ID + "=? AND " + COL_ID + " IN ("
						+ answersIdString + ")", new String[] { user_id }, null);
		boolean isExists = c.getCount() > 0;
		c.close();
		return isExists;
	}

	/**
	 * Inserts one answer row under a given parent link and section, so the same question can hold
	 * different answers per parent and section.
	 */
	public void add(FormQuestionItem answer, String question_id,
			String id_question_pere, long sectionID) {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, answer.getId());
		values.put(COL_VALUE, answer.getTitle());
		values.put(COL_QUESTION_ID, question_id);
		values.put(COL_SECTION_ID, sectionID);
		values.put(COL_ID_PERE, id_question_pere);
		values.put(COL_USER_ID, answer.getUserId());
		mContext.getContentResolver().insert(uri, values);
	}

	/**
	 * Deletes every row for every user; true only if at least one row was removed.
	 */
	public boolean clear() {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * Deletes all answers of one user across questions, parents and sections; false when none
	 * existed.
	 */
	public boolean remove(String user_id) {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri,
				COL_USER_ID + "=?", new String[] { user_id }) > 0;
	}

	/**
	 * Deletes the user's answers to one question in every section and under every parent link.
	 */
	public boolean remove(String question_id, String user_id) {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(
				uri,
				COL_USER_ID + "=? AND " + COL_QUESTION_ID + "=?",
				new String[] { user_id, question_id }) > 0;
	}

	/**
	 * Deletes only the rows matching all four values; the section is bound as its decimal string.
	 */
	public boolean remove(String question_id, String user_id,
			String id_question_pere, long sectionID) {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(
				uri,
				COL_USER_ID + "=? AND " + COL_QUESTION_ID + "=? AND "
						+ COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
				new String[] { user_id, question_id, id_question_pere,
						String.valueOf(sectionID) }) > 0;
	}

	/**
	 * Returns the user's answers to a question from any section or parent, reading only the id and
	 * value columns into id and title; the list is empty when nothing matches.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String question_id,
			String user_id) {
		ArrayList<FormQuestionItem> answersList = new ArrayList<FormQuestionItem>();
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(
				uri,
				new String[] { COL_ID, COL_VALUE },
				COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=?",
				new String[] { question_id, user_id }, null);
		while (cursor.moveToNext()) {
			FormQuestionItem answer = new FormQuestionItem();
			answer.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			answer.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			answersList.add(answer);
		}
		cursor.close();
		return answersList;
	}

	/**
	 * Narrows the lookup to one section while accepting any parent link.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String question_id,
			String user_id, long sectionID) {
		ArrayList<FormQuestionItem> answersList = new ArrayList<FormQuestionItem>();
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver()
				.query(uri,
						null,
						COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND "
								+ COL_SECTION_ID + "=?",
						new String[] { question_id, user_id,
								String.valueOf(sectionID) }, null);
		while (cursor.moveToNext()) {
			FormQuestionItem answer = new FormQuestionItem();
			answer.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			answer.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			answersList.add(answer);
		}
		cursor.close();
		return answersList;
	}

	/**
	 * Narrows the lookup to one parent link and one section, the combination written by the
	 * four-argument add.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String question_id,
			String user_id, String id_question_pere, long sectionID) {
		ArrayList<FormQuestionItem> answersList = new ArrayList<FormQuestionItem>();
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(
				uri,
				null,
				COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND "
						+ COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
				new String[] { question_id, user_id, id_question_pere,
						String.valueOf(sectionID) }, null);
		while (cursor.moveToNext()) {
			FormQuestionItem answer = new FormQuestionItem();
			answer.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			answer.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			answersList.add(answer);
		}
		cursor.close();
		return answersList;
	}

	// distinct section ids answered by the user under a parent question, in numeric order
	public ArrayList<Long> getSection(String question_id, String user_id) {

		ArrayList<Long> sectionIds = new ArrayList<Long>();
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The projection asks for DISTINCT section ids and the sort key is abs(section_id), so
		// stored sections 2, 0, 2, 1 come back as [0, 1, 2]; the question id argument is compared
		// with the parent link column, not the question column.
		Cursor cursor = mContext
				.getContentResolver()
				.query(uri,
						new String[] { "DISTINCT(" + COL_SECTION_ID + ")" },
						COL_USER_ID + "=? AND " + COL_ID_PERE + "=?",
						new String[] { user_id, question_id },
						"abs(" + COL_SECTION_ID + ")");

		while (cursor.moveToNext()) {
			// Column 0 is the single distinct section column of the projection.
			sectionIds.add(cursor.getLong(0));
		}
		cursor.close();
		return sectionIds;

	}

}
