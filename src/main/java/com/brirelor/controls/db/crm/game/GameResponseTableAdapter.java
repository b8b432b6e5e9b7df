/*
 * Stores one summary row per played game, holding the title, the picture, when the game was
 * answered and how many answers were given and how many were right. The rows are listed newest
 * first. add replaces the summaries of the games it receives and leaves all others, and clear
 * wipes them all.
 */
package com.brirelor.controls.db.crm.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.GameResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of the games already played.
 */
public class GameResponseTableAdapter {

	public static final String TABLE_NAME = "game_responses";

	public static final String COL_GAME_ID = "game_id";
	public static final String COL_TITLE = "title";
	public static final String COL_PICTURE = "picture";
	public static final String COL_RESPONSE_DATE = "response_date";
	public static final String COL_NB_RESPONSE = "nb_response";
	public static final String COL_NB_GOOD_RESPONSE = "nb_good_response";

	/**
	 * No column is a key, so the provider's insert with replace never overwrites a row, and add
	 * deletes the older rows itself.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
		+ COL_GAME_ID + " integer, "
		+ COL_TITLE + " text, "
		+ COL_PICTURE + " text, "
		+ COL_RESPONSE_DATE + " integer, "
		+ COL_NB_RESPONSE + " integer, "
		+ COL_NB_GOOD_RESPONSE + " integer" + ")";

	private static GameResponseTableAdapter mInstance;
	private final Context mContext;

	private GameResponseTableAdapter(Context context) {
		mContext = context;
	}

	public static GameResponseTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept, and the first call fixes the instance for every
			// later one.
			mInstance = new GameResponseTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean clear() {
		return mContext.getContentResolver().delete(getUri(), null, null) > 0;
	}

	/**
	 * Inserts every item in one bulkInsert; a row with the same key replaces the stored one.
	 */
	public int add(List<GameResponse> items) {
		ContentValues[] rows = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			rows[i] = getValues(items.get(i));
			// Each game's stored rows are deleted before the bulk insert, so a game that is
			// reported again ends up with only its new row. Every delete runs before any insert,
			// so two items with the same game id in one list are both stored. The deletes and the
			// insert are separate provider calls, not one transaction.
			mContext.getContentResolver().delete(getUri(), COL_GAME_ID + " = ?",
				new String[]{String.valueOf(items.get(i).getGameId())});
		}
		return mContext.getContentResolver().bulkInsert(getUri(), rows);
	}

	public ArrayList<GameResponse> getAll() {
		// Rows come newest first by response_date, so dates 300, 100 and 200 come back as 300,
		// 200, 100.
		return query(null, null, COL_RESPONSE_DATE + " DESC");
	}

	private Uri getUri() {
		return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	}

	private ContentValues getValues(GameResponse item) {
		ContentValues values = new ContentValues();
		values.put(COL_GAME_ID, item.getGameId());
		values.put(COL_TITLE, item.getTitle());
		values.put(COL_PICTURE, item.getPicture());
		values.put(COL_RESPONSE_DATE, item.getResponseDate());
		values.put(COL_NB_RESPONSE, item.getNbResponse());
		values.put(COL_NB_GOOD_RESPONSE, item.getNbGoodResponse());
		return values;
	}

	private ArrayList<GameResponse> query(String selection, String[] args, String order) {
		ArrayList<GameResponse> items = new ArrayList<GameResponse>();
		Cursor cursor = mContext.getContentResolver().query(getUri(), null, selection, args, order);
		// A null cursor gives an empty list rather than an error.
		if (cursor == null) return items;
		while (cursor.moveToNext()) {
			items.add(fromCursor(cursor));
		}
		cursor.close();
		return items;
	}


	private GameResponse fromCursor(Cursor cursor) {
		GameResponse item = new GameResponse();
		item.setGameId(cursor.getLong(cursor.getColumnIndex(COL_GAME_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		item.setPicture(cursor.getString(cursor.getColumnIndex(COL_PICTURE)));
		item.setResponseDate(cursor.getLong(cursor.getColumnIndex(COL_RESPONSE_DATE)));
		item.setNbResponse(cursor.getInt(cursor.getColumnIndex(COL_NB_RESPONSE)));
		item.setNbGoodResponse(cursor.getInt(cursor.getColumnIndex(COL_NB_GOOD_RESPONSE)));
		return item;
	}
}
