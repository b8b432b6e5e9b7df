/*
 * Saves a time sheet, submitting each form question through the inherited submitQuestion against
 * the time id the server returns. The server save is then closed, and local answer and time sheet
 * rows for the old entry are removed. Finally the local time sheet table is replaced with the
 * server's lists.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter;
import com.brirelor.controls.db.crm.profile.TSDRAnswerTableAdapter;
import com.brirelor.controls.db.crm.profile.TSFormQuestionAnswersTableAdapter;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.TimeSheet;
import com.brirelor.utils.CRMConfigsHelper;

import java.util.ArrayList;
import java.util.List;

public class AddTimeSheetTask extends SaveFormBaseTask<Boolean> {
    private TimeSheet timeSheet;
    private List<FormQuestion> formQuestions;

    public AddTimeSheetTask(Context context, @Nullable ApiListener<Boolean> listener, String userId,
                            TimeSheet timeSheet, List<FormQuestion> timeSheetForms) {
        super(context, listener, userId);
        this.timeSheet = timeSheet;
        this.formQuestions = timeSheetForms;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        // The returned time id, not the local one, is what the answers are attached to.
        long timeId = mApi.addTimeSheet(userId, timeSheet);
        if(formQuestions!=null) {
            for (FormQuestion question: formQuestions) {
                // Each question is submitted against the server time id, with 0 as the last
                // argument.
                submitQuestion(question, timeId, 0);
            }
        }

        //Remove responseId answers for TSFormQuestionAnswersTableAdapter on update
        if(timeSheet.getTimeId()<0){
            // A negative time id clears the locally stored answers for this response id from both
            // answer tables.
            TSFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(timeSheet.getResponseId());
            TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).remove(String.valueOf(timeSheet.getResponseId()));

        }

        // Closes the save on the server only after every question has been submitted.
        mApi.addTimeSheetEnd(userId, timeId); // add end time sheet

        //Supprimer update Rapport
        if (timeSheet.getTimeId() != 0) {
            // A non-zero local id means the sheet is stored locally under that id; that row is
            // removed before the refresh.
            TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(timeSheet.getTimeId());
        }

        // A CRM profile reloads only its own time sheets; other profiles reload the general list
        // plus their own, merged into one list.
        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfile()) {
            ArrayList<TimeSheet> myTimeSheet = mApi.getMyTimeSheet(userId);
            TimeSheetTableAdapter.getInstance(mContext).clearForUpdate();
            TimeSheetTableAdapter.getInstance(mContext).add(myTimeSheet);
        } else {
            // This local list shadows the timeSheet field inside this block.
            ArrayList<TimeSheet> timeSheet = mApi.getTimeSheet(userId);
            timeSheet.addAll(mApi.getMyTimeSheet(userId));

            TimeSheetTableAdapter.getInstance(mContext).clearForUpdate();
            TimeSheetTableAdapter.getInstance(mContext).add(timeSheet);
        }

        // The caller's time sheet is left with time id 0 after a save.
        timeSheet.setTimeId(0);

        return true;
    }
}
