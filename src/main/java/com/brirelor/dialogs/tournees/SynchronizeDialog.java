/*
 * Runs one SynchronizeTask each time the dialog is shown and mirrors its per-round progress in a
 * list. The task's progress callbacks write a translated status for each round into a map, and the
 * whole map is redrawn into the adapter after every change. The ApiListener callbacks close the
 * dialog and report one overall result to the listener. onCreate must have run before any progress
 * arrives, because setStatus uses the adapter and translations it builds.
 */
package com.brirelor.dialogs.tournees;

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
import com.brirelor.controls.ws.tournee.SynchronizeTask;
import com.brirelor.objects.tournee.Tour;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the reports of every updated round, showing the progress of each round, and reports
 * whether all were sent.
 */
public class SynchronizeDialog extends Dialog implements ApiListener<ArrayList<Tour>> {

    public interface OnSynchronizeComplete {
        void onComplete(boolean sucess);
    }

    private Activity mActivity;
    private OnSynchronizeComplete mListener;
    /**
     * Insertion order keeps rows in the order rounds were first reported. A later status for the
     * same round replaces the text without moving its row.
     */
    private Map<String, String> mStatus = new LinkedHashMap<>();
    private ArrayAdapter<String> mAdapter;
    private TranslationsDataHelper mTranslations;
    /**
     * Set once any round fails and never reset, so a single failed round makes the final result
     * false.
     */
    private boolean mFailed;

    public SynchronizeDialog(Activity activity, OnSynchronizeComplete listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        // Back presses and outside touches do not close the dialog, so it stays open until the
        // task's success or error callback dismisses it.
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
        // On first show the superclass runs onCreate, which creates mAdapter and mTranslations
        // before the task can call setStatus.
        super.show();
        new SynchronizeTask(mActivity, this, new SynchronizeTask.SendStoreListener() {
            @Override
            public void onBeginSynchronize(List<Tour> tours) {
                for (Tour tour : tours)
                    setStatus(tour, "max_waiting", "Waiting");
            }

            @Override
            public void onSendingTour(Tour tour) {
                setStatus(tour, "max_sending", "Sending");
            }

            @Override
            public void onSendingComplete(Tour tour, boolean failed) {
                // The OR keeps an earlier failure even when later rounds succeed.
                mFailed |= failed;
                setStatus(tour, failed ? "max_error" : "max_statut_ok", failed ? "Error" : "OK");
            }
        }).execute();
    }

    private void setStatus(Tour tour, String key, String value) {
        // Rows are keyed by code plus description, so two rounds with the same pair share one row.
        // For example, round "T1" "North" becomes "T1 North : OK".
        mStatus.put(tour.getCode() + " " + tour.getDescription(), mTranslations.getTranslation(key, value).getValue());
        // The list is cleared and refilled from the whole map, because a round's status may change
        // in place.
        mAdapter.clear();
        for (Map.Entry<String, String> entry : mStatus.entrySet())
            mAdapter.add(entry.getKey() + " : " + entry.getValue());
    }

    @Override
    public void onConnectionOpen(BaseTask caller) {
    }

    @Override
    public void onConnectionSuccess(BaseTask caller, ArrayList<Tour> notSent) {
        dismiss();
        // Success needs both no failed round and an empty list of rounds not sent.
        mListener.onComplete(!mFailed && notSent.isEmpty());
    }

    @Override
    public void onConnectionError(BaseTask caller, Exception e) {
        dismiss();
        // A connection error always reports failure, whatever rounds already went through.
        mListener.onComplete(false);
    }
}
