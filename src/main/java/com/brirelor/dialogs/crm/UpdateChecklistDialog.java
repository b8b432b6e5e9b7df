/*
 * Shows a non-cancelable dialog with three progress rows and, on each show, runs three tasks in
 * turn: GetCheckPointsTask, GetChecklistStatusTask, then GetChecklistActionPlanTask.
 * onConnectionSuccess starts each next task only when the one before has succeeded, so the order
 * is fixed and, within one refresh, no two tasks overlap. The time taken at show goes to the first
 * two tasks and to CRMUpdateDataCallback.onCompleted. An error stops the chain and is passed to
 * onError.
 */
package com.brirelor.dialogs.crm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMLoadingAdapter;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.ws.crm.GetCheckPointsTask;
import com.brirelor.controls.ws.crm.GetChecklistActionPlanTask;
import com.brirelor.controls.ws.crm.GetChecklistStatusTask;
import com.brirelor.objects.crm.ChecklistPlage;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Non-cancelable progress dialog that refreshes the checklist of a structure for a plage: its
 * check points, then the checklist statuses, then the action plans. It reports the refresh time,
 * or the first error, to the callback.
 */
public class UpdateChecklistDialog extends Dialog implements ExtendedApiListener {

    private Activity mActivity;
    private Ovourage mOvourage;
    private OvourageStructure mStructure;
    private ChecklistPlage mPlage;
    private CRMUpdateDataCallback mCallback;
    private CRMLoadingAdapter mAdapter;
    /**
     * Milliseconds taken when the refresh starts. Both dated tasks and the completion callback
     * share it, so they all carry the same stamp.
     */
    private long mDate;

    public UpdateChecklistDialog(Activity activity, Ovourage ovourage, OvourageStructure structure, ChecklistPlage plage,
                                 CRMUpdateDataCallback callback) {
        super(activity);
        mActivity = activity;
        mOvourage = ovourage;
        mStructure = structure;
        mPlage = plage;
        mCallback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_crm_update_data);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.logo).setVisibility(View.GONE);

        // Titles are added in task order, so row 0 is check points, row 1 statuses and row 2
        // action plans, matching the loading positions set in onConnectionSuccess.
        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(mActivity);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(translations.getTranslation("crm_check_points", "Check points").getValue());
        titles.add(translations.getTranslation("crm_checklist_status", "Checklist status").getValue());
        titles.add(translations.getTranslation("crm_action_plan", "Action plans").getValue());
        mAdapter = new CRMLoadingAdapter(titles);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(mAdapter);
    }

    /**
     * The refresh starts every time the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        // The stamp is taken once per show, before the first task, so showing again after an error
        // gives a new one.
        mDate = new Date().getTime();
        mAdapter.setLoadingPosition(0);
        new GetCheckPointsTask(mActivity, this, mOvourage.getId(), mPlage, mStructure, mDate).execute();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        if (task instanceof GetCheckPointsTask) {
            mAdapter.setLoadingPosition(1);
            new GetChecklistStatusTask(mActivity, this, mOvourage.getId(), mPlage, mStructure, mDate).execute();
        } else if (task instanceof GetChecklistStatusTask) {
            mAdapter.setLoadingPosition(2);
            // The action plan task gets neither the plage nor the date, unlike the two before it.
            new GetChecklistActionPlanTask(mActivity, this, mOvourage.getId(), mStructure).execute();
        } else if (task instanceof GetChecklistActionPlanTask) {
            // Position 3 is one past the last of the three rows and is reached only after all
            // three tasks have succeeded.
            mAdapter.setLoadingPosition(3);
            dismiss();
            if (mCallback != null) mCallback.onCompleted(mDate);
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception error) {
        // An error from any task ends the refresh, because only a success starts the next task.
        dismiss();
        if (mCallback != null) mCallback.onError(error);
    }

    @Override
    public void onUpdate(BaseTask task, final Object data) {
        // runOnUiThread runs the update at once when already on the UI thread, and posts it there
        // otherwise. The data must be an Integer.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setLoadingProgress((Integer) data);
            }
        });
    }

    @Override
    public void dismiss() {
        // Skipping super.dismiss when the dialog is hidden keeps a late result from dismissing it
        // again.
        if (isShowing())
            super.dismiss();
    }

    public interface CRMUpdateDataCallback {
        void onCompleted(long date);

        void onError(Exception exception);
    }
}
