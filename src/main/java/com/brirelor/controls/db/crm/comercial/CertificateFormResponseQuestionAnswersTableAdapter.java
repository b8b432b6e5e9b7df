/*
 * Stores the answers of certificate forms already answered on the server, one row per chosen item,
 * keyed by question id and response id, in the certificate_form_response_answers table behind the
 * shared content provider. add writes a batch for one response in a single bulkInsert, getAnswers
 * reads back one question of one response, remove drops a whole response and clear empties the
 * table. The layout matches the table of answers still being entered, with a text response id in
 * place of the numeric saved id.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

import java.util.List;

/**
 * The answers of the certificate forms already answered on the server, keyed by response id.
 */
public class CertificateFormResponseQuestionAnswersTableAdapter {

	public static final String TABLE_NAME = "certificate_form_response_answers";

	public static final String COL_ID = "id";
	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_VALUE = "value";
	public static final String COL_ID_PERE = "link_question";
	public static final String COL_SECTION_ID = "section_id";

	/**
	 * No primary key, so adding the same batch twice stores duplicate rows; removing the response
	 * first before storing it again prevents that.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_QUESTION_ID + " text, "
		+ COL_RESPONSE_ID + " text, "
		+ COL_VALUE + " text, "
		+ COL_ID_PERE + " text, "
		+ COL_SECTION_ID + " integer default 0)";

	private static CertificateFormResponseQuestionAnswersTableAdapter mInstance;
	private final Context mContext;

	private CertificateFormResponseQuestionAnswersTableAdapter(Context context) {
		mContext = context;
	}

	public static CertificateFormResponseQuestionAnswersTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CertificateFormResponseQuestionAnswersTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Stores the answers of several questions; each item names its own question.
	 */
	public int add(List<FormQuestionItem> items, String responseId) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			// getValues takes the question id from the item, and responseId is put on each row
			// here because getValues does not set it.
			ContentValues values = getValues(items.get(i), items.get(i).getQuestionId());
			values.put(COL_RESPONSE_ID, responseId);
			rows[i] = values;
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Deletes the answers of every question of that response; true if at least one row was
	 * deleted.
	 */
	public boolean remove(String responseId) {
		return mContext.getContentResolver().delete(getUri(), COL_RESPONSE_ID + "=?", new String[] { responseId }) > 0;
	}

	/**
	 * The item's title goes into the value column, and getAnswers reads it back into the title.
	 */
	private ContentValues getValues(FormQuestionItem item, String questionId) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_VALUE, item.getTitle());
		values.put(COL_QUESTION_ID, questionId);
		values.put(COL_ID_PERE, item.getLinkedQuestionId());
		values.put(COL_SECTION_ID, item.getSectionId());
		return values;
	}

	/**
	 * Both ids are compared as text, and rows come back in the provider's order since no sort is
	 * given.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId, String responseId) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, COL_QUESTION_ID + "=? AND " + COL_RESPONSE_ID + "=?",
			new String[] { questionId, responseId }, null);
		// A null cursor from the resolver gives an empty list.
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

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
