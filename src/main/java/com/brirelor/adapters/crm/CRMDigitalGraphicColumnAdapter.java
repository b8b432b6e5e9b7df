/*
 * Lists pairs of strings as two-column rows, with the first value in the left cell and the second
 * in the right. The background colour value of both cells is chosen by whether the row position is
 * even or odd. replaceData swaps the list reference and redraws all rows.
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

public class CRMDigitalGraphicColumnAdapter extends RecyclerView.Adapter<CRMDigitalGraphicColumnAdapter.ViewHolder>{

    List<Pair<String, String>> mData;
    Context mContext;

    public CRMDigitalGraphicColumnAdapter(Context context, List<Pair<String, String>> data){
        mData = data;
        mContext = context;
    }

    public void replaceData(List<Pair<String, String>> data){
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public CRMDigitalGraphicColumnAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_graphic_column_data, parent, false);

        return new CRMDigitalGraphicColumnAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CRMDigitalGraphicColumnAdapter.ViewHolder holder, int position) {
        Pair<String, String> data = mData.get(position);

        holder.tv1.setText(data.first);
        holder.tv2.setText(data.second);

        // Position 0 takes the first colour value and position 1 the second, alternating from
        // there. Both cells are coloured on every bind, so a recycled holder never keeps the
        // previous row's setting.
        if (position % 2 == 0){
            holder.tv1.setBackgroundColor(0xd0d8e8);
            holder.tv2.setBackgroundColor(0xd0d8e8);
        }else {
            holder.tv1.setBackgroundColor(0xe9edf4);
            holder.tv2.setBackgroundColor(0xe9edf4);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv1;
        TextView tv2;

        public ViewHolder(View convertView){
            super(convertView);

            tv1 =  convertView.findViewById(R.id.tv_column_data1);
            tv2 =  convertView.findViewById(R.id.tv_column_data2);
            // Selected state is what lets a TextView using marquee ellipsizing scroll long text,
            // which applies only if the layout sets that ellipsizing.
            tv1.setSelected(true);
            tv2.setSelected(true);
        }
    }
}
