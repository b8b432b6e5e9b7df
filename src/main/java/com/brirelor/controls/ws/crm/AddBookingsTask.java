/*
 * Books each given structure for one user over the same begin and end times, then reloads the
 * user's full booking list from the server and makes it the local booking table's content.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ovourage.BookingTableAdapter;
import com.brirelor.objects.crm.Booking;
import com.brirelor.objects.crm.OvourageStructure;

import java.util.ArrayList;
import java.util.List;

public class AddBookingsTask extends BaseCRMTask<ArrayList<Booking>> {

    private String userId;
    private long beginDate;
    private long endDate;
    List<OvourageStructure> structures;

    public AddBookingsTask(Context context, @Nullable ApiListener<ArrayList<Booking>> apiListener, String userId, long beginDate, long endDate, List<OvourageStructure> structures) {
        super(context, apiListener);
        this.userId = userId;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.structures = structures;
    }


    @Override
    protected ArrayList<Booking> callApiMethod() throws Exception {

        // One addBooking call per structure; an empty list goes straight to the refresh, and a
        // throw stops the rest and leaves the local table as it was.
        for (OvourageStructure structure : structures) {
            mApi.addBooking(userId, structure.getId(), beginDate, endDate);
        }

        ArrayList<Booking> bookings = mApi.ouvrageGetBookingList(userId);
        // Clearing before adding replaces the table with the server's list instead of merging into
        // it.
        BookingTableAdapter.getInstance(mContext).clear();
        BookingTableAdapter.getInstance(mContext).add(bookings);
        return bookings;
    }
}
