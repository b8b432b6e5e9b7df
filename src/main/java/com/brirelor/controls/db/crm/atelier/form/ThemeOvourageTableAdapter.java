/*
 * Stores rows linking a theme id to an ovourage id, each with a type string, in a table reached
 * through the content provider. add converts a list of Fournisseur items in one bulkInsert,
 * getCount returns the number of stored rows, and clear empties the table. Rows are written and
 * counted here but never read back individually.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.crm.Fournisseur;

import java.util.List;

public class ThemeOvourageTableAdapter {

    public static final String TABLE_NAME = "theme_ovourage_list";

    public static String COL_THEM_ID = "theme_id";
    public static String COL_OVOURAGE_ID = "ovourage_id";
    /**
     * The type value is stored in the column literally named name.
     */
    public static String COL_TYPE = "name";

    /**
     * No key or unique constraint is declared, so repeated add calls with the same items create
     * duplicate rows.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" ("
                    +COL_THEM_ID +" integer, "
                    +COL_OVOURAGE_ID +" integer, "
                    +COL_TYPE +" text)";

    private static ThemeOvourageTableAdapter mInstance;
    private Context mContext;

    private ThemeOvourageTableAdapter(Context context) {
        mContext = context;
    }

    public static ThemeOvourageTableAdapter getInstance(Context context) {
        if(mInstance == null){
            mInstance = new ThemeOvourageTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = 0;
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        if(cursor.moveToFirst()){
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Each item's getId goes to theme_id, getType to the name column, and getOurageId to
     * ovourage_id. The method returns the count reported by bulkInsert.
     */
    public int add(List<Fournisseur> items) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] valueses = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Fournisseur item = items.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_THEM_ID, item.getId());
            values.put(COL_TYPE, item.getType());
            values.put(COL_OVOURAGE_ID, item.getOurageId());
            valueses[i] = values;
        }
        int count = mContext.getContentResolver().bulkInsert(uri, valueses);
        return count;
    }

    /**
     * Deletes every row and returns true only when at least one row was removed.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = mContext.getContentResolver().delete(uri, null, null);
        return count > 0;
    }

}
