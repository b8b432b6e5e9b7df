package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class FormQuestionItemTableAdapter.
 */
public class FormQuestionItemTableAdapter {
	
	/** The Constant TABLE_NAME. */
	public static final String TABLE_NAME = "form_question_item";
	
	/** The col id. */
	public static String COL_ID = "id";
	
	/** The col quest id. */
	public static String COL_QUEST_ID = "quest_id";
	
	/** The col value. */
	public static String COL_VALUE = "value";
	
	/** The col text. */
	public static String COL_TEXT = "text";
	
	/** The col pere id. */
	public static String COL_PERE_ID = "pere_id";
	
	/** The col item type. */
	public static String COL_ITEM_TYPE = "item_type";
	
	/** The col label. */
	public static String COL_LABEL = "label";
	
	/** The col form id. */
	public static String COL_FORM_ID = "form_id";
	
	/** The col inactivated. */
	public static String COL_INACTIVATED = "inactivated";
	
	/** The col profile item id. */
	public static String COL_PROFILE_ITEM_ID = "profile_item_id";
	
	/** The col order. */
	public static String COL_ORDER = "order_quest";
	
	/** The col item bubble. */
	public static String COL_ITEM_BUBBLE = "item_bubble";
	
	/** The col section type. */
	public static String COL_SECTION_TYPE = "section_type";
	
	/** The Constant CREATE_TABLE. */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
			+ ""+COL_ID+" text primary key, "
			+ ""+COL_QUEST_ID+" text, "
			+ ""+COL_VALUE+" text, "
			+ ""+COL_TEXT+" text, "
			+ ""+COL_PERE_ID+" text, "
			+ ""+COL_INACTIVATED+" text, "
			+ ""+COL_ITEM_TYPE+" text, "
			+ ""+COL_FORM_ID+" integer,"
			+ ""+COL_PROFILE_ITEM_ID+" integer,"
			+ ""+COL_ITEM_BUBBLE+" text,"
			+ ""+COL_SECTION_TYPE+" text,"
			+ ""+COL_LABEL+" text)";
	
	/** The m context. */
	private Context mContext;

	
	/** The m instance. */
	private static FormQuestionItemTableAdapter mInstance;

	/**
	 * Instantiates a new form question item table adapter.
	 *
	 * @param ctx the ctx
	 */
	private FormQuestionItemTableAdapter(Context ctx) {
		mContext = ctx;
	}
	
	/**
	 * Gets the single instance of FormQuestionItemTableAdapter.
	 *
	 * @param ctx the ctx
	 * @return single instance of FormQuestionItemTableAdapter
	 */
	public static FormQuestionItemTableAdapter getInstance(Context ctx) {
		if (mInstance == null) {
			// Only the application context is kept. The same unsynchronized lazy creation applies
			// as in the other adapter.
			mInstance = new FormQuestionItemTableAdapter(ctx.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Adds the.
	 *
	 * @param list the list
	 * @return the int
	 */
	public int add(List<FormQuestionItem> list){
		// Each row is keyed by id, which is the primary key, so inserting an id that already
		// exists will not add a second row. Whether it fails or replaces depends on the provider's
		// bulkInsert.
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] arrayCV = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++) {
			FormQuestionItem item = list.get(i);			
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, item.getId());
			cv.put(COL_QUEST_ID, item.getQuestionId());
			cv.put(COL_VALUE, item.getTitle());
			cv.put(COL_TEXT, item.getItemValue());
			cv.put(COL_PERE_ID, item.getItemIdPere());
			cv.put(COL_ITEM_TYPE, item.getItemType());
			cv.put(COL_FORM_ID, item.getFormId());
			cv.put(COL_LABEL, item.getItemLabel());
			cv.put(COL_INACTIVATED, item.getPictureInactive());
			cv.put(COL_PROFILE_ITEM_ID,item.getProfileItemId());
			// COL_SECTION_TYPE is left out, so these rows have a NULL section_type and
			// clear(sectionType) never matches them.
			cv.put(COL_ITEM_BUBBLE,item.getItemBubble());
			arrayCV[i] = cv;
		}
		// The return value is the count the provider reports. An empty list gives 0.
		return mContext.getContentResolver().bulkInsert(uri, arrayCV);
	}
	
	/**
	 * Adds the.
	 *
	 * @param list the list
	 * @param sectionType the section type
	 * @return the int
	 */
	public int add(List<FormQuestionItem> list , String sectionType){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] arrayCV = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++) {
			FormQuestionItem item = list.get(i);			
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, item.getId());
			cv.put(COL_QUEST_ID, item.getQuestionId());
			cv.put(COL_VALUE, item.getTitle());
			cv.put(COL_TEXT, item.getItemValue());
			cv.put(COL_PERE_ID, item.getItemIdPere());
			cv.put(COL_ITEM_TYPE, item.getItemType());
			cv.put(COL_FORM_ID, item.getFormId());
			cv.put(COL_LABEL, item.getItemLabel());
			cv.put(COL_INACTIVATED, item.getPictureInactive());
			cv.put(COL_PROFILE_ITEM_ID,item.getProfileItemId());
			cv.put(COL_ITEM_BUBBLE,item.getItemBubble());
			// Every row in this batch gets the same section_type, which lets clear(sectionType)
			// remove the whole batch later.
			cv.put(COL_SECTION_TYPE,sectionType);
			arrayCV[i] = cv;
		}
        return mContext.getContentResolver().bulkInsert(uri, arrayCV);
    }
	
	/**
	 * Clear.
	 *
	 * @return true, if successful
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int deleted =  mContext.getContentResolver().delete(uri, null, null);
		return (deleted > 0 ? true : false);	
	}
	
	/**
	 * Clear.
	 *
	 * @param sectionType the section type
	 * @return true, if successful
	 */
	public boolean clear(String sectionType) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// A null sectionType cannot be bound as an argument, and it would not match the NULL-typed
		// rows either. Use clear() to remove those.
		int deleted =  mContext.getContentResolver().delete(uri, COL_SECTION_TYPE+"=?", new String[]{sectionType});
		return (deleted > 0 ? true : false);	
	}
	
	/**
	 * Removes the.
	 *
	 * @param formId the form id
	 * @return true, if successful
	 */
	public boolean remove(long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// formId is a long, so putting it straight into the SQL text can only add digits and a
		// minus sign.
		int deleted =  mContext.getContentResolver().delete(uri, COL_FORM_ID+"="+formId, null);
		return (deleted > 0 ? true : false);	
	}
	
	/**
	 * Gets the all.
	 *
	 * @return the all
	 */
	public ArrayList<FormQuestionItem> getAll() {
		ArrayList<FormQuestionItem> list = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null,null,null,null);		
		while(cursor.moveToNext()){
			list.add(getFormFromCursor(cursor));
		}	
		cursor.close();
		return list;
	}
	
	/**
	 * Gets the answers.
	 *
	 * @param questId the quest id
	 * @return the answers
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questId) {
		ArrayList<FormQuestionItem> list = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// questId is compared against quest_id. Rows come back in the provider's default order,
		// and order_quest is not a column in this table.
		Cursor cursor = mContext.getContentResolver().query(uri, null,COL_QUEST_ID+"=?",new String[]{questId},null);		
		while(cursor.moveToNext()){
			FormQuestionItem item = getFormFromCursor(cursor);
			list.add(item);
		}	
		cursor.close();
		return list;
	}
	
	/**
	 * Gets the form from cursor.
	 *
	 * @param cursor the cursor
	 * @return the form from cursor
	 */
	private FormQuestionItem getFormFromCursor(Cursor cursor) {
		FormQuestionItem item = new FormQuestionItem();
		item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		item.setQuestionId(cursor.getString(cursor.getColumnIndex(COL_QUEST_ID)));
		item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
		item.setItemValue(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
		item.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
		item.setItemType(cursor.getString(cursor.getColumnIndex(COL_ITEM_TYPE)));
		item.setItemLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
		item.setPictureInactive(cursor.getString(cursor.getColumnIndex(COL_INACTIVATED)));
		// getLong returns 0 for a NULL form_id or profile_item_id, so a stored NULL cannot be told
		// apart from 0.
		item.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		item.setProfileItemId(cursor.getLong(cursor.getColumnIndex(COL_PROFILE_ITEM_ID)));
		// section_type is never read back, so the items returned do not carry it.
		item.setItemBubble(cursor.getString(cursor.getColumnIndex(COL_ITEM_BUBBLE)));
		return item;
	}
}
