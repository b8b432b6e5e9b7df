/*
 * Fetches a contract through HorusApi.getContract and builds a Contract from the JSON object in
 * the reply.
 */
package com.brirelor.controls.ws.horus;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.horus.Contract;

import org.json.JSONObject;

public class GetContractTask extends BaseHorusTask<Contract> {

    public GetContractTask(Context context, @Nullable ApiListener<Contract> listener, String url) {
        super(context, listener, url);
    }

    @Override
    protected Contract callApiMethod() throws Exception {
        String jsonResponse = mApi.getContract();

        Contract result = null;

        // A reply that is not a JSON object throws a JSONException here, so the task fails instead
        // of returning the null set above.
        JSONObject j = new JSONObject(jsonResponse);

        result = new Contract(j);

        return result;
    }
}
