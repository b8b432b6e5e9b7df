/*
 * Base for inventory tasks: it keeps the context and builds an InventoryApi bound to the inventory
 * service address and to the authentication string stored in shared preferences. Subclasses
 * implement callApiMethod and call the service through mApi.
 */
package com.brirelor.controls.ws.inventory;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.InventoryApi;
import com.brirelor.utils.SharedPreferenceHelper;

public abstract class BaseInventoryTask<Output> extends BaseTask<Output> {

    protected Context mContext;
    protected InventoryApi mApi;

    public BaseInventoryTask(final Context context,
                             final @Nullable ApiListener<Output> apiListener) {
        super(context, apiListener);
        this.mContext = context;
        // The stored authentication is read once here, so a later login does not change tasks that
        // were already built.
        this.mApi = new InventoryApi(mContext, "https://inventory.example/meaweb/services", SharedPreferenceHelper.getInstance(this.mContext).getInventoryAuthentication());
    }
}
