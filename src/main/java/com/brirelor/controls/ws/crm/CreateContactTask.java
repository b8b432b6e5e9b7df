/*
 * Creates one contact on the server for the given user and returns the Contact that createContact
 * yields; nothing is stored locally by this task.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.Contact;

public class CreateContactTask extends BaseCRMTask<Contact> {
    String userId;
    Contact contact;

    public CreateContactTask(Context applicationContext, @Nullable ApiListener<Contact> listener, String userId, Contact contact){
        super(applicationContext,listener);
        this.userId = userId;
        this.contact = contact;
    }
    protected Contact callApiMethod() throws Exception{
        return mApi.createContact(contact,userId);
    }
}
