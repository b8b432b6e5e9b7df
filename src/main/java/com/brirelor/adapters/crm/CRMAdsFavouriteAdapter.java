/*
 * Binds each Ads to a row showing its title, structure name, phone and first photo, with text in
 * white. Row taps and taps on the remove button go to a caller listener, which receives the Ads at
 * the clicked position. The adapter never changes mData itself, so removing an ad is left to the
 * listener and whoever owns the list.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Ads;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The favourite ads with their title, place, phone and first photo, and a button that removes
 * the ad from the favourites.
 */
public class CRMAdsFavouriteAdapter extends RecyclerView.Adapter<CRMAdsFavouriteAdapter.ViewHolder> {
  List<Ads> mData;
  Context mContext;

  public interface IOnItemClicklistener {
    void onItemClick(Ads ads);

    void onRemove(Ads ads);
  }

  /**
   * This may be null, in which case taps on the row or the remove button do nothing.
   */
  private IOnItemClicklistener mOnClickListener;

  public CRMAdsFavouriteAdapter(Context context, List<Ads> data, IOnItemClicklistener onClickListener) {
    this.mContext = context;
    this.mData = data;
    this.mOnClickListener = onClickListener;
  }

  /**
   * This returns the same list the adapter displays, not a copy made here. A caller that removes
   * an ad after onRemove changes the rows, but must notify the adapter itself.
   */
  public List<Ads> getData() {
    return mData;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_ads_fav, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Ads ads = mData.get(position);
    holder.tvTitle.setText(ads.getTitle());
    holder.tvLocation.setText(ads.getStructName());
    holder.tvTel.setText(ads.getTel());
    bindPhoto(mContext, ads, holder.imvPhoto);
  }

  /**
   * Shows the first photo of the ad, or hides the image when the ad has none.
   */
  static void bindPhoto(Context context, Ads ads, ImageView imageView) {
    // Only the first photo counts. getPhotos() must not be null, because isEmpty() is called on it
    // directly. An empty list gives a null path, and that hides the image below.
    String photo = ads.getPhotos().isEmpty() ? null : ads.getPhotos().get(0).getPhoto();
    if (TextUtils.isEmpty(photo)) {
      imageView.setVisibility(View.GONE);
    } else {
      imageView.setVisibility(View.VISIBLE);
      Picasso.with(context).load(ads.getPhotos().get(0).isLocal() ? "file://" + photo : photo).into(imageView);
    }
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvTitle;
    TextView tvLocation;
    TextView tvTel;
    ImageView imvPhoto;

    public ViewHolder(View itemView) {
      super(itemView);
      tvTitle = itemView.findViewById(R.id.tv_title);
      tvLocation = itemView.findViewById(R.id.tv_location);
      tvTel = itemView.findViewById(R.id.tv_tel);
      imvPhoto = itemView.findViewById(R.id.imageView);
      // The colours are set once per holder rather than per bind, because every row of this
      // adapter uses white text.
      tvTitle.setTextColor(Color.WHITE);
      tvLocation.setTextColor(Color.WHITE);
      tvTel.setTextColor(Color.WHITE);
      View btnRemove = itemView.findViewById(R.id.btn_remove_favourite);
      // The remove button is made visible for every row this adapter creates.
      btnRemove.setVisibility(View.VISIBLE);
      btnRemove.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // getAdapterPosition is NO_POSITION while the item is being removed or before layout has
          // run. The check therefore stops a tap from indexing mData with -1.
          if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            mOnClickListener.onRemove(mData.get(getAdapterPosition()));
        }
      });
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            mOnClickListener.onItemClick(mData.get(getAdapterPosition()));
        }
      });
    }
  }
}
