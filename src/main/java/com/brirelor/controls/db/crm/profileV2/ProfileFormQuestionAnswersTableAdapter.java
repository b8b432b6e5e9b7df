/*
 * Reads and writes answer rows in the prf_form_question_answers table by making ContentResolver
 * calls against the provider URI with the table name appended. One shared instance, created on
 * first use from the application context, serves all callers. Writers store an item's id and title
 * together with question, user, section, link value and, in addField, a contact code. Readers
 * filter on combinations of those columns and rebuild FormQuestionItem objects that hold only id
 * and title. Caller values are bound as ? arguments, and each query method closes its cursor
 * before returning.
 */
package com.brirelor.controls.db.crm.profileV2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileFormQuestionAnswersTableAdapter {
	public static final String TABLE_NAME = "prf_form_question_answers";
	public static String COL_ID = "id";
	public static String COL_USER_ID = "user_id";
	public static String COL_QUESTION_ID = "question_id";
	public static String COL_VALUE = "value";
	public static String COL_ID_PERE = "link_question";
	public static String COL_SECTION = "section";
	public static String COL_SECTION_ID = "section_id";
	public static String COL_CONTACT_CODE = "contact_code";
	
	/**
	 * No column is a key, so the same answer can be stored more than once; section_id is the only
	 * integer column and is 0 when an insert omits it.
	 */
	public static final String CREATE_TABLE 
	= "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" 
			+ COL_ID + " text, " 
			+ COL_QUESTION_ID + " text,"
			+ COL_VALUE + " text,"
			+ COL_ID_PERE + " text,"
			+ COL_USER_ID + " text,"
			+ COL_CONTACT_CODE + " text,"
			+ COL_SECTION + " text,"
			+ COL_SECTION_ID + " integer default 0)";
	
   private Context mContext;
	private static ProfileFormQuestionAnswersTableAdapter mInstance; 

	private ProfileFormQuestionAnswersTableAdapter (Context  context) 
	{
		this.mContext = context;
	}
	
	/**
	 * Only the first call's context is kept; later callers get the same instance whatever context
	 * they pass.
	 */
	public static ProfileFormQuestionAnswersTableAdapter getInstance (Context  context)
	{
		if( mInstance == null)
			mInstance = new ProfileFormQuestionAnswersTableAdapter (context.getApplicationContext());
		
		return mInstance;
	}
	
	/**
	 * Stores the answer in section 0 with link value "0", leaving contact_code and section null;
	 * getSection excludes link value 0, so rows written here never appear in its result.
	 */
	public void add(FormQuestionItem item, String idQuestionn)
	{
		// prepare the insert for the simple item
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId()); 										
		values.put(COL_VALUE, item.getTitle());
		values.put(COL_QUESTION_ID, idQuestionn);
		values.put(COL_SECTION_ID, 0);
		values.put(COL_ID_PERE, "0");
		values.put(COL_USER_ID, item.getUserId());
		
		mContext.getContentResolver().insert(uri, values);
	}
	
	/**
	 * The id column is text, so idI is compared as its decimal string, e.g. 42 matches a stored
	 * "42" but not "042".
	 */
	public boolean isContains(String userId, long idI)
	{	 
		// a null user id never matches
		if (userId == null)
			return false;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_USER_ID + "=? AND " + COL_ID + "=?", new String[] {userId, String.valueOf(idI)}, null);
		boolean contain = c.getCount() > 0;
		c.close();
		return contain;
	}
	
	public boolean isContains(String userId, List<Long> idItems)
	{	 
		// a null user id never matches
		if (userId == null)
			return false;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// args holds the user id first and then one entry per id, in placeholder order; ids [3, 7]
		// give "?,?" and {userId, "3", "7"}.
		String[] args = new String[idItems.size() + 1];
		String[] marks = new String[idItems.size()];
		args[0] = userId;
		for (int i = 0; i < idItems.size(); i++)
		{
			marks[i] = "?";
			args[i + 1] = String.valueOf(idItems.get(i));
		}
		String ids = TextUtils.join(",", marks);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_USER_ID + "=? AND " + COL_ID + " IN (" + ids + ")" , args, null);
		boolean contain = c.getCount() > 0;
		c.close();
		return contain;
	}
	
	/**
	 * Like the two-argument add, but the caller chooses section and link value; contact_code stays
	 * null, so getAnswersFields cannot match these rows.
	 */
	public void add(FormQuestionItem item, String idQuestion, String value, long idSection)
	{
		// prepare the insert for the simple item
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId()); 										
		values.put(COL_VALUE, item.getTitle());
		values.put(COL_QUESTION_ID, idQuestion);
		values.put(COL_SECTION_ID, idSection);
		values.put(COL_ID_PERE, value);
		values.put(COL_USER_ID, item.getUserId());
		
		mContext.getContentResolver().insert(uri, values);
	}
	
	/**
	 * The only writer in this class that sets contact_code, which both getAnswersFields methods
	 * require to match.
	 */
	public void addField(FormQuestionItem item, String idQuestion, String value, long idSection, String contactCode)
	{
		// prepare the insert for the simple item
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, item.getId()); 										
		values.put(COL_VALUE, item.getTitle());
		values.put(COL_QUESTION_ID, idQuestion);
		values.put(COL_SECTION_ID, idSection);
		values.put(COL_ID_PERE, value);
		values.put(COL_USER_ID, item.getUserId());
		values.put(COL_CONTACT_CODE, contactCode);
		
		mContext.getContentResolver().insert(uri, values);
	}
	
	/**
	 * Deletes every row of the table and returns true only if at least one row existed.
	 */
	public boolean clear()
	{
		boolean hadResult = false;
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		hadResult = mContext.getContentResolver().delete(uri, null, null) > 0;
		
		return hadResult;
	}
	
	public boolean clearFields()
	{
		boolean hadResult = false;
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Matches the section text column, which no writer in this class sets, so only rows stored
		// by other code are removed.
		hadResult = mContext.getContentResolver().delete(uri, COL_SECTION + "=?", new String[] {"fields"}) > 0;
		
		return hadResult;
	}
	
	
	public boolean remove(String userId)
	{
		boolean hadResult = false;
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Removes all of the user's answers across every question and section.
		hadResult = mContext.getContentResolver().delete(uri, COL_USER_ID + "=?", new String[] {userId}) > 0;
		
		return hadResult;
	}
	
	public boolean remove(String idQuestion, String userId)
	{
		boolean hadResult = false;
		
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		hadResult = mContext.getContentResolver().delete(uri, COL_USER_ID + "=? AND " + COL_QUESTION_ID + "=?", new String[] {userId, idQuestion}) > 0;
		
		return hadResult;
	}
	
	public boolean remove(String idQuestion, String userId, String value, long idSection)
	{
		boolean hadResult = false;

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// section_id is an integer column, and SQLite's numeric affinity turns bound text such as
		// "3" into 3 before comparing, so the string argument still matches.
		hadResult = mContext.getContentResolver().delete(uri, COL_USER_ID + "=? AND " + COL_QUESTION_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?" , new String[] {userId, idQuestion, value, String.valueOf(idSection)}) > 0;
		
		return hadResult;
	}
	
	/**
	 * Builds one item per matching row from id and value only; with no match it returns an empty
	 * list, not null.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String idQuestion, String id)
	{
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, new String[] {COL_ID, COL_VALUE}, COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=?", new String[] {idQuestion, id}, null);
		
		FormQuestionItem item;
		while(c.moveToNext())
		{
			item = new FormQuestionItem();
			
			item.setId(c.getString(c.getColumnIndex(COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
			
			items.add(item);
		}
		c.close();
		
		return items;
	}
	
	public ArrayList<FormQuestionItem> getAnswersFields(String idQuestion, String id, String contactCode)
	{
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Rows with a null contact_code never satisfy the equality test, so answers written
		// without addField are left out.
		Cursor c = mContext.getContentResolver().query(uri, new String[] {COL_ID, COL_VALUE}, COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND " + COL_CONTACT_CODE + "=?", new String[] {idQuestion, id, contactCode}, null);
		
		FormQuestionItem item;
		while(c.moveToNext())
		{
			item = new FormQuestionItem();
			
			item.setId(c.getString(c.getColumnIndex(COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
			
			items.add(item);
		}
		c.close();
		
		return items;
	}
	
	public ArrayList<FormQuestionItem> getAnswers(String idQuestion, String id, long idSection)
	{
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Projects every column though only id and value are read; the section comparison relies
		// on the same integer affinity as the four-argument remove.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND " + COL_SECTION_ID + "=?", new String[] {idQuestion, id, String.valueOf(idSection)}, null);
		
		FormQuestionItem item;
		while(c.moveToNext())
		{
			item = new FormQuestionItem();
			
			item.setId(c.getString(c.getColumnIndex(COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
			
			items.add(item);
		}
		c.close();
		
		return items;
	}
	
	public ArrayList<FormQuestionItem> getAnswers(String idQuestion, String id, String value, long idSection)
	{
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?", new String[] {idQuestion, id, value, String.valueOf(idSection)}, null);
		
		FormQuestionItem item;
		while(c.moveToNext())
		{
			item = new FormQuestionItem();
			
			item.setId(c.getString(c.getColumnIndex(COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
			
			items.add(item);
		}
		c.close();
		
		return items;
	}
	
	public ArrayList<FormQuestionItem> getAnswersFields(String idQuestion, String id, String value, long idSection, String contactCode)
	{
		ArrayList<FormQuestionItem> items = new ArrayList<FormQuestionItem>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// All five filters must match, so among this class's writers only addField produces rows
		// this can return.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID + "=? AND " + COL_USER_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?" + " AND " + COL_CONTACT_CODE + "=?", new String[] {idQuestion, id, value, String.valueOf(idSection), contactCode}, null);
		
		FormQuestionItem item;
		while(c.moveToNext())
		{
			item = new FormQuestionItem();
			
			item.setId(c.getString(c.getColumnIndex(COL_ID)));
			item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
			
			items.add(item);
		}
		c.close();
		
		return items;
	}
	
	public ArrayList<Long> getSection(String value, String id)
	{
		ArrayList<Long> sectionID = new ArrayList<Long>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
	  // Returns each section id once, ordered by absolute value, e.g. -2, 1 and 3 come back as 1,
	  // -2, 3. The text link column is compared with 0 as the text "0", so a value of "0" always
	  // yields an empty list.
	  Cursor c = mContext.getContentResolver().query(uri, new String[] {"DISTINCT(" + COL_SECTION_ID + ")"}, COL_USER_ID + "=? AND " + COL_ID_PERE + "=? AND (" + COL_ID_PERE + " IS NOT NULL AND " + COL_ID_PERE + " !=\"\" AND " +  COL_ID_PERE + " !=0)" , new String[] {id, value}, "abs(" + COL_SECTION_ID + ")");
		
		while(c.moveToNext())
		{
			// Reads by position because the DISTINCT expression has no plain column name to look
			// up.
			sectionID.add(c.getLong(0));
		}
		c.close();
		
		return sectionID;
	}
}
