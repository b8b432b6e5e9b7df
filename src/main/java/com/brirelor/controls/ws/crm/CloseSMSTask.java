/*
 * Closes an SMS on the server for a user and mirrors the result in the local SMS table. An SMS
 * with a negative id is first sent through sendSMSMessage. Its local row is then swapped for the
 * created one and the recipient table is reloaded from the server, so that closeSMS runs with the
 * server-assigned id.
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

public class CloseSMSTask extends BaseCRMTask<SMS> {
    String userId;
    SMS sms;

    public CloseSMSTask(Context applicationContext, @Nullable ApiListener<SMS> listener, String userId, SMS sms){
        super(applicationContext,listener);
        this.sms = sms;
        this.userId = userId;
    }
    protected SMS callApiMethod() throws Exception{
        // The old negative id has to be removed from the table before sms is reassigned, because
        // after the reassignment only the created id is known.
        if(sms.getId()<0){
            SMS createdSMS = mApi.sendSMSMessage(userId,sms.getType(),sms.getTypeId(),sms.getTitle(),sms.getText());
            SMSTableAdapter.getInstance(mContext).remove(sms.getId());
            SMSTableAdapter.getInstance(mContext).add(createdSMS);
            ArrayList<SMSRecipient> smsRecipients = mApi.getCRMSMSRecipientList(userId);
            SMSRecipientTableAdapter.getInstance(mContext).clear();
            SMSRecipientTableAdapter.getInstance(mContext).add(smsRecipients);
            sms = createdSMS;
        }
        SMS s = mApi.closeSMS(userId,sms.getId());
        SMSTableAdapter.getInstance(mContext).add(s);
        return s;
    }
}
