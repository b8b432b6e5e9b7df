/*
 * Stores the list of themes, each with an id, a type and a name, and reads them back as
 * Fournisseur objects through the app's content provider, using the table name appended to
 * ContentProviderDB.CONTENT_URI. add fills the table and clear empties it, and themes can then be
 * read all at once, by type, by id, or by ovourage record and link type. That last lookup uses a
 * subquery on ThemeOvourageTableAdapter's link table, so both tables must hold rows for it to
 * return anything. One shared cursor reader turns every row into a Fournisseur.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.List;

public class ThemeTableAdapter {

    public static final String TABLE_NAME = "theme_list_ovourage";
    public static String COL_ID = "id";
    public static String COL_TYPE = "theme_type";
    public static String COL_NAME = "name";

    /**
     * id is the primary key, so each theme id can appear only once in this table.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " integer primary key, " +
            COL_TYPE + " text, " +
            COL_NAME + " text)";

    private static ThemeTableAdapter mInstance;
    private Context mContext;

    private ThemeTableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the application context so the shared instance holds no short-lived context; any
     * context passed on a later call is ignored.
     */
    public static ThemeTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new ThemeTableAdapter(context.getApplicationContext());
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
     * Maps each Fournisseur's id, name and type to one row at the same index and sends them all in
     * one bulkInsert call, returning the count the provider reports.
     */
    public int add(List<Fournisseur> elements) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            Fournisseur item = elements.get(i);
            ContentValues newValues = new ContentValues();
            newValues.put(COL_ID, item.getId());
            newValues.put(COL_NAME, item.getName());
            newValues.put(COL_TYPE, item.getType());
            values[i] = newValues;
        }

        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Returns every theme, sorted by name through the sort-order argument.
     */
    public ArrayList<Fournisseur> getAll() {
        ArrayList<Fournisseur> themes = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_NAME);

        while (cursor.moveToNext()) {
            themes.add(getFournisseurFromCursor(cursor));
        }
        cursor.close();

        return themes;
    }

    /**
     * Filters on this table's own theme_type column, with the type bound through a placeholder,
     * and sorts the results by name.
     */
    public ArrayList<Fournisseur> getByType(String type) {
        ArrayList<Fournisseur> themes = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_TYPE + "=?", new String[]{type}, COL_NAME);

        while (cursor.moveToNext()) {
            themes.add(getFournisseurFromCursor(cursor));
        }
        cursor.close();

        return themes;
    }

    /**
     * Selects the themes whose id appears in the link table for the given ovourage id and link
     * type. The type is matched against ThemeOvourageTableAdapter.COL_TYPE, not against this
     * table's theme_type column. For example, with link rows (5, 9, x) and (6, 9, y), a call with
     * 9 and x returns only theme 5. No sort order is given.
     */
    public ArrayList<Fournisseur> getByType(long ourageId, String type) {
        ArrayList<Fournisseur> themes = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + " IN (SELECT " + ThemeOvourageTableAdapter.COL_THEM_ID + " FROM " + ThemeOvourageTableAdapter.TABLE_NAME
                + " WHERE " + ThemeOvourageTableAdapter.COL_OVOURAGE_ID + "=" + ourageId + " AND " + ThemeOvourageTableAdapter.COL_TYPE + "=?)", new String[]{type}, null);

        while (cursor.moveToNext()) {
            themes.add(getFournisseurFromCursor(cursor));
        }
        cursor.close();

        return themes;
    }

    /**
     * Returns the theme with the given id, or null when no row matches.
     */
    public Fournisseur getById(long id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, null);

        Fournisseur value = null;
        if (cursor.moveToFirst())
            value = getFournisseurFromCursor(cursor);
        cursor.close();

        return value;
    }

    /**
     * Reads the id, name and type from the current row by column name, without moving the cursor.
     */
    private Fournisseur getFournisseurFromCursor(Cursor cursor) {
        Fournisseur item = new Fournisseur();
        item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        item.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        return item;
    }
}
