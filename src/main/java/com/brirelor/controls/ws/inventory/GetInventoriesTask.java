/*
 * Fetches the inventory items for a single location and time and returns them to the listener
 * without writing anything to the local tables. The location and time are fixed at construction.
 */
package com.brirelor.controls.ws.inventory;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.inventory.Inventory;

import java.util.ArrayList;

public class GetInventoriesTask extends BaseInventoryTask<ArrayList<Inventory>> {

    String location;
    long time;

    public GetInventoriesTask(final Context context,
                              final @Nullable ApiListener<ArrayList<Inventory>> apiListener,
                              final String location,
                              final long time) {
        super(context, apiListener);
        this.location = location;
        this.time = time;
    }

    @Override
    protected ArrayList<Inventory> callApiMethod() throws Exception {
        return this.mApi.getItems(this.location, this.time);
    }
}
