/*
 * Submits every form pending locally, each through its own InterventionSaveFormTask on the given
 * executor, and waits until all have reported back. callApiMethod posts one message per form to
 * mHandler, whose handleMessage loads the form's questions, decides MT mode and starts the
 * sub-task. Each form counts the latch down once, on success, on error, or at once when it has no
 * project. After the wait, a recorded error is rethrown, otherwise true is returned, and progress
 * percentages reach an ExtendedApiListener through onProgressUpdate.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.comercial.InterventionFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionProjectTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.InterventionProject;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class InterventionSaveFormsTask extends BaseCRMTask<Boolean> {
    Executor executor;
    int progress = 0;
    int maxProgress = 10;

    private Exception exception;
    private CountDownLatch countDownLatch;

    public InterventionSaveFormsTask(Context context, @Nullable ApiListener<Boolean> listener, Executor executor) {
        super(context, listener);
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        List<Form> formToSubmit = InterventionFormsTableAdapter.getInstance(mContext).getFormToSubmit();
        // The form count is the percentage denominator; with 4 forms, the first completion
        // publishes round(1 * 100 / 4) = 25.
        maxProgress = formToSubmit.size();

        // With no forms no latch is created and the task returns true at once.
        if (formToSubmit.size() > 0) {
            countDownLatch = new CountDownLatch(formToSubmit.size());
            for (Form form : formToSubmit) {
                Message msg = mHandler.obtainMessage(1);
                msg.obj = form;
                mHandler.sendMessage(msg);
            }

            // Blocks until every form has counted down, whichever way it finished.
            countDownLatch.await();
        }

        // Only the last error is kept, as each onConnectionError overwrites it, so true means no
        // sub-task reported an error.
        if(exception != null){
            throw exception;
        }

        return true;
    }

    /**
     * Handler() binds to the Looper of the thread that constructs this task; the messages are
     * handled there while callApiMethod waits on the latch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                InterventionSaveFormTask task = null;
                Form form = (Form) msg.obj;

                InterventionProject p = InterventionProjectTableAdapter.getInstance(mContext).getByProjectId(form.getProjectId());
                // MT needs a stored project with category "MT" and a non-empty response id.
                boolean isMT = p != null && p.getCategory().equals("MT") && !TextUtils.isEmpty(form.getResponseId());

                if(isMT){
                    form.setQuestions(InterventionFormQuestionTableAdapter.getInstance(mContext).getQuestions(form.getFillFormId(), form.getSavedId(), true));
                }else {
                    form.setQuestions(InterventionFormQuestionTableAdapter.getInstance(mContext).getQuestions(form.getId(), form.getSavedId(), true));
                }

                // When stored, a selected structure id of 0 falls back to the form's own structure
                // id.
                if (p != null) {
                    task = new InterventionSaveFormTask(mContext, new ApiListener<Long>() {
                        @Override
                        public void onConnectionOpen(BaseTask task) {

                        }

                        @Override
                        public void onConnectionSuccess(BaseTask task, Long result) {
                            progress++;
                            publishProgress(Math.round(progress * 100f / maxProgress));
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onConnectionError(BaseTask task, Exception error) {
                            exception = error;
                            progress++;
                            publishProgress(Math.round(progress * 100f / maxProgress));
                            countDownLatch.countDown();
                        }
                    }, SharedPreferenceHelper.getInstance(mContext).getCRMUserId(), form, (form.getSelectedStructId() == 0) ? form.getStructId() : form.getSelectedStructId(), form.getScanResult(), form.getThemeId(), isMT);
                    task.executeOnExecutor(executor);
                } else {
                    // A form whose project is not stored is skipped but still counted, so the
                    // latch can reach zero.
                    progress++;
                    publishProgress(Math.round(progress * 100f / maxProgress));
                    countDownLatch.countDown();
                }
            }
        }
    };

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // Only an Integer first value is forwarded, and only to a listener that implements
        // ExtendedApiListener.
        if(mListener instanceof ExtendedApiListener && values[0] instanceof Integer){
            ((ExtendedApiListener) mListener).onUpdate(this, (int) values[0]);
        }
    }
}
