/*
 * Shows tasks in one of two row styles chosen at construction: DATE shows day/month above the
 * time, HOUR shows only the time. Each row names the project and action, with the company first
 * unless the task is linked to an ovourage. A tap resolves the task's project from the local
 * project table and opens its detail screen. If no project is found, it opens the task's ovourage
 * instead, when it has one. Both screens are pushed through the hosting CRMMainActivity.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter;
import com.brirelor.fragments.crm.comercial.ProjectDetailFragment;
import com.brirelor.fragments.crm.ovourage.ProjectFragment;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.Task;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMTaskAdapter extends RecyclerView.Adapter<CRMTaskAdapter.ViewHolder> {
    /**
     * The type is fixed for the adapter's lifetime; it picks both the inflated layout and the time
     * text format.
     */
    public enum Type{DATE, HOUR}
    Context mContext;
    Type mType;
    List<Task> mData;
    private final SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM");
    /**
     * NumberFormat.getInstance returns a locale-based number format that is cast to DecimalFormat
     * so applyPattern can be called on it in the constructor.
     */
    private final DecimalFormat mTimeFormater =
            (DecimalFormat) NumberFormat.getInstance();

    public CRMTaskAdapter(Context context, List<Task> data, Type type){
        mData = data;
        mContext = context;
        mType = type;
        // Pattern "00" pads the minute to two digits (5 becomes "05", so 9 and 5 print "9:05");
        // the hour is not padded.
        mTimeFormater.applyPattern("00");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if(mType == Type.DATE){
            // DATE rows use the item_crm_task2 layout and HOUR rows use item_crm_task, and both
            // must contain tv_title and tv_time.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_task2, parent, false);
        }else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_task, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Task Task = mData.get(position);
        // Tasks tied to an ovourage (id above zero) drop the company name, giving "project -
        // action" instead of "company - project - action".
        if(Task.getOvourageId() > 0) {
            holder.tvName.setText(Task.getProjectName() + " - " + Task.getAction());
        }else{
            holder.tvName.setText(Task.getCompanyName() + " - " + Task.getProjectName() + " - " + Task.getAction());
        }
        if(mType == Type.DATE){
            // The action date is formatted as "dd/MM", then a newline is appended and then the
            // time, so the view shows two lines.
            holder.tvTime.setText(mDateFormater.format(new Date(Task.getActionDate())));
            holder.tvTime.append("\n");
            holder.tvTime.append(Task.getHour() + ":" + mTimeFormater.format(Task.getMinute()));
        }else{
            holder.tvTime.setText(Task.getHour() + ":" + mTimeFormater.format(Task.getMinute()));
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Task task = mData.get(getLayoutPosition());
                    // The project is looked up fresh from the table at tap time, using the task's
                    // project id.
                    Project item = ProjectTableAdapter.getInstance(mContext).getProjectById(task.getProjectId());
                    if  (item != null) {
                        // The null check comes before equals, so a missing action type counts as
                        // not internal.
                        boolean isInternal = task.getActionType() != null && task.getActionType().equals("INT");
                        ((CRMMainActivity) mContext).addFragment(ProjectDetailFragment.newInstance(item, isInternal),
                                R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }else{
                        // When there is no project and no positive ovourage id, or the ovourage
                        // lookup returns null, the tap does nothing.
                        if(task.getOvourageId() > 0) {
                            Ovourage ovourage = OvourageTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(task.getOvourageId());
                            if (ovourage != null) {
                                ((CRMMainActivity) mContext).addFragment(ProjectFragment
                                                .newInstance(ovourage),
                                        R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                            }
                        }
                    }
                }
            });
        }
    }

}
