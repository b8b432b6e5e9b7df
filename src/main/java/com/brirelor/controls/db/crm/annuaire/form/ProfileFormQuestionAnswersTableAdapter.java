/*
 * Stores and reads answers to profile form questions through the app's content provider, with one
 * row per answer tagged by user, question, parent link and section. Each method builds the table
 * URI by appending TABLE_NAME to ContentProviderDB.CONTENT_URI and then inserts, deletes or
 * queries through the ContentResolver. The add methods write rows from FormQuestionItem objects.
 * The remove and clear methods delete by progressively narrower filters. The readers turn matching
 * rows back into FormQuestionItem objects that carry only an id and a title, or into section
 * numbers. One shared instance, created by the first getInstance call, serves every caller.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileFormQuestionAnswersTableAdapter {
	public static final String TABLE_NAME = "prf_form_question_answers";

	/**
	 * CREATE_TABLE is built from these values when the class is initialised, so the names used in
	 * queries must keep matching them.
	 */
	public static String COL_VALUE = "value";
	public static String COL_ID = "id";
	public static String COL_ID_PERE = "link_question";
	public static String COL_QUESTION_ID = "question_id";
	public static String COL_USER_ID = "user_id";
	public static String COL_SECTION_ID = "section_id";

	/**
	 * Every column except section_id is text, and section_id defaults to 0. There is no key or
	 * unique constraint, so adding the same answer twice stores two rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " text, " + COL_QUESTION_ID
			+ " text," + COL_VALUE + " text," + COL_ID_PERE + " text,"
			+ COL_USER_ID + " text," + COL_SECTION_ID + " integer default 0)";

	private Context mContext;

	/**
	 * Holds the single shared adapter, which getInstance sets on its first call.
	 */
	private static ProfileFormQuestionAnswersTableAdapter mInstance = null;

	private ProfileFormQuestionAnswersTableAdapter(Context context) {
		mContext = context;

	}

	public static ProfileFormQuestionAnswersTableAdapter getInstance(
			Context context) {
		if (mInstance == null) {
			// The application context is kept rather than the caller's context, so the long-lived
			// singleton never holds on to a shorter-lived one such as an Activity.
			mInstance = new ProfileFormQuestionAnswersTableAdapter(
					context.getApplicationContext());
		}

		return mInstance;
	}

	/**
	 * Writes a top-level answer with section 0 and parent link "0". The answer's id, title and
	 * user id become the row's id, value and user_id.
	 */
	public void add(FormQuestionItem answer, String questionId) {

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, answer.getId());
		values.put(COL_VALUE, answer.getTitle());
		values.put(COL_QUESTION_ID, questionId);
		values.put(COL_SECTION_ID, 0);
		values.put(COL_ID_PERE, "0");
		values.put(COL_USER_ID, answer.getUserId());

		mContext.getContentResolver().insert(uri, values);
	}

	/**
	 * Returns true when at least one row matches this user and answer id. The id is written into
	 * the selection as a number, while the userId is bound as an argument. For example, userId "7"
	 * and id 42 give "user_id=? AND id=42" with argument "7".
	 */
	public boolean isContains(String userId, long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(uri, null,
				COL_USER_ID + "=? AND " + COL_ID + "=" + id,
				new String[] { String.valueOf(userId) }, null);

		boolean isContains = curs.getCount() > 0;
		curs.close();
		return isContains;
	}

	/**
	 * The ids are joined with commas into an IN list, so [3, 5, 8] becomes "id IN (3,5,8)". The
	 * result is true if any one of them exists for the user.
	 */
	public boolean isContains(String userId, List<Long> ids) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		String clauseIn = TextUtils.join(",", ids);

		Cursor curs = mContext.getContentResolver().query(uri, null,
				COL_USER_ID + "=? AND " + COL_ID + " IN (" + clauseIn + ")",
				new String[] { String.valueOf(userId) }, null);

		boolean isContains = curs.getCount() > 0;
		curs.close();
		return isContains;
	}

	/**
	 * Places the answer under a given parent link and section. Rows written by the two-argument
	 * add correspond to idPere "0" and section 0 here.
	 */
	public void add(FormQuestionItem answer, String questionId, String idPere,
			long questionSection) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, answer.getId());
		values.put(COL_VALUE, answer.getTitle());
		values.put(COL_QUESTION_ID, questionId);
		values.put(COL_SECTION_ID, questionSection);
		values.put(COL_ID_PERE, idPere);
		values.put(COL_USER_ID, answer.getUserId());

		mContext.getContentResolver().insert(uri, values);
	}

	/**
	 * Deletes every answer for every user. Returns true only when at least one row was removed, so
	 * an already empty table gives false.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * Deletes all answers belonging to one user.
	 */
	public boolean remove(String userID) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_USER_ID + "=?",
				new String[] { userID }) > 0;
	}

	/**
	 * The parameters take questionId first, but userId is bound first to match the order of the
	 * placeholders in the selection.
	 */
	public boolean remove(String questionId, String userId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri,
				COL_USER_ID + "=? AND " + COL_QUESTION_ID + "=?",
				new String[] { userId, questionId }) > 0;
	}

	/**
	 * Narrows the delete to one parent link and one section. The section number is bound as text
	 * and compared with the integer section_id column.
	 */
	public boolean remove(String questionId, String userId, String parentValue,
			long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		return mContext
				.getContentResolver()
				.delete(uri,
						COL_USER_ID + "=? AND " + COL_QUESTION_ID + "=? AND "
								+ COL_ID_PERE + "=? AND " + COL_SECTION_ID
								+ "=?",
						new String[] { userId, questionId, parentValue,
								String.valueOf(sectionId) }) > 0;
	}

	/**
	 * Returns the user's answers to one question, with only id and title filled, in the order the
	 * provider returns them. The list is empty when nothing matches.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId,
			String userId) {
		ArrayList<FormQuestionItem> listItems = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(uri, new String[] {
				COL_ID, COL_VALUE }, COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=?",
				new String[] { questionId, userId }, null);

		while (curs.moveToNext()) {
			FormQuestionItem personneListItem = new FormQuestionItem();

			personneListItem.setId(curs.getString(curs
					.getColumnIndex(COL_ID)));
			personneListItem.setTitle(curs.getString(curs
					.getColumnIndex(COL_VALUE)));

			listItems.add(personneListItem);
		}

		curs.close();
		return listItems;
	}

	/**
	 * Same as the two-argument form, but also restricted to one section. All columns are fetched,
	 * yet only id and value are read.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId,
			String userId, long sectionId) {
		ArrayList<FormQuestionItem> listItems = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(
				uri,
				null,
				COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND "
						+ COL_SECTION_ID + "=?",
				new String[] { questionId, userId, String.valueOf(sectionId) },
				null);

		while (curs.moveToNext()) {
			FormQuestionItem personneListItem = new FormQuestionItem();

			personneListItem.setId(curs.getString(curs
					.getColumnIndex(COL_ID)));
			personneListItem.setTitle(curs.getString(curs
					.getColumnIndex(COL_VALUE)));

			listItems.add(personneListItem);
		}

		curs.close();
		return listItems;
	}

	/**
	 * The narrowest read: question, user, parent link and section must all match.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId,
			String userId, String idPere, long sectionId) {
		ArrayList<FormQuestionItem> listItems = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(
				uri,
				null,
				COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND "
						+ COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
				new String[] { questionId, userId, idPere,
						String.valueOf(sectionId) }, null);

		while (curs.moveToNext()) {
			FormQuestionItem personneListItem = new FormQuestionItem();

			personneListItem.setId(curs.getString(curs
					.getColumnIndex(COL_ID)));
			personneListItem.setTitle(curs.getString(curs
					.getColumnIndex(COL_VALUE)));

			listItems.add(personneListItem);
		}

		curs.close();
		return listItems;
	}

	/**
	 * Returns the distinct section numbers the user has under one parent link, sorted by absolute
	 * value. For example, stored sections 2, -1 and 0 come back as 0, -1, 2.
	 */
	public ArrayList<Long> getSection(String idPere, String userID) {
		ArrayList<Long> listsection = new ArrayList<Long>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(
				uri,
				new String[] { "DISTINCT(" + COL_SECTION_ID + ")" },
				COL_USER_ID + "=? AND " + COL_ID_PERE + "=?",
				new String[] { userID, idPere }, "abs(" + COL_SECTION_ID + ")");

		while (curs.moveToNext()) {
			// The value is read by position because the projected column is the DISTINCT
			// expression, not the plain section_id name.
			listsection.add(curs.getLong(0));
		}

		curs.close();

		return listsection;
	}

}
