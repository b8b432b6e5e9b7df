/*
 * Supplies contacts to an adapter-backed text view with a name filter, in the same way as
 * CRMClientAdapter. mData holds every contact and mFilteredData the ones shown. getCount, getItem
 * and getView read the filtered list, and publishResults swaps in each filter result.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Contact;
import com.brirelor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CRMContactAdapter extends ArrayAdapter<Contact> {

    private List<Contact> mData;
    private List<Contact> mFilteredData;

    public CRMContactAdapter(Context context, List<Contact> data) {
        super(context, R.layout.item_crm_contact, data);
        this.mData = data;
        this.mFilteredData = data;
    }

    @Override
    public int getCount() {
        return mFilteredData.size();
    }

    @Nullable
    @Override
    public Contact getItem(int position) {
        return mFilteredData.get(position);
    }

    @Override
    public void remove(Contact object) {
        super.remove(object);
        mData.remove(object);
    }

    @Override
    public void add(Contact object) {
        super.add(object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Uses the same item_crm_client row layout as the company list, reusing a recycled row
            // when one is given.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_crm_client, parent, false);
        }
        Contact contact = getItem(position);
        // The row reads First Last - Company. The company name comes from the linked Company
        // object when there is one and from the stored company name string otherwise.
        String name = contact.getFirstName() + " " + contact.getLastName();
        if (contact.getCompany() != null) {
            name = name + " - " + contact.getCompany().getName();
        } else {
            name = name + " - " + contact.getCompanyName();
        }
        TextView tvTitle = (TextView) convertView.findViewById(android.R.id.text1);
        tvTitle.setText(name);

        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults oReturn = new FilterResults();
            ArrayList<Contact> results = new ArrayList<Contact>();
            // Matching uses only the first and last names, not the company shown in the row. Both
            // are joined with a space, accent-stripped and lowercased, so a query that spans the
            // end of the first name and the start of the last still matches.
            if (constraint != null && constraint.length() > 0) {
                String text = Utils.removeAccent(constraint.toString()).toLowerCase();
                for (Contact p : mData) {
                    String name = Utils.removeAccent(p.getFirstName() + " " + p.getLastName()).toLowerCase();
                    if (name.contains(text)) {
                        results.add(p);
                    }
                }
            } else {
                results.addAll(mData);
            }
            oReturn.count = results.size();
            oReturn.values = results;
            return oReturn;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The cast holds because performFiltering always returns an
            // ArrayList of Contact.
            mFilteredData = (ArrayList<Contact>) results.values;
            notifyDataSetChanged();
        }
    };

}
