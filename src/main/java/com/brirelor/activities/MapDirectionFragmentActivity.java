/*
 * Sets the title and back button, puts a fresh SupportMapFragment into R.id.map and waits for
 * onMapReady. That callback works out one position from the intent: the geocoded "address" extra
 * if present, else the "lat"/"lon" extras. It then adds a titled marker and centers the camera. If
 * no position comes out, an alert is shown and the map keeps its default view.
 */
package com.brirelor.activities;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;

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
 * Shows a place on the map: at the "lat"/"lon" extras, or at the "address" extra once found by the
 * geocoder; the "title" extra names the marker and the screen.
 */
public class MapDirectionFragmentActivity extends BaseActivity implements OnMapReadyCallback {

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
		SupportMapFragment mapFragment = new SupportMapFragment();
		// commitAllowingStateLoss commits even if the activity state was already saved;
		// getMapAsync then calls onMapReady on this activity.
		getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitAllowingStateLoss();
		mapFragment.getMapAsync(this);
	}

	@Override
	protected void addListener() {
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		LatLng position = null;
		String address = getIntent().getStringExtra("address");
		// "address" wins: when it is present, "lat"/"lon" are ignored even if geocoding finds
		// nothing.
		if (address != null) {
			try {
				// Asks for at most one match; the call blocks, and any exception is only printed,
				// leaving position null.
				List<Address> found = new Geocoder(this).getFromLocationName(address, 1);
				if (found != null && !found.isEmpty())
					position = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getIntent().hasExtra("lat")) {
			// Only the presence of "lat" is checked; a missing "lon" defaults to 0.
			position = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lon", 0));
		}
		// Reached on a failed or empty geocode, or when neither "address" nor "lat" was passed.
		if (position == null) {
			showAlert(mTATranslations.getTranslation("address_not_found", "Address not found").getValue());
			return;
		}
		// The snippet is the address text, null when the position came from coordinates.
		googleMap.addMarker(new MarkerOptions().position(position).title(getIntent().getStringExtra("title")).snippet(address));
		// Centers on the marker at zoom level 15.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
	}
}
