/*
 * Deletes one response on the server and redistributes the response list that the delete call
 * returns into the caller's questions. Every question's response list is emptied first, the
 * returned responses are sorted newest first and each one is appended to the first question with
 * the same id, so each question's responses come out in date order. The caller's IntelQuestion
 * objects are changed in place and the sorted list is returned.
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

/**
 * delete une reponse pour une question puis relit toutes les reponse pour les trier dans les bonne question avec tri par dates
 */
public class DeleteResponseTask extends BaseCRMTask<ArrayList<IntelResponse>> {

    private String code;
    private long questionId;
    private String deviceId;
    private long responseId;
    /**
     * Caller-owned questions rebuilt in place; a response whose question id matches none of them
     * appears only in the returned list.
     */
    private ArrayList<IntelQuestion>  allQuestions;

    public DeleteResponseTask(Context context, @Nullable ApiListener<ArrayList<IntelResponse>> listener, ArrayList<IntelQuestion> allQuestions, String code, long questionId, String deviceId, long responseId) {
        super(context, listener);
        this.allQuestions = allQuestions;
        this.code = code;
        this.questionId = questionId;
        this.deviceId = deviceId;
        this.responseId = responseId;
    }

    @Override
    protected ArrayList<IntelResponse> callApiMethod() throws Exception {
        ArrayList<IntelResponse> result = mApi.intelExterneQuestionResponseDelete(code, questionId, deviceId, responseId);

        // Clearing every question first means a question with no returned response ends up empty.
        for (IntelQuestion question : allQuestions) {
            question.getResponses().clear();
        }

        Collections.sort(result, new Comparator<IntelResponse>() {
            @Override
            public int compare(IntelResponse lhs, IntelResponse rhs) {
                // The arguments are swapped to sort newest first: dates 100 and 200 put the 200
                // response ahead.
                return Long.compare(rhs.getResponseDate(), lhs.getResponseDate());
            }
        });
        for (IntelResponse res : result) {
            for (IntelQuestion question : allQuestions) {
                if (res.getQuestionId() == question.getId()) {
                    question.getResponses().add(res);
                    // A question version of 0 or less is ignored, so it never replaces the
                    // question's version.
                    if (res.getQuestionVersion() > 0) {
                        question.setVersion(res.getQuestionVersion());
                    }
                    break;
                }
            }
        }
        return result;
    }
}
