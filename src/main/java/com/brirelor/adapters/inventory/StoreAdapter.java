/*
 * Presents stores as a multi-select list: each row shows a store's location and description, with
 * its checkbox selected while the store is in mSelectedItems. Tapping a row toggles the store in
 * that list, redraws every row and then reports the position to the listener. The selection list
 * is supplied by the caller and kept by reference, so the caller's list and getSelectedStore both
 * see every toggle.
 */
package com.brirelor.adapters.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.inventory.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Store adapter
 *
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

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
     * The empty list here is replaced by the constructor's selectedItems; that argument must be
     * non-null because onBindViewHolder calls contains on it.
     */
    List<Store> mSelectedItems = new ArrayList<>();

    /**
     * Listener for callback item click
     */
    OnItemClickListener mListener;

    /**
     * Constructor store adapter
     *
     * @param data          data set
     * @param selectedItems selected stores
     * @param listener      click item listener (nullable)
     */
    public StoreAdapter(List<Store> data, List<Store> selectedItems, OnItemClickListener listener) {
        this.mData = data;
        this.mListener = listener;
        // Held by reference, not copied, so stores selected before the adapter was built show as
        // checked.
        this.mSelectedItems = selectedItems;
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventory_store, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Store store = mData.get(position);
        holder.tvTitle.setText(store.getLocation());
        holder.tvDescription.setText(store.getDescription());
        // Membership goes through List.contains and so through Store.equals; a different Store
        // object that is equal to a selected one also shows as checked.
        if (mSelectedItems.contains(store)) {
            holder.icCheckbox.setSelected(true);
        } else {
            holder.icCheckbox.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the selected store items.
     *
     * @return the selected store items.
     */
    public List<Store> getSelectedStore() {
        return mSelectedItems;
    }

    /**
     * Store holder data
     *
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDescription;
        View icCheckbox;

        /**
         * Constructor store holder data
         *
         * @param view view item
         */
        public ViewHolder(View view) {
            super(view);
            icCheckbox = view.findViewById(R.id.ic_checkbox);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);

            // Set click listener
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection only changes while a listener is set; with a null listener rows
                    // ignore taps.
                    if (mListener != null) {
                        Store store = mData.get(getLayoutPosition());

                        // A store is added only when absent, so toggling never creates duplicates,
                        // and remove takes out the first equal entry.
                        if (mSelectedItems.contains(store))
                            mSelectedItems.remove(store);
                        else
                            mSelectedItems.add(store);

                        // Every row is redrawn so each checkbox matches the updated selection.
                        notifyDataSetChanged();

                        // The listener runs after the toggle, so getSelectedStore already reflects
                        // this tap when it is called.
                        mListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
