/*
 * Keeps links between item ids and question ids, each optionally tagged with a section type, in a
 * table reached through the content provider. Lists of (item id, question id) pairs are
 * bulk-inserted. Links are removed either all at once or only those with a given type. The item
 * ids linked to one question can be read back. A single instance from getInstance is shared.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;

import java.util.ArrayList;
import java.util.List;

public class QuestionLinkedProfileTableAdapter {
	public static final String TABLE_NAME = "question_linked_profile";

	public static String COL_QUESTION_ID = "form_id";
	public static String COL_ITEM_ID = "id";
	public static String COL_SECTION_TYPE = "section_type";

	/**
	 * COL_QUESTION_ID is stored in the column "form_id". The table has no constraints, so the same
	 * pair can be stored more than once.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ITEM_ID + " integer, "
			+ COL_SECTION_TYPE + "  text," + COL_QUESTION_ID
			+ " integer default 0)";

	private Context mContext;

	private static QuestionLinkedProfileTableAdapter mInstance = null;

	private QuestionLinkedProfileTableAdapter(Context context) {
		mContext = context;

	}

	public static QuestionLinkedProfileTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new QuestionLinkedProfileTableAdapter(
					context.getApplicationContext());
		}

		return mInstance;
	}

	/**
	 * Each pair's first value goes into id and its second into form_id. section_type is left unset
	 * and therefore stays NULL. For example, [(10,3),(11,3)] inserts two rows linked to question
	 * 3. Returns the count reported by bulkInsert.
	 */
	public int add(List<Pair<Long, Long>> idPersonnes) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[idPersonnes.size()];

		for (int i = 0; i < idPersonnes.size(); i++) {
			Pair<Long, Long> idPersonne = idPersonnes.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_ITEM_ID, idPersonne.first);
			value.put(COL_QUESTION_ID, idPersonne.second);

			values[i] = value;
		}

		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Like the single-argument add, but every row is tagged with the type, so clear(type) can
	 * later remove exactly this batch.
	 */
	public int add(List<Pair<Long, Long>> idPersonnes, String type) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[idPersonnes.size()];

		for (int i = 0; i < idPersonnes.size(); i++) {
			Pair<Long, Long> idPersonne = idPersonnes.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_ITEM_ID, idPersonne.first);
			value.put(COL_QUESTION_ID, idPersonne.second);
			value.put(COL_SECTION_TYPE, type);

			values[i] = value;
		}

		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * Any exception from the provider is caught and only printed, so the caller gets neither a
	 * result nor an error.
	 */
	public void clear(String type) {
		try {

			Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
			mContext.getContentResolver().delete(uri,
					COL_SECTION_TYPE + "=?", new String[] { type });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the item ids linked to the question in provider order. The question id is bound as
	 * text against the form_id column.
	 */
	public List<Long> getByQuestionId(String questionId) {
		List<Long> values = new ArrayList<Long>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor curs = mContext.getContentResolver().query(uri, null,
				COL_QUESTION_ID + "=?", new String[] { String.valueOf(questionId) }, null);

		while (curs.moveToNext()) {
			values.add(curs.getLong(curs.getColumnIndex(COL_ITEM_ID)));
		}

		curs.close();

		return values;

	}
}
