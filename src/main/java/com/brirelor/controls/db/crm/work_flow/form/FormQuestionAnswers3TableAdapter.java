/*
 * Keeps form answer items in form_question_answers3. Besides the columns of the older answer
 * table, this one stores is_selected and is_trigger flags as 1 or 0. Writes go through the content
 * provider, either one row at a time or as a batch with bulkInsert. Deletes can target a single
 * form, a form and question, a full key, or every form whose form_save status matches a condition,
 * found through a subquery. The getAnswers overloads read the flags and link_question back, and
 * getSection lists the sections under a link_question.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionAnswers3TableAdapter
{
	public static final String TABLE_NAME = "form_question_answers3";

	public static String COL_ID = "id";
	public static String COL_VALUE = "value";
	public static String COL_QUESTION_ID = "question_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_ID_PERE = "link_question"; // id of the Question OF the header question
	public static String COL_SECTION_ID = "section_id";
	public static String COL_IS_SELECTED = "is_selected";
	public static String COL_IS_TRIGGER = "is_trigger";

	/**
	 * Unlike the older answer table, no column has a default, so a column left out of an insert
	 * stays without a value.
	 */
	public static final String CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS " + 
			TABLE_NAME + 
			" ("  
			+ COL_ID				+ " text, "
			+ COL_QUESTION_ID		+ " text,"
			+ COL_FORM_ID			+ " integer,"
			+ COL_VALUE				+ " text,"
			+ COL_ID_PERE			+ " text,"
			+ COL_IS_SELECTED		+ " integer,"
			+ COL_IS_TRIGGER		+ " integer,"
			+ COL_SECTION_ID		+ " integer"
			+ ")";

	 /**
	  * Built lazily on the first getInstance call and reused from then on.
	  */
	 private static FormQuestionAnswers3TableAdapter mInstance;
	 private Context mContext = null;
	 
	 private FormQuestionAnswers3TableAdapter(Context context) {
		 this.mContext = context;
	 }
	 
	 public static FormQuestionAnswers3TableAdapter getInstance(Context context) {
		 // Only the application context is kept, and the context passed to later calls is ignored.
		 if (mInstance == null) mInstance = new FormQuestionAnswers3TableAdapter(context.getApplicationContext());
		 return mInstance;
	 }
	 
	 /**
	  * Builds one ContentValues per list item and sends them together with bulkInsert. The value
	  * returned is the row count reported by the provider. An empty list sends an empty array.
	  */
	 public int add(List<FormQuestionItem> answers, long form_id)
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		
		ContentValues[] fList = new ContentValues[answers.size()];

		for (int i=0; i<answers.size(); i++)
		{
			FormQuestionItem fQuestionItem = answers.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_ID, fQuestionItem.getId());
			values.put(COL_VALUE, fQuestionItem.getTitle());
			// question_id, link_question and section_id come from each item rather than from
			// arguments, so items of different questions can share one batch.
			values.put(COL_QUESTION_ID, fQuestionItem.getQuestionId());
			values.put(COL_FORM_ID, form_id);
			values.put(COL_ID_PERE, fQuestionItem.getLinkedQuestionId());
			values.put(COL_SECTION_ID, fQuestionItem.getSectionId());
			// A flag is stored as 1 when true and 0 when false. The getAnswers methods read only
			// an exact 1 back as true.
			values.put(COL_IS_SELECTED, fQuestionItem.isChecked() ? 1 : 0);
			values.put(COL_IS_TRIGGER, fQuestionItem.isTrigger() ? 1 : 0);
			fList[i] = values;
		}
		return mContext.getContentResolver().bulkInsert(uri, fList);
	 }
	 
	 public void add(FormQuestionItem answer, String question_id, long form_id)
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, answer.getId());
		values.put(COL_VALUE, answer.getTitle());
		values.put(COL_QUESTION_ID, question_id);
		values.put(COL_FORM_ID, form_id);
		// Unlike the older table's three-argument add, section and link come from the item, so the
		// stored row can carry a nonzero section.
		values.put(COL_SECTION_ID, answer.getSectionId());
		values.put(COL_ID_PERE, answer.getLinkedQuestionId());
		values.put(COL_IS_SELECTED, answer.isChecked() ? 1 : 0);
		values.put(COL_IS_TRIGGER, answer.isTrigger() ? 1 : 0);
		mContext.getContentResolver().insert(uri,values);
	 }
	 
	 public boolean clear()
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri,null,null)>0;
	 }
	 
	 public boolean clearForUpdating()
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Deletes the answers of every form whose form_save row has a status other than 1. For
		// example, forms with status 0 or 2 lose their answers, while forms with status 1 keep
		// them. The table name is written out as form_save, but its columns come from
		// FormSaveTableAdapter.
		return mContext.getContentResolver().delete(
				uri,
				COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID + " FROM form_save WHERE " + FormSaveTableAdapter.COL_STATUS + "<>1)",
				null
				) > 0;
	 }
	 
	 public boolean removeByStatus(int status)
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The int status is written straight into the subquery, so status 3 gives "status=3". Only
		// forms whose form_save row has that exact status are affected.
		return mContext.getContentResolver().delete(
				uri,
				COL_FORM_ID + " IN (SELECT " + FormSaveTableAdapter.COL_ID + " FROM form_save WHERE " + FormSaveTableAdapter.COL_STATUS + "=" + status + ")",
				null
				) > 0;
	 }
	 
	 public boolean remove(long form_id)
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(
				uri,
				COL_FORM_ID + "=?",
				new String[] {
						String.valueOf(form_id)
				}
				) > 0;
	 }

	 public boolean remove(String question_id, long form_id)
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(
				uri,
				COL_FORM_ID + "=? AND " + COL_QUESTION_ID + "=?",
				new String[] {
						String.valueOf(form_id),
						question_id
				}
				) > 0;
	 }

	 /**
	  * form_id is taken as a String and used as the selection argument unchanged.
	  */
	 public ArrayList<FormQuestionItem> getAnswers(String question_id, String form_id)
	 {
		 ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		 Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		 Cursor curs = mContext.getContentResolver().query(
				 uri,
				 null,
				 COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=?",
				 new String[]{
					 question_id,
					 String.valueOf(form_id)
				 },
				 null);
				while (curs.moveToNext())
				{
					FormQuestionItem fQuestionItem = new FormQuestionItem();
					fQuestionItem.setId(curs.getString(curs.getColumnIndex(COL_ID)));
					fQuestionItem.setTitle(curs.getString(curs.getColumnIndex(COL_VALUE)));
					// The returned items carry link_question and both flags, but not the section
					// or the question id.
					fQuestionItem.setLinkedQuestionId(curs.getString(curs.getColumnIndex(COL_ID_PERE)));
					fQuestionItem.setChecked(curs.getInt(curs.getColumnIndex(COL_IS_SELECTED)) == 1);
					fQuestionItem.setTrigger(curs.getInt(curs.getColumnIndex(COL_IS_TRIGGER)) == 1);
					lst.add(fQuestionItem);
				}
				curs.close();			
			return lst;
	 }
	 
	 /**
	  * Rows match only when all four keys are equal. Rows from the five-argument add have no flag
	  * values, and what getInt returns for those is up to the cursor.
	  */
	 public ArrayList<FormQuestionItem> getAnswers(String question_id, String form_id, String question, long section)
	 {
		 ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		 Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		 Cursor curs = mContext.getContentResolver().query(
				 uri,
				 null,
				 COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
				 new String[]{
					 question_id,
					 String.valueOf(form_id),
					 question,
					 String.valueOf(section)
				 },
				 null);
				while (curs.moveToNext())
				{
					FormQuestionItem fQuestionItem = new FormQuestionItem();
					fQuestionItem.setId(curs.getString(curs.getColumnIndex(COL_ID)));
					fQuestionItem.setTitle(curs.getString(curs.getColumnIndex(COL_VALUE)));
					fQuestionItem.setLinkedQuestionId(curs.getString(curs.getColumnIndex(COL_ID_PERE)));
					fQuestionItem.setChecked(curs.getInt(curs.getColumnIndex(COL_IS_SELECTED)) == 1);
					fQuestionItem.setTrigger(curs.getInt(curs.getColumnIndex(COL_IS_TRIGGER)) == 1);
					lst.add(fQuestionItem);
				}
				curs.close();			
			return lst;
	 }
	 
	 /**
	  * question_id is matched against link_question. The distinct sections come out ordered by
	  * absolute value, so -1, 2 and 3 appear in that order.
	  */
	 public ArrayList<Long> getSection(String question_id, String form_id)
	 {
		 ArrayList<Long> lst = new ArrayList<Long>();
		 Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		 Cursor curs = mContext.getContentResolver().query(
				 uri,
				 new String[] {"DISTINCT(" + COL_SECTION_ID + ")"},
				 COL_FORM_ID + "=? AND " + COL_ID_PERE + "=?",
				 new String[]{
					 String.valueOf(form_id),
					 question_id
				 },
				 "abs(" + COL_SECTION_ID + ")");
				while (curs.moveToNext())
				{
					lst.add(curs.getLong(0));
				}
				curs.close();			
			return lst;
	 }

	 /**
	  * Writes no is_selected or is_trigger value, so both columns stay empty for these rows.
	  */
	 public void add(FormQuestionItem answer, String question_id, long form_id, String question, long section)
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, answer.getId());
		values.put(COL_VALUE, answer.getTitle());
		values.put(COL_QUESTION_ID, question_id);
		values.put(COL_FORM_ID, form_id);
		values.put(COL_SECTION_ID, section);
		values.put(COL_ID_PERE, question);
		mContext.getContentResolver().insert(uri, values);
	 }
	 
	 /**
	  * Removes only rows whose form, question, link_question and section all match. Rows stored
	  * under another section of the same question are kept.
	  */
	 public boolean remove(String question_id, long form_id, String question, long section)
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(
				uri,
				COL_FORM_ID + "=? AND " + COL_QUESTION_ID + "=? AND " + COL_ID_PERE + "=? AND " + COL_SECTION_ID + "=?",
				new String[] {
						String.valueOf(form_id),
						question_id,
						question,
						String.valueOf(section)
				}
				) > 0;
	 }
}
