/*
 * Keeps, in graphic_x_data, the position each response of a group's graphic is drawn at, as
 * GraphicColumnData rows with a date, a number and a question type. GraphicYDataTableAdapter reads
 * getByGraphId and copies these fields onto its own rows by response id. A Y row whose response
 * has no row here keeps its own date and number. A single instance holding the application context
 * serves all callers; rows go in through add or addX and come out per group through remove, or all
 * at once through clear.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.GraphicColumnData;

import java.util.ArrayList;
import java.util.List;

/**
 * The X values of the graphics: for each response of a group, the date or number it is drawn at.
 */
public class GraphicXDataTableAdapter {

	public static final String TABLE_NAME = "graphic_x_data";

	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_GRAPH_ID = "graph_id";
	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_QUESTION_TYPE = "question_type";
	public static final String COL_DATE = "date";
	public static final String COL_NUMBER = "number";
	public static final String COL_VALUE = "value";
	public static final String COL_LABEL = "label";
	public static final String COL_QUEST_ID = "quest_id";
	public static final String COL_TEXT = "text";

	/**
	 * Same columns as graphic_x_data2: date is an integer, while number and value are reals.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_GROUP_ID + " integer, "
		+ COL_GRAPH_ID + " integer, "
		+ COL_RESPONSE_ID + " integer, "
		+ COL_USER_ID + " integer, "
		+ COL_QUESTION_TYPE + " text, "
		+ COL_DATE + " integer, "
		+ COL_NUMBER + " real, "
		+ COL_VALUE + " real, "
		+ COL_LABEL + " text, "
		+ COL_QUEST_ID + " integer, "
		+ COL_TEXT + " text" + ")";

	private static GraphicXDataTableAdapter mInstance;
	private final Context mContext;

	private GraphicXDataTableAdapter(Context context) {
		mContext = context;
	}

	public static GraphicXDataTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GraphicXDataTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Deletes every X row; the result is true only when at least one row was deleted.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<GraphicColumnData> items) {
		// Builds one ContentValues per item, in list order, and sends them in a single bulkInsert
		// whose count is returned.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	/**
	 * Stores the X values loaded for one group, after remove(groupId) dropped the old ones.
	 */
	public int addX(List<GraphicColumnData> items) {
		// Only delegates to add; dropping the group's earlier rows is left to the caller, through
		// remove.
		return add(items);
	}

	public boolean remove(long groupId) {
		// Deletes one group's rows for all of its graphics; the result is true only when at least
		// one row was removed.
		return mContext.getContentResolver().delete(getUri(), COL_GROUP_ID + "=?", new String[] { String.valueOf(groupId) }) > 0;
	}

	public ArrayList<GraphicColumnData> getByGraphId(long groupId, long graphId) {
		// Filters on group and graphic with no order, so rows come in the provider's default
		// order; GraphicYDataTableAdapter.withX then keys them by response id.
		return query(COL_GROUP_ID + "=?" + " AND " + COL_GRAPH_ID + "=?", new String[] { String.valueOf(groupId), String.valueOf(graphId) }, null);
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(GraphicColumnData item) {
		ContentValues values = new ContentValues();
		values.put(COL_GROUP_ID, item.getGroupId());
		values.put(COL_GRAPH_ID, item.getGraphId());
		values.put(COL_RESPONSE_ID, item.getResponseId());
		values.put(COL_USER_ID, item.getUserId());
		values.put(COL_QUESTION_TYPE, item.getQuestionType());
		values.put(COL_DATE, item.getDate());
		values.put(COL_NUMBER, item.getNumber());
		values.put(COL_VALUE, item.getValue());
		values.put(COL_LABEL, item.getLabel());
		values.put(COL_QUEST_ID, item.getQuestId());
		values.put(COL_TEXT, item.getText());
		return values;
	}

	private ArrayList<GraphicColumnData> query(String selection, String[] args, String order) {
		ArrayList<GraphicColumnData> items = new ArrayList<GraphicColumnData>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list rather than null.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private GraphicColumnData fromCursor(Cursor cursor) {
		GraphicColumnData item = new GraphicColumnData();
		item.setGroupId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));
		item.setGraphId(cursor.getLong(cursor.getColumnIndex(COL_GRAPH_ID)));
		item.setResponseId(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_ID)));
		item.setUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
		item.setQuestionType(cursor.getString(cursor.getColumnIndex(COL_QUESTION_TYPE)));
		item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		// Date is read as a long, and number and value as floats; date, number and question type
		// are the fields withX copies across.
		item.setNumber(cursor.getFloat(cursor.getColumnIndex(COL_NUMBER)));
		item.setValue(cursor.getFloat(cursor.getColumnIndex(COL_VALUE)));
		item.setLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
		item.setQuestId(cursor.getLong(cursor.getColumnIndex(COL_QUEST_ID)));
		item.setText(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
		return item;
	}
}
