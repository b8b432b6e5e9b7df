/*
 * Lists intervention projects by name. A form-count badge appears only when the count is positive.
 * Taps report the row position to a listener attached with setItemListener. replaceData swaps in a
 * new list and rebinds every row.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.InterventionProject;

import java.util.List;

public class CRMInterventionProjectAdapter extends RecyclerView.Adapter<CRMInterventionProjectAdapter.ViewHolder> {
    List<InterventionProject> mData;
    Context mContext;

    private IOnItemClicklistener mOnClickListener;

    public CRMInterventionProjectAdapter(Context context, List<InterventionProject> data) {
        mData = data;
        mContext = context;
    }

    public void replaceData(List<InterventionProject> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClicklistener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_audit_project, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {
        final InterventionProject project = mData.get(position);
        holder.tvAuditProjectName.setText(project.getName());

        // A count of 0 or less hides the badge with GONE, which also frees its space. A count of 3
        // shows "3".
        if (project.getFormCount() > 0) {
            holder.tvFormCount.setVisibility(View.VISIBLE);
            // The count is converted with String.valueOf because setText(int) would treat the
            // number as a string resource id.
            holder.tvFormCount.setText(String.valueOf(project.getFormCount()));
        } else {
            holder.tvFormCount.setVisibility(View.GONE);
        }

        // A fresh listener is attached on each bind, and it captures that bind's position. A
        // recycled row therefore reports the position from its latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAuditProjectName, tvFormCount;

        public ViewHolder(View itemView) {
            super(itemView);

            tvAuditProjectName = (TextView) itemView.findViewById(R.id.tv_audit_project_name);
            tvFormCount = (TextView) itemView.findViewById(R.id.tv_form_count);
            tvAuditProjectName.setSelected(true);
        }
    }

    public interface IOnItemClicklistener {
        /**
         * The int passed here is the row position.
         */
        void onItemClick(int type);
    }
}
