/*
 * Persists the questions of event forms in a content-provider table and rebuilds them, either flat
 * or with their items and answers attached. Questions arrive in bulk through add, or one at a time
 * through addOrUpdate, which checks whether the id already exists before choosing update or
 * insert. Reads filter on form_id and sort on q_order. The row mapper pulls linked item ids from
 * EventQuestionLinkedItemTableAdapter when the child type is 1, and getQuestions also asks
 * EventQuestionItemTableAdapter and EventQuestionAnswersTableAdapter for each question.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.FormQuestion;

import java.util.ArrayList;
import java.util.List;

public class EventQuestionTableAdapter {
	
	private static EventQuestionTableAdapter mInstance = null;
	private Context mContext;
	
	private EventQuestionTableAdapter(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Only the first context passed is used. The application context is kept, so the shared
	 * instance never holds an activity.
	 */
	public static EventQuestionTableAdapter getInstance(Context context)
	{
		if(mInstance == null)
			mInstance = new EventQuestionTableAdapter(context.getApplicationContext());
		return mInstance;
	}
	
	//------------------------DELCARATION TABLE-------------------------------//
	public final static String TABLE_NAME = "formations_events_form_questions";
	public static String COL_ID = "id";
	public static String COL_FORM_ID="form_id";
	public static String COL_TYPE = "type_id";
	public static String COL_TITLE = "title";
	public static String COL_PERE_ID ="pere_id";
	public static String COL_CHILD_TYPE ="child_type";
	public static String COL_FILE ="file";
	public static String COL_FILE2 ="file2";
	public static String COL_IS_OBLI ="is_obli";
	public static String COL_DISPLAY ="display";
	public static String COL_NEXT ="next";
	public static String COL_PHOTO_SIZE ="photo_size";
	public static String COL_COLOR_FILL ="color_fill";
	public static String COL_NB1 ="nb1";
	public static String COL_NB2 ="nb2";
	public static String COL_COLOR_BACKGROUND ="color_back";
	public static String COL_CATEGORY="category";
	/**
	 * Declared as integer in the create statement, so numeric values sort numerically when used as
	 * the sort column: orders 2, 10, 1 come back as 1, 2, 10.
	 */
	public static String COL_ORDER="q_order";
	
	//string create table
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+ COL_ID + " integer primary key, "
				+ COL_FORM_ID + " integer default 0, "
				+ COL_TYPE + " text, " 
				+ COL_TITLE + " text, " 
				+ COL_PERE_ID + " text, " 
				+ COL_CHILD_TYPE + " integer default 0, " 
				+ COL_FILE + " text, " 
				+ COL_FILE2 + " text, " 
				+ COL_IS_OBLI + " text, " 
				+ COL_DISPLAY + " text, " 
				+ COL_NEXT + " text, " 
				+ COL_PHOTO_SIZE + " integer default 0, " 
				+ COL_COLOR_FILL + " text, " 
				+ COL_NB1 + " integer default 0, " 
				+ COL_NB2 + " integer default 0, " 
				+ COL_COLOR_BACKGROUND + " text, "
				+ COL_CATEGORY + " text,"				
				+ COL_ORDER + "  integer)";
		
	
	/**
	 * Maps every question into its own ContentValues, including the form id carried by the
	 * question itself, and inserts the whole array in one bulkInsert call. After the insert it
	 * prints the table's total row count, which costs one extra full query, then returns the count
	 * reported by bulkInsert.
	 */
	public int add(List<FormQuestion> questionnaireFormationList)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);	
		ContentValues[] valuesArray = new ContentValues[questionnaireFormationList.size()];
		for(int i = 0; i<questionnaireFormationList.size(); i++)
		{
			FormQuestion questionnaire = questionnaireFormationList.get(i);
			ContentValues values  = new ContentValues();
			values.put(COL_ID, questionnaire.getId());
			values.put(COL_FORM_ID, questionnaire.getFormId());
			values.put(COL_TYPE, questionnaire.getType());
			values.put(COL_TITLE, questionnaire.getTitle());
			values.put(COL_PERE_ID, questionnaire.getItemIdPere());
			values.put(COL_CHILD_TYPE, questionnaire.getChildType());
			values.put(COL_FILE, questionnaire.getFile());
			values.put(COL_FILE2, questionnaire.getFile2());
			values.put(COL_IS_OBLI, questionnaire.getIsRequired());
			values.put(COL_DISPLAY, questionnaire.getDisplayType());
			values.put(COL_NEXT, questionnaire.getNext());
			values.put(COL_PHOTO_SIZE, questionnaire.getPhotoSize());
			values.put(COL_CATEGORY, questionnaire.getCategoryId());
			values.put(COL_COLOR_FILL, questionnaire.getColorFill());
			values.put(COL_COLOR_BACKGROUND, questionnaire.getColorBG());
			values.put(COL_ORDER, questionnaire.getOrder());
			values.put(COL_NB1, questionnaire.getQuestNb1());
			values.put(COL_NB2, questionnaire.getQuestNb2());
			valuesArray[i] = values;
			
		}
		
		int retour = mContext.getContentResolver().bulkInsert(uri, valuesArray);
		System.out.println("eventcatsFormationItemsSize: " + getCount());
		return retour;
	}
	
	
	/**
	 * Unlike add, the stored form id comes from formatioID rather than from the question, so a
	 * question can be filed under a form the caller chooses.
	 */
	public void addOrUpdate(FormQuestion questionnaire, long formatioID)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);	
		
		ContentValues values  = new ContentValues();
		values.put(COL_ID, questionnaire.getId());
		values.put(COL_FORM_ID, formatioID);
		values.put(COL_TYPE, questionnaire.getType());
		values.put(COL_TITLE, questionnaire.getTitle());
		values.put(COL_PERE_ID, questionnaire.getItemIdPere());
		values.put(COL_CHILD_TYPE, questionnaire.getChildType());
		values.put(COL_FILE, questionnaire.getFile());
		values.put(COL_FILE2, questionnaire.getFile2());
		values.put(COL_IS_OBLI, questionnaire.getIsRequired());
		values.put(COL_DISPLAY, questionnaire.getDisplayType());
		values.put(COL_NEXT, questionnaire.getNext());
		values.put(COL_PHOTO_SIZE, questionnaire.getPhotoSize());
		values.put(COL_CATEGORY, questionnaire.getCategoryId());
		values.put(COL_COLOR_FILL, questionnaire.getColorFill());
		values.put(COL_COLOR_BACKGROUND, questionnaire.getColorBG());
		values.put(COL_ORDER, questionnaire.getOrder());
		values.put(COL_NB1, questionnaire.getQuestNb1());
		values.put(COL_NB2, questionnaire.getQuestNb2());

		// The id is turned into a string bound argument, reused for both the existence check and
		// the update.
		String[] idArgs = new String[]{ String.valueOf(questionnaire.getId()) };
		Cursor cursor = mContext.getContentResolver().query(uri,new String[] { COL_ID }, COL_ID + "=?", idArgs, null);
		// If a row with this id exists, its columns are overwritten in place; otherwise a new row
		// is inserted. Inserting without this check would collide with the integer primary key.
		if(cursor.moveToFirst())
		{
			mContext.getContentResolver().update(uri, values, COL_ID + "=?", idArgs);
		}else
		{
			mContext.getContentResolver().insert(uri, values );
		}
		cursor.close();
	}
	
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return (mContext.getContentResolver().delete(uri, null, null) > 0);
	}
	
	/**
	 * Drops every question of one form; for example, remove(12) filters on "form_id=12" and
	 * returns true when at least one row was deleted. Only this table is touched, so the item and
	 * link tables keep their rows.
	 */
	public boolean remove(long formID)
	{
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return(mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formID, null) > 0);
	}
	
	
	
	
	/**
	 * Returns the questions of one form sorted by q_order, each built by getFormFromCursor, with
	 * no items or answers attached.
	 */
	public ArrayList<FormQuestion> getByFormId(long formId)
	{
		ArrayList<FormQuestion> result = new ArrayList<FormQuestion>();				
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" +formId, null,COL_ORDER);
		while(cursor.moveToNext()){
			result.add(getFormFromCursor(cursor));
		}
		cursor.close();
		return result;
	}

	
	/**
	 * Reads the same rows in the same order as getByFormId, then fills in each question before
	 * adding it to the result.
	 */
	public ArrayList<FormQuestion> getQuestions(long formId, long answersFormId, boolean getAnwsers)
	{
		ArrayList<FormQuestion> result = new ArrayList<FormQuestion>();				
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" +formId, null,COL_ORDER);		
		while(cursor.moveToNext()){
			FormQuestion question = getFormFromCursor(cursor);	
			// Items are matched on the question's id, so a form with 3 questions runs 3 item
			// queries on top of the main one.
			question.getQuestions().addAll(EventQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
			// Answers are loaded only when getAnwsers is true, filtered by the question id and
			// answersFormId, which may differ from formId. With 3 questions this adds 3 more
			// queries, for 7 in all.
			if(getAnwsers)
			{
				question.getAnswers().addAll(EventQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(),answersFormId));
			}
			result.add(question);
		}
		cursor.close();
		return result;
	}
	
	
	public int getCount()
	{
		String sql = "";
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// An empty selection and an empty sort order return every row. The count is the cursor
		// size, so all rows are fetched just to be counted.
		Cursor cursor = mContext.getContentResolver().query(uri, null,sql, null, "");
		int result = cursor.getCount();
		cursor.close();
		return result;
	}
	
	/**
	 * Reads each column by name and converts it to the setter's type: child type and photo size as
	 * int, the two numbers as long, and everything else as string, the order included.
	 */
	private FormQuestion getFormFromCursor(Cursor cursor)
	{
		FormQuestion questionnaire = new FormQuestion();
		questionnaire.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
		questionnaire.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		questionnaire.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		questionnaire.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));		
		questionnaire.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
		questionnaire.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
		questionnaire.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
		// The description is taken from the file column, the same value passed to setFile.
		questionnaire.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
		questionnaire.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
		questionnaire.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
		questionnaire.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
		questionnaire.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
		questionnaire.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
		questionnaire.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
		questionnaire.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
		questionnaire.setOrder(cursor.getString(cursor.getColumnIndex(COL_ORDER)));
		questionnaire.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
		questionnaire.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
		// linked child items are stored as a ";"-separated list
		if(questionnaire.getChildType() == 1){
			ArrayList<String> items = EventQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(questionnaire.getId());
			if(items.size()>0)
				questionnaire.setChildQuestionItemId(TextUtils.join(";", items));
		}
		
		return questionnaire;
	}
	
	
}
