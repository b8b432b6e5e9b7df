/*
 * Reports success without doing any work; the user id and executor are stored but not read by the
 * code here.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class SubmitDigitalTaskV2 extends BaseCRMTask<Boolean> {

    private String userId;
    private Executor executor;
    private CountDownLatch countDownLatch;
    private Exception exception;


    public SubmitDigitalTaskV2(Context context, @Nullable ApiListener<Boolean> listener, String userId, Executor executor) {

        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    /**
     * Always returns true, publishes no progress and makes no API call.
     */
    @Override
    protected Boolean callApiMethod() throws Exception {
        return true;
    }

}
