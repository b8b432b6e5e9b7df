package com.brirelor.fragments.crm.comercial;

import android.support.v4.app.Fragment;

import com.brirelor.objects.crm.Contact;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * First step of adding a company: the same scan, import or blank start as for a contact, leading
 * to the company form.
 */
public class AddCompanyStep1Fragment extends AddContactStep1Fragment {

    @Override
    protected String title() {
        return TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_contact_company", "Add company").getValue();
    }

    /**
     * Only the title and the next screen differ from adding a contact; the contact found or
     * entered goes on to the company form.
     */
    @Override
    protected Fragment nextStep(Contact contact) {
        return AddCompanyStep2Fragment.newInstance(contact);
    }
}
