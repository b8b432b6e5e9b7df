/*
 * Runs one LoadFormsClientDataTask as soon as the dialog is shown and displays its progress in a
 * RecyclerView with a single translated title row. The dialog acts as the task's
 * ExtendedApiListener. onUpdate forwards integer progress to the adapter on the UI thread.
 * onConnectionSuccess advances the row counter, reports the completion time through
 * CRMUpdateDataCallback and closes the dialog. onConnectionError closes it and reports the
 * exception. The dialog is not cancelable, so it ends only through these callbacks. Dialog.show
 * creates the views before start runs, so onCreate's setup is in place when the task begins.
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
import com.brirelor.controls.ws.crm.client.LoadFormsClientDataTask;
import com.brirelor.utils.CRMClientConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FormsCrmClientDialog extends Dialog implements ExtendedApiListener {

    int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * The pool keeps one core thread per processor, with a maximum of twice that and a 60 s idle
     * timeout. With an unbounded LinkedBlockingQueue, ThreadPoolExecutor never grows past the core
     * size. The pool is handed to the task.
     */
    ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    RecyclerView mList;

    NestedScrollView mScrollView;

    CRMLoadingAdapter mAdapter;

    LinearLayoutManager mLayoutManager;

    /**
     * Counts finished loads. updateMessage uses it as the index of the row marked as loading and
     * as the scroll target.
     */
    int progressed = 0;

    ArrayList<String> titles = new ArrayList<>();

    CRMUpdateDataCallback mCallback;

    Context mContext;

    String mClientId;

    ProgressBar mProgressBar;

    public FormsCrmClientDialog(Context context, CRMUpdateDataCallback callback) {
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
        // -1 is MATCH_PARENT, which stretches the dialog to the screen width.
        wlp.width = -1;
        wlp.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        getWindow().setAttributes(wlp);


        mList = findViewById(R.id.list);

        mProgressBar = findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);

        ImageView img = findViewById(R.id.logo);
        img.setVisibility(View.GONE);

        mClientId = SharedPreferenceHelper.getInstance(mContext).getCRMUserClientId();

        titles.add(TranslationsDataHelper.getInstance(mContext).getTranslation("crm_clients", "Get Forms").getValue());

        // The status labels are wrapped in HTML font tags so that an HTML-rendering text view
        // shows each one in its own colour.
        mStringSentOk = "<font color='#04ad08'>" + TranslationsDataHelper.getInstance(mContext).getTranslation("ok", "Ok").getValue() + "</font>";
        mStringSending = "<font color='#f94e03'>" + TranslationsDataHelper.getInstance(mContext).getTranslation("crm_in_progress", "in progress").getValue() + "</font>";

        mAdapter = new CRMLoadingAdapter(titles);

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mLayoutManager);
        mList.setAdapter(mAdapter);

    }


    String mStringSentOk;
    String mStringSending;

    /**
     * Scrolls so that the current row stays in view, then marks it as loading. Example: first
     * visible 0 and last fully visible 3 give 4 visible rows, so max is 4. With progressed 1, f is
     * 1. With progressed 6 and max 5, f is 6 - 5 = 1. Before layout, both positions are
     * NO_POSITION (-1), which gives total 1 and max 1.
     */
    public void updateMessage() {
        int first_pos = mLayoutManager.findFirstVisibleItemPosition();
        int last_pos = mLayoutManager.findLastCompletelyVisibleItemPosition();

        int total_visible = last_pos - first_pos + 1;

        int max = total_visible > 5 ? 5 : total_visible;

        int t = progressed;
        int f = t < max ? t : t - max;
        mLayoutManager.scrollToPositionWithOffset(f, 0);

        mAdapter.setLoadingPosition(t);
    }


    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {

        if (task instanceof LoadFormsClientDataTask) {
            progressed++;

            updateMessage();

            // Completion is reported as the current epoch time in milliseconds.
            if (mCallback != null) mCallback.onCompleted(new Date().getTime());
            // The isShowing guard skips dismiss when the dialog has already been closed.
            if (isShowing()) {
                dismiss();
            }
        }

        System.gc();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception error) {
        // The dialog closes before the error is passed on, so the callback runs with the dialog
        // already gone.
        dismiss();
        if (mCallback != null) mCallback.onError(error);
    }

    @Override
    public void onConnectionOpen(BaseTask task) {

    }


    @Override
    public void onUpdate(BaseTask task, final Object data) {

        // Progress updates reach the adapter only when the context is an Activity; otherwise they
        // are dropped. data must be an Integer, or the cast throws on the UI thread.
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
    public void show() {
        super.show();
        // Each call to show starts a new load, so showing the dialog again runs the task again.
        start();
    }

    public void start() {
        updateMessage();
        getDigitalGroupV2();
    }


    private void getDigitalGroupV2() {
        // The user id comes from CRMClientConfigsHelper, not from the mClientId read in onCreate.
        LoadFormsClientDataTask mTask = new LoadFormsClientDataTask(mContext, this, CRMClientConfigsHelper.getInstance().getUserId(), mExecutor);
        mTask.execute();
    }


    @Override
    public void dismiss() {
        // Any exception from Dialog.dismiss is swallowed, so late task callbacks cannot crash
        // while closing.
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }


    public interface CRMUpdateDataCallback {
        public void onCompleted(long time);

        public void onError(Exception exception);
    }
}
