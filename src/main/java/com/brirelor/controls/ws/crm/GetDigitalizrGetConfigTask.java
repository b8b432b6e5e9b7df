/*
 * Downloads the configuration from the API, writes it into shared preferences and returns the same
 * object, so the stored copy and the listener's result match.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.DigitalizrGetConfig;
import com.brirelor.utils.SharedPreferenceHelper;

public class GetDigitalizrGetConfigTask extends BaseCRMTask<DigitalizrGetConfig> {
    public GetDigitalizrGetConfigTask(Context context, @Nullable ApiListener<DigitalizrGetConfig> listener) {
        super(context, listener);
    }

    @Override
    protected DigitalizrGetConfig callApiMethod() throws Exception {
        DigitalizrGetConfig configModel = mApi.CRMAppDigitalizrGetConfig();
        // Saving comes after the API call, so if that call throws, nothing is written and the
        // earlier preference value stays.
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setDigitalizrGetConfig(configModel);
        return configModel;
    }
}
