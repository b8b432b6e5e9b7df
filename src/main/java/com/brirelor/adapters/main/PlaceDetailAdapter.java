/*
 * Pages through places with one PlaceDetailFragment per page, each given the Place at its
 * position.
 */
package com.brirelor.adapters.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brirelor.fragments.main.PlaceDetailFragment;
import com.brirelor.objects.Place;

import java.util.ArrayList;

public class PlaceDetailAdapter extends FragmentPagerAdapter {
	private ArrayList<Place> places;

	public PlaceDetailAdapter(FragmentManager fm, ArrayList<Place> places) {
		super(fm);
		this.places = places;
	}

	@Override
	public int getCount() {
		return (places != null ? places.size() : 0);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only for positions that have no fragment yet, so each
		// page's place is set once, when its fragment is created.
		PlaceDetailFragment fragment = new PlaceDetailFragment();
		fragment.setPlace(places.get(position));
		return fragment;
	}
	
	public Place getItemPlace(int position) {
		return places.get(position);
	}
}
