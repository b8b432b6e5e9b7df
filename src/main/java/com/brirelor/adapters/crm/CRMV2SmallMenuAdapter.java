/*
 * Shows a row of menu icons from MenuItem entries. Each icon is either a bundled drawable or a
 * logo loaded by Picasso from the item's logo string, and both kinds are tinted white. Callers set
 * and read back one selected index; setting it rebinds every row, though binding draws every row
 * the same way. Clicks pass the item and its position to the listener.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirelor.R;
import com.brirelor.objects.crm.MenuItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CRMV2SmallMenuAdapter extends RecyclerView.Adapter<CRMV2SmallMenuAdapter.ViewHolder> {


    OnItemClickListener mListener;
    List<MenuItem> mData;
    Context mContext;
    /**
     * Starts at the first item and is not range-checked. On an empty list, or after an index past
     * the end is set, getSelectedItem throws IndexOutOfBoundsException.
     */
    int mSelectedPosition = 0;
    int mColor;

    public CRMV2SmallMenuAdapter(Context context, List<MenuItem> data, OnItemClickListener listener) {
        this.mData = data;
        this.mContext = context;
        this.mListener = listener;
        mColor = context.getResources().getColor(R.color.crm_ovourage_color);
    }
    public void setSelectedPosition(int position){
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
    public MenuItem getSelectedItem(){
        return mData.get(mSelectedPosition);
    }

    public int getSelectedItemPosition(){
        return mSelectedPosition;
    }

    /**
     * Returns the same value as getSelectedItemPosition.
     */
    public int getSelectedPosition(){
        return mSelectedPosition;
    }

    public List<MenuItem> getData() {
        return mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ovourage_small_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItem item = mData.get(position);
        // A null or empty logo string falls back to the item's drawable resource.
        if (TextUtils.isEmpty(item.getLogo())){
            holder.imageView.setImageResource(item.getIconRes());
            // SRC_IN keeps the icon's alpha shape and paints it solid white.
            holder.imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            holder.imageView.clearColorFilter();
            holder.imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            // Picasso loads asynchronously, and for a recycled view it replaces any earlier
            // request made into the same ImageView.
            Picasso.with(mContext).load(item.getLogo()).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    if (mListener != null && position >= 0 && position < mData.size()) {
                        // getLayoutPosition can be -1 during layout changes, so positions outside
                        // the data are ignored.
                        mListener.onItemClick(mData.get(position), position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MenuItem item, int position);
    }
}
