/*
 * Shows tours in a RecyclerView with a checkbox per row and adds or removes a tour from a
 * selection list when its row is tapped. The selection list is the one passed to the constructor,
 * so the caller and getSelectedTour see the same changes. Each tap rebinds every row and then
 * reports the tapped position to the listener.
 */
package com.brirelor.adapters.tournees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.tournee.Tour;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, and every click adds to or
     * removes from that same list.
     */
    List<Tour> mSelectedItems = new ArrayList<>();
    List<Tour> mData;
    onItemSelectedChangeListener mListener;

    public SearchAdapter(List<Tour> data, List<Tour> selectedItemd, onItemSelectedChangeListener mListener) {
        this.mData = data;
        this.mListener = mListener;
        this.mSelectedItems = selectedItemd;
    }

    public Tour getItem(int pos) {
        return mData.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tournees_search,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tour tour = mData.get(position);
        holder.tvTitle.setText(tour.getCode());
        holder.tvDescription.setText(tour.getDescription());
        // Both branches set the state because recycled holders keep the previous row's selection.
        // Membership is checked with the list's contains, so it follows Tour's equals.
        if (mSelectedItems.contains(tour)) {
            holder.icCheckbox.setSelected(true);
        }else {
            holder.icCheckbox.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<Tour> getSelectedTour() {
        return mSelectedItems;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvDescription;
        View icCheckbox;


        public ViewHolder(View view) {
            super(view);
            icCheckbox = view.findViewById(R.id.ic_checkbox);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling happens only when a listener is set, so with no listener a tap
                    // changes nothing.
                    if (mListener != null) {
                        Tour stk = mData.get(getLayoutPosition());
                        if (mSelectedItems.contains(stk)) {
                            mSelectedItems.remove(stk);
                        } else {
                            mSelectedItems.add(stk);
                        }
                        // Rebinds all rows so the tapped tour's checkbox shows its new state
                        // before the listener is told the position.
                        notifyDataSetChanged();
                        mListener.onItemSelected(getLayoutPosition());
                    }
                }
            });

        }
    }

    public interface onItemSelectedChangeListener {
        void onItemSelected(int pos);
    }
}
