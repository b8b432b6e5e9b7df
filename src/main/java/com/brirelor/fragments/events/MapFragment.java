/*
 * Shows a Google map with one marker for a central address read from config and one marker for
 * each event in the local events table. onCreateView nests the map view in a layout under a
 * transparent full-size overlay, reads the config values and loads the events, then asks for the
 * map. The markers are drawn in the async map-ready callback, which reads the fields set in
 * onCreateView. When the host is a DashboardFragmentActivity, setChildMove is passed true while
 * the view exists and false when it is destroyed.
 */
package com.brirelor.fragments.events;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.controls.db.main.EventsTableAdapter;
import com.brirelor.objects.Event;
import com.brirelor.utils.ConfigsDataHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class MapFragment extends SupportMapFragment {
    ConfigsDataHelper mTAConfigs;
    List<Event> mEvents;
    private String cityName;
    private String cityPostalCode;
    private String address;
    /**
     * Default centre used when the latitude and longitude configs are missing or not numbers.
     */
    private double lat = 33.65;
    private double lon = 111.42;
    private View mMapView;
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getActivity() instanceof DashboardFragmentActivity) {
            ((DashboardFragmentActivity) getActivity()).setChildMove(true);
        }

        mMapView = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        FrameLayout vmapplace = (FrameLayout) view.findViewById(R.id.map);
        // The map view from SupportMapFragment is placed inside the map FrameLayout of
        // fragment_map, and that layout is what this method returns.
        vmapplace.addView(mMapView);

        FrameLayout transparentView = new FrameLayout(getActivity());
        transparentView.setBackgroundColor(getResources().getColor(
                android.R.color.transparent));
        // Added after the map view, so it sits above the map and covers all of it.
        vmapplace.addView(transparentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        address = mTAConfigs.getConfig("article_adresse", "Adress");

        cityName = mTAConfigs.getConfig("ville_nom", "City");
        cityPostalCode = mTAConfigs.getConfig("ville_cp", "City CP");
        // If either config is missing or not a number, the parse throws and is ignored, leaving
        // the defaults; when latitude parses but longitude does not, the new latitude is kept with
        // the default longitude.
        try {
            lat = Double.parseDouble(mTAConfigs.getConfig("article_latitude"));
            lon = Double.parseDouble(mTAConfigs.getConfig("article_longitude"));
        } catch (Exception e) {
        }
        EventsTableAdapter db = new EventsTableAdapter(getActivity());
        // Events are read once, when the view is created; the map callback later reads this list.
        mEvents = db.getAllEvents();
        try {
            initilizeMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also called from onCreateView; mMap is still null until the first callback, so two map
        // requests can be queued, and each callback clears the map before drawing, so the markers
        // are not doubled.
        initilizeMap();
    }

    private void initilizeMap() {
        if (mMap == null) {
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    mMap = map;
                    if (mMap != null) {
                        // Clearing first means each callback redraws the full set of markers
                        // instead of adding to an older set.
                        mMap.clear();
                        LatLng loca = new LatLng(lat, lon);
                        try {
                            mMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
                            mMap.addMarker(new MarkerOptions().position(loca)
                                    .title(address).snippet(cityName + " " + cityPostalCode));
                            // Jumps to zoom 15 on the central marker, then zooms out to 10 over
                            // 2000 ms.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loca, 15.0f));
                            mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
                        } catch (Exception e) {
                        }

                        // Each event's coordinates are read directly from the Event; the config
                        // fallbacks above apply only to the central marker.
                        String location = "";
                        double latitude = 0.0;
                        double longitude = 0.0;
                        for (int i = 0; i < mEvents.size(); i++) {
                            try {
                                Event place = mEvents.get(i);
                                location = place.getLocation();

                                String cityNameT = place.getCity();
                                String cityPostalCodeT = place.getZip();

                                String addressT = place.getAddress();
                                latitude = place.getLatitude();

                                longitude = place.getLongitude();
                                Log.d("Location", "" + latitude + ", " + longitude
                                        + ": " + addressT + ","
                                        + cityPostalCodeT + cityNameT);
                                // The literal text "anyType{}" in any of these fields is replaced
                                // with an empty string before use.
                                cityPostalCodeT = cityPostalCodeT.equals("anyType{}") ? ""
                                        : cityPostalCodeT;

                                location = location.equals("anyType{}") ? ""
                                        : location;

                                cityNameT = cityNameT.equals("anyType{}") ? ""
                                        : cityNameT;

                                addressT = addressT.equals("anyType{}") ? ""
                                        : addressT;

                                loca = new LatLng(latitude, longitude);

                                // The marker title is the event address and the snippet is its
                                // location text.
                                mMap.addMarker(new MarkerOptions()
                                        .position(loca).title(addressT)
                                        .snippet(location));
                                Log.d("Location", "------");
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    }

    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) getView().getParent()).removeView(getView());
        if (getActivity() instanceof DashboardFragmentActivity) {
            ((DashboardFragmentActivity) getActivity()).setChildMove(false);
        }
        // Clearing the map reference makes the next initilizeMap request a new map and redraw
        // every marker.
        mMap = null;
        super.onDestroyView();
    }

}
