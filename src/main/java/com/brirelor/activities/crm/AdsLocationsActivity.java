/*
 * Adds a SupportMapFragment in initComponents and waits for onMapReady. There it draws one marker
 * per location, fits the camera on them and, when asked, listens for marker taps. Markers are tied
 * back to their locations through a map keyed by marker id, which onMarkerClick reads.
 */
package com.brirelor.activities.crm;

import android.content.Intent;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.objects.crm.AdsLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The locations of an ad ("data" extra) on the map; with "is_return", tapping a location hands it
 * back as the "result" extra.
 */
public class AdsLocationsActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

	/**
	 * Maps a marker id to its location. It is filled in onMapReady so a tapped marker can be
	 * turned back into its AdsLocation.
	 */
	private Map<String, AdsLocation> mLocations = new HashMap<>();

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
		setNavTitle(mTATranslations.getTranslation("crm_ads_location", "Location").getValue());
		SupportMapFragment mapFragment = new SupportMapFragment();
		// commitAllowingStateLoss lets the replace go through even after state was saved;
		// getMapAsync then calls onMapReady on this activity.
		getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitAllowingStateLoss();
		mapFragment.getMapAsync(this);
	}

	@Override
	protected void addListener() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMapReady(GoogleMap googleMap) {
		List<AdsLocation> locations = (List<AdsLocation>) getIntent().getSerializableExtra("data");
		// With no locations nothing is drawn and the camera stays as it is. This also keeps
		// build() below from running on an empty builder, which throws.
		if (locations == null || locations.isEmpty())
			return;
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (AdsLocation location : locations) {
			LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
			Marker marker = googleMap.addMarker(new MarkerOptions().position(position).title(location.getName()));
			mLocations.put(marker.getId(), location);
			bounds.include(position);
		}
		final GoogleMap map = googleMap;
		final LatLngBounds builtBounds = bounds.build();
		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// A bounds camera update needs the map's size, so the move waits until the map has
				// loaded; 50 is the padding in pixels around the markers.
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(builtBounds, 50));
			}
		});
		// Without "is_return", tapping a marker keeps the map's default behaviour.
		if (getIntent().getBooleanExtra("is_return", false))
			googleMap.setOnMarkerClickListener(this);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		AdsLocation location = mLocations.get(marker.getId());
		// Returning false lets the map handle a tap on an unknown marker its default way; true
		// below consumes the tap.
		if (location == null)
			return false;
		setResult(RESULT_OK, new Intent().putExtra("result", (Serializable) location));
		finish();
		return true;
	}
}
