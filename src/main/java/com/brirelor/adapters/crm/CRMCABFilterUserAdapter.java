/*
 * Builds a check list of CAB maker names without colour swatches. mSelected is the caller's list
 * and is toggled in place on each row tap. The listener then receives that list and whether it
 * covers every name. setSelectedAll clears the list, optionally adds all names, and rebinds all
 * rows.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.brirelor.R;

import java.util.List;

/**
 * Check list of CAB makers for the filter popup; checking a row adds the maker to the selected
 * list given by the caller, which is told whether every maker is now checked.
 */
public class CRMCABFilterUserAdapter extends RecyclerView.Adapter<CRMCABFilterUserAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(List<String> user, boolean checkAll);
    }

    List<String> mData;
    /**
     * This is the caller's list, changed directly by taps and by setSelectedAll.
     */
    List<String> mSelected;
    OnItemClickListener mListener;

    public CRMCABFilterUserAdapter(List<String> data, List<String> selected, OnItemClickListener listener) {
        mData = data;
        mSelected = selected;
        mListener = listener;
    }

    public void setSelectedAll(boolean selectAll) {
        mSelected.clear();
        // Adding after clear() means select-all yields exactly mData, with no leftovers.
        if (selectAll) mSelected.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_cab_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String user = mData.get(position);
        holder.cbFilter.setText(user);
        // Names are compared with String.equals, so two makers with the same name check and
        // uncheck together.
        holder.cbFilter.setChecked(mSelected.contains(user));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbFilter;

        public ViewHolder(View itemView) {
            super(itemView);
            cbFilter = itemView.findViewById(R.id.cb_filter);
            // The layout is shared with the domain filter, and makers have no colour, so the
            // swatch is hidden once per holder.
            itemView.findViewById(R.id.view_color).setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String user = mData.get(getAdapterPosition());
                    // A name that was absent is added, and a name that was present is removed.
                    if (!mSelected.remove(user)) mSelected.add(user);
                    cbFilter.setChecked(mSelected.contains(user));
                    // Example: selecting the last unchecked name of three makes checkAll true.
                    // Unchecking any name makes it false.
                    if (mListener != null) mListener.onItemClick(mSelected, mSelected.containsAll(mData));
                }
            });
        }
    }
}
