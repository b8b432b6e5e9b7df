/*
 * Stores Booking objects in the booking_list table through the content resolver at
 * ContentProviderDB.CONTENT_URI, using one instance shared by all callers and bound to the
 * application context. add writes a batch of bookings, and clear empties the table. getAll and
 * getCount read the table back, with getBookingFromCursor turning each row into a Booking.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirelor.objects.crm.Booking;

import java.util.ArrayList;
import java.util.List;

public class BookingTableAdapter {
    public static String COL_ID = "id";
    public static String COL_USER_ID = "user_id";
    public static String COL_STRUCTURE_ITEM_ID = "struct_item_id";
    public static String COL_DATE_BEGIN = "date_begin";
    public static String COL_DATE_END = "date_end";
    public static final String TABLE_NAME = "booking_list";
    /**
     * Both dates are integer columns; they take the values of getDateBegin and getDateEnd and are
     * read back with getLong.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer primary key, "
            + COL_USER_ID + " integer, "
            + COL_STRUCTURE_ITEM_ID + " integer, "
            + COL_DATE_BEGIN + " integer, "
            + COL_DATE_END + " integer)";
    private static BookingTableAdapter mInstance;
    private Context mContext;

    private BookingTableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The first call fixes the instance and its application context; later context arguments are
     * ignored.
     */
    public static BookingTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new BookingTableAdapter(context.getApplicationContext());

        return mInstance;
    }

    /**
     * Asks the provider for a COUNT(*) projection, which yields a single row with one column. If
     * no row comes back, the count stays 0.
     */
    public int getCount() {
        int cnt = 0;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"COUNT(*)"}, null, null, null);
        if (cursor.moveToFirst()) {
            cnt = cursor.getInt(0);
        }
        cursor.close();
        return cnt;
    }

    /**
     * Builds one ContentValues per booking, in list order, and sends them in one bulkInsert,
     * returning the row count the provider reports; an empty list sends an empty array.
     */
    public int add(List<Booking> bookingList) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[bookingList.size()];
        for (int i = 0; i < bookingList.size(); i++) {
            Booking booking = bookingList.get(i);

            ContentValues val = new ContentValues();
            val.put(COL_ID, booking.getId());
            val.put(COL_USER_ID, booking.getUserId());
            val.put(COL_STRUCTURE_ITEM_ID, booking.getStructId());
            val.put(COL_DATE_BEGIN, booking.getDateBegin());
            val.put(COL_DATE_END, booking.getDateEnd());
            contentValues[i] = val;
        }
        return mContext.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Returns true only if at least one row was deleted, so an empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    public ArrayList<Booking> getAll() {
        ArrayList<Booking> bookings = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // No sort order is given, so bookings come back in whatever order the provider returns
        // them.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while (cursor.moveToNext()) {
            Booking booking = getBookingFromCursor(cursor);
            bookings.add(booking);
        }
        cursor.close();
        return bookings;
    }


    /**
     * Columns are looked up by name, and every one is read as a long, including user and structure
     * item ids.
     */
    private Booking getBookingFromCursor(Cursor cursor) {
        Booking booking = new Booking();
        booking.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
        booking.setUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
        booking.setStructId(cursor.getLong(cursor.getColumnIndex(COL_STRUCTURE_ITEM_ID)));
        booking.setDateBegin(cursor.getLong(cursor.getColumnIndex(COL_DATE_BEGIN)));
        booking.setDateEnd(cursor.getLong(cursor.getColumnIndex(COL_DATE_END)));
        return booking;
    }
}
