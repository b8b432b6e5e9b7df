/*
 * Shows form titles on the shared form-choice row, tinted with the ovourage colour and with the
 * count field hidden. A tap reports only the adapter position. The caller looks the form up in the
 * list it passed in, which is the same list this adapter reads.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;

import java.util.List;

/**
 * Form titles to choose from; clicks report the adapter position in the list passed in.
 */
public class CRMOvourageFormChosenAdapter
		extends RecyclerView.Adapter<CRMOvourageFormChosenAdapter.ViewHolder>
{
	public interface IOnItemClicklistener {
		/**
		 * Only the index is given. It points into the list passed to the constructor.
		 */
		void onItemClick(int pos);
	}

	List<Form> mData;
	Context mContext;
	private IOnItemClicklistener mOnClickListener;

	public CRMOvourageFormChosenAdapter(Context context, List<Form> forms, IOnItemClicklistener onClickListener) {
		this.mData = forms;
		this.mContext = context;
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
		// The form count field of the shared layout is not used here, so it is hidden on each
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
			// This is the same row as the CAB forms list, drawn in the ovourage colour instead.
			itemView.findViewById(R.id.layout_item_content).setBackgroundColor(
					itemView.getContext().getResources().getColor(R.color.crm_ovourage_color));
			tvAuditProjectName = (TextView) itemView.findViewById(R.id.tv_audit_project_name);
			tvFormCount = (TextView) itemView.findViewById(R.id.tv_form_count);
			// TextView marquee scrolling runs only while the view is selected, so the title is
			// selected once per holder.
			tvAuditProjectName.setSelected(true);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Without the NO_POSITION check, a tap during a removal would report -1.
					if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
						mOnClickListener.onItemClick(getAdapterPosition());
				}
			});
		}
	}
}
