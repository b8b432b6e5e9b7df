/*
 * Shows a list of SMS records, one row each, with the title on the first line and a second line of
 * creation date, translated type label and recipient. Both type labels are looked up once in the
 * constructor and reused on every bind. A tap on a row passes the tapped record to the optional
 * listener.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.SMS;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMSMSAdapter extends RecyclerView.Adapter<CRMSMSAdapter.ViewHolder> {
    Context mContext;
    List<SMS> mData;
    OnItemClickListener mListener;
    /**
     * Date only, with no time part; it formats the record's creation time (epoch milliseconds) as
     * day/month/year.
     */
    SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
    String typeSV;
    String typeCP;

    public CRMSMSAdapter(Context context, List<SMS> data, OnItemClickListener listener){
        mData = data;
        mContext = context;
        mListener = listener;
        // Looking up both labels here means the translation helper is not queried again for every
        // row bound.
        typeSV = TranslationsDataHelper.getInstance(context).getTranslation("smstypeSV", "SV").getValue();
        typeCP = TranslationsDataHelper.getInstance(context).getTranslation("smstypeCP", "CP").getValue();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_sms, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SMS SMS = mData.get(position);
        holder.tvTitle.setText(SMS.getTitle());
        String type = "";
        // Only a type exactly equal to "SV" gets the SV label; every other type code falls through
        // to the CP label.
        type = SMS.getType().equals("SV") ? typeSV : typeCP;
        // The result reads "dd/MM/yyyy - label - recipient", joined with " - " in that fixed
        // order.
        holder.tvDate.setText(formater.format(new Date(SMS.getCreatedDate())) + " - " + type + " - " + SMS.getRecipient());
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
                        // getLayoutPosition is read when the tap happens, so the listener gets the
                        // record now shown in that row, not the one that was bound first.
                        mListener.onItemClick(mData.get(getLayoutPosition()));
                    }
                }
            });

        }
    }

    public interface OnItemClickListener{
        void onItemClick(SMS item);
    }
}
