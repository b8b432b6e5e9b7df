/*
 * Keeps Contact objects in the contacts table through the content resolver at
 * ContentProviderDB.CONTENT_URI, using one instance shared by all callers and bound to the
 * application context. Contacts are written in batches by add. They are read back by ovourage id,
 * optionally narrowed to one structure item, and sorted by name, with getContactFromCursor mapping
 * each row. delete removes contacts by id, and clear empties the table.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactTableAdapter {
    public static String COL_ID = "id";
    public static String COL_NAME = "name";
    public static String COL_TEL2 = "tel2";
    public static String COL_OVOURAGE_ID = "ovourage_id";
    public static String COL_STRUCT_ITEM_ID = "struct_id";
    public static final String TABLE_NAME = "contacts";
    /**
     * Unlike the other tables here, id is not a primary key, so the same id can appear on several
     * rows. ovourage_id is text, so lookups compare it as a string. struct_id is 0 when a row is
     * inserted without it.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer, "
            + COL_NAME + " text, "
            + COL_OVOURAGE_ID + " text, "
            + COL_TEL2 + " text, "
            + COL_STRUCT_ITEM_ID + " integer default 0)";
    private static ContactTableAdapter mInstance;
    private Context mContext;

    private ContactTableAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * The first call fixes the instance and its application context; later context arguments are
     * ignored.
     */
    public static ContactTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new ContactTableAdapter(context.getApplicationContext());

        return mInstance;
    }

    /**
     * Builds one ContentValues per contact, in list order, and sends them in one bulkInsert,
     * returning the row count the provider reports. Since id is not unique, adding the same
     * contacts twice can leave duplicate rows unless the table is cleared first.
     */
    public int add(List<Contact> contacts) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            ContentValues val = new ContentValues();
            val.put(COL_ID, contact.getId());
            val.put(COL_NAME, contact.getName());
            val.put(COL_TEL2, contact.getTel2());
            val.put(COL_OVOURAGE_ID, contact.getOuvrageId());
            val.put(COL_STRUCT_ITEM_ID, contact.getStructItemId());
            contentValues[i] = val;
        }

        return mContext.getContentResolver().bulkInsert(uri, contentValues);

    }

    /**
     * The ovourage id is bound as a selection argument, while structItemId is spliced in as a
     * number. Passing 0 also matches contacts that were stored without a structure item, because
     * the column defaults to 0.
     */
    public List<Contact> getByOuvIdAndStruct(String ovId, long structItemId) {
        List<Contact> res = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=? AND " +
                COL_STRUCT_ITEM_ID + "=" + structItemId, new String[]{ovId}, COL_NAME);
        while (cursor.moveToNext()) {
            res.add(getContactFromCursor(cursor));
        }
        cursor.close();
        return res;
    }

    /**
     * Returns the contacts for this ovourage id across all structure items, ordered by name.
     */
    public List<Contact> getByOuvId(String ovId) {
        List<Contact> res = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_OVOURAGE_ID + "=?", new String[]{ovId}, COL_NAME);
        while (cursor.moveToNext()) {
            res.add(getContactFromCursor(cursor));
        }
        cursor.close();
        return res;
    }

    /**
     * Removes every row carrying this id, which can be more than one because id is not unique.
     */
    public void delete(long contactId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        mContext.getContentResolver().delete(uri, COL_ID + "=" + contactId, null);
    }

    /**
     * Returns true only if at least one row was deleted, so an empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Columns are looked up by name; ovourage id is read back as a string, and id and structure
     * item id as longs.
     */
    private Contact getContactFromCursor(Cursor cursor) {
        Contact contact = new Contact();
        contact.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        contact.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        contact.setTel2(cursor.getString(cursor.getColumnIndex(COL_TEL2)));
        contact.setOuvrageId(cursor.getString(cursor.getColumnIndex(COL_OVOURAGE_ID)));
        contact.setStructItemId(cursor.getLong(cursor.getColumnIndex(COL_STRUCT_ITEM_ID)));
        return contact;
    }
}
