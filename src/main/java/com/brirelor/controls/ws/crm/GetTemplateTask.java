/*
 * Fetches a string-to-string template map from the API and returns it exactly as received.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

import java.util.Map;

public class GetTemplateTask extends BaseCRMTask<Map<String, String>> {

    public GetTemplateTask(Context context, @Nullable ApiListener<Map<String, String>> listener) {
        super(context, listener);
    }

    @Override
    protected Map<String, String> callApiMethod() throws Exception {
        return mApi.getTemplate();
    }
}
