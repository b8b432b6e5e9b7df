/*
 * Records, for each date question of a certificate form, how many years it asks for and the first
 * of those years, in the certificate_cd_date_list table behind the shared content provider. Rows
 * are written one at a time with add and removed all at once with clear.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * For the date questions of the certificate forms, how many years are asked and the first year.
 */
public class CertificateCDDateListTableAdapter {

	public static final String TABLE_NAME = "certificate_cd_date_list";

	public static final String COL_FORM_ID = "form_id";
	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_NB_YEAR = "nb_year";
	public static final String COL_YEAR_BEGIN = "year_begin";

	/**
	 * The key is the pair of form id and question id, so one question id can appear once in each
	 * form; year_begin is stored as text, not as a number.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_FORM_ID + " integer, "
		+ COL_QUESTION_ID + " text, "
		+ COL_NB_YEAR + " integer, "
		+ COL_YEAR_BEGIN + " text, "
		+ "PRIMARY KEY (" + COL_FORM_ID + ", " + COL_QUESTION_ID + "))";

	private static CertificateCDDateListTableAdapter mInstance;
	private final Context mContext;

	private CertificateCDDateListTableAdapter(Context context) {
		mContext = context;
	}

	public static CertificateCDDateListTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CertificateCDDateListTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Inserts a single row per call, and a second call for the same form and question meets the
	 * composite key.
	 */
	public void add(long formId, String questionId, int nbYear, String yearBegin) {
		ContentValues values = new ContentValues();
		values.put(COL_FORM_ID, formId);
		values.put(COL_QUESTION_ID, questionId);
		values.put(COL_NB_YEAR, nbYear);
		values.put(COL_YEAR_BEGIN, yearBegin);
		mContext.getContentResolver().insert(getUri(), values);
	}

	/**
	 * True only if some row was deleted.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
