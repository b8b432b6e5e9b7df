/*
 * Saves and reads the answers of document forms, one row per chosen answer. Each row holds the
 * answer's own id, its text value, the question id and the form id, plus the section question and
 * section id when the answer sits inside a repeated section. getValues copies these fields from a
 * FormQuestionItem, and query rebuilds items from rows. The table has no key, so every add call
 * inserts a new row even when an identical one exists, and replacing an answer needs a matching
 * remove before the add. getSection lists which repeated sections already hold answers for a
 * section question.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

/**
 * The answers of the document forms, keyed by the response id of the document (a negative local id
 * until the document is sent). Answers inside a repeated section keep the section question and id.
 */
public class DocFormQuestionAnswersTableAdapter {

	public static final String TABLE_NAME = "doc_form_question_answers";

	public static final String COL_ID = "id";
	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_FORM_ID = "form_id";
	public static final String COL_VALUE = "value";
	public static final String COL_ID_PERE = "link_question";
	public static final String COL_SECTION_ID = "section_id";

	/**
	 * section_id falls back to 0 when an insert leaves the column out.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " text, "
		+ COL_QUESTION_ID + " text, "
		+ COL_FORM_ID + " integer, "
		+ COL_VALUE + " text, "
		+ COL_ID_PERE + " text, "
		+ COL_SECTION_ID + " integer default 0)";

	private static DocFormQuestionAnswersTableAdapter mInstance;
	private final Context mContext;

	private DocFormQuestionAnswersTableAdapter(Context context) {
		mContext = context;
	}

	public static DocFormQuestionAnswersTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DocFormQuestionAnswersTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public void add(FormQuestionItem item, String questionId, long formId) {
		ContentValues values = getValues(item, questionId);
		// The form id is not part of the item, so it is put after getValues; the section question
		// and section id keep the values the item carries.
		values.put(COL_FORM_ID, formId);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public void add(FormQuestionItem item, String questionId, long formId, String idPere, long sectionId) {
		ContentValues values = getValues(item, questionId);
		values.put(COL_FORM_ID, formId);
		// Because these puts come after getValues, the arguments replace the item's own section
		// question and section id.
		values.put(COL_ID_PERE, idPere);
		values.put(COL_SECTION_ID, sectionId);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public boolean remove(long formId) {
		// Removes all answers of one form, in every section.
		return mContext.getContentResolver().delete(getUri(), COL_FORM_ID + "=?", new String[] { String.valueOf(formId) }) > 0;
	}

	public boolean remove(String questionId, long formId) {
		// Matches rows in any section, so answers to the question inside repeated sections are
		// deleted too.
		return mContext.getContentResolver().delete(getUri(), COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=?",
			new String[] { questionId, String.valueOf(formId) }) > 0;
	}

	public boolean remove(String questionId, long formId, String idPere, long sectionId) {
		// Deletes only the answers to one question in one repeated section: with section ids 0, 1
		// and 2 stored, sectionId 1 leaves the rows of 0 and 2 in place.
		return mContext.getContentResolver().delete(getUri(), COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=?" + " AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
			new String[] { questionId, String.valueOf(formId), idPere, String.valueOf(sectionId) }) > 0;
	}

	public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId) {
		// Like the two-argument remove, this ignores the section columns and returns the answers
		// from every section together.
		return query(COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=?", new String[] { questionId, String.valueOf(formId) });
	}

	public ArrayList<FormQuestionItem> getAnswers(String questionId, long formId, String idPere, long sectionId) {
		return query(COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=?" + " AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
			new String[] { questionId, String.valueOf(formId), idPere, String.valueOf(sectionId) });
	}

	/**
	 * The distinct section ids answered under the section question, in ascending order.
	 */
	public ArrayList<Long> getSection(String idPere, long formId) {
		ArrayList<Long> sections = new ArrayList<Long>();
		// Putting DISTINCT in the projection makes each section id come back once: stored section
		// ids 2, 0, 2 and 1 give the list 0, 1, 2.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "DISTINCT " + COL_SECTION_ID },
			COL_ID_PERE + "=? AND " + COL_FORM_ID + "=?", new String[] { idPere, String.valueOf(formId) }, COL_SECTION_ID + " ASC");
		if (cursor == null) return sections;
		while (cursor.moveToNext()) {
			// The only requested column sits at index 0.
			sections.add(cursor.getLong(0));
		}
		cursor.close();
		return sections;
	}

	private ContentValues getValues(FormQuestionItem item, String questionId) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_VALUE, item.getTitle());
		values.put(COL_QUESTION_ID, questionId);
		values.put(COL_ID_PERE, item.getLinkedQuestionId());
		values.put(COL_SECTION_ID, item.getSectionId());
		return values;
	}

	private ArrayList<FormQuestionItem> query(String selection, String[] args) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, null);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			FormQuestionItem item = new FormQuestionItem();
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			// The form id column is not copied onto the returned items.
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
