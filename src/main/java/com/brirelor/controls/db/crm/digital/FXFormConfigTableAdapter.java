/*
 * Stores and reads FXConfig rows in the fx_form_configs table through the app's content resolver,
 * addressing the table by appending its name to ContentProviderDB.CONTENT_URI. A single lazily
 * created instance holds the application context for all callers. Writes are a whole-table clear
 * or a batched add, and every read goes through query, which maps each cursor row with fromCursor
 * and then closes the cursor. getValues and fromCursor must name the same ten columns as
 * CREATE_TABLE.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.FXConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions shown by the FX views of the groups, for each group and FX number.
 */
public class FXFormConfigTableAdapter {

	/**
	 * The name is also the last path segment of the URI built by getUri, so changing it changes
	 * which URI the content resolver is asked for.
	 */
	public static final String TABLE_NAME = "fx_form_configs";

	public static final String COL_QUESTION_ID = "question_id";
	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_FX_ID = "fx_id";
	public static final String COL_QUESTION_TITLE = "question_title";
	public static final String COL_QUESTION_TYPE = "question_type";
	public static final String COL_QUESTION_ORDER = "question_order";
	public static final String COL_IS_TITLE = "is_title";
	public static final String COL_IS_LIST = "is_list";
	public static final String COL_IS_CARD = "is_card";
	public static final String COL_IS_FILTER = "is_filter";

	/**
	 * IF NOT EXISTS makes running this again on an existing table do nothing. The four is_ columns
	 * hold flags as integers, and fromCursor reads each back as true only when the value is 1.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_QUESTION_ID + " integer, "
		+ COL_GROUP_ID + " integer, "
		+ COL_FX_ID + " integer, "
		+ COL_QUESTION_TITLE + " text, "
		+ COL_QUESTION_TYPE + " text, "
		+ COL_QUESTION_ORDER + " integer, "
		+ COL_IS_TITLE + " integer, "
		+ COL_IS_LIST + " integer, "
		+ COL_IS_CARD + " integer, "
		+ COL_IS_FILTER + " integer" + ")";

	private static FXFormConfigTableAdapter mInstance;
	private final Context mContext;

	private FXFormConfigTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the application context rather than the caller's, so the shared instance does not hold
	 * on to an Activity. Calls after the first ignore their context argument.
	 */
	public static FXFormConfigTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FXFormConfigTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// With no selection every row goes; the result is false when the table was already empty,
		// since nothing was deleted.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<FXConfig> items) {
		// Builds one ContentValues per item, in list order, so the whole list reaches the provider
		// in a single bulkInsert whose count is returned.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public FXConfig getByQuestionId(long questionId) {
		// Filters on question id alone and keeps the first row in the provider's default order, or
		// null when none matches.
		return queryFirst(COL_QUESTION_ID + "=?", new String[] { String.valueOf(questionId) });
	}

	public ArrayList<FXConfig> getByGroupId(long groupId, int fxId) {
		// Filters on both group and FX number and sorts by question_order ascending; returns an
		// empty list when nothing matches.
		return query(COL_GROUP_ID + "=?" + " AND " + COL_FX_ID + "=?", new String[] { String.valueOf(groupId), String.valueOf(fxId) }, COL_QUESTION_ORDER + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(FXConfig item) {
		ContentValues values = new ContentValues();
		values.put(COL_QUESTION_ID, item.getQuestionId());
		values.put(COL_GROUP_ID, item.getGroupId());
		values.put(COL_FX_ID, item.getFxId());
		values.put(COL_QUESTION_TITLE, item.getQuestionTitle());
		values.put(COL_QUESTION_TYPE, item.getQuestionType());
		values.put(COL_QUESTION_ORDER, item.getQuestionOrder());
		values.put(COL_IS_TITLE, item.isTitle());
		values.put(COL_IS_LIST, item.isList());
		values.put(COL_IS_CARD, item.isCard());
		values.put(COL_IS_FILTER, item.isFilter());
		return values;
	}

	private ArrayList<FXConfig> query(String selection, String[] args, String order) {
		ArrayList<FXConfig> items = new ArrayList<FXConfig>();
		// A null projection returns every column, which fromCursor needs because it looks each
		// column up by name.
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list, never null, so callers can iterate the result
		// directly.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	private FXConfig queryFirst(String selection, String[] args) {
		// Every matching row is still read and mapped before the first one is kept.
		ArrayList<FXConfig> items = query(selection, args, null);
		return items.isEmpty() ? null : items.get(0);
	}

	private FXConfig fromCursor(Cursor cursor) {
		FXConfig item = new FXConfig();
		// Columns are found by name, so their order in CREATE_TABLE may change without touching
		// this method.
		item.setQuestionId(cursor.getLong(cursor.getColumnIndex(COL_QUESTION_ID)));
		item.setGroupId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));
		item.setFxId(cursor.getInt(cursor.getColumnIndex(COL_FX_ID)));
		item.setQuestionTitle(cursor.getString(cursor.getColumnIndex(COL_QUESTION_TITLE)));
		item.setQuestionType(cursor.getString(cursor.getColumnIndex(COL_QUESTION_TYPE)));
		item.setQuestionOrder(cursor.getLong(cursor.getColumnIndex(COL_QUESTION_ORDER)));
		item.setTitle(cursor.getInt(cursor.getColumnIndex(COL_IS_TITLE)) == 1);
		item.setList(cursor.getInt(cursor.getColumnIndex(COL_IS_LIST)) == 1);
		item.setCard(cursor.getInt(cursor.getColumnIndex(COL_IS_CARD)) == 1);
		item.setFilter(cursor.getInt(cursor.getColumnIndex(COL_IS_FILTER)) == 1);
		return item;
	}
}
