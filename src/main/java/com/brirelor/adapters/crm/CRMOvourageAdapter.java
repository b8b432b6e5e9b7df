/*
 * Lists Ovourage groups as rows with the name, a notification count badge and an optional picture.
 * Each row's background colour and FontUtils typefaces are set when its holder is built, so
 * binding only fills text, badge visibility and the image. The click listener is not a constructor
 * argument and is set later through setItemListener. Taps report only the adapter position, so the
 * listener must find the item in the list it passed to the constructor or to replaceData.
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
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.FontUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CRMOvourageAdapter extends RecyclerView.Adapter<CRMOvourageAdapter.ViewHolder> {
  List<Ovourage> mData;

  public interface IOnItemClicklistener {
    void onItemClick(int pos);
  }

  /**
   * Null until setItemListener is called, and taps made before then are ignored.
   */
  private IOnItemClicklistener mOnClickListener;
  Context mContext;

  public CRMOvourageAdapter(Context context, List<Ovourage> data) {
    this.mData = data;
    mContext = context;
  }

  public void replaceData(List<Ovourage> data) {
    mData = data;
    notifyDataSetChanged();
  }

  public void setItemListener(IOnItemClicklistener listener) {
    mOnClickListener = listener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_crm_ovourage, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Ovourage group = mData.get(position);
    holder.tvAuditProjectName.setText(group.getName());
    // A count above zero is shown as text, so 5 displays "5". Zero or below hides the badge with
    // GONE.
    if (group.getNotificationCount() > 0) {
      holder.tvFormCount.setVisibility(View.VISIBLE);
      holder.tvFormCount.setText(String.valueOf(group.getNotificationCount()));
    } else {
      holder.tvFormCount.setVisibility(View.GONE);
    }
    // INVISIBLE rather than GONE keeps the image's space, so rows with and without a picture keep
    // the same layout.
    if (TextUtils.isEmpty(group.getPicture())) {
      holder.imageView.setVisibility(View.INVISIBLE);
    } else {
      holder.imageView.setVisibility(View.VISIBLE);
      // Any non-empty picture string is passed to Picasso as the image source.
      Picasso.with(mContext).load(group.getPicture()).into(holder.imageView);
    }
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvAuditProjectName;
    TextView tvFormCount;
    ImageView imageView;

    public ViewHolder(View itemView) {
      super(itemView);
      View layoutItem = itemView.findViewById(R.id.layout_item_content);
      // The background colour is applied once per holder, so every row gets it regardless of its
      // data.
      layoutItem.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.crm_ovourage_color));

      tvAuditProjectName = itemView.findViewById(R.id.tv_audit_project_name);
      imageView = itemView.findViewById(R.id.imageView);
      // The same typeface path is used for the name and the count, so both texts match.
      tvAuditProjectName.setTypeface(FontUtils.getTypeface(itemView.getContext(), "fonts/GOTHICB0.TTF"));

      tvFormCount = itemView.findViewById(R.id.tv_form_count);
      tvFormCount.setTypeface(FontUtils.getTypeface(itemView.getContext(), "fonts/GOTHICB0.TTF"));

      // A TextView must be selected for marquee ellipsizing to scroll, if the layout sets it.
      tvAuditProjectName.setSelected(true);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mOnClickListener != null) {
            // Unlike the layout position used in the other adapters, this position reflects
            // adapter changes that have not been laid out yet. It can be RecyclerView.NO_POSITION
            // when the row's position is not known.
            mOnClickListener.onItemClick(getAdapterPosition());
          }
        }
      });
    }
  }
}
