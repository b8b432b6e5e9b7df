/*
 * Lists Form entries by title, adding the structure name after " - " when one is present. Clicks
 * report only the row position, and the caller resolves the form through getItem, which reads the
 * same list the rows are bound from. replaceData swaps that list and refreshes every row.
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
import com.brirelor.objects.Form;

import java.util.List;

public class CertificateFormAdapter extends RecyclerView.Adapter<CertificateFormAdapter.ViewHolder> {

    List<Form> mData;

    Context mContext;

    /**
     * Optional and set through setItemListener after construction; clicks do nothing until it is
     * set.
     */
    private IOnItemClicklistener mOnClickListener;

    public CertificateFormAdapter(Context context, List<Form> formArrayList) {
        this.mData = formArrayList;
        this.mContext = context;
    }
    public void replaceData(List<Form> formArrayList) {

        mData = formArrayList;
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClicklistener onClickListener) {
        mOnClickListener = onClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_audit_form, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Form form = mData.get(position);
        // A null or empty struct name shows the title alone; otherwise title "A" and struct "B"
        // show "A - B".
        if (!TextUtils.isEmpty(form.getStructName())){
            holder.tvAuditFormName.setText(form.getTitle() + " - " + form.getStructName());
        } else {
            holder.tvAuditFormName.setText(form.getTitle());
        }
    }
    /**
     * The index refers to the current list, so after replaceData positions point into the new
     * data.
     */
    public Form getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAuditFormName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAuditFormName = (TextView) itemView.findViewById(R.id.tv_audit_form_name);
            // Set once per holder so that a marquee, if the layout defines one, can scroll.
            tvAuditFormName.setSelected(true);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        // The position is read at click time, so it matches the current layout
                        // rather than the one at binding.
                        mOnClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface IOnItemClicklistener {
        void onItemClick(int position);
    }

}
