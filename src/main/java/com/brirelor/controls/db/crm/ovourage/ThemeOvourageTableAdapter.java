/*
 * Keeps the link table between themes and ovourage records, with one row per theme id, ovourage id
 * and type, and writes, counts and clears it through the app's content provider at
 * ContentProviderDB.CONTENT_URI plus the table name. ThemeTableAdapter reads these rows in a
 * subquery to find the themes tied to one ovourage record and type.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Fournisseur;

import java.util.List;

public class ThemeOvourageTableAdapter {

    public static final String TABLE_NAME = "theme_ovourage_list";
    public static String COL_THEM_ID = "theme_id";
    public static String COL_OVOURAGE_ID = "ovourage_id";
    public static String COL_TYPE = "name";

    /**
     * There is no key or unique constraint, so the same theme and ovourage pair can be linked more
     * than once.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_THEM_ID + " integer, " +
            COL_OVOURAGE_ID + " integer, " +
            COL_TYPE + " text)";

    private static ThemeOvourageTableAdapter mInstance;
    private Context mContext;

    private ThemeOvourageTableAdapter(Context context) {
        this.mContext = context;
    }

    public static ThemeOvourageTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new ThemeOvourageTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Each Fournisseur becomes one link row: its id goes into the theme id column, its ourage id
     * into the ovourage id column, and its type into COL_TYPE, whose column name is name.
     */
    public int add(List<Fournisseur> elements) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            Fournisseur item = elements.get(i);
            ContentValues newValues = new ContentValues();
            newValues.put(COL_THEM_ID, item.getId());
            newValues.put(COL_TYPE, item.getType());
            newValues.put(COL_OVOURAGE_ID, item.getOurageId());
            values[i] = newValues;
        }

        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    /**
     * Returns true only when at least one link row was deleted.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }
}
