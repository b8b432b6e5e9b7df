/*
 * Shows an intervention project's forms as labelled markers on a Google map and opens a form's
 * question screen, optionally after a scan. The project and form list come from the intent, and
 * the map loads asynchronously. onMapReady turns on the my-location layer when both location
 * permissions are held, otherwise requests them under code 11, then places the markers. On the
 * scan path onScan runs for mSelectedForm, and the result returned under 1001 is stored on that
 * form before openForm; permission code 10 re-enters onScan once the grant arrives, so
 * mSelectedForm must be set before either result returns.
 */
package com.brirelor.activities.crm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.InterventionProject;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import java.util.List;

@SuppressLint("NewApi")
public class InterventionMapActivity extends BaseActivity implements OnMapReadyCallback {

    private InterventionProject mProject;
    private Form mSelectedForm;
    private List<Form> mForms;

    GoogleMap mMap;

    @Override
    protected int initLayout() {
        return R.layout.activity_crm_intervention_map;
    }

    @Override
    protected void initComponents() {

        String iconBack = mTAConfigs.getConfig("PlaceBackLogo");
        showNavBtnLeft(iconBack, R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mProject = (InterventionProject) getIntent().getSerializableExtra("project");
        // The list may be absent; addMarker accepts a null or empty list and places nothing.
        mForms = (List<Form>) getIntent().getSerializableExtra("forms");

        // The "project" extra is required: its name is read here without a null check.
        setNavTitle(mProject.getName());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // onMapReady runs later on the main thread; mMap stays null until then.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void addListener() {

    }

    private void openForm(Form form) {
        // Passes both the form, carrying any scan result set on it, and the project to the form
        // questions screen.
        Intent intent = new Intent(this, InterventionFormQuestionsActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("project", mProject);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void onScan(String type) {
        Intent intent = new Intent(this, ScannerActivity.class);
        // "QF" forms open the scanner in mode 1 and "BF" in mode 2; any other type starts it with
        // no mode extra, and the result returns to onActivityResult under 1001.
        if (type.equals("QF")) {
            intent.putExtra("mode", 1);
        } else if (type.equals("BF")) {
            intent.putExtra("mode", 2);
        }
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10:
            {
                // Code 10 is the scan permission request: once granted, the scan for the selected
                // form starts, and a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onScan(mSelectedForm.getType());
                }
                return;
            }
            case 11: {
                // Both location permissions are checked again instead of reading grantResults, so
                // the layer is enabled only if both are held; mMap is checked because the map may
                // not have loaded yet.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

                        && ContextCompat.checkSelfPermission(InterventionMapActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    if (mMap != null) {
                        mMap.setMyLocationEnabled(true);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful scan under 1001 continues; its "data" string is stored on the selected
        // form before that form is opened.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            String result = data.getStringExtra("data");
            mSelectedForm.setScanResult(result);

            openForm(mSelectedForm);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mMap != null) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

                    && ContextCompat.checkSelfPermission(InterventionMapActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                mMap.setMyLocationEnabled(true);
            } else {
                ActivityCompat.requestPermissions(InterventionMapActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        11);
            }

            // Markers are placed whether or not location permission was granted.
            addMarker();
        }

    }

    private void addMarker() {
        // Clearing first keeps repeated calls from stacking duplicate markers.
        mMap.clear();

        if (mForms != null && mForms.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Form form : mForms) {
                try {
                    // Each marker gets a green bubble icon showing the form title; a form that
                    // throws is logged and skipped, so it gets no marker and is left out of the
                    // bounds.
                    IconGenerator mIconFactory=new IconGenerator(this);
                    mIconFactory.setStyle(IconGenerator.STYLE_GREEN);
                    Bitmap icon=mIconFactory.makeIcon(form.getTitle());
                    LatLng position = new LatLng(form.getLatitude(), form.getLongitude());
                    MarkerOptions marker = new MarkerOptions();
                    marker.position(position);
                    marker.icon(BitmapDescriptorFactory.fromBitmap(icon));
                    mMap.addMarker(marker);
                    builder.include(position);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A single form gets a fixed camera centred on it at tilt 50 and zoom 13 instead of a
            // fitted bounds view.
            if (mForms.size() == 1) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(mForms.get(0).getLatitude(), mForms.get(0).getLongitude())) // Sets the center of the map to the first form
                        .tilt(50) // Sets the tilt of the camera to 50 degrees
                        .zoom(13)
                        .build(); // Creates a CameraPosition from the builder


                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            } else {
                try {
                    // Fits all included positions with 50 px padding; builder.build() throws
                    // IllegalStateException when no position was included, as when every form
                    // failed above, and a bounds update can throw it before the map is laid out,
                    // and both cases fall back to the first form's fixed camera.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                    mMap.animateCamera(cu);
                } catch (IllegalStateException e) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(mForms.get(0).getLatitude(), mForms.get(0).getLongitude())) // Sets the center of the map to the first form
                            .tilt(50) // Sets the tilt of the camera to 50 degrees
                            .zoom(13)
                            .build(); // Creates a CameraPosition from the builder

                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }
    }

}
