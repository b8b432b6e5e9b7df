/*
 * Creates each contact in the list on the server in list order, publishing a percentage after each
 * one. onProgressUpdate passes that percentage on only to an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.objects.crm.Contact;

import java.util.List;

public class CreateContactsTask extends BaseCRMTask<Boolean> {
    String userId;
    List<Contact> contacts;

    public CreateContactsTask(Context applicationContext, @Nullable ApiListener<Boolean> listener,String userId,List<Contact> contacts){
        super(applicationContext,listener);
        this.userId = userId;
        this.contacts = contacts;
    }

    protected Boolean callApiMethod() throws Exception {
        for(Contact c : contacts) {
            mApi.createContact(c, userId);
            // With 3 contacts the reported values are 0, 33 and 67 (Math.round of 66.67). The
            // largest index is size minus one, so this loop never reports 100.
            publishProgress(Math.round(contacts.indexOf(c) * 100.0f / contacts.size()));
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener instanceof ExtendedApiListener && values[0] instanceof Integer)
                ((ExtendedApiListener) mListener).onUpdate(this, (Integer) values[0]);
    }
}
