/*
 * Loads every question of a code and its result responses, sorts the responses by their response
 * value from highest to lowest and attaches each one to the first question with a matching id.
 * Unlike the date-based loaders, the order here depends only on getResponse(). Both the questions
 * and the flat sorted list are returned in one Result.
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

public class GetDataStatus4Task extends BaseCRMTask<GetDataStatus4Task.Result> {

    /**
     * Holds the question list and the response list; both start empty, only callApiMethod fills
     * them, and the getters return the live lists.
     */
    public static class Result {

        ArrayList<IntelQuestion> questions = new ArrayList<IntelQuestion>();
        ArrayList<IntelResponse> responses = new ArrayList<IntelResponse>();

        public ArrayList<IntelQuestion> getQuestions() {
            return questions;
        }

        public ArrayList<IntelResponse> getResponses() {
            return responses;
        }

    }
    private String code;

    public GetDataStatus4Task(Context context, @Nullable ApiListener<Result> listener, String code) {
        super(context, listener);
        this.code = code;
    }

    @Override
    protected Result callApiMethod() throws Exception {
        Result result = new Result();

        // all questions
        result.getQuestions().addAll(mApi.intelExterneQuestionList(code));

        // les reponses de resultat
        result.getResponses().addAll(mApi.intelExterneQuestionResponseResultList(code));

        // on trie par reponse, ordre decroissant
        Collections.sort(result.getResponses(), new Comparator<IntelResponse>() {
            @Override
            public int compare(IntelResponse lhs, IntelResponse rhs) {
                // Calling compareTo on rhs with lhs as argument reverses the natural order of the
                // response values, so the highest value comes first.
                return rhs.getResponse().compareTo(lhs.getResponse());
            }
        });

        // on injecte ses responses pour chaque question
        for (IntelResponse response: result.getResponses()) {
            // Linear search per response; a response whose question id matches none of the loaded
            // questions stays only in getResponses().
            for (IntelQuestion q : result.getQuestions()) {
                if (response.getQuestionId() == q.getId()) {
                    q.getResponses().add(response);
                    // break ensures each response lands in at most one question.
                    break;
                }
            }
        }
        return result;
    }
}
