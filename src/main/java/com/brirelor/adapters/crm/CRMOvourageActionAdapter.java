/*
 * Shows MenuItem actions in a RecyclerView, each with a title, an image and a count badge. Picasso
 * loads the item's logo when one is set; otherwise the image comes from the item's icon resource.
 * Every image is tinted with the crm_ovourage_color colour. Taps go to the optional
 * OnItemClickListener with both the item and its position. mData is only assigned in the
 * constructor, so getData returns the caller's list.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.MenuItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CRMOvourageActionAdapter extends RecyclerView.Adapter<CRMOvourageActionAdapter.ViewHolder> {
  List<MenuItem> mData;

  public interface OnItemClickListener {
    void onItemClick(MenuItem item, int position);
  }
  OnItemClickListener mListener;
  Context mContext;

  public CRMOvourageActionAdapter(Context context, List<MenuItem> data, OnItemClickListener listener) {
    mData = data;
    // Kept so Picasso in onBindViewHolder can load logos with this context instead of the row's.
    mContext = context;
    mListener = listener;
  }

  public List<MenuItem> getData() {
    return mData;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_crm_ovourage_action, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    MenuItem group = mData.get(position);
    holder.tvTitle.setText(group.getTitle());
    // A null or empty logo falls back to the icon resource. Any other string is passed to Picasso
    // as the image source.
    if (TextUtils.isEmpty(group.getLogo())) {
      holder.imageView.setImageResource(group.getIconRes());
    } else {
      Picasso.with(mContext).load(group.getLogo()).into(holder.imageView);
    }

    // A count above zero is shown as text, so 4 displays "4". Zero or below hides the badge with
    // GONE.
    if (group.getNotifyCount() > 0) {
      holder.tvCount.setVisibility(View.VISIBLE);
      holder.tvCount.setText(String.valueOf(group.getNotifyCount()));
    } else {
      holder.tvCount.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvTitle;
    TextView tvCount;
    ImageView imageView;

    public ViewHolder(View itemView) {
      super(itemView);
      tvTitle = itemView.findViewById(R.id.tv_title);
      tvCount = itemView.findViewById(R.id.tv_count);
      imageView = itemView.findViewById(R.id.imageView);
      // The tint is set once per holder in the constructor. It applies to logos and icon resources
      // alike and stays with the holder when it is recycled.
      imageView.setColorFilter(itemView.getContext().getResources().getColor(R.color.crm_ovourage_color));
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The layout position is read both for the item lookup and for the reported index, so
          // both reflect where the row sits at tap time.
          if (mListener != null)
            mListener.onItemClick(mData.get(getLayoutPosition()), getLayoutPosition());
        }
      });
    }
  }
}
