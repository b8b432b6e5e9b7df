/*
 * Keeps the selectable items of form questions, keyed by a text id, with question id, value, text,
 * parent id, type and form id in each row. add maps each FormQuestionItem to a row and sends the
 * batch through the bulkInsert of ContentProviderDB, whose replace-on-conflict lets a later item
 * with the same id overwrite the stored one. getAnswers returns all items of one question, across
 * all forms, built by getFormFromCursor.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class EventQuestionItemTableAdapter {
	
	private static EventQuestionItemTableAdapter mInstance = null;
	private Context mContext;
	
	private EventQuestionItemTableAdapter(Context context)
	{
		mContext = context;
	}
	
	public static EventQuestionItemTableAdapter getInstance(Context context)
	{
		if(mInstance == null)
			mInstance = new EventQuestionItemTableAdapter(context.getApplicationContext());
		return mInstance;
	}
	
	//------------------------DELCARATION TABLE-------------------------------//
	public final static String TABLE_NAME = "events_form_question_item";
	public static String COL_ID = "id";
	public static String COL_QUEST_ID="quest_id";
	public static String COL_VALUE = "value";
	public static String COL_TEXT = "text";
	public static String COL_PERE_ID = "pere_id";
	public static String COL_ITEM_TYPE = "item_type";
	public static String COL_FORM_ID = "form_id";
	public static String COL_ORDER="order_quest";
	
	//string create table
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+ COL_ID + " text primary key, "
				+ COL_QUEST_ID + " text, " 
				+ COL_VALUE + " text, " 
				+ COL_TEXT + " text, " 
				+ COL_PERE_ID + " text, "
				+ COL_ITEM_TYPE + " text, "
				+ COL_FORM_ID + " integer)";
		
	
	
	/**
	 * Example: items with ids a and b give two rows; adding a again later replaces its row even if
	 * its question or form differs, since the id alone is the key.
	 */
	public int add(List<FormQuestionItem> questionItemFormationList) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues[] valuesArray = new ContentValues[questionItemFormationList.size()];
		for (int i = 0; i < questionItemFormationList.size(); i++) {
			FormQuestionItem questionItem = questionItemFormationList.get(i);
			ContentValues values  = new ContentValues();
			values.put(COL_ID, questionItem.getId());
			values.put(COL_QUEST_ID, questionItem.getQuestionId());
			// The title goes to the value column and the item value to the text column;
			// getFormFromCursor reads them back the same way.
			values.put(COL_VALUE, questionItem.getTitle());
			values.put(COL_TEXT, questionItem.getItemValue());
			values.put(COL_PERE_ID, questionItem.getItemIdPere());
			values.put(COL_ITEM_TYPE, questionItem.getItemType());
			values.put(COL_FORM_ID, questionItem.getFormId());
			valuesArray[i] = values;
		}
		return mContext.getContentResolver().bulkInsert(uri, valuesArray);
	}
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Deletes all items of all questions; true when at least one row went, false on an empty
		// table.
		return (mContext.getContentResolver().delete(uri, null, null) > 0);
	}
		
	

	
	public ArrayList<FormQuestionItem> getAnswers(String questionId)
	{
		ArrayList<FormQuestionItem> result = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// The filter is on question id only, so items of all forms for that question come back, in
		// no set order since no sort is given.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUEST_ID + "=?", new String[]{questionId},null);
		while(cursor.moveToNext()){
			result.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return result;
	}
	
	
	/**
	 * Fills id, title, item value, parent id and type; question id and form id stay unset on the
	 * result.
	 */
	private FormQuestionItem getFormFromCursor(Cursor cursor)
	{
		FormQuestionItem questionItem = new FormQuestionItem();
		questionItem.setId(cursor.getString(cursor.getColumnIndex(COL_ID)) );
		questionItem.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
		questionItem.setItemValue(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
		questionItem.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));		
		questionItem.setItemType(cursor.getString(cursor.getColumnIndex(COL_ITEM_TYPE)));
		return questionItem;
	}
}
