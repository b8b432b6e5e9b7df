/*
 * Starts one SubmitCRMFormTask for each saved CRM form waiting to be sent and turns their
 * completions into a progress percentage. callApiMethod reads the pending forms, sizes the latch
 * and the progress total from them, and posts one SUBMIT_FORM message per form to mHandler. The
 * handler starts a child task on the executor for forms with status 2. The child's callbacks raise
 * progress, publish it, store any error and count down the latch. callApiMethod returns true once
 * the messages are posted, and the child submissions finish afterwards.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.form.CRMFormSaveTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class SubmitCRMFormsTask extends BaseCRMTask<Boolean> {

    private String userId;
    private Executor executor;
    int progress = 0;
    /**
     * Overwritten in callApiMethod with the number of pending forms before any progress is
     * published.
     */
    int maxProgress = 3;
    private CountDownLatch countDownLatch;
    private Exception exception;


    public SubmitCRMFormsTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, Executor executor) {

        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        List<Form> formsList = CRMFormSaveTableAdapter.getInstance(mContext).getFormToSubmit();
        // With 4 pending forms each finished child adds 1 to progress, so the published values are
        // 25, 50, 75 and 100. With no forms no message is posted and nothing is published.
        maxProgress = formsList.size();
        if (formsList.size() > 0) {
            // One count per posted form; each child callback, success or error, counts down once.
            countDownLatch = new CountDownLatch(formsList.size());
            for (Iterator<Form> iterator = formsList.iterator(); iterator.hasNext(); ) {
                Form form = iterator.next();

                Message msg = mHandler.obtainMessage(SUBMIT_FORM);
                msg.obj = form;
                // The submission is handed to mHandler, so the child task is built and started on
                // the thread of that handler's looper.
                mHandler.sendMessage(msg);
            }
            return true;
        } else {
            return true;
        }
    }

    private static final int SUBMIT_FORM = 2;
    /**
     * Created with the no-argument Handler constructor during construction of this task, so it is
     * bound to the looper of the thread that builds the task.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUBMIT_FORM:
                    Form form = (Form) msg.obj;
                    // only forms with status 2 are sent
                    if (form.getStatus() == 2)
                        new SubmitCRMFormTask(mContext, new ApiListener<Boolean>() {
                            @Override
                            public void onConnectionOpen(BaseTask task) {
                            }

                            @Override
                            public void onConnectionSuccess(BaseTask task, Boolean result) {
                                progress++;
                                publishProgress(Math.round((float) (progress * 100) / maxProgress));
                                countDownLatch.countDown();
                            }

                            @Override
                            public void onConnectionError(BaseTask task, Exception ex) {
                                progress++;
                                publishProgress(Math.round((float) (progress * 100) / maxProgress));
                                // Only the most recent error is kept, because each failing child
                                // overwrites the field.
                                SubmitCRMFormsTask.this.exception = ex;
                                countDownLatch.countDown();
                            }
                        }, SharedPreferenceHelper.getInstance(mContext).getCRMUserId(), form).executeOnExecutor(executor);
                    break;
            }
        }
    };

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener instanceof ExtendedApiListener) {
            if (values[0] instanceof Integer)
                ((ExtendedApiListener) mListener).onUpdate(this, (int) values[0]);
        }
    }
}
