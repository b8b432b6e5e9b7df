/*
 * Shows the stores chosen for inventory with the progress of each one, counting how many of its
 * Inventory lines are flagged updated. A store whose lines are all updated shows a selected
 * checkbox, and otherwise a checked/total counter takes the checkbox's place. Row taps are
 * forwarded as positions to an optional listener; the adapter itself changes no data.
 */
package com.brirelor.adapters.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.inventory.Inventory;
import com.brirelor.objects.inventory.Store;

import java.util.List;

/**
 * Selected store adapter
 *
 */
public class StoreSelectedAdapter extends RecyclerView.Adapter<StoreSelectedAdapter.ViewHolder> {

    /**
     * Listener for callback item click
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    /**
     * Store data set
     */
    List<Store> mData;


    /**
     * Listener for callback item click
     */
    OnItemClickListener mListener;

    /**
     * Constructor selected store adapter
     *
     * @param data     data set
     * @param listener click item listener (nullable)
     */
    public StoreSelectedAdapter(List<Store> data, OnItemClickListener listener) {
        this.mData = data;
        this.mListener = listener;
    }

    /**
     * Gets item
     *
     * @param position item position
     * @return item
     */
    public Store getItem(int position) {
        return mData.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventory_store_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Store store = mData.get(position);
        holder.tvTitle.setText(store.getLocation());
        holder.tvDescription.setText(store.getDescription());
        // Counts the store's lines whose updated flag is set; for 5 lines with 3 updated, checked
        // ends at 3.
        int checked = 0;
        for (Inventory inventory : store.getInventories()) {
            if (inventory.isUpdated()) {
                checked++;
            }
        }

        // When every line is updated the checkbox replaces the counter; a store with no lines also
        // lands here, because 0 equals 0.
        if (checked == store.getInventories().size()) {
            holder.tvNumber.setVisibility(View.GONE);
            holder.icCheckbox.setVisibility(View.VISIBLE);
            // Visibility is set in both branches so a recycled row never keeps the other state's
            // view.
            holder.icCheckbox.setSelected(true);
        } else {
            holder.tvNumber.setVisibility(View.VISIBLE);
            holder.icCheckbox.setVisibility(View.GONE);
            // Otherwise the counter reads checked over total, such as "3/5" for 3 updated lines
            // out of 5.
            holder.tvNumber.setText(checked + "/" + store.getInventories().size());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Selected store holder data
     *
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDescription;
        TextView tvNumber;
        View icCheckbox;

        /**
         * Constructor selected store holder data
         *
         * @param view view item
         */
        public ViewHolder(View view) {
            super(view);
            icCheckbox = view.findViewById(R.id.ic_checkbox);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);

            // Set click listener
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from getLayoutPosition at tap time; a null listener makes
                    // taps do nothing.
                    if (mListener != null) {
                        mListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
