/*
 * Backs a filterable dropdown of streets using two lists. mAllStreets is the full list given at
 * construction; mStreets is the list currently shown, and every item access reads from it. The
 * filter builds a fresh match list from mAllStreets, then publishResults swaps it into mStreets
 * and notifies. The base constructor gets no list, so ArrayAdapter's own storage stays empty and
 * all items come through the overrides.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.brirelor.objects.PlanningStreet;
import com.brirelor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Street suggestions of the collection planning: the streets whose name contains the typed text,
 * ignoring case and accents.
 */
public class PlanningStreetAdapter extends ArrayAdapter<PlanningStreet> {
	private List<PlanningStreet> mAllStreets;
	/**
	 * Starts as a copy of every street, so the dropdown lists them all before any text is typed.
	 */
	private List<PlanningStreet> mStreets = new ArrayList<>();
	private Filter mFilter;

	public PlanningStreetAdapter(Context context, List<PlanningStreet> streets) {
		super(context, android.R.layout.simple_dropdown_item_1line);
		mAllStreets = streets;
		mStreets.addAll(streets);
	}

	@Override
	public int getCount() {
		return mStreets.size();
	}

	@Override
	public PlanningStreet getItem(int position) {
		return mStreets.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base getView calls the overridden getItem, so it reads mStreets, not ArrayAdapter's
		// empty storage.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
		return view;
	}

	@Override
	public Filter getFilter() {
		// Built once and kept, so every getFilter call returns the same filter object.
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<PlanningStreet> result = new ArrayList<>();
					// A null constraint becomes the empty string, which every name contains, so
					// clearing the text lists every street that has a name. Each name goes through
					// the same removeAccent and lowercase steps, so both sides are compared alike.
					String search = constraint == null ? "" : StringUtils.removeAccent(constraint.toString()).toLowerCase();
					for (PlanningStreet street : mAllStreets) {
						// Streets with a null name never match, even for an empty search.
						if (street.getName() != null && StringUtils.removeAccent(street.getName()).toLowerCase().contains(search)) {
							result.add(street);
						}
					}
					FilterResults results = new FilterResults();
					results.values = result;
					results.count = result.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// The shown list is replaced rather than edited. mAllStreets is never modified
					// by the adapter, so later searches always start from the full list.
					mStreets = (List<PlanningStreet>) results.values;
					notifyDataSetChanged();
				}

				@Override
				public CharSequence convertResultToString(Object resultValue) {
					// When a suggestion is picked, its street name is the text put into the input.
					return ((PlanningStreet) resultValue).getName();
				}
			};
		}
		return mFilter;
	}
}
