/*
 * Persists DR records, each a numeric id and a title, in the dr table through the content resolver
 * at ContentProviderDB.CONTENT_URI plus the table name. add bulk-inserts a list, getAll and
 * getById read rows back through getDRFromCursor, and clear empties the table. One shared instance
 * holds the application context.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.crm.DR;

import java.util.ArrayList;
import java.util.List;

public class DRTableAdapter {

    public static final String TABLE_NAME = "dr";
    private static DRTableAdapter mInstance;
    private Context mContext;

    public static String COL_ID = "id";
    public static String COL_TITLE = "title";

    /**
     * No key is declared on id, so nothing in the schema stops repeated add calls with the same id
     * from leaving several rows.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text" +
                    ")";


    private DRTableAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Return a singleton instance of DRTableAdapter.
     */
    public static DRTableAdapter getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DRTableAdapter(ctx.getApplicationContext());
        }
        return mInstance;
    }


    /**
     * Writes one row per list element, in list order, in a single bulkInsert, and returns the
     * count the provider reports. An empty list sends an empty array.
     */
    public int add(List<DR> objets) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] cv = new ContentValues[objets.size()];

        for (int i = 0; i < objets.size(); i++) {
            DR obj = objets.get(i);

            ContentValues values = new ContentValues();
            values.put(COL_ID, obj.getId());
            values.put(COL_TITLE, obj.getTitle());
            cv[i] = values;

        }
        int ret = mContext.getContentResolver().bulkInsert(uri, cv);

        return ret;

    }

    /**
     * Returns true only if at least one row was deleted, so an already empty table gives false.
     */
    public boolean clear() {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int ret = mContext.getContentResolver().delete(uri, null, null);
        return ret > 0;

    }

    /**
     * Rows come back sorted by title ascending. An empty table gives an empty list.
     */
    public List<DR> getAll() {
        List<DR> ret = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor c = mContext.getContentResolver().query(uri, null, null, null, COL_TITLE);
        while (c.moveToNext()) {

            DR obj = getDRFromCursor(c);

            ret.add(obj);
        }
        c.close();
        return ret;
    }

    /**
     * When several rows share the id, this returns the first one in title order. It returns null
     * when no row matches, so callers must check for null.
     */
    public DR getById(long id) {
        DR ret=null;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor c = mContext.getContentResolver().query(uri, null, COL_ID+"="+id, null, COL_TITLE);
        if(c.moveToNext()) {

            DR obj = getDRFromCursor(c);
            ret = obj;
        }
        c.close();
        return ret;
    }


    private DR getDRFromCursor(Cursor c) {
        DR obj = new DR();
        obj.setId(c.getLong(c.getColumnIndex(COL_ID)));
        obj.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
        return obj;
    }

}
