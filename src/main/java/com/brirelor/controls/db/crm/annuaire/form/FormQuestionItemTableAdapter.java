/*
 * Keeps the selectable items of form questions in form_question_item, reached through the app's
 * content provider at CONTENT_URI plus the table name. One shared instance holds the application
 * context. add writes FormQuestionItem fields as rows, and every query maps each row back through
 * getFormFromCursor. A section type passed to add is written to both form_type and section_type,
 * and the methods filter on these columns differently: clear(sectionType) deletes by section_type,
 * while getAnswers(questId, sectionType) reads by form_type.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionItemTableAdapter {
	
	private static FormQuestionItemTableAdapter mInstance;
	private Context mContext;
	public static final String TABLE_NAME = "form_question_item";
	public static String COL_ID = "id";
	public static String COL_QUEST_ID = "quest_id";
	public static String COL_VALUE = "value";
	public static String COL_TEXT = "text";
	public static String COL_PERE_ID = "pere_id";
	public static String COL_INACTIVATED = "inactivated";
	public static String COL_ITEM_TYPE = "item_type";
	public static String COL_FORM_TYPE = "form_type";
	public static String COL_FORM_ID = "form_id";
	public static String COL_LABEL = "label";
	public static String COL_PROFILE_ITEM_ID = "profile_item_id";
	public static String COL_SECTION_TYPE = "section_type";
	public static String COL_ORDER= "order_quest";
	
	
	/**
	 * id is the primary key, so a second item whose id is already stored cannot be added as a new
	 * row.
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
			+ COL_SECTION_TYPE + "  text,"
			+ COL_LABEL + " text)";


	
	private FormQuestionItemTableAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Creates the instance on first use from the application context; later calls ignore their
	 * context argument.
	 */
	public static FormQuestionItemTableAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FormQuestionItemTableAdapter(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Writes sectionType into both form_type and section_type, so these rows are found by
	 * getAnswers(questId, sectionType) and removed by clear(sectionType). Returns the bulkInsert
	 * count.
	 */
	public int add(List<FormQuestionItem> lst, String sectionType){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues values[] = new ContentValues[lst.size()];
		for (int i = 0; i < lst.size(); i++) {
			FormQuestionItem question = lst.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, question.getId());
			cv.put(COL_QUEST_ID, question.getQuestionId());
			cv.put(COL_VALUE, question.getTitle());
			cv.put(COL_TEXT, question.getItemValue());
			cv.put(COL_PERE_ID, question.getItemIdPere());
			cv.put(COL_ITEM_TYPE, question.getItemType());
			cv.put(COL_FORM_ID, question.getFormId());
			cv.put(COL_INACTIVATED, question.getPictureInactive());
			cv.put(COL_LABEL, question.getItemLabel());
			cv.put(COL_PROFILE_ITEM_ID, question.getProfileItemId());
			cv.put(COL_FORM_TYPE, sectionType);

			cv.put(COL_SECTION_TYPE, sectionType);
			values[i] = cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}

	/**
	 * Leaves form_type and section_type NULL, and NULL = ? is never true in SQL. These rows are
	 * therefore never matched by the section-type query or by clear(sectionType); only clear() or
	 * remove(idForm) deletes them.
	 */
	public int add(List<FormQuestionItem> lst){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		ContentValues values[] = new ContentValues[lst.size()];
		for (int i = 0; i < lst.size(); i++) {
			FormQuestionItem question = lst.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_ID, question.getId());
			cv.put(COL_QUEST_ID, question.getQuestionId());
			cv.put(COL_VALUE, question.getTitle());
			cv.put(COL_TEXT, question.getItemValue());
			cv.put(COL_PERE_ID, question.getItemIdPere());
			cv.put(COL_ITEM_TYPE, question.getItemType());
			cv.put(COL_FORM_ID, question.getFormId());
			cv.put(COL_INACTIVATED, question.getPictureInactive());
			cv.put(COL_LABEL, question.getItemLabel());
			cv.put(COL_PROFILE_ITEM_ID, question.getProfileItemId());
			values[i] = cv;
		}
		return mContext.getContentResolver().bulkInsert(uri, values);
	}
	
	/**
	 * Returns true only when at least one row is removed.
	 */
	public boolean clear(){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, null, null);
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Filters on section_type, which only the two-argument add fills. Any exception from the
	 * provider is printed and swallowed, so the caller gets no sign of failure.
	 */
	public void clear(String sectionType){
		try{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		mContext.getContentResolver().delete(uri, COL_SECTION_TYPE + "=?", new String[]{sectionType});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches on the form id each item reported through getFormId at insert time.
	 */
	public boolean remove(long idForm){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);
		int res = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + idForm, null);
		if (res > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns every row in provider order, each mapped by getFormFromCursor.
	 */
	public ArrayList<FormQuestionItem> getAll() {

		ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, null,
				null, null, null);

		while (cursor.moveToNext()) {
			lst.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return lst;
	}
	
	/**
	 * String.valueOf turns a null questId into the text "null", which is then bound and matched
	 * literally.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questId) {

		ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_QUEST_ID + "=?", new String[]{String.valueOf(questId)}, null);

		while (cursor.moveToNext()) {
			lst.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return lst;
	}
	
	/**
	 * Matches on form_type, not section_type, so it finds rows written by the two-argument add.
	 */
	public ArrayList<FormQuestionItem> getAnswers(String questId, String sectionType){

		ArrayList<FormQuestionItem> lst = new ArrayList<FormQuestionItem>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
				TABLE_NAME);

		Cursor cursor = mContext.getContentResolver().query(uri, null,
				COL_QUEST_ID + "=? AND " + COL_FORM_TYPE + "=?", 
				new String[]{String.valueOf(questId), sectionType}, null);

		while (cursor.moveToNext()) {
			lst.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return lst;
	}
	
	/**
	 * Relies on the callers passing a null projection, so every column read here is present.
	 * section_type is not copied into the item; form_type becomes its form type.
	 */
	private FormQuestionItem getFormFromCursor(Cursor cursor) {
		FormQuestionItem question = new FormQuestionItem();
		question.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		question.setQuestionId(cursor.getString(cursor.getColumnIndex(COL_QUEST_ID)));
		question.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
		question.setItemValue(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
		question.setPictureInactive(cursor.getString(cursor.getColumnIndex(COL_INACTIVATED)));
		question.setItemIdPere(cursor
				.getString(cursor.getColumnIndex(COL_PERE_ID)));
		question.setItemType(cursor.getString(cursor.getColumnIndex(COL_ITEM_TYPE)));
		question.setItemLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
		question.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		question.setProfileItemId(cursor.getLong(cursor.getColumnIndex(COL_PROFILE_ITEM_ID)));
		question.setFormType(cursor.getString(cursor.getColumnIndex(COL_FORM_TYPE)));
		return question;
	}
}
