/*
 * Keeps a local list of intervenants, each an id and a name, in the intervenant table, reached
 * through the app content provider at ContentProviderDB.CONTENT_URI plus the table name. The
 * shared instance from getInstance fills the table with add, reads it back with getAll, counts it
 * and empties it with clear.
 */
package com.brirelor.controls.db.crm.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.ReathIntervenant;

import java.util.ArrayList;
import java.util.List;

public class IntervenantTableAdapter {

    private Context mContext;


    public static final String TABLE_NAME = "intervenant";

    public static String COL_ID = "id";
    public static String COL_NAME = "name";


    private static IntervenantTableAdapter mInstance = null;


    /**
     * Neither column is a key, so adding the same id twice stores two rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " integer, " +
            COL_NAME + " text)";

    private IntervenantTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * First call creates the instance from the application context; later calls return that same
     * instance and ignore their argument.
     */
    public static IntervenantTableAdapter getInstance(Context context) {
        if (mInstance == null) mInstance = new IntervenantTableAdapter(context.getApplicationContext());
        return mInstance;
    }


    /**
     * Projects only COUNT(*), so the single result row holds the total in column 0; with no row
     * the count stays 0.
     */
    public int getCount(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(
                uri,
                new String[]{"COUNT(*)"},
                null,
                null,
                null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Converts each intervenant to one row in list order and inserts all of them in one
     * bulkInsert, returning the inserted row count; an empty list inserts nothing.
     */
    public int add(List<ReathIntervenant> reathIntervenants) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cv = new ContentValues[reathIntervenants.size()];
        for (int i = 0; i < reathIntervenants.size(); i++) {
            ReathIntervenant ri = reathIntervenants.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_ID, ri.getId());
            contentValues.put(COL_NAME, ri.getName());
            cv[i] = contentValues;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);
    }

    /**
     * True only if at least one row was deleted.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri,null,null) > 0;
    }

    /**
     * Returns all rows in no particular order, since no sort is requested; an empty table gives an
     * empty list.
     */
    public ArrayList<ReathIntervenant> getAll(){
        ArrayList<ReathIntervenant> reathInters = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(
                uri,
                null,
                null,
                null,
                null);
        while (cursor.moveToNext()){
            ReathIntervenant inte = getReathIntervenantFromCursor(cursor);
            reathInters.add(inte);
        }
        cursor.close();
        return reathInters;
    }

    /**
     * Maps the current cursor row, found by column name, to a new ReathIntervenant.
     */
    private ReathIntervenant getReathIntervenantFromCursor(Cursor cursor){
        ReathIntervenant ri = new ReathIntervenant();
        ri.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        ri.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        return ri;
    }
}
