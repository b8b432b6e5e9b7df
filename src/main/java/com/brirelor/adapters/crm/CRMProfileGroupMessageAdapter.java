/*
 * A two-level list: each DigitalGroup row shows the group name above a nested RecyclerView of that
 * group's messages. A fresh CRMDigitalGroupMessageAdapter draws those messages on every bind.
 * replaceData swaps in a new group list and redraws.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.DigitalGroup;

import java.util.List;

/**
 * The messages of the profile, grouped by digital group: the group name, then its messages as
 * CRMDigitalGroupMessageAdapter shows them, without the row actions.
 */
public class CRMProfileGroupMessageAdapter extends RecyclerView.Adapter<CRMProfileGroupMessageAdapter.ViewHolder> {
	List<DigitalGroup> mData;
	Context mContext;
	/**
	 * Handed unchanged to every nested message adapter.
	 */
	CRMDigitalGroupMessageAdapter.Callback mCallback;

	public CRMProfileGroupMessageAdapter(Context context, List<DigitalGroup> data, CRMDigitalGroupMessageAdapter.Callback callback) {
		this.mContext = context;
		this.mData = data;
		this.mCallback = callback;
	}

	/**
	 * Replaces the list reference, not its contents, and then redraws all rows.
	 */
	public void replaceData(List<DigitalGroup> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_profile_group_message, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		DigitalGroup group = mData.get(position);
		holder.tvName.setText(group.getName());
		// A new inner adapter on each bind, built with the flag false. This way a recycled row
		// never keeps the previous group's messages.
		holder.listMessage.setAdapter(new CRMDigitalGroupMessageAdapter(mContext, group.getMessages(), false, mCallback));
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvName;
		RecyclerView listMessage;

		public ViewHolder(View itemView) {
			super(itemView);
			tvName = itemView.findViewById(R.id.tv_name);
			listMessage = itemView.findViewById(R.id.list_item);
			// The layout manager is set once per holder. Nested scrolling is off so that scroll
			// gestures go to the outer list.
			listMessage.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
			listMessage.setNestedScrollingEnabled(false);
		}
	}
}
