/*
 * Runs callApiMethod on a background thread and reports the outcome to an optional listener on the
 * main thread. The listener hears that the connection opened before the work starts, and
 * afterwards hears either the error or the success.
 */
package com.brirelor.controls;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

/**
 * Base API task with basic error management and standardized callbacks
 *
 */
public abstract class BaseTask<Output> extends AsyncTask<Object, Object, Output> {
    protected ApiListener<Output> mListener;
    protected Context mContext;
    protected Exception mException = null;

    public BaseTask(Context context, @Nullable ApiListener<Output> listener) {
        mListener = listener;
        mContext = context;
    }

    @MainThread
    @Override
    protected void onPreExecute() {
        if ( mListener != null )
            mListener.onConnectionOpen(BaseTask.this);
    }

    /**
     * Final, so subclasses put their work in callApiMethod. Any exception is stored, published as
     * progress and leaves the result null.
     */
    @Override
    final protected Output doInBackground(Object... params) {
        Output result = null;
        try {
            result = callApiMethod();
        } catch (Exception e) {
            e.printStackTrace();
            mException = e;
            publishProgress(mException);
        }

        return result;
    }

    @MainThread
    @Override
    protected void onPostExecute(Output result) {
        // A stored exception takes priority, so a failed call never reaches onConnectionSuccess.
        // When there is no listener, nothing is reported.
        if ( mListener != null && mException != null)
            mListener.onConnectionError(BaseTask.this, mException);
        else if ( mListener != null )
            mListener.onConnectionSuccess(BaseTask.this, result);
    }

    protected abstract Output callApiMethod() throws Exception;
}
