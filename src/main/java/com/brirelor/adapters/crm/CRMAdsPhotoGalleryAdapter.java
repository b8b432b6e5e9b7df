/*
 * Shows ad photo thumbnails and forwards taps to an OnItemClickListener. Each row loads either a
 * local file or a remote URL with Picasso. A remove button shows on every row or on none,
 * depending on the canRemove flag fixed at construction. Both tap handlers look up the AdsPhoto at
 * the holder's current layout position and pass the object itself, not its index. The adapter
 * never changes its own list, so any removal has to happen in the listener's code.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirelor.R;
import com.brirelor.objects.crm.AdsPhoto;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class CRMAdsPhotoGalleryAdapter extends RecyclerView.Adapter<CRMAdsPhotoGalleryAdapter.ViewHolder> {

    /**
     * Both callbacks receive the tapped photo itself: onRemove comes from the remove button and
     * onItemClick from a tap anywhere else on the row.
     */
    public interface OnItemClickListener {
        void onItemClick(AdsPhoto adsPhoto);
        void onRemove(AdsPhoto adsPhoto);
    }

    List<AdsPhoto> mData;
    Context mContext;
    /**
     * The flag applies to all rows alike and has no setter, so it holds for the adapter's
     * lifetime.
     */
    boolean canRemove;
    OnItemClickListener mListener;

    public CRMAdsPhotoGalleryAdapter(Context context, List<AdsPhoto> data, boolean canRemove, OnItemClickListener listener) {
        this.mContext = context;
        this.mData = data;
        this.mListener = listener;
        this.canRemove = canRemove;
    }

    public List<AdsPhoto> getData() {
        return mData;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdsPhoto photo = mData.get(position);

        // A local photo holds a file path in getPhoto and loads from that file; a remote one loads
        // from the getMiniPhoto URL instead.
        if (photo.isLocal()) {
            Picasso.with(mContext)
                    .load(new File(photo.getPhoto()))
                    .placeholder(R.drawable.crm_ic_default_photo)
                    .into(holder.imageView);
        } else {
            Picasso.with(mContext)
                    .load(photo.getMiniPhoto())
                    .placeholder(R.drawable.crm_ic_default_photo)
                    .into(holder.imageView);
        }

        // Setting the visibility on every bind matters because holders are recycled; GONE frees
        // the button's space when removal is off.
        if (canRemove) {
            holder.btnRemove.setVisibility(View.VISIBLE);
        } else {
            holder.btnRemove.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_crm_ads_photo_mini, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        View btnRemove;

        public ViewHolder(View itemView) {
            super(itemView);

            btnRemove = itemView.findViewById(R.id.btn_remove);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both handlers ignore the tap when no listener was given.
                    if (mListener != null) {
                        mListener.onRemove(mData.get(getLayoutPosition()));
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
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
