/*
 * Shows a login dialog that unlocks the app with an email and a password, styled from stored
 * config colors and filled with translated labels. Pressing the button checks that both fields are
 * filled and makes sure push is enabled so a channel ID exists. It stores that ID as the device ID
 * and sends a connect request through GetRegistrationWSControl, with this dialog as its listener.
 * The listener callbacks show and hide a loading dialog, and on success they mark the place
 * unlocked in default shared preferences and open either the advertisement screen or the
 * dashboard. A return link, shown when the current app code differs from a hard-coded one, wipes
 * stored versions, user data and the content database, switches to that code and restarts from the
 * splash screen.
 */
package com.brirelor.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.AdvertisementActivity;
import com.brirelor.activities.AskCodeActivity;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.intranet.ForgotPasswordActivity;
import com.brirelor.activities.SplashActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.controls.ws.main.GetRegistrationWSControl;
import com.brirelor.controls.ws.main.UnlockAppWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Translation;
import com.brirelor.utils.CRMFournisseurSharedPrefs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.urbanairship.UAirship;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as both the login UI and the web-service listener, so the loading dialog it creates in
 * initAction must exist before any callback arrives.
 */
public class UnlockCodeDialog2 extends Dialog implements
		WebServiceCommunicatorListener {

	/**
	 * The logo image is cached on disc and in memory, and the launcher icon is shown while
	 * loading, on failure and for an empty URI.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.showImageOnLoading(R.mipmap.ic_launcher)
			.showImageOnFail(R.mipmap.ic_launcher)
			.showImageForEmptyUri(R.mipmap.ic_launcher)
			.displayer(new SimpleBitmapDisplayer()).build();

	/* Variables which are initialized */
	private Activity mActivity;
	private LoadingDialog mLoadingDialog;
	private TranslationsDataHelper mTATranslation;
	private ConfigsDataHelper mTAConfigs;
	private SessionManager mSessionManager;

	/* Views */
	private ImageView mImgLogo;
	private LinearLayout rootLayout;
	private Button btnOk;
	private EditText mEdtEmail, mEdtPassword;
	private TextView mTvForgotPass, mTvAskCode;

	/**
	 * Default shared preferences, where the "PlaceIsUnlocked" flag is written after a successful
	 * unlock.
	 */
	private SharedPreferences mPrefs;

	public UnlockCodeDialog2(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_unlock_two_app);

		// initAction looks views up with findViewById, so it can only run after the layout is set.
		initAction();
	}

	private void initAction() {
		mLoadingDialog = new LoadingDialog(mActivity);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);

		mTATranslation = TranslationsDataHelper.getInstance(mActivity);
		mTAConfigs = ConfigsDataHelper.getInstance(mActivity);
		mSessionManager = new SessionManager(mActivity);

		mEdtEmail = (EditText) findViewById(R.id.edt_email);
		mEdtPassword = (EditText) findViewById(R.id.edt_password);
		mTvForgotPass = (TextView) findViewById(R.id.tv_forgot_pass);
		mTvAskCode = (TextView) findViewById(R.id.tv_ask_code);
		rootLayout = (LinearLayout) findViewById(R.id.root_dialog);

		// Hints and link texts come from the translation helper, looked up by key.
		mEdtEmail.setHint(mTATranslation.getTranslation("your_login", "email")
				.getValue());
		mEdtPassword.setHint(mTATranslation.getTranslation("your_pwd",
				"password").getValue());
		mTvForgotPass.setText(mTATranslation.getTranslation("password_lost",
				"Forgotten password").getValue());
		mTvAskCode.setText(mTATranslation.getTranslation("ask_code",
				"Ask access").getValue());

		mImgLogo = (ImageView) findViewById(R.id.image_logo);

		/* Text color */
		String textColor = mTAConfigs.getConfig("color_text");
		if (textColor != null) {
			mTvForgotPass.setTextColor(Color.parseColor("#" + textColor));
			mTvAskCode.setTextColor(Color.parseColor("#" + textColor));
		} else {
			mTvForgotPass.setTextColor(Color.BLACK);
			mTvAskCode.setTextColor(Color.BLACK);
		}

		/* Background color */
		String bgColor = mTAConfigs.getConfig("color_bg");
		if (bgColor != null) {
			rootLayout.setBackgroundColor(Color.parseColor("#" + bgColor));
		} else {
			rootLayout.setBackgroundColor(Color.BLACK);
		}

		/* Load image by Universal Image Loader library */
		String bgImage = mTAConfigs.getConfig("ArticleLogo");
		// The logo URL comes from the "ArticleLogo" config. Without it, the view is removed from
		// the layout instead of showing the placeholder.
		if (bgImage != null) {
			ImageLoader.getInstance().displayImage(bgImage, mImgLogo, options);
		} else {
			mImgLogo.setVisibility(View.GONE);
		}

		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setText(TranslationsDataHelper.getInstance(mActivity)
				.getTranslation("connect", "Connect").getValue());
		/*
		 * Button text color is the nav_text color, the background color is
		 * the nav color
		 */
		String navTextColor = mTAConfigs.getConfig("color_nav_text");
		String navColor = mTAConfigs.getConfig("color_nav");
		if (navTextColor != null) {
			btnOk.setTextColor(Color.parseColor("#" + navTextColor));
		} else {
			btnOk.setTextColor(Color.BLACK);
		}
		// There is no else branch here, so the button keeps its layout background when no nav
		// color is configured.
		if (navColor != null) {
			btnOk.setBackgroundColor(Color.parseColor("#" + navColor));
		}

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validate()) {
					String channelID = null;
					// The channel ID is read first. If push is off or no ID exists yet, push is
					// enabled and the ID is read again. Whatever this second read returns is
					// stored and sent, without a further null check.
					channelID = UAirship.shared().getPushManager()
							.getChannelId();

					UAirship.shared().getPushManager()
							.setUserNotificationsEnabled(true);
					// We are now enable push for sure!
					if (!UAirship.shared().getPushManager().isPushEnabled()
							|| channelID == null) {
						UAirship.shared().getPushManager().setPushEnabled(true);
						channelID = UAirship.shared().getPushManager()
								.getChannelId();
					}

					mSessionManager.setDeviceID(channelID);

					GetRegistrationWSControl control = new GetRegistrationWSControl(
							mActivity, UnlockCodeDialog2.this);
					// The email is trimmed and the password is sent exactly as typed. The outcome
					// arrives through this dialog's listener callbacks.
					control.placeAppConnect(mSessionManager.getAppCode(),
							mEdtEmail.getText().toString().trim(),
							mEdtPassword.getText().toString(), channelID);
				}
			}
		});

		mTvAskCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The opened screen receives the same translated label as its "title" extra.
				Intent intent = new Intent(mActivity, AskCodeActivity.class);
				intent.putExtra("title", mTATranslation.getTranslation(
						"ask_code", "Ask access").getValue());
				mActivity.startActivity(intent);
			}
		});

		mTvForgotPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity,
						ForgotPasswordActivity.class);
				intent.putExtra("title", mTATranslation.getTranslation(
						"password_lost", "Forgotten password").getValue());
				mActivity.startActivity(intent);
			}
		});

		/* Return to Main app */
		TextView tvReturn = (TextView) findViewById(R.id.tv_resettomain);

		// The return link is offered only while the session uses an app code other than this
		// hard-coded one. Otherwise it is hidden below.
		if (!"59ab4b2a-1375-481d-bfed-e977013744c5"
				.equalsIgnoreCase(mSessionManager.getAppCode())) {

			/* Text color */
			textColor = mTAConfigs.getConfig("color_text");
			if (textColor != null) {
				tvReturn.setTextColor(Color.parseColor("#" + textColor));
			} else {
				tvReturn.setTextColor(Color.BLACK);
			}

			tvReturn.setText(Html.fromHtml("<u>"
					+ mTATranslation.getTranslation("main_app", "Main App")
							.getValue() + "</u>"));

			mTAConfigs.getConfig("color_nav");

			((BaseActivity) mActivity).setBtnBackground(btnOk);

			tvReturn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
					dialog.setMessage(mTATranslation.getTranslation(
							"confirm_choose", "Confirm your choice?")
							.getValue());
					// The confirmation cannot be dismissed with back or an outside tap, so the
					// user must pick Continue or Cancel.
					dialog.setCancelable(false);

					dialog.setButton(DialogInterface.BUTTON_POSITIVE,
							mTATranslation.getTranslation("continue",
									"Continue").getValue(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Here dialog refers to the confirmation alert. The unlock
									// dialog itself is dismissed at the end with the outer
									// dismiss().
									dialog.dismiss();

									// Store versions 1 to 10 and every per-content version counter
									// are reset to 0 before the app code changes.
									mSessionManager.setStoreVersion(1, 0);
									mSessionManager.setStoreVersion(2, 0);
									mSessionManager.setStoreVersion(3, 0);
									mSessionManager.setStoreVersion(4, 0);
									mSessionManager.setStoreVersion(5, 0);
									mSessionManager.setStoreVersion(6, 0);
									mSessionManager.setStoreVersion(7, 0);
									mSessionManager.setStoreVersion(8, 0);
									mSessionManager.setStoreVersion(9, 0);
									mSessionManager.setStoreVersion(10, 0);

									mSessionManager.setAlertVersion(0);
									mSessionManager.setAnnonceVersion(0);
									mSessionManager.setAppVersion(0);
									mSessionManager.setCouponVersion(0);
									mSessionManager.setEventVersion(0);
									mSessionManager.setGalleryVersion(0);
									mSessionManager.setMyContactVersion(0);
									mSessionManager.setNewVersion(0);
									mSessionManager.setPlaceVersion(0);
									mSessionManager.setVideoVersion(0);

									SharedPreferenceHelper
											.getInstance(getContext())
											.clearCRMUserInfo();
									CRMFournisseurSharedPrefs.getInstance()
											.clear();

									// The app code is switched to the hard-coded one and the
									// loaded flag is cleared before the database wipe and the
									// restart.
									mSessionManager
											.setAppCode("59ab4b2a-1375-481d-bfed-e977013744c5");
									mSessionManager.setLoaded(false);

									ContentProviderDB.clearAllData(mActivity);

									/* Return to SplashActivity */
									Intent intent = new Intent(mActivity,
											SplashActivity.class);
									// CLEAR_TOP with NEW_TASK lets the splash screen start from
									// this context and removes activities stacked above an
									// existing splash instance.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
									mActivity.startActivity(intent);

									dismiss();
								}
							});

					dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
							mTATranslation.getTranslation("cancel",
									"Cancel").getValue(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Nothing
								}
							});

					dialog.show();
				}
			});
		} else {

			tvReturn.setVisibility(View.GONE);
		}

		// With the "JS" lock type, the ask-access and forgotten-password links are hidden. The
		// login button stays.
		String placeLockType = mTAConfigs.getConfig("PlaceLockType");

		if ("JS".equalsIgnoreCase(placeLockType)) {

			mTvAskCode.setVisibility(View.GONE);
			mTvForgotPass.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false after showing a toast for the first empty field. The email is trimmed but the
	 * password is not, so an email of spaces fails while a password of spaces passes. The toast
	 * takes the "compulsory_field" text and replaces "[FIELD]" with the field's label, so a text
	 * "[FIELD] is required" becomes "email is required".
	 */
	private boolean validate() {

		String email = mEdtEmail.getText().toString().trim();
		String password = mEdtPassword.getText().toString();
		if (email.length() == 0) {
			Toast.makeText(
					mActivity,
					mTATranslation
							.getTranslation("compulsory_field")
							.getValue()
							.replace(
									"[FIELD]",
									mTATranslation.getTranslation("your_login",
											"Email").getValue()),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (password.length() == 0) {
			Toast.makeText(
					mActivity,
					mTATranslation
							.getTranslation("compulsory_field")
							.getValue()
							.replace(
									"[FIELD]",
									mTATranslation.getTranslation("your_pwd",
											"Password").getValue()),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {

		// The loader appears only for the unlock and connect requests, but the error and done
		// callbacks hide it whenever it is showing.
		if (flag == WebServiceFlag.UNLOCK_APP
				|| flag == WebServiceFlag.PLACEAPP_CONNECT) {
			mLoadingDialog.show();
		}
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag,
			String errorString) {
		// On an error the loader is hidden and no message is shown to the user.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag,
			String response) {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		if (flag == WebServiceFlag.UNLOCK_APP) {

			// On success the place is marked unlocked, and the main-app flag is also set when the
			// session holds the hard-coded code, before the next screen starts.
			if (UnlockAppWSControl.isOk(response)) {
				mPrefs.edit().putBoolean("PlaceIsUnlocked", true).commit();
				if ("59ab4b2a-1375-481d-bfed-e977013744c5"
						.equals(mSessionManager.getAppCode())) {
					mSessionManager.setUnlockedMainApp(true);
				}
				startApp();
			} else {
				Translation trans = mTATranslation.getTranslation("wrong_code",
						"Wrong code");
				if (trans != null) {
					Toast.makeText(mActivity, trans.getValue(),
							Toast.LENGTH_LONG).show();
				}
			}

		} else if (flag == WebServiceFlag.PLACEAPP_CONNECT) {

			// A user id above 0 means success. An id of 0 or below shows the "wrong_connect" text
			// instead.
			long uid = GetRegistrationWSControl.getUserId(response);
			if (uid > 0) {
				mPrefs.edit().putBoolean("PlaceIsUnlocked", true).commit();
				if ("59ab4b2a-1375-481d-bfed-e977013744c5"
						.equals(mSessionManager.getAppCode())) {
					mSessionManager.setUnlockedMainApp(true);
				}
				// The returned id is kept in the session alongside the unlocked flag.
				mSessionManager.setUnlockUserId(uid);
				startApp();
			} else {
				Translation trans = mTATranslation
						.getTranslation("wrong_connect", null);
				Toast.makeText(mActivity, trans.getValue(), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/** Start the app and check in the config if the publicity screen must be shown */
	private void startApp() {
		Intent intent = new Intent();
		// Any exception here, for example a missing config or a non-numeric "PlacePubVersion",
		// falls back to the dashboard.
		try {
			long now = new Date().getTime();
			long dateBegin = BaseWSControlImpl.getSOAPDateLong(mTAConfigs
					.getConfig("PlacePubDateBegin"));
			long dateEnd = BaseWSControlImpl.getSOAPDateLong(mTAConfigs
					.getConfig("PlacePubDateEnd"));

			SharedPreferences mPrefs = PreferenceManager
					.getDefaultSharedPreferences(mActivity);
			// The default of -1 makes the first check differ from any non-negative server version.
			int localPubVersion = mPrefs.getInt("PlacePubVersion", -1);
			int placePubVersion = Integer.parseInt(mTAConfigs
					.getConfig("PlacePubVersion"));

			// The ad is shown only when "PlaceIsPub" is "true", now lies inside the begin and end
			// dates inclusive, and the version has changed. For example, with a local version of 3
			// and a server version of 4, the ad shows once and 4 is saved, so the next start with
			// server version 4 goes to the dashboard.
			if (mTAConfigs.getConfig("PlaceIsPub").equals("true")
					&& now >= dateBegin
					&& now <= dateEnd
					&& localPubVersion != placePubVersion) {

				intent.setClass(mActivity, AdvertisementActivity.class);
				mPrefs.edit().putInt("PlacePubVersion", placePubVersion)
						.commit();
			} else {
				/*
				 * delete publicity screen from cache when it is not shown
				 */
				try {
					// The cached advertisement image is deleted when it is not shown. Failures are
					// ignored so the dashboard still opens.
					ImageLoader.getInstance()
							.getDiscCache()
							.get(ConfigsDataHelper.getInstance(mActivity)
									.getConfig("PlacePubScreen")).delete();
				} catch (Exception e) {
				}

				intent.setClass(mActivity, DashboardFragmentActivity.class);
			}
		} catch (Exception e) {
			intent.setClass(mActivity, DashboardFragmentActivity.class);
		}

		mActivity.startActivity(intent);

		// The dialog closes only after the next screen has been started.
		dismiss();
	}

}
