/*
 * Runs the server check of the stored access code and hands the resulting AccessResult straight to
 * the listener, with no local processing; the code is taken from the AccessResult given at
 * construction.
 */
package com.brirelor.controls.ws.intel;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;

public class IntelExterneVerif extends BaseCRMTask<AccessTask.AccessResult> {

    private AccessTask.AccessResult accessResult;

    public IntelExterneVerif(final Context context,
                             final @Nullable ApiListener<AccessTask.AccessResult> apiListener,
                             final AccessTask.AccessResult accessResult) {
        super(context, apiListener);
        this.accessResult = accessResult;
    }

    @Override
    protected AccessTask.AccessResult callApiMethod() throws Exception {
        return this.mApi.intelExterneVerif(this.accessResult.getCode());
    }
}
