/*
 * Shows a status list and starts SynchronizeTask each time show() is called; the task itself tells
 * which stores it will send, through onBeginSynchronize. Per-store callbacks update the list via
 * setStatus and fold failures into mFailed, and the task's final callback dismisses the dialog and
 * reports to the listener. Back and outside taps are disabled, so the result callbacks are the way
 * it closes.
 */
package com.brirelor.dialogs.inventory;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.inventory.SynchronizeTask;
import com.brirelor.objects.inventory.Inventory;
import com.brirelor.objects.inventory.Store;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the counts of every updated storeroom, showing the progress of each storeroom, and
 * reports whether some count could not be sent.
 */
public class SynchronizeDialog extends Dialog implements ApiListener<ArrayList<Inventory>> {

    public interface OnSynchronizeComplete {
        void onComplete(boolean isError);
    }

    private Activity mActivity;
    private OnSynchronizeComplete mListener;
    /**
     * Maps a row label to its translated status; insertion order fixes the row order.
     */
    private Map<String, String> mStatus = new LinkedHashMap<>();
    private ArrayAdapter<String> mAdapter;
    private TranslationsDataHelper mTranslations;
    private boolean mFailed;

    public SynchronizeDialog(Activity activity, OnSynchronizeComplete listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_synchronize_list);
        mTranslations = TranslationsDataHelper.getInstance(mActivity);
        ((TextView) findViewById(R.id.tv_sync_title)).setText(mTranslations.getTranslation("max_synchronize", "Synchronize").getValue());
        mAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_sync)).setAdapter(mAdapter);
    }

    @Override
    public void show() {
        // Must come first: onCreate, run by the first show, sets up the mAdapter and mTranslations
        // that setStatus uses.
        super.show();
        new SynchronizeTask(mActivity, this, new SynchronizeTask.SendStoreListener() {
            @Override
            public void onBeginSynchronize(List<Store> stores) {
                // Every store the task announces gets a Waiting row up front, which fixes the row
                // order before any sending starts.
                for (Store store : stores)
                    setStatus(store, "max_waiting", "Waiting");
            }

            @Override
            public void onSendingStore(Store store) {
                setStatus(store, "max_sending", "Sending");
            }

            @Override
            public void onSendingComplete(Store store, boolean failed) {
                // Once a store fails, mFailed stays true for the rest of the run.
                mFailed |= failed;
                setStatus(store, failed ? "max_error" : "max_statut_ok", failed ? "Error" : "OK");
            }
        }).execute();
    }

    private void setStatus(Store store, String key, String value) {
        // Putting an existing key replaces its text in place: a store goes Waiting, Sending, then
        // OK or Error on one row.
        mStatus.put(store.getLocation() + " " + store.getDescription(), mTranslations.getTranslation(key, value).getValue());
        mAdapter.clear();
        for (Map.Entry<String, String> entry : mStatus.entrySet())
            mAdapter.add(entry.getKey() + " : " + entry.getValue());
    }

    @Override
    public void onConnectionOpen(BaseTask caller) {
    }

    @Override
    public void onConnectionSuccess(BaseTask caller, ArrayList<Inventory> notSubmitted) {
        dismiss();
        // An error is reported if a store failed or the task returns counts it did not submit:
        // with no failed store but 2 unsent entries, the listener gets true.
        mListener.onComplete(mFailed || !notSubmitted.isEmpty());
    }

    @Override
    public void onConnectionError(BaseTask caller, Exception e) {
        dismiss();
        mListener.onComplete(true);
    }
}
