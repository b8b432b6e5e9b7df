/*
 * Lists DigitalGraphic items by name and forwards a tapped item to a listener, which is given at
 * construction or replaced later through setItemListener. Unlike the other adapters shown,
 * replaceData copies new items into the list held since construction instead of swapping the
 * reference.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.DigitalGraphic;

import java.util.List;

public class CRMDigitalGroupGraphAdapter extends RecyclerView.Adapter<CRMDigitalGroupGraphAdapter.ViewHolder>{

    List<DigitalGraphic> mData;
    Context mContext;
    private IOnItemClicklistener mOnClickListener;

    public CRMDigitalGroupGraphAdapter(Context context, List<DigitalGraphic> data, IOnItemClicklistener listener){
        mData = data;
        mContext = context;
        mOnClickListener = listener;
    }

    public void replaceData(List<DigitalGraphic> data){
        // Passing this adapter's own list as data keeps its items and only redraws them.
        if (data != mData) {
            // The held list is cleared and refilled in place, so it must be mutable, and whoever
            // passed it to the constructor sees the new contents. For example, held [A, B] and
            // replaceData([C]) leave that same list object holding [C].
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClicklistener listener){
        mOnClickListener = listener;
    }

    @Override
    public CRMDigitalGroupGraphAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_digital_group_graph, parent, false);

        return new CRMDigitalGroupGraphAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CRMDigitalGroupGraphAdapter.ViewHolder holder, int position) {
        DigitalGraphic data = mData.get(position);
        holder.tvTitle.setText(data.getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;

        public ViewHolder(View convertView){
            super(convertView);

            tvTitle =  convertView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null){
                        // getLayoutPosition is read at tap time, so the item passed is the one
                        // currently shown in that row.
                        mOnClickListener.onItemClick(mData.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public  interface  IOnItemClicklistener{
        void onItemClick(DigitalGraphic graphic);
    }
}
