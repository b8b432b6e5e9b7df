/*
 * Downloads three sets of chart column data for one group, replaces that group's rows in three
 * local tables, and records the sync time. The constructor wraps the caller's listener and builds
 * a progress dialog and a Handler. The wrapped callbacks send message 1 to show the dialog and
 * message 3 to dismiss it, while callApiMethod sends message 2 with a percentage after each
 * download. The Handler is built without a Looper argument, so it binds to the thread that
 * constructs the task; that thread must have a Looper, and all dialog updates run on it.
 */
package com.brirelor.controls.ws.crm.groupv2;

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
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Date;

public class LoadGraphicDataV2Task extends BaseCRMTask<Long> {
    ProgressDialog mProgressDialog;
    String userId;
    /**
     * Key for both the server queries and the local row removal in each table.
     */
    long groupId;
    private Handler mHandler;

    public LoadGraphicDataV2Task(Context context, @Nullable ApiListener<Long> listener, String userId, long groupId) {
        super(context, listener);
        // Wraps the caller's listener so the dialog is shown on open and dismissed on success or
        // error. The passed listener may be null, as @Nullable allows, and is then skipped.
        this.mListener = new ApiListener<Long>() {
            @Override
            public void onConnectionOpen(BaseTask task) {

                if (listener != null) listener.onConnectionOpen(task);
                // mHandler is assigned later in this constructor; these callbacks run only after
                // construction, when it is already set.
                mHandler.sendEmptyMessage(1);

            }

            @Override
            public void onConnectionSuccess(BaseTask task, Long result) {

                if (listener != null) listener.onConnectionSuccess(task, result);
                mHandler.sendEmptyMessage(3);

            }

            @Override
            public void onConnectionError(BaseTask task, Exception e) {

                if (listener != null) listener.onConnectionError(task, e);
                // Dismisses on the error path too, so a failed download does not leave the
                // non-cancelable dialog open.
                mHandler.sendEmptyMessage(3);

            }

        };
        this.userId = userId;
        this.groupId = groupId;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_get_chart", "crm_get_chart").getValue());
        // With a maximum of 100, the arg1 values sent below act as percentages.
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes: 1 resets progress to 0 and shows the dialog, 2 moves progress to
                // arg1, and 3 dismisses it.
                if (msg.what == 1) {
                    mProgressDialog.setProgress(0);
                    mProgressDialog.show();
                } else if (msg.what == 3) {
                    mProgressDialog.dismiss();
                } else if (msg.what == 2) {
                    // Converts the absolute target into a step; at progress 33 with arg1 66 the
                    // increment is 33.
                    int increment = msg.arg1 - mProgressDialog.getProgress();
                    mProgressDialog.incrementProgressBy(increment);
                }
            }
        };
    }

    @Override
    protected Long callApiMethod() throws Exception {
        android.os.Message msg;

        ArrayList<GraphicColumnData> tableDataX  = mApi.graphicColumnXGetDataByGroupMode2(userId, groupId);
        // The group's old rows are removed before the fresh list is added, so rows the server no
        // longer returns do not linger.
        GraphicXDataTableAdapter.getInstance(mContext).remove(groupId);
        GraphicXDataTableAdapter.getInstance(mContext).addX(tableDataX);

        msg = mHandler.obtainMessage();
        msg.what = 2;
        // The three steps report 33, 66 and 100, one after each table is refreshed.
        msg.arg1 = 33;
        mHandler.sendMessage(msg);

        ArrayList<GraphicColumnData> tableDataY  = mApi.graphicColumnYGetDataByGroup(userId, groupId);
        GraphicYDataTableAdapter.getInstance(mContext).remove(groupId);
        GraphicYDataTableAdapter.getInstance(mContext).add(tableDataY);

        msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.arg1 = 66;
        mHandler.sendMessage(msg);

        ArrayList<GraphicColumnData> tableDataX2  = mApi.graphicColumnXGetDataV2ByGroupMode2(userId, groupId);
        GraphicXData2TableAdapter.getInstance(mContext).remove(groupId);
        GraphicXData2TableAdapter.getInstance(mContext).add(tableDataX2);

        msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.arg1 = 100;
        mHandler.sendMessage(msg);

        // The same timestamp is stored as the group's last sync time and returned to the listener
        // as the result.
        Date sysDate = new Date();
        GraphicSynchronizeTableAdapter.getInstance(IApplication.Companion.getMInstance()).addOrUpdate(groupId, sysDate.getTime());
        return sysDate.getTime();
    }


}
