/*
 * Lists OvourageDoc entries as rows titled by supplier name plus start date, with an optional PDF
 * icon, and hands the tapped document to an optional listener. Each setter stores a flag, value or
 * list and then redraws all rows. The backing list is held by reference and read directly for
 * binding, counting and clicks.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageDoc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMOvourageDocAdapter
		extends RecyclerView.Adapter<CRMOvourageDocAdapter.ViewHolder>
{
	public interface IOnItemClicklistener {
		void onItemClick(OvourageDoc ovourageDoc);
	}

	Ovourage ovourage;
	List<OvourageDoc> mData;
	Context mContext;
	private IOnItemClicklistener mOnClickListener;
	/**
	 * The dd/MM/yyyy pattern is applied in the default locale and time zone.
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	boolean isShowPdfIcon;

	public CRMOvourageDocAdapter(Context context,
	                             List<OvourageDoc> projects,
	                             IOnItemClicklistener onClickListener) {
		this.mData = projects;
		this.mContext = context;
		this.mOnClickListener = onClickListener;
	}

	public void setShowPdfIcon(boolean show) {
		this.isShowPdfIcon = show;
		notifyDataSetChanged();
	}

	public void setOvourage(Ovourage ovourage) {
		this.ovourage = ovourage;
		notifyDataSetChanged();
	}

	public void replaceData(List<OvourageDoc> projects) {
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
						R.layout.item_crm_ovourage_doc, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder,
	                             int position) {
		OvourageDoc obj = mData.get(position);
		String title = obj.getFournisseurName();
		// A begin date of 0 or less is treated as absent. Example: supplier "X" with dateBegin 0
		// shows "X", while a positive millisecond value appends " - dd/MM/yyyy".
		if(obj.getDateBegin() > 0) {
			title += " - " + mDateFormatter.format(new Date(obj.getDateBegin()));
		}
		holder.tvTitle.setText(title);

		// Visibility is set on every bind because a recycled row may still carry the state of its
		// previous item.
		if(isShowPdfIcon) {
			holder.pdfIcon.setVisibility(View.VISIBLE);
		} else {
			holder.pdfIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		View pdfIcon;

		public ViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			pdfIcon = itemView.findViewById(R.id.btn_download);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener receives the document itself, looked up in mData by layout
					// position.
					if(mOnClickListener != null)
						mOnClickListener.onItemClick(mData.get(ViewHolder.this.getLayoutPosition()));
				}
			});
		}
	}
}
