/*
 * Lists ScannedDoc items in the same form-row layout used for requests: the title, then vendor and
 * amount on the middle line, then the scan date. A tap reports the document at that row to an
 * optional listener.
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
import com.brirelor.objects.ScannedDoc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists scanned documents: title, vendor with amount, and scan date.
 */
public class CRMOvourageScannedDocAdapter extends RecyclerView.Adapter<CRMOvourageScannedDocAdapter.ViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(ScannedDoc item);
	}

	List<ScannedDoc> mData;
	Context mContext;
	private OnItemClickListener mListener;
	/**
	 * A single shared dd/MM/yyyy formatter, using the default locale and time zone.
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");

	public CRMOvourageScannedDocAdapter(Context context, List<ScannedDoc> data, OnItemClickListener listener) {
		this.mContext = context;
		this.mData = data;
		this.mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_crm_ovourage_form, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ScannedDoc doc = mData.get(position);
		holder.tvTitle.setText(doc.getTitle());
		// A null vendor is treated as "", so the text never reads "null".
		String vendor = doc.getVendor() == null ? "" : doc.getVendor();
		if (!TextUtils.isEmpty(doc.getAmount())) {
			// The separator is added only when a vendor is present. Vendor "" with amount "12.50"
			// gives "12.50", vendor "Shop" gives "Shop - 12.50", and both empty leave the line
			// blank.
			vendor += (vendor.isEmpty() ? "" : " - ") + doc.getAmount();
		}
		holder.tvStructName.setText(vendor);
		// Epoch milliseconds. Zero or a negative value shows nothing.
		holder.tvDate.setText(doc.getDate() > 0 ? mDateFormatter.format(new Date(doc.getDate())) : "");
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
					// Skips taps on rows with no adapter position, for example one being removed,
					// so that get(-1) is never called.
					if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
						mListener.onItemClick(mData.get(getAdapterPosition()));
				}
			});
		}
	}
}
