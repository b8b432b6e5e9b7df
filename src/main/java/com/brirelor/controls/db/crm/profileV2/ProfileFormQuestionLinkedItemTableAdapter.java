/*
 * Keeps a two-column link table pairing a question id with an item id, written and read through
 * the app's content provider like the other profile tables, with add storing pairs and
 * getLinkedItem returning the item ids stored for one question.
 */
package com.brirelor.controls.db.crm.profileV2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ProfileFormQuestionLinkedItemTableAdapter {

	public static final String TABLE_NAME = "prf_form_quest_linked_item"; // Table
																		// name

	public static String COL_QUEST_ID  = "quest_id";
	public static String COL_ITEM_ID = "item_id";
	

	/**
	 * The table declares no key or unique constraint, so the table itself does not reject a
	 * repeated pair.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (" + COL_QUEST_ID + " text, " + COL_ITEM_ID + " text)";

	private Context mContext;
	private static ProfileFormQuestionLinkedItemTableAdapter mInstance = null;

	private ProfileFormQuestionLinkedItemTableAdapter(Context context) {
		mContext = context;
	}

	public static ProfileFormQuestionLinkedItemTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ProfileFormQuestionLinkedItemTableAdapter(
					context.getApplicationContext());
		}

		return mInstance;
	}

	/**
	 * Builds one row per pair, first into quest_id and second into item_id, and inserts them with
	 * a single bulkInsert whose reported count is returned.
	 */
	public int add(List<Pair<String,String>> pairs) {

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

		ContentValues[] values = new ContentValues[pairs.size()];

		for (int i = 0; i < pairs.size(); i++) {
			
			Pair<String, String> pair = pairs.get(i);
			ContentValues value = new ContentValues();
			
			value.put(COL_QUEST_ID, pair.first);
			value.put(COL_ITEM_ID, pair.second);

			values[i] = value;
		}

		int profileAdded = mContext.getContentResolver().bulkInsert(uri, values);

		return profileAdded;

	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int numClear = mContext.getContentResolver().delete(uri, null, null);

		// True only when at least one link was deleted.
		return numClear > 0;
	}

	public ArrayList<String> getLinkedItem(String quest_id) {
		ArrayList<String> links = new ArrayList<String>();
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Only the item_id column is requested, so the cursor holds just the ids being returned.
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ITEM_ID}, COL_QUEST_ID + "=?", new String[]{quest_id}, null);

		while (cursor.moveToNext()) {
			links.add(cursor.getString(cursor.getColumnIndex(COL_ITEM_ID)));
		}

		cursor.close();
		
		return links;
	}

}
