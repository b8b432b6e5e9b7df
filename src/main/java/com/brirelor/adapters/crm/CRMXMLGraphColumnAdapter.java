/*
 * Lists label and value string pairs as two-column rows, with background colors that alternate by
 * row parity. replaceData swaps the whole list and rebinds all rows.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;

import java.util.List;

public class CRMXMLGraphColumnAdapter extends RecyclerView.Adapter<CRMXMLGraphColumnAdapter.ViewHolder> {

    List<Pair<String, String>> mData;

    Context mContext;

    public CRMXMLGraphColumnAdapter(Context context, List<Pair<String, String>> data) {
        this.mData = data;
        this.mContext = context;
    }
    public void replaceData(List<Pair<String, String>> data) {

        mData = data;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_graphic_column_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Pair<String, String> pair = mData.get(position);
        holder.tv1.setText(pair.first);
        holder.tv2.setText(pair.second);
        // Even positions (0, 2, 4) take the first color and odd ones the second. Every bind sets
        // the color, so a recycled row never keeps its previous stripe.
        if (position % 2 == 0){
            holder.tv1.setBackgroundColor(0xd0d8e8);
            holder.tv2.setBackgroundColor(0xd0d8e8);
        } else {
            holder.tv1.setBackgroundColor(0xe9edf4);
            holder.tv2.setBackgroundColor(0xe9edf4);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv1, tv2;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv_column_data1);
            tv2 = (TextView) itemView.findViewById(R.id.tv_column_data2);
            // Selected state is set once per holder; a TextView's marquee, if the layout uses one,
            // scrolls only while the view is selected.
            tv1.setSelected(true);
            tv2.setSelected(true);
        }
    }

}
