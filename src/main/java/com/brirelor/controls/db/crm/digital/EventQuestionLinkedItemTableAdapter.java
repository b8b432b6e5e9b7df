/*
 * Records links between a question and item ids as bare text pairs in
 * events_form_quest_linked_item. add writes each Pair with first as the question id and second as
 * the item id in one bulkInsert, getLinkedItem returns the item ids linked to one question, and
 * clear removes all links.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class EventQuestionLinkedItemTableAdapter {
	
	private static EventQuestionLinkedItemTableAdapter mInstance = null;
	private Context mContext;
	
	private EventQuestionLinkedItemTableAdapter(Context context)
	{
		mContext = context;
	}
	
	public static EventQuestionLinkedItemTableAdapter getInstance(Context context)
	{
		if(mInstance == null)
			mInstance = new EventQuestionLinkedItemTableAdapter(context.getApplicationContext());
		return mInstance;
	}
	
	//------------------------DELCARATION TABLE-------------------------------//
	public final static String TABLE_NAME = "events_form_quest_linked_item";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_ITEM_ID = "item_id";
	
	
	//string create table
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+ COL_QUEST_ID + " text, " 
				+ COL_ITEM_ID + " text)";
		
	
	
	/**
	 * The table has no key, so adding the same pair twice stores it twice and getLinkedItem then
	 * lists that item id twice; example: pairs (q1, i1) and (q1, i2) give two rows.
	 */
	public int add(List<Pair<String,String>> questionLinkedListItems) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] valuesArray = new ContentValues[questionLinkedListItems.size()];
		for (int i = 0; i < questionLinkedListItems.size(); i++) {
			Pair<String,String> questionLinkedItem = questionLinkedListItems.get(i);
			ContentValues values  = new ContentValues();
			values.put(COL_QUEST_ID, questionLinkedItem.first);
			values.put(COL_ITEM_ID, questionLinkedItem.second);
			valuesArray[i] = values;
		}
		return mContext.getContentResolver().bulkInsert(uri, valuesArray);
	}
	
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Deletes all links; true when at least one row went.
		return (mContext.getContentResolver().delete(uri,null, null) > 0);
	}
	

	public ArrayList<String> getLinkedItem(String questionID)
	{
		ArrayList<String> result = new ArrayList<String>();	
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Only the item id column is fetched; example: for q1 above the result holds i1 and i2, in
		// no set order.
		Cursor cursor = mContext.getContentResolver().query(uri,new String[] { COL_ITEM_ID }, COL_QUEST_ID + "=?", new String[]{questionID}, null);
		while(cursor.moveToNext()){
			result.add(cursor.getString(cursor.getColumnIndex(COL_ITEM_ID)));
		}
		cursor.close();
		return result;
	}
}
