/*
 * Shows each DigitalGroup as a row with its name and, when it has a photo URL, an image loaded
 * with Picasso. Rows reuse an item layout that also holds a form count, which is hidden here. The
 * content area is recoloured once per holder. A tap forwards the group at the tapped position to
 * the listener set through setItemListener, and with no listener set, taps do nothing.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.DigitalGroup;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CRMDigitalGroupAdapter extends RecyclerView.Adapter<CRMDigitalGroupAdapter.ViewHolder>{

    List<DigitalGroup> mData;
    Context mContext;
    private IOnItemClicklistener mOnClickListener;

    public CRMDigitalGroupAdapter(Context context, List<DigitalGroup> data){
        mData = data;
        mContext = context;
    }

    public void replaceData(List<DigitalGroup> data){
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * May be called after construction; each click reads the field at tap time, so a listener set
     * later still takes effect for rows already shown.
     */
    public void setItemListener(IOnItemClicklistener listener){
        mOnClickListener = listener;
    }

    @Override
    public CRMDigitalGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_ovourage, parent, false);

        return new CRMDigitalGroupAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CRMDigitalGroupAdapter.ViewHolder holder, int position) {
        DigitalGroup data = mData.get(position);
        holder.tvAuditProjectName.setText(data.getName());
        // The count view is hidden on every bind since these rows show only a name and an image.
        holder.tvFormCount.setVisibility(View.GONE);

        // INVISIBLE keeps the image's space so names stay aligned. The else branch sets VISIBLE
        // again because a recycled holder may have been hidden by an earlier row.
        if(TextUtils.isEmpty(data.getPhoto())){
            holder.imageView.setVisibility(View.INVISIBLE);
        }else {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(data.getPhoto()).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvAuditProjectName;
        ImageView imageView;
        TextView tvFormCount;

        public ViewHolder(View convertView){
            super(convertView);

            // Done once in the holder rather than in each bind, since the colour is the same for
            // every row.
            convertView.findViewById(R.id.layout_item_content).setBackgroundColor(
                    convertView.getContext().getResources().getColor(R.color.crm_main_color));

            tvAuditProjectName =  convertView.findViewById(R.id.tv_audit_project_name);
            imageView = convertView.findViewById(R.id.imageView);
            tvFormCount = convertView.findViewById(R.id.tv_form_count);
            tvAuditProjectName.setSelected(true);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null){
                        mOnClickListener.onItemClick(mData.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public interface IOnItemClicklistener{
        void onItemClick(DigitalGroup data);
    }
}
