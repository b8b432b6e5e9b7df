package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;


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

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
