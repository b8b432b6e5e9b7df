/*
 * Lists OvourageDoc entries with a case-insensitive supplier-name search, and an optional download
 * button that queues the document's response file in the system DownloadManager. The full list
 * mData is kept apart from mShowingData, the filtered copy that binding, counting, taps and
 * downloads all read. Row positions therefore always refer to the filtered view. filter rebuilds
 * mShowingData from mData on each call, so successive searches do not narrow each other.
 */
package com.brirelor.adapters.crm;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageDoc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CRMOvourageDocAdapter2
		extends RecyclerView.Adapter<CRMOvourageDocAdapter2.ViewHolder>
{
	public interface IOnItemClicklistener {
		void onItemClick(OvourageDoc ovourageDoc);
	}

	Ovourage ovourage;
	List<OvourageDoc> mData;
	List<OvourageDoc> mShowingData;
	Context mContext;
	private IOnItemClicklistener mOnClickListener;
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	boolean isShowButton;

	public CRMOvourageDocAdapter2(Context context,
	                              List<OvourageDoc> projects,
	                              IOnItemClicklistener onClickListener) {
		this.mData = projects;
		// The copy made at construction means later filter calls clear and refill only this list.
		mShowingData = new ArrayList<>();
		mShowingData.addAll(mData);
		this.mContext = context;
		this.mOnClickListener = onClickListener;
	}

	public void filter(String search) {
		// A null or empty search restores the full list.
		if(TextUtils.isEmpty(search)) {
			mShowingData.clear();
			mShowingData.addAll(mData);
		} else {
			mShowingData.clear();
			for(OvourageDoc ovourageDoc : mData) {
				// Documents with a null supplier name never match a non-empty search. Example: the
				// search "du" matches both "Dupont" and "LEDUC".
				if(ovourageDoc.getFournisseurName() != null
						&& ovourageDoc.getFournisseurName().toLowerCase().contains(search.toLowerCase())) {
					mShowingData.add(ovourageDoc);
				}
			}
		}
		notifyDataSetChanged();
	}


	public void setShowDownloadButton(boolean show) {
		this.isShowButton = show;
		notifyDataSetChanged();
	}

	public void setOvourage(Ovourage ovourage) {
		this.ovourage = ovourage;
		notifyDataSetChanged();
	}

	public void replaceData(List<OvourageDoc> projects) {
		// Both lists are replaced; the displayed list is a copy so filtering never mutates the
		// caller's list.
		this.mData = projects;
		mShowingData = new ArrayList<>();
		mShowingData.addAll(mData);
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
						R.layout.item_crm_ovourage_doc2, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder,
	                             int position) {
		OvourageDoc obj = mShowingData.get(position);
		// The title has two lines: "structure - form", then the supplier with an optional " -
		// dd/MM/yyyy". Null names print as "null" through string concatenation.
		String title = obj.getStructureName() + " - " + obj.getFormName() ;
		title += "\n" + obj.getFournisseurName();
		if(obj.getDateBegin() > 0) {
			title += " - " + mDateFormatter.format(new Date(obj.getDateBegin()));
		}
		holder.tvTitle.setText(title);

		// Visibility is reset on each bind because rows are recycled.
		if(isShowButton) {
			holder.btnDownload.setVisibility(View.VISIBLE);
		} else {
			holder.btnDownload.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mShowingData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		View btnDownload;

		public ViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			btnDownload = itemView.findViewById(R.id.btn_download);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tapped document comes from mShowingData, so after filtering it matches
					// what the row shows.
					if(mOnClickListener != null)
						mOnClickListener.onItemClick(mShowingData.get(ViewHolder.this.getLayoutPosition()));
				}
			});
			btnDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					OvourageDoc doc = mShowingData.get(ViewHolder.this.getLayoutPosition());
					// Nothing is queued when the response file is null or empty. The request uses
					// default settings, so no title or destination is set here.
					if(!TextUtils.isEmpty(doc.getResponseFile())) {
						DownloadManager dm = (DownloadManager)view.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
						DownloadManager.Request request = new DownloadManager.Request(Uri.parse(doc.getResponseFile()));
						dm.enqueue(request);
					}
				}
			});
		}
	}
}
