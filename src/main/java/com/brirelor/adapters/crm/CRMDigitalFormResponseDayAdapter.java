/*
 * Shows one row per day-level Form response, each with its formatted response date and an icon
 * chosen by whether that response is loaded. The parent Form passed at construction is kept for
 * the adapter's life. On a tap, it goes to the listener declared on CRMDigitalFormResponseAdapter
 * together with the tapped row's Form, so the click carries both the parent and the chosen day.
 * replaceData swaps the list reference and redraws every row.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.Configs;

import java.util.Date;
import java.util.List;

public class CRMDigitalFormResponseDayAdapter extends RecyclerView.Adapter<CRMDigitalFormResponseDayAdapter.ViewHolder>{

    List<Form> mData;
    Context mContext;
    Ovourage ovourage;
    Form mForm;
    private CRMDigitalFormResponseAdapter.IOnItemClicklistener mOnClickListener;

    public CRMDigitalFormResponseDayAdapter(Context context, Form form, List<Form> data, CRMDigitalFormResponseAdapter.IOnItemClicklistener listener){
        mData = data;
        mForm = form;
        mContext = context;
        mOnClickListener = listener;
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show
     * after the next notify.
     */
    public void replaceData(List<Form> data){
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public CRMDigitalFormResponseDayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_digital_form_response_day, parent, false);

        return new CRMDigitalFormResponseDayAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CRMDigitalFormResponseDayAdapter.ViewHolder holder, int position) {
        Form data = mData.get(position);

        holder.tvDate.setText(Configs.DATE_FORMATTER3.format(new Date(data.getResponseDate())));

        // Both branches set an image because holders are recycled; without the else a row could
        // keep the previous row's icon.
        if (data.isLoaded()){
            holder.imvStatus.setImageResource(R.drawable.crm_digital_ic_view);
        }else {
            holder.imvStatus.setImageResource(R.drawable.crm_digital_ic_synchronize);
        }

    }



    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvDate;
        ImageView imvStatus;

        public ViewHolder(View convertView){
            super(convertView);

            tvDate =  convertView.findViewById(R.id.tv_date);
            imvStatus = convertView.findViewById(R.id.imv_status);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (mOnClickListener != null){
                      // getLayoutPosition reads the row's current position at click time, so the
                      // Form passed matches the row on screen.
                      mOnClickListener.onItemClick(mForm, mData.get(getLayoutPosition()));
                  }
                }
            });
        }
    }
}
