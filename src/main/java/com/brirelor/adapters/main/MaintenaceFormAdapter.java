/*
 * List adapter that shows each Form's title and response date in the maintenance row layout,
 * colored with the host activity's text color. Row views are recycled through a ViewHolder.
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
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.objects.Form;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MaintenaceFormAdapter extends ArrayAdapter<Form> {

	private Context mContext;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

	public MaintenaceFormAdapter(Context context, List<Form> objects) {
		super(context, R.layout.item_maintenance_form, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// New rows are inflated and colored once here; recycled rows keep their color, so only the
		// text is set again below.
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_maintenance_form,
					parent, false);
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_date);
			// The adapter's context must be a BaseActivity, otherwise this cast throws
			// ClassCastException.
			holder.tvTitle.setTextColor(((BaseActivity)getContext()).getTextColor());
			holder.tvTime.setTextColor(((BaseActivity)getContext()).getTextColor());
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Form form = getItem(position);
		holder.tvTitle.setText(form.getTitle());
		// The response date is read as epoch milliseconds and always printed day-first, as
		// dd/MM/yyyy, whatever the user's language.
		holder.tvTime.setText(mDateFormater.format(new Date(form
				.getResponseDate())));
		return view;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
	}
}
