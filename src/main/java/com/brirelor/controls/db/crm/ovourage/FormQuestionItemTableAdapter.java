/*
 * Keeps the catalogue of selectable question items in form_question_item through the app's content
 * provider. Items go in by bulkInsert, optionally stamped with a form type. They come back through
 * getFormFromCursor, which every read uses. The column list in CREATE_TABLE, the put calls in both
 * add methods and that mapper must therefore change together. A single shared instance holds the
 * application context and is created on the first getInstance call.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionItemTableAdapter {

	public final static String TABLE_NAME = "form_question_item";
	public static String COL_ID = "id";
	public static String COL_VALUE = "value";
	public static String COL_TEXT = "text";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_PERE_ID = "pere_id";
	public static String COL_ORDER = "order_quest";
	public static String COL_ITEM_TYPE = "item_type";
	public static String COL_FORM_ID = "form_id";
	public static String COL_INACTIVATED="inactivated";
	public static String COL_LABEL = "label";
	public static String COL_FORM_TYPE = "form_type";
	public static String COL_PROFILE_ITEM_ID = "profile_item_id";
	
	/**
	 * id is the primary key, so each non-null item id is stored at most once. form_type is filled
	 * only by add(List, String).
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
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
	/**
	 * Set by the first getInstance call and shared by every later caller.
	 */
	private static FormQuestionItemTableAdapter mInstance;
	private Context mContext;
	
	private FormQuestionItemTableAdapter(Context context) {
		super();
		mContext = context;
	}
	
	/**
	 * The first caller's context decides the instance. Later context arguments are ignored.
	 */
	public static FormQuestionItemTableAdapter getInstance(Context context) {
		if (mInstance==null) {
			mInstance = new FormQuestionItemTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Builds one row per item and inserts them in a single bulkInsert, returning the provider's
	 * count. Every row gets the same formType, which getAnswers(questId, formType) later filters
	 * on. The form id comes from each item rather than from an argument.
	 */
	public int add(List<FormQuestionItem> items, String formType) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionItemTableAdapter.TABLE_NAME);
		ContentValues[] values = new ContentValues[items.size()];
		for (int i=0; i<items.size(); i++) {
			FormQuestionItem item = items.get(i);
			ContentValues cv = new ContentValues();
			cv.put(FormQuestionItemTableAdapter.COL_ID, item.getId());
			cv.put(FormQuestionItemTableAdapter.COL_QUEST_ID, item.getQuestionId());
			cv.put(FormQuestionItemTableAdapter.COL_VALUE, item.getTitle());
			cv.put(FormQuestionItemTableAdapter.COL_TEXT, item.getItemValue());
			cv.put(FormQuestionItemTableAdapter.COL_PERE_ID, item.getItemIdPere());
			cv.put(FormQuestionItemTableAdapter.COL_ITEM_TYPE, item.getItemType());
			cv.put(FormQuestionItemTableAdapter.COL_FORM_ID, item.getFormId());
			cv.put(FormQuestionItemTableAdapter.COL_INACTIVATED, item.getPictureInactive());
			cv.put(FormQuestionItemTableAdapter.COL_LABEL, item.getItemLabel());
			cv.put(FormQuestionItemTableAdapter.COL_PROFILE_ITEM_ID, item.getProfileItemId());
			cv.put(FormQuestionItemTableAdapter.COL_FORM_TYPE, formType);
			values[i]=cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	/**
	 * Same mapping without form_type, so these rows hold NULL there and never match
	 * getAnswers(questId, formType).
	 */
	public int add(List<FormQuestionItem> items) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionItemTableAdapter.TABLE_NAME);
		ContentValues[] values = new ContentValues[items.size()];
		for (int i=0; i<items.size(); i++) {
			FormQuestionItem item = items.get(i);
			ContentValues cv = new ContentValues();
			cv.put(FormQuestionItemTableAdapter.COL_ID, item.getId());
			cv.put(FormQuestionItemTableAdapter.COL_QUEST_ID, item.getQuestionId());
			cv.put(FormQuestionItemTableAdapter.COL_VALUE, item.getTitle());
			cv.put(FormQuestionItemTableAdapter.COL_TEXT, item.getItemValue());
			cv.put(FormQuestionItemTableAdapter.COL_PERE_ID, item.getItemIdPere());
			cv.put(FormQuestionItemTableAdapter.COL_ITEM_TYPE, item.getItemType());
			cv.put(FormQuestionItemTableAdapter.COL_FORM_ID, item.getFormId());
			cv.put(FormQuestionItemTableAdapter.COL_INACTIVATED, item.getPictureInactive());
			cv.put(FormQuestionItemTableAdapter.COL_LABEL, item.getItemLabel());
			cv.put(FormQuestionItemTableAdapter.COL_PROFILE_ITEM_ID, item.getProfileItemId());
			values[i]=cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	/**
	 * Deletes every item and returns false when the table was already empty.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionItemTableAdapter.TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, null, null);
		return i>0;
	}
	
	/**
	 * Deletes the items of one form and returns true only if at least one row went. formId is
	 * written into the SQL text.
	 */
	public boolean remove(long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionItemTableAdapter.TABLE_NAME);
		int i = mContext.getContentResolver().delete(uri, FormQuestionItemTableAdapter.COL_FORM_ID + "=" + formId, null);
		return i>0;
	}
	
	/**
	 * Reads every row in the order the provider yields and maps each through getFormFromCursor.
	 */
	public ArrayList<FormQuestionItem> getAll() {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionItemTableAdapter.TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
		while (c.moveToNext()) {
			items.add(getFormFromCursor(c));
		}
		c.close();
		return items;
	}
	/**
	 * Returns all items of one question across every form type. A null questId returns an empty
	 * list without querying.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questId) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		// a null id never matches any row
		if (questId == null) {
			return items;
		}
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionItemTableAdapter.TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, 
				FormQuestionItemTableAdapter.COL_QUEST_ID+"=?", new String[]{questId}, null);
		while (c.moveToNext()) {
			items.add(getFormFromCursor(c));
		}
		c.close();
		return items;
	}
	
	/**
	 * Narrows the one-argument lookup to a single form type. Items inserted through add(List) hold
	 * no form type and are never returned here.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questId, String formType) {
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();
		// a null id never matches any row
		if (questId == null) {
			return items;
		}
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionItemTableAdapter.TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, 
				FormQuestionItemTableAdapter.COL_QUEST_ID+"=? AND " + 
						FormQuestionItemTableAdapter.COL_FORM_TYPE + "=?", new String[]{questId, formType}, null);
		while (c.moveToNext()) {
			items.add(getFormFromCursor(c));
		}
		c.close();
		return items;
	}
	
	
	/**
	 * Fills every stored field on a new item, reading by column name so the column order of the
	 * table does not matter. Callers query with a null projection so that all columns are present.
	 * A NULL form_id or profile_item_id reads back as 0 through getLong, and a missing form type
	 * reads back as null.
	 */
	private FormQuestionItem getFormFromCursor(Cursor c) {
		FormQuestionItem item = new FormQuestionItem();
		
		item.setId(c.getString(c.getColumnIndex(FormQuestionItemTableAdapter.COL_ID)));
		item.setQuestionId(c.getString(c.getColumnIndex(FormQuestionItemTableAdapter.COL_QUEST_ID)));
		
		item.setTitle(c.getString(c.getColumnIndex(FormQuestionItemTableAdapter.COL_VALUE)));
		item.setItemValue(c.getString(c.getColumnIndex(FormQuestionItemTableAdapter.COL_TEXT)));
		item.setPictureInactive(c.getString(c.getColumnIndex(FormQuestionItemTableAdapter.COL_INACTIVATED)));
		item.setItemIdPere(c.getString(c.getColumnIndex(FormQuestionItemTableAdapter.COL_PERE_ID)));
		item.setItemType(c.getString(c.getColumnIndex(FormQuestionItemTableAdapter.COL_ITEM_TYPE)));
		item.setItemLabel(c.getString(c.getColumnIndex(FormQuestionItemTableAdapter.COL_LABEL)));
		item.setFormId(c.getLong(c.getColumnIndex(FormQuestionItemTableAdapter.COL_FORM_ID)));
		item.setProfileItemId(c.getLong(c.getColumnIndex(FormQuestionItemTableAdapter.COL_PROFILE_ITEM_ID)));
		item.setFormType(c.getString(c.getColumnIndex(FormQuestionItemTableAdapter.COL_FORM_TYPE)));
		
		return item;
	}
}
