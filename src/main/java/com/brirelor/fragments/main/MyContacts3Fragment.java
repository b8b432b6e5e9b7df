package com.brirelor.fragments.main;

import com.brirelor.controls.db.main.MyContacts3TableAdapter;
import com.brirelor.objects.MyContact;

import java.util.List;

/**
 * The app's contact list number 3, kept in its own table and fetched from its own service.
 */
public class MyContacts3Fragment extends MyContactsFragment {
    @Override
    protected List<MyContact> cached() {
        return new MyContacts3TableAdapter(getActivity()).getAll();
    }

    @Override
    protected void cache(List<MyContact> items) {
        MyContacts3TableAdapter table = new MyContacts3TableAdapter(getActivity());
        // The table is emptied, then each item is added with its index in the fetched list. An
        // empty fetch leaves it empty, so the next open fetches again.
        table.clear();
        for (int i = 0; i < items.size(); i++) table.add(items.get(i), i);
    }

    @Override
    protected void request(String articleId) {
        // The answer arrives in MyContactsFragment.onConnectionDone.
        mWSContacts.getContacts3(articleId, appCode(), "fr");
    }
}
