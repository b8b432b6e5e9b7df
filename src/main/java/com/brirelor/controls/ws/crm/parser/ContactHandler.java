package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.brirelor.objects.crm.Contact;

/**
 * SAX handler building one Contact per "result" element.
 */
public class ContactHandler extends ResultHandler<Contact> {

    public ContactHandler(Context context) {
        super(context, Contact.class);
    }
}
