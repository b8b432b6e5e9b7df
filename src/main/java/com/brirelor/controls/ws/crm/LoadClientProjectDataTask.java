/*
 * Runs four loading tasks one after another on the given executor: company, contact, project, then
 * task data. Each one finishes before the next starts. Every subtask gets a listener that counts
 * down a fresh one-count latch on success or error and records the error in mException. After each
 * of the first three, a recorded error stops the chain; the fourth is waited for but not checked.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class LoadClientProjectDataTask extends BaseCRMTask<Void> {
    String userId;
    Executor executor;
    /**
     * Replaced by a new one-count latch before each subtask, because a CountDownLatch cannot be
     * reset.
     */
    CountDownLatch countDownLatch;

    public LoadClientProjectDataTask(Context context, @Nullable ApiListener<Void> listener, String clientId, Executor executor) {
        super(context, listener);
        this.userId = clientId;
        this.executor = executor;
    }

    @Override
    protected Void callApiMethod() throws Exception {
        // A count of one matches the single outcome callback, success or error, that the subtask's
        // listener receives.
        countDownLatch = new CountDownLatch(1);
        LoadCompanyDataTask loadCompanyDataTask = new LoadCompanyDataTask(mContext, new ApiListener<Void>() {
            @Override
            public void onConnectionOpen(BaseTask task) {
            }

            @Override
            public void onConnectionSuccess(BaseTask task, Void result) {
                countDownLatch.countDown();
            }

            @Override
            public void onConnectionError(BaseTask task, Exception ex) {
                // The error arrives in a callback, so it is stored in the inherited mException
                // instead of being thrown; callApiMethod checks it after the await.
                mException = ex;
                countDownLatch.countDown();
            }
        }, userId, executor);
        loadCompanyDataTask.executeOnExecutor(executor);
        // Returns only after one of the two counting callbacks; the open callback does not count
        // down.
        countDownLatch.await();
        // On error the method returns null normally and leaves mException set; contact, project
        // and task loading are skipped.
        if (mException != null) {
            return null;
        }
        countDownLatch = new CountDownLatch(1);
        LoadContactDataTask loadContactDataTask = new LoadContactDataTask(mContext, new ApiListener<Void>() {
            @Override
            public void onConnectionOpen(BaseTask task) {
            }

            @Override
            public void onConnectionSuccess(BaseTask task, Void result) {
                countDownLatch.countDown();
            }

            @Override
            public void onConnectionError(BaseTask task, Exception ex) {
                mException = ex;
                countDownLatch.countDown();
            }
        }, userId, executor);
        loadContactDataTask.executeOnExecutor(executor);
        countDownLatch.await();
        if (mException != null) {
            return null;
        }
        countDownLatch = new CountDownLatch(1);
        LoadProjectDataTask loadProjectDataTask = new LoadProjectDataTask(mContext, new ApiListener<Void>() {
            @Override
            public void onConnectionOpen(BaseTask task) {
            }

            @Override
            public void onConnectionSuccess(BaseTask task, Void result) {
                countDownLatch.countDown();
            }

            @Override
            public void onConnectionError(BaseTask task, Exception ex) {
                mException = ex;
                countDownLatch.countDown();
            }
        }, userId, executor);
        loadProjectDataTask.executeOnExecutor(executor);
        countDownLatch.await();
        if (mException != null) {
            return null;
        }
        countDownLatch = new CountDownLatch(1);
        LoadTaskDataTask loadTaskDataTask = new LoadTaskDataTask(mContext, new ApiListener<Void>() {
            @Override
            public void onConnectionOpen(BaseTask task) {
            }

            @Override
            public void onConnectionSuccess(BaseTask task, Void result) {
                countDownLatch.countDown();
            }

            @Override
            public void onConnectionError(BaseTask task, Exception ex) {
                mException = ex;
                countDownLatch.countDown();
            }
        }, userId, SharedPreferenceHelper.getInstance(mContext).getCRMUserClientId(), executor);
        loadTaskDataTask.executeOnExecutor(executor);
        // No error check follows this wait, so a failure here is only left in mException.
        countDownLatch.await();
        return null;
    }
}
