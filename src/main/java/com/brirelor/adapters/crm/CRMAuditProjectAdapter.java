/*
 * Lists audit projects by name with a badge showing how many forms each holds, and reports taps as
 * row indexes through IOnItemClicklistener. replaceData swaps the list, and setItemListener
 * attaches the tap listener; without a listener, taps do nothing. No selection or other per-row
 * state is kept between binds.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.AuditProject;

import java.util.List;

public class CRMAuditProjectAdapter extends RecyclerView.Adapter<CRMAuditProjectAdapter.ViewHolder> {

    List<AuditProject> mData;
    Context mContext;

    private IOnItemClicklistener mOnClickListener;

    /**
     * The only constructor takes no listener, so setItemListener must be called for taps to be
     * reported.
     */
    public CRMAuditProjectAdapter(Context context, List<AuditProject> data) {
        this.mData = data;
        this.mContext = context;
    }

    public void replaceData(List<AuditProject> audits) {
        this.mData = audits;
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClicklistener listener) {
        this.mOnClickListener = listener;
    }

    public  interface IOnItemClicklistener {
        void onItemClick(int index);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AuditProject project = mData.get(position);

        holder.tvAuditProjectName.setText(project.getName());

        // A project with 3 forms shows a visible badge reading 3, while a count of 0 or less hides
        // the badge with GONE so it takes no space.
        if (project.getFormCount() > 0) {
            holder.tvFormCount.setVisibility(View.VISIBLE);
            // String.valueOf is needed because TextView.setText(int) would treat the number as a
            // string resource id.
            holder.tvFormCount.setText(String.valueOf(project.getFormCount()));
        } else {
            holder.tvFormCount.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_audit_project, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAuditProjectName;
        TextView tvFormCount;

        public ViewHolder(View itemView) {
            super(itemView);

            tvAuditProjectName = (TextView) itemView.findViewById(R.id.tv_audit_project_name);
            tvFormCount = (TextView) itemView.findViewById(R.id.tv_form_count);
            // Selecting the name view lets a marquee ellipsis scroll long project names.
            tvAuditProjectName.setSelected(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null)
                        mOnClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }
}
