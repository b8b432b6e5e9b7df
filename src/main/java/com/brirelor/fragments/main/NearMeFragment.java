package com.brirelor.fragments.main;

import android.widget.ListAdapter;

import com.brirelor.adapters.main.NearMeAdapter;
import com.brirelor.objects.MyContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of the list the "near me" menu entry names, fetched each time it opens and shown
 * with their call, mail and map buttons.
 */
public class NearMeFragment extends MyContactsFragment {
    private String mContactListId;

    /**
     * Set this before the views are created. The id replaces the "articleid" configuration value
     * in every request.
     */
    public void setContactListId(String contactListId) {
        mContactListId = contactListId;
    }

    @Override
    protected String articleId() {
        return mContactListId;
    }

    @Override
    protected List<MyContact> cached() {
        // Nothing is stored, so the list is fetched again each time the page opens.
        return new ArrayList<>();
    }

    @Override
    protected void cache(List<MyContact> items) {
    }

    @Override
    protected ListAdapter adapter(List<MyContact> items) {
        return new NearMeAdapter(getActivity(), items, true);
    }
}
