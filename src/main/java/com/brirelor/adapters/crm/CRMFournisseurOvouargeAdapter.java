/*
 * Lists FournisseurOvourage entries by name in the audit project row layout and reports taps to an
 * IOnItemClicklistener. The constructor takes no listener, so taps do nothing until
 * setItemListener is called. replaceData swaps the list reference and rebinds every row.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.FournisseurOvourage;

import java.util.List;

public class CRMFournisseurOvouargeAdapter
		extends RecyclerView.Adapter<CRMFournisseurOvouargeAdapter.ViewHolder> {

	List<FournisseurOvourage> mData;
	Context mContext;

	private IOnItemClicklistener mOnClickListener;

	/**
	 * Stores the given list by reference, and mContext is kept alongside it. The click listener
	 * stays null until set.
	 */
	public CRMFournisseurOvouargeAdapter(Context context, List<FournisseurOvourage> data) {
		this.mData = data;
		this.mContext = context;
	}

	public void replaceData(List<FournisseurOvourage> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	public void setItemListener(IOnItemClicklistener listener) {
		this.mOnClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_crm_audit_project, parent, false));
	}

	@Override
	public void onBindViewHolder(
			CRMFournisseurOvouargeAdapter.ViewHolder holder, int position) {
		FournisseurOvourage ovourage = mData.get(position);

		holder.tvName.setText(ovourage.getName());
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvName;
		TextView tvFormCount;

		public ViewHolder(View itemView) {
			super(itemView);

			tvName = (TextView) itemView.findViewById(R.id.tv_audit_project_name);
			tvFormCount = (TextView) itemView.findViewById(R.id.tv_form_count);
			// The shared row layout has a form counter that this list does not use, so it is
			// hidden with GONE and takes no space.
			tvFormCount.setVisibility(View.GONE);

			// The selected state lets a marquee-ellipsized TextView scroll names that are too long
			// for the row.
			tvName.setSelected(true);

			// Reads mOnClickListener and mData at tap time, using the holder's current layout
			// position.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnClickListener != null) {
						mOnClickListener.onItemClick(mData.get(getLayoutPosition()));
					}
				}
			});
		}
	}

	public interface IOnItemClicklistener {
		void onItemClick(FournisseurOvourage object);
	}

}
