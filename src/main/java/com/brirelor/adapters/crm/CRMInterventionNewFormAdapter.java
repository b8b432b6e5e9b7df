/*
 * Lists forms by title only, using the audit-project row layout. A tap passes both the Form and
 * its position. The listener is given in the constructor and can be replaced later with
 * setItemListener.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;

import java.util.List;

public class CRMInterventionNewFormAdapter extends RecyclerView.Adapter<CRMInterventionNewFormAdapter.ViewHolder> {
    List<Form> mData;
    Context mContext;
    private IOnItemClicklistener mOnClickListener;

    public CRMInterventionNewFormAdapter(Context context, List<Form> data, IOnItemClicklistener listener) {
        mData = data;
        mContext = context;
        this.mOnClickListener = listener;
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        Form form = mData.get(position);
        holder.tvAuditProjectName.setText(form.getTitle());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAuditProjectName;

        public ViewHolder(View itemView) {
            super(itemView);

            tvAuditProjectName = (TextView) itemView.findViewById(R.id.tv_audit_project_name);
            // The selected state is set once per holder. It is what lets a TextView with marquee
            // ellipsizing scroll long titles.
            tvAuditProjectName.setSelected(true);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read once per tap and used both to look up the Form and as
                    // the second callback argument, so the two always agree.
                    int position = getLayoutPosition();
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(mData.get(position), position);
                    }
                }
            });
        }
    }

    public interface IOnItemClicklistener {
        void onItemClick(Form form, int pos);
    }
}
