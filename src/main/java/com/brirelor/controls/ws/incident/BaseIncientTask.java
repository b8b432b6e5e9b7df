/*
 * Base for incident-portal tasks: each instance builds an IncidentApi whose URL is read from the
 * PlaceAppUrlPortail config entry at construction, so a config change affects only tasks created
 * afterwards.
 */
package com.brirelor.controls.ws.incident;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.IncidentApi;
import com.brirelor.utils.ConfigsDataHelper;

public abstract class BaseIncientTask<Output> extends BaseTask<Output> {
    protected IncidentApi mApi;

    public BaseIncientTask(Context context, @Nullable ApiListener<Output> listener) {
        super(context, listener);
        mApi = new IncidentApi(context, ConfigsDataHelper.getInstance(context).getConfig("PlaceAppUrlPortail"));
    }
}
