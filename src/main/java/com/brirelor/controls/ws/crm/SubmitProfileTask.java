/*
 * Pushes pending time sheets from the local table to the server one at a time. Each sheet's local
 * row is removed right after its upload, and sheets with a negative time id also lose their stored
 * answers and data-repository answers keyed by response id. Progress is published as a percentage
 * after each sheet and forwarded to the listener only when it is an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter;
import com.brirelor.controls.db.crm.profile.TSDRAnswerTableAdapter;
import com.brirelor.controls.db.crm.profile.TSFormQuestionAnswersTableAdapter;
import com.brirelor.objects.crm.TimeSheet;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class SubmitProfileTask extends BaseCRMTask<Boolean> {

    private Executor executor;
    private CountDownLatch countDownLatch;
    private Exception exception;
    private String userId;


    int progress = 0;
    int maxProgress = 3;

    public SubmitProfileTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, Executor executor) {
        super(context, listener);

        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {


        List<TimeSheet> timeSheets = TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance()).getTimeSheetToSubmit();


        // The initial value of 3 is always overwritten here; with an empty list the loop never
        // runs, so no division by zero occurs and true is returned.
        maxProgress = timeSheets.size();
        for (TimeSheet timeSheet : timeSheets) {
            mApi.addTimeSheet(userId, timeSheet);
            // Removal follows each upload, so if a later upload throws, sheets already sent are no
            // longer pending.
            TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(timeSheet.getTimeId());
            if (timeSheet.getTimeId() < 0) {
                TSFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(timeSheet.getResponseId());
                TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).remove(String.valueOf(timeSheet.getResponseId()));
            }
            progress++;
            // With three sheets this publishes 33, 67 and 100, since 33.33 and 66.67 are rounded.
            publishProgress(Math.round((float) progress * 100 / maxProgress));

        }


        return true;
    }


    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // Plain listeners get no progress; values[0] is the boxed Integer passed to
        // publishProgress.
        if (mListener instanceof ExtendedApiListener) {
            if (values[0] instanceof Integer)
                ((ExtendedApiListener) mListener).onUpdate(this, (Integer) values[0]);

        }
    }

}
