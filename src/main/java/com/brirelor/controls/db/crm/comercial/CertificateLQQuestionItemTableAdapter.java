/*
 * Writes the answer items of one saved certificate form in a single bulk insert. Each row holds
 * the item's id, its question id and the whole item as Gson JSON, tagged with the form's saved id.
 * clearByFormId removes the rows of one form, and clear removes all rows.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.crm.LQQuestionItem;
import com.google.gson.Gson;

import java.util.List;

/**
 * The compliance answers of the certificate forms, kept whole as JSON, keyed by the saved id of
 * the form.
 */
public class CertificateLQQuestionItemTableAdapter {

	public static final String TABLE_NAME = "certificate_lq_question_items";

	public static final String COL_ID = "id";
	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_SAVED_ID = "saved_id";
	public static final String COL_DATA = "data";

	/**
	 * No column is a key, so no insert ever conflicts. Adding the same items twice for one saved
	 * id stores them twice; clearing by saved id first is what replaces a form's answers.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer, "
		+ COL_QUESTION_ID + " text, "
		+ COL_SAVED_ID + " integer, "
		+ COL_DATA + " text" + ")";

	private static CertificateLQQuestionItemTableAdapter mInstance;
	private final Context mContext;

	private CertificateLQQuestionItemTableAdapter(Context context) {
		mContext = context;
	}

	public static CertificateLQQuestionItemTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CertificateLQQuestionItemTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public int add(List<LQQuestionItem> items, long savedId) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
			// The saved id is added after getValues, and it links each row to the
			// certificate_forms row with the same saved id.
			rows[i].put(COL_SAVED_ID, savedId);
		}
		// Returns the number of rows stored. An empty list sends an empty array and gives 0.
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	public boolean clearByFormId(long savedId) {
		return mContext.getContentResolver().delete(getUri(), COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(LQQuestionItem item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_QUESTION_ID, item.getQuestionId());
		// A new Gson serializes the full item, so the JSON holds more than the two columns written
		// beside it.
		values.put(COL_DATA, new Gson().toJson(item));
		return values;
	}



}
