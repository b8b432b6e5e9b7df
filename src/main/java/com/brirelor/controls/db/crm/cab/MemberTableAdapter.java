/*
 * Stores and reads team records, an id and a name, in the member_list table through the app's
 * content provider. One shared instance built from the application context handles every call:
 * bulk insert, full wipe, count, a name-sorted list and lookup by id. Every row read is enriched
 * with a notify flag and an alert level taken from two other adapters.
 */
package com.brirelor.controls.db.crm.cab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.digital.AlertTableAdapter;
import com.brirelor.controls.db.crm.digital.ContentProviderDB;
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;
import java.util.List;

public class MemberTableAdapter {
    public static final String TABLE_NAME = "member_list" ;
    public static String COL_ID = "id" ;
    public static String COL_NAME = "name" ;


    /**
     * The id column has no key or unique rule, so adding the same team twice stores two rows, and
     * getById then maps only the first of them.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            COL_ID + " integer, " +
            COL_NAME + " text)" ;

    private Context mContext ;

    private static MemberTableAdapter mInstance ;

    private MemberTableAdapter(Context context){
        mContext = context ;
    }
    /**
     * Created on the first call; later calls reuse that instance and ignore the context they pass
     * in.
     */
    public static MemberTableAdapter getInstance(Context context){
        if (mInstance == null){
            mInstance = new MemberTableAdapter(context.getApplicationContext());
        }
        return mInstance ;
    }

    public int getCount(){
        int count = 0 ;
        Uri uri =  Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        // The count is read from the first column of the first row; if the cursor has no rows the
        // method returns 0.
        Cursor c = mContext.getContentResolver().query(uri , new String[]{"COUNT(*)"} ,null , null , null) ;
        if (c.moveToFirst()){
            count = c. getInt(0) ;
        }
        c.close();
        return count ;
    }

    /**
     * Builds one row per team in list order and inserts them all in a single bulkInsert, returning
     * the count the resolver reports.
     */
    public int add(List<OvourageTeam> items){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        ContentValues[ ] itemsValues = new ContentValues[items.size()] ;

        for (int i=0;i<items.size();i++){
            OvourageTeam item = items.get(i) ;
            ContentValues values = new ContentValues() ;
            values.put(MemberTableAdapter.COL_ID , item.getId()) ;
            values.put(MemberTableAdapter.COL_NAME , item.getName()) ;

            itemsValues[i] = values ;
        }
        return mContext.getContentResolver().bulkInsert(uri, itemsValues) ;
    }


    public boolean clear(){
        Uri uri  = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME) ;
        int rowDeleted = mContext.getContentResolver().delete(uri, null, null) ;
        // False when nothing was deleted, for example when the table was already empty.
        return rowDeleted > 0 ;
    }


    public ArrayList<OvourageTeam> getAll(){
        ArrayList<OvourageTeam> items = new ArrayList<>() ;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        // Sorted by the name column, so the list comes back in name order rather than insertion
        // order.
        Cursor cursor = mContext.getContentResolver().query(uri , null , null , null , COL_NAME) ;
        while (cursor.moveToNext()){
            items.add(getTeamFromCursor(cursor)) ;
        }
        cursor.close();
        return items ;
    }

    public OvourageTeam getById(long teamId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        Cursor cursor = mContext.getContentResolver().query(uri , null , COL_ID +"="+teamId , null , null);
        OvourageTeam team = null ;
        if (cursor.moveToFirst()){
            team =  getTeamFromCursor(cursor) ;
        }
        cursor.close();
        return team ;
    }


    private OvourageTeam getTeamFromCursor(Cursor c){
        OvourageTeam item = new OvourageTeam() ;
        item.setId(c.getLong(c.getColumnIndex(MemberTableAdapter.COL_ID))) ;
        item.setName(c.getString(c.getColumnIndex(MemberTableAdapter.COL_NAME)));
        // Each mapped row triggers two more queries keyed on the team id, so listing 10 teams
        // costs 20 extra lookups.
        item.setHasNotify(FormSaveTableAdapter.getInstance(mContext).hasNotify(0L , item.getId()));
        item.setAlertLevel(AlertTableAdapter.getInstance(mContext).getAlertLevel(item.getId()));
        return item ;
    }
}
