/*
 * Shows games as rows with a title and a picture and reports the tapped Game to an
 * IOnItemClicklistener. The screen width is measured once at construction and bounds every picture
 * load. replaceData swaps the list and rebinds, and getData returns the current list.
 * setShowAction stores a flag and triggers a rebind.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Game;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CRMGameAdapter extends RecyclerView.Adapter<CRMGameAdapter.ViewHolder> {

	List<Game> mData;
	Context mContext;
	/**
	 * Taken from the default display in the constructor, so it keeps that value for the adapter's
	 * lifetime even if the width later changes.
	 */
	int screenWidth;

	private IOnItemClicklistener mOnClickListener;
	private boolean isShowAction;

	public CRMGameAdapter(Context context, List<Game> data, IOnItemClicklistener listener) {
		this.mData = data;
		this.mContext = context;
		this.mOnClickListener = listener;

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
	}

	public void replaceData(
			List<Game> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	public List<Game> getData() {
		return mData;
	}

	/**
	 * Stores the flag and rebinds all rows.
	 */
	public void setShowAction(boolean isShowAction) {
		this.isShowAction = isShowAction;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_game, parent,
						false));
	}

	@Override
	public void onBindViewHolder(CRMGameAdapter.ViewHolder holder, int position) {
		Game game = mData.get(position);

		holder.tvTitle.setText(game.getTitle());

		// Picasso's request for this ImageView is cancelled first. Otherwise a load started for a
		// previous item could finish after the default image is set and overwrite it.
		if (TextUtils.isEmpty(game.getPicture())) {
			Picasso.with(mContext).cancelRequest(holder.imvPhoto);
			holder.imvPhoto.setImageResource(R.drawable.bg_img_default);
		}
		else {
			// centerInside keeps the aspect ratio within a square of screenWidth on each side. On
			// a 1080-pixel-wide screen, a 2000 by 1000 image comes out 1080 by 540.
			Picasso.with(mContext).load(game.getPicture()).placeholder(R.drawable.bg_img_default)
					.resize(screenWidth, screenWidth).centerInside().into(holder.imvPhoto);
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvTitle;
		TextView tvResponse;
		ImageView imvPhoto;

		public ViewHolder(View itemView) {
			super(itemView);

			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvResponse = (TextView) itemView.findViewById(R.id.tv_response);
			// The row layout's response text is hidden with GONE and never filled in.
			tvResponse.setVisibility(View.GONE);
			imvPhoto = (ImageView) itemView.findViewById(R.id.imageView);

			// Looks up the Game by the holder's current layout position at tap time, and does
			// nothing when the listener is null.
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
		void onItemClick(Game object);
	}

}
