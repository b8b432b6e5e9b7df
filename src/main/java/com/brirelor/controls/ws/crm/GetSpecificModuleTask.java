/*
 * Downloads the set of specific module names, saves it in shared preferences before returning, and
 * hands the same set to the listener; a failing API call writes nothing.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.Set;

public class GetSpecificModuleTask extends BaseCRMTask<Set<String>> {
    public GetSpecificModuleTask(Context context, @Nullable ApiListener<Set<String>> listener) {
        super(context, listener);
    }

    @Override
    protected Set<String> callApiMethod() throws Exception {
        Set<String> list = mApi.specificModuleList();

        // save
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setSpecificModuleList(list);

        return list;
    }
}
