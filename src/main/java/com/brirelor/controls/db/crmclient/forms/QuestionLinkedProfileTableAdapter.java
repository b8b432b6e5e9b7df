/*
 * Keeps a single adapter per process for the question_linked_profile table and reads that table
 * through the app's content provider. getByQuestionId filters rows on the form_id column and
 * returns their id values.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;

import java.util.ArrayList;
import java.util.List;

public class QuestionLinkedProfileTableAdapter {
	public static final String TABLE_NAME = "question_linked_profile";

	public static String COL_QUESTION_ID = "form_id";
	public static String COL_ITEM_ID = "id";
	public static String COL_SECTION_TYPE = "section_type";

	/**
	 * Schema for the table: an integer id, a section_type text and a form_id that defaults to 0
	 * when an insert leaves it out.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ITEM_ID + " integer, "
			+ COL_SECTION_TYPE + "  text," + COL_QUESTION_ID
			+ " integer default 0)";

	/**
	 * Cached instance. getInstance creates it on the first call, and every later call returns it.
	 */
	private static QuestionLinkedProfileTableAdapter mInstance;
	private final Context mContext;

	private QuestionLinkedProfileTableAdapter(Context context) {
		mContext = context;
	}

	public static QuestionLinkedProfileTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// The application context is stored, so the cached adapter does not keep hold of the
			// caller's own context.
			mInstance = new QuestionLinkedProfileTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * The ids of the items linked to the question.
	 */
	public List<Long> getByQuestionId(String questionId) {
		List<Long> values = new ArrayList<>();
		// The table name is appended to the provider's base URI. A null projection returns all
		// columns, and questionId is bound to the "?" placeholder.
		Cursor cursor = mContext.getContentResolver().query(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), null,
				COL_QUESTION_ID + "=?", new String[] { questionId }, null);
		// When the resolver returns no cursor, the result is an empty list rather than null.
		if (cursor == null) return values;
		while (cursor.moveToNext()) {
			// The column index is looked up by name, so the read does not depend on column order.
			values.add(cursor.getLong(cursor.getColumnIndex(COL_ITEM_ID)));
		}
		cursor.close();
		return values;
	}
}
