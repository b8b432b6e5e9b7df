/*
 * Downloads the CAB data for one user and copies it into local tables, one table at a time. Each
 * step fetches a list from mApi, empties the matching table adapter, stores the list, and
 * publishes a rounded percentage. The last step goes through the downloaded responses and gathers
 * answer rows and the group items of "SE" questions with further requests. That step reads
 * questions back from the local question table, so it depends on the question step running earlier
 * in the same call.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.cab.CABTableAdapter;
import com.brirelor.controls.db.crm.cab.FormQuestionAnswers2TableAdapter;
import com.brirelor.controls.db.crm.cab.FormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.cab.FormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.cab.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.cab.FormResponseTableAdapter;
import com.brirelor.controls.db.crm.cab.FormStepTableAdapter;
import com.brirelor.controls.db.crm.cab.FormTableAdapter;
import com.brirelor.controls.db.crm.cab.ThemeTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.CAB;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.Fournisseur;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class LoadCABDataTask extends BaseCRMTask<Void> {
    CountDownLatch countDownLatch;
    Exception error;
    String userId;
    Executor executor;
    public LoadCABDataTask(Context context, @Nullable ApiListener<Void> listener, String clientId, Executor executor) {
        super(context, listener);
        this.userId = clientId;
        this.executor = executor;
    }
    /**
     * Count of finished steps; each step adds one, then reports progress*100/maxProgress, rounded.
     */
    int progress = 0;
    /**
     * callApiMethod replaces this 3 with 9, one per step, so the last report is exactly 100.
     */
    int maxProgress = 3;
    /**
     * Runs nine steps strictly in sequence. An exception from any request or table call leaves the
     * method, and the tables of later steps are not touched by that run.
     */
    @Override
    protected Void callApiMethod() throws Exception {
        // CAB Liste
        maxProgress = 9;
        // The fetch comes before the clear, so if the request throws, the CAB table keeps its
        // earlier rows.
        ArrayList<CAB> cab = mApi.getCAB(userId);

        CABTableAdapter.getInstance(mContext).clear();
        CABTableAdapter.getInstance(mContext).add(cab);

        // With maxProgress 9 the reports are 11, 22, 33, 44, 56, 67, 78, 89 and 100; for example,
        // step 5 gives round(500/9 = 55.6) = 56.
        progress++;
        publishProgress(Math.round(progress*100f/ maxProgress));

        // Formulaire
        ArrayList<Form> mListForm = mApi.getCABFormList(userId);

        FormTableAdapter.getInstance(mContext).clear();
        FormTableAdapter.getInstance(mContext).add(mListForm);
        progress++;
        publishProgress(Math.round(progress*100f/ maxProgress));

        // The answer loop below reads these questions back to find "SE" questions, so this step
        // must stay ahead of it.
        ArrayList<FormQuestion> mListQuestions = mApi.getCABFormQuestion(userId);
        FormQuestionTableAdapter.getInstance(mContext).clear();
        FormQuestionTableAdapter.getInstance(mContext).add(mListQuestions);
        progress++;
        publishProgress(Math.round(progress*100f/ maxProgress));

        ArrayList<FormQuestionItem> mListQuestionItem = mApi.getCABFormQuestionItem(userId);
        FormQuestionItemTableAdapter.getInstance(mContext).clear();
        FormQuestionItemTableAdapter.getInstance(mContext).add(mListQuestionItem);
        progress++;
        publishProgress(Math.round(progress*100f/ maxProgress));

        ArrayList<Pair<String,String>> mListQuestionLinkedItem = mApi.getCABFormQuestionLinkedItem(userId);
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).clear();
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(mListQuestionLinkedItem);
        progress++;
        publishProgress(Math.round(progress*100f/ maxProgress));

        // Themes
        ArrayList<Fournisseur> mtheme = mApi.getCabThemeList();

        ThemeTableAdapter.getInstance(mContext).clear();
        ThemeTableAdapter.getInstance(mContext).add(mtheme);
        progress++;
        publishProgress(Math.round(progress*100f/ maxProgress));

        // Etapes
        ArrayList<FormStep> mListSteps = mApi.getCABFormStep(userId);

        FormStepTableAdapter.getInstance(mContext).clear();
        FormStepTableAdapter.getInstance(mContext).add(mListSteps);
        progress++;
        publishProgress(Math.round(progress*100f/ maxProgress));

        // Les reponses
        ArrayList<Form> mListReponse = mApi.getCABFormResponse(userId);
        FormResponseTableAdapter.getInstance(mContext).clear();
        FormResponseTableAdapter.getInstance(mContext).add(mListReponse);
        progress++;
        publishProgress(Math.round(progress*100f/ maxProgress));

        // Les questions des reponses
        FormQuestionAnswers2TableAdapter.getInstance(mContext).clear();
        // The answers table is emptied once before this loop, and each response appends its rows
        // under its own response id; with no responses, the table stays empty.
        for (Form replay : mListReponse) {
            ArrayList<FormQuestionItem> questions = mApi.getCABFormResponseListQuestion(replay.getId(), replay.getResponseId());

            // Response question rows and response items are merged so that they are written in one
            // add call.
            ArrayList<FormQuestionItem> list = mApi.getCABResponseQuestionItems(replay.getResponseId());
            questions.addAll(list);

            // Rows are written before the group items are collected; the group items are then
            // written on their own.
            FormQuestionAnswers2TableAdapter.getInstance(mContext).add(questions, replay.getResponseId());
            ArrayList<FormQuestionItem> groupItems = new ArrayList<>();
            // Questions come from the local table filled in step three, selected by this
            // response's form id; only those with type "SE" trigger group requests.
            for (FormQuestion question : FormQuestionTableAdapter.getInstance(mContext).getQuestions(replay.getId(), 0L, false)) {
                if (question.getType().equals("SE")) {
                    // One request is made per group id, so the number of requests grows with
                    // responses × SE questions × groups.
                    ArrayList<Long> groupIds = mApi.getCABResponseQuestionGroups(replay.getResponseId(), question.getId());
                    for (long groupId : groupIds) {
                        ArrayList<FormQuestionItem> questionGroup = mApi.getCABFormResponseListQuestionGroup(replay.getId(), replay.getResponseId(), question.getId(), groupId);
                        groupItems.addAll(questionGroup);
                    }
                }
            }
            // Group items from all SE questions of this response are stored under the same
            // response id as the rows above.
            FormQuestionAnswers2TableAdapter.getInstance(mContext).add(groupItems, replay.getResponseId());
        }
        // The ninth step is counted only after every response has been handled, so the reported
        // value stays at 89 for the whole loop.
        progress++;
        publishProgress(Math.round(progress*100f/ maxProgress));
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        // Math.round returns an int, so values[0] arrives boxed as an Integer; listeners of other
        // types receive no update.
        if (mListener instanceof ExtendedApiListener && values[0] instanceof Integer) {
            ((ExtendedApiListener)mListener).onUpdate(this, (int) values[0]);
        }
    }
}
