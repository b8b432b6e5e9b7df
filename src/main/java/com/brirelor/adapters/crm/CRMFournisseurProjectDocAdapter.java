/*
 * Renders a document as a vertical list of plain TextViews built in code, one per line record.
 * Each line's type picks size, weight, colour and padding, and its alignment code picks the
 * gravity. There is no click handling and no way to replace the list after construction. Text
 * sizes are given in dp units, and the padding is worked out once when the adapter is created.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.application.IApplication;
import com.brirelor.objects.crm.FournisseurProjectDoc;
import com.brirelor.utils.Utils;

import java.util.List;

public class CRMFournisseurProjectDocAdapter
		extends RecyclerView.Adapter<CRMFournisseurProjectDocAdapter.ViewHolder> {

	List<FournisseurProjectDoc> mData;
	Context mContext;

	/**
	 * Set once in the constructor from Utils.convertDpToPixel(10, ...) and used as a raw pixel
	 * padding.
	 */
	private final int DEFAULT_PADDING;
	private final int DEFAULT_TEXT_SIZE = 14;
	private final int DEFAULT_TITLE_SIZE = 16;
	/**
	 * ARGB ints with a full alpha byte, so both colours are opaque.
	 */
	private final int DEFAULT_TEXT_COLOR = 0xff000000;
	private final int DEFAULT_TITLE_COLOR = 0xfff06e26;

	public CRMFournisseurProjectDocAdapter(Context context, List<FournisseurProjectDoc> data) {
		this.mData = data;
		this.mContext = context;
		this.DEFAULT_PADDING = (int) Utils.convertDpToPixel(10,
				IApplication.Companion.getMInstance());
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Makes a bare TextView with no layout file, so every visual property comes from
		// onBindViewHolder.
		return new ViewHolder(new TextView(parent.getContext()));
	}

	@Override
	public void onBindViewHolder(
			CRMFournisseurProjectDocAdapter.ViewHolder holder, int position) {
		FournisseurProjectDoc doc = mData.get(position);

		holder.textView.setText(doc.getLineText());

		// Every branch sets size, colour, padding and typeface. A recycled view would otherwise
		// keep the style of its previous line. "T1" is 16dp bold in DEFAULT_TEXT_COLOR with right
		// padding. "T2" is 14dp normal in DEFAULT_TITLE_COLOR with right padding. Any other type
		// is 14dp normal black with bottom padding only.
		if (doc.getLineType().equals("T1")) {
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TITLE_SIZE);
			holder.textView.setTextColor(DEFAULT_TEXT_COLOR);
			holder.textView.setPadding(0, 0, DEFAULT_PADDING, 0);
			holder.textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		}
		else if (doc.getLineType().equals("T2")) {
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE);
			holder.textView.setTextColor(DEFAULT_TITLE_COLOR);
			holder.textView.setPadding(0, 0, DEFAULT_PADDING, 0);
			holder.textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}
		else {
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE);
			// setPadding takes left, top, right, bottom in that order, so this gives bottom
			// spacing, while the title branches pad only the right side.
			holder.textView.setPadding(0, 0, 0, DEFAULT_PADDING);
			holder.textView.setTextColor(DEFAULT_TEXT_COLOR);
			holder.textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}

		// "R" aligns right and "C" centres. Any other code, including an empty string, falls
		// through to left.
		if (doc.getLineAlign().equals("R"))
			holder.textView.setGravity(Gravity.RIGHT);
		else if (doc.getLineAlign().equals("C"))
			holder.textView.setGravity(Gravity.CENTER);
		else holder.textView.setGravity(Gravity.LEFT);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);

			textView = (TextView) itemView;
		}
	}

}
