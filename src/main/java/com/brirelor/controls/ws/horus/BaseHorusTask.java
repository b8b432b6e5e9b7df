/*
 * Base for tasks that call the Horus web service: it keeps the context and builds one HorusApi per
 * task from the given URL, so each subclass only implements callApiMethod using mApi.
 */
package com.brirelor.controls.ws.horus;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.HorusApi;

public abstract class BaseHorusTask<Output> extends BaseTask<Output> {

    protected Context mContext;
    protected HorusApi mApi;

    public BaseHorusTask(Context context, @Nullable ApiListener<Output> listener, String url) {
        super(context, listener);
        mContext = context;
        mApi = new HorusApi(context, url);
    }
}
