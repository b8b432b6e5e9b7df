/*
 * Reuses the contact list of GroupContactFragment with a translated "Write to all" row put first.
 * A tap opens a mail application on a mailto address built from the chosen contacts, with the
 * group's name as subject.
 */
package com.brirelor.fragments.intranet;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.activities.intranet.GroupDashboardActivity;
import com.brirelor.objects.IntranetContact;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages to the group's members, by mail: the first row writes to all of them, the others to
 * one member.
 */
public class GroupMessageFragment extends GroupContactFragment {

    @Override
    protected List<String> rows(WebServiceCommunicator.WebServiceFlag flag, String response) {
        List<String> rows = super.rows(flag, response);
        // Inserting at index 0 shifts every contact row down by one, which onRowClick undoes with
        // position - 1.
        rows.add(0, mTATranslations.getTranslation("intra_message_all", "Write to all").getValue());
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        List<String> emails = new ArrayList<>();
        if (position == 0) {
            // Contacts without an email are skipped. For example, three contacts of which one has
            // none give two addresses joined by a comma.
            for (IntranetContact contact : mContacts) {
                if (!TextUtils.isEmpty(contact.getEmail())) emails.add(contact.getEmail());
            }
        } else if (!TextUtils.isEmpty(mContacts.get(position - 1).getEmail())) {
            emails.add(mContacts.get(position - 1).getEmail());
        }
        // No mail application is opened when no address was found, such as with an empty contact
        // list or a single member without email.
        if (emails.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + TextUtils.join(",", emails)));
        intent.putExtra(Intent.EXTRA_SUBJECT, GroupDashboardActivity.GROUP.getName());
        startActivity(intent);
    }
}
