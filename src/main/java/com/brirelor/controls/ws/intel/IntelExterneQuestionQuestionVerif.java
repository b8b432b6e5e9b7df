/*
 * Checks whether any local intel question is behind the server and, for the first such question,
 * reloads its responses. callApiMethod first verifies the stored access code, then uses the code
 * returned by that check to fetch a map from question id to server version, and compares each
 * local question with it. The first outdated question gets its responses replaced, newest first,
 * and its version raised, and the task returns 1. Otherwise it returns 0, or the stored access
 * status when that differs from the value read at the start.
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
import java.util.Map;

public class IntelExterneQuestionQuestionVerif extends BaseCRMTask<Integer> {

    private AccessTask.AccessResult accessResult;
    private ArrayList<IntelQuestion> data;

    public IntelExterneQuestionQuestionVerif(final Context context,
                                             final @Nullable ApiListener<Integer> apiListener,
                                             final AccessTask.AccessResult accessResult,
                                             final ArrayList<IntelQuestion> data) {
        super(context, apiListener);
        this.accessResult = accessResult;
        this.data = data;
    }

    @Override
    protected Integer callApiMethod() throws Exception {
        final int start = this.accessResult.status;
        final AccessTask.AccessResult result = this.mApi.intelExterneVerif(this.accessResult.getCode());
        if (result.status == 1) {
            final Map<Long, Long> verifs = this.mApi.intelExterneQuestionQuestionVerif(result.getCode());
            for (final IntelQuestion question : this.data) {
                // A question counts as outdated only when the map has its id and the local version
                // is strictly lower, so local 3 against server 5 triggers a reload while 5 against
                // 5 does not.
                if (verifs.containsKey(question.getId()) && question.getVersion() < verifs.get(question.getId())) {
                    ArrayList<IntelResponse> responses = this.mApi.intelExterneQuestionResponseListQuestion(this.accessResult.getCode(), question.getId());
                    // newest responses first
                    Collections.sort(responses, new Comparator<IntelResponse>() {
                        @Override
                        public int compare(final IntelResponse o1, final IntelResponse o2) {
                            return Long.compare(o2.getResponseDate(), o1.getResponseDate());
                        }
                    });
                    // Clearing and then refilling the list from getResponses keeps any other
                    // holder of that same list object in step with the reloaded responses.
                    question.getResponses().clear();
                    question.getResponses().addAll(responses);
                    question.setVersion(verifs.get(question.getId()));
                    // Returning here ends the run after the first outdated question, so any later
                    // outdated question waits for another run.
                    return 1;
                }
            }
            return 0;
        } else {
            if (start != this.accessResult.status) {
                return this.accessResult.status;
            }
            return 0;
        }
    }
}
