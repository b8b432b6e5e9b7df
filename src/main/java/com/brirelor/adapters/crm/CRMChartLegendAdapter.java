/*
 * Shows chart legend entries as a toggleable list and tracks which entries are selected. The
 * selection list is shared: getSelectedItems returns the same list that the click handler changes
 * and passes to the IOnItemClicklistener, so callers see each change. A new adapter starts with
 * nothing selected, while replaceData selects every new entry.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.github.mikephil.charting.components.LegendEntry;

import java.util.ArrayList;
import java.util.List;

public class CRMChartLegendAdapter extends RecyclerView.Adapter<CRMChartLegendAdapter.ViewHolder> {

    public CRMChartLegendAdapter(List<LegendEntry> data, IOnItemClicklistener pListener) {
        mData = data;
        mSelectedItems = new ArrayList<>();
        mOnClickListener = pListener;
    }

    /**
     * Replaces the entries and resets the selection to a new list holding all of them. After a
     * replace every checkbox shows as selected, so three new entries give three selected items.
     */
    public void replaceData(List<LegendEntry> data) {
        mData = data;
        mSelectedItems = new ArrayList<>();
        mSelectedItems.addAll(data);
        notifyDataSetChanged();
    }

    List<LegendEntry> mData;

    public List<LegendEntry> getSelectedItems() {
        return mSelectedItems;
    }

    List<LegendEntry> mSelectedItems;

    public List<LegendEntry> getData() {
        return mData;
    }

    public interface IOnItemClicklistener {
        void onItemClick(List<LegendEntry> mSelectedItems, LegendEntry selectedItem, boolean selected, int pos);
    }

    private IOnItemClicklistener mOnClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chart_legend, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LegendEntry entry = mData.get(position);

        holder.mTvTitle.setText(entry.label);
        holder.bgView.setBackgroundColor(entry.formColor);

        // Membership relies on LegendEntry equality through List.contains. setSelected drives the
        // checkbox's selected drawable state, and both branches are needed because row views are
        // recycled.
        if (mSelectedItems.contains(entry)) {
            holder.checkbox.setSelected(true);
        } else {
            holder.checkbox.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        ImageView checkbox;
        View bgView;

        public ViewHolder(View view) {
            super(view);
            this.mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            this.checkbox = (ImageView) view.findViewById(R.id.ic_checkbox);
            this.bgView = view.findViewById(R.id.bg_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the tapped entry, removing it if selected and adding it if not. The
                    // listener then receives the updated list, the entry, its new state (the
                    // inverse of the old one) and its position, before notifyItemChanged redraws
                    // the row.
                    int pos = getAdapterPosition();
                    LegendEntry entry = mData.get(pos);
                    boolean selected = mSelectedItems.contains(entry);
                    if (selected) {
                        mSelectedItems.remove(entry);
                    } else {
                        mSelectedItems.add(entry);
                    }
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(mSelectedItems, entry, !selected, pos);
                    }
                    notifyItemChanged(pos);
                }
            });
        }

    }

}
