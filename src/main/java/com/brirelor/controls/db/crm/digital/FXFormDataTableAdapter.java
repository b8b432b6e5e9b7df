/*
 * Keeps the answers behind the FX views in fx_form_data, one row per FormQuestionResponse, and
 * reads them back through the content resolver. A single instance holding the application context
 * serves every caller; add sends all rows in one bulkInsert and clear empties the table. Some
 * reads project one DISTINCT column and read it straight off the cursor by position.
 * getByResponseId instead loads full rows through query and fromCursor and then groups them by
 * question. getValues, fromCursor and CREATE_TABLE must list the same twelve columns.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.brirelor.objects.crm.FormQuestionResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answers shown by the FX views: one row per answer of a response of a group.
 */
public class FXFormDataTableAdapter {

	public static final String TABLE_NAME = "fx_form_data";

	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_FX_ID = "fx_id";
	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_ITEM_ID = "item_id";
	public static final String COL_TEXT = "resp_text";
	public static final String COL_DATE = "resp_date";
	public static final String COL_NUMBER = "resp_number";
	public static final String COL_LATITUDE = "latitude";
	public static final String COL_LONGITUDE = "longitude";
	public static final String COL_BOOLEAN = "resp_boolean";
	public static final String COL_TITLE = "response_title";

	/**
	 * resp_date is an integer column, while resp_number, latitude and longitude are reals; these
	 * types match the getLong and getDouble reads in fromCursor.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_RESPONSE_ID + " integer, "
		+ COL_GROUP_ID + " integer, "
		+ COL_FX_ID + " integer, "
		+ COL_QUESTION_ID + " integer, "
		+ COL_ITEM_ID + " integer, "
		+ COL_TEXT + " text, "
		+ COL_DATE + " integer, "
		+ COL_NUMBER + " real, "
		+ COL_LATITUDE + " real, "
		+ COL_LONGITUDE + " real, "
		+ COL_BOOLEAN + " integer, "
		+ COL_TITLE + " text" + ")";

	private static FXFormDataTableAdapter mInstance;
	private final Context mContext;

	private FXFormDataTableAdapter(Context context) {
		mContext = context;
	}

	public static FXFormDataTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FXFormDataTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Deletes every answer; the result is true only when at least one row was deleted.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<FormQuestionResponse> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			// Builds one ContentValues per answer, in list order, and sends them in a single
			// bulkInsert whose count is returned.
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Every stored response, as (response id, group id) pairs.
	 */
	public ArrayList<Pair<Long, Long>> getResponseId() {
		ArrayList<Pair<Long, Long>> ids = new ArrayList<Pair<Long, Long>>();
		// With DISTINCT in front of the first projected column, the select is distinct over the
		// pair, so a response id stored under two groups gives two pairs. Positions 0 and 1 follow
		// the projection order.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "DISTINCT " + COL_RESPONSE_ID, COL_GROUP_ID }, null, null, null);
		if (cursor == null) return ids;
		while (cursor.moveToNext()) {
			ids.add(new Pair<Long, Long>(cursor.getLong(0), cursor.getLong(1)));
		}
		cursor.close();
		return ids;
	}

	/**
	 * The responses of the group for one FX view, newest first.
	 */
	public ArrayList<Long> getResponseId(long groupId, int fxId) {
		ArrayList<Long> ids = new ArrayList<Long>();
		// Returns the distinct ids for one group and FX number, highest id first: rows with
		// response ids 3, 7, 7 and 5 give [7, 5, 3].
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "DISTINCT " + COL_RESPONSE_ID },
			COL_GROUP_ID + "=? AND " + COL_FX_ID + "=?", new String[] { String.valueOf(groupId), String.valueOf(fxId) }, COL_RESPONSE_ID + " DESC");
		if (cursor == null) return ids;
		while (cursor.moveToNext()) {
			ids.add(cursor.getLong(0));
		}
		cursor.close();
		return ids;
	}

	/**
	 * The answers of one response grouped by question id.
	 */
	public Map<Long, ArrayList<FormQuestionResponse>> getByResponseId(long responseId) {
		// The LinkedHashMap keeps questions in the order their first answer comes out of the
		// query. For example, answers to questions 4, 9 and 4 give {4: [first, third], 9:
		// [second]}. An unknown response id gives an empty map.
		Map<Long, ArrayList<FormQuestionResponse>> answers = new LinkedHashMap<Long, ArrayList<FormQuestionResponse>>();
		for (FormQuestionResponse answer : query(COL_RESPONSE_ID + "=?", new String[] { String.valueOf(responseId) }, null)) {
			// The list is created on the first answer of a question, and later answers with the
			// same id are appended to it.
			if (!answers.containsKey(answer.getQuestionId())) {
				answers.put(answer.getQuestionId(), new ArrayList<FormQuestionResponse>());
			}
			answers.get(answer.getQuestionId()).add(answer);
		}
		return answers;
	}

	/**
	 * The distinct answer texts of a question in the group, offered as filter values.
	 */
	public ArrayList<String> getFilter(long questionId, long groupId) {
		ArrayList<String> values = new ArrayList<String>();
		// IS NOT NULL leaves out answers with no text, and DISTINCT with ascending text order
		// returns each text once, sorted. Under SQLite's default binary collation, "B" sorts
		// before "a".
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "DISTINCT " + COL_TEXT },
			COL_QUESTION_ID + "=? AND " + COL_GROUP_ID + "=? AND " + COL_TEXT + " IS NOT NULL",
			new String[] { String.valueOf(questionId), String.valueOf(groupId) }, COL_TEXT + " ASC");
		if (cursor == null) return values;
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		return values;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(FormQuestionResponse item) {
		ContentValues values = new ContentValues();
		values.put(COL_RESPONSE_ID, item.getResponseId());
		values.put(COL_GROUP_ID, item.getGroupId());
		values.put(COL_FX_ID, item.getFxId());
		values.put(COL_QUESTION_ID, item.getQuestionId());
		values.put(COL_ITEM_ID, item.getRespItemId());
		values.put(COL_TEXT, item.getRespText());
		values.put(COL_DATE, item.getRespDate());
		values.put(COL_NUMBER, item.getRespNumber());
		values.put(COL_LATITUDE, item.getRespLatitude());
		values.put(COL_LONGITUDE, item.getRespLongitude());
		values.put(COL_BOOLEAN, item.getRespBoolean());
		values.put(COL_TITLE, item.getResponseTitle());
		return values;
	}

	private ArrayList<FormQuestionResponse> query(String selection, String[] args, String order) {
		ArrayList<FormQuestionResponse> items = new ArrayList<FormQuestionResponse>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list rather than null.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private FormQuestionResponse fromCursor(Cursor cursor) {
		FormQuestionResponse item = new FormQuestionResponse();
		item.setResponseId(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_ID)));
		item.setGroupId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));
		item.setFxId(cursor.getInt(cursor.getColumnIndex(COL_FX_ID)));
		item.setQuestionId(cursor.getLong(cursor.getColumnIndex(COL_QUESTION_ID)));
		item.setRespItemId(cursor.getLong(cursor.getColumnIndex(COL_ITEM_ID)));
		// Text and title may come back null; the date is read as a long, and the numeric answer
		// and coordinates as doubles.
		item.setRespText(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
		item.setRespDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		item.setRespNumber(cursor.getDouble(cursor.getColumnIndex(COL_NUMBER)));
		item.setRespLatitude(cursor.getDouble(cursor.getColumnIndex(COL_LATITUDE)));
		item.setRespLongitude(cursor.getDouble(cursor.getColumnIndex(COL_LONGITUDE)));
		// resp_boolean is passed on as the raw integer and not turned into a boolean, unlike the
		// flag columns in the other adapters.
		item.setRespBoolean(cursor.getInt(cursor.getColumnIndex(COL_BOOLEAN)));
		item.setResponseTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		return item;
	}
}
