/*
 * Stores the answers of each game played but not yet sent, one row per question, through the game
 * content provider. Callers record answers with add under the saved id that
 * GameSaveTableAdapter.add returned, read them back with getAll and delete them with remove. Rows
 * come back as partial GameQuestion objects that hold only the id, type, correct answer and last
 * answer.
 */
package com.brirelor.controls.db.crm.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.GameQuestion;

import java.util.ArrayList;

/**
 * The answers given in the games played and not yet sent, keyed by the saved id of the game.
 */
public class GameQuestionSaveTableAdapter {

	public static final String TABLE_NAME = "game_question_saves";

	public static final String COL_SAVED_ID = "saved_id";
	public static final String COL_ID = "id";
	public static final String COL_TYPE = "type";
	public static final String COL_GOOD_RESPONSE = "good_response";
	public static final String COL_LAST_RESPONSE = "last_response";

	/**
	 * No column is a key, so the provider's replace-on-conflict never fires here: calling add
	 * twice for the same question and saved id leaves two rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_SAVED_ID + " integer, "
		+ COL_ID + " integer, "
		+ COL_TYPE + " text, "
		+ COL_GOOD_RESPONSE + " integer, "
		+ COL_LAST_RESPONSE + " integer" + ")";

	private static GameQuestionSaveTableAdapter mInstance;
	private final Context mContext;

	private GameQuestionSaveTableAdapter(Context context) {
		mContext = context;
	}

	public static GameQuestionSaveTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept so that the single instance does not hold an
			// activity, and later calls return this first instance whatever context they pass.
			mInstance = new GameQuestionSaveTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public void add(GameQuestion item, long savedId) {
		ContentValues values = getValues(item);
		values.put(COL_SAVED_ID, savedId);
		mContext.getContentResolver().insert(getUri(), values);
	}

	public ArrayList<GameQuestion> getAll(long savedId) {
		return query(COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }, null);
	}

	/**
	 * Deletes every answer of that save and returns true when at least one row was deleted.
	 */
	public boolean remove(long savedId) {
		return mContext.getContentResolver().delete(getUri(), COL_SAVED_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(GameQuestion item) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId());
		values.put(COL_TYPE, item.getType());
		values.put(COL_GOOD_RESPONSE, item.getGoodResponse());
		values.put(COL_LAST_RESPONSE, item.getLastResponse());
		return values;
	}

	private ArrayList<GameQuestion> query(String selection, String[] args, String order) {
		ArrayList<GameQuestion> items = new ArrayList<GameQuestion>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	/**
	 * The other GameQuestion fields keep whatever a new GameQuestion holds, because this table
	 * does not store them.
	 */
	private GameQuestion fromCursor(Cursor cursor) {
		GameQuestion item = new GameQuestion();
		item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
		item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		item.setGoodResponse(cursor.getInt(cursor.getColumnIndex(COL_GOOD_RESPONSE)));
		item.setLastResponse(cursor.getInt(cursor.getColumnIndex(COL_LAST_RESPONSE)));
		return item;
	}
}
