/*
 * Keeps a flat table linking item ids to a question id (held in the form_id column), optionally
 * tagged with a section type, written in bulk through the app's content provider. Callers fill it
 * from id pairs, remove it wholesale or one section type at a time, and read back the item ids
 * linked to a given question.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;

import java.util.ArrayList;
import java.util.List;

public class QuestionLinkedProfileTableAdapter {

	public static final String TABLE_NAME = "question_linked_profile";
	public static String COL_SECTION_TYPE = "section_type";
	public static String COL_QUESTION_ID = "form_id";
	public static String COL_ITEM_ID = "id";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ITEM_ID + " integer, "
			+ COL_SECTION_TYPE + "  text," + COL_QUESTION_ID
			+ " integer default 0" + ")";

	private static QuestionLinkedProfileTableAdapter mInstance;
	private Context mContext;

	private QuestionLinkedProfileTableAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Lazily creates the single instance on the first call and keeps that call's application
	 * context.
	 */
	public static QuestionLinkedProfileTableAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new QuestionLinkedProfileTableAdapter(
					context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Bulk-inserts one row per pair, first as item id and second as question id, and returns the
	 * count the provider reports; section type stays NULL, so clear(section_type) never removes
	 * these rows.
	 */
	public int add(List<Pair<Long, Long>> data) {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[data.size()];
		for (int i = 0; i < data.size(); i++) {
			Pair<Long, Long> pair = data.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_ITEM_ID, pair.first);
			value.put(COL_QUESTION_ID, pair.second);
			values[i] = value;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Same as the one-argument add, but every row gets the given section type, so the batch can
	 * later be removed with clear(sec_type).
	 */
	public int add(List<Pair<Long, Long>> data, String sec_type) {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] values = new ContentValues[data.size()];
		for (int i = 0; i < data.size(); i++) {
			Pair<Long, Long> pair = data.get(i);
			ContentValues value = new ContentValues();
			value.put(COL_ITEM_ID, pair.first);
			value.put(COL_QUESTION_ID, pair.second);
			value.put(COL_SECTION_TYPE, sec_type);
			values[i] = value;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Deletes all links of every section type; true only if a row was removed.
	 */
	public boolean clear() {
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * Deletes the rows of one section type; any exception from the provider is printed and not
	 * rethrown, so callers get no signal of failure.
	 */
	public void clear(String section_type) {

		try {
			Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
					TABLE_NAME);
			mContext.getContentResolver().delete(uri,
					COL_SECTION_TYPE + "=?", new String[] { section_type });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the item ids linked to the question in the provider's row order, including repeats
	 * when the same pair was added twice.
	 */
	public List<Long> getByQuestionId(String question_id) {
		List<Long> linked_ids = new ArrayList<Long>();
		// a null question id never matches any row
		if (question_id == null)
			return linked_ids;
		Uri uri = Uri
				.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_QUESTION_ID + "=?", new String[] { question_id }, null);
		while (cursor.moveToNext()) {
			linked_ids.add(cursor.getLong(cursor.getColumnIndex(COL_ITEM_ID)));
		}
		cursor.close();
		return linked_ids;
	}

}
