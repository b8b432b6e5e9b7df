/*
 * List adapter that shows each Form as a title and a response date. Row views are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.brirelor.adapters.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MaintenaceChildFormAdapter extends ArrayAdapter<Form> {

	private Context mContext;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

	public MaintenaceChildFormAdapter(Context context, List<Form> objects) {
		super(context, R.layout.item_maintenance_form, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its text views; a recycled row reuses
		// the holder saved in its tag.
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_intranet_group_form,
					parent, false);
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_date);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Form form = getItem(position);
		holder.tvTitle.setText(form.getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// getResponseDate goes to Date(long), so it is read as milliseconds since the epoch and
		// printed as dd/MM/yyyy.
		holder.tvTime.setText(mDateFormater.format(new Date(form
				.getResponseDate())));
		return view;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
	}
}
