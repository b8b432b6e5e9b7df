/*
 * Binds each Task in a list to an item_crm_task_action row showing its action, a time line and its
 * comment. The time line is built from the hour and the zero-padded minute, with an optional date
 * before it and an optional team name after it. Both row buttons pass the row's current adapter
 * position to OnClickActionListener. The list is held by reference, so a caller that changes it
 * has to notify the adapter.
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
import com.brirelor.objects.crm.Task;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The actions (tasks) of a project with their date, hour and comment; each row has a comment and
 * a remove button, reported by position.
 */
public class CRMActivitiesAdapter extends RecyclerView.Adapter<CRMActivitiesAdapter.ViewHolder> {

    /**
     * Callbacks receive positions, not tasks, so the receiver reads the task from its own list.
     */
    public interface OnClickActionListener {
        void OnClickAdd(int position);

        void OnClickRemove(int position);
    }

    Context mContext;
    List<Task> mData;
    OnClickActionListener mListener;
    /**
     * No locale is given, so the device's default locale is used.
     */
    private final SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Its "00" pattern is applied in the constructor, so minutes always print with two digits.
     */
    private final DecimalFormat mTimeFormater = (DecimalFormat) NumberFormat.getInstance();

    public CRMActivitiesAdapter(Context context, List<Task> data, OnClickActionListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
        // For example, minute 5 formats as "05"; the hour is not padded, so hour 9 and minute 5
        // show as "9:05".
        mTimeFormater.applyPattern("00");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_task_action, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Task task = mData.get(position);
        holder.tvTitle.setText(task.getAction());
        String time = task.getHour() + ":" + mTimeFormater.format(task.getMinute());
        if (task.getActionDate() != null) {
            // The action date is read as epoch milliseconds and placed before the time, giving
            // "dd/MM/yyyy 9:05".
            time = mDateFormater.format(new Date(task.getActionDate())) + " " + time;
        }
        if (!TextUtils.isEmpty(task.getTeamName())) {
            // A team name is appended, for example "9:05 - Sales"; an empty or null name adds
            // nothing.
            time += " - " + task.getTeamName();
        }
        holder.tvTime.setText(time);
        holder.tvComment.setText(task.getComment());
        // A null or empty comment hides the comment view instead of leaving a blank line.
        holder.tvComment.setVisibility(TextUtils.isEmpty(task.getComment()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvComment;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvComment = itemView.findViewById(R.id.tv_comment);
            // Listeners are set once per holder and read the position at click time, so a recycled
            // row needs no rebinding.
            itemView.findViewById(R.id.btn_add_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks during a pending layout change return NO_POSITION and are skipped, so
                    // no stale position is reported.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mListener.OnClickAdd(getAdapterPosition());
                }
            });
            itemView.findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mListener.OnClickRemove(getAdapterPosition());
                }
            });
        }
    }
}
