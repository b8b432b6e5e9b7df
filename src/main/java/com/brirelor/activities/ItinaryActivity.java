/*
 * Draws an itinerary's places as labelled markers on a Google map and overlays a driving route
 * through them. The route depends on the selected tab: OR uses the places in their given order, PO
 * lets FindRouteHelpers reorder them, and MO starts from the user's last known location. Each
 * route request runs in GetDirectionWSControl, which queries the Directions web service and
 * decodes the step polylines. The result is kept in mDirection, so onMapReady, which runs again
 * after every onResume, can redraw it on a freshly cleared map. Tapping a marker opens that
 * place's detail screen.
 */
package com.brirelor.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.Itinary;
import com.brirelor.objects.Place;
import com.brirelor.utils.Commons;
import com.brirelor.utils.FindRouteHelpers;
import com.brirelor.utils.NetworkUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.ui.IconGenerator;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ItinaryActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationChangeListener {

    private LoadingDialog mDialog;
    private GoogleMap mMap;
    private ArrayList<Place> mPlaces;
    private SupportMapFragment mMapFragment;
    private Itinary mItinary;
    private TextView mBtnOR, mBtnPO, mBtnMO;
    private View mCurrentSelectedTab;
    private int normalTabBackgroundColor;
    private int selectedTabBackgroundColor;
    /**
     * Maps each marker id to its Place. It is rebuilt on every onMapReady, because clearing the
     * map invalidates the old markers.
     */
    private Map<String, Place> mPlacesMap;
    /**
     * This is the route line currently drawn. It is removed before a new tab's route is requested,
     * so only one route shows at a time.
     */
    private Polyline mPolyline;
    /**
     * Holds the last route decoded by the background task, or null when the request failed. It is
     * kept so onMapReady can redraw the route after the map is cleared.
     */
    private List<LatLng> mDirection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_itinary;
    }

    @Override
    protected void initComponents() {
        mItinary = (Itinary) getIntent().getSerializableExtra("itinary");
        mPlaces = (ArrayList<Place>) getIntent().getSerializableExtra("places");
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mDialog = new LoadingDialog(this);
        mDialog.setCancelable(false);
        mBtnOR = findViewById(R.id.btn_or);
        mBtnPO = findViewById(R.id.btn_po);
        mBtnMO = findViewById(R.id.btn_mo);
        setNavTitle(mItinary.getTitle());
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initTab();
    }

    private void initTab() {
        String tabBackgroundColor = mTAConfigs.getConfig("color_nav_text");
        // An alpha of 170 out of 255 makes the tabs about two-thirds opaque over the map, tinted
        // with the nav color.
        normalTabBackgroundColor = Color.argb(170, Color.red(mColorNav), Color.green(mColorNav), Color.blue(mColorNav));
        tabBackgroundColor = mTAConfigs.getConfig("color_active", null);
        // Without a "color_active" config the field keeps its current value, which is 0 on the
        // first call. After the alpha below is applied, the selected tab then shows as translucent
        // black.
        if (tabBackgroundColor != null) {
            selectedTabBackgroundColor = Color.parseColor("#" + tabBackgroundColor);
        }
        selectedTabBackgroundColor = Color.argb(170, Color.red(selectedTabBackgroundColor), Color.green(selectedTabBackgroundColor), Color.blue(selectedTabBackgroundColor));
        mBtnOR.setBackgroundColor(normalTabBackgroundColor);
        mBtnMO.setBackgroundColor(normalTabBackgroundColor);
        mBtnPO.setBackgroundColor(normalTabBackgroundColor);
        mBtnOR.setTextColor(mColorNavText);
        mBtnMO.setTextColor(mColorNavText);
        mBtnPO.setTextColor(mColorNavText);
        mBtnOR.setText(mTATranslations.getTranslation("itinary_visu1", "OR").getValue());
        mBtnPO.setText(mTATranslations.getTranslation("itinary_visu2", "PO").getValue());
        mBtnMO.setText(mTATranslations.getTranslation("itinary_visu3", "MO").getValue());
        // The first visible tab, in the order OR, PO, MO, becomes the selected one. For example,
        // visu1 "false", visu2 "TRUE" and visu3 "true" give availableTab 2 and select PO, since
        // the comparison ignores case.
        int availableTab = 0;
        View tabView = null;
        if ("true".equalsIgnoreCase(mItinary.getVisu1())) {
            mBtnOR.setVisibility(View.VISIBLE);
            availableTab++;
            tabView = mBtnOR;
        } else {
            mBtnOR.setVisibility(View.GONE);
        }
        if ("true".equalsIgnoreCase(mItinary.getVisu2())) {
            mBtnPO.setVisibility(View.VISIBLE);
            if (tabView == null) {
                tabView = mBtnPO;
            }
            availableTab++;
        } else {
            mBtnPO.setVisibility(View.GONE);
        }
        if ("true".equalsIgnoreCase(mItinary.getVisu3())) {
            mBtnMO.setVisibility(View.VISIBLE);
            if (tabView == null) {
                tabView = mBtnMO;
            }
            availableTab++;
        } else {
            mBtnMO.setVisibility(View.GONE);
        }
        // With no tab enabled, the whole tab bar is hidden and no route is ever requested. Only
        // markers are shown.
        if (availableTab == 0) {
            findViewById(R.id.layout_tab).setVisibility(View.GONE);
        }
        if (tabView != null) {
            changeTab(tabView);
        }
    }

    /**
     * Selecting a tab clears the old line and recolours the tabs before starting that tab's route
     * request. The new line appears later, when the background task finishes.
     */
    public void changeTab(View view) {
        if (mPolyline != null) {
            mPolyline.remove();
        }
        if (mCurrentSelectedTab != null) {
            mCurrentSelectedTab.setBackgroundColor(normalTabBackgroundColor);
        }
        mCurrentSelectedTab = view;
        mCurrentSelectedTab.setBackgroundColor(selectedTabBackgroundColor);
        switch (view.getId()) {
            case R.id.btn_or:
                getLocationVisu1();
                break;
            case R.id.btn_po:
                getLocationVisu2();
                break;
            case R.id.btn_mo:
                getLocationVisu3();
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The lookup returns null only for a marker id not in the current map. Returning false
        // keeps the map's default marker-click behaviour as well as opening the detail screen.
        Place place = mPlacesMap.get(marker.getId());
        if (place != null) {
            ArrayList<Place> placesDetail = new ArrayList<>();
            placesDetail.add(place);
            Intent intent = new Intent(ItinaryActivity.this, PlaceDetailActivity.class);
            intent.putExtra("items", placesDetail);
            startActivity(intent);
        }
        return false;
    }

    /**
     * Uses the places exactly in their given order. No dialog is shown here because the task's
     * onPreExecute shows it.
     */
    private void getLocationVisu1() {
        ArrayList<LatLng> points = new ArrayList<>();
        for (Place p : mPlaces) {
            points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        new GetDirectionWSControl().execute(points);
    }

    private void getLocationVisu2() {
        List<LatLng> points = new ArrayList<>();
        for (Place p : mPlaces) {
            points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        // The dialog is shown before route finding starts, so it covers both the reordering and
        // the later web request. onPreExecute then sees it already showing and does not show it
        // again.
        mDialog.show();
        FindRouteHelpers helper = new FindRouteHelpers(points);
        // Whatever point order the helper hands back is what gets sent as origin, waypoints and
        // destination.
        helper.findRoute(new FindRouteHelpers.CallBack() {
            @Override
            public void onFoundRoute(List<LatLng> points) {
                new GetDirectionWSControl().execute(points);
            }
        });
    }

    private void getLocationVisu3() {
        // Commons.currentLocation is filled only by onMyLocationChange. Until the map has reported
        // a fix, this tab shows an alert instead of a route.
        if (Commons.currentLocation != null) {
            List<LatLng> points = new ArrayList<>();
            // The user's position is put first, so it becomes the route's origin and every place
            // comes after it.
            points.add(Commons.currentLocation);
            for (Place p : mPlaces) {
                points.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
            mDialog.show();
            FindRouteHelpers helper = new FindRouteHelpers(points);
            helper.findRoute(new FindRouteHelpers.CallBack() {
                @Override
                public void onFoundRoute(List<LatLng> points) {
                    new GetDirectionWSControl().execute(points);
                }
            });
        } else {
            new AlertDialog.Builder(ItinaryActivity.this).setMessage("Cannot get your current location").setPositiveButton(mTAConfigs.getConfig("ok", "OK"), null).create().show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Each call clears the map, re-registers the listeners, re-adds the markers, and redraws
        // any route already fetched. Because onResume calls getMapAsync, all of this happens again
        // on every return to the screen.
        if (mMap != null) {
            mMap.setOnMarkerClickListener(this);
            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationChangeListener(this);
            mMap.clear();
            addMarkers();
            if (mDirection != null) {
                addPolyline(mDirection);
            }
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // The value is stored in a static field, so it stays available to later screens and
            // visits.
            Commons.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @SuppressLint("NewApi")
    private void addMarkers() {
        // A LinkedHashMap keeps the markers' insertion order. The map is replaced on each call, so
        // markers from a cleared map cannot be found in it.
        mPlacesMap = new LinkedHashMap<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Place place : mPlaces) {
            try {
                IconGenerator iconFactory = new IconGenerator(this);
                // the first place gets a distinct marker style
                iconFactory.setStyle(mPlaces.indexOf(place) == 0 ? 6 : 5);
                Bitmap icon = iconFactory.makeIcon(place.getTitle());
                LatLng position = new LatLng(place.getLatitude(), place.getLongitude());
                builder.include(position);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(position);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
                Marker marker = mMap.addMarker(markerOptions);
                mPlacesMap.put(marker.getId(), place);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty map means no marker was added, and building bounds from no points would throw.
        if (mMap != null && !mPlacesMap.isEmpty()) {
            try {
                // A padding of 150 pixels keeps the markers away from the edges. The
                // newLatLngBounds move throws if the map view has no size yet. In that case it is
                // retried once on the next global layout, and the listener removes itself so it
                // fires only once.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
            } catch (Exception e) {
                mMapFragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Below API 16 only the older remove method name exists.
                        if (Build.VERSION.SDK_INT < 16) {
                            mMapFragment.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mMapFragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
                    }
                });
            }
        }
    }

    @SuppressLint("NewApi")
    private void addPolyline(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        PolylineOptions lineOptions = new PolylineOptions();
        for (LatLng point : points) {
            lineOptions.add(point);
            builder.include(point);
        }
        // Every point also widens the bounds, so the camera fits the whole route and not just its
        // end points.
        lineOptions.color(Color.parseColor("#38a4dd"));
        lineOptions.width(5);
        if (mMap != null) {
            // The returned line is kept so changeTab can remove it later.
            mPolyline = mMap.addPolyline(lineOptions);
            try {
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
            } catch (Exception e) {
                mMapFragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            mMapFragment.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mMapFragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapFragment.getMapAsync(this);
    }

    @Override
    protected void addListener() {

    }

    /**
     * Runs the Directions request off the UI thread. It takes one point list and yields the
     * decoded route, or null.
     */
    private class GetDirectionWSControl extends AsyncTask<List<LatLng>, String, List<LatLng>> {
        private String distance;

        @Override
        protected List<LatLng> doInBackground(List<LatLng>... params) {
            try {
                // At least two points are needed to form an origin and a destination. Otherwise
                // the task returns null and nothing is drawn.
                if (params.length >= 1 && params[0].size() > 1) {
                    String url;
                    List<LatLng> points = params[0];
                    url = "https://maps.googleapis.com/maps/api/directions/json?mode=driving&" +
                            "origin=" + points.get(0).latitude + "," + points.get(0).longitude + "&" + "destination=" + points.get(points.size() - 1).latitude + "," + points.get(points.size() - 1).longitude + "&key=" + getResources().getString(R.string.map_key);
                    // Points between the first and the last are sent as pipe-separated waypoints
                    // and URL-encoded. For example, points A, B, C, D give origin A, destination D
                    // and waypoints "B|C".
                    if (points.size() > 2) {
                        String waypoints = null;
                        for (int i = 1; i < points.size() - 1; i++) {
                            LatLng p = points.get(i);
                            if (waypoints == null) {
                                waypoints = p.latitude + "," + p.longitude;
                            } else {
                                waypoints += "|" + p.latitude + "," + p.longitude;
                            }
                        }
                        url += "&waypoints=" + URLEncoder.encode(waypoints, "UTF-8");
                    }
                    ArrayList<LatLng> results = new ArrayList<>();
                    String jsonStr;
                    jsonStr = NetworkUtils.doRequest(url);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    jsonObject.getString("status");

                    JSONArray routes = jsonObject.getJSONArray("routes");
                    // Only the first route returned is used.
                    JSONObject route = routes.getJSONObject(0);

                    JSONArray legs = route.getJSONArray("legs");
                    // loop legs and steps to get encoded polyline for each step
                    for (int i = 0; i < legs.length(); i++) {
                        JSONObject leg = legs.getJSONObject(i);

                        JSONArray steps = leg.getJSONArray("steps");
                        for (int s = 0; s < steps.length(); s++) {
                            JSONObject step = steps.getJSONObject(s);

                            JSONObject overview_points = step.getJSONObject("polyline");
                            String overviewPoly = overview_points.getString("points");
                            results.addAll(PolyUtil.decode(overviewPoly));
                        }
                    }
                    return results;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Too few points and any failure, whether network, JSON or encoding, all end here with
            // null.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }

        @Override
        protected void onPostExecute(List<LatLng> result) {
            super.onPostExecute(result);
            mDialog.dismiss();
            // The result is saved even when the map is not ready yet, so onMapReady can draw it
            // later. A null result clears the saved route.
            mDirection = result;
            if (mMap != null && result != null) {
                addPolyline(result);
            }
        }
    }
}
