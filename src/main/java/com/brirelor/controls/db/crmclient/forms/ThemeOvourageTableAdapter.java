/*
 * Keeps a link table pairing theme ids with ovourage ids and a type, filled from Fournisseur
 * objects through the same content-provider URI scheme as the other adapters.
 * ThemeTableAdapter.getByType(long, String) reads it in a subquery to find the themes of one
 * ovourage, while this class itself only counts, bulk-inserts and clears rows.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.crm.Fournisseur;

import java.util.List;

public class ThemeOvourageTableAdapter {
    public static final String TABLE_NAME ="theme_ovourage_list";

    public static String COL_THEM_ID = "theme_id";
    public static String COL_OVOURAGE_ID = "ovourage_id";
    /**
     * The type value is kept in a column named name, and the subquery in ThemeTableAdapter filters
     * on that column through COL_TYPE.
     */
    public static String COL_TYPE = "name";
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_THEM_ID + " integer, "
            + COL_OVOURAGE_ID + " integer, "
            + COL_TYPE + " text)";



    private Context mContext;
    private static ThemeOvourageTableAdapter mInstance = null;

    private ThemeOvourageTableAdapter(Context context) {
        mContext = context;
    }


    public static ThemeOvourageTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ThemeOvourageTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }


    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Reads the single COUNT(*) row, falling back to 0 when the cursor has no row.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * getId fills theme_id and getOurageId fills ovourage_id; returns the row count bulkInsert
     * reports.
     */
    public int add(List<Fournisseur> fournisseurs){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[fournisseurs.size()];

        for (int i = 0; i < fournisseurs.size(); i++) {
            Fournisseur fournisseur = fournisseurs.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_THEM_ID, fournisseur.getId());
            value.put(COL_TYPE, fournisseur.getType());
            value.put(COL_OVOURAGE_ID,fournisseur.getOurageId());
            values[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The result is true only when at least one row was deleted.
        return (mContext.getContentResolver().delete(uri, null, null) > 0);
    }
}
