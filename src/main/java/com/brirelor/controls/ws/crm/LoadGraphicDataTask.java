/*
 * Downloads three sets of chart column data for one user and group, replaces that group's rows in
 * three local tables, and records when the sync happened. The caller's listener is wrapped so a
 * horizontal progress dialog tracks the work through a Handler. Connection open shows the dialog,
 * and both success and error dismiss it. Each finished download in callApiMethod moves the bar to
 * 33, 66 and then 100.
 */
package com.brirelor.controls.ws.crm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.digital.GraphicSynchronizeTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicXData2TableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicXDataTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicYDataTableAdapter;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Date;

public class LoadGraphicDataTask extends BaseCRMTask<Long> {

    String userId;
    long groupId;
    ProgressDialog mProgressDialog;

    public LoadGraphicDataTask(Context context, @Nullable final ApiListener<Long> listener, String userId, long groupId) {
        super(context, listener);
        // Replaces mListener with a wrapper. Each callback goes first to the caller's listener, if
        // one was given, and then to the handler, so the dialog opens with the connection and
        // closes on success or error alike.
        mListener = new ApiListener<Long>() {
            @Override
            public void onConnectionOpen(BaseTask task) {
                if (listener != null) {
                    listener.onConnectionOpen(task);
                }
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onConnectionSuccess(BaseTask task, Long result) {
                if (listener != null) {
                    listener.onConnectionSuccess(task, result);
                }
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onConnectionError(BaseTask task, Exception exception) {
                if (listener != null) {
                    listener.onConnectionError(task, exception);
                }
                mHandler.sendEmptyMessage(3);
            }
        };
        this.userId = userId;
        this.groupId = groupId;

        // The dialog is only built here and appears when message 1 arrives. Making it
        // non-cancelable stops the user from closing it while the downloads run.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_get_chart", "crm_get_chart").getValue());
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
    }

    // what: 1 = show dialog, 2 = set progress to arg1, 3 = dismiss dialog
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler belongs to the thread that constructs the task, so dialog updates sent
            // from callApiMethod run on that thread.
            super.handleMessage(msg);
            if (msg.what == 1) {
                mProgressDialog.setProgress(0);
                mProgressDialog.show();
            } else if (msg.what == 3) {
                mProgressDialog.dismiss();
            } else if (msg.what == 2) {
                int progress = msg.arg1;
                // arg1 is an absolute target, turned into a step from the current value. For
                // example, at 33 a target of 66 increments by 33, so the bar lands exactly on the
                // target.
                mProgressDialog.incrementProgressBy(progress - mProgressDialog.getProgress());
            }


        }
    };

    @Override
    protected Long callApiMethod() throws Exception {
        ArrayList<GraphicColumnData> datax = mApi.getDigitalGraphicColumnXGetDataByGroup(userId, groupId);
        // The group's old rows are removed only after the fetch returns, so a request that throws
        // leaves the stored data as it was.
        GraphicXDataTableAdapter.getInstance(mContext).remove(groupId);
        GraphicXDataTableAdapter.getInstance(mContext).addX(datax);
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        // The values 33, 66 and 100 split the three downloads into roughly equal thirds of the
        // bar.
        msg.arg1 = 33;
        mHandler.sendMessage(msg);
        ArrayList<GraphicColumnData> datay = mApi.getDigitalGraphicColumnYGetDataByGroup(userId, groupId);
        GraphicYDataTableAdapter.getInstance(mContext).remove(groupId);
        GraphicYDataTableAdapter.getInstance(mContext).add(datay);

        Message msg2 = mHandler.obtainMessage();
        msg2.what = 2;
        msg2.arg1 = 66;
        mHandler.sendMessage(msg2);


        ArrayList<GraphicColumnData> dataxv2 = mApi.getDigitalGraphicColumnXGetDataV2ByGroup(userId, groupId);
        GraphicXData2TableAdapter.getInstance(mContext).remove(groupId);
        GraphicXData2TableAdapter.getInstance(mContext).add(dataxv2);

        Message msg3 = mHandler.obtainMessage();
        msg3.what = 2;
        msg3.arg1 = 100;
        mHandler.sendMessage(msg3);

        // One timestamp is stored as the group's sync time and also returned as the task result,
        // so the two always match.
        Date currentDate = new Date();
        GraphicSynchronizeTableAdapter.getInstance(IApplication.Companion.getMInstance()).addOrUpdate(groupId, currentDate.getTime());
        return currentDate.getTime();
    }
}
