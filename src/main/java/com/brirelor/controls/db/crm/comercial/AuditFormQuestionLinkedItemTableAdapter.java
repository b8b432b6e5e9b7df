/*
 * Links audit form questions to item ids in the audit_form_ques_linked table, with each link also
 * tagged with the form it was saved for. Links are bulk inserted per form, deleted per form or all
 * at once, and queried by question to get the linked item ids as strings. All calls go through one
 * shared instance built from the application context.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AuditFormQuestionLinkedItemTableAdapter {
    public static final String TABLE_NAME = "audit_form_ques_linked" ;
    public static String COL_QUEST_ID =  "quest_id" ;
    public static String COL_ITEM_ID = "item_id" ;
    public static String COL_FORM_ID = "fomr_id" ;

    /**
     * There is no key or unique rule, so adding the same links again without removing them first
     * doubles the rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +

            COL_QUEST_ID + " text, " +
            COL_ITEM_ID + " text," +
            COL_FORM_ID + " integer)";


    private Context mContext ;

    private static AuditFormQuestionLinkedItemTableAdapter mInstance ;
    private AuditFormQuestionLinkedItemTableAdapter(Context mContext){
        this.mContext = mContext ;
    }
    public static AuditFormQuestionLinkedItemTableAdapter getInstance(Context mContext){
        if (mInstance == null){
            mInstance = new AuditFormQuestionLinkedItemTableAdapter(mContext.getApplicationContext());
        }

        return mInstance ;
    }

    /**
     * Pair first is the question id and second the item id; for example ("q2", "i9") links item i9
     * to question q2, with formId stored on the row.
     */
    public int add(List<Pair<String , String>>adapterItems , long formId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        ContentValues values[] = new ContentValues[adapterItems.size()] ;
        for (int i=0;i < adapterItems.size();i++){
            Pair<String , String> item = adapterItems.get(i) ;
            ContentValues value = new ContentValues() ;
            value.put(COL_QUEST_ID , item.first);
            value.put(COL_ITEM_ID , item.second);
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
        // Removes all links of one form, with the id concatenated into the selection; returns
        // false if there were none.
        int rowDeleted = mContext.getContentResolver().delete(uri, COL_FORM_ID +"="+formId , null) ;
        return rowDeleted > 0 ;
    }


    public ArrayList<String> getLinkedItem (String questId){
        ArrayList<String> itemIds = new ArrayList<>() ;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        // Projects only item_id and filters on the question alone, so links saved under every form
        // are merged, duplicates included, in provider order.
        Cursor cursor = mContext.getContentResolver().query(uri , new String[]{COL_ITEM_ID},
                COL_QUEST_ID+"=?", new String[]{questId} , null) ;
        while (cursor.moveToNext()){
            itemIds.add(cursor.getString(cursor.getColumnIndex(COL_ITEM_ID))) ;
        }

        cursor.close();

        return itemIds ;
    }

 }
