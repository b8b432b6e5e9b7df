/*
 * Lists XMLGraph entries by name, one title per row, and reports the tapped entry to an
 * IOnItemClicklistener. setData swaps in a new list and rebinds. The listener can be given at
 * construction or replaced later, because the holder reads the field at tap time.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.XMLGraph;

import java.util.List;

public class CRMDigitalGroupXMLGraphAdapter
		extends RecyclerView.Adapter<CRMDigitalGroupXMLGraphAdapter.ViewHolder> {

	List<XMLGraph> mData;
	Context mContext;

	private IOnItemClicklistener mOnClickListener;

	public CRMDigitalGroupXMLGraphAdapter(Context context, List<XMLGraph> data,
			IOnItemClicklistener listener) {
		this.mData = data;
		this.mContext = context;
		this.mOnClickListener = listener;
	}

	/**
	 * Replaces the reference instead of copying into the old list, so later changes the caller
	 * makes to this list show up on the next rebind.
	 */
	public void setData(List<XMLGraph> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	public void setItemListener(IOnItemClicklistener listener) {
		this.mOnClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_crm_digital_group_graph, parent, false));
	}

	@Override
	public void onBindViewHolder(CRMDigitalGroupXMLGraphAdapter.ViewHolder holder, int position) {
		XMLGraph group = mData.get(position);
		holder.tvTitle.setText(group.getName());
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvTitle;

		public ViewHolder(
				View itemView) {
			super(itemView);

			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			// The item comes from mData at the holder's current layout position when tapped.
			// Nothing happens while no listener is set.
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
		void onItemClick(XMLGraph data);
	}

}
