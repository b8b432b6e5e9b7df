/*
 * Shows a list of next-step choices where one item at a time is marked selected. A tap records the
 * tapped item, rebinds every row so only that item's name is selected, and then reports the tapped
 * position to the listener.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.TaskNextStep;

import java.text.SimpleDateFormat;
import java.util.List;

public class CRMTaskNextStepAdapter extends RecyclerView.Adapter<CRMTaskNextStepAdapter.ViewHolder> {
    Context mContext;
    List<TaskNextStep> mData;
    OnItemClickListener mListener;
    /**
     * Holds the selected object itself, not its index, so the selection stays with the same object
     * when the list order changes.
     */
    TaskNextStep mSelectedItem;
    SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");


    public CRMTaskNextStepAdapter(Context context, List<TaskNextStep> data, OnItemClickListener listener){
        mData = data;
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_task_next_step, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaskNextStep TaskNextStep = mData.get(position);
        holder.tvName.setText(TaskNextStep.getName());
        // This is a reference comparison, so only the same instance is highlighted; an equal but
        // separate object is not.
        if(mSelectedItem == TaskNextStep){
            holder.tvName.setSelected(true);
        }else{
            // It must be cleared explicitly because a recycled holder may still carry the selected
            // state from another row.
            holder.tvName.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, a tap neither changes the selection nor refreshes the
                    // rows.
                    if(mListener != null){
                        mSelectedItem = mData.get(getLayoutPosition());
                        // A full refresh is needed so that the row selected before also rebinds
                        // and loses its highlight.
                        notifyDataSetChanged();
                        // The listener gets only the position; callers resolve it against their
                        // own copy of the list.
                        mListener.onItemClick(getLayoutPosition());
                    }
                }
            });

        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
