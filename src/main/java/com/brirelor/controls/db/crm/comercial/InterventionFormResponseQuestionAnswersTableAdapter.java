/*
 * Reads the answers of intervention forms already answered on the server, one row per answer item,
 * filtered by question id and response id. Through a lazily created single instance bound to the
 * application context, it offers only clearing the table and reading answers. getAnswers rebuilds
 * FormQuestionItem objects from the same columns, and in the same way, as the saved-answers
 * adapter does.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;


/**
 * The answers of the intervention forms already answered on the server, keyed by response id.
 */
public class InterventionFormResponseQuestionAnswersTableAdapter {

	public static final String TABLE_NAME = "intervention_form_response_answers";

	public static final String COL_ID = "id";
	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_VALUE = "value";
	public static final String COL_ID_PERE = "link_question";
	public static final String COL_SECTION_ID = "section_id";

	/**
	 * response_id is a text column, unlike saved_id in the saved-answers table, so the response id
	 * is matched as the string given.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_QUESTION_ID + " text, "
		+ COL_RESPONSE_ID + " text, "
		+ COL_VALUE + " text, "
		+ COL_ID_PERE + " text, "
		+ COL_SECTION_ID + " integer default 0)";

	private static InterventionFormResponseQuestionAnswersTableAdapter mInstance;
	private final Context mContext;

	private InterventionFormResponseQuestionAnswersTableAdapter(Context context) {
		mContext = context;
	}

	public static InterventionFormResponseQuestionAnswersTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new InterventionFormResponseQuestionAnswersTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Empties the answers of every response; returns true only when rows were removed.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Both ids are matched exactly as strings; the result is an empty list, never null, when there
	 * is no cursor or no matching row.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId, String responseId) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, COL_QUESTION_ID + "=? AND " + COL_RESPONSE_ID + "=?",
			new String[] { questionId, responseId }, null);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			item.setQuestionId(cursor.getString(cursor.getColumnIndex(COL_QUESTION_ID)));
			item.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
			item.setSectionId(cursor.getLong(cursor.getColumnIndex(COL_SECTION_ID)));
			items.add(item);
		}
		cursor.close();
		return items;
	}

	/**
	 * Appends the table name to ContentProviderDB.CONTENT_URI to address this table.
	 */
	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
