/*
 * Stores the games offered to the user along with their display settings (pictures, icons,
 * background, colours) and two flags. A list of games is written with add, which replaces any
 * stored game that has the same id. getAll reads the games back, split on the submitted flag and
 * sorted by title. Booleans go in as 1 or 0 and come back true only when the stored value is 1.
 */
package com.brirelor.controls.db.crm.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * The games offered to the user.
 */
public class GameTableAdapter {

	public static final String TABLE_NAME = "games";

	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_TYPE = "type";
	public static final String COL_PICTURE = "picture";
	public static final String COL_ICON = "icon";
	public static final String COL_ICON_POSITION = "icon_position";
	public static final String COL_GOOD_ICON = "good_icon";
	public static final String COL_WRONG_ICON = "wrong_icon";
	public static final String COL_ICON_BT_GOOD = "icon_bt_good";
	public static final String COL_ICON_BT_WRONG = "icon_bt_wrong";
	public static final String COL_GAME_BACKGROUND = "game_background";
	public static final String COL_BACKGROUND_COLOR = "background_color";
	public static final String COL_TEXT_COLOR = "text_color";
	public static final String COL_BUTTON_COLOR = "button_color";
	public static final String COL_BUTTON_TEXT_COLOR = "button_text_color";
	public static final String COL_BUTTON_HIGHLIGHT_COLOR = "button_highlight_color";
	public static final String COL_IS_ONE = "is_one";
	public static final String COL_IS_SUBMITTED = "is_submitted";
	public static final String COL_LAST_QUESTION_ID = "last_question_id";

	/**
	 * Only id is unique, so adding a game again overwrites all of its columns, is_submitted and
	 * last_question_id included.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_TITLE + " text, "
		+ COL_TYPE + " text, "
		+ COL_PICTURE + " text, "
		+ COL_ICON + " text, "
		+ COL_ICON_POSITION + " text, "
		+ COL_GOOD_ICON + " text, "
		+ COL_WRONG_ICON + " text, "
		+ COL_ICON_BT_GOOD + " text, "
		+ COL_ICON_BT_WRONG + " text, "
		+ COL_GAME_BACKGROUND + " text, "
		+ COL_BACKGROUND_COLOR + " integer, "
		+ COL_TEXT_COLOR + " integer, "
		+ COL_BUTTON_COLOR + " integer, "
		+ COL_BUTTON_TEXT_COLOR + " integer, "
		+ COL_BUTTON_HIGHLIGHT_COLOR + " integer, "
		+ COL_IS_ONE + " integer, "
		+ COL_IS_SUBMITTED + " integer, "
		+ COL_LAST_QUESTION_ID + " integer" + ")";

	private static GameTableAdapter mInstance;
	private final Context mContext;

	private GameTableAdapter(Context context) {
		mContext = context;
	}

	public static GameTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept so that no activity is held, and later calls get
			// this first instance whatever context they pass.
			mInstance = new GameTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Deletes every game and returns false when there was none. Question rows live in another
	 * table and are not touched.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<Game> items) {
		// The returned count covers only the rows the provider inserted, and an empty list inserts
		// nothing and returns 0.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public boolean remove(long id) {
		// Returns true only when a game with that id existed. Its questions in game_questions stay
		// in place.
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public ArrayList<Game> getAll(boolean submitted) {
		// When submitted is true the method picks is_submitted = 1, and otherwise 0. Titles sort
		// ascending, so "Beta" and "Alpha" come back as "Alpha", "Beta". A row whose is_submitted
		// is neither 0 nor 1 is returned by neither call.
		return query(COL_IS_SUBMITTED + "=?", new String[] { submitted ? "1" : "0" }, COL_TITLE + " ASC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	/**
	 * Every column is written, so the row that add stores reflects the whole Game at that moment.
	 */
	private ContentValues getValues(Game item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_TYPE, item.getType());
		values.put(COL_PICTURE, item.getPicture());
		values.put(COL_ICON, item.getIcon());
		values.put(COL_ICON_POSITION, item.getIconPosition());
		values.put(COL_GOOD_ICON, item.getGoodIcon());
		values.put(COL_WRONG_ICON, item.getWrongIcon());
		values.put(COL_ICON_BT_GOOD, item.getIconBtGood());
		values.put(COL_ICON_BT_WRONG, item.getIconBtWrong());
		values.put(COL_GAME_BACKGROUND, item.getGameBackground());
		values.put(COL_BACKGROUND_COLOR, item.getBackgroundColor());
		values.put(COL_TEXT_COLOR, item.getTextColor());
		values.put(COL_BUTTON_COLOR, item.getButtonColor());
		values.put(COL_BUTTON_TEXT_COLOR, item.getButtonTextColor());
		values.put(COL_BUTTON_HIGHLIGHT_COLOR, item.getButtonHightlightColor());
		// SQLite stores these booleans as 1 or 0, and fromCursor turns them back with == 1.
		values.put(COL_IS_ONE, item.isOne());
		values.put(COL_IS_SUBMITTED, item.isSubmitted());
		values.put(COL_LAST_QUESTION_ID, item.getLastQuestionId());
		return values;
	}

	private ArrayList<Game> query(String selection, String[] args, String order) {
		ArrayList<Game> items = new ArrayList<Game>();
		// A null projection returns all columns for fromCursor's lookups by name, and a null
		// cursor gives an empty list.
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private Game fromCursor(Cursor cursor) {
		Game item = new Game();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setPicture(cursor.getString(cursor.getColumnIndex(COL_PICTURE)));
		item.setIcon(cursor.getString(cursor.getColumnIndex(COL_ICON)));
		item.setIconPosition(cursor.getString(cursor.getColumnIndex(COL_ICON_POSITION)));
		item.setGoodIcon(cursor.getString(cursor.getColumnIndex(COL_GOOD_ICON)));
		item.setWrongIcon(cursor.getString(cursor.getColumnIndex(COL_WRONG_ICON)));
		item.setIconBtGood(cursor.getString(cursor.getColumnIndex(COL_ICON_BT_GOOD)));
		item.setIconBtWrong(cursor.getString(cursor.getColumnIndex(COL_ICON_BT_WRONG)));
		item.setGameBackground(cursor.getString(cursor.getColumnIndex(COL_GAME_BACKGROUND)));
		// Colours are stored and read as plain ints, kept bit for bit.
		item.setBackgroundColor(cursor.getInt(cursor.getColumnIndex(COL_BACKGROUND_COLOR)));
		item.setTextColor(cursor.getInt(cursor.getColumnIndex(COL_TEXT_COLOR)));
		item.setButtonColor(cursor.getInt(cursor.getColumnIndex(COL_BUTTON_COLOR)));
		item.setButtonTextColor(cursor.getInt(cursor.getColumnIndex(COL_BUTTON_TEXT_COLOR)));
		item.setButtonHightlightColor(cursor.getInt(cursor.getColumnIndex(COL_BUTTON_HIGHLIGHT_COLOR)));
		item.setOne(cursor.getInt(cursor.getColumnIndex(COL_IS_ONE)) == 1);
		item.setSubmitted(cursor.getInt(cursor.getColumnIndex(COL_IS_SUBMITTED)) == 1);
		item.setLastQuestionId(cursor.getLong(cursor.getColumnIndex(COL_LAST_QUESTION_ID)));
		return item;
	}
}
