/*
 * Shows the line sizes in a single-column grid, reports a tapped row as both its index and its
 * width in pixels, then closes. The position given to the constructor goes to SizeAdapter so that
 * row can be marked. The click handler converts SizeAdapter.SIZE_DP at the tapped index with
 * Utils.convertDpToPixel, so the row order must match that array; for example, tapping row 2
 * passes 2 and the pixel value of SIZE_DP[2].
 */
package com.brirelor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brirelor.R;
import com.brirelor.adapters.main.SizeAdapter;
import com.brirelor.utils.Utils;

/**
 * List of the line sizes (SizeAdapter.SIZE_DP) with the current one marked; a tap hands its
 * position and its size in pixels to the listener.
 */
public class ChooseSizeDialog extends Dialog {

	public interface OnSizeSelectedListener {
		void onSizeSelected(int position, float size);
	}

	private OnSizeSelectedListener mListener;
	/**
	 * Index into SizeAdapter.SIZE_DP of the row shown as marked when the dialog opens.
	 */
	private int mSelectedPosition;

	public ChooseSizeDialog(Context context, OnSizeSelectedListener listener, int selectedPosition) {
		super(context);
		mListener = listener;
		mSelectedPosition = selectedPosition;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_choose);
		GridView grid = (GridView) findViewById(R.id.gv_choose);
		grid.setNumColumns(1);
		grid.setAdapter(new SizeAdapter(getContext(), mSelectedPosition));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListener.onSizeSelected(position, Utils.convertDpToPixel(SizeAdapter.SIZE_DP[position], getContext()));
				dismiss();
			}
		});
	}
}
