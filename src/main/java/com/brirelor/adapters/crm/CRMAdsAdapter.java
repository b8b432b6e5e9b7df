/*
 * Binds Ads to item_crm_ads rows: the title, the cat1 and cat2 names joined by " - ", a single
 * date or a date range, and a photo loaded by CRMAdsFavouriteAdapter.bindPhoto. The view type set
 * at construction decides each holder's text colour and, for LCL, whether the begin and end dates
 * are used. setShowAction toggles the action bar of every row together. Row and button clicks pass
 * the Ads at the holder's current position to the listener.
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
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Ads as rows with their first photo, title, categories and dates. LIS rows are drawn in white
 * on the navigation colour, LCL rows dark on white with the ad's dates. While actions are shown,
 * each row has view, close and remove buttons.
 */
public class CRMAdsAdapter extends RecyclerView.Adapter<CRMAdsAdapter.ViewHolder> {

  /**
   * LIS is the default used by the three-argument constructor.
   */
  public enum ViewType {
    LIS, LCL
  }

  public interface IOnItemClicklistener {
    void onItemClick(Ads item);

    void onRemove(Ads item);

    void onClose(Ads item);

    void onView(Ads item);
  }

  Context mContext;
  List<Ads> mData;
  ViewType mViewType;
  IOnItemClicklistener mListener;
  /**
   * False by default, so the action bars stay hidden until setShowAction(true).
   */
  boolean isShowAction;
  /**
   * Uses the default locale and is shared by every row.
   */
  SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");

  public CRMAdsAdapter(Context context, List<Ads> data, IOnItemClicklistener listener) {
    this(context, data, ViewType.LIS, listener);
  }

  public CRMAdsAdapter(Context context, List<Ads> data, ViewType viewType, IOnItemClicklistener listener) {
    mContext = context;
    mData = data;
    mViewType = viewType;
    mListener = listener;
  }

  /**
   * Returns the live list, so callers see and change exactly what the adapter shows.
   */
  public List<Ads> getData() {
    return mData;
  }

  /**
   * Swaps the list reference and redraws every row, with no diffing.
   */
  public void replaceData(List<Ads> data) {
    mData = data;
    notifyDataSetChanged();
  }

  /**
   * Every row is redrawn because onBindViewHolder sets each action bar's visibility.
   */
  public void setShowAction(boolean showAction) {
    isShowAction = showAction;
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_ads, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Ads ads = mData.get(position);
    holder.tvTitle.setText(ads.getTitle());
    // For example, cat1 "A" with cat2 "B" gives "A - B", no cat1 with cat2 "B" gives "B", and cat1
    // "A" alone gives "A".
    String category = ads.getCat1Name() == null ? "" : ads.getCat1Name();
    if (!TextUtils.isEmpty(ads.getCat2Name())) {
      category += (category.isEmpty() ? "" : " - ") + ads.getCat2Name();
    }
    holder.tvCategory.setText(category);
    String date = "";
    // LCL rows with a positive begin date show it. Every other row, LCL included when its begin
    // date is 0 or less, falls back to the single date. A date of 0 or less leaves the line empty.
    if (mViewType == ViewType.LCL && ads.getBeginDate() > 0) {
      date = mDateFormatter.format(new Date(ads.getBeginDate()));
      // An end date equal to or before the begin date shows only the begin date.
      if (ads.getEndDate() > ads.getBeginDate()) {
        date += " - " + mDateFormatter.format(new Date(ads.getEndDate()));
      }
    } else if (ads.getDate() > 0) {
      // Dates are epoch milliseconds.
      date = mDateFormatter.format(new Date(ads.getDate()));
    }
    holder.tvDate.setText(date);
    // Photo binding is delegated to CRMAdsFavouriteAdapter so both lists load ad images the same
    // way.
    CRMAdsFavouriteAdapter.bindPhoto(mContext, ads, holder.imageView);
    holder.layoutAction.setVisibility(isShowAction ? View.VISIBLE : View.GONE);
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView tvTitle;
    TextView tvCategory;
    TextView tvDate;
    View layoutAction;

    public ViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.imageView);
      tvTitle = itemView.findViewById(R.id.tv_title);
      tvCategory = itemView.findViewById(R.id.tv_category);
      tvDate = itemView.findViewById(R.id.tv_date);
      layoutAction = itemView.findViewById(R.id.layout_action);
      // No method changes the view type after construction, so the colour is set once per holder
      // rather than on each bind.
      int textColor = mViewType == ViewType.LCL ? Color.BLACK : Color.WHITE;
      tvTitle.setTextColor(textColor);
      tvCategory.setTextColor(textColor);
      tvDate.setTextColor(textColor);

      // Button labels come from the translations, with English fallbacks.
      TranslationsDataHelper translations = TranslationsDataHelper.getInstance(itemView.getContext());
      TextView btnView = itemView.findViewById(R.id.btn_view);
      TextView btnClose = itemView.findViewById(R.id.btn_close);
      TextView btnRemove = itemView.findViewById(R.id.btn_remove);
      btnView.setText(translations.getTranslation("view", "View").getValue());
      btnClose.setText(translations.getTranslation("close", "Close").getValue());
      btnRemove.setText(translations.getTranslation("delete", "Delete").getValue());

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each click reads the item at the holder's current position, so the right Ads is
          // reported after inserts or removals; clicks at NO_POSITION are ignored.
          if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            mListener.onItemClick(mData.get(getAdapterPosition()));
        }
      });
      btnView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            mListener.onView(mData.get(getAdapterPosition()));
        }
      });
      btnClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            mListener.onClose(mData.get(getAdapterPosition()));
        }
      });
      btnRemove.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            mListener.onRemove(mData.get(getAdapterPosition()));
        }
      });
    }
  }
}
