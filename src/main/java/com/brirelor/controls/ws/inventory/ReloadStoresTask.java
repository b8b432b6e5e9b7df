/*
 * Rebuilds the local inventory cache from the server for a given list of stores and reports
 * progress to a listener. callApiMethod empties both local tables. Then, for each store, it posts
 * a start message, downloads that store's items for the given time, saves the store, and posts a
 * completion message. The Handler turns message 1 into onSendingStore and message 2 into
 * onSendingComplete, reading an arg1 of 1 as failed.
 */
package com.brirelor.controls.ws.inventory;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.inventory.InventoryTableAdapter;
import com.brirelor.controls.db.inventory.StoreTableAdapter;
import com.brirelor.objects.inventory.Inventory;
import com.brirelor.objects.inventory.Store;

import java.util.ArrayList;
import java.util.List;

public class ReloadStoresTask extends BaseInventoryTask<ArrayList<Inventory>> {

    List<Store> mStores;
    SendStoreListener mSendStoreListener;
    long time;

    public ReloadStoresTask(final Context context,
                            final @Nullable ApiListener<ArrayList<Inventory>> apiListener,
                            final List<Store> stores,
                            final SendStoreListener sendStoreListener,
                            long time) {
        super(context, apiListener);
        this.mSendStoreListener = sendStoreListener;
        this.mStores = stores;
        this.time = time;
    }

    /**
     * The Handler is built with no Looper argument, so it binds to the thread that creates the
     * task, and that thread must have a Looper. The callbacks then run on that thread rather than
     * on the worker thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Store store = (Store) msg.obj;
                if (mSendStoreListener != null) {
                    mSendStoreListener.onSendingStore(store);
                }
            } else if (msg.what == 2) {
                Store store = (Store) msg.obj;

                if (mSendStoreListener != null) {
                    mSendStoreListener.onSendingComplete(store, msg.arg1 == 1);
                }
            }
        }
    };

    @Override
    protected ArrayList<Inventory> callApiMethod() throws Exception {
        ArrayList<Inventory> newInventories = new ArrayList<>();


        InventoryTableAdapter.getInstance(mContext).clear();
        StoreTableAdapter.getInstance(mContext).clear();


        for (Store store : mStores) {
            Message message = mHandler.obtainMessage(1);
            message.obj = store;
            mHandler.sendMessage(message);
            InventoryTableAdapter.getInstance(mContext).clear(store.getLocation());
            StoreTableAdapter.getInstance(mContext).remove(store.getLocation());
            store.setInventories(this.mApi.getItems(store.getLocation(), this.time));
            StoreTableAdapter.getInstance(mContext).addOrUpdate(store);


            Message message2 = mHandler.obtainMessage(2);
            message2.obj = store;
            // An arg1 of 0 is reported as not failed. If getItems throws, no completion message is
            // posted for that store and the loop stops.
            message2.arg1 = 0;
            mHandler.sendMessage(message2);
        }

        this.mApi.getStores();
        return newInventories;

    }

    /**
     * Progress callbacks: onSendingStore runs before a store is fetched, and onSendingComplete
     * runs after the store is saved.
     */
    public interface SendStoreListener {
        void onSendingStore(final Store store);

        void onSendingComplete(final Store store, boolean failed);
    }

}
