/*
 * Keeps a fuller copy of form answers in form_question_answers3, which stores, besides id, value,
 * question, form, link and section, whether each answer is selected and whether it is a trigger.
 * Every method reaches the table through the content provider URI built from the table name, and
 * getInstance hands out one shared adapter. Answers are written in one bulk insert from a list or
 * one at a time. They are read back with the link and both flags restored, and deleted by form,
 * question, link and section, or in groups picked by the status of rows in form_save. Form ids are
 * long when writing or deleting but String when reading.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswers3TableAdapter {
	
	/**
	 * Application context from the first getInstance call, used for every content resolver call.
	 */
	private Context mContext;
	
	public static final String TABLE_NAME = "form_question_answers3";
	public static String COL_ID = "id";
	public static String COL_QUESTION_ID = "question_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_VALUE = "value";
	public static String COL_ID_PERE = "link_question";
	public static String COL_SECTION_ID = "section_id";
	/**
	 * Both flags are stored as integer 1 for true and 0 for false.
	 */
	public static String COL_IS_SELECTED = "is_selected";
	public static String COL_IS_TRIGGER = "is_trigger";
	
	/**
	 * No key or unique constraint, so repeated inserts keep duplicate rows. Unlike
	 * form_question_answers, section_id has no default.
	 */
	public static final String CREATE_TABLE = 
		"CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
		+ COL_ID + " text, "
		+ COL_QUESTION_ID + " text,"
		+ COL_FORM_ID + " integer,"
		+ COL_VALUE + " text,"
		+ COL_ID_PERE + " text,"
		+ COL_IS_SELECTED + " integer,"
		+ COL_IS_TRIGGER + " integer,"
		+ COL_SECTION_ID + " integer"
		+ ")";
	
	private static FormQuestionAnswers3TableAdapter mInstance = null;
	private FormQuestionAnswers3TableAdapter(Context pContext)
	{
		mContext = pContext;
	}
	
	public static FormQuestionAnswers3TableAdapter getInstance(Context pContext)
	{
		// Only the first caller's context is kept, as its application context; later arguments are
		// ignored.
		if(mInstance == null)
			mInstance = new FormQuestionAnswers3TableAdapter(pContext.getApplicationContext());
		
		return mInstance;
	}
	
	/**
	 * Each item supplies its own question, link and section, and only the form id comes from the
	 * argument. The whole array goes to one bulkInsert, and the method returns the row count the
	 * provider reports. For example, a checked, non-trigger item stores is_selected 1 and
	 * is_trigger 0. An empty list sends an empty array.
	 */
	public int add(List<FormQuestionItem> pItems, long pFormId)
	{
		Uri uriAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// The array is sized to the list and filled index by index, so no slot stays null.
		ContentValues[] vs = new ContentValues[pItems.size()];
		FormQuestionItem item;
		int i = 0;
		
		while(i < pItems.size())
		{
			item = pItems.get(i);
			
			ContentValues fV = new ContentValues();
	        fV.put(COL_ID, item.getId());
	        fV.put(COL_VALUE, item.getTitle());
	        fV.put(COL_QUESTION_ID, item.getQuestionId());
	        fV.put(COL_FORM_ID, pFormId);
	        fV.put(COL_ID_PERE, item.getLinkedQuestionId());
	        fV.put(COL_SECTION_ID, item.getSectionId());
	        fV.put(COL_IS_SELECTED, item.isChecked()?1:0);
	        fV.put(COL_IS_TRIGGER, item.isTrigger()?1:0);
	        
	        vs[i] = fV;
	        
	        i++;
		}
        
		return mContext.getContentResolver().bulkInsert(uriAnswer, vs);
	}
	
	/**
	 * Single-row version: the question id comes from pQuestionId and overrides the item's own,
	 * while section, link and both flags still come from the item.
	 */
	public void add(FormQuestionItem pItem, String pQuestionId, long pFormId)
	{
		Uri uriAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues fV = new ContentValues();
        fV.put(COL_ID, pItem.getId());
        fV.put(COL_VALUE, pItem.getTitle());
        fV.put(COL_QUESTION_ID, pQuestionId);
        fV.put(COL_FORM_ID, pFormId);
        fV.put(COL_SECTION_ID, pItem.getSectionId());
        fV.put(COL_ID_PERE, pItem.getLinkedQuestionId());
        fV.put(COL_IS_SELECTED, pItem.isChecked()?1:0);
        fV.put(COL_IS_TRIGGER, pItem.isTrigger()?1:0);
        mContext.getContentResolver().insert(uriAnswer, fV);
	}
	
	/**
	 * Unlike the other single add, this one writes neither is_selected nor is_trigger, so both
	 * columns stay NULL for rows added here.
	 */
	public void add(FormQuestionItem pItem, String pQuestionId, long pFormId, String pIdPere, long pSectionId)
	{
		Uri uriAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues fV = new ContentValues();
        fV.put(COL_ID, pItem.getId());
        fV.put(COL_VALUE, pItem.getTitle());
        fV.put(COL_QUESTION_ID, pQuestionId);
        fV.put(COL_FORM_ID, pFormId);
        fV.put(COL_SECTION_ID, pSectionId);
        fV.put(COL_ID_PERE, pIdPere);
        mContext.getContentResolver().insert(uriAnswer, fV);
	}
	
	public boolean clear()
	{
		boolean result = false;
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// A null selection empties the whole table. The result is true only if at least one row
		// was deleted.
		int resultNum = mContext.getContentResolver().delete(uriFormAnswer, null, null);
		
		result = resultNum > 0;
		
		return result;
	}
	
	public boolean clearForUpdating()
	{
		boolean result = false;
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// Deletes answers whose form_id appears in form_save with a status other than 1, and keeps
		// answers of status-1 forms. Answers whose form has no form_save row, or a NULL status,
		// are also kept, because NULL<>1 is never true in SQL.
		int resultNum = mContext.getContentResolver().delete(uriFormAnswer, COL_FORM_ID+" IN (SELECT "+FormSaveTableAdapter.COL_ID+" FROM form_save WHERE "+FormSaveTableAdapter.COL_STATUS+"<>1)", null);
		
		result = resultNum > 0;
		
		return result;
	}
	
	public boolean removeByStatus(int pStatus)
	{
		boolean result = false;
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// pStatus is written into the SQL text instead of being bound. For example, pStatus 2
		// deletes the answers of every form whose form_save status is 2.
		int resultNum = mContext.getContentResolver().delete(uriFormAnswer, COL_FORM_ID+" IN (SELECT "+FormSaveTableAdapter.COL_ID+" FROM form_save WHERE "+FormSaveTableAdapter.COL_STATUS+"="+pStatus+")", null);
		
		result = resultNum > 0;
		
		return result;
	}
	
	public boolean remove(long pFormId)
	{
		boolean result = false;
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// Removes every answer of one form, whatever its question, section or link.
		int resultNum = mContext.getContentResolver().delete(uriFormAnswer, COL_FORM_ID+"=?", new String[]{String.valueOf(pFormId)});
		
		result = resultNum > 0;
		
		return result;
	}
	
	public boolean remove(String pQuestionId, long pFormId)
	{
		boolean result = false;
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// Deletes one question's answers across all sections and links of the form.
		int resultNum = mContext.getContentResolver().delete(uriFormAnswer, COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=?",
				new String[]{String.valueOf(pFormId), pQuestionId});
		
		result = resultNum > 0;
		
		return result;
	}
	
	public boolean remove(String pQuestionId, long pFormId, String pLinkId, long pSectionId)
	{
		boolean result = false;
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// All four values must match, so other sections under the same link survive.
		int resultNum = mContext.getContentResolver().delete(uriFormAnswer, COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?",
				new String[]{String.valueOf(pFormId), pQuestionId, pLinkId, String.valueOf(pSectionId)});
		
		result = resultNum > 0;
		
		return result;
	}
	
	/**
	 * Matches answers of any section and link. The form id is taken as a String here, unlike in
	 * add and remove.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String pQuestionId, String pFormId)
	{
		ArrayList<FormQuestionItem> results = new ArrayList<FormQuestionItem>();
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		Cursor cursor = mContext.getContentResolver().query(uriFormAnswer, null,
				COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=?",
				new String[]{pQuestionId, String.valueOf(pFormId)}, null);
		
		while(cursor.moveToNext())
		{
			FormQuestionItem item = new FormQuestionItem();

			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			item.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
			// A flag reads true only when the stored value is exactly 1; any other value gives
			// false.
			item.setChecked(cursor.getInt(cursor.getColumnIndex(COL_IS_SELECTED))==1);
			item.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER))==1);

			results.add(item);
		}
		
		cursor.close();
		
		return results;
	}
	
	/**
	 * Narrowest read, matching question, form, link and section together. Section and question id
	 * are not copied back onto the items.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String pQuestionId, String pFormId, String pLinkId, long pSectionId)
	{
		ArrayList<FormQuestionItem> results = new ArrayList<FormQuestionItem>();
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		Cursor cursor = mContext.getContentResolver().query(uriFormAnswer, null,
				COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?",
				new String[]{pQuestionId, String.valueOf(pFormId), pLinkId, String.valueOf(pSectionId)}, null);
		
		while(cursor.moveToNext())
		{
			FormQuestionItem item = new FormQuestionItem();

			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			item.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
			item.setChecked(cursor.getInt(cursor.getColumnIndex(COL_IS_SELECTED))==1);
			item.setTrigger(cursor.getInt(cursor.getColumnIndex(COL_IS_TRIGGER))==1);

			results.add(item);
		}
		
		cursor.close();
		
		return results;
	}
	
	public ArrayList<Long> getSection(String pLinkId, String pFormId)
	{
		ArrayList<Long> results = new ArrayList<Long>();
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// DISTINCT(section_id) yields each section once, ordered by size without sign. For
		// example, stored 3, -2 and 1 come back as 1, -2, 3.
		Cursor cursor = mContext.getContentResolver().query(uriFormAnswer,
				new String[]{"DISTINCT("+COL_SECTION_ID+")"},
				COL_FORM_ID+"=? AND "+COL_ID_PERE+"=?",
				new String[]{String.valueOf(pFormId), pLinkId},
				"abs("+COL_SECTION_ID+")");
		
		while(cursor.moveToNext())
		{
			// Column 0 is the only projected column, the section number.
			results.add(Long.valueOf(cursor.getLong(0)));
		}
		
		cursor.close();
		
		return results;
	}
}
