/*
 * Sends one response update for a question and rebuilds every question's response list from the
 * server's reply. callApiMethod posts the update with the code, question id, device id, response
 * id and text, and receives a list of responses. It clears the responses of all the given
 * questions, sorts the reply newest first and files each response under the question with a
 * matching id. The sorted reply is also what the listener receives.
 */
package com.brirelor.controls.ws.intel;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crm.intel.IntelQuestion;
import com.brirelor.objects.crm.intel.IntelResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UpdateResponseTask extends BaseCRMTask<ArrayList<IntelResponse>> {

    private ArrayList<IntelQuestion> allQuestions;
    private String code;
    private long questionId;
    private String deviceId;
    private long responseId;
    String response;

    public UpdateResponseTask(final Context context,
                              final @Nullable ApiListener<ArrayList<IntelResponse>> apiListener,
                              final ArrayList<IntelQuestion> allQuestions,
                              final String code,
                              final long questionId,
                              String deviceId,
                              long responseId,
                              String response) {
        super(context, apiListener);
        this.allQuestions = allQuestions;
        this.code = code;
        this.questionId = questionId;
        this.deviceId = deviceId;
        this.responseId = responseId;
        this.response = response;
    }

    @Override
    protected ArrayList<IntelResponse> callApiMethod() throws Exception {
        ArrayList<IntelResponse> responses = this.mApi.intelExterneQuestionResponseUpdate(this.code, this.questionId, deviceId, responseId, response);
        // Every list is emptied before refilling, so a question with no response in the reply ends
        // up with an empty list.
        for (IntelQuestion question : this.allQuestions) {
            question.getResponses().clear();
        }
        // newest responses first
        Collections.sort(responses, new Comparator<IntelResponse>() {
            @Override
            public int compare(final IntelResponse o1, final IntelResponse o2) {
                return Long.compare(o2.getResponseDate(), o1.getResponseDate());
            }
        });

        for (IntelResponse intelResponse : responses) {
            for (IntelQuestion question : this.allQuestions) {
                // Each response goes to the first question with an equal id; a response matching
                // no question is left out of every list but still appears in the returned list.
                if (intelResponse.getQuestionId() == question.getId()) {
                    question.getResponses().add(intelResponse);

                    // A version of 0 or less leaves the question's version untouched. Because
                    // responses are visited newest first, the last positive version set on a
                    // question comes from its oldest response that carries one.
                    if (intelResponse.getQuestionVersion() > 0) {
                        question.setVersion(intelResponse.getQuestionVersion());
                    }
                    break;
                }
            }
        }
        return responses;
    }
}
