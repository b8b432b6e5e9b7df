/*
 * Stores and reads form answers in the form_question_answers table, always through the content
 * provider URI made from ContentProviderDB.CONTENT_URI plus the table name. Callers get the one
 * shared instance from getInstance. They then add answers one row at a time, delete them by form,
 * question, link and section, and read them back as FormQuestionItem lists that carry only id and
 * title. getSection lists the distinct section numbers stored under one link for a form, which a
 * caller can pass to the section-filtered getAnswers or remove.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

public class DocFormQuestionAnswersTableAdapter {
	
	/**
	 * Application context saved by the first getInstance call; every insert, delete and query goes
	 * through its content resolver.
	 */
	private Context mContext;
	
	public static final String TABLE_NAME = "form_question_answers";
	public static String COL_ID = "id";
	public static String COL_QUESTION_ID = "question_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_VALUE = "value";
	public static String COL_ID_PERE = "link_question";
	public static String COL_SECTION_ID = "section_id";
	
	/**
	 * The table has no key or unique constraint, so adding the same item twice stores two rows.
	 * section_id falls back to 0 when an insert leaves it out, while link_question stays NULL.
	 */
	public static final String CREATE_TABLE = 
		"CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
		+ COL_ID + " text, "
		+ COL_QUESTION_ID + " text,"
		+ COL_FORM_ID + " integer,"
		+ COL_VALUE + " text,"
		+ COL_ID_PERE + " text,"
		+ COL_SECTION_ID + " integer default 0"
		+ ")";
	
	private static DocFormQuestionAnswersTableAdapter mInstance = null;
	private DocFormQuestionAnswersTableAdapter(Context pContext)
	{
		mContext = pContext;
	}
	
	public static DocFormQuestionAnswersTableAdapter getInstance(Context pContext)
	{
		// Only the first caller's context is used; later calls ignore their argument and get the
		// same adapter. Keeping the application context means the adapter never holds on to an
		// activity.
		if(mInstance == null)
			mInstance = new DocFormQuestionAnswersTableAdapter(pContext.getApplicationContext());
		
		return mInstance;
	}
	
	/**
	 * Short form for answers outside any section: the row gets section_id 0 from the column
	 * default and a NULL link_question. The overloads that filter link_question with "=?" never
	 * match such rows, because NULL equals nothing in SQL.
	 */
	public void add(FormQuestionItem pItem, String pQuestionId, long pFormId)
	{
		Uri uriAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues fV = new ContentValues();
        fV.put(COL_ID, pItem.getId());
        fV.put(COL_VALUE, pItem.getTitle());
        fV.put(COL_QUESTION_ID, pQuestionId);
        fV.put(COL_FORM_ID, pFormId);
        mContext.getContentResolver().insert(uriAnswer, fV);
	}
	
	/**
	 * Full form for answers under a linking question and a section. The same pIdPere and
	 * pSectionId must be given later to getAnswers or remove, or the row won't match.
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
		
		// A null selection deletes every row for all forms. The result is true only when at least
		// one row was deleted, so an already empty table gives false.
		int resultNum = mContext.getContentResolver().delete(uriFormAnswer, null, null);
		
		result = resultNum > 0;
		
		return result;
	}
	
	public boolean remove(long pFormId)
	{
		boolean result = false;
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// The form id is bound as text, for example 42 becomes "42", and covers every question,
		// section and link of that form.
		int resultNum = mContext.getContentResolver().delete(uriFormAnswer, COL_FORM_ID+"=?", new String[]{String.valueOf(pFormId)});
		
		result = resultNum > 0;
		
		return result;
	}
	
	public boolean remove(String pQuestionId, long pFormId)
	{
		boolean result = false;
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// Deletes one question's answers across every section and link of the form.
		int resultNum = mContext.getContentResolver().delete(uriFormAnswer, COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=?",
				new String[]{String.valueOf(pFormId), pQuestionId});
		
		result = resultNum > 0;
		
		return result;
	}
	
	public boolean remove(String pQuestionId, long pFormId, String pLinkId, long pSectionId)
	{
		boolean result = false;
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// All four values must match. For example, form 7, question "q1", link "L", section 2
		// removes only that section's answers and leaves section 3 untouched.
		int resultNum = mContext.getContentResolver().delete(uriFormAnswer, COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?",
				new String[]{String.valueOf(pFormId), pQuestionId, pLinkId, String.valueOf(pSectionId)});
		
		result = resultNum > 0;
		
		return result;
	}
	
	public ArrayList<FormQuestionItem> getAnswers(String pQuestionId, long pFormId)
	{
		ArrayList<FormQuestionItem> results = new ArrayList<FormQuestionItem>();
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// A null projection returns every column, so getColumnIndex finds id and value. No sort
		// order is given, and answers of any section or link match.
		Cursor cursor = mContext.getContentResolver().query(uriFormAnswer, null,
				COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=?",
				new String[]{pQuestionId, String.valueOf(pFormId)}, null);
		
		while(cursor.moveToNext())
		{
			FormQuestionItem item = new FormQuestionItem();

			// Only id and title are copied back; question, form, section and link are not set on
			// the item.
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));

			results.add(item);
		}
		
		cursor.close();
		
		return results;
	}
	
	public ArrayList<FormQuestionItem> getAnswers(String pQuestionId, long pFormId, long pSectionId)
	{
		ArrayList<FormQuestionItem> results = new ArrayList<FormQuestionItem>();
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// Limited to one section. Rows added with the short add have section 0, so pSectionId 0
		// finds them.
		Cursor cursor = mContext.getContentResolver().query(uriFormAnswer, null,
				COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_SECTION_ID+"=?",
				new String[]{pQuestionId, String.valueOf(pFormId), String.valueOf(pSectionId)}, null);
		
		while(cursor.moveToNext())
		{
			FormQuestionItem item = new FormQuestionItem();

			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));

			results.add(item);
		}
		
		cursor.close();
		
		return results;
	}
	
	public ArrayList<FormQuestionItem> getAnswers(String pQuestionId, long pFormId, String pLinkId, long pSectionId)
	{
		ArrayList<FormQuestionItem> results = new ArrayList<FormQuestionItem>();
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// Narrowest read: it matches the four values the full add stored for a linked, sectioned
		// answer.
		Cursor cursor = mContext.getContentResolver().query(uriFormAnswer, null,
				COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?",
				new String[]{pQuestionId, String.valueOf(pFormId), pLinkId, String.valueOf(pSectionId)}, null);
		
		while(cursor.moveToNext())
		{
			FormQuestionItem item = new FormQuestionItem();

			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));

			results.add(item);
		}
		
		cursor.close();
		
		return results;
	}
	
	public ArrayList<Long> getSection(String pLinkId, long pFormId)
	{
		ArrayList<Long> results = new ArrayList<Long>();
		
		Uri uriFormAnswer = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		// Projecting DISTINCT(section_id) alone returns each section number once. Ordering by
		// abs() sorts by size and ignores the sign, so stored sections 3, -2 and 1 come back as 1,
		// -2, 3.
		Cursor cursor = mContext.getContentResolver().query(uriFormAnswer,
				new String[]{"DISTINCT("+COL_SECTION_ID+")"},
				COL_FORM_ID+"=? AND "+COL_ID_PERE+"=?",
				new String[]{String.valueOf(pFormId), pLinkId},
				"abs("+COL_SECTION_ID+")");
		
		while(cursor.moveToNext())
		{
			// Column 0 is the single projected section_id, added to the list in cursor order.
			results.add(Long.valueOf(cursor.getLong(0)));
		}
		
		cursor.close();
		
		return results;
	}
}
