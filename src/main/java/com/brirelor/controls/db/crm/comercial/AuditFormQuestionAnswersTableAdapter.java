/*
 * Records the answers chosen for audit form questions, one row per answer, holding the answer
 * item's id, its question id and the form's id. Answers are inserted one at a time, removed for a
 * whole form, for one question within a form or all at once, and read back for a question and form
 * pair as FormQuestionItem objects carrying only id and title.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

public class AuditFormQuestionAnswersTableAdapter {
	public static final String TABLE_NAME = "form_question_answers" ;

	public static String COL_QUESTION_ID = "question_id" ;
	public static String COL_VALUE  = "value" ;
    public static String COL_ID = "id" ;
    public static String COL_FORM_ID = "form_id" ;

    /**
     * No column is a key, so adding the same answer twice gives two rows, and getAnswers then
     * returns it twice.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +

            COL_ID + " text, " +
            COL_QUESTION_ID + " text," +
            COL_FORM_ID + " integer," +
            COL_VALUE+" text)";

	private Context mContext ;


	private static AuditFormQuestionAnswersTableAdapter mInstance ;
	private AuditFormQuestionAnswersTableAdapter(Context context){
		mContext = context ;
	}
	public static AuditFormQuestionAnswersTableAdapter getInstance(Context mContext){
		if (mInstance == null){
			mInstance = new AuditFormQuestionAnswersTableAdapter(mContext.getApplicationContext()) ;
		}
		return mInstance ;
	}


	/**
	 * The item's title is stored in the value column; getAnswers maps it back to the title, so
	 * only id and title make the round trip.
	 */
	public void add(FormQuestionItem item , String questionId , long formId){

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        ContentValues value = new ContentValues() ;

        value.put(COL_ID , item.getId());
        value.put(COL_VALUE , item.getTitle());
        value.put(COL_QUESTION_ID , questionId);
        value.put(COL_FORM_ID , formId);

		mContext.getContentResolver().insert(uri , value) ;
	}

    public boolean clear(){
        Uri uri  = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME) ;
        int rowDeleted = mContext.getContentResolver().delete(uri, null, null) ;
        return rowDeleted > 0 ;
    }

    public boolean remove(long formId  ){
        Uri uri  = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME) ;
        int rowDeleted = mContext.getContentResolver().delete(uri, COL_FORM_ID +"=?" , new String[]{String.valueOf(formId)}) ;
        return rowDeleted > 0 ;
    }

    public boolean remove(String questionId ,long formId  ){
        Uri uri  = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME) ;
        // Argument order matches the placeholders, form id first and question id second; answers
        // for other questions in the same form are kept.
        int rowDeleted = mContext.getContentResolver().delete(uri, COL_FORM_ID +"=? AND "+COL_QUESTION_ID +"=?" , new String[]{String.valueOf(formId) , questionId}) ;
        return rowDeleted > 0 ;
    }


	public ArrayList<FormQuestionItem> getAnswers(String questionId , long formId){
		ArrayList<FormQuestionItem> items = new ArrayList<>() ;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
		// Both filters must match; for example, asking for question "q1" on form 5 skips q1
		// answers saved for form 6.
		Cursor cursor = mContext.getContentResolver().query(uri ,
                null , COL_QUESTION_ID +"=? AND "+COL_FORM_ID+"=?" ,
                new String[]{questionId , String.valueOf(formId)} , null) ;
		while (cursor.moveToNext()){
			FormQuestionItem item = new FormQuestionItem() ;
			item.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
			items.add(item) ;
		}
		cursor.close();

		return items  ;
	}

}
