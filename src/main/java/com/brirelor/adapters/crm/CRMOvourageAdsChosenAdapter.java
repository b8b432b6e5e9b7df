/*
 * Shows a list of Ads as single-line rows with their title, and reports taps to an optional
 * listener by row position. The list given to the constructor or to replaceData is held by
 * reference and read on every bind and count. Changes made to that list without replaceData
 * therefore show only after the next redraw.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Ads;
import com.brirelor.utils.FontUtils;

import java.util.List;

public class CRMOvourageAdsChosenAdapter
		extends RecyclerView.Adapter<CRMOvourageAdsChosenAdapter.ViewHolder>
{
	public interface IOnItemClicklistener {
		void onItemClick(int pos);
	}

	List<Ads> mData;
	Context mContext;
	private IOnItemClicklistener mOnClickListener;

	public CRMOvourageAdsChosenAdapter(Context context,
	                                   List<Ads> projects,
	                                   IOnItemClicklistener onClickListener) {
		this.mData = projects;
		this.mContext = context;
		this.mOnClickListener = onClickListener;
	}

	/**
	 * Swaps the backing list and redraws every row, since no diff is computed.
	 */
	public void replaceData(List<Ads> projects) {
		mData = projects;
		notifyDataSetChanged();
	}

	public void setItemListener(IOnItemClicklistener onClickListener) {
		this.mOnClickListener = onClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
	                                     int position) {
		return new ViewHolder(LayoutInflater.from(
						parent.getContext()).inflate(
						R.layout.item_crm_form_chosen, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder,
	                             int position) {
		Ads obj = mData.get(position);
		holder.tvAuditProjectName.setText(obj.getTitle());
		// The shared row layout has a count view, which is always hidden for ads.
		holder.tvFormCount.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvAuditProjectName;
		TextView tvFormCount;

		public ViewHolder(View itemView) {
			super(itemView);
			// The highlight background is set once when the holder is created, not on bind,
			// because it is the same for every item.
			View contentView = itemView.findViewById(R.id.layout_item_content);
			contentView.setBackgroundColor(itemView.getContext().getResources().getColor(R
					.color.crm_ads_lcl_text_color_highlight));
			tvAuditProjectName = (TextView) itemView.findViewById(R.id.tv_audit_project_name);
			tvAuditProjectName.setTypeface(FontUtils.getTypeface(itemView.getContext(),
					"fonts/GOTHICB0.TTF"));
			tvFormCount = (TextView) itemView.findViewById(R.id.tv_form_count);
			tvFormCount.setTypeface(FontUtils.getTypeface(itemView.getContext(),
					"fonts/GOTHICB0.TTF"));
			// A TextView has to be selected for marquee scrolling to run.
			tvAuditProjectName.setSelected(true);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener may be null or replaced later through setItemListener, and it
					// is read at tap time. Only the position is passed, so the caller looks the
					// item up in its own list.
					if(mOnClickListener != null)
						mOnClickListener.onItemClick(ViewHolder.this.getLayoutPosition());
				}
			});
		}
	}
}
