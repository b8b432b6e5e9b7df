/*
 * Holds the answers given on certificate forms that are still being filled in, one row per chosen
 * item, keyed by question id and the local saved id of the form. add writes one row at a time, the
 * two remove methods delete by question and saved form or by whole saved form, and getAnswers
 * reads rows back as FormQuestionItem objects through the private query method.
 * CertificateFormQuestionTableAdapter calls getAnswers to attach these answers to each question
 * when asked for them.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

/**
 * The answers being entered on the certificate forms, keyed by the saved id of the form.
 */
public class CertificateFormQuestionAnswersTableAdapter {

	public static final String TABLE_NAME = "certificate_form_answers";

	public static final String COL_ID = "id";
	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_SAVED_ID = "saved_id";
	public static final String COL_VALUE = "value";
	public static final String COL_ID_PERE = "link_question";
	public static final String COL_SECTION_ID = "section_id";

	/**
	 * There is no primary key, so the same answer can be stored twice; replacing the answers of a
	 * question means removing its old rows first. section_id is 0 when a row is written without
	 * it.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_QUESTION_ID + " text, "
		+ COL_SAVED_ID + " integer, "
		+ COL_VALUE + " text, "
		+ COL_ID_PERE + " text, "
		+ COL_SECTION_ID + " integer default 0)";

	private static CertificateFormQuestionAnswersTableAdapter mInstance;
	private final Context mContext;

	private CertificateFormQuestionAnswersTableAdapter(Context context) {
		mContext = context;
	}

	public static CertificateFormQuestionAnswersTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CertificateFormQuestionAnswersTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * The item's title is what goes into the value column, and query puts it back into the title,
	 * so the round trip keeps it in the same field.
	 */
	public void add(FormQuestionItem item, String questionId, long savedId) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_VALUE, item.getTitle());
		values.put(COL_QUESTION_ID, questionId);
		values.put(COL_SAVED_ID, savedId);
		values.put(COL_ID_PERE, item.getLinkedQuestionId());
		values.put(COL_SECTION_ID, item.getSectionId());
		mContext.getContentResolver().insert(getUri(), values);
	}

	/**
	 * Clears the answers of one question in one saved form and leaves the other questions of that
	 * form in place.
	 */
	public boolean remove(String questionId, long savedId) {
		return mContext.getContentResolver().delete(getUri(), COL_QUESTION_ID + "=? AND " + COL_SAVED_ID + "=?",
			new String[] { questionId, String.valueOf(savedId) }) > 0;
	}

	/**
	 * Drops all answers of one saved form; the long id is compared in its string form, so 42 is
	 * matched as "42".
	 */
	public boolean remove(long savedId) {
		return mContext.getContentResolver().delete(getUri(), COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	/**
	 * Both ids must match, and rows come back in the provider's order since no sort is given.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId, long savedId) {
		return query(COL_QUESTION_ID + "=? AND " + COL_SAVED_ID + "=?", new String[] { questionId, String.valueOf(savedId) });
	}

	private ArrayList<FormQuestionItem> query(String selection, String[] args) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, null);
		// A null cursor from the resolver gives an empty list.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			// The question id comes from the row, so every returned item carries the question it
			// was queried for.
			item.setQuestionId(cursor.getString(cursor.getColumnIndex(COL_QUESTION_ID)));
			item.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
			item.setSectionId(cursor.getLong(cursor.getColumnIndex(COL_SECTION_ID)));
			items.add(item);
		}
		cursor.close();
		return items;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
