/*
 * Replaces the local on-call tables with data fetched from the place service for one list id. It
 * works through five datasets in a fixed order: contacts, categories, contact weeks,
 * contact-category links and plans. Each table is cleared and refilled right after its own fetch,
 * so the tables are not updated as one unit.
 */
package com.brirelor.controls.ws.place;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.oncall.CategoryContactTableAdapter;
import com.brirelor.controls.db.oncall.CategoryTableAdapter;
import com.brirelor.controls.db.oncall.ContactTableAdapter;
import com.brirelor.controls.db.oncall.ContactWeekTableAdapter;
import com.brirelor.controls.db.oncall.PlaneTableAdapter;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.oncall.Category;

import java.util.List;

public class LoadOnCallDataTask extends BasePlaceTask<Void> {

    String listId;

    public LoadOnCallDataTask(Context context, @Nullable ApiListener<Void> listener, String listId) {
        super(context, listener);

        this.listId=listId;
    }

    /**
     * The task has no result value, so it returns null. Callers learn of success or failure
     * through the listener.
     */
    @Override
    protected Void callApiMethod() throws Exception {

        // If this or any later fetch throws, the tables already refilled keep their new rows and
        // the remaining tables keep their old rows.
        List<Contact> contacts=mApi.OnCallGetContact(listId);

        ContactTableAdapter.getInstance(mContext).clear();
        ContactTableAdapter.getInstance(mContext).add(contacts);

        List<Category> categories=mApi.OnCallGetCategory(listId);
        CategoryTableAdapter.getInstance(mContext).clear();
        CategoryTableAdapter.getInstance(mContext).add(categories);

        // The last three datasets arrive as pairs of Long values, and their adapters store those
        // pairs as given.
        List<Pair<Long,Long>> weeks=mApi.OnCallGetWeek(listId);
        ContactWeekTableAdapter.getInstance(mContext).clear();
        ContactWeekTableAdapter.getInstance(mContext).add(weeks);

        List<Pair<Long,Long>> contactCategories=mApi.OnCallGetContactCategery(listId);
        CategoryContactTableAdapter.getInstance(mContext).clear();
        CategoryContactTableAdapter.getInstance(mContext).add(contactCategories);

        List<Pair<Long,Long>> plans=mApi.OnCallGetPlan(listId);
        PlaneTableAdapter.getInstance(mContext).clear();
        PlaneTableAdapter.getInstance(mContext).add(plans);

        return null;
    }
}
