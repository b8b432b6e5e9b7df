/*
 * Lists OvourageRequest items in the shared form-row layout and reports a tap to an optional
 * listener, passing the request at that row. Binding builds the title from the request name and
 * company, then shows the structure name and a formatted date.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.OvourageRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists the requests of an ovourage: name (with the company when given), structure and date.
 */
public class CRMOvourageRequestAdapter
		extends RecyclerView.Adapter<CRMOvourageRequestAdapter.ViewHolder>
{
	/**
	 * Receives the tapped request object itself, not its position.
	 */
	public interface IOnItemClicklistener {
		void onItemClick(OvourageRequest data);
	}

	List<OvourageRequest> mData;
	Context mContext;
	private IOnItemClicklistener mOnClickListener;
	/**
	 * A single day/month/year formatter serves every row. It uses the device's default locale and
	 * time zone.
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");

	public CRMOvourageRequestAdapter(Context context,
	                                 List<OvourageRequest> requests,
	                                 IOnItemClicklistener onClickListener) {
		this.mData = requests;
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
		OvourageRequest obj = mData.get(position);
		String title = obj.getRequestName();
		// The company is appended only when it is non-empty. For example, name "Audit" with
		// company "North" shows "Audit - North", and with no company it shows "Audit".
		if (!TextUtils.isEmpty(obj.getRequestSociete())) {
			title += " - " + obj.getRequestSociete();
		}
		holder.tvTitle.setText(title);
		holder.tvStructName.setText(obj.getStructName());
		// The date is in epoch milliseconds. A value of zero or below shows an empty field rather
		// than a 1970 date.
		holder.tvDate.setText(obj.getRequestDate() > 0 ? mDateFormatter.format(new Date(obj.getRequestDate())) : "");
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
					// A tap can arrive while the row is being removed or before layout finishes.
					// In that case NO_POSITION (-1) would make get throw. A null listener simply
					// ignores taps.
					if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
						mOnClickListener.onItemClick(mData.get(getAdapterPosition()));
				}
			});
		}
	}
}
