/*
 * Lists Form entries showing title, structure name and response date, and passes the tapped Form
 * to an optional listener. Rows of type "OS" move the date into the structure-name slot and leave
 * the date slot empty. Every other type shows each field in its own view. The list is held by
 * reference, and replaceData swaps it and redraws.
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
import com.brirelor.objects.crm.Ovourage;

import java.text.SimpleDateFormat;
import java.util.List;

public class CRMOvourageFormAdapter
		extends RecyclerView.Adapter<CRMOvourageFormAdapter.ViewHolder>
{
	public interface IOnItemClicklistener {
		void onItemClick(Form form);
	}

	Ovourage ovourage;
	List<Form> mData;
	Context mContext;
	private IOnItemClicklistener mOnClickListener;
	/**
	 * The dd/MM/yyyy pattern is applied in the default locale and time zone.
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");

	public CRMOvourageFormAdapter(Context context,
	                              List<Form> projects,
	                              IOnItemClicklistener onClickListener) {
		this.mData = projects;
		this.mContext = context;
		this.mOnClickListener = onClickListener;
	}

	public void setOvourage(Ovourage ovourage) {
		this.ovourage = ovourage;
		notifyDataSetChanged();
	}

	public void replaceData(List<Form> projects) {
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
						R.layout.item_crm_ovourage_form, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder,
	                             int position) {
		Form obj = mData.get(position);
		// The comparison is exact and case-sensitive, so "os" falls through to the else branch.
		if(obj.getType().equals("OS")) {
			// The date view is cleared explicitly because a recycled row may still show the date
			// of an earlier non-OS form.
			holder.tvDate.setText("");
			// Long.valueOf turns the response date into a Long, and DateFormat.format reads a
			// Number as epoch milliseconds. For example, 0 prints 01/01/1970 in a UTC time zone.
			holder.tvStructName.setText(mDateFormatter.format(
					Long.valueOf(obj.getResponseDate())));
			holder.tvTitle.setText(obj.getTitle());
		} else {
			holder.tvDate.setText(mDateFormatter.format(
					Long.valueOf(obj.getResponseDate())));
			holder.tvStructName.setText(obj.getStructName());
			holder.tvTitle.setText(obj.getTitle());
		}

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
					// The listener is optional and read at tap time; the Form is looked up in
					// mData by layout position.
					if(mOnClickListener != null)
						mOnClickListener.onItemClick(mData.get(ViewHolder.this.getLayoutPosition()));
				}
			});
		}
	}
}
