/*
 * Lists FournisseurProject entries in the same audit project row layout as the other supplier
 * list, showing each as project name and template document title. Taps go to an
 * IOnItemClicklistener that must be attached through setItemListener, because the constructor
 * takes none. replaceData swaps the list reference and rebinds everything.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.FournisseurProject;

import java.util.List;

public class CRMFournisseurProjectAdapter
		extends RecyclerView.Adapter<CRMFournisseurProjectAdapter.ViewHolder> {

	List<FournisseurProject> mData;
	Context mContext;

	private IOnItemClicklistener mOnClickListener;

	/**
	 * Keeps the caller's list reference, so changes to it take effect on the next rebind.
	 */
	public CRMFournisseurProjectAdapter(Context context, List<FournisseurProject> data) {
		this.mData = data;
		this.mContext = context;
	}

	public void replaceData(List<FournisseurProject> data) {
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
			CRMFournisseurProjectAdapter.ViewHolder holder, int position) {
		FournisseurProject project = mData.get(position);

		// Joins the two fields with " - ", so project "A" with template "B" shows "A - B".
		holder.tvName.setText(project.getProjectName() + " - " + project.getTemplateDocTitle());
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
			// The form counter in the shared layout is hidden with GONE for this list, so the name
			// takes the row.
			tvFormCount.setVisibility(View.GONE);

			tvName.setSelected(true);

			// The tapped item is read from mData at the holder's current layout position, and taps
			// are ignored while no listener is set.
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
		void onItemClick(FournisseurProject object);
	}

}
