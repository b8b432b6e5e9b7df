/*
 * Counts how many local intel questions are behind the server, without loading any responses.
 * callApiMethod triggers the access-code check and then reads the status of the stored access
 * result. If that status is 1, it fetches the map of question ids to server versions and counts
 * the questions whose local version is lower. Otherwise it returns the stored status when that
 * differs from the value read at the start, and 0 when it does not.
 */
package com.brirelor.controls.ws.intel;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crm.intel.IntelQuestion;

import java.util.ArrayList;
import java.util.Map;

public class QuestionVerifyStep2Task extends BaseCRMTask<Integer> {

    private AccessTask.AccessResult accessResult;
    private ArrayList<IntelQuestion> data;

    public QuestionVerifyStep2Task(final Context context,
                                   final @Nullable ApiListener<Integer> apiListener,
                                   final AccessTask.AccessResult accessResult,
                                   final ArrayList<IntelQuestion> data) {
        super(context, apiListener);
        this.accessResult = accessResult;
        this.data = data;
    }

    @Override
    protected Integer callApiMethod() throws Exception {
        int initial = this.accessResult.status;

        this.mApi.intelExterneVerif(this.accessResult.getCode());
        if (this.accessResult.status == 1) {
            Map<Long, Long> versionQuestions = this.mApi.intelExterneQuestionQuestionVerif(this.accessResult.getCode());
            // count questions whose server version is newer than the local one
            int size = 0;
            for (IntelQuestion question : this.data) {
                // Ids missing from the map are not counted, so local versions 2 and 4 against
                // server versions 2 and 6 give a count of 1.
                if (versionQuestions.containsKey(question.getId()) && question.getVersion() < versionQuestions.get(question.getId())) {
                    size++;
                }
            }
            return size;
        } else {
            if (initial != this.accessResult.status) {
                return this.accessResult.status;
            }
            return 0;
        }

    }
}
