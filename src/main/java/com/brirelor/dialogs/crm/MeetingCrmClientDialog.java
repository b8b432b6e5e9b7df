/*
 * Shows a non-cancelable dialog with one progress row and, each time it is shown, starts
 * LoadMeetingClientDataTask for the current CRM user on this dialog's thread pool. The task
 * answers through the ExtendedApiListener methods. Progress values move the row. Success marks the
 * row passed, sends the current time to CRMUpdateDataCallback.onCompleted and closes the dialog.
 * An error closes the dialog and passes the exception to onError.
 */
package com.brirelor.dialogs.crm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.brirelor.controls.ws.crm.client.LoadMeetingClientDataTask;
import com.brirelor.utils.CRMClientConfigsHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Non-cancelable progress dialog that loads the client's meetings when shown, then reports the
 * finish time or the error to the callback.
 */
public class MeetingCrmClientDialog extends Dialog implements ExtendedApiListener {

    /**
     * One core thread per available processor; for example, 4 processors give 4 core and 8 maximum
     * threads.
     */
    private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * Because the LinkedBlockingQueue is unbounded, tasks beyond the core count wait in the queue
     * rather than starting more threads.
     */
    private ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2,
            60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private CRMLoadingAdapter mAdapter;
    private CRMUpdateDataCallback mCallback;
    private Context mContext;

    public MeetingCrmClientDialog(Context context, CRMUpdateDataCallback callback) {
        super(context);
        mContext = context;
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

        // The layout's general progress bar and logo are hidden, and progress shows in the list
        // row instead.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.logo).setVisibility(View.GONE);

        ArrayList<String> titles = new ArrayList<>();
        titles.add(TranslationsDataHelper.getInstance(mContext).getTranslation("crm_meeting", "Get Meetings").getValue());
        mAdapter = new CRMLoadingAdapter(titles);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(mAdapter);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so the adapter exists before row 0 is marked
        // as loading.
        mAdapter.setLoadingPosition(0);
        new LoadMeetingClientDataTask(mContext, this, CRMClientConfigsHelper.getInstance().getUserId(), mExecutor).execute();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        // Results from other tasks are ignored. Position 1 is one past the single row. The time
        // sent is the moment of success, not of the start.
        if (task instanceof LoadMeetingClientDataTask) {
            mAdapter.setLoadingPosition(1);
            if (mCallback != null) mCallback.onCompleted(new Date().getTime());
            dismiss();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception error) {
        // Here the dialog closes before onError runs, while on success it closes after
        // onCompleted.
        dismiss();
        if (mCallback != null) mCallback.onError(error);
    }

    @Override
    public void onUpdate(BaseTask task, final Object data) {
        // Progress goes to the UI thread only when the context is an Activity; otherwise updates
        // are dropped. The data must be an Integer, or the cast throws.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setLoadingProgress((Integer) data);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // The check lets the success and error paths call dismiss even after the dialog has
        // already gone.
        if (isShowing())
            super.dismiss();
    }

    public interface CRMUpdateDataCallback {
        void onCompleted(long time);

        void onError(Exception exception);
    }
}
