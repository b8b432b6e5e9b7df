/*
 * Shows the planning services in a one-line system list row, using each service's name as the
 * text.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.objects.PlanningService;

import java.util.List;

/**
 * The services of the collection planning by name.
 */
public class PlanningServiceAdapter extends ArrayAdapter<PlanningService> {

	public PlanningServiceAdapter(Context context, List<PlanningService> services) {
		super(context, android.R.layout.simple_list_item_1, services);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter inflates or reuses the row and fills text1 from toString(). That text is
		// then overwritten with getName(), so the row does not depend on how toString is written.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
		return view;
	}
}
