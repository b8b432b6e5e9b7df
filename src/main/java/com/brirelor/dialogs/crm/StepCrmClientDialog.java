/*
 * Shows a non-cancelable progress dialog that loads workflow step data for the current CRM user
 * and reports the outcome to a callback. Calling show builds the layout through onCreate, then
 * start positions the single-row progress list and launches a LoadWorkFlowStepDataTask with this
 * dialog as its listener. The task reports back through the ExtendedApiListener methods. Progress
 * values reach the adapter on the UI thread. Success advances the row, notifies the callback and
 * closes the dialog. An error closes it and forwards the exception.
 */
package com.brirelor.dialogs.crm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMLoadingAdapter;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.ws.crm.client.LoadWorkFlowStepDataTask;
import com.brirelor.utils.CRMClientConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StepCrmClientDialog extends Dialog implements ExtendedApiListener {
    Context mContext;
    RecyclerView mList;
    CRMLoadingAdapter mAdapter;
    NestedScrollView mScrollView;
    int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    /**
     * Handed to the load task. With an unbounded LinkedBlockingQueue the pool never grows past the
     * core size of one thread per available processor, because extra threads are only added when
     * the queue is full.
     */
    ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    /**
     * Count of finished steps; it is both the adapter's loading row and the base for the scroll
     * target in updateMessage.
     */
    int progressed = 0;
    String mStringSentOk;
    String mStringSending;


    ProgressBar mProgressBar;
    /**
     * Row labels for the adapter; onCreate adds exactly one, so the list shows a single row.
     */
    ArrayList<String> titles = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    String mClientId;
    CRMUpdateDataCallback mCallback;

    public StepCrmClientDialog(Context context, CRMUpdateDataCallback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        // Back presses and outside taps cannot close the dialog, so it ends only through the
        // success or error paths.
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

        getWindow().setAttributes(wlp);
        mList = findViewById(com.sikiwis.CREPSReims.R.id.list);
        mProgressBar = findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);
        ImageView logoIv = findViewById(com.sikiwis.CREPSReims.R.id.logo);
        logoIv.setVisibility(View.GONE);
        mClientId = SharedPreferenceHelper.getInstance(mContext).getCRMUserClientId();
        titles.add(TranslationsDataHelper.getInstance(mContext).getTranslation("crm_clients", "Get Forms").getValue());

        mStringSentOk = "<font color='#04ad08'>" + TranslationsDataHelper.getInstance(mContext).getTranslation("ok", "Ok").getValue() + "</font>";
        mStringSending = "<font color='#f94e03'>" + TranslationsDataHelper.getInstance(mContext).getTranslation("crm_in_progress", "in progress").getValue() + "</font>";


        mAdapter = new CRMLoadingAdapter(titles);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mLayoutManager);
        mList.setAdapter(mAdapter);
    }

    public void updateMessage() {
        // Keeps the current step in view, then marks it as loading. The visible count is capped at
        // 5, and once progressed reaches that cap the target moves back by it. With the one row
        // laid out, first and last are both 0, so count is 1: progressed 0 scrolls to 0, and after
        // success progressed 1 gives 1 - 1 = 0. Before layout both positions are NO_POSITION (-1),
        // so count is still 1.
        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int count = (lastVisiblePosition - firstVisiblePosition) + 1;
        int maxElement = count > 5 ? 5 : count;
        int pos = progressed < maxElement ? progressed : progressed - maxElement;
        mLayoutManager.scrollToPositionWithOffset(pos, 0);
        mAdapter.setLoadingPosition(progressed);
    }

    @Override
    public void onConnectionOpen(BaseTask task) {

    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        // Only the workflow step task counts as completion; other task types fall through. The
        // callback receives the current time in milliseconds before the dialog closes, and
        // isShowing prevents a second dismiss.
        if (task instanceof LoadWorkFlowStepDataTask) {
            progressed++;
            updateMessage();
            if (mCallback != null) {
                mCallback.onCompleted(new Date().getTime());
            }
            if (isShowing())
                dismiss();
        }
        System.gc();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // Runs for any task type, and the dialog is closed before the callback receives the
        // exception.
        dismiss();
        if (mCallback != null) {
            mCallback.onError(e);
        }
    }

    @Override
    public void onUpdate(BaseTask task, final Object data) {
        // Progress may arrive off the UI thread, so the adapter is updated through runOnUiThread.
        // Data must be an Integer or the unboxing cast throws. With a non-Activity context the
        // update is dropped.
        if (mContext instanceof Activity)
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setLoadingProgress((int) data);
                }
            });
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first display, so the layout manager and adapter exist
        // before start uses them. Each call to show starts another load task.
        super.show();
        start();
    }

    public void start() {
        // Must follow onCreate; before the layout is built, updateMessage would reach a null
        // layout manager.
        updateMessage();
        getDigitalGroupV2();
    }

    private void getDigitalGroupV2() {
        // Uses the user id from CRMClientConfigsHelper, not mClientId, and passes this dialog as
        // the listener.
        new LoadWorkFlowStepDataTask(mContext, this, CRMClientConfigsHelper.getInstance().getUserId(), mExecutor).execute();
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is caught and dropped, so a failing dismiss never
        // propagates into the task callbacks.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * onCompleted gets a millisecond timestamp after a successful load; onError gets the task's
     * exception.
     */
    public interface CRMUpdateDataCallback {
        void onCompleted(long timestamp);

        void onError(Exception e);
    }
}
