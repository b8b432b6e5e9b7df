/*
 * Base for tasks that call the place web service: the constructor keeps the context and builds one
 * PlaceApi for a fixed endpoint, which subclasses then use inside callApiMethod.
 */
package com.brirelor.controls.ws.place;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.PlaceApi;

public abstract class BasePlaceTask<Output> extends BaseTask<Output> {

    protected PlaceApi mApi;

    /**
     * Kept so that subclasses can reach the per-context database adapters.
     */
    protected Context mContext;

    public BasePlaceTask(Context context, @Nullable ApiListener<Output> listener) {
        super(context, listener);

        mContext=context;

        mApi = new PlaceApi(context,"https://place-service.example/MobileApplication/PlaceServiceV9.asmx");
    }
}
