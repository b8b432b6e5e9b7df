/*
 * Maps FormQuestionItem objects to rows of the DigitalGroupListTeamForm table and back, doing
 * every read and write through a ContentResolver. Each method builds its URI by appending
 * TABLE_NAME to the CONTENT_URI of the ContentProviderDB class in the profile package, so requests
 * go to that provider's authority, while CREATE_TABLE is run by the helper of the
 * ContentProviderDB in this package. Writes go out as one bulkInsert per list; deletes can target
 * the whole table, one section type or one form id; reads turn each cursor row into an item with
 * getFormFromCursor. All callers share the one instance returned by getInstance.
 */
package com.brirelor.controls.db.crm.cab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class DigitalGroupListTeamFormTableAdapter {
	
	public static String COL_ID = "id";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_VALUE = "value";
	public static String COL_TEXT = "text";
	public static String COL_ORDER = "order_quest";
	public static String COL_PERE_ID = "pere_id";
	public static String COL_ITEM_TYPE = "item_type";
	public static String COL_FORM_ID = "form_id";
	public static String COL_LABEL = "label";
	public static String COL_INACTIVATED = "inactivated";
	public static String COL_PROFILE_ITEM_ID = "profile_item_id";
	public static String COL_ITEM_BUBBLE = "item_bubble";
	public static String COL_SECTION_TYPE = "section_type";
	public static String COL_QUEST_TITLE = "quest_title";
	public static String COL_QUEST_ORDER = "quest_order";
	public static String COL_QUEST_IS_TEAM = "quest_is_team";
	
	public static final String TABLE_NAME = "DigitalGroupListTeamForm";
	/**
	 * id is the primary key, so two items with the same id cannot both be stored. form_id,
	 * profile_item_id, quest_order and quest_is_team are integer columns and the rest are text. IF
	 * NOT EXISTS makes the statement do nothing when the table is already there.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS DigitalGroupListTeamForm (" + 
					COL_ID + " text primary key, " +
					COL_QUEST_ID + " text, " +
					COL_VALUE + " text, " +
					COL_TEXT + " text, " +
					COL_PERE_ID + " text, " +
					COL_INACTIVATED + " text, " +
					COL_ITEM_TYPE + " text, " +
					COL_FORM_ID + " integer," +
					COL_PROFILE_ITEM_ID + " integer," +
					COL_QUEST_ORDER + " integer," +
					COL_QUEST_IS_TEAM + " integer," +					
					COL_ITEM_BUBBLE + " text," +
					COL_SECTION_TYPE + " text," +
					COL_QUEST_TITLE + " text," +
					COL_LABEL + " text)";

	private Context mContext;
	/**
	 * Created on the first getInstance call and kept for the process; it holds the application
	 * context, so it can outlive the component that first asked for it.
	 */
	private static DigitalGroupListTeamFormTableAdapter mInstance;
	
	private DigitalGroupListTeamFormTableAdapter(Context context) {
		mContext = context;
	}
	
	public static DigitalGroupListTeamFormTableAdapter getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new DigitalGroupListTeamFormTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Returns the row count that bulkInsert reports. section_type is not set, so these rows hold
	 * null there, and clear(String) never matches them because = ? is never true for null.
	 */
	public int add(List<FormQuestionItem> items) {
		
		Uri uri = Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // One ContentValues per item, in list order; an empty list sends an empty array.
        ContentValues cvs[] = new ContentValues[items.size()];
        ContentValues cv = null;
        for (int i = 0; i < items.size(); i++) {
        	FormQuestionItem item = items.get(i);       	
        	cv = new ContentValues();
        	cv.put(COL_ID, item.getId());
        	cv.put(COL_QUEST_ID, item.getQuestionId());
        	cv.put(COL_VALUE, item.getTitle());
        	cv.put(COL_TEXT, item.getItemValue());
        	cv.put(COL_PERE_ID, item.getItemIdPere());        	
        	cv.put(COL_ITEM_TYPE, item.getItemType());  
        	cv.put(COL_FORM_ID, item.getFormId());        	
        	cv.put(COL_LABEL, item.getItemLabel());        	
        	cv.put(COL_INACTIVATED, item.getPictureInactive());
        	cv.put(COL_PROFILE_ITEM_ID, item.getProfileItemId());
        	cv.put(COL_ITEM_BUBBLE, item.getItemBubble());
        	cv.put(COL_QUEST_TITLE, item.getProfileQuestTitle());
        	cv.put(COL_QUEST_ORDER, item.getProfileQuestOrder());
        	// The boolean is stored as 1 or 0, and getFormFromCursor reads it back by comparing
        	// with 1.
        	cv.put(COL_QUEST_IS_TEAM, item.isProfileQuestIsTeam() ? 1 : 0);
        	cvs[i] = cv;
    	}        

        return mContext.getContentResolver().bulkInsert(uri, cvs);
        
	}
	
	/**
	 * Same mapping as add(List) plus section_type, so the whole batch can later be removed with
	 * clear(sectionType).
	 */
	public int add(List<FormQuestionItem> items, String sectionType) {
	
		Uri uri = Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cvs[] = new ContentValues[items.size()];
        ContentValues cv = null;
        for (int i = 0; i < items.size(); i++) {
        	FormQuestionItem item = items.get(i);       	
        	cv = new ContentValues();
        	cv.put(COL_ID, item.getId());
        	cv.put(COL_QUEST_ID, item.getQuestionId());
        	cv.put(COL_VALUE, item.getTitle());
        	cv.put(COL_TEXT, item.getItemValue());
        	cv.put(COL_PERE_ID, item.getItemIdPere());        	
        	cv.put(COL_ITEM_TYPE, item.getItemType());  
        	cv.put(COL_FORM_ID, item.getFormId());        	
        	cv.put(COL_LABEL, item.getItemLabel());        	
        	cv.put(COL_INACTIVATED, item.getPictureInactive());
        	cv.put(COL_PROFILE_ITEM_ID, item.getProfileItemId());
        	cv.put(COL_ITEM_BUBBLE, item.getItemBubble());
        	cv.put(COL_SECTION_TYPE, sectionType);
        	cv.put(COL_QUEST_TITLE, item.getProfileQuestTitle());
        	cv.put(COL_QUEST_ORDER, item.getProfileQuestOrder());
        	cv.put(COL_QUEST_IS_TEAM, item.isProfileQuestIsTeam() ? 1 : 0);
        	cvs[i] = cv;
    	}        

        return mContext.getContentResolver().bulkInsert(uri, cvs);
        
	}
	
	public boolean clear() {
		
		Uri uri = Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
        // With no selection the provider deletes every row; the result is true only if the table
        // held at least one row.
        return mContext.getContentResolver().delete(uri, null, null) > 0;
	}
	
	public boolean clear(String sectionType) {
	
		Uri uri = Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);        
		String where = null;
    	String[] whereArgs = null;
    	
    	where = COL_SECTION_TYPE + "=?";
    	// The section type is bound as an argument, so it is matched literally, e.g. clear("A")
    	// deletes only rows added with section type A.
    	whereArgs = new String[] { sectionType };
    	
        return mContext.getContentResolver().delete(uri, where, whereArgs) > 0;	
	}
	
	public boolean remove(long formId) {
		
		Uri uri = Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
		String where = null;
    	String[] whereArgs = null;
    	
    	where = COL_FORM_ID + "=" + formId;
    	
        // formId is a long, so the where clause holds only digits and an optional minus sign, e.g.
        // form_id=42, compared as a number against the integer column.
        return mContext.getContentResolver().delete(uri, where, whereArgs) > 0;
	}
	
	public ArrayList<FormQuestionItem> getAll() {
		
		ArrayList<FormQuestionItem> results = new ArrayList<FormQuestionItem>();
		
		Uri uri = Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
		
		String where = null;
    	String[] whereArgs = null;
    	
 
    	// No filter and no sort order, so the list follows whatever order the database returns; an
    	// empty table gives an empty list.
    	Cursor cursor = mContext.getContentResolver().query(uri, null, where, whereArgs, null);
        
    	while(cursor.moveToNext()) {
    		
    		results.add(getFormFromCursor(cursor));
    	}
        cursor.close();
        return results;
	}
	
	public ArrayList<FormQuestionItem> getAnswers(String questionId) {
		
		ArrayList<FormQuestionItem> results = new ArrayList<FormQuestionItem>();
		
		Uri uri = Uri.withAppendedPath(com.brirelor.controls.db.crm.profile.ContentProviderDB.CONTENT_URI, TABLE_NAME);
        
		String where = null;
    	String[] whereArgs = null;
    	
    	where = COL_QUEST_ID + "=?";
    	whereArgs = new String[]{questionId};
    	
    	// Matches on quest_id, which add writes but getFormFromCursor does not read back into the
    	// items.
    	Cursor cursor = mContext.getContentResolver().query(uri, null, where, whereArgs, null);
        
    	while(cursor.moveToNext()) {
    		
    		results.add(getFormFromCursor(cursor));
    	}
        cursor.close();
        return results;
	}
	
	/**
	 * Looks up each column by name, so the query must return all of them; both callers pass a null
	 * projection, which does. quest_id and section_type are not copied into the item. Integer
	 * columns are read with getLong or getInt, and text columns with getString.
	 */
	private FormQuestionItem getFormFromCursor(Cursor cursor) {
		FormQuestionItem item = new FormQuestionItem();
    	item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
    	item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
    	item.setItemValue(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
    	item.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));    	
    	item.setItemType(cursor.getString(cursor.getColumnIndex(COL_ITEM_TYPE)));
    	item.setItemLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
    	item.setPictureInactive(cursor.getString(cursor.getColumnIndex(COL_INACTIVATED)));
    	item.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
    	item.setProfileItemId(cursor.getLong(cursor.getColumnIndex(COL_PROFILE_ITEM_ID)));
    	item.setItemBubble(cursor.getString(cursor.getColumnIndex(COL_ITEM_BUBBLE)));
    	item.setProfileQuestTitle(cursor.getString(cursor.getColumnIndex(COL_QUEST_TITLE)));
    	item.setProfileQuestOrder(cursor.getLong(cursor.getColumnIndex(COL_QUEST_ORDER)));
    	item.setProfileQuestIsTeam(cursor.getInt(cursor.getColumnIndex(COL_QUEST_IS_TEAM)) == 1);
    	return item;
	}

}
