/*
 * Shows the title of each form in the CAB colour on the shared form-choice row layout, with the
 * count field hidden. A tap passes the clicked Form and its adapter position to an optional
 * listener.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;

import java.util.List;

/**
 * The check list forms of a CAB; a click hands back the form and its position.
 */
public class CRMCABFormsAdapter extends RecyclerView.Adapter<CRMCABFormsAdapter.ViewHolder> {

	public interface IOnItemClickListener {
		void onItemClick(Form form, int position);
	}

	List<Form> mData;
	private IOnItemClickListener mOnClickListener;

	public CRMCABFormsAdapter(List<Form> forms, IOnItemClickListener onClickListener) {
		this.mData = forms;
		this.mOnClickListener = onClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_crm_form_chosen, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.tvAuditProjectName.setText(mData.get(position).getTitle());
		// This shared layout has a count field that this list does not use. It is hidden on every
		// bind.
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
			// The background is set once per holder, because every row uses the CAB main colour.
			itemView.findViewById(R.id.layout_item_content).setBackgroundColor(
					itemView.getContext().getResources().getColor(R.color.crm_main_color));
			tvAuditProjectName = (TextView) itemView.findViewById(R.id.tv_audit_project_name);
			tvFormCount = (TextView) itemView.findViewById(R.id.tv_form_count);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read once, so the form and the reported index always refer
					// to the same row even while the list is changing.
					int position = getAdapterPosition();
					if (mOnClickListener != null && position != RecyclerView.NO_POSITION)
						mOnClickListener.onItemClick(mData.get(position), position);
				}
			});
		}
	}
}
