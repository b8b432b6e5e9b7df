package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 ******************************************************************** This class
 * contains methods to make operations on table 'form_quest_linked_item'
 * in SQLite Database
 *******************************************************************
 */
public class FormQuestionLinkedItemTableAdapter {
	// Database fields
	public static final String TABLE_NAME = "form_quest_linked_item";
	/**
	 * Column names are public so callers can build selections against this table.
	 */
	public static String COL_QUEST_ID = "quest_id";

	public static String COL_SECTION_TYPE = "section_type";

	public static String COL_ITEM_ID = "item_id";

	// create statement
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_QUEST_ID + " text, " + COL_SECTION_TYPE
			+ " text, " + COL_ITEM_ID + " text)";

	private Context mContext;
	private static FormQuestionLinkedItemTableAdapter mInstance = null;

	private FormQuestionLinkedItemTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * get instance of singleton class FormQuestionLinkedItemTableAdapter
	 * 
	 * @param context
	 * @return one instance of class FormQuestionLinkedItemTableAdapter
	 */
	public static FormQuestionLinkedItemTableAdapter getInstance(Context context) {
		// The application context is stored rather than the caller's, so the singleton does not
		// keep an Activity alive.
		if (mInstance == null)
			mInstance = new FormQuestionLinkedItemTableAdapter(
					context.getApplicationContext());
		return mInstance;
	}

	/**
	 * add list of question items, replacing existing links
	 * 
	 * @param liste
	 * @return number of the rows inserted
	 */
	public int add(List<Pair<String, String>> liste) {
		// For each pair, first is the question id and second is the item id.
		String selection = null;
		int nbrInserted = 0;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues[] bulk = new ContentValues[liste.size()];

		for (int i = 0; i < liste.size(); i++) {
			Pair<String, String> pair = liste.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_QUEST_ID, pair.first);
			values.put(COL_ITEM_ID, pair.second);
			// Delete any existing row for this (item, question) pair before it is re-inserted, so
			// repeating the same list never duplicates links.
			selection = COL_ITEM_ID + "=? AND " + COL_QUEST_ID + "=?";
			mContext.getContentResolver().delete(uri, selection,
					new String[] { String.valueOf(pair.second), String.valueOf(pair.first) });
			bulk[i] = values;
		}

		// All rows go in one bulkInsert after the deletes; an empty list inserts nothing and
		// returns 0.
		nbrInserted = mContext.getContentResolver().bulkInsert(uri, bulk);
		return nbrInserted;
	}

	/**
	 * add list of question items for a section type, replacing existing links
	 * 
	 * @param liste
	 * @param sectionType
	 * @return number of the rows inserted
	 */
	public int add(List<Pair<String, String>> liste, String sectionType) {
		// Same as add(List), but each row is also tagged with sectionType so clear(String) can
		// remove it later.
		String selection = null;
		int nbrInserted = 0;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues[] bulk = new ContentValues[liste.size()];

		for (int i = 0; i < liste.size(); i++) {
			Pair<String, String> pair = liste.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_QUEST_ID, pair.first);
			values.put(COL_ITEM_ID, pair.second);
			values.put(COL_SECTION_TYPE, sectionType);
			// The delete matches only item and question, not section type, so a link stored under
			// another section is replaced by this one.
			selection = COL_ITEM_ID + "=? AND " + COL_QUEST_ID + "=?";
			mContext.getContentResolver().delete(uri, selection,
					new String[] { String.valueOf(pair.second), String.valueOf(pair.first) });
			bulk[i] = values;
		}

		nbrInserted = mContext.getContentResolver().bulkInsert(uri, bulk);
		return nbrInserted;
	}

	/**
	 * delete items linked to questions
	 * 
	 * @return true if rows were deleted
	 */
	public boolean clear() {
		String where = null;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		// A null where clause deletes every row, whatever its section type.
		int nbrDeleted = mContext.getContentResolver().delete(uri, where, null);
		return nbrDeleted > 0;
	}

	/**
	 * delete items linked to questions according to section type
	 * 
	 * @return true if rows were deleted
	 */
	public boolean clear(String sectionType) {
		// Only rows whose section type equals the argument are removed; rows added through
		// add(List) have no section type and are kept.
		String where = COL_SECTION_TYPE + "=?";
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int nbrDeleted = mContext.getContentResolver().delete(uri, where,
				new String[] { sectionType });

		return nbrDeleted > 0;
	}

	/**
	 * get the items linked to a question
	 * 
	 * @param questID
	 * @return ids of the items linked to the question whose id == questID
	 */
	public ArrayList<String> getLinkedItem(String questID) {
		// Returns an empty list, not null, when the question has no linked items.
		ArrayList<String> listLinkedItem = new ArrayList<String>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		String where = COL_QUEST_ID + "=?";
		Cursor c = mContext.getContentResolver().query(uri,
				new String[] { COL_ITEM_ID }, where,
				new String[] { questID }, null);

		while (c.moveToNext()) {
			listLinkedItem.add(c
					.getString(c.getColumnIndex(COL_ITEM_ID)));
		}
		c.close();
		return listLinkedItem;
	}


}
