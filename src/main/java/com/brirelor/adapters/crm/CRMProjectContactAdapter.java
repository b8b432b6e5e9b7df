package com.brirelor.adapters.crm;

import android.content.Context;

import com.brirelor.objects.crm.Contact;

import java.util.List;

/**
 * The client contacts of a project, shown like the contacts of a company.
 */
public class CRMProjectContactAdapter extends CRMCompanyContactAdapter {
    /**
     * Adds nothing to CRMCompanyContactAdapter; it only gives project contacts their own type.
     */
    public CRMProjectContactAdapter(Context context, List<Contact> data) {
        super(context, data);
    }
}
