/*
 * Stores the Y values of graphics in graphic_y_data and derives the figures the graphics plot from
 * them. Most public reads go through values, which selects one column id or one label of a graphic
 * in a group, optionally for one user, ordered by response id. values then calls withX, which
 * overwrites each row's date, number and question type with those stored for the same response by
 * GraphicXDataTableAdapter. The result is narrowed to one X position by atDate or atNumber, or to
 * a set by byDays or byNumbers, and reduced by latest, sum, count or average, each of which
 * returns null on an empty set. All aggregation runs in Java after every matching row is loaded.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.GraphicColumnData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Y values of the graphics: for each response of a group, the value of a column (or of a
 * labelled line). The X value a Y value is drawn at is the one stored for the same response in
 * GraphicXDataTableAdapter.
 */
public class GraphicYDataTableAdapter {

	/**
	 * Also the last path segment of the URI built by getUri.
	 */
	public static final String TABLE_NAME = "graphic_y_data";

	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_GRAPH_ID = "graph_id";
	public static final String COL_RESPONSE_ID = "response_id";
	public static final String COL_COLUMN_ID = "column_id";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_QUESTION_TYPE = "question_type";
	public static final String COL_DATE = "date";
	public static final String COL_NUMBER = "number";
	public static final String COL_VALUE = "value";
	public static final String COL_LABEL = "label";
	public static final String COL_QUEST_ID = "quest_id";
	public static final String COL_TEXT = "text";

	/**
	 * column_id is the one column this table has beyond the two X tables; values are looked up
	 * either by it or by label. date and number are stored here too, but reads through withX
	 * replace them with the X table's values wherever a row for the same response exists.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_GROUP_ID + " integer, "
		+ COL_GRAPH_ID + " integer, "
		+ COL_RESPONSE_ID + " integer, "
		+ COL_COLUMN_ID + " integer, "
		+ COL_USER_ID + " integer, "
		+ COL_QUESTION_TYPE + " text, "
		+ COL_DATE + " integer, "
		+ COL_NUMBER + " real, "
		+ COL_VALUE + " real, "
		+ COL_LABEL + " text, "
		+ COL_QUEST_ID + " integer, "
		+ COL_TEXT + " text" + ")";

	private static GraphicYDataTableAdapter mInstance;
	private final Context mContext;

	private GraphicYDataTableAdapter(Context context) {
		mContext = context;
	}

	public static GraphicYDataTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Holds the application context; withX passes this same context on to
			// GraphicXDataTableAdapter.getInstance.
			mInstance = new GraphicYDataTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Clears only this table; the X rows stay until GraphicXDataTableAdapter.clear runs as
		// well.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<GraphicColumnData> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean remove(long groupId) {
		// Deletes one group's Y rows; its X rows in graphic_x_data remain.
		return mContext.getContentResolver().delete(getUri(), COL_GROUP_ID + "=?", new String[] { String.valueOf(groupId) }) > 0;
	}

	/**
	 * The values of one column of the graphic, each with the date or number of its response.
	 */
	public ArrayList<GraphicColumnData> getByGraphGroupAndColumnId(long groupId, long graphId, long columnId) {
		// Unlike the aggregate reads, this applies no user filter and no order, so rows come in
		// the provider's default order. Date and number come from the X table wherever a matching
		// response exists.
		return withX(groupId, graphId, query(COL_GROUP_ID + "=? AND " + COL_GRAPH_ID + "=? AND " + COL_COLUMN_ID + "=?",
			new String[] { String.valueOf(groupId), String.valueOf(graphId), String.valueOf(columnId) }, null));
	}

	/**
	 * The distinct labels of the lines of a labelled (HI3) graphic.
	 */
	public ArrayList<String> getColumnsHI3(long graphId) {
		ArrayList<String> labels = new ArrayList<String>();
		// Filters on graph id only, so labels from every group that stores rows under that graph
		// id are merged. Null labels are left out, and the rest come once each, sorted ascending.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { "DISTINCT " + COL_LABEL },
			COL_GRAPH_ID + "=? AND " + COL_LABEL + " IS NOT NULL", new String[] { String.valueOf(graphId) }, COL_LABEL + " ASC");
		if (cursor == null) return labels;
		while (cursor.moveToNext()) {
			labels.add(cursor.getString(0));
		}
		cursor.close();
		return labels;
	}

	public Float getLatestValue(long groupId, long graphId, long columnId, long userId, long date) {
		// The date and number overloads differ only in the type of the last argument; an int
		// argument widens to long first, so it picks the date overload. Because values are ordered
		// by response id ascending, latest returns the value of the highest response id at that
		// date: responses 12 → 5.0 and 15 → 8.0 give 8.0. A userId of 0 drops the user filter, so
		// every user's values count.
		return latest(atDate(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), userId), date));
	}

	public Float getLatestValue(long groupId, long graphId, long columnId, long userId, float number) {
		return latest(atNumber(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), userId), number));
	}

	public Float getLatestValue(long groupId, long graphId, String label, long userId, long date) {
		// A String argument picks the label overloads, which match against the label column, while
		// a long picks the column id overloads.
		return latest(atDate(values(groupId, graphId, COL_LABEL, label, userId), date));
	}

	public Float getLatestValue(long groupId, long graphId, String label, long userId, float number) {
		return latest(atNumber(values(groupId, graphId, COL_LABEL, label, userId), number));
	}

	public Float getSum(long groupId, long graphId, long columnId, long date) {
		// Passes userId 0, so these four-argument sums cover every user. The five-argument sums
		// take userId last, after the position, whereas getLatestValue takes it before the
		// position.
		return sum(atDate(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), 0), date));
	}

	public Float getSum(long groupId, long graphId, long columnId, float number) {
		return sum(atNumber(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), 0), number));
	}

	public Float getSum(long groupId, long graphId, long columnId, long date, long userId) {
		// With userId 0, this gives the same result as the four-argument overload.
		return sum(atDate(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), userId), date));
	}

	public Float getSum(long groupId, long graphId, long columnId, float number, long userId) {
		return sum(atNumber(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), userId), number));
	}

	public Float getSum(long groupId, long graphId, String label, long date) {
		return sum(atDate(values(groupId, graphId, COL_LABEL, label, 0), date));
	}

	public Float getSum(long groupId, long graphId, String label, float number) {
		return sum(atNumber(values(groupId, graphId, COL_LABEL, label, 0), number));
	}

	public Float getSum(long groupId, long graphId, String label, long date, long userId) {
		return sum(atDate(values(groupId, graphId, COL_LABEL, label, userId), date));
	}

	public Float getSum(long groupId, long graphId, String label, float number, long userId) {
		return sum(atNumber(values(groupId, graphId, COL_LABEL, label, userId), number));
	}

	public Float getCount(long groupId, long graphId, long columnId, long date) {
		// Returns the number of matching rows as a Float, or null rather than 0 when there are
		// none; values 2, 4 and 9 give 3.0.
		return count(atDate(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), 0), date));
	}

	public Float getCount(long groupId, long graphId, long columnId, float number) {
		return count(atNumber(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), 0), number));
	}

	public Float getCount(long groupId, long graphId, long columnId, long date, long userId) {
		return count(atDate(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), userId), date));
	}

	public Float getCount(long groupId, long graphId, long columnId, float number, long userId) {
		return count(atNumber(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), userId), number));
	}

	public Float getCount(long groupId, long graphId, String label, long date) {
		return count(atDate(values(groupId, graphId, COL_LABEL, label, 0), date));
	}

	public Float getCount(long groupId, long graphId, String label, float number) {
		return count(atNumber(values(groupId, graphId, COL_LABEL, label, 0), number));
	}

	public Float getCount(long groupId, long graphId, String label, long date, long userId) {
		return count(atDate(values(groupId, graphId, COL_LABEL, label, userId), date));
	}

	public Float getCount(long groupId, long graphId, String label, float number, long userId) {
		return count(atNumber(values(groupId, graphId, COL_LABEL, label, userId), number));
	}

	public Float getAverage(long groupId, long graphId, long columnId, long date) {
		// Divides the sum by the count: values 2, 4 and 9 at the same date give 15 / 3 = 5.0.
		// Returns null when no row is at that position.
		return average(atDate(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), 0), date));
	}

	public Float getAverage(long groupId, long graphId, long columnId, float number) {
		return average(atNumber(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), 0), number));
	}

	public Float getAverage(long groupId, long graphId, long columnId, long date, long userId) {
		return average(atDate(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), userId), date));
	}

	public Float getAverage(long groupId, long graphId, long columnId, float number, long userId) {
		return average(atNumber(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), userId), number));
	}

	public Float getAverage(long groupId, long graphId, String label, long date) {
		return average(atDate(values(groupId, graphId, COL_LABEL, label, 0), date));
	}

	public Float getAverage(long groupId, long graphId, String label, float number) {
		return average(atNumber(values(groupId, graphId, COL_LABEL, label, 0), number));
	}

	public Float getAverage(long groupId, long graphId, String label, long date, long userId) {
		return average(atDate(values(groupId, graphId, COL_LABEL, label, userId), date));
	}

	public Float getAverage(long groupId, long graphId, String label, float number, long userId) {
		return average(atNumber(values(groupId, graphId, COL_LABEL, label, userId), number));
	}

	/**
	 * The member's values of the column drawn at one of the given numbers, in ascending number order.
	 */
	public ArrayList<GraphicColumnData> getMMEDataByNumber(long groupId, long graphId, long columnId, long userId, List<Float> numbers) {
		// numbers.contains uses Float.equals, so a stored number must equal one in the list bit
		// for bit: 0.0 and -0.0 do not match, while NaN matches NaN. Numbers [2.0, 1.0] against
		// values at 1.0, 2.0 and 3.0 return the first two, sorted 1.0 then 2.0.
		return byNumbers(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), userId), numbers);
	}

	public ArrayList<GraphicColumnData> getMMEDataByNumber(long groupId, long graphId, String label, long userId, List<Float> numbers) {
		return byNumbers(values(groupId, graphId, COL_LABEL, label, userId), numbers);
	}

	/**
	 * The member's values of the column drawn at one of the given dates, in ascending date order.
	 */
	public ArrayList<GraphicColumnData> getMMEDataByDays(long groupId, long graphId, long columnId, long userId, List<Long> days) {
		// Dates are matched by exact long equality, so each entry of days must equal a stored X
		// date, not merely fall on the same day.
		return byDays(values(groupId, graphId, COL_COLUMN_ID, String.valueOf(columnId), userId), days);
	}

	public ArrayList<GraphicColumnData> getMMEDataByDays(long groupId, long graphId, String label, long userId, List<Long> days) {
		return byDays(values(groupId, graphId, COL_LABEL, label, userId), days);
	}

	/**
	 * The values of a column (or labelled line) of the graphic, only the member's when userId is not
	 * 0, each with the date and number of its response.
	 */
	private ArrayList<GraphicColumnData> values(long groupId, long graphId, String column, String value, long userId) {
		// Placeholder order is group, graph, then the column id or label value, and args must
		// follow that order.
		String selection = COL_GROUP_ID + "=? AND " + COL_GRAPH_ID + "=? AND " + column + "=?";
		String[] args = new String[] { String.valueOf(groupId), String.valueOf(graphId), value };
		// A userId of 0 means no user filter, which the four-argument sums, counts and averages
		// rely on.
		if (userId != 0) {
			selection += " AND " + COL_USER_ID + "=?";
			// Rebuilds the array with the user id added last, matching the placeholder appended to
			// the selection.
			args = new String[] { args[0], args[1], args[2], String.valueOf(userId) };
		}
		// Ascending response id order lets latest take the last element as the highest response
		// id. It also keeps byNumbers and byDays in response order for equal positions.
		return withX(groupId, graphId, query(selection, args, COL_RESPONSE_ID + " ASC"));
	}

	/**
	 * Copies onto each value the date, number and question type stored for its response in the X
	 * table.
	 */
	private ArrayList<GraphicColumnData> withX(long groupId, long graphId, ArrayList<GraphicColumnData> items) {
		Map<Long, GraphicColumnData> xByResponse = new HashMap<Long, GraphicColumnData>();
		// Runs one X query per call for the whole group and graphic, whatever the number of Y
		// rows, even when items is empty.
		for (GraphicColumnData x : GraphicXDataTableAdapter.getInstance(mContext).getByGraphId(groupId, graphId)) {
			// If a response has more than one X row, the last one read wins.
			xByResponse.put(x.getResponseId(), x);
		}
		for (GraphicColumnData item : items) {
			GraphicColumnData x = xByResponse.get(item.getResponseId());
			// A Y row with no X row for its response keeps the date, number and question type
			// stored in this table.
			if (x != null) {
				item.setDate(x.getDate());
				item.setNumber(x.getNumber());
				item.setQuestionType(x.getQuestionType());
			}
		}
		return items;
	}

	private static ArrayList<GraphicColumnData> atDate(ArrayList<GraphicColumnData> items, long date) {
		ArrayList<GraphicColumnData> result = new ArrayList<GraphicColumnData>();
		for (GraphicColumnData item : items) {
			// Uses exact equality, so a date must match the stored X value to the unit.
			if (item.getDate() == date) result.add(item);
		}
		return result;
	}

	private static ArrayList<GraphicColumnData> atNumber(ArrayList<GraphicColumnData> items, float number) {
		ArrayList<GraphicColumnData> result = new ArrayList<GraphicColumnData>();
		for (GraphicColumnData item : items) {
			// Uses primitive comparison, so NaN never matches and 0.0 equals -0.0, unlike the
			// Float.equals used in byNumbers.
			if (item.getNumber() == number) result.add(item);
		}
		return result;
	}

	private static ArrayList<GraphicColumnData> byNumbers(ArrayList<GraphicColumnData> items, List<Float> numbers) {
		ArrayList<GraphicColumnData> result = new ArrayList<GraphicColumnData>();
		for (GraphicColumnData item : items) {
			if (numbers.contains(item.getNumber())) result.add(item);
		}
		// Collections.sort is stable, so values at the same number keep their response id order.
		Collections.sort(result, new Comparator<GraphicColumnData>() {
			@Override
			public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
				return Float.compare(lhs.getNumber(), rhs.getNumber());
			}
		});
		return result;
	}

	private static ArrayList<GraphicColumnData> byDays(ArrayList<GraphicColumnData> items, List<Long> days) {
		ArrayList<GraphicColumnData> result = new ArrayList<GraphicColumnData>();
		for (GraphicColumnData item : items) {
			if (days.contains(item.getDate())) result.add(item);
		}
		// The same stable sort by date, so equal dates keep their response id order.
		Collections.sort(result, new Comparator<GraphicColumnData>() {
			@Override
			public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
				return Long.compare(lhs.getDate(), rhs.getDate());
			}
		});
		return result;
	}

	/**
	 * The value of the most recent response, null when there is none.
	 */
	private static Float latest(ArrayList<GraphicColumnData> items) {
		// Takes the last element, which after the ordering applied in values is the one with the
		// highest response id.
		return items.isEmpty() ? null : items.get(items.size() - 1).getValue();
	}

	private static Float sum(ArrayList<GraphicColumnData> items) {
		// Returning null on empty input lets callers tell missing data apart from a sum of 0.
		if (items.isEmpty()) return null;
		float sum = 0;
		// Accumulates in float: 1.5, 2.25 and 3 give 6.75.
		for (GraphicColumnData item : items) sum += item.getValue();
		return sum;
	}

	private static Float count(ArrayList<GraphicColumnData> items) {
		return items.isEmpty() ? null : (float) items.size();
	}

	private static Float average(ArrayList<GraphicColumnData> items) {
		Float sum = sum(items);
		// sum is null exactly when items is empty, so the division never has a zero divisor.
		return sum == null ? null : sum / items.size();
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(GraphicColumnData item) {
		ContentValues values = new ContentValues();
		values.put(COL_GROUP_ID, item.getGroupId());
		values.put(COL_GRAPH_ID, item.getGraphId());
		values.put(COL_RESPONSE_ID, item.getResponseId());
		values.put(COL_COLUMN_ID, item.getColumnId());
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
		item.setColumnId(cursor.getLong(cursor.getColumnIndex(COL_COLUMN_ID)));
		item.setUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
		item.setQuestionType(cursor.getString(cursor.getColumnIndex(COL_QUESTION_TYPE)));
		item.setDate(cursor.getLong(cursor.getColumnIndex(COL_DATE)));
		// number and value are read as floats; date and number are later overwritten by withX
		// wherever an X row matches.
		item.setNumber(cursor.getFloat(cursor.getColumnIndex(COL_NUMBER)));
		item.setValue(cursor.getFloat(cursor.getColumnIndex(COL_VALUE)));
		item.setLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
		item.setQuestId(cursor.getLong(cursor.getColumnIndex(COL_QUEST_ID)));
		item.setText(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
		return item;
	}
}
