/*
 * Lists tasks, one row each. Every row shows the action title, a two-line date and time, the
 * comment and the team name. A tap hands the row's Task object to the listener passed to the
 * constructor.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Task;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CRMInterventionAdapter extends RecyclerView.Adapter<CRMInterventionAdapter.ViewHolder> {
    List<Task> mData;
    Context mContext;
    private final SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * The number format comes from the default locale and is cast to DecimalFormat so that the
     * constructor can apply a pattern to it.
     */
    private final DecimalFormat mTimeFormater = (DecimalFormat) NumberFormat.getInstance();
    OnItemClickListener mListener;

    public CRMInterventionAdapter(Context context, List<Task> data, OnItemClickListener listener) {
        mData = data;
        mContext = context;
        // The "00" pattern pads minutes to at least two digits, so 5 becomes "05" and 42 stays
        // "42".
        mTimeFormater.applyPattern("00");
        mListener = listener;
    }

    @Override
    public CRMInterventionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CRMInterventionAdapter.ViewHolder holder = new CRMInterventionAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_intervention, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CRMInterventionAdapter.ViewHolder holder, int position) {
        Task task = mData.get(position);
        holder.tvTitle.setText(task.getAction());
        // The date goes on the first line and the time is appended after a newline, so both fit in
        // one TextView.
        holder.tvTime.setText(mDateFormater.format(new Date(task.getActionDate())));
        holder.tvTime.append("\n");
        // The hour is concatenated as-is and only the minute is padded. For example, hour 9 and
        // minute 5 give "9:05".
        holder.tvTime.append(task.getHour()+":"+mTimeFormater.format(task.getMinute()));
        holder.tvCommnet.setText(task.getComment());
        holder.tvUsername.setText(task.getTeamName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime, tvUsername,tvCommnet;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvCommnet = (TextView) itemView.findViewById(R.id.tv_comment);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The row's position is read at tap time, and the Task at that index is
                        // passed on.
                        mListener.onItemClick(mData.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Task task);
    }
}
