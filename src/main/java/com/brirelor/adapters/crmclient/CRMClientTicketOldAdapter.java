/*
 * Lists tickets by title and creation day and forwards a tap on any row to a listener together
 * with the ticket itself. Data can be replaced wholesale, and each bind installs a click handler
 * that captures that row's ticket and position.
 */
package com.brirelor.adapters.crmclient;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crmclient.Ticket;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMClientTicketOldAdapter extends RecyclerView.Adapter<CRMClientTicketOldAdapter.ViewHolder> {

    private final SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");
    private final DecimalFormat mTimeFormater = (DecimalFormat) NumberFormat.getInstance();
    private IOnItemClicklistener mOnClickListener;
    /**
     * -1 is both the starting value and the value resetCurrentPosition restores.
     */
    private int mCurrentPosition = -1;

    private List<Ticket> mData;
    private Context mContext;
    private View mGroupContentCurrent;
    private EditText mCurrentEdittext;

    public CRMClientTicketOldAdapter(Context context, List<Ticket> data) {
        mData = data;
        mContext = context;
        mTimeFormater.applyPattern("00");
    }

    public void replaceData(List<Ticket> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClicklistener listener) {
        mOnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_client_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Ticket ticket = mData.get(position);
        holder.tvTicketName.setText(ticket.getTitle());
        // Ticket date is read as epoch milliseconds and shown day-only.
        holder.tvTime.setText(mDateFormater.format(new Date(ticket.getDate())));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The position is the one captured at bind time, so it can lag if rows move
                    // without a rebind; the ticket object is passed alongside for that reason.
                    mOnClickListener.onItemClick(position, ticket);
                }
            }
        });
    }

    public void resetCurrentPosition() {
        mCurrentPosition = -1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTicketName;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTicketName = (TextView) itemView.findViewById(R.id.tv_ticket_name);
            // Selection enables marquee scrolling of long titles if the layout allows it.
            tvTicketName.setSelected(true);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface IOnItemClicklistener {
        abstract public void onItemClick(int position, Ticket data);
    }

}
