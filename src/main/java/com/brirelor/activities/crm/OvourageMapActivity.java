/*
 * Shows the items passed in the "data" extra as map markers and frames the camera so that all of
 * them fit. initComponents sets the back button and title, puts a new map fragment in place and
 * asks for the map asynchronously. onMapReady then reads the list, adds one titled marker per item
 * while growing a bounding box, and moves the camera once the map has loaded. Nothing is drawn
 * when the list is missing or empty.
 */
package com.brirelor.activities.crm;

import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.objects.crm.Ovourage;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * The works of a list ("data" extra) as markers on the map, framed together; the "title" extra
 * names the screen.
 */
public class OvourageMapActivity extends BaseActivity implements OnMapReadyCallback {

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
		// The fragment is created here rather than taken from the layout, and it replaces whatever
		// the R.id.map container holds.
		getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitAllowingStateLoss();
		// The map is delivered to onMapReady on the main thread once it is ready.
		mapFragment.getMapAsync(this);
	}

	@Override
	protected void addListener() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMapReady(GoogleMap googleMap) {
		List<Ovourage> ovourages = (List<Ovourage>) getIntent().getSerializableExtra("data");
		// Returning here also keeps bounds.build() from running with no points, which throws
		// IllegalStateException.
		if (ovourages == null || ovourages.isEmpty())
			return;
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (Ovourage ovourage : ovourages) {
			LatLng position = new LatLng(ovourage.getLatitude(), ovourage.getLongitude());
			googleMap.addMarker(new MarkerOptions().position(position).title(ovourage.getName()));
			bounds.include(position);
		}
		final GoogleMap map = googleMap;
		final LatLngBounds area = bounds.build();
		// A bounds camera update needs the map view to have a size, so the move waits until the
		// map has loaded instead of running straight away.
		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// The 50 is padding in pixels between the box and the map edges; with a single
				// item the box has no size, so the camera centres on that point.
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(area, 50));
			}
		});
	}
}
