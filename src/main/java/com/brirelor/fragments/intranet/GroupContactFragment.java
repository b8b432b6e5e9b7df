/*
 * Lists the intranet members from one web-service request, fetched with the app code and member id
 * from the session. rows turns the response into labels in the same order as mContacts, so a row's
 * position indexes the contact tapped.
 */
package com.brirelor.fragments.intranet;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.controls.ws.main.IntranetContactWSControl;
import com.brirelor.objects.IntranetContact;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the intranet: a member is called when a number is known, else written to.
 */
public class GroupContactFragment extends IntranetListFragment {
    protected IntranetContactWSControl mWSContact;
    protected List<IntranetContact> mContacts = new ArrayList<>();

    @Override
    protected void request() {
        // The control is created on the first request and reused afterwards.
        if (mWSContact == null) mWSContact = new IntranetContactWSControl(getActivity(), this);
        mWSContact.getAllContact(mSessionManager.getAppCode(), mSessionManager.getIntranetMemberID(), 0, 500);
    }

    @Override
    protected List<String> rows(WebServiceCommunicator.WebServiceFlag flag, String response) {
        mContacts = IntranetContactWSControl.getContacts(response);
        List<String> rows = new ArrayList<>();
        for (IntranetContact contact : mContacts) {
            String name = contact.getFirstName() + " " + contact.getLastName();
            // Each label is "first last", with " - company" added when the company is not empty.
            // For example, first name A, last name B and company C give "A B - C".
            rows.add(TextUtils.isEmpty(contact.getCompany()) ? name : name + " - " + contact.getCompany());
        }
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        IntranetContact contact = mContacts.get(position);
        // A phone number takes precedence over an email. A contact with neither does nothing when
        // tapped.
        if (!TextUtils.isEmpty(contact.getTel())) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getTel())));
        } else if (!TextUtils.isEmpty(contact.getEmail())) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact.getEmail())));
        }
    }

    @Override
    protected void cancel() {
        if (mWSContact != null) mWSContact.cancel();
    }
}
