/*
 * Reads the prf_form_question_answers table through the ContentProvider to check whether a user
 * has answers stored for given answer ids. One lazily created instance holds the application
 * context, taken from the first caller's context. Each check queries the table for the user and
 * the ids, counts the matching rows and closes the cursor.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.controls.db.crmclient.ContentProviderDB;

import java.util.List;

public class ProfileFormQuestionAnswersTableAdapter {
	public static final String TABLE_NAME = "prf_form_question_answers";

	public static String COL_VALUE = "value";
	public static String COL_ID = "id";
	public static String COL_ID_PERE = "link_question";
	public static String COL_QUESTION_ID = "question_id";
	public static String COL_USER_ID = "user_id";
	public static String COL_SECTION_ID = "section_id";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ID + " text, " + COL_QUESTION_ID
			+ " text," + COL_VALUE + " text," + COL_ID_PERE + " text,"
			+ COL_USER_ID + " text," + COL_SECTION_ID + " integer default 0)";

	private Context mContext;

	private static ProfileFormQuestionAnswersTableAdapter mInstance = null;

	private ProfileFormQuestionAnswersTableAdapter(Context context) {
		mContext = context;

	}

	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public static ProfileFormQuestionAnswersTableAdapter getInstance(
			Context context) {
		if (mInstance == null) {
			mInstance = new ProfileFormQuestionAnswersTableAdapter(
					context.getApplicationContext());
		}

		return mInstance;
	}

	/**
	 * True when at least one row matches both the user and the id; the id is passed as a string
	 * and compared with the text id column.
	 */
	public boolean isContains(String userId, long id) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(uri, null,
				COL_USER_ID + "=? AND " + COL_ID + "=?",
				new String[] { String.valueOf(userId), String.valueOf(id) }, null);

		boolean isContains = curs.getCount() > 0;
		curs.close();
		return isContains;
	}

	public boolean isContains(String userId, List<Long> ids) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The ids are joined with commas and placed directly in the IN clause, while the user id
		// is bound as an argument; for example, ids 3 and 7 give "id IN (3,7)".
		String clauseIn = TextUtils.join(",", ids);

		Cursor curs = mContext.getContentResolver().query(uri, null,
				COL_USER_ID + "=? AND " + COL_ID + " IN (" + clauseIn + ")",
				new String[] { String.valueOf(userId) }, null);

		boolean isContains = curs.getCount() > 0;
		curs.close();
		return isContains;
	}

}
