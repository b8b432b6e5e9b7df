/*
 * Lists project history entries, one row each. Every row shows the entry's timestamp split into a
 * day/month/year date and a 24-hour time, along with the entry name, description and user name.
 * Rows carry no click handling in this adapter.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.ProjectHistoric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMHistoryAdapter extends RecyclerView.Adapter<CRMHistoryAdapter.ViewHolder> {
    List<ProjectHistoric> mData;
    Context mContext;
    /**
     * Both formatters are created once per adapter and shared by all rows. They use the default
     * locale and time zone. SimpleDateFormat is not thread-safe, so they should only be used from
     * the thread that binds rows.
     */
    SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat formaterTime = new SimpleDateFormat("HH:mm");

    public CRMHistoryAdapter(Context context, List<ProjectHistoric> data) {
        mData = data;
        mContext = context;
    }

    @Override
    public CRMHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CRMHistoryAdapter.ViewHolder holder = new CRMHistoryAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_history, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CRMHistoryAdapter.ViewHolder holder, int position) {
        ProjectHistoric task = mData.get(position);

        // getTrackDate is read as epoch milliseconds, and the same instant feeds both fields. For
        // example, 0 gives "01/01/1970" and "00:00" on a device set to UTC. In other zones both
        // the date and the time shift.
        holder.tvDate.setText(formater.format(new Date(task.getTrackDate())));
        holder.tvTime.setText(formaterTime.format(new Date(task.getTrackDate())));
        holder.tvTitle.setText(task.getName());
        holder.tvDescription.setText(task.getDescription());
        holder.tvName.setText(task.getUserName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvTime, tvTitle, tvDescription, tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
