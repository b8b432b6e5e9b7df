/*
 * Stores links between a question id and an item id in form_quest_linked_item, reached through the
 * content provider path CONTENT_URI plus the table name. add writes lists of Pairs (first the
 * question id, second the item id), optionally tagged with a section type in form_type.
 * getLinkedItem returns the item ids of one question, optionally limited to that tag. The table
 * has no key, so repeated links give repeated rows, and getLinkedItem returns them as duplicates.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionLinkedItemTableAdapter {
	
	private static FormQuestionLinkedItemTableAdapter mInstance;
	private Context mContext;
	public static final String TABLE_NAME = "form_quest_linked_item";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_ITEM_ID = "item_id";
	public static String COL_FORM_TYPE = "form_type";
	public static String COL_SECTION_TYPE = "section_type";
	
	
	/**
	 * There is no primary key, and the add methods here never fill section_type.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COL_QUEST_ID + " text, "
			+ COL_FORM_TYPE + " text, "
			+ COL_SECTION_TYPE + "  text,"
			+ COL_ITEM_ID + " text)";


	
	private FormQuestionLinkedItemTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Creates the instance on first use from the application context; later calls ignore their
	 * context argument.
	 */
	public static FormQuestionLinkedItemTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FormQuestionLinkedItemTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * sectionType is stored only in form_type. section_type stays NULL, so clear(sectionType)
	 * filters on form_type to remove these rows.
	 */
	public int add(List<Pair<String, String>> lst, String sectionType){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues values[] = new ContentValues[lst.size()];
		for (int i = 0; i < lst.size(); i++) {
			Pair<String, String> question = lst.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_QUEST_ID, question.first);
			cv.put(COL_ITEM_ID, question.second);
			cv.put(COL_FORM_TYPE, sectionType);
			values[i] = cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Leaves form_type NULL. getLinkedItem returns these rows only when sectionType is empty, and
	 * clear(sectionType) never removes them.
	 */
	public int add(List<Pair<String, String>> lst){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues values[] = new ContentValues[lst.size()];
		for (int i = 0; i < lst.size(); i++) {
			Pair<String, String> question = lst.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_QUEST_ID, question.first);
			cv.put(COL_ITEM_ID, question.second);
			values[i] = cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, null, null);
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Matches on form_type; exceptions are printed and swallowed, so the caller cannot tell
	 * whether the delete ran.
	 */
	public void clear(String sectionType){
		try{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		mContext.getContentResolver().delete(uri, COL_FORM_TYPE + "=?", new String[]{sectionType});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * This table stores no form id, so the delete reaches the form through form_questions: it
	 * removes links whose quest_id is the id of a question belonging to idForm.
	 */
	public boolean remove(long idForm){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, COL_QUEST_ID + " IN (SELECT " + FormQuestionTableAdapter.COL_ID 
				+ " FROM form_questions WHERE " + FormQuestionTableAdapter.COL_FORM_ID + "=" + idForm + ")", null);
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * An empty or null sectionType drops the form_type test, so links of every type come back.
	 * Otherwise both the condition and the second argument are added, keeping placeholders and
	 * arguments in step; for example, ("q1", "") binds only "q1".
	 */
	public ArrayList<String> getLinkedItem(String questId, String sectionType){
		ArrayList<String> lst = new ArrayList<String>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		String where=COL_QUEST_ID + "=?";
		if(!TextUtils.isEmpty(sectionType)){
			where +=" AND " + COL_FORM_TYPE + "=?";
		}
		Cursor cursor = mContext.getContentResolver().query(uri , new String[]{COL_ITEM_ID},
				 where, TextUtils.isEmpty(sectionType)?new String[]{questId}:
					 new String[]{questId,sectionType}, null);

		while (cursor.moveToNext()) {
			lst.add(cursor.getString(cursor.getColumnIndex(COL_ITEM_ID)));
		}
		cursor.close();
		return lst;
	}
}
