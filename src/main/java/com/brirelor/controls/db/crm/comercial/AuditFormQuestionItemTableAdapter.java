/*
 * Stores the answer options of audit form questions, each tagged with its question id, a parent
 * item id, an item type and the form it came with. Options arrive as a list in one bulk insert,
 * are removed per form or all at once, and are read back either all together or for one question.
 * A single helper maps each row into a FormQuestionItem.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;

public class AuditFormQuestionItemTableAdapter {

 	public static final String TABLE_NAME = "audit_form_question_item" ;
	public static String COL_ID = "id" ;
	public static String COL_QUEST_ID = "quest_id" ;
	public static String COL_VALUE  = "value" ;
    public static String COL_TEXT = "text" ;
    public static String COL_PERE_ID = "pere_id";
    public static String COL_ITEM_TYPE = "item_type" ;
    public static String COL_FORM_ID = "form_id" ;
    public static String COL_ORDER = "order_quest" ;

    /**
     * Only id is the primary key, so an option id can have just one row across all forms; form_id
     * is not part of the key.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +

            COL_ID + " text primary key, " +
            COL_QUEST_ID + " text, " +
            COL_VALUE + " text, "+
            COL_TEXT + " text, "+
            COL_PERE_ID + " text, "+
            COL_ITEM_TYPE + " text, "+
            COL_FORM_ID + " integer)";

	private Context mContext ;


	private static AuditFormQuestionItemTableAdapter mInstance ;
	private AuditFormQuestionItemTableAdapter(Context context){
		mContext = context ;
	}
	public static AuditFormQuestionItemTableAdapter getInstance(Context mContext){
		if (mInstance == null){
			mInstance = new AuditFormQuestionItemTableAdapter(mContext.getApplicationContext()) ;
		}
		return mInstance ;
	}


	/**
	 * Maps the title to value, the item value to text and the parent id to pere_id, and stamps the
	 * same formId on every row of the batch; returns the row count reported by bulkInsert.
	 */
	public int add(List<FormQuestionItem> items , long formId){
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
		ContentValues values [] = new ContentValues[items.size()] ;
		for (int i=0;i<items.size();i++){
			FormQuestionItem item = items.get(i) ;
			ContentValues value = new ContentValues() ;
			value.put(COL_ID , item.getId());
			value.put(COL_QUEST_ID , item.getQuestionId());
			value.put(COL_VALUE , item.getTitle());
            value.put(COL_TEXT , item.getItemValue());
            value.put(COL_PERE_ID , item.getItemIdPere());
            value.put(COL_ITEM_TYPE , item.getItemType());
            value.put(COL_FORM_ID , formId);

			values[i] = value ;
		}
		return mContext.getContentResolver().bulkInsert(uri , values) ;
	}


    public boolean clear(){
        Uri uri  = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME) ;
        int rowDeleted = mContext.getContentResolver().delete(uri, null, null) ;
        return rowDeleted > 0 ;
    }

    public boolean remove(long formId){
        Uri uri  = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME) ;
        // Deletes every option of that form, with the id concatenated into the selection; returns
        // false when the form had no rows.
        int rowDeleted = mContext.getContentResolver().delete(uri, COL_FORM_ID +"="+formId , null) ;
        return rowDeleted > 0 ;
    }
	public ArrayList<FormQuestionItem> getAll(){

		ArrayList<FormQuestionItem> items = new ArrayList<>() ;
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
		Cursor cursor = mContext.getContentResolver().query(uri , null , null, null , null) ;
		while (cursor.moveToNext()){
			items.add(getFormFromCursor(cursor)) ;
		}
		cursor.close();
		return items ;
	}

    public ArrayList<FormQuestionItem> getAnswers(String questionId){
        ArrayList<FormQuestionItem> items = new ArrayList<>() ;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        // Filters on question id only, so the options saved for that question under every form are
        // all returned.
        Cursor cursor = mContext.getContentResolver().query(uri , null , COL_QUEST_ID +"=?" , new String[]{questionId} , null) ;
        while (cursor.moveToNext()){
            items.add(getFormFromCursor(cursor)) ;
        }
        cursor.close();
        return items ;
    }



    /**
     * Reads back id, title, item value, parent id and type; quest_id and form_id are not copied
     * onto the item.
     */
    private FormQuestionItem getFormFromCursor(Cursor c){
		FormQuestionItem item = new FormQuestionItem() ;
		item.setId(c.getString(c.getColumnIndex(COL_ID)));
		item.setTitle(c.getString(c.getColumnIndex(COL_VALUE)));
        item.setItemValue(c.getString(c.getColumnIndex(COL_TEXT)));
        item.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
        item.setItemType(c.getString(c.getColumnIndex(COL_ITEM_TYPE)));
		return item ;
	}

}
