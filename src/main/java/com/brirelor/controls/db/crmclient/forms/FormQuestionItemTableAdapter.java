/*
 * Keeps the answer choices offered for form questions, with one row per choice id, in a table
 * reached through the content resolver at ContentProviderDB.CONTENT_URI plus TABLE_NAME. The add
 * methods turn FormQuestionItem lists into rows in one bulkInsert each, and one of them also tags
 * the rows with a form type. The readers run a query and rebuild each row into an item through
 * getFormFromCursor. clear and remove drop all rows or only those of one form, and one shared
 * instance holds the application context.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionItemTableAdapter {
	public static final String TABLE_NAME = "form_question_item";
	
	public static String COL_ID = "id";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_PERE_ID = "pere_id";
	public static String COL_VALUE = "value";
	public static String COL_TEXT = "text";
	public static String COL_ITEM_TYPE = "item_type";
	public static String COL_FORM_TYPE = "form_type";
	public static String COL_FORM_ID = "form_id";
	public static String COL_LABEL = "label";
	public static String COL_PROFILE_ITEM_ID = "profile_item_id";
	public static String COL_INACTIVATED = "inactivated";
	public static String COL_ORDER = "order_quest";

	/**
	 * id is the primary key, so the table holds at most one row per choice id. form_type is the
	 * one column that only the two-argument add fills.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
	                                          + COL_ID + " text primary key, "
	                                          + COL_QUEST_ID + " text, " 
	                                          + COL_VALUE + " text, "
	                                          + COL_TEXT + " text, "
	                                          + COL_PERE_ID + " text, "
	                                          + COL_ITEM_TYPE + " text, "
	                                          + COL_INACTIVATED + " text, "
	                                          + COL_FORM_TYPE + " text, "
	                                          + COL_FORM_ID + " integer,"
	                                          + COL_PROFILE_ITEM_ID + " integer,"
	                                          + COL_LABEL + " text)";
	
	private static FormQuestionItemTableAdapter mInstance = null;
	
	private Context mContext;
	
	private FormQuestionItemTableAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * The first call fixes the stored context to the application context of its argument;
	 * arguments in later calls are ignored.
	 */
	public static FormQuestionItemTableAdapter getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new FormQuestionItemTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Writes every item with the given formType so that getAnswers(questId, formType) can find
	 * them later. The form id is read from each item rather than passed in. Returns the count
	 * bulkInsert reports, which is zero for an empty list.
	 */
	public int add(List<FormQuestionItem> items, String formType) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] arrayContentValues = new ContentValues[items.size()];

		for (int i =0; i< items.size(); i++){
			FormQuestionItem item = items.get(i);
			
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, item.getId());
			cv.put(COL_QUEST_ID, item.getQuestionId());
			cv.put(COL_VALUE, item.getTitle());
			cv.put(COL_TEXT, item.getItemValue());
			cv.put(COL_PERE_ID, item.getItemIdPere());
			cv.put(COL_ITEM_TYPE, item.getItemType());
			cv.put(COL_FORM_ID, item.getFormId());
			cv.put(COL_INACTIVATED, item.getPictureInactive());
			cv.put(COL_LABEL, item.getItemLabel());
			cv.put(COL_PROFILE_ITEM_ID, item.getProfileItemId());
			cv.put(COL_FORM_TYPE, formType);
			
			arrayContentValues[i] = cv;
		}

		return mContext.getContentResolver().bulkInsert(uri, arrayContentValues);
	}

	/**
	 * Uses the same mapping without form_type, which stays null. Null never equals a bound value,
	 * so these rows are returned by getAll and getAnswers(questId) but never by
	 * getAnswers(questId, formType).
	 */
	public int add(List<FormQuestionItem> items) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] arrayContentValues = new ContentValues[items.size()];

		for (int i =0; i< items.size(); i++){
			FormQuestionItem item = items.get(i);
			
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, item.getId());
			cv.put(COL_QUEST_ID, item.getQuestionId());
			cv.put(COL_VALUE, item.getTitle());
			cv.put(COL_TEXT, item.getItemValue());
			cv.put(COL_PERE_ID, item.getItemIdPere());
			cv.put(COL_ITEM_TYPE, item.getItemType());
			cv.put(COL_FORM_ID, item.getFormId());
			cv.put(COL_INACTIVATED, item.getPictureInactive());
			cv.put(COL_LABEL, item.getItemLabel());
			cv.put(COL_PROFILE_ITEM_ID, item.getProfileItemId());
			
			arrayContentValues[i] = cv;
		}

		return mContext.getContentResolver().bulkInsert(uri, arrayContentValues);
	}
	
	/**
	 * Returns true only if at least one row was deleted.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		if (mContext.getContentResolver().delete(uri, null, null) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Deletes the choices of one form, matched on the form id that add copied from each item's
	 * getFormId.
	 */
	public boolean remove(long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		if (mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId, null) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Queries with a null projection so that every column is present, because getFormFromCursor
	 * looks each column up by name.
	 */
	public ArrayList<FormQuestionItem> getAll() {
		ArrayList<FormQuestionItem> result = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);   
		while (c.moveToNext()) {
			result.add(getFormFromCursor(c));
		}
		c.close();
		return result;
		
	}
	
	/**
	 * Returns all choices for one question, whatever their form type or form.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questId) {
		ArrayList<FormQuestionItem> result = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_QUEST_ID + "=?", new String[] {String.valueOf(questId)}, null);   
		while (c.moveToNext()) {
			result.add(getFormFromCursor(c));
		}
		c.close();
		return result;
	}
	
	/**
	 * Both keys are bound as arguments, and rows stored without a form type are excluded.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questId, String formType) {
		ArrayList<FormQuestionItem> result = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_QUEST_ID + "=? AND " + COL_FORM_TYPE + "=?", new String[] {String.valueOf(questId), formType}, null);   
		while (c.moveToNext()) {
			result.add(getFormFromCursor(c));
		}
		c.close();
		return result;
	}
	
	/**
	 * Copies the row at the cursor's current position into a new item by column name, without
	 * moving the cursor, so the callers' moveToNext loops decide which rows are converted. The
	 * query's projection must include every column read here.
	 */
	private FormQuestionItem getFormFromCursor(Cursor c) {
		FormQuestionItem form = new FormQuestionItem();
		form.setId(c.getString(c.getColumnIndex(COL_ID)));
		form.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
		form.setItemValue(c.getString(c.getColumnIndex(COL_TEXT)));
		form.setPictureInactive(c.getString(c.getColumnIndex(COL_INACTIVATED)));
		form.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
		form.setItemType(c.getString(c.getColumnIndex(COL_ITEM_TYPE)));
		form.setItemLabel(c.getString(c.getColumnIndex(COL_LABEL)));
		form.setFormId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
		form.setProfileItemId(c.getLong(c.getColumnIndex(COL_PROFILE_ITEM_ID)));
		form.setFormType(c.getString(c.getColumnIndex(COL_FORM_TYPE)));
		
		return form;
	}
}
