/*
 * Stores ticket categories as id and name text pairs in the ticket_category table, always through
 * the content resolver at the provider URI with the table name appended. addOrUpdate queries for
 * the id first and then inserts or updates, while add(List) inserts without any such check. Rows
 * are read back sorted by name.
 */
package com.brirelor.controls.db.crmclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crmclient.TicketCategory;

import java.util.ArrayList;
import java.util.List;

public class TicketCategoryTableAdapter {

    public static final String TABLE_NAME = "ticket_category";

    /**
     * Stored as text, and the table has no unique constraint, so add(List) can create duplicates
     * of an id.
     */
    public static String COL_ID = "id";
    public static String COL_NAME = "name";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " text, "
            + COL_NAME + " text)";

    private static TicketCategoryTableAdapter mInstance;
    private Context mContext;

    /**
     * Takes its context from the application singleton rather than from the caller.
     */
    public static TicketCategoryTableAdapter getInstance() {
        if (mInstance == null) mInstance = new TicketCategoryTableAdapter(IApplication.Companion.getMInstance());
        return mInstance;
    }

    private TicketCategoryTableAdapter(Context c) {
        mContext = c;
    }

    /**
     * The numeric literal gets text affinity from the column, so id 5 matches a stored "5" but not
     * "05".
     */
    public void delete(long id){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        mContext.getContentResolver().delete(uri,COL_ID+"="+id,null);
    }

    /**
     * Returns the count reported by bulkInsert; existing rows with the same ids are kept alongside
     * the new ones.
     */
    public int add(List<TicketCategory> categories) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            TicketCategory category = categories.get(i);
            ContentValues cv = new ContentValues();
            cv.put(COL_ID, category.getId());
            cv.put(COL_NAME, category.getName());
            contentValues[i] = cv;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Updates every row with this id when any exist, otherwise inserts one, and returns the id it
     * was given.
     */
    public String addOrUpdate(TicketCategory tc) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues cv = new ContentValues();
        cv.put(COL_ID, tc.getId());
        cv.put(COL_NAME, tc.getName());

        String[] idArgs = new String[]{String.valueOf(tc.getId())};
        Cursor c = mContext.getContentResolver().query(uri, null, COL_ID + "=?", idArgs, null);

        if (c.getCount() == 0) {
            mContext.getContentResolver().insert(uri, cv);
        } else {
            mContext.getContentResolver().update(uri, cv, COL_ID + "=?", idArgs);
        }
        c.close();
        return tc.getId();
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Sorts by name ascending.
     */
    public ArrayList<TicketCategory> getAll(String where) {
        ArrayList<TicketCategory> categoryList = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, COL_NAME);
        while (c.moveToNext()) {
            categoryList.add(getCategoryFromCursor(c));
        }
        c.close();
        return categoryList;
    }

    /**
     * Maps one cursor row to a new TicketCategory, reading both columns as strings by name.
     */
    private TicketCategory getCategoryFromCursor(Cursor c) {
        TicketCategory category = new TicketCategory();
        category.setId(c.getString(c.getColumnIndex(COL_ID)));
        category.setName(c.getString(c.getColumnIndex(COL_NAME)));
        return category;
    }

}
