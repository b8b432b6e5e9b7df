/*
 * Publishes 100 percent progress and reports success without sending any data. onProgressUpdate
 * forwards the Integer value only to an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;

import java.util.concurrent.Executor;

public class SubmitFormationDataTask extends BaseCRMTask<Boolean> {

    private String userId;
    private Executor executor;
    private Exception exception;


    public SubmitFormationDataTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, Executor executor) {

        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {


        // This one publish is the only progress the listener receives, so the bar jumps straight
        // to full.
        publishProgress(100);

        return true;

    }


    /**
     * The base update runs first; the value is then forwarded only if it is an Integer and the
     * listener supports onUpdate.
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener instanceof ExtendedApiListener) {
            if (values[0] instanceof Integer)
                ((ExtendedApiListener) mListener).onUpdate(this, (int) values[0]);
        }
    }

}
