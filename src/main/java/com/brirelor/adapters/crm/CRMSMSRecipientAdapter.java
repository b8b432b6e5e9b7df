/*
 * Lists the recipients of an SMS using the same row layout as the SMS list. A recipient with a
 * response shows the response as the title, with the user name and reply time under it. A
 * recipient without a response hides the title and shows only the user name.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.SMSRecipient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMSMSRecipientAdapter extends RecyclerView.Adapter<CRMSMSRecipientAdapter.ViewHolder> {
    Context mContext;
    List<SMSRecipient> mData;
    OnItemClickListener mListener;
    /**
     * The quoted 'h' is a literal character between hours and minutes, so 14:05 prints as "14h05"
     * after the date and " - ".
     */
    SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy - HH'h'mm");

    public CRMSMSRecipientAdapter(Context context, List<SMSRecipient> data, OnItemClickListener listener){
        mData = data;
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // It reuses the SMS row layout, so the view ids tv_title and tv_date must exist in it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_sms, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SMSRecipient SMSRecipient = mData.get(position);
        // TextUtils.isEmpty treats both null and "" as no response, and in that case no date is
        // shown.
        if(TextUtils.isEmpty(SMSRecipient.getResponse())){
            // GONE removes the title from the layout, so the name line takes its space.
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvDate.setText(SMSRecipient.getUserName());
        }else{
            // It must be set back to VISIBLE because recycled holders may come from a row where
            // the title was hidden.
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(SMSRecipient.getResponse());
            holder.tvDate.setText(SMSRecipient.getUserName() + " - " + formater.format(new Date(SMSRecipient.getDate())));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        // The current layout position picks the recipient handed to the listener,
                        // so it follows reordering done since binding.
                        mListener.onItemClick(mData.get(getLayoutPosition()));
                    }
                }
            });

        }
    }

    public interface OnItemClickListener{
        void onItemClick(SMSRecipient item);
    }
}
