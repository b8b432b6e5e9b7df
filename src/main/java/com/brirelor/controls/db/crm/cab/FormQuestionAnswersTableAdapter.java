/*
 * Stores, through the app's content provider, the answers entered on a form, keyed by question,
 * form and CAB, and for questions inside a repeated section also by the section question and the
 * section id. add writes one answer. The remove and getAnswers overloads delete or read by growing
 * sets of these keys, and getSection lists the section ids already entered so each repeat can be
 * rebuilt. All reads go through query, which maps rows back to FormQuestionItem; the single
 * instance holds the application context.
 */
package com.brirelor.controls.db.crm.cab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

/**
 * The answers being entered on a form for one CAB, before the form is sent. Answers of questions
 * inside a repeated section also keep the section question (link_question) and the section id.
 */
public class FormQuestionAnswersTableAdapter {

	public static final String TABLE_NAME = "form_question_answers";

	public static final String COL_ID = "id";
	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_FORM_ID = "form_id";
	public static final String COL_CAB_ID = "cab_id";
	public static final String COL_VALUE = "value";
	public static final String COL_ID_PERE = "link_question";
	public static final String COL_SECTION_ID = "section_id";

	/**
	 * No column is declared as a key, so calling add twice for the same answer keeps two rows.
	 * section_id falls back to 0 only for rows inserted without it.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_QUESTION_ID + " text, "
		+ COL_FORM_ID + " integer, "
		+ COL_CAB_ID + " integer, "
		+ COL_VALUE + " text, "
		+ COL_ID_PERE + " text, "
		+ COL_SECTION_ID + " integer default 0)";

	private static FormQuestionAnswersTableAdapter mInstance;
	private final Context mContext;

	private FormQuestionAnswersTableAdapter(Context context) {
		mContext = context;
	}

	public static FormQuestionAnswersTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FormQuestionAnswersTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public void add(FormQuestionItem item, String questionId, long formId, long cabId) {
		ContentValues values = new ContentValues();
		// The item's id and title become the stored id and value; the question id comes from the
		// argument, not from the item.
		values.put(COL_ID, item.getId());
		values.put(COL_VALUE, item.getTitle());
		values.put(COL_QUESTION_ID, questionId);
		values.put(COL_FORM_ID, formId);
		values.put(COL_CAB_ID, cabId);
		values.put(COL_ID_PERE, item.getLinkedQuestionId());
		values.put(COL_SECTION_ID, item.getSectionId());
		mContext.getContentResolver().insert(getUri(), values);
	}

	/**
	 * Removes every answer entered on the form, for all CABs.
	 */
	public boolean remove(long formId) {
		return mContext.getContentResolver().delete(getUri(), COL_FORM_ID + "=?", new String[] { String.valueOf(formId) }) > 0;
	}

	/**
	 * Matches every section and section question of that question, so for a repeated question it
	 * clears the answers of all repeats at once.
	 */
	public boolean remove(String questionId, long formId, long cabId) {
		return mContext.getContentResolver().delete(getUri(), COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? AND " + COL_CAB_ID + "=?",
			new String[] { questionId, String.valueOf(formId), String.valueOf(cabId) }) > 0;
	}

	/**
	 * Narrows the delete to one repeat. For example, question "q7", form 12, CAB 40, idPere "s1"
	 * and section 3 delete only the rows stored with section id 3 under section question s1.
	 */
	public boolean remove(String questionId, long formId, long cabId, String idPere, long sectionId) {
		return mContext.getContentResolver().delete(getUri(), COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? AND " + COL_CAB_ID + "=? AND "
				+ COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
			new String[] { questionId, String.valueOf(formId), String.valueOf(cabId), idPere, String.valueOf(sectionId) }) > 0;
	}

	/**
	 * Does not filter on link_question, so rows stored under any section question with the same
	 * section id also match.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId, long cabId, long sectionId) {
		return query(COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? AND " + COL_CAB_ID + "=? AND " + COL_SECTION_ID + "=?",
			new String[] { questionId, String.valueOf(formId), String.valueOf(cabId), String.valueOf(sectionId) });
	}

	public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId, long cabId, String idPere, long sectionId) {
		return query(COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? AND " + COL_CAB_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
			new String[] { questionId, String.valueOf(formId), String.valueOf(cabId), idPere, String.valueOf(sectionId) });
	}

	/**
	 * The distinct section ids entered under the section question, in ascending order.
	 */
	public ArrayList<Long> getSection(String idPere, long formId, long cabId) {
		ArrayList<Long> sections = new ArrayList<Long>();
		// The projection "DISTINCT section_id" makes the query return each section id once, so
		// stored ids 0, 2, 2, 5 give [0, 2, 5] in that order.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "DISTINCT " + COL_SECTION_ID },
			COL_ID_PERE + "=? AND " + COL_FORM_ID + "=? AND " + COL_CAB_ID + "=?",
			new String[] { idPere, String.valueOf(formId), String.valueOf(cabId) }, COL_SECTION_ID + " ASC");
		// A null cursor from the resolver yields an empty list instead of an exception.
		if (cursor == null) return sections;
		while (cursor.moveToNext()) {
			sections.add(cursor.getLong(0));
		}
		cursor.close();
		return sections;
	}

	private ArrayList<FormQuestionItem> query(String selection, String[] args) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, null);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			// Columns are looked up by name for each row. form_id and cab_id are not copied back,
			// so the items carry only the answer and its section keys.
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
