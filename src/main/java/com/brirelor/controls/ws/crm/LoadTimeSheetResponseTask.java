/*
 * Downloads all answers of one timesheet's form response and saves them locally, replacing what
 * was stored for that response id. It gathers the response's question answers and directory
 * answers, then walks the form's questions read from FormQuestionTableAdapter to fetch item
 * answers or repeated-group answers depending on question type. Data-repository answers are stored
 * in their own table, and all the other answers go to the timesheet answers table keyed by
 * response id.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.TSDRAnswerTableAdapter;
import com.brirelor.controls.db.crm.profile.TSFormQuestionAnswersTableAdapter;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.TimeSheet;

import java.util.ArrayList;

public class LoadTimeSheetResponseTask extends BaseCRMTask<Void> {
    TimeSheet timesheet;
    String userId;

    public LoadTimeSheetResponseTask(Context context, @Nullable ApiListener<Void> listener, String userId, TimeSheet timesheet)
    {
        super(context, listener);
        this.userId = userId;
        this.timesheet = timesheet;
    }

    @Override
    protected Void callApiMethod() throws Exception {
        // The response's base answers and its directory answers are merged into one list that the
        // loop below keeps extending.
        ArrayList<FormQuestionItem> answsers = mApi.dynamicformListResponseQuestion(timesheet.getFormId(), timesheet.getResponseId());
        answsers.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(String.valueOf(timesheet.getResponseId())));

        // Questions come from the local table, not the server, so the form's questions must
        // already be stored; if none are, only the two lists above are saved.
        ArrayList<FormQuestion> questions = FormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestions(timesheet.getFormId(), 0L, false);

        for(FormQuestion question : questions)
        {
            // Questions with one of these six type codes get their item answers fetched per
            // question; any type other than these and SE adds nothing in this loop.
            if(question.getType().equals("CB") || question.getType().equals("TN") || question.getType().equals("CA") ||
                    question.getType().equals("CY") || question.getType().equals("IL") || question.getType().equals("CI")){
                answsers.addAll(mApi.dynamicformListResponseQuestionItem(String.valueOf(timesheet.getResponseId()), question.getId()));
            }
            else if(question.getType().equals("SE"))
            {
                // For SE questions the server returns one id per repeated group, and each group's
                // answers are fetched separately, so a question with three groups costs four
                // calls.
                ArrayList<Long> repeatGroups = mApi.dynamicformListResponseQuestionGroup(String.valueOf(timesheet.getResponseId()), question.getId());
                for(long nRepeat : repeatGroups)
                {
                    ArrayList<FormQuestionItem> repeatAnswers = mApi.dynamicformListResponseQuestionGroupQuestion(timesheet.getFormId(), String.valueOf(timesheet.getResponseId()), question.getId(), nRepeat);
                    answsers.addAll(repeatAnswers);
                }
            }
        }


        TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).remove(String.valueOf(timesheet.getResponseId()));
        ArrayList<DRAnswer> drAnswers = mApi.dynamicformListResponseQuestionDataRepository(userId, String.valueOf(timesheet.getResponseId()));
        TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).remove(String.valueOf(timesheet.getResponseId()));
        // The stored data-repository answers for this response are replaced by the list just
        // fetched for userId.
        TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).add(drAnswers);

        // If any fetch above throws, this table keeps its old answers for the response, since it
        // is only touched here, after every answer has been collected.
        TSFormQuestionAnswersTableAdapter.getInstance(mContext).remove(timesheet.getResponseId());
        TSFormQuestionAnswersTableAdapter.getInstance(mContext).add(answsers, timesheet.getResponseId());

        return null;
    }
}
