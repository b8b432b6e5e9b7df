/*
 * Fetches the inventory items of each given store for the given time, saves each store with its
 * items to the local store table, and returns the same list. Stores are handled one at a time, so
 * a failure partway through leaves the earlier stores saved and the later ones untouched.
 */
package com.brirelor.controls.ws.inventory;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.inventory.StoreTableAdapter;
import com.brirelor.objects.inventory.Store;

import java.util.List;

public class GetInventoriesByStoreListTask extends BaseInventoryTask<List<Store>> {

    List<Store> stores;
    long time;

    public GetInventoriesByStoreListTask(final Context context,
                                         final @Nullable ApiListener<List<Store>> apiListener,
                                         final List<Store> stores,
                                         final long time) {
        super(context, apiListener);
        this.stores = stores;
        this.time = time;
    }

    @Override
    protected List<Store> callApiMethod() throws Exception {
        for (Store store : this.stores) {
            // Items are set on the store before saving so that the stored record includes them.
            store.setInventories(this.mApi.getItems(store.getLocation(), this.time));
            StoreTableAdapter.getInstance(mContext).addOrUpdate(store);
        }
        return this.stores;
    }
}
