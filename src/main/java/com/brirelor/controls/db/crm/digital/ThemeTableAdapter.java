/*
 * Keeps a list of id and name pairs in the theme_list_form table, held as Fournisseur objects,
 * through the app's content resolver. add writes a batch with one bulkInsert, getAll reads every
 * row back through getFournisseurFromCursor, and clear empties the table. Each method builds the
 * table URI itself.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.List;

public class ThemeTableAdapter {

    public static final String TABLE_NAME = "theme_list_form";

    /**
     * These two names are not final; CREATE_TABLE is built from their values once, when the class
     * loads.
     */
    public static String COL_ID = "id";
    public static String COL_NAME = "name";
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + COL_ID + " integer primary key, "
            + COL_NAME + " text)";

    private static ThemeTableAdapter mInstance = null;

    private Context mContext;

    private ThemeTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the first caller's application context for the life of the process.
     */
    public static ThemeTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ThemeTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    public int add(List<Fournisseur> items) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cvs = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Fournisseur item = items.get(i);
            ContentValues values = new ContentValues();
            // Only id and name are written; no other field of the object is stored.
            values.put(COL_ID, item.getId());
            values.put(COL_NAME, item.getName());
            cvs[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, cvs);
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Deletes all rows; nb is the count the provider reports, and clear returns true only when
        // it is above 0.
        int nb = mContext.getContentResolver().delete(uri, null, null);
        return nb > 0;
    }

    public ArrayList<Fournisseur> getAll() {
        ArrayList<Fournisseur> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // No selection and no sort, so all rows come back in the order the provider returns them.
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
        while (c.moveToNext()) {
            Fournisseur item = getFournisseurFromCursor(c);
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Looks up columns by name, so the cursor must include id and name.
     */
    private Fournisseur getFournisseurFromCursor(Cursor c) {
        Fournisseur item = new Fournisseur();
        item.setId(c.getLong(c.getColumnIndex(COL_ID)));
        item.setName(c.getString(c.getColumnIndex(COL_NAME)));
        return item;
    }
}
