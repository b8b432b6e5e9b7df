/*
 * Shows a non-cancelable progress dialog that loads digital group data for one team member and
 * reports completion or failure to a callback. The member's name is put into a translated heading
 * above a one-row progress list. Calling show triggers onCreate and then start, which launches a
 * LoadDigitalDataTaskUserV2 for the member's id with this dialog as listener. Progress, success
 * and error come back through the ExtendedApiListener methods, which update the row, close the
 * dialog and notify the callback.
 */
package com.brirelor.dialogs.crm.groupV2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMLoadingAdapter;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode;
import com.brirelor.controls.ws.crm.LoadDigitalDataTaskUserV2;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SynchronizationUserDialog extends Dialog implements ExtendedApiListener {
    Context mContext;
    RecyclerView mList;
    CRMLoadingAdapter mAdapter;
    NestedScrollView mScrollView;
    int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    /**
     * Given to the load task. Because its queue is unbounded, the thread count stays at the number
     * of available processors and never reaches the doubled maximum.
     */
    ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    /**
     * Steps finished so far; it is used as the adapter's loading row and in the scroll
     * calculation.
     */
    int progressed = 0;
    String mStringSentOk;
    String mStringSending;


    ProgressBar mProgressBar;
    ArrayList<String> titles = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    String mClientId;
    CRMUpdateDataCallback mCallback;
    private TextView mTvUsername;
    /**
     * The member being synchronized. It must be non-null, because onCreate reads its name and the
     * task reads its id.
     */
    private DigitalGroupTeamListMode mTeam;

    public SynchronizationUserDialog(Context context, DigitalGroupTeamListMode user, CRMUpdateDataCallback callback) {
        super(context);
        mContext = context;
        mTeam = user;
        mCallback = callback;
        // Not cancelable, so only the task's success or error closes the dialog.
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
        mTvUsername = findViewById(com.sikiwis.CREPSReims.R.id.mTvUsername);
        String title = TranslationsDataHelper.getInstance(getContext()).getTranslation("get_datas_user", "get_datas_user").getValue();
        // Every [USER] placeholder is replaced by the member's name; for example, "Sync [USER]"
        // with the name "Team 1" becomes "Sync Team 1".
        title = title.replace("[USER]", mTeam.getName());
        mTvUsername.setText(TextUtils.isEmpty(title) ? "" : title);
        mClientId = SharedPreferenceHelper.getInstance(mContext).getCRMUserClientId();
        // One title, so the progress list has one row.
        titles.add(TranslationsDataHelper.getInstance(mContext).getTranslation("crm_get_crmdigitalgroup", "Get Digital Group V2").getValue());

        mStringSentOk = "<font color='#04ad08'>" + TranslationsDataHelper.getInstance(mContext).getTranslation("ok", "Ok").getValue() + "</font>";
        mStringSending = "<font color='#f94e03'>" + TranslationsDataHelper.getInstance(mContext).getTranslation("crm_in_progress", "in progress").getValue() + "</font>";


        mAdapter = new CRMLoadingAdapter(titles);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mLayoutManager);
        mList.setAdapter(mAdapter);
    }

    public void updateMessage() {
        // The scroll target keeps the active step visible, with the visible count capped at 5.
        // With 8 rows fully shown and progressed 6, the target is 6 - 5 = 1. Here there is one
        // row: progressed 0 scrolls to 0, and progressed 1 gives 1 - 1 = 0. The adapter is then
        // told which row is loading.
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
        // Only a LoadDigitalDataTaskUserV2 result completes the dialog. The row advances, the
        // callback gets the current time in milliseconds, and the dialog closes only if it is
        // still showing.
        if (task instanceof LoadDigitalDataTaskUserV2) {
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
        // Any task's failure closes the dialog and hands the exception to the callback, in that
        // order.
        dismiss();
        if (mCallback != null) {
            mCallback.onError(e);
        }
    }

    @Override
    public void onUpdate(BaseTask task, final Object data) {
        // The value must be an Integer for the cast to succeed. It is applied on the UI thread,
        // and only when the context is an Activity; otherwise the progress value is ignored.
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
        // On the first call, super.show causes onCreate to run, so the views exist when start
        // runs. Calling show again starts a new task.
        super.show();
        start();
    }

    public void start() {
        // Depends on onCreate having built the layout manager; calling it earlier fails on a null
        // reference.
        updateMessage();
        getDigitalGroupV2();
    }

    private void getDigitalGroupV2() {
        // Sends the member's id converted to a string, so getId must not return null.
        new LoadDigitalDataTaskUserV2(mContext, this, mTeam.getId().toString(), mExecutor).execute();
    }

    @Override
    public void dismiss() {
        // Exceptions from the base dismiss are swallowed, so neither task callback can be
        // interrupted by them.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Receives the result: a millisecond timestamp on success, or the exception on failure.
     */
    public interface CRMUpdateDataCallback {
        void onCompleted(long timestamp);

        void onError(Exception e);
    }
}
