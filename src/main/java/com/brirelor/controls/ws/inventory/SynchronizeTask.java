/*
 * Uploads locally changed inventories to the server store by store, and clears the local data of
 * each store that has no errors. callApiMethod reads the changed stores and announces them. For
 * each store it then submits every inventory marked updated, marking it submitted on success and
 * collecting failed ones along with their error text. The Handler relays messages 1, 2 and 3 to
 * onBeginSynchronize, onSendingStore and onSendingComplete. The task returns the inventories that
 * could not be submitted.
 */
package com.brirelor.controls.ws.inventory;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiException;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.inventory.InventoryTableAdapter;
import com.brirelor.controls.db.inventory.StoreTableAdapter;
import com.brirelor.objects.inventory.Inventory;
import com.brirelor.objects.inventory.Store;

import java.util.ArrayList;
import java.util.List;

public class SynchronizeTask extends BaseInventoryTask<ArrayList<Inventory>> {

    SendStoreListener mSendStoreListener;

    public SynchronizeTask(final Context context, final @Nullable ApiListener<ArrayList<Inventory>> apiListener, final SendStoreListener sendStoreListener) {
        super(context, apiListener);
        this.mSendStoreListener = sendStoreListener;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The unchecked cast depends on message 1 carrying the store list sent from
                // callApiMethod.
                List<Store> stores = (List<Store>) msg.obj;
                if (mSendStoreListener != null) {
                    mSendStoreListener.onBeginSynchronize(stores);
                }
            } else if (msg.what == 2) {
                Store store = (Store) msg.obj;
                if (mSendStoreListener != null) {
                    mSendStoreListener.onSendingStore(store);
                }
            } else if (msg.what == 3) {
                Store store = (Store) msg.obj;

                if (mSendStoreListener != null) {
                    mSendStoreListener.onSendingComplete(store, msg.arg1 == 1);
                }
            }
        }
    };

    @Override
    protected ArrayList<Inventory> callApiMethod() throws Exception {
        ArrayList<Inventory> notSubmitteds = new ArrayList<>();

        ArrayList<Store> stores = StoreTableAdapter.getInstance(mContext).getUpdatedStores();
        Message messageN = mHandler.obtainMessage(1);
        messageN.obj = stores;
        mHandler.sendMessage(messageN);

        for (Store store : stores) {
            // The error is reset first so that a message left over from an earlier attempt does
            // not keep the store from being cleared below.
            store.setErrorMessage(null);
            Message message = mHandler.obtainMessage(2);
            message.obj = store;
            mHandler.sendMessage(message);

            ArrayList<Inventory> inventories = InventoryTableAdapter.getInstance(mContext).getByLocation(store.getLocation());
            // set to 1 as soon as one inventory fails to be submitted
            int complete = 0;
            for (Inventory inventory : inventories) {
                if (inventory.isUpdated()) {
                    // Only ApiException is caught here; any other exception ends the whole task
                    // and leaves the later stores unprocessed.
                    try {
                        this.mApi.submitInventory(inventory);
                        InventoryTableAdapter.getInstance(mContext).setSubmitted(store.getLocation(), inventory.getItemCode());
                    } catch (ApiException e) {
                        complete = 1;
                        notSubmitteds.add(inventory);
                        String errorMessage = e.getDetailMessage();
                        // Errors build up one per line, so two failures give "first\nsecond", and
                        // the same text is saved on the store record.
                        if (store.getErrorMessage() != null) {
                            errorMessage = store.getErrorMessage() + "\n" + errorMessage;
                        }
                        store.setErrorMessage(errorMessage);
                        StoreTableAdapter.getInstance(mContext).updateError(store.getLocation(), errorMessage);
                    }
                }
            }
            // A store is removed locally only when none of its inventories failed, so failed items
            // stay for a later sync.
            if (store.getErrorMessage() == null) {
                InventoryTableAdapter.getInstance(mContext).clear(store.getLocation());
                StoreTableAdapter.getInstance(mContext).remove(store.getLocation());
            }
            Message message2 = mHandler.obtainMessage(3);
            message2.obj = store;
            // complete becomes 1 after any failure, and the listener receives that as failed =
            // true.
            message2.arg1 = complete;
            mHandler.sendMessage(message2);
        }
        StoreTableAdapter.getInstance(mContext).clearNotUpdatedStore();

        return notSubmitteds;
    }


    public interface SendStoreListener {
        void onSendingStore(final Store store);

        void onSendingComplete(final Store store, boolean failed);

        void onBeginSynchronize(final List<Store> stores);
    }
}
