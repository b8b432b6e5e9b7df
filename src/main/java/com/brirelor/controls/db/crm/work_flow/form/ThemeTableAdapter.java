/*
 * Reads and writes rows of the theme_list_ovourage table through the content provider at
 * ContentProviderDB.CONTENT_URI, mapping each row to a Fournisseur that holds its id, name and
 * type. Every method builds the same URI by appending TABLE_NAME to CONTENT_URI. Callers get the
 * one shared instance from getInstance. They bulk-load rows with add and wipe them with clear.
 * They read rows back as lists or as single objects, and every read path converts rows through
 * getFournisseurFromCursor.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.List;

public class ThemeTableAdapter {

    private Context mContext;

    // 单例
    private static ThemeTableAdapter mInstance;
    
    // 表名
    public static final String TABLE_NAME = "theme_list_ovourage";
    
    // 列名
    public static String COL_ID = "id";
    public static String COL_TYPE = "theme_type";
    public static String COL_NAME = "name";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
        + TABLE_NAME + " ("
        + COL_ID + " integer primary key, "
        + COL_TYPE + " text, "
        + COL_NAME + " text)";


    private ThemeTableAdapter(Context context)
    {
        this.mContext = context;
    }
    
    /**
     * Creates the instance on the first call and keeps the application context rather than the
     * caller's, so the shared object does not hold on to a shorter-lived context. Later calls
     * ignore their context argument.
     */
    public static ThemeTableAdapter getInstance(Context context)
    {
        if(mInstance == null)
        {
            mInstance = new ThemeTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The projection is the SQL expression COUNT(*), so the cursor holds one row whose first
        // column is the row count. count stays 0 if no row comes back.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if(cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Converts each item to one ContentValues in list order and hands the whole array to
     * bulkInsert. It returns the number of rows the provider reports as inserted. An empty list
     * sends an empty array.
     */
    public int add(List<Fournisseur> items)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] valuesArray = new ContentValues[items.size()];
        Fournisseur item = null;
        for(int idx=0 ; idx<items.size() ; idx++)
        {
        	item = items.get(idx);
            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getId());
            values.put(COL_NAME, item.getName());
            values.put(COL_TYPE, item.getType());
            valuesArray[idx] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, valuesArray);
    }

    /**
     * Deletes every row and returns true only if at least one row was removed, so clearing an
     * already empty table gives false.
     */
    public boolean clear()
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int count = mContext.getContentResolver().delete(uri, null, null);

        return count > 0;
    }

    public ArrayList<Fournisseur> getAll()
    {
        ArrayList<Fournisseur> themes = new ArrayList<Fournisseur>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null projection returns all columns, which getFournisseurFromCursor needs, and rows
        // come back ordered by name.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_NAME);
        while(cursor.moveToNext())
        {
        	Fournisseur theme = getFournisseurFromCursor(cursor);
            themes.add(theme);
        }
        cursor.close();
        return themes;
    }

    public ArrayList<Fournisseur> getByType(String type)
    {
        ArrayList<Fournisseur> themes = new ArrayList<Fournisseur>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The type is bound as a selection argument rather than written into the SQL, and results
        // are ordered by name.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[]{type}, COL_NAME);
        while(cursor.moveToNext())
        {
        	Fournisseur theme = getFournisseurFromCursor(cursor);
            themes.add(theme);
        }
        cursor.close();
        return themes;
    }
    
    /**
     * Returns the themes whose id appears in theme_ovourage_list rows that match both the ovourage
     * id and the type, through an IN subquery. The numeric ovourageId is written into the SQL,
     * while type is bound to the single placeholder. No sort order is given.
     */
    public ArrayList<Fournisseur> getByType(long ovourageId, String type) {
        ArrayList<Fournisseur> themes = new ArrayList<Fournisseur>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(
            uri, 
            null, 
            COL_ID + " IN (SELECT " + ThemeOvourageTableAdapter.COL_THEM_ID 
            + " FROM theme_ovourage_list"
            + " WHERE " + ThemeOvourageTableAdapter.COL_OVOURAGE_ID + "=" + ovourageId 
            + " AND " + ThemeOvourageTableAdapter.COL_TYPE + "=?)", 
            new String[]{type},
            null);
        while(cursor.moveToNext()) {
        	Fournisseur theme = getFournisseurFromCursor(cursor);
            themes.add(theme);
        }
        cursor.close();
        return themes;
    }

    public Fournisseur getById(long id)
    {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Only the first matching row is read, and null is returned when no row matches the id.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);
        Fournisseur theme = null;
        if(cursor.moveToFirst())
        {
            theme = getFournisseurFromCursor(cursor);
        }
        cursor.close();
        return theme;
    }

    /**
     * Looks up each column by name, so the cursor must include the id, name and theme_type
     * columns, as the queries here with a null projection do.
     */
    private Fournisseur getFournisseurFromCursor(Cursor cursor)
    {
    	Fournisseur theme = new Fournisseur();
        theme.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        theme.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        theme.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        return theme;
    }
}
