/*
 * Binds a list of tours to RecyclerView rows showing code, description and a progress icon, and
 * reports each tapped row's position to a listener. The list passed to the constructor is kept as
 * is, and bind and count both read from it, so its size and order decide what the rows show.
 */
package com.brirelor.adapters.tournees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.tournee.Tour;

import java.util.ArrayList;
import java.util.List;

public class TourneesTodoAdapter extends RecyclerView.Adapter<TourneesTodoAdapter.ViewHolder> {

    List<Tour> mSelectedItems = new ArrayList<>();
    ArrayList<Tour> mData;
    OnItemClickListener mListener;

    public TourneesTodoAdapter(ArrayList<Tour> data, OnItemClickListener listener) {
        this.mData = data;
        this.mListener = listener;
    }

    public Tour getItem(int pos) {
        return mData.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tournees,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tour tour = mData.get(position);
        holder.tvTitle.setText(tour.getCode());
        holder.tvDescription.setText(tour.getDescription());
        // A tour that is not ended shows not-updated when its begin date is 0 and updated
        // otherwise, while an ended tour always shows finished. For example, a begin date of 5
        // with isEnd false selects the updated icon.
        if (tour.getBeginDate() == 0 && !tour.isEnd()) {
            holder.icState.setImageResource(R.drawable.tourness_ic_not_updated);
        } else if (tour.getBeginDate() != 0 && !tour.isEnd()) {
            holder.icState.setImageResource(R.drawable.tourness_ic_updated);
        } else {
            holder.icState.setImageResource(R.drawable.tourness_ic_finished);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<Tour> getSelectedStore() {
        return mSelectedItems;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvDescription;
        ImageView icState;


        public ViewHolder(View view) {
            super(view);
            icState = (ImageView) view.findViewById(R.id.ic_state);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is ignored when there is no listener. Otherwise the listener receives
                    // the layout position, which getItem can turn back into the tour.
                    if (mListener != null) {
                        mListener.onItemClick(getLayoutPosition());
                    }
                }
            });

        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int pos);
    }
}
