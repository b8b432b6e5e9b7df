/*
 * Lists companies by name in a RecyclerView and reports taps to an OnItemClickListener with the
 * tapped Company. The list passed in is held by reference and read both when binding and when a
 * row is clicked.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Company;

import java.util.List;

public class CRMClientListAdapter extends RecyclerView.Adapter<CRMClientListAdapter.ViewHolder> {

    public CRMClientListAdapter(Context mContext, List<Company> data, OnItemClickListener listener) {
        mData = data;
        this.mContext = mContext;
        mListener = listener;
    }

    List<Company> mData;
    Context mContext;

    /**
     * May be null, in which case taps are ignored.
     */
    OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Company item);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_contact_clients, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Company item = mData.get(position);
        holder.tvName.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            // Registered once per inflated row, so the company is fetched from mData at the tap's
            // layout position instead of being captured at bind time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mData.get(getLayoutPosition()));

                    }
                }
            });
        }

    }

}
