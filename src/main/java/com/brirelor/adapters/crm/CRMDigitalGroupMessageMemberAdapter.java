package com.brirelor.adapters.crm;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.Configs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists group members with their read state and can filter the list to read members, unread
 * members, or both.
 */
public class CRMDigitalGroupMessageMemberAdapter
		extends RecyclerView.Adapter<CRMDigitalGroupMessageMemberAdapter.ViewHolder> {

	List<OvourageTeam> mData;
	/**
	 * Full unfiltered list; mData is always rebuilt from it and is what the RecyclerView shows.
	 */
	List<OvourageTeam> mAllData;

	boolean isRead;
	boolean isUnread;

	public CRMDigitalGroupMessageMemberAdapter(List<OvourageTeam> data) {
		this.mAllData = data;

		this.mData = new ArrayList<>();
		mData.addAll(this.mAllData);

		isRead = true;
		isUnread = true;
	}

	/**
	 * A readDate above 0 counts as read and exactly 0 as unread, so a negative readDate is never
	 * shown. Passing false for both empties the list.
	 */
	public void filter(boolean isRead, boolean isUnread) {
		mData.clear();

		for (OvourageTeam user : mAllData) {
			if (user.getReadDate() > 0 && isRead) {
				mData.add(user);
			}
			else if (user.getReadDate() == 0 && isUnread) {
				mData.add(user);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Refilters the new data with the stored isRead and isUnread flags. filter() never updates
	 * those fields, so this always uses true and true and shows every member.
	 */
	public void replaceData(
			List<OvourageTeam> data) {
		this.mAllData = data;
		filter(isRead, isUnread);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_crm_digital_message_member, parent, false));
	}

	@Override
	public void onBindViewHolder(CRMDigitalGroupMessageMemberAdapter.ViewHolder holder, int position) {
		OvourageTeam ovourageTeam = mData.get(position);

		String name = ovourageTeam.getName();
		// Read members get the highlight colour and the read date appended, e.g. "Name -
		// <formatted date>". Both branches set colour and visibility, because rows are recycled.
		if (ovourageTeam.getReadDate() > 0) {
			holder.icRead.setVisibility(View.VISIBLE);
			holder.tvUsername.setTextColor(holder.colorHighLight);
			name += " - " + Configs.DATE_FORMATTER9.format(new Date(ovourageTeam.getReadDate
					()));
		}
		else {
			holder.tvUsername.setTextColor(holder.colorNormal);
			holder.icRead.setVisibility(View.INVISIBLE);
		}

		holder.tvUsername.setText(name);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvUsername;
		ImageView icRead;
		int colorHighLight, colorNormal;

		public ViewHolder(
				View itemView) {
			super(itemView);

			tvUsername = (TextView) itemView.findViewById(R.id.tv_member_name);
			icRead = (ImageView) itemView.findViewById(R.id.ic_read);

			// Colours are resolved once for each holder rather than on every bind.
			Resources res = itemView.getResources();
			colorHighLight = res.getColor(R.color.crm_main_color);
			colorNormal = res.getColor(R.color.crm_text_color);
		}
	}

}
