/*
 * Stores links between a question id and an item id, optionally tagged with a form type, in a
 * table reached through the app's content provider. One shared instance holds the application
 * context. Every method builds the same table URI and calls the content resolver, so no call order
 * is needed after getInstance. Links are written in bulk and read back as the item ids of one
 * question. They are removed either all at once or for the questions that belong to one form.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.brirelor.controls.db.crmclient.ContentProviderDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton class for accessing to database.
 */
public class FormQuestionLinkedItemTableAdapter {
	public static final String TABLE_NAME = "form_quest_linked_item";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_FORM_TYPE = "form_type";
	public static String COL_ITEM_ID = "item_id";
	
	/**
	 * SQL statement for creating <b>"form_quest_linked_item"</b> table.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COL_QUEST_ID+" text, "+COL_FORM_TYPE+" text, "+COL_ITEM_ID+" text)";
	private static FormQuestionLinkedItemTableAdapter mInstance;
	/**
	 * Context passed by creator.
	 */
	private Context mContext;
	
	/**
	 * Private minimal constructor.
	 * @param context Context passed by creator.
	 */
	private FormQuestionLinkedItemTableAdapter(Context context) {
		mContext = context;
	}
	/**
	 * Returns the instance of this class.
	 * @param context Context of the Activity.
	 * @return Instance of this class.
	 */
	public static FormQuestionLinkedItemTableAdapter getInstance(Context context) {
		// The instance is created on the first call from the application context and reused
		// afterwards, so the context passed in any later call is not used.
		if (mInstance == null)
			mInstance = new FormQuestionLinkedItemTableAdapter(context.getApplicationContext());
		return mInstance;
	}
	
	/**
	 * Bulk-inserts one row per pair, with first as the question id and second as the item id. No
	 * form type is put, so the table definition leaves that column NULL for these rows. Returns
	 * the inserted count the resolver reports. An empty list sends an empty array.
	 */
	public int add(List<Pair<String, String>> linked) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		ContentValues[] vs = new ContentValues[linked.size()];
		for (int i=0;i<linked.size();i++) {
			Pair<String, String> link = linked.get(i);
			ContentValues v = new ContentValues();
			v.put(COL_QUEST_ID,link.first);
			v.put(COL_ITEM_ID,link.second);
			vs[i] = v;
		}
		return mContext.getContentResolver().bulkInsert(uri, vs) ;
	}
	
	/**
	 * Works the same as the other add, but every row also gets the given form type.
	 */
	public int add(List<Pair<String, String>> linked, String formType) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		ContentValues[] vs = new ContentValues[linked.size()];
		for (int i=0;i<linked.size();i++) {
			Pair<String, String> link = linked.get(i);
			ContentValues v = new ContentValues();
			v.put(COL_QUEST_ID,link.first);
			v.put(COL_ITEM_ID,link.second);
			v.put(COL_FORM_TYPE,formType);
			vs[i] = v;
		}
		return mContext.getContentResolver().bulkInsert(uri, vs) ;
	}

	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Returns true only when at least one row was deleted, so clearing an already empty table
		// returns false.
		return mContext.getContentResolver().delete(uri, null, null)>0;
	}
	
	public boolean remove(long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		// Deletes the links whose question id appears in a subquery of form_questions rows for
		// this form. The numeric formId is concatenated into the SQL. Returns true only when at
		// least one row went.
		return mContext.getContentResolver().delete(uri, COL_QUEST_ID+" IN (SELECT "+FormQuestionTableAdapter.COL_ID+" FROM form_questions WHERE "+FormQuestionTableAdapter.COL_FORM_ID+"="+formId+")", null)>0;
	}
	
	public ArrayList<String> getLinkedItem(String questionId, String formType) {
		ArrayList<String> result = new ArrayList<String>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		String where = COL_QUEST_ID+"=?";
		// An empty or null form type drops the type filter, so links of every form type for the
		// question are returned. The argument array below must match the placeholders, one or two.
		if (!TextUtils.isEmpty(formType)) {
			where+=" AND "+COL_FORM_TYPE+"=?";
		}
		Cursor cursor = mContext.getContentResolver().query(uri, new String [] {COL_ITEM_ID}, where, TextUtils.isEmpty(formType)?new String[] {questionId}:new String [] {questionId,formType}, null);
		while (cursor.moveToNext()) {
			result.add(cursor.getString(cursor.getColumnIndex(COL_ITEM_ID)));
		}
		cursor.close();
		return result;
	}

}
