/*
 * Lists OvourageZone items in the item_crm_ovourage layout, tinted with the ovourage colour. Each
 * row shows the name with its structure, a notify-count badge and a picture loaded through
 * Picasso. A tap reports the zone to an optional listener.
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
import com.brirelor.objects.crm.OvourageZone;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the zones (hot spots) of an ovourage with their picture and their notify count badge.
 */
public class CRMOvourageZoneAdapter extends RecyclerView.Adapter<CRMOvourageZoneAdapter.ViewHolder> {

  public interface IOnItemClicklistener {
    void onItemClick(OvourageZone data);
  }

  List<OvourageZone> mData;
  Context mContext;
  private IOnItemClicklistener mOnClickListener;

  public CRMOvourageZoneAdapter(Context context, List<OvourageZone> data, IOnItemClicklistener listener) {
    this.mData = data;
    this.mContext = context;
    this.mOnClickListener = listener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_ovourage, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    OvourageZone zone = mData.get(position);
    String name = zone.getName();
    // Name "Z1" with structure "S" shows "Z1 - S". Without a structure it shows the name alone.
    if (!TextUtils.isEmpty(zone.getStructName())) {
      name += " - " + zone.getStructName();
    }
    holder.tvName.setText(name);
    // The badge appears only for a positive count; zero or below hides it. Both branches set the
    // visibility because holders are recycled.
    if (zone.getNotifyCount() > 0) {
      holder.tvCount.setVisibility(View.VISIBLE);
      holder.tvCount.setText(String.valueOf(zone.getNotifyCount()));
    } else {
      holder.tvCount.setVisibility(View.GONE);
    }
    if (TextUtils.isEmpty(zone.getPicture())) {
      // INVISIBLE, not GONE, so the empty image slot keeps its space and names stay aligned with
      // rows that have a picture.
      holder.imageView.setVisibility(View.INVISIBLE);
    } else {
      holder.imageView.setVisibility(View.VISIBLE);
      // Picasso loads the picture string asynchronously into the view.
      Picasso.with(mContext).load(zone.getPicture()).into(holder.imageView);
    }
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvName;
    TextView tvCount;
    ImageView imageView;

    public ViewHolder(View itemView) {
      super(itemView);
      // Set once per holder, since the tint does not depend on the zone being shown.
      itemView.findViewById(R.id.layout_item_content).setBackgroundColor(itemView.getContext().getResources().getColor(R.color.crm_ovourage_color));
      tvName = itemView.findViewById(R.id.tv_audit_project_name);
      tvCount = itemView.findViewById(R.id.tv_form_count);
      imageView = itemView.findViewById(R.id.imageView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Ignores taps while the row has no adapter position, so get(-1) is never called.
          if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            mOnClickListener.onItemClick(mData.get(getAdapterPosition()));
          }
        }
      });
    }
  }
}
