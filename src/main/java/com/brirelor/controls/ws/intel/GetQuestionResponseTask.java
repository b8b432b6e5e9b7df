/*
 * Reloads the responses of a single question from the server, sorts them newest first and replaces
 * the question's response list with them. An optional version, when non-zero, is then written to
 * the question; the constructor without a version leaves it at 0, so the question's version stays
 * untouched. The question passed in is changed in place and the sorted list is also returned.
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
 * loads step1 responses.
 * passer une version permet de resynchronizer com.brirelor.objects.crm.intel.IntelQuestion.getVersion
 */
public class GetQuestionResponseTask extends BaseCRMTask<ArrayList<IntelResponse>> {

    private IntelQuestion question;
    private String code;
    /**
     * 0 means no version update; any other value, negative included, is written to the question.
     */
    private long version;

    public GetQuestionResponseTask(Context context, @Nullable ApiListener<ArrayList<IntelResponse>> listener, IntelQuestion question, String code) {
        super(context, listener);
        this.question = question;
        this.code = code;

    }

    /**
     * @param version version mis a jour du model
     */
    public GetQuestionResponseTask(Context context, @Nullable ApiListener<ArrayList<IntelResponse>> listener, IntelQuestion question, String code, long version) {
        super(context, listener);
        this.question = question;
        this.code = code;
        this.version = version;
    }

    @Override
    protected ArrayList<IntelResponse> callApiMethod() throws Exception {
        ArrayList<IntelResponse> result = mApi.intelExterneQuestionResponseListQuestion(code, question.getId());
        Collections.sort(result, new Comparator<IntelResponse>() {
            @Override
            public int compare(IntelResponse lhs, IntelResponse rhs) {
                // Swapped arguments sort by descending date: dates 5, 9 and 7 become 9, 7, 5.
                return Long.compare(rhs.getResponseDate(), lhs.getResponseDate());
            }
        });
        // Clearing before addAll makes the list mirror the latest reply instead of piling up
        // responses across reloads.
        question.getResponses().clear();
        question.getResponses().addAll(result);
        // The version is applied only after the responses are in place, and only when a non-zero
        // version was given.
        if (version != 0) {
            question.setVersion(version);
        }
        return result;
    }
}
