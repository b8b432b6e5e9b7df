/*
 * Before verifying the user, this fetches the set of specific modules and the template from the
 * server and saves both through the application-wide helpers; the result is the Long from the
 * verify call.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.Set;

public class VerifyTask extends BaseCRMTask<Long> {
    String userId;

    public VerifyTask(Context context, @Nullable ApiListener<Long> listener, String userId) {
        super(context, listener);
        this.userId = userId;
    }

    @Override
    protected Long callApiMethod() throws Exception {
        Set<String> specificModuleList = mApi.specificModuleList();

        // The module list is fetched before the template, but it is stored only after the template
        // is saved, so a failure in getTemplate leaves the module list unsaved.
        CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveData(mApi.getTemplate());
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setSpecificModuleList(specificModuleList);
        // Verification runs last, so if it throws, the template and module list have already been
        // saved.
        return mApi.verify(userId);
    }
}
