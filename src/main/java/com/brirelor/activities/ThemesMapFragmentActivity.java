/*
 * Shows the application's theme list as titled markers on a Google map and lets the user switch
 * the app to a tapped theme. initComponents takes the list from IApplication and closes the screen
 * at once if the list is null or empty. onResume requests the map asynchronously; once it is
 * ready, the marker listener is registered and one marker is added per theme, with each marker id
 * mapped to its theme in haspMap. Tapping a marker opens a confirmation dialog. Confirming resets
 * the session's version counters and user ids, stores the theme's code as the app code, clears
 * local data and CRM preferences, and restarts from SplashActivity.
 */
package com.brirelor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.MessageManager;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.db.main.PlacesTableAdapter;
import com.brirelor.objects.Theme;
import com.brirelor.utils.CRMFournisseurSharedPrefs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemesMapFragmentActivity extends BaseActivity implements
		GoogleMap.OnMarkerClickListener {
	public static final String KEY_TITLE = "title";
	// map
	private GoogleMap googleMap;
	// place
	private ArrayList<Theme> lstTheme;

	private PlacesTableAdapter mTAPlaces;

	/**
	 * Maps each marker's id to its theme so onMarkerClick can find the theme behind a tapped
	 * marker.
	 */
	private HashMap<String, Theme> haspMap;
	/**
	 * At most one confirmation dialog is kept: it is replaced on each marker tap and dismissed on
	 * destroy.
	 */
	private AlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int initLayout() {
		return R.layout.activity_map_direction;
	}

	@Override
	protected void initComponents() {
		mTAPlaces = new PlacesTableAdapter(this);
		haspMap = new HashMap<String, Theme>();
		// get params
		lstTheme = ((IApplication) getApplication()).getLstTheme();
		// The list comes from the application object rather than the intent; a null list and an
		// empty list both count as bad input.
		if (lstTheme == null || lstTheme.isEmpty()) {
			// show error
			MessageManager.showToast(this, "Wrong input, please try again!");
			finish();
		} else {
			setNavTitle(getIntent().getStringExtra(KEY_TITLE));
		}

		showNavBtnLeft(
				mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	@Override
	protected void onResume() {
		// Errors during map setup are printed and swallowed so that onResume still completes.
		try {
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * function to load map if not already loaded
	 * */
	private void initilizeMap() {

		// Once onMapReady has stored the map, this null check stops later resumes from requesting
		// it again.
		if (googleMap == null) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			if (mapFragment == null) {
				// The layout's map is a plain container, as for the other map screens: the map goes in it.
				mapFragment = new SupportMapFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitAllowingStateLoss();
			}
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap readyMap) {
					// Markers are added only from this callback, so they appear only once the map
					// is ready.
					googleMap = readyMap;
					// check if map is created successfully or not
					if (googleMap != null) {
						googleMap.setOnMarkerClickListener(ThemesMapFragmentActivity.this);
						addMarkers();

					} else {
						Toast.makeText(getApplicationContext(),
								"Sorry! unable to create maps",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
	}

	/**
	 * back
	 */
	public void onBack(@SuppressWarnings("unused") View v) {
		finish();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * add marker
	 */
	private void addMarkers() {
		if (lstTheme != null && lstTheme.size() > 0) {
			// add marker
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			// The camera is centred on the first theme only, tilted 50 degrees at zoom 13.
			Theme firstItem = lstTheme.get(0);
			// move the camera to location
			googleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition.Builder()
							.target(new LatLng(firstItem.getLatitude(),
									firstItem.getLongitude())).tilt(50).zoom(13)
							.build()));
			for (Theme theme : lstTheme) {
				// Each theme is handled inside its own try block, so a failing entry is skipped
				// and the remaining markers are still added.
				try {
					IconGenerator mIconFactory = new IconGenerator(this);
					mIconFactory.setStyle(5);
					Bitmap icon = mIconFactory.makeIcon(theme.getTitle());

					LatLng latLngDepart = new LatLng(theme.getLatitude(),
							theme.getLongitude());
					builder = builder.include(latLngDepart);

					// add marker with the theme title as icon
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(latLngDepart);
					markerOptions.icon(BitmapDescriptorFactory
							.fromBitmap(icon));
					Marker marker = googleMap.addMarker(markerOptions);
					// The marker id is the key that onMarkerClick later uses to look up this
					// theme.
					haspMap.put(marker.getId(), theme);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	protected void addListener() {

	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Translations are fetched here if they have not been set yet.
		if (mTATranslations == null) {
			mTATranslations = TranslationsDataHelper.getInstance(this);
		}
		// Any earlier dialog is dismissed first so that repeated taps never stack dialogs.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.setMessage(mTATranslations.getTranslation("confirm_choose",
				"Confirm your choice?").getValue());
		// Not cancelable, so the user must choose Continue or Cancel.
		mDialog.setCancelable(false);
		mDialog.setButton(
				DialogInterface.BUTTON_POSITIVE,
				mTATranslations.getTranslation("continue", "Continue")
						.getValue(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
						// The marker captured by this listener is the tapped one, so its id gives
						// the theme to switch to.
						Theme theme = haspMap.get(marker.getId());
						SessionManager sessionManager = new SessionManager(
								ThemesMapFragmentActivity.this);
						// All of this reset runs before SplashActivity starts, so the session it
						// reads already holds zeroed versions, cleared ids, the new app code and
						// loaded set to false.
						sessionManager.setStoreVersion(1, 0);
						sessionManager.setStoreVersion(2, 0);
						sessionManager.setStoreVersion(3, 0);
						sessionManager.setStoreVersion(4, 0);
						sessionManager.setStoreVersion(5, 0);
						sessionManager.setStoreVersion(6, 0);
						sessionManager.setStoreVersion(7, 0);
						sessionManager.setStoreVersion(8, 0);
						sessionManager.setStoreVersion(9, 0);
						sessionManager.setStoreVersion(10, 0);
						sessionManager.setAlertVersion(0);
						sessionManager.setAnnonceVersion(0);
						sessionManager.setAppVersion(0);
						sessionManager.setCouponVersion(0);
						sessionManager.setEventVersion(0);
						sessionManager.setGalleryVersion(0);
						sessionManager.setMyContactVersion(0);
						sessionManager.setNewVersion(0);
						sessionManager.setPlaceVersion(0);
						sessionManager.setVideoVersion(0);
						sessionManager.setItinaryVersion(0);
						sessionManager.setOnCallVersion(0);

						// clear user: crm - intranet
						sessionManager.setUnlockUserId(0L);
						sessionManager.setIntranetMemberID(0L);
						sessionManager.setMaintenanceManagerID(0L);
						sessionManager.setAppCode(theme.getCode());

						// set loaded
						sessionManager.setLoaded(false);

						// clear all data
						ContentProviderDB
								.clearAllData(ThemesMapFragmentActivity.this);

						// clear crm
						SharedPreferenceHelper.getInstance(
								getApplicationContext()).clearCRMUserInfo();
						CRMFournisseurSharedPrefs.getInstance().clear();

						Intent intent = new Intent(
								ThemesMapFragmentActivity.this,
								SplashActivity.class);
						// The splash screen is started before this screen finishes, and RESULT_OK
						// tells a caller that started it for a result that a theme was chosen.
						startActivity(intent);
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				mTATranslations.getTranslation("cancel", "Cancel").getValue(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
					}
				});
		mDialog.show();
		// Returning false lets the map also apply its default marker handling, such as centring on
		// the marker.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving the activity's
		// window.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		super.onDestroy();
	}

}
