/*
 * Displays each MediaField as a read-only pair of name and response text views, binding purely
 * from the caller's list reference. The adapter has no click handling, and setData swaps the list
 * and then redraws all rows.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.MediaField;

import java.util.List;

public class CRMMediaFieldDetailAdapter extends RecyclerView.Adapter<CRMMediaFieldDetailAdapter.ViewHolder> {
  List<MediaField> mData;

  public CRMMediaFieldDetailAdapter(List<MediaField> mData) {
    this.mData = mData;
  }

  public void setData(List<MediaField> data) {
    mData = data;
    notifyDataSetChanged();
  }

  public List<MediaField> getData() {
    return mData;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_crm_media_field_detail, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    MediaField mediaField = mData.get(position);
    // A null response shows as empty text, because TextView treats a null CharSequence as an empty
    // string.
    holder.tvResponse.setText(mediaField.getResponse());
    holder.tvName.setText(mediaField.getName());
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvName;
    TextView tvResponse;

    /**
     * The child views are looked up once here, so each bind only has to set text on them.
     */
    public ViewHolder(View itemView) {
      super(itemView);
      tvName = itemView.findViewById(R.id.tv_name);
      tvResponse = itemView.findViewById(R.id.tv_response);
    }
  }
}
