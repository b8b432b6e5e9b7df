/*
 * Publishes 100 percent progress and reports success without sending any data. onProgressUpdate
 * passes the Integer value to the listener only when it is an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;

import java.util.concurrent.Executor;

public class SubmitCABsTask extends BaseCRMTask<Boolean> {

    private String userId;
    private Executor executor;
    private Exception exception;


    public SubmitCABsTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, Executor executor) {

        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {

        // A single publish of 100 is the only progress this task sends.
        publishProgress(100);

        return true;

    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener instanceof ExtendedApiListener) {
            // A value that is not an Integer is dropped without being forwarded.
            if (values[0] instanceof Integer)
                ((ExtendedApiListener) mListener).onUpdate(this, (int) values[0]);
        }
    }

}
