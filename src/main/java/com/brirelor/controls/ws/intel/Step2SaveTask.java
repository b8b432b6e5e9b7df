/*
 * Uploads every stored response of every given question to the server, one call per response, and
 * returns the same question list unchanged. Each call sends the code, the question id, the device
 * id, the response id and the value.
 */
package com.brirelor.controls.ws.intel;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crm.intel.IntelQuestion;
import com.brirelor.objects.crm.intel.IntelResponse;

import java.util.ArrayList;

public class Step2SaveTask extends BaseCRMTask<ArrayList<IntelQuestion>> {

    String code;
    String type;
    private String deviceId;
    private ArrayList<IntelQuestion> allQuestions;

    public Step2SaveTask(final Context context,
                         final @Nullable ApiListener<ArrayList<IntelQuestion>> apiListener,
                         final ArrayList<IntelQuestion> intelQuestions,
                         final String code,
                         final String type,
                         final String deviceId) {
        super(context, apiListener);
        this.allQuestions = intelQuestions;
        this.code = code;
        this.type = type;
        this.deviceId = deviceId;
    }

    @Override
    protected ArrayList<IntelQuestion> callApiMethod() throws Exception {
        for (IntelQuestion question : this.allQuestions) {
            for (IntelResponse response : question.getResponses()) {
                // For type "TEN" the value sent is one higher than the stored one, so a stored 0
                // is sent as 1; any other type sends the value as it is. A failing call throws out
                // of both loops, so the responses after it are not sent.
                this.mApi.intelExterneQuestionResponseStep2Save(this.code,
                        response.getQuestionId(),
                        this.deviceId,
                        response.getResponseId(),
                        this.type.equals("TEN") ? response.getResponseValue() + 1 : response.getResponseValue());
            }
        }
        return this.allQuestions;
    }
}
