/*
 * Lets the user pick a map position and return it to the caller. The map arrives asynchronously,
 * and a search can set a position before or after that, so showPosition is called both from
 * onMapReady and after each successful search. It draws only once both the map and a position
 * exist. The confirm button does nothing until some position is set.
 */
package com.brirelor.activities.crm;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Picks the position answering a location question: it starts at the "latitude"/"longitude"
 * extras, an address typed above the map moves it, and the right button hands the position back
 * as the "latitude"/"longitude" extras.
 */
public class ChooseLocationActivity extends BaseActivity implements OnMapReadyCallback {

	/**
	 * Null until onMapReady runs; showPosition tests it because the search button can be tapped
	 * before the map is ready.
	 */
	private GoogleMap mMap;
	/**
	 * The chosen position. It is null until the extras or a search provide it, and while it is
	 * null the confirm button has no effect.
	 */
	private LatLng mPosition;

	@Override
	protected int initLayout() {
		return R.layout.activity_map_direction;
	}

	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setNavTitle(getIntent().getStringExtra("title"));
		showNavBtnRight(null, R.drawable.ic_success_svg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPosition != null) {
					// The result uses the same extra names as the input, so a caller can pass a
					// previous result back in to reopen the map at that spot.
					setResult(RESULT_OK, new Intent().putExtra("latitude", mPosition.latitude).putExtra("longitude", mPosition.longitude));
					finish();
				}
			}
		});
		// Only "latitude" is tested; if "longitude" is absent it reads as 0.
		if (getIntent().hasExtra("latitude"))
			mPosition = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));

		SupportMapFragment mapFragment = new SupportMapFragment();
		// The map fragment is created in code and placed into the R.id.map container.
		// commitAllowingStateLoss lets the commit proceed even after the activity state has been
		// saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitAllowingStateLoss();
		mapFragment.getMapAsync(this);

		LinearLayout searchBar = new LinearLayout(this);
		searchBar.setBackgroundColor(0xFFFFFFFF);
		final EditText edtAddress = new EditText(this);
		edtAddress.setHint(mTATranslations.getTranslation("address", "Address").getValue());
		Button btnSearch = new Button(this);
		btnSearch.setText(mTATranslations.getTranslation("search", "Search").getValue());
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Geocoding runs on the UI thread when the button is clicked and asks for at
					// most one match. An empty text, no match or any exception all end at the
					// not-found alert below.
					List<Address> found = new Geocoder(ChooseLocationActivity.this).getFromLocationName(edtAddress.getText().toString(), 1);
					if (found != null && !found.isEmpty()) {
						mPosition = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
						showPosition();
						// Returning here skips the alert, which every other outcome reaches.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showAlert(mTATranslations.getTranslation("address_not_found", "Address not found").getValue());
			}
		});
		// A width of 0 with weight 1 makes the text field take all the width the button leaves.
		searchBar.addView(edtAddress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		searchBar.addView(btnSearch);
		((FrameLayout) findViewById(R.id.frame_main)).addView(searchBar,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	@Override
	protected void addListener() {
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		showPosition();
	}

	private void showPosition() {
		if (mMap == null || mPosition == null)
			return;
		// Clearing first keeps a single marker, so the previous search's marker is removed before
		// the new one is placed. The camera then jumps there at zoom 15.
		mMap.clear();
		mMap.addMarker(new MarkerOptions().position(mPosition));
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPosition, 15));
	}
}
