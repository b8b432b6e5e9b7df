/*
 * Lists EventCategory entries by name, in rows that reuse a form-chosen layout with a colored
 * background and a typeface loaded from font assets, and hides that layout's count field. Clicks
 * pass the category at the clicked position, plus the position, to the listener. The listener can
 * be given in the constructor or replaced later. replaceData swaps the list and refreshes every
 * row.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.utils.FontUtils;

import java.util.List;

public class DigitalEventCategoryChosenAdapter extends RecyclerView.Adapter<DigitalEventCategoryChosenAdapter.ViewHolder> {

    List<EventCategory> mData;

    Context mContext;

    private IOnItemClicklistener mOnClickListener;

    public DigitalEventCategoryChosenAdapter(Context context, List<EventCategory> formArrayList, IOnItemClicklistener onItemClicklistener) {
        this.mData = formArrayList;
        this.mContext = context;
        this.mOnClickListener = onItemClicklistener;
    }
    public void replaceData(List<EventCategory> formArrayList) {

        mData = formArrayList;
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClicklistener onClickListener) {
        mOnClickListener = onClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_form_chosen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventCategory eventCategory = mData.get(position);
        holder.tvAuditProjectName.setText(eventCategory.getName());
        // Hidden on every bind, so no recycled row ever shows the count field.
        holder.tvFormCount.setVisibility(View.GONE);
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
            // Background and typefaces are the same for every row, so they are applied once per
            // holder instead of on each bind.
            itemView.findViewById(R.id.layout_item_content).setBackgroundColor(itemView.getContext()
                    .getResources().getColor(R.color.crm_ovourage_color));
            tvAuditProjectName = (TextView) itemView.findViewById(R.id.tv_audit_project_name);
            // Both text views load the same asset font file through FontUtils.
            tvAuditProjectName.setTypeface(FontUtils.getTypeface(itemView.getContext(), "fonts/GOTHICB0.TTF"));
            tvFormCount = (TextView) itemView.findViewById(R.id.tv_form_count);
            tvFormCount.setTypeface(FontUtils.getTypeface(itemView.getContext(), "fonts/GOTHICB0.TTF"));
            // Selected state lets a marquee on the name scroll, if the layout defines one.
            tvAuditProjectName.setSelected(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        // The item and the position both come from getLayoutPosition at click
                        // time, so the two always refer to the same row.
                        mOnClickListener.onItemClick(mData.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface IOnItemClicklistener {
        void onItemClick(EventCategory eventCategory, int position);
    }

}
