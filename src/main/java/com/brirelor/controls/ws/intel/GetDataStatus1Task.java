/*
 * Loads every question of a code and all of its status 1 responses, sorts the responses newest
 * first and attaches each one to the first question with a matching id. Both lists are returned in
 * a Result, so callers get the flat sorted response list as well as the per-question grouping.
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

public class GetDataStatus1Task extends BaseCRMTask<GetDataStatus1Task.Result> {

    /**
     * Holds the two lists; they start empty, are filled only by callApiMethod and are exposed
     * through the getters as mutable lists.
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

    public GetDataStatus1Task(Context context, @Nullable ApiListener<GetDataStatus1Task.Result> listener, String code) {
        super(context, listener);
        this.code = code;
    }

    @Override
    protected GetDataStatus1Task.Result callApiMethod() throws Exception {
        GetDataStatus1Task.Result result = new Result();

        // all questions
        result.getQuestions().addAll(mApi.intelExterneQuestionList(code));

        // tous les status 1 des reponses
        result.getResponses().addAll(mApi.intelExterneQuestionResponseList(code));

        // on trie par date
        Collections.sort(result.getResponses(), new Comparator<IntelResponse>() {
            @Override
            public int compare(IntelResponse lhs, IntelResponse rhs) {
                // Swapped arguments give descending dates, for example 300, 200, 100, so each
                // question's own list is newest first as well.
                return Long.compare(rhs.getResponseDate(), lhs.getResponseDate());
            }
        });

        // on injecte ses responses pour chaque question
        for (IntelResponse response: result.getResponses()) {
            // Linear scan per response: R responses and Q questions cost up to R×Q comparisons,
            // and a response with no matching question stays only in getResponses().
            for (IntelQuestion q : result.getQuestions()) {
                if (response.getQuestionId() == q.getId()) {
                    q.getResponses().add(response);
                    // break stops a response from being added to a second question when question
                    // ids repeat.
                    break;
                }
            }
        }
        return result;
    }
}
