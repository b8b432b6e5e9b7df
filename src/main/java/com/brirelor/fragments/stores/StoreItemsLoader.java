/*
 * Looks up a category's items in the local table and, when none are stored, requests them from the
 * store web service. The reply returns through onConnectionDone, which replaces the stored rows
 * for that store and category before showing them. Both paths end in show, which starts
 * StoreItemActivity with the items and the category title as extras. mCategory links open to the
 * callbacks, so a reply is stored and titled under the category of the latest open call.
 */
package com.brirelor.fragments.stores;

import android.content.Context;
import android.content.Intent;

import com.brirelor.activities.StoreItemActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.StoreWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.StoreCategory;
import com.brirelor.objects.StoreItem;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;

/**
 * Opens the items of a store (sub-)category: the stored ones, else those fetched from the web
 * service, which are stored for the next time.
 */
class StoreItemsLoader implements WebServiceCommunicatorListener {
    private final Context mContext;
    private final StoreWSControl mWSStore;
    private StoreCategory mCategory;

    StoreItemsLoader(Context context) {
        mContext = context;
        mWSStore = new StoreWSControl(context, this);
    }

    void open(StoreCategory category) {
        mCategory = category;
        ArrayList<StoreItem> items = new StoreItemsTableAdapter(mContext).getStoreItems(category.getStoreID(), category.getID());
        // An empty list counts as not stored, so a category that has no items is fetched again on
        // every open.
        if (items.isEmpty()) {
            mWSStore.getStoreItems(category.getStoreID(), category.getID(), new SessionManager(mContext).getLanguage("fr"), "fr");
        } else {
            show(items);
        }
    }

    void cancel() {
        mWSStore.cancel();
    }

    private void show(ArrayList<StoreItem> items) {
        Intent intent = new Intent(mContext, StoreItemActivity.class);
        // The list goes in as a Serializable extra, so every StoreItem in it must be serializable
        // for the intent to be delivered.
        intent.putExtra("items", items);
        intent.putExtra("title", mCategory.getTitle());
        mContext.startActivity(intent);
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        ArrayList<StoreItem> items = mWSStore.parseStoreItem(data);
        StoreItemsTableAdapter table = new StoreItemsTableAdapter(mContext);
        // Clearing first leaves the table holding exactly the reply's items for this store and
        // category, rather than the reply added to older rows.
        table.clearStoreItem(mCategory.getStoreID(), mCategory.getID());
        for (StoreItem item : items) table.addStoreItem(item);
        show(items);
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        // On failure nothing is stored, and the item screen still opens with an empty list.
        show(new ArrayList<StoreItem>());
    }
}
