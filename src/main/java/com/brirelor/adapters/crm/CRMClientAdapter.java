/*
 * Supplies company names to an adapter-backed text view, with a filter that narrows the list by
 * name. mData keeps the full list and mFilteredData the rows currently shown. getCount, getItem
 * and getView read only the filtered list, and publishResults swaps in a new one after each filter
 * pass.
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
import com.brirelor.objects.crm.Company;
import com.brirelor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CRMClientAdapter extends ArrayAdapter<Company> {

    private List<Company> mData;
    /**
     * Starts as the same list object as mData and becomes a new list once the first filter result
     * is published.
     */
    private List<Company> mFilteredData;

    public CRMClientAdapter(Context context, List<Company> data) {
        super(context, R.layout.item_crm_client, data);
        this.mData = data;
        this.mFilteredData = data;
    }

    @Override
    public int getCount() {
        return mFilteredData.size();
    }

    @Nullable
    @Override
    public Company getItem(int position) {
        return mFilteredData.get(position);
    }

    /**
     * Removes the company from the ArrayAdapter's storage and also from mData, the list that
     * filter passes search.
     */
    @Override
    public void remove(Company object) {
        super.remove(object);
        mData.remove(object);
    }

    @Override
    public void add(Company object) {
        super.add(object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given and inflates item_crm_client only otherwise. The
        // label is the company's toString().
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_crm_client, parent, false);
        }
        Company client = getItem(position);
        TextView tvTitle = (TextView) convertView.findViewById(android.R.id.text1);
        tvTitle.setText(client.toString());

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
            ArrayList<Company> results = new ArrayList<Company>();
            if (constraint != null && constraint.length() > 0) {
                String text = Utils.removeAccent(constraint.toString()).toLowerCase();
                for (Company p : mData) {
                    if (Utils.removeAccent(p.getName()).toLowerCase().contains(text)) {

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
            // Runs on the UI thread. The cast holds because performFiltering always stores an
            // ArrayList of Company.
            mFilteredData = (ArrayList<Company>) results.values;
            notifyDataSetChanged();
        }
    };

}
