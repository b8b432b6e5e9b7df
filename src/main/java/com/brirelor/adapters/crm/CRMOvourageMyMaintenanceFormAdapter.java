/*
 * Shows planned maintenance forms on the ovourage form row, with title, structure name and planned
 * date. The date is read from getResponseDate. A tap hands the Form at that position to an
 * optional listener.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists planned maintenance forms with title, structure name and planned date (none when unset).
 */
public class CRMOvourageMyMaintenanceFormAdapter
		extends RecyclerView.Adapter<CRMOvourageMyMaintenanceFormAdapter.ViewHolder>
{
	public interface IOnItemClicklistener {
		void onItemClick(Form form);
	}

	List<Form> mData;
	Context mContext;
	private IOnItemClicklistener mOnClickListener;
	/**
	 * This formats with the default locale and time zone.
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");

	public CRMOvourageMyMaintenanceFormAdapter(Context context,
	                                           List<Form> forms,
	                                           IOnItemClicklistener onClickListener) {
		this.mData = forms;
		this.mContext = context;
		this.mOnClickListener = onClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_crm_ovourage_form, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Form obj = mData.get(position);
		holder.tvTitle.setText(obj.getTitle());
		holder.tvStructName.setText(obj.getStructName());
		// A response date of 0 or less means no date. Example: 0 gives an empty string. Setting ""
		// also clears a date left on a recycled row.
		holder.tvDate.setText(obj.getResponseDate() > 0 ? mDateFormatter.format(new Date(obj.getResponseDate())) : "");
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		TextView tvStructName;
		TextView tvDate;

		public ViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvStructName = (TextView) itemView.findViewById(R.id.tv_struct_name);
			tvDate = (TextView) itemView.findViewById(R.id.tv_date);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The Form is taken from the adapter's list at click time, so rows that have
					// moved still report the right form.
					if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
						mOnClickListener.onItemClick(mData.get(getAdapterPosition()));
				}
			});
		}
	}
}
