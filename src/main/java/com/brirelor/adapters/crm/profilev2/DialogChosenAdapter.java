/*
 * Shows a list of arbitrary items, each rendered with its toString() in a single chosen-form row,
 * and reports clicks by position. The data list and listener are supplied through the constructor
 * or through replaceData and setItemListener, and each bind reads the current list directly.
 */
package com.brirelor.adapters.crm.profilev2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.FontUtils;

import java.util.List;

public class DialogChosenAdapter<T> extends RecyclerView.Adapter<DialogChosenAdapter.ViewHolder> {

    public List<T> mData;
    private IOnItemClicklistener mOnClickListener;

    public DialogChosenAdapter(List<T> data, IOnItemClicklistener listener) {
        mData = data;
        mOnClickListener = listener;
    }

    /**
     * With this constructor mData stays null until replaceData is called, and getItemCount reads
     * mData.size(), so the list must be supplied before the adapter is attached.
     */
    public DialogChosenAdapter() {
    }

    public void replaceData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClicklistener listener) {
        mOnClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, because there is a single view type.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_form_chosen, parent, false);
        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Its own type parameter hides the adapter's T, so bindData accepts whatever onBindViewHolder
     * passes and only calls toString() on it.
     */
    public class ViewHolder<T> extends RecyclerView.ViewHolder {

        private TextView tvAuditProjectName;
        private TextView tvFormCount;

        public ViewHolder(View itemView) {
            super(itemView);
            View viewContent = itemView.findViewById(R.id.layout_item_content);
            viewContent.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.crm_ovourage_color));
            tvAuditProjectName = (TextView) itemView.findViewById(R.id.tv_audit_project_name);
            tvAuditProjectName.setTypeface(FontUtils.getTypeface(itemView.getContext(), "fonts/GOTHICB0.TTF"));
            tvFormCount = (TextView) itemView.findViewById(R.id.tv_form_count);
            // The count field is styled here but never given text in this adapter.
            tvFormCount.setTypeface(FontUtils.getTypeface(itemView.getContext(), "fonts/GOTHICB0.TTF"));
            // Selecting the name view lets a long title scroll as a marquee if the layout enables
            // it.
            tvAuditProjectName.setSelected(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        // getLayoutPosition gives the row's current place in the laid-out list, so
                        // the listener indexes into whatever list was last set.
                        mOnClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }

        public void bindData(T data) {
            tvAuditProjectName.setText(data.toString());
        }
    }

    public interface IOnItemClicklistener {
        void onItemClick(int position);
    }

}
