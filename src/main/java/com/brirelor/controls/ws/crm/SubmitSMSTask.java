/*
 * Sends each locally queued SMS through the API and swaps its local row for the message the server
 * returns. A percentage is published after each message, and onProgressUpdate passes it to the
 * listener only when the listener is an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.sms.SMSTableAdapter;
import com.brirelor.objects.crm.SMS;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class SubmitSMSTask extends BaseCRMTask<Boolean> {

    private Executor executor;
    private CountDownLatch countDownLatch;
    private Exception exception;
    private String userId;


    int progress = 0;
    int maxProgress = 3;

    public SubmitSMSTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, Executor executor) {
        super(context, listener);

        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {

        List<SMS> smsList = SMSTableAdapter.getInstance(mContext).getSMSToSubmit();


        // Replaces the initial 3; an empty list skips the loop, so the division below never sees
        // zero.
        maxProgress = smsList.size();
        for (SMS sms : smsList) {
            SMS sentSMS = mApi.sendSMSMessage(userId, sms.getType(), sms.getTypeId(), sms.getTitle(), sms.getText());

            // The queued row is removed before the server's copy is added, so the stored message
            // reflects what the server returned.
            SMSTableAdapter.getInstance(mContext).remove(sms.getId());
            SMSTableAdapter.getInstance(mContext).add(sentSMS);

            progress++;
            // With four messages this publishes 25, 50, 75 and 100.
            publishProgress(Math.round((float) progress * 100 / maxProgress));

        }


        return true;
    }


    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener instanceof ExtendedApiListener) {
            if (values[0] instanceof Integer)
                ((ExtendedApiListener) mListener).onUpdate(this, (Integer) values[0]);

        }
    }

}
