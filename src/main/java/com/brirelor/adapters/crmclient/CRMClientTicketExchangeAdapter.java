/*
 * Renders the exchanges of a ticket as rows of timestamp plus creator, content and an optional
 * attachment icon. Rows are bound straight from the supplied list, and new exchanges are appended
 * to that same list before a full refresh. Tapping the icon hands the file link to the system
 * viewer.
 */
package com.brirelor.adapters.crmclient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crmclient.TicketExchange;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMClientTicketExchangeAdapter extends RecyclerView.Adapter<CRMClientTicketExchangeAdapter.ViewHolder> {

    /**
     * 12-hour clock with an AM/PM marker, e.g. 14:05:09 shows as 02:05:09 PM in an English locale.
     */
    private final SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
    /**
     * The "00" pattern applied in the constructor pads integers to two digits, e.g. 7 becomes
     * "07".
     */
    private final DecimalFormat mTimeFormater = (DecimalFormat) NumberFormat.getInstance();

    List<TicketExchange> mData;
    Context mContext;

    public CRMClientTicketExchangeAdapter(Context context, List<TicketExchange> data) {
        mData = data;
        mContext = context;
        mTimeFormater.applyPattern("00");
    }

    public void addTicketExchange(TicketExchange ticketExchange) {
        // Appends to the caller's list, so the list passed in must allow additions.
        mData.add(ticketExchange);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_client_ticket_exchange, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TicketExchange ticketExchange = mData.get(position);

        // Date and creator share one line, joined with " - ".
        holder.tvDateName.setText(mDateFormater.format(new Date(ticketExchange.getDate())) + " - " + ticketExchange.getCreator());
        holder.tvContent.setText(ticketExchange.getContent());
        if (ticketExchange.getFile() != null && ticketExchange.getFile().length() > 0) {
            holder.imvAttachFile.setVisibility(View.VISIBLE);
        } else {
            holder.imvAttachFile.setVisibility(View.GONE);
        }

        holder.imvAttachFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is checked again because the listener is attached whether or not the
                // icon is shown.
                if (ticketExchange.getFile() != null && ticketExchange.getFile().length() > 0) {
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(ticketExchange.getFile()));
                    mContext.startActivity(browser);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDateName;
        TextView tvContent;
        ImageView imvAttachFile;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDateName = (TextView) itemView.findViewById(R.id.tv_date_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            imvAttachFile = (ImageView) itemView.findViewById(R.id.imv_attach_file);
        }
    }
}
