/*
 * Stores theme entries in theme_list_ovourage, keyed by id, reusing the Fournisseur class for each
 * theme's id, name and type. A single shared instance holds the application context for all
 * content-resolver calls. add writes themes in one bulk insert, and the read methods map rows back
 * through getFournisseurFromCursor. getByType(long, String) ties themes to one ovourage through
 * the link table kept by ThemeOvourageTableAdapter, so that table must be filled for it to return
 * anything.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.List;

public class ThemeTableAdapter {
    public static final String TABLE_NAME ="theme_list_ovourage";

    public static String COL_ID = "id";
    public static String COL_NAME = "name";
    public static String COL_TYPE= "theme_type";
    /**
     * id is an integer primary key, so at most one row per id can exist, which is why getById
     * needs no tie-break.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer primary key, "
            + COL_TYPE + " text, "
            + COL_NAME + " text)";



    private Context mContext;
    private static ThemeTableAdapter mInstance = null;

    private ThemeTableAdapter(Context context) {
        mContext = context;
    }


    /**
     * The first call creates the instance with the application context; later arguments are
     * ignored.
     */
    public static ThemeTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ThemeTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }


    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Maps getId, getName and getType to the id, name and theme_type columns; the link to an
     * ovourage is not written here but through ThemeOvourageTableAdapter.add.
     */
    public int add(List<Fournisseur> fournisseurs){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[fournisseurs.size()];

        for (int i = 0; i < fournisseurs.size(); i++) {
            Fournisseur fournisseur = fournisseurs.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, fournisseur.getId());
            value.put(COL_NAME, fournisseur.getName());
            value.put(COL_TYPE, fournisseur.getType());
            values[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return (mContext.getContentResolver().delete(uri, null, null) > 0);
    }



    public ArrayList<Fournisseur> getAll() {
        ArrayList<Fournisseur> fournisseurs = new ArrayList<Fournisseur>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Rows come back ordered by name, passed as the sort order.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_NAME);
        while (cursor.moveToNext()) {
            fournisseurs.add(getFournisseurFromCursor(cursor));
        }
        cursor.close();
        return fournisseurs;
    }

    public ArrayList<Fournisseur> getByType(String type) {
        ArrayList<Fournisseur> fournisseurs = new ArrayList<Fournisseur>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Filters on this table's theme_type column, bound as an argument, and sorts by name.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?",
                new String[]{type}, COL_NAME);
        while (cursor.moveToNext()) {
            fournisseurs.add(getFournisseurFromCursor(cursor));
        }
        cursor.close();
        return fournisseurs;
    }

    public ArrayList<Fournisseur> getByType(long ticketId, String type) {
        ArrayList<Fournisseur> fournisseurs = new ArrayList<Fournisseur>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // For ticketId 5 and type "A" the selection is "id IN (SELECT theme_id FROM
        // theme_ovourage_list WHERE ovourage_id=5 AND name=?)" with arguments {"A"}, so the type
        // compared is the link row's type, not this table's theme_type. No sort order is given
        // here, unlike the other getByType.
        Cursor cursor = mContext.getContentResolver().query(uri, null,  COL_ID + " IN (SELECT " + ThemeOvourageTableAdapter.COL_THEM_ID
                + " FROM " + ThemeOvourageTableAdapter.TABLE_NAME + " WHERE " + ThemeOvourageTableAdapter.COL_OVOURAGE_ID + "=" + ticketId
                + " AND " + ThemeOvourageTableAdapter.COL_TYPE + "=?" + ")", new String[]{type}, null);
        while (cursor.moveToNext()) {
            fournisseurs.add(getFournisseurFromCursor(cursor));
        }
        cursor.close();
        return fournisseurs;
    }

    public Fournisseur getById(long ticketId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Returns null when no row has this id.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + ticketId, null, null);
        Fournisseur fournisseur = null;
        if (cursor.moveToFirst()) {
            fournisseur = getFournisseurFromCursor(cursor);
        }
        cursor.close();
        return fournisseur;
    }



    /**
     * Reads only id, name and theme_type by column name, so the cursor must include these columns;
     * the queries here pass a null projection, which returns all of them.
     */
    private Fournisseur getFournisseurFromCursor(Cursor cursor){
        Fournisseur fournisseur = new Fournisseur();
        fournisseur.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        fournisseur.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        fournisseur.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        return fournisseur;
    }
}
