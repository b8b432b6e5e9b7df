/*
 * Builds a check list of CAB domains, each with its name and colour swatch. mSelected is the
 * caller's own list and is changed in place. A row tap toggles that row's domain in the list,
 * redraws the checkbox from the list, and then reports the list together with whether it now holds
 * every domain. setSelectedAll empties the list or fills it with all domains, then rebinds every
 * row.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.brirelor.R;
import com.brirelor.objects.crm.CABDomain;

import java.util.List;

/**
 * Check list of CAB domains, each with its colour, for the filter popup; checking a row adds the
 * domain to the selected list given by the caller, which is told whether every domain is checked.
 */
public class CRMCABFilterDomainAdapter extends RecyclerView.Adapter<CRMCABFilterDomainAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(List<CABDomain> domain, boolean checkAll);
    }

    List<CABDomain> mData;
    /**
     * This is shared with the caller, not copied, so the caller sees every toggle at once.
     */
    List<CABDomain> mSelected;
    OnItemClickListener mListener;

    public CRMCABFilterDomainAdapter(List<CABDomain> data, List<CABDomain> selected, OnItemClickListener listener) {
        mData = data;
        mSelected = selected;
        mListener = listener;
    }

    public void setSelectedAll(boolean selectAll) {
        mSelected.clear();
        // The list is cleared first, so selecting all never leaves duplicates from an earlier
        // partial selection.
        if (selectAll) mSelected.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_cab_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CABDomain domain = mData.get(position);
        holder.cbFilter.setText(domain.getName());
        // The checked state comes from CABDomain.equals via contains, so a domain object that is
        // equal but not the same instance still shows as checked.
        holder.cbFilter.setChecked(mSelected.contains(domain));
        holder.viewColor.setBackgroundColor(domain.getColor());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbFilter;
        View viewColor;

        public ViewHolder(View itemView) {
            super(itemView);
            cbFilter = itemView.findViewById(R.id.cb_filter);
            viewColor = itemView.findViewById(R.id.view_color);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    CABDomain domain = mData.get(getAdapterPosition());
                    // remove returns false when the domain was absent, and the domain is then
                    // added. This makes a single line toggle. With duplicates present, only one
                    // copy is removed per tap.
                    if (!mSelected.remove(domain)) mSelected.add(domain);
                    // The checkbox is set from the list rather than flipped, so it always matches
                    // the selection.
                    cbFilter.setChecked(mSelected.contains(domain));
                    // Example: with 3 domains and all 3 selected, checkAll is true. An empty mData
                    // always gives true.
                    if (mListener != null) mListener.onItemClick(mSelected, mSelected.containsAll(mData));
                }
            });
        }
    }
}
