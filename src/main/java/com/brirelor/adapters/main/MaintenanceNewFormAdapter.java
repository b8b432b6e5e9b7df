/*
 * BaseAdapter that lists Forms by title only, reading each row straight from the list passed to
 * the constructor.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;

import java.util.List;

public class MaintenanceNewFormAdapter extends BaseAdapter {

	private Context mContext;
	private List<Form> mNewForm;

	public MaintenanceNewFormAdapter(Context context, List<Form> newForm) {
		mContext = context;
		mNewForm = newForm;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and caches its title view only when no recycled view is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.maintenance_new_form_item, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Form form = mNewForm.get(position);
		holder.tvName.setText(form.getTitle());
		return convertView;
	}

	@Override
	public int getCount() {
		// The list must not be null, since size() is called on it directly.
		return mNewForm.size();
	}

	@Override
	public Form getItem(int position) {
		return mNewForm.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	private class ViewHolder {
		TextView tvName;
	}
}
