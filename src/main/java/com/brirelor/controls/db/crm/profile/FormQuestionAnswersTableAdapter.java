package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class FormQuestionAnswersTableAdapter.
 */
public class FormQuestionAnswersTableAdapter {
	
	/** The Constant TABLE_NAME. */
	public static final String TABLE_NAME = "form_question_answers";
	
	/** The col id. */
	public static String COL_ID = "id";
	
	/** The col question id. */
	public static String COL_QUESTION_ID = "question_id";
	
	/** The col value. */
	public static String COL_VALUE = "value";
	
	/** The col form id. */
	public static String COL_FORM_ID = "form_id";
	
	/** The col id pere. */
	public static String COL_ID_PERE = "link_question";
	
	/** The col section id. */
	public static String COL_SECTION_ID = "section_id";
	
	/** The col step id. */
	public static String COL_STEP_ID = "step_id";
	
	/** The Constant CREATE_TABLE. */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
			+ ""+COL_ID+" text, "
			+ ""+COL_QUESTION_ID+" text,"
			+ ""+COL_FORM_ID+" integer,"
			+ ""+COL_VALUE+" text,"
			+ ""+COL_ID_PERE+" text,"
			+ ""+COL_STEP_ID+" text,"
			+ ""+COL_SECTION_ID+" integer default 0)";
	
	/** The m context. */
	private Context mContext;

	
	/** The m instance. */
	private static FormQuestionAnswersTableAdapter mInstance;

	/**
	 * Instantiates a new form question answers table adapter.
	 *
	 * @param ctx the ctx
	 */
	private FormQuestionAnswersTableAdapter(Context ctx) {
		mContext = ctx;
	}
	
	/**
	 * Gets the single instance of FormQuestionAnswersTableAdapter.
	 *
	 * @param ctx the ctx
	 * @return single instance of FormQuestionAnswersTableAdapter
	 */
	public static FormQuestionAnswersTableAdapter getInstance(Context ctx) {
		// The instance is created on the first call and not synchronized, so two threads making
		// that first call at once can each build one. Later calls ignore ctx.
		if (mInstance == null) {
			// Only the application context is kept, so this long-lived singleton never holds on to
			// an Activity.
			mInstance = new FormQuestionAnswersTableAdapter(ctx.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Adds the.
	 *
	 * @param list the list
	 * @param formId the form id
	 * @return the int
	 */
	public int add(List<FormQuestionItem> list , long formId){
		// Every query goes through the content provider under this table's path rather than
		// opening the database directly.
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// An empty list gives an empty array, and bulkInsert then returns 0.
		ContentValues[] arrayCV = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++) {
			FormQuestionItem item = list.get(i);			
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, item.getId());
			cv.put(COL_VALUE, item.getTitle());
			cv.put(COL_QUESTION_ID, item.getQuestionId());
			cv.put(COL_FORM_ID, formId);
			// The link column comes from each item here, while the single-row overloads take it as
			// a parameter or store "0".
			cv.put(COL_ID_PERE, item.getLinkedQuestionId());
			cv.put(COL_SECTION_ID, item.getSectionId());
			arrayCV[i] = cv;
		}
		// No step id is written, so these rows have step_id NULL and match only the "no step"
		// branch of the step-aware queries.
		return mContext.getContentResolver().bulkInsert(uri, arrayCV);
	}
	
	/**
	 * Adds the.
	 *
	 * @param item the item
	 * @param questionId the question id
	 * @param formId the form id
	 * @param stepId the step id
	 */
	public void add(FormQuestionItem item , String questionId , long formId,String stepId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, item.getId());
		cv.put(COL_VALUE, item.getTitle());
		cv.put(COL_QUESTION_ID, questionId);
		cv.put(COL_FORM_ID, formId);
		// Single answers without a section or parent go to section 0 with parent "0", and the
		// section/parent lookups rely on those values.
		cv.put(COL_SECTION_ID, 0);
		cv.put(COL_ID_PERE, "0");
		cv.put(COL_STEP_ID, stepId);
		mContext.getContentResolver().insert(uri, cv);
	}
	
	/**
	 * Adds the.
	 *
	 * @param item the item
	 * @param questionId the question id
	 * @param formId the form id
	 */
	public void add(FormQuestionItem item , String questionId , long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, item.getId());
		cv.put(COL_VALUE, item.getTitle());
		cv.put(COL_QUESTION_ID, questionId);
		cv.put(COL_FORM_ID, formId);
		cv.put(COL_SECTION_ID, 0);
		// No step id is written, so the step-aware remove and getAnswers find this row only when
		// they are given an empty stepId.
		cv.put(COL_ID_PERE, "0");
		mContext.getContentResolver().insert(uri, cv);
	}
	
	/**
	 * Adds the.
	 *
	 * @param item the item
	 * @param questionId the question id
	 * @param formId the form id
	 * @param idPere the id pere
	 * @param sectionId the section id
	 * @param stepId the step id
	 */
	public void add(FormQuestionItem item , String questionId , long formId,String idPere,long sectionId,String stepId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, item.getId());
		cv.put(COL_VALUE, item.getTitle());
		cv.put(COL_QUESTION_ID, questionId);
		cv.put(COL_FORM_ID, formId);
		cv.put(COL_SECTION_ID, sectionId);
		cv.put(COL_ID_PERE, idPere);
		cv.put(COL_STEP_ID, stepId);
		mContext.getContentResolver().insert(uri, cv);
	}
	
	/**
	 * Adds the.
	 *
	 * @param item the item
	 * @param questionId the question id
	 * @param formId the form id
	 * @param idPere the id pere
	 * @param sectionId the section id
	 */
	public void add(FormQuestionItem item , String questionId , long formId,String idPere,long sectionId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues cv = new ContentValues();
		cv.put(COL_ID, item.getId());
		cv.put(COL_VALUE, item.getTitle());
		cv.put(COL_QUESTION_ID, questionId);
		cv.put(COL_FORM_ID, formId);
		cv.put(COL_SECTION_ID, sectionId);
		cv.put(COL_ID_PERE, idPere);
		mContext.getContentResolver().insert(uri, cv);
	}
	
	/**
	 * Clear.
	 *
	 * @return true, if successful
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		int deleted =  mContext.getContentResolver().delete(uri, null, null);
		// The result is true only when at least one row was deleted, so an empty table gives
		// false.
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
		// formId is passed as a bound argument, so it is compared against the integer column
		// through SQLite type affinity.
		String where = COL_FORM_ID+"=?";
		String[] whereArgs = new String[] {String.valueOf(formId)};
		int deleted =  mContext.getContentResolver().delete(uri, where, whereArgs);
		return (deleted > 0 ? true : false);	
	}
	
	/**
	 * Removes the.
	 *
	 * @param questionId the question id
	 * @param formId the form id
	 * @return true, if successful
	 */
	public boolean remove(String questionId , long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// Every answer to this question in the form is deleted, whatever its section, parent or
		// step.
		String where = COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=?";
		String[] whereArgs = new String[] {String.valueOf(formId),questionId};
		int deleted =  mContext.getContentResolver().delete(uri, where, whereArgs);
		return (deleted > 0 ? true : false);	
	}
	
	/**
	 * Removes the.
	 *
	 * @param questionId the question id
	 * @param formId the form id
	 * @param stepId the step id
	 */
	public void remove(String questionId , long formId,String stepId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		String where = "";
		String[] whereArgs;
		// A null or empty stepId matches rows whose step_id is NULL or '', so rows written without
		// a step id are treated as having no step.
		if(TextUtils.isEmpty(stepId)){
			where = COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=? AND ("+COL_STEP_ID+" IS NULL OR +"+COL_STEP_ID+"=='')";
			whereArgs = new String[] {String.valueOf(formId),questionId};
		}else{
			where = COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=? AND "+COL_STEP_ID+"=?";
			whereArgs = new String[] {String.valueOf(formId),questionId,stepId};	
		}
		// Unlike the other removes, the deleted count is discarded here.
		mContext.getContentResolver().delete(uri, where, whereArgs);
	}
	
	/**
	 * Removes the.
	 *
	 * @param questionId the question id
	 * @param formId the form id
	 * @param idPere the id pere
	 * @param sectionId the section id
	 * @return true, if successful
	 */
	public boolean remove(String questionId , long formId,String idPere,long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// idPere must not be null. Binding a null argument fails, and "= NULL" would never match
		// anyway.
		String where = COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=? AND "+COL_ID_PERE+"=? AND "+ COL_SECTION_ID+"=?";
		String[] whereArgs = new String[] {String.valueOf(formId),questionId,idPere,String.valueOf(sectionId)};
		int deleted =  mContext.getContentResolver().delete(uri, where, whereArgs);
		return (deleted > 0 ? true : false);	
	}
	
	/**
	 * Removes the.
	 *
	 * @param questionId the question id
	 * @param formId the form id
	 * @param idPere the id pere
	 * @param sectionId the section id
	 * @param stepId the step id
	 */
	public void remove(String questionId , long formId,String idPere,long sectionId,String stepId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		String where = "";
		String[] whereArgs;
		if(TextUtils.isEmpty(stepId)){
			where = COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=? AND "+COL_ID_PERE+"=? AND "+ COL_SECTION_ID+"=? AND ("+COL_STEP_ID+" IS NULL OR +"+COL_STEP_ID+"=='')";
			whereArgs = new String[] {String.valueOf(formId),questionId,idPere,String.valueOf(sectionId)};
		}else{
			where = COL_FORM_ID+"=? AND "+COL_QUESTION_ID+"=? AND "+COL_ID_PERE+"=? AND "+ COL_SECTION_ID+"=? AND "+COL_STEP_ID+"=?";
			whereArgs = new String[] {String.valueOf(formId),questionId,idPere,String.valueOf(sectionId),stepId};
		}
		mContext.getContentResolver().delete(uri, where, whereArgs);
	}
	
	/**
	 * Gets the answers.
	 *
	 * @param questionId the question id
	 * @param formId the form id
	 * @param sectionId the section id
	 * @param stepId the step id
	 * @return the answers
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId , long formId, long sectionId,String stepId) {
		ArrayList<FormQuestionItem> list = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor;
		// The empty-step branch needs IS NULL because step_id = '' never matches a NULL column.
		if(TextUtils.isEmpty(stepId)){
			cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_SECTION_ID+"=? AND ("+COL_STEP_ID+" IS NULL OR "+COL_STEP_ID+"=='')",	new String[]{questionId,String.valueOf(formId),String.valueOf(sectionId)}, null);	
		}else{
			cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_SECTION_ID+"=? AND "+COL_STEP_ID+"=?",	new String[]{questionId,String.valueOf(formId),String.valueOf(sectionId),stepId}, null);	
		}
		// The cursor is assumed to be non-null. A provider that returns null makes this throw.
		while(cursor.moveToNext()){
			FormQuestionItem item = new FormQuestionItem();
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			item.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
			list.add(item);
		}	
		// The cursor is not closed in a finally block, so an exception while reading the rows
		// leaves it open.
		cursor.close();
		return list;
	}
	
	/**
	 * Gets the answers.
	 *
	 * @param questionId the question id
	 * @param formId the form id
	 * @param sectionId the section id
	 * @return the answers
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId , long formId, long sectionId) {
		ArrayList<FormQuestionItem> list = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// With no step filter, this returns rows from every step, including rows that have no step
		// id.
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_SECTION_ID+"=?",	new String[]{questionId,String.valueOf(formId),String.valueOf(sectionId)}, null);	
		while(cursor.moveToNext()){
			FormQuestionItem item = new FormQuestionItem();
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			item.setLinkedQuestionId(cursor.getString(cursor.getColumnIndex(COL_ID_PERE)));
			list.add(item);
		}	
		cursor.close();
		return list;
	}
	
	/**
	 * Gets the answers.
	 *
	 * @param questionId the question id
	 * @param formId the form id
	 * @param idPere the id pere
	 * @param sectionId the section id
	 * @param stepId the step id
	 * @return the answers
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId , long formId,String idPere,long sectionId,String stepId) {
		ArrayList<FormQuestionItem> list = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor ;
		if(TextUtils.isEmpty(stepId)){
			// The link column is part of the filter, so it is not copied back into the returned
			// items. Only the id and value are filled in.
			cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=? AND ("+COL_STEP_ID+" IS NULL OR "+COL_STEP_ID+"=='')",	new String[]{questionId,String.valueOf(formId),idPere,String.valueOf(sectionId)}, null);
		}else{
			cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=? AND "+COL_STEP_ID+"=?",	new String[]{questionId,String.valueOf(formId),idPere,String.valueOf(sectionId),stepId}, null);
		}
		while(cursor.moveToNext()){
			FormQuestionItem item = new FormQuestionItem();
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			list.add(item);
		}	
		cursor.close();
		return list;
	}
	
	/**
	 * Gets the answers.
	 *
	 * @param questionId the question id
	 * @param formId the form id
	 * @param idPere the id pere
	 * @param sectionId the section id
	 * @return the answers
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questionId , long formId,String idPere,long sectionId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ArrayList<FormQuestionItem> list = new ArrayList<FormQuestionItem>();
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_QUESTION_ID+"=? AND "+COL_FORM_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_SECTION_ID+"=?",	new String[]{questionId,String.valueOf(formId),idPere,String.valueOf(sectionId)}, null);	
		while(cursor.moveToNext()){
			FormQuestionItem item = new FormQuestionItem();
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			list.add(item);
		}	
		cursor.close();
		return list;
	}
	
	/**
	 * Gets the section.
	 *
	 * @param idPere the id pere
	 * @param formId the form id
	 * @param stepId the step id
	 * @return the section
	 */
	public ArrayList<Long> getSection(String idPere , long formId,String stepId){
		ArrayList<Long> list = new ArrayList<Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor cursor ;
		if(TextUtils.isEmpty(stepId)){
			// DISTINCT is put in the projection so that each section appears once. The rows are
			// ordered by the absolute value of section_id, so for example sections -2, 0 and 1
			// come back as 0, 1, -2.
			cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT("+COL_SECTION_ID+")"}, COL_FORM_ID+"=? AND "+COL_ID_PERE+"=? AND ("+COL_STEP_ID+" IS NULL OR "+COL_STEP_ID+"=='')",	new String[]{String.valueOf(formId),idPere}, "abs("+COL_SECTION_ID+")");
		}else{
			cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT("+COL_SECTION_ID+")"}, COL_FORM_ID+"=? AND "+COL_ID_PERE+"=? AND "+COL_STEP_ID+"=?",	new String[]{String.valueOf(formId),idPere,stepId}, "abs("+COL_SECTION_ID+")");
		}
		while (cursor.moveToNext()) {
			// Index 0 is the single projected DISTINCT column.
			list.add(cursor.getLong(0));
		}	
		cursor.close();
		return list;		
	}
	
	/**
	 * Gets the section.
	 *
	 * @param idPere the id pere
	 * @param formId the form id
	 * @return the section
	 */
	public ArrayList<Long> getSection(String idPere , long formId){
		ArrayList<Long> list = new ArrayList<Long>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// With no step filter, sections from all steps are merged into one list.
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"DISTINCT("+COL_SECTION_ID+")"}, COL_FORM_ID+"=? AND "+COL_ID_PERE+"=?",	new String[]{String.valueOf(formId),idPere}, "abs("+COL_SECTION_ID+")");
		while (cursor.moveToNext()) {
			list.add(cursor.getLong(0));
		}	
		cursor.close();
		return list;		
	}
}
