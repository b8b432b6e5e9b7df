/*
 * Binds a list of MediaSequence items into RecyclerView rows that show the name, category name and
 * subcategory name, each with a remove button. The adapter keeps the list reference it is given
 * and reads from it both while binding and when a row or its remove button is tapped. Callers that
 * change that list must call setData or a notify method so that rows and clicks stay in step. Taps
 * go to the optional IOnItemClicklistener, and the adapter never removes items itself, so onRemove
 * leaves the data change to the caller.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.MediaSequence;
import com.brirelor.utils.ConfigsDataHelper;

import java.util.List;

public class CRMMediaFavouriteAdapter extends RecyclerView.Adapter<CRMMediaFavouriteAdapter.ViewHolder> {
  List<MediaSequence> mData;

  public interface IOnItemClicklistener {
    void onItemClick(MediaSequence mediaSequence);

    void onRemove(MediaSequence mediaSequence);
  }

  private IOnItemClicklistener mOnClickListener;

  public CRMMediaFavouriteAdapter(List<MediaSequence> mData,
                                  IOnItemClicklistener onClickListener) {
    this.mData = mData;
    this.mOnClickListener = onClickListener;
  }

  /**
   * Swaps the list reference rather than copying it, then redraws every row, since
   * notifyDataSetChanged carries no per-item change information.
   */
  public void setData(List<MediaSequence> data) {
    mData = data;
    notifyDataSetChanged();
  }

  public List<MediaSequence> getData() {
    return mData;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_crm_ads_fav, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    MediaSequence ads = mData.get(position);

    holder.tvTitle.setText(ads.getName());
    holder.tvLocation.setText(ads.getCategoryName());
    holder.tvTel.setText(ads.getSubcategoryName());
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
    View btnRemove;

    public ViewHolder(View itemView) {
      super(itemView);
      final Context context = itemView.getContext();
      final ConfigsDataHelper configsDataHelper = ConfigsDataHelper.getInstance(context);
      // Built once per holder, not per bind. The "color_text" config gets a '#' prefix for
      // Color.parseColor, so "336699" becomes #336699. The value must be six or eight hex digits,
      // or parseColor throws IllegalArgumentException.
      final int color_fore = Color.parseColor("#" + configsDataHelper.getConfig("color_text"));

      tvTitle = itemView.findViewById(R.id.tv_title);
      tvLocation = itemView.findViewById(R.id.tv_location);
      tvTel = itemView.findViewById(R.id.tv_tel);
      imvPhoto = itemView.findViewById(R.id.imageView);
      btnRemove = itemView.findViewById(R.id.btn_remove_favourite);

      // Set visible for every holder, whatever the layout's default, because each row in this list
      // offers removal.
      btnRemove.setVisibility(View.VISIBLE);

      tvLocation.setTextColor(color_fore);
      btnRemove.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The item is looked up by layout position when the tap happens, so the callback gets
          // whatever mData holds at that index then, not a value captured at bind time.
          if (mOnClickListener != null) mOnClickListener.onRemove(mData.get(getLayoutPosition()));
        }
      });

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mOnClickListener != null) mOnClickListener.onItemClick(mData.get(getLayoutPosition()));
        }
      });
    }
  }
}
