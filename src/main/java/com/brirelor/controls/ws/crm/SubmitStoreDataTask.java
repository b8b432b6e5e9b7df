/*
 * Makes no API call: it publishes 100 percent immediately and returns true. onProgressUpdate
 * passes that value to the listener only when it is an ExtendedApiListener, so a plain listener
 * sees just the final result.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;

import java.util.concurrent.Executor;

public class SubmitStoreDataTask extends BaseCRMTask<Boolean> {

    private Executor executor;
    private Exception exception;
    private String userId;


    public SubmitStoreDataTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, Executor executor) {
        super(context, listener);

        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {



        // The int is boxed to Integer, which is what the instanceof check in onProgressUpdate
        // expects.
        publishProgress(100);


        return true;
    }


    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener instanceof ExtendedApiListener) {
            if (values[0] instanceof Integer)
                ((ExtendedApiListener) mListener).onUpdate(this, (Integer) values[0]);

        }
    }

}
