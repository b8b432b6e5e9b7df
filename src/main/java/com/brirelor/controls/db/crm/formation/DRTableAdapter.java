/*
 * Keeps a flat list of DR entries, each holding an id and a title, in the "dr" table, reached
 * through the app's ContentResolver by a single shared instance. add writes a batch in one
 * bulkInsert. getAll and getById read rows back sorted by title, and each row is turned into a DR
 * by getDRFromCursor. clear empties the table.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.DR;

import java.util.ArrayList;
import java.util.List;

public class DRTableAdapter
{
    public static final String TABLE_NAME = "dr";

    public static String COL_ID = "id";
    public static String COL_TITLE = "title";

    /**
     * The schema declares no key or unique constraint, so the same id can be stored more than
     * once.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DRTableAdapter.TABLE_NAME
                    + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text)";
    /**
     * Holds the application context from the first getInstance call. Later calls reuse it.
     */
    private Context mContext;
    private static DRTableAdapter mInstance;

    private DRTableAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * Get an instance of DRTableAdapter class.
     *
     * @param context any context; its application context is kept
     * @return DRTableAdapter instance
     */
    public static DRTableAdapter getInstance(Context context)
    {
        if (mInstance == null)
        {
            context = context.getApplicationContext();
            mInstance = new DRTableAdapter(context);
        }

        return mInstance;
    }

    /**
     * Builds one ContentValues per DR, in list order, and inserts them all in one bulkInsert.
     * Returns the number of rows the resolver reports.
     */
    public int add(List<DR> array)
    {
        int total = 0;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] listValues = new ContentValues[array.size()];
        for (int index = 0; index < array.size(); index++)
        {
            DR item = array.get(index);

            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getId());
            values.put(COL_TITLE, item.getTitle());

            listValues[index] = values;
        }
        total = mContext.getContentResolver().bulkInsert(uri, listValues);

        return total;
    }

    /**
     * Deletes every row. Returns true only if at least one row existed.
     */
    public boolean clear()
    {
        boolean result = false;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int count = mContext.getContentResolver().delete(uri, null, null);

        if(count > 0)
            result = true;

        return result;
    }

    /**
     * Returns every DR sorted by title, or an empty list for an empty table.
     */
    public List<DR> getAll()
    {
        List<DR> list = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, COL_TITLE);
        while (cursor.moveToNext())
        {
            DR item = getDRFromCursor(cursor);
            list.add(item);
        }

        cursor.close();

        return list;
    }

    /**
     * Returns null when no row has this id. If several rows share the id, the one whose title
     * sorts first is returned.
     */
    public DR getById(long id)
    {
        DR item = null;

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=" + id, null, COL_TITLE);
        if (cursor.moveToNext())
        {
            item = getDRFromCursor(cursor);
        }

        cursor.close();

        return item;
    }

    /**
     * Reads the id and title by column name into a new DR.
     */
    private DR getDRFromCursor(final Cursor cursor)
    {
        DR item = new DR();
        item.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        item.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));

        return item;
    }

}
