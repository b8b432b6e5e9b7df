/*
 * Caches theme records, held as Fournisseur objects with an id and a name, in the theme_list_cab
 * table through the content provider. Callers use the single shared instance to bulk insert, wipe,
 * count, list all rows or fetch one by id. Each row read is turned into a Fournisseur by one
 * helper that reads only those two columns.
 */
package com.brirelor.controls.db.crm.cab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.List;

public class ThemeTableAdapter {
    public static final String TABLE_NAME = "theme_list_cab" ;
    public static String COL_ID = "id" ;
    public static String COL_NAME = "name" ;


    /**
     * Here id is the primary key, so at most one row can exist per id, unlike member_list.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            COL_ID + " integer primary key, " +
            COL_NAME + " text)" ;

    private Context mContext ;

    private static ThemeTableAdapter mInstance ;

    private ThemeTableAdapter(Context context){
        mContext = context ;
    }
    public static ThemeTableAdapter getInstance(Context context){
        if (mInstance == null){
            mInstance = new ThemeTableAdapter(context.getApplicationContext());
        }
        return mInstance ;
    }

    public int getCount(){
        int count = 0 ;
        Uri uri =  Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        // The count comes from the first column of the first row, and stays 0 if the cursor has no
        // rows.
        Cursor c = mContext.getContentResolver().query(uri , new String[]{"COUNT(*)"} ,null , null , null) ;
        if (c.moveToFirst()){
            count = c. getInt(0) ;
        }
        c.close();
        return count ;
    }

    /**
     * Builds one row per theme in list order and inserts them with a single bulkInsert; the return
     * value is the count the resolver reports.
     */
    public int add(List<Fournisseur> items){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        ContentValues[ ] itemsValues = new ContentValues[items.size()] ;

        for (int i=0;i<items.size();i++){
            Fournisseur item = items.get(i) ;
            ContentValues values = new ContentValues() ;
            values.put(ThemeTableAdapter.COL_ID , item.getId()) ;
            values.put(ThemeTableAdapter.COL_NAME , item.getName()) ;

            itemsValues[i] = values ;
        }
        return mContext.getContentResolver().bulkInsert(uri, itemsValues) ;
    }


    public boolean clear(){
        Uri uri  = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME) ;
        int rowDeleted = mContext.getContentResolver().delete(uri, null, null) ;
        // True only if at least one row was removed.
        return rowDeleted > 0 ;
    }


    public ArrayList<Fournisseur> getAll(){
        ArrayList<Fournisseur> items = new ArrayList<>() ;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        // No sort order is given, so rows come back in whatever order the provider returns them.
        Cursor cursor = mContext.getContentResolver().query(uri , null , null , null , null) ;
        while (cursor.moveToNext()){
            items.add(getFournisseurFromCursor(cursor)) ;
        }
        cursor.close();
        return items ;
    }

    public Fournisseur getById(long teamId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI , TABLE_NAME) ;
        // The id is concatenated into the selection; the primary key means at most one row
        // matches, and null is returned when none does.
        Cursor cursor = mContext.getContentResolver().query(uri , null , COL_ID +"="+teamId , null , null);
        Fournisseur team = null ;
        if (cursor.moveToFirst()){
            team =  getFournisseurFromCursor(cursor) ;
        }
        cursor.close();
        return team ;
    }


    private Fournisseur getFournisseurFromCursor(Cursor c){
        Fournisseur item = new Fournisseur() ;
        item.setId(c.getLong(c.getColumnIndex(ThemeTableAdapter.COL_ID))) ;
        item.setName(c.getString(c.getColumnIndex(ThemeTableAdapter.COL_NAME)));

        return item ;
    }
}
