/*
 * Uploads every locally stored time sheet that is waiting to be sent, and deletes each one from
 * the local table once it has been sent. For a time sheet with a negative id it also deletes the
 * form answers and the answer rows stored under its response id.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter;
import com.brirelor.controls.db.crm.profile.TSDRAnswerTableAdapter;
import com.brirelor.controls.db.crm.profile.TSFormQuestionAnswersTableAdapter;
import com.brirelor.objects.crm.TimeSheet;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class SubmitDigitalTask extends BaseCRMTask<Boolean> {

    private String userId;
    private Executor executor;
    private CountDownLatch countDownLatch;
    private Exception exception;


    public SubmitDigitalTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, Executor executor) {

        super(context, listener);
        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        List<TimeSheet> timeSheets;

        timeSheets = TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance()).getTimeSheetToSubmit();

        for (Iterator<TimeSheet> iterator = timeSheets.iterator(); iterator.hasNext(); ) {
            TimeSheet timeSheet = iterator.next();
            // The upload comes before the local removal, so if it throws, the loop stops and this
            // sheet and the later ones stay in the table.
            mApi.addTimeSheet(userId, timeSheet);
            TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(timeSheet.getTimeId());
            // Sheets with a non-negative id keep their answer rows; only negative ids trigger the
            // two extra deletions, keyed by responseId rather than timeId.
            if (timeSheet.getTimeId() < 0) {
                TSFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(timeSheet.getResponseId());
                TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).remove(String.valueOf(timeSheet.getResponseId()));
            }
        }

        return true;
    }

}
