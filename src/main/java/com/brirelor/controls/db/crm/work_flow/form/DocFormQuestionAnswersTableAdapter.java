/*
 * Keeps the answer items of form questions in the form_question_answers table. Every insert,
 * delete and query goes through the content provider at ContentProviderDB.CONTENT_URI with the
 * table name appended. One shared instance holds the application context, and the private
 * constructor means getInstance is the only way to reach it. The short add and getAnswers
 * overloads key rows on form_id and question_id, and the longer ones also set or filter
 * link_question and section_id. getSection lists the sections stored under a link_question for one
 * form, and each can be passed to the section-filtered getAnswers.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

public class DocFormQuestionAnswersTableAdapter
{
	public static final String TABLE_NAME = "form_question_answers";

	public static String COL_ID = "id";
	public static String COL_VALUE = "value";
	public static String COL_QUESTION_ID = "question_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_ID_PERE = "link_question"; // id of the Question OF the header question
	public static String COL_SECTION_ID = "section_id";

	/**
	 * section_id defaults to 0. A row written by the three-argument add, such as add(item, "q1",
	 * 5), therefore reads back as section 0, and getAnswers("q1", 5, 0) matches it.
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
			+ COL_SECTION_ID		+ " integer default 0"
			+ ")";

	 /**
	  * Built lazily on the first getInstance call and reused from then on.
	  */
	 private static DocFormQuestionAnswersTableAdapter mInstance;
	 private Context mContext = null;
	 
	 private DocFormQuestionAnswersTableAdapter(Context context) {
		 this.mContext = context;
	 }
	 
	 public static DocFormQuestionAnswersTableAdapter getInstance(Context context) {
		 // Only the application context is kept, so an Activity passed in is not held by this
		 // singleton. Once the instance exists, the context passed to later calls is ignored.
		 if (mInstance == null) mInstance = new DocFormQuestionAnswersTableAdapter(context.getApplicationContext());
		 return mInstance;
	 }
	 
	 /**
	  * Writes only id, value, question_id and form_id, so link_question is left empty and
	  * section_id takes its default of 0.
	  */
	 public void add(FormQuestionItem answer, String question_id, long form_id)
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, answer.getId());
		values.put(COL_VALUE, answer.getTitle());
		values.put(COL_QUESTION_ID, question_id);
		values.put(COL_FORM_ID, form_id);
		mContext.getContentResolver().insert(uri,values);
	 }
	 
	 /**
	  * The question argument goes into link_question and section goes into section_id, the same
	  * pair that the four-argument remove and getAnswers match on.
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
		mContext.getContentResolver().insert(uri,values);
	 }
	 
	 public boolean clear()
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// A null selection deletes every row in the table. The result is true only if at least one
		// row was removed.
		return mContext.getContentResolver().delete(uri,null,null)>0;
	 }
	 
	 public boolean remove(long form_id)
	 {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// form_id is passed as a string selection argument, so 42 becomes "42".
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
		// The arguments follow the order of the placeholders, form_id first and then question_id.
		// This is the reverse of the order used in getAnswers, so a change to either must keep
		// them aligned.
		return mContext.getContentResolver().delete(
				uri,
				COL_FORM_ID + "=? AND " + COL_QUESTION_ID + "=?",
				new String[] {
						String.valueOf(form_id),
						question_id
				}
				) > 0;
	 }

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

	 public ArrayList<FormQuestionItem> getAnswers(String question_id, long form_id)
	 {
		 ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		 Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		 // A null projection returns all columns, and each one is then found by name. Only id and
		 // value are copied into the items. If nothing matches, the result is an empty list.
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
					lst.add(fQuestionItem);
				}
				// The cursor is closed only after the loop has copied every row.
				curs.close();			
			return lst;
	 }
	 
	 /**
	  * Like the two-key getAnswers, with an extra filter on section_id. Rows written by the short
	  * add match only when section is 0.
	  */
	 public ArrayList<FormQuestionItem> getAnswers(String question_id, long form_id, long section)
	 {
		 ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		 Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		 Cursor curs = mContext.getContentResolver().query(
				 uri,
				 null,
				 COL_QUESTION_ID + "=? AND " + COL_FORM_ID + "=? AND " + COL_SECTION_ID + "=?",
				 new String[]{
					 question_id,
					 String.valueOf(form_id),
					 String.valueOf(section)
				 },
				 null);
				while (curs.moveToNext())
				{
					FormQuestionItem fQuestionItem = new FormQuestionItem();
					fQuestionItem.setId(curs.getString(curs.getColumnIndex(COL_ID)));
					fQuestionItem.setTitle(curs.getString(curs.getColumnIndex(COL_VALUE)));
					lst.add(fQuestionItem);
				}
				curs.close();			
			return lst;
	 }
	 
	 public ArrayList<FormQuestionItem> getAnswers(String question_id, long form_id, String question, long section)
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
					lst.add(fQuestionItem);
				}
				curs.close();			
			return lst;
	 }
	 
	 /**
	  * question_id is matched against link_question, not against the question_id column.
	  */
	 public ArrayList<Long> getSection(String question_id, long form_id)
	 {
		 ArrayList<Long> lst = new ArrayList<Long>();
		 Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		 // DISTINCT in the projection gives one cursor row per section, read from column 0.
		 // Ordering by abs(section_id) puts sections 2, -1, 3 in the order -1, 2, 3.
		 Cursor curs = mContext.getContentResolver().query(
				 uri,
				 new String[] {
						 "DISTINCT(" + COL_SECTION_ID + ")"
				 },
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
}
