/*
 * Sends a user's acceptance of conditions, together with a signature file, to the CRM API through
 * the inherited mApi.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

import java.io.File;

public class AcceptConditionTask extends BaseCRMTask<Void> {

    String userId;
    File signate;

    public AcceptConditionTask(Context context, @Nullable ApiListener<Void> apiListener, String userId, File signate) {
        super(context, apiListener);
        this.signate = signate;
        this.userId = userId;
    }


    /**
     * Returns null as Void requires, so the outcome shows only in whether acceptCondition throws.
     */
    @Override
    protected Void callApiMethod() throws Exception {
        mApi.acceptCondition(userId, signate);
        return null;
    }
}
