/*
 * Keeps links between item ids and question ids in one table reached through the content provider.
 * add turns each pair into one row and sends the whole list in a single bulkInsert.
 * getByQuestionId reads back the item ids linked to one question, and clear empties the table. The
 * single instance comes from getInstance and holds the application context.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class QuestionLinkedProfileTableAdapter {
    public static final String TABLE_NAME = "question_linked_profile" ;
    public static String COL_QUESTION_ID = "form_id" ;
    public static String COL_ITEM_ID = "id" ;

    /**
     * No column is a key, so the same pair can be stored more than once.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            COL_ITEM_ID + " integer, " +
            COL_QUESTION_ID + " integer default 0)";

    private Context mContext ;

    private static QuestionLinkedProfileTableAdapter mInstance ;

    private QuestionLinkedProfileTableAdapter(Context context){
        mContext = context ;
    }
    public static QuestionLinkedProfileTableAdapter getInstance(Context context){
        if (mInstance == null){
            mInstance = new QuestionLinkedProfileTableAdapter(context.getApplicationContext());
        }
        return mInstance ;
    }

    /**
     * Pair.first goes to the item id column and Pair.second to the question id column, so swapping
     * them links the wrong way round. The result is the count reported by bulkInsert. An empty
     * list sends an empty array.
     */
    public int add(List<Pair<Long , Long>> items){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        ContentValues values [] = new ContentValues[items.size()] ;
        for (int i=0 ; i < items.size() ; i++){
            Pair<Long , Long> item  = items.get(i) ;
            ContentValues itemValues = new ContentValues() ;
            itemValues.put(COL_ITEM_ID , item.first);
            itemValues.put(COL_QUESTION_ID , item.second);
            values[i] = itemValues ;
        }

        return mContext.getContentResolver().bulkInsert(uri , values) ;
    }

    public boolean clear(){
        Uri uri  = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME) ;
        int rowDeleted = mContext.getContentResolver().delete(uri, null, null) ;
        return rowDeleted > 0 ;
    }

    public List<Long> getByQuestionId(String questionId){
        List<Long> values = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        // Each matching row adds one item id. A pair stored twice therefore appears twice in the
        // result, in the provider's default order.
        Cursor cursor = mContext.getContentResolver().query(uri , null , COL_QUESTION_ID +"=?" , new String[]{questionId} , null) ;
        while (cursor.moveToNext()){
            values.add(cursor.getLong(cursor.getColumnIndex(COL_ITEM_ID))) ;
        }
        cursor.close();
        return values ;
    }
}
