/*
 * Loads the organisation team list from the API with no arguments and returns it unchanged as the
 * task result.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;

public class GetOrganisationTask extends BaseCRMTask<ArrayList<OvourageTeam>> {

    public GetOrganisationTask(Context context, @Nullable ApiListener<ArrayList<OvourageTeam>> listener) {
        super(context, listener);
    }

    @Override
    protected ArrayList<OvourageTeam> callApiMethod() throws Exception {
        return mApi.getOrganisation();
    }
}
