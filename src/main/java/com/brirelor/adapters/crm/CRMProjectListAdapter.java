/*
 * A RecyclerView list of projects. It fills each row through the static bindProject, which the two
 * expandable project adapters also call with views found in item_crm_project. A tap reports the
 * project at that row to an optional listener.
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
import com.brirelor.objects.crm.Project;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Projects of a client or a contact: name, company and manager, begin date.
 */
public class CRMProjectListAdapter extends RecyclerView.Adapter<CRMProjectListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Project project);
    }

    Context mContext;
    List<Project> mData;
    OnItemClickListener mListener;

    public CRMProjectListAdapter(Context context, List<Project> data, OnItemClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_project, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This is the binder shared with both expandable adapters, so editing it changes all three
        // lists.
        bindProject(mData.get(position), holder.tvName, holder.tvCompany, holder.tvDate);
    }

    /**
     * Fills a project row of item_crm_project; the expandable project adapters use it too.
     */
    static void bindProject(Project project, TextView tvName, TextView tvCompany, TextView tvDate) {
        tvName.setText(project.getName());
        // A null company becomes "", so the text never shows "null".
        String company = project.getCompanyName() == null ? "" : project.getCompanyName();
        if (!TextUtils.isEmpty(project.getManagerName())) {
            // The separator goes in only when a company is present. Company "A" with manager "B"
            // gives "A - B", company "" gives "B", and both empty leave the line blank.
            company += (company.isEmpty() ? "" : " - ") + project.getManagerName();
        }
        tvCompany.setText(company);
        // getDateBegin is a boxed Long. A null, zero or negative value shows nothing.
        Long begin = project.getDateBegin();
        // A new formatter is created on each call, because this static method has no adapter field
        // to hold one.
        tvDate.setText(begin != null && begin > 0 ? new SimpleDateFormat("dd/MM/yyyy").format(new Date(begin)) : "");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCompany;
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCompany = itemView.findViewById(R.id.tv_company);
            tvDate = itemView.findViewById(R.id.tv_date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on rows without an adapter position, so get(-1) is never
                    // called.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mListener.onItemClick(mData.get(getAdapterPosition()));
                }
            });
        }
    }
}
