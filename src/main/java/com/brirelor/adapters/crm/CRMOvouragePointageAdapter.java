/*
 * Lists pointages by date with the total hours of their team members, plus a send button shown
 * only when the status is 1. The total is rebuilt from the team list on every bind. A member's
 * time counts as 0 when absent. It falls back to the default time string when empty, and is
 * skipped when it cannot be parsed. Row taps and send taps go separately to an optional listener.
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
import com.brirelor.objects.crm.OvouragePointage;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists pointages by date with the total hours of their team; saved pointages (status 1) show a
 * send button, sent ones open on a click.
 */
public class CRMOvouragePointageAdapter extends RecyclerView.Adapter<CRMOvouragePointageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(OvouragePointage item);

        void onSend(OvouragePointage item);
    }

    List<OvouragePointage> mData;
    Context mContext;
    /**
     * This is the default hours string used for a team member who has no time entered.
     */
    String mPointageTime;
    OnItemClickListener mListener;
    /**
     * The date format uses the default locale and time zone.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public CRMOvouragePointageAdapter(Context context, List<OvouragePointage> data, String pointageTime, OnItemClickListener listener) {
        mContext = context;
        mData = data;
        mPointageTime = pointageTime;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_ovourage_pointage, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OvouragePointage item = mData.get(position);
        holder.tvDate.setText(mDateFormat.format(new Date(item.getDate())));
        // Example: the times "7.5", empty with a default of "8", and one absent member give 7.5 +
        // 8 + 0 = 15.5.
        double total = 0;
        for (OvourageTeam team : item.getTeamList()) {
            try {
                // An empty time with a null default makes parseDouble throw NullPointerException.
                // A value such as "7h" throws NumberFormatException. Both are caught below, so
                // that member adds nothing.
                total += Double.parseDouble(team.isAbsent() ? "0" : TextUtils.isEmpty(team.getTime()) ? mPointageTime : team.getTime());
            } catch (NumberFormatException | NullPointerException e) {
                // A time that is not a number counts as nothing in the total
            }
        }
        // String.valueOf on a double always shows a decimal part, so 8 hours shows as "8.0".
        holder.tvTotal.setText(String.valueOf(total));
        // The button's visibility is set on every bind, so a recycled row never keeps the button
        // of a status-1 pointage.
        holder.btnSend.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvTotal;
        TextView btnSend;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvTotal = itemView.findViewById(R.id.tv_total_time);
            btnSend = itemView.findViewById(R.id.btn_send);
            // The label is set once per holder from the translations helper, not on each bind.
            btnSend.setText(TranslationsDataHelper.getInstance(itemView.getContext()).getTranslation("send", "Envoyer").getValue());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mListener.onItemClick(mData.get(getAdapterPosition()));
                }
            });
            // The button is a clickable child of the row, so it takes its own taps. A tap on it
            // fires only onSend, not onItemClick.
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mListener.onSend(mData.get(getAdapterPosition()));
                }
            });
        }
    }
}
