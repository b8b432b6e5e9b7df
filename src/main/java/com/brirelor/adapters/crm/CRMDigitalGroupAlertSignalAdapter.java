/*
 * Lists AlertSignal items, one row each showing the signal's column title. The data list is held
 * by reference and returned as it is by getData, so callers that change it see those changes on
 * screen after a notify. setShowAction stores a flag and rebinds every row.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.AlertSignal;

import java.util.List;

public class CRMDigitalGroupAlertSignalAdapter extends RecyclerView.Adapter<CRMDigitalGroupAlertSignalAdapter.ViewHolder>{

    List<AlertSignal> mData;
    Context mContext;

    private boolean isShowAction;

    public CRMDigitalGroupAlertSignalAdapter(Context context, List<AlertSignal> data){
        mData = data;
        mContext = context;
    }

    /**
     * Replaces the held reference rather than copying, so the list passed in becomes the one
     * getData returns.
     */
    public void replaceData(List<AlertSignal> data){
        mData = data;
        notifyDataSetChanged();
    }

    public List<AlertSignal> getData(){ return mData; }


    public void setShowAction(boolean showAction) {
        isShowAction = showAction;
        notifyDataSetChanged();
    }

    @Override
    public CRMDigitalGroupAlertSignalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_digital_group_alert_signal, parent, false);

        return new CRMDigitalGroupAlertSignalAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CRMDigitalGroupAlertSignalAdapter.ViewHolder holder, int position) {
        AlertSignal data = mData.get(position);

        // Only the column title is bound; no other field of the signal reaches the row.
        holder.tvTitle.setText(data.getColumnTitle());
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
        }
    }
}
