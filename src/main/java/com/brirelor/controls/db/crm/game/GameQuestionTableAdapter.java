/*
 * Keeps the questions of every game and the answer the player last picked for each, through the
 * game content provider. add stores a list in one bulk insert, getByGameId returns one game's
 * questions in q_order order, and updateLastResponse rewrites only the chosen answer of one
 * question during play. Because id is the primary key and the provider inserts with replace,
 * storing a question again overwrites the whole row, last_response included.
 */
package com.brirelor.controls.db.crm.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.GameQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of the games, with the last answer given to each while a game is being played.
 */
public class GameQuestionTableAdapter {

	public static final String TABLE_NAME = "game_questions";

	public static final String COL_ID = "id";
	public static final String COL_GAME_ID = "game_id";
	public static final String COL_ORDER = "q_order";
	public static final String COL_TYPE = "type";
	public static final String COL_TITLE = "title";
	public static final String COL_TEXT = "text";
	public static final String COL_PICTURE = "picture";
	public static final String COL_SOUND = "sound";
	public static final String COL_VIDEO = "video";
	public static final String COL_RESPONSE1 = "response1";
	public static final String COL_RESPONSE2 = "response2";
	public static final String COL_RESPONSE3 = "response3";
	public static final String COL_RESPONSE4 = "response4";
	public static final String COL_GOOD_RESPONSE = "good_response";
	public static final String COL_LAST_RESPONSE = "last_response";

	/**
	 * Only id is unique, and many rows share a game_id, one per question.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key, "
		+ COL_GAME_ID + " integer, "
		+ COL_ORDER + " integer, "
		+ COL_TYPE + " text, "
		+ COL_TITLE + " text, "
		+ COL_TEXT + " text, "
		+ COL_PICTURE + " text, "
		+ COL_SOUND + " text, "
		+ COL_VIDEO + " text, "
		+ COL_RESPONSE1 + " text, "
		+ COL_RESPONSE2 + " text, "
		+ COL_RESPONSE3 + " text, "
		+ COL_RESPONSE4 + " text, "
		+ COL_GOOD_RESPONSE + " integer, "
		+ COL_LAST_RESPONSE + " integer" + ")";

	private static GameQuestionTableAdapter mInstance;
	private final Context mContext;

	private GameQuestionTableAdapter(Context context) {
		mContext = context;
	}

	public static GameQuestionTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept so that no activity is held, and the first call
			// fixes the instance for every later one.
			mInstance = new GameQuestionTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Deletes every question of every game and returns false when the table was already empty.
	 */
	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<GameQuestion> items) {
		// An empty list gives a zero-length array, so the provider inserts nothing and 0 is
		// returned. The count covers only the rows the provider managed to insert, and a row it
		// fails to insert is skipped, not retried.
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<GameQuestion> getByGameId(long gameId) {
		// The sort is ascending on q_order, so questions with q_order 3, 1 and 2 come back as 1,
		// 2, 3. An unknown game id gives an empty list.
		return query(COL_GAME_ID + "=?", new String[] { String.valueOf(gameId) }, COL_ORDER + " ASC");
	}

	public boolean updateLastResponse(long id, int lastResponse) {
		ContentValues values = new ContentValues();
		values.put(COL_LAST_RESPONSE, lastResponse);
		// Only last_response changes. The method returns false when no question has that id, and
		// no row is created for an unknown question.
		return mContext.getContentResolver().update(getUri(), values, COL_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * The provider takes the last path segment as the table name, so this URI addresses
	 * game_questions.
	 */
	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(GameQuestion item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_GAME_ID, item.getGameId());
		values.put(COL_ORDER, item.getOrder());
		values.put(COL_TYPE, item.getType());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_TEXT, item.getText());
		values.put(COL_PICTURE, item.getPicture());
		values.put(COL_SOUND, item.getSound());
		values.put(COL_VIDEO, item.getVideo());
		values.put(COL_RESPONSE1, item.getResponse1());
		values.put(COL_RESPONSE2, item.getResponse2());
		values.put(COL_RESPONSE3, item.getResponse3());
		values.put(COL_RESPONSE4, item.getResponse4());
		values.put(COL_GOOD_RESPONSE, item.getGoodResponse());
		values.put(COL_LAST_RESPONSE, item.getLastResponse());
		return values;
	}

	private ArrayList<GameQuestion> query(String selection, String[] args, String order) {
		ArrayList<GameQuestion> items = new ArrayList<GameQuestion>();
		// A null projection returns every column, which fromCursor needs because it looks up each
		// column by name. A null cursor yields an empty list, and the cursor is closed after the
		// last row.
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private GameQuestion fromCursor(Cursor cursor) {
		GameQuestion item = new GameQuestion();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setGameId(cursor.getLong(cursor.getColumnIndex(COL_GAME_ID)));
		item.setOrder(cursor.getLong(cursor.getColumnIndex(COL_ORDER)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setText(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
		item.setPicture(cursor.getString(cursor.getColumnIndex(COL_PICTURE)));
		item.setSound(cursor.getString(cursor.getColumnIndex(COL_SOUND)));
		item.setVideo(cursor.getString(cursor.getColumnIndex(COL_VIDEO)));
		item.setResponse1(cursor.getString(cursor.getColumnIndex(COL_RESPONSE1)));
		item.setResponse2(cursor.getString(cursor.getColumnIndex(COL_RESPONSE2)));
		item.setResponse3(cursor.getString(cursor.getColumnIndex(COL_RESPONSE3)));
		item.setResponse4(cursor.getString(cursor.getColumnIndex(COL_RESPONSE4)));
		// good_response and last_response are read back as ints, the same way getValues writes
		// them.
		item.setGoodResponse(cursor.getInt(cursor.getColumnIndex(COL_GOOD_RESPONSE)));
		item.setLastResponse(cursor.getInt(cursor.getColumnIndex(COL_LAST_RESPONSE)));
		return item;
	}
}
