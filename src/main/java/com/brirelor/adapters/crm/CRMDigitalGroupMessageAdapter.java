/*
 * Shows a list of group messages, each row giving author, formatted time, text, a photo and an
 * action icon, and passes taps back through Callback. The adapter reads and writes the same list
 * object it was given, so replaceData and getData both work on the caller's list rather than on a
 * copy. A tap anywhere on a row goes to onMessageClick, and a tap on the action icon goes to
 * onView. Whether that icon shows is fixed when the adapter is constructed.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.AdsMessage;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CRMDigitalGroupMessageAdapter
		extends RecyclerView.Adapter<CRMDigitalGroupMessageAdapter.ViewHolder> {

	/**
	 * Gives an abbreviated weekday, day of month, abbreviated month and 24-hour time, with day and
	 * month names taken from the French locale.
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("EEE dd MMM HH:mm", Locale.FRENCH);

	List<AdsMessage> mData;
	Context mContext;
	private Callback mCallback;
	private boolean isShowAction;

	public CRMDigitalGroupMessageAdapter(Context context, List<AdsMessage> data, boolean isShowAction,
										 Callback callback) {
		this.mData = data;
		this.mContext = context;
		this.isShowAction = isShowAction;
		this.mCallback = callback;
	}

	/**
	 * Clears and refills the list held in mData instead of swapping the reference, so the list
	 * passed to the constructor changes too. notifyDataSetChanged then rebinds every visible row.
	 */
	public void replaceData(
			List<AdsMessage> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public List<AdsMessage> getData() {
		return mData;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_crm_digital_group_message, parent, false));
	}

	@Override
	public void onBindViewHolder(CRMDigitalGroupMessageAdapter.ViewHolder holder, int position) {

		AdsMessage adsMessage = mData.get(position);

		holder.tvUsername.setText(adsMessage.getAuthor());
		// getDate() goes through new Date(long), so it is read as milliseconds since the epoch
		// before formatting.
		holder.tvTime.setText(mDateFormatter.format(new Date(adsMessage.getDate())));
		holder.tvMessage.setText(adsMessage.getMessage());
		// An empty or null photo URL shows the default drawable directly. Otherwise Picasso loads
		// the URL and shows the same drawable as a placeholder while it waits.
		if (TextUtils.isEmpty(adsMessage.getPhoto())) {
			holder.imvPhoto.setImageResource(R.drawable.crm_ic_default_photo);
		}
		else {
			Picasso.with(mContext).load(adsMessage.getPhoto()).placeholder
					(R.drawable.crm_ic_default_photo)
					                     .into(holder.imvPhoto);
		}

		// INVISIBLE, not GONE, so the row keeps the icon's space and rows line up whether or not
		// actions are shown.
		if (isShowAction) {
			holder.btnView.setVisibility(View.VISIBLE);
		}
		else {
			holder.btnView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvUsername;
		TextView tvTime;
		TextView tvMessage;
		ImageView imvPhoto;
		ImageView btnView;

		public ViewHolder(
				View itemView) {
			super(itemView);

			tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
			imvPhoto = (ImageView) itemView.findViewById(R.id.imageView);
			btnView = (ImageView) itemView.findViewById(R.id.btn_view);

			// Looks up the item by the holder's current layout position at tap time, so it reads
			// whatever mData holds when tapped. A null callback turns taps into no-ops.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.onMessageClick(mData.get(getLayoutPosition()));
					}
				}
			});

			btnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.onView(mData.get(getLayoutPosition()));
					}
				}
			});
		}
	}

	/**
	 * Receives the row's AdsMessage for a tap on the whole row, or for a tap on the action icon.
	 */
	public interface Callback {
		void onMessageClick(AdsMessage message);

		void onView(AdsMessage message);
	}

}
