/*
 * Shows a four-column grid backed by ColorAdapter, reports the tapped colour through
 * OnColorSelectedListener, then closes itself. The constructor stores the listener and onCreate
 * builds the grid. The click handler reads ColorAdapter.COLORS at the tapped position, so the
 * adapter's items must be in the same order as that array.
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
import com.brirelor.adapters.main.ColorAdapter;

/**
 * Grid of the drawing colours (ColorAdapter.COLORS); a tap hands the colour to the listener.
 */
public class ChooseColorDialog extends Dialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	/**
	 * Called on every tap without a null check, so the constructor must receive a listener.
	 */
	private OnColorSelectedListener mListener;

	public ChooseColorDialog(Context context, OnColorSelectedListener listener) {
		super(context);
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_choose);
		GridView grid = (GridView) findViewById(R.id.gv_choose);
		grid.setNumColumns(4);
		grid.setAdapter(new ColorAdapter(getContext()));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListener.onColorSelected(ColorAdapter.COLORS[position]);
				dismiss();
			}
		});
	}
}
