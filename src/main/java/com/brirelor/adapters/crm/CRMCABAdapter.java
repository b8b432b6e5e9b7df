/*
 * Lists CAB items by domain and external id. For items past status 2 it also shows a status marker
 * and the planned date and time. A tap hands the selected CAB object to the OnItemSelectedListener
 * given at construction, and setData swaps the list and redraws every row.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.CAB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CRMCABAdapter extends RecyclerView.Adapter<CRMCABAdapter.ViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(CAB cab);
    }

    /**
     * Both formatters use the device's default locale: dates print as two-digit day, month and
     * year, and times as the hour without a leading zero plus two-digit minutes, such as 9:05.
     */
    private final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
    private final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("H:mm", Locale.getDefault());

    private List<CAB> mData;
    OnItemSelectedListener mListener;

    public CRMCABAdapter(List<CAB> data, OnItemSelectedListener listener) {
        this.mData = data;
        this.mListener = listener;
    }

    public void setData(List<CAB> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_cab, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CAB cab = mData.get(position);

        // Builds the label as the domain name in square brackets, followed by a dash and the
        // external id.
        String name = "[" + cab.getDomaineName() + "] - " + cab.getCABExternalId();
        holder.tvName.setText(name);

        // Status ids 3 and above show both the marker and the time block, while 2 or below hide
        // both with GONE; for example, status 3 shows them and status 2 hides them.
        if (cab.getCABStatutId() > 2) {
            holder.viewStatus.setVisibility(View.VISIBLE);
        } else {
            holder.viewStatus.setVisibility(View.GONE);
        }

        if (cab.getCABStatutId() > 2) {
            holder.layoutTime.setVisibility(View.VISIBLE);
            // The planned timestamp is read as epoch milliseconds and formatted twice, once as a
            // date and once as a time of day.
            Date cabDate = new Date(cab.getCABDatePlanification2());
            holder.tvDate.setText(DATE_FORMATTER.format(cabDate));
            holder.tvTime.setText(TIME_FORMATTER.format(cabDate));
        } else {
            holder.layoutTime.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvDate;
        TextView tvTime;
        View layoutTime;
        View viewStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);

            layoutTime = itemView.findViewById(R.id.layout_time);

            viewStatus = itemView.findViewById(R.id.view_status);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps are ignored; otherwise the CAB at the holder's
                    // current layout position is passed on.
                    if (mListener != null) {
                        mListener.onItemSelected(mData.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
