/*
 * Stores each CDQuestionItem whole, as one JSON text column keyed by question id and saved form
 * id, in the certificate_cd_question_items table behind the shared content provider. add
 * serializes the item with Gson and attaches both keys, remove drops every question's row for one
 * saved form, and clear empties the table.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.crm.CDQuestionItem;
import com.google.gson.Gson;


/**
 * The yearly answers of the date questions of the certificate forms, kept whole as JSON, one row
 * per question and saved form.
 */
public class CertificateCDQuestionItemTableAdapter {

	public static final String TABLE_NAME = "certificate_cd_question_items";

	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_SAVED_ID = "saved_id";
	public static final String COL_DATA = "data";

	/**
	 * The composite key of question id and saved id allows one JSON value per question per saved
	 * form.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_QUESTION_ID + " text, "
		+ COL_SAVED_ID + " integer, "
		+ COL_DATA + " text, "
		+ "PRIMARY KEY (" + COL_QUESTION_ID + ", " + COL_SAVED_ID + ")" + ")";

	private static CertificateCDQuestionItemTableAdapter mInstance;
	private final Context mContext;

	private CertificateCDQuestionItemTableAdapter(Context context) {
		mContext = context;
	}

	public static CertificateCDQuestionItemTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CertificateCDQuestionItemTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * getValues fills only the data column; the two key columns are added here before the insert.
	 */
	public void add(CDQuestionItem item, String questionId, long savedId) {
		ContentValues values = getValues(item);
		values.put(COL_QUESTION_ID, questionId);
		values.put(COL_SAVED_ID, savedId);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Only saved_id is matched, so the rows of all questions of that saved form go; true when at
	 * least one row was deleted.
	 */
	public boolean remove(long savedId) {
		return mContext.getContentResolver().delete(getUri(), COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	/**
	 * A new Gson per call writes the item's fields under their field names, so renaming a field of
	 * CDQuestionItem changes the stored JSON.
	 */
	private ContentValues getValues(CDQuestionItem item) {
		ContentValues values = new ContentValues();
		values.put(COL_DATA, new Gson().toJson(item));
		return values;
	}



}
