/*
 * Records each finished game that is still to be sent under a new saved id, and that id keys the
 * game's answers in GameQuestionSaveTableAdapter. Callers add the game first, store its answers
 * under the returned id, and list the pending games with getAll. They remove the save here and its
 * answers there.
 */
package com.brirelor.controls.db.crm.game;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;

/**
 * The games played and not yet sent; the row id is the saved id that keys their answers in
 * GameQuestionSaveTableAdapter.
 */
public class GameSaveTableAdapter {

	public static final String TABLE_NAME = "game_saves";

	public static final String COL_ID = "id";
	public static final String COL_GAME_ID = "game_id";

	/**
	 * AUTOINCREMENT stops SQLite from reusing the id of a removed save, so answers left under an
	 * old saved id never attach to a new game.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_ID + " integer primary key autoincrement, "
		+ COL_GAME_ID + " integer)";

	private static GameSaveTableAdapter mInstance;
	private final Context mContext;

	private GameSaveTableAdapter(Context context) {
		mContext = context;
	}

	public static GameSaveTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GameSaveTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Records a finished game and returns its saved id.
	 */
	public long add(long gameId) {
		ContentValues values = new ContentValues();
		values.put(COL_GAME_ID, gameId);
		// The provider returns CONTENT_URI with the new row id appended, and parseId reads that id
		// back. A failed insert throws in the provider, so no id is returned in that case.
		return ContentUris.parseId(mContext.getContentResolver().insert(getUri(), values));
	}

	/**
	 * The games to send, as (saved id, game id) pairs.
	 */
	public ArrayList<Pair<Long, Long>> getAll() {
		ArrayList<Pair<Long, Long>> saves = new ArrayList<Pair<Long, Long>>();
		// Only id and then game_id are selected, so indexes 0 and 1 below match them. Ordering by
		// id lists the saves in the order they were added.
		Cursor cursor = mContext.getContentResolver().query(getUri(), new String[] { COL_ID, COL_GAME_ID }, null, null, COL_ID);
		if (cursor == null) return saves;
		while (cursor.moveToNext()) {
			saves.add(new Pair<Long, Long>(cursor.getLong(0), cursor.getLong(1)));
		}
		cursor.close();
		return saves;
	}

	/**
	 * Removes only the save row, and its answers stay until GameQuestionSaveTableAdapter.remove is
	 * called with the same id.
	 */
	public boolean remove(long savedId) {
		return mContext.getContentResolver().delete(getUri(), COL_ID + "=?", new String[] { String.valueOf(savedId) }) > 0;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}
}
