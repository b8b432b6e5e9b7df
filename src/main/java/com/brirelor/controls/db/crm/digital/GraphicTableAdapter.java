/*
 * Stores DigitalGraphic definitions in digital_graphics and returns them sorted by name, either
 * every row or one group's rows. A single instance holding the application context serves all
 * callers. Writes are a full clear or a batched add; reads go through query, which maps each
 * cursor row with fromCursor and closes the cursor. getValues, fromCursor and CREATE_TABLE must
 * name the same fourteen columns.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DigitalGraphic;

import java.util.ArrayList;
import java.util.List;

/**
 * The graphics of the digital groups.
 */
public class GraphicTableAdapter {

	/**
	 * Also the last path segment of the URI built by getUri, so a change here moves the URI the
	 * resolver is asked for.
	 */
	public static final String TABLE_NAME = "digital_graphics";

	public static final String COL_GRAPH_ID = "graph_id";
	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_GROUP_NAME = "group_name";
	public static final String COL_FORM_ID = "form_id";
	public static final String COL_NAME = "name";
	public static final String COL_IS_ACTIVE = "is_active";
	public static final String COL_QUEST_ID = "quest_id";
	public static final String COL_QUEST_TITLE = "quest_title";
	public static final String COL_TYPE = "type";
	public static final String COL_NB_DISPLAY = "nb_display";
	public static final String COL_ACTION = "action";
	public static final String COL_DEFAULT_DISPLAY = "default_display";
	public static final String COL_IS_GRAPH = "is_graph";
	public static final String COL_IS_TAB = "is_tab";

	/**
	 * is_active, is_graph and is_tab hold flags as integers. type, action and default_display are
	 * free text that this class stores as given, without checking.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_GRAPH_ID + " integer, "
		+ COL_GROUP_ID + " integer, "
		+ COL_GROUP_NAME + " text, "
		+ COL_FORM_ID + " integer, "
		+ COL_NAME + " text, "
		+ COL_IS_ACTIVE + " integer, "
		+ COL_QUEST_ID + " integer, "
		+ COL_QUEST_TITLE + " text, "
		+ COL_TYPE + " text, "
		+ COL_NB_DISPLAY + " integer, "
		+ COL_ACTION + " text, "
		+ COL_DEFAULT_DISPLAY + " text, "
		+ COL_IS_GRAPH + " integer, "
		+ COL_IS_TAB + " integer" + ")";

	private static GraphicTableAdapter mInstance;
	private final Context mContext;

	private GraphicTableAdapter(Context context) {
		mContext = context;
	}

	public static GraphicTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// Holds the application context, so the shared instance never keeps a short-lived
			// context alive.
			mInstance = new GraphicTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		// Deletes the graphics of every group; the result is true only when at least one row went.
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<DigitalGraphic> items) {
		// Builds one ContentValues per graphic, in list order, and sends them all in a single
		// bulkInsert whose count is returned.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<DigitalGraphic> getAll() {
		// With no selection, graphics of all groups come back mixed together, ordered only by name
		// under SQLite's default text ordering, where case matters.
		return query(null, null, COL_NAME + " ASC");
	}

	public ArrayList<DigitalGraphic> getByGroupId(long groupId) {
		// Returns one group's graphics by name, or an empty list for a group with none.
		return query(COL_GROUP_ID + "=?", new String[] { String.valueOf(groupId) }, COL_NAME + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(DigitalGraphic item) {
		ContentValues values = new ContentValues();
		values.put(COL_GRAPH_ID, item.getGraphId());
		values.put(COL_GROUP_ID, item.getGroupId());
		values.put(COL_GROUP_NAME, item.getGroupName());
		values.put(COL_FORM_ID, item.getFormId());
		values.put(COL_NAME, item.getName());
		values.put(COL_IS_ACTIVE, item.isActive());
		values.put(COL_QUEST_ID, item.getQuestId());
		values.put(COL_QUEST_TITLE, item.getQuestTitle());
		values.put(COL_TYPE, item.getType());
		values.put(COL_NB_DISPLAY, item.getNbDisplay());
		values.put(COL_ACTION, item.getAction());
		values.put(COL_DEFAULT_DISPLAY, item.getDefaultDisplay());
		values.put(COL_IS_GRAPH, item.isGraph());
		values.put(COL_IS_TAB, item.isTab());
		return values;
	}

	private ArrayList<DigitalGraphic> query(String selection, String[] args, String order) {
		ArrayList<DigitalGraphic> items = new ArrayList<DigitalGraphic>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list rather than null.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private DigitalGraphic fromCursor(Cursor cursor) {
		DigitalGraphic item = new DigitalGraphic();
		item.setGraphId(cursor.getLong(cursor.getColumnIndex(COL_GRAPH_ID)));
		item.setGroupId(cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID)));
		item.setGroupName(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));
		item.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		// Flags read back true only when the stored integer is exactly 1; any other value,
		// including 0, gives false.
		item.setActive(cursor.getInt(cursor.getColumnIndex(COL_IS_ACTIVE)) == 1);
		item.setQuestId(cursor.getLong(cursor.getColumnIndex(COL_QUEST_ID)));
		item.setQuestTitle(cursor.getString(cursor.getColumnIndex(COL_QUEST_TITLE)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setNbDisplay(cursor.getInt(cursor.getColumnIndex(COL_NB_DISPLAY)));
		item.setAction(cursor.getString(cursor.getColumnIndex(COL_ACTION)));
		item.setDefaultDisplay(cursor.getString(cursor.getColumnIndex(COL_DEFAULT_DISPLAY)));
		item.setGraph(cursor.getInt(cursor.getColumnIndex(COL_IS_GRAPH)) == 1);
		item.setTab(cursor.getInt(cursor.getColumnIndex(COL_IS_TAB)) == 1);
		return item;
	}
}
