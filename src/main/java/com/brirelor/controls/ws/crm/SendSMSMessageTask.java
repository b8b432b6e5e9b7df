/*
 * Sends one SMS through the CRM API, replaces the stored copy of that SMS with the one the server
 * returns, then reloads the whole recipient table. The returned SMS is the task result.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.sms.SMSRecipientTableAdapter;
import com.brirelor.controls.db.crm.sms.SMSTableAdapter;
import com.brirelor.objects.crm.SMS;
import com.brirelor.objects.crm.SMSRecipient;

import java.util.ArrayList;

public class SendSMSMessageTask extends BaseCRMTask<SMS> {

    String userId;
    SMS sms;

    public SendSMSMessageTask(Context context, @Nullable ApiListener<SMS> apiListener, String userId, SMS sms) {
        super(context, apiListener);
        this.userId = userId;
        this.sms = sms;
    }

    @Override
    protected SMS callApiMethod() throws Exception {
        // If sending throws, neither local table is touched.
        SMS newSMS = mApi.sendSMSMessage(userId, sms.getType(),
                sms.getTypeId(), sms.getTitle(), sms.getText());
        //remove old sms and add new one
        SMSTableAdapter.getInstance(mContext).remove(sms.getId());
        SMSTableAdapter.getInstance(mContext).add(newSMS);

        // Fetched before clear(), so a failing fetch leaves the old recipients in place. On
        // success the table holds exactly the fetched list.
        ArrayList<SMSRecipient> SMSRecipients = mApi.getCRMSMSRecipientList(userId);
        SMSRecipientTableAdapter.getInstance(mContext).clear();
        SMSRecipientTableAdapter.getInstance(mContext).add(SMSRecipients);

        return newSMS;
    }

}
