/*
 * Fetches the store list from the inventory service and passes it straight to the listener, using
 * the authentication stored in preferences.
 */
package com.brirelor.controls.ws.inventory;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.inventory.Store;

import java.util.ArrayList;

public class GetStoreTask extends BaseInventoryTask<ArrayList<Store>> {
    public GetStoreTask(final Context context, final @Nullable ApiListener<ArrayList<Store>> apiListener) {
        super(context, apiListener);
    }

    @Override
    protected ArrayList<Store> callApiMethod() throws Exception {
        return this.mApi.getStores();
    }
}
