/*
 * Runs a sign-up form that collects email, first name, last name and zip code, then resolves a
 * city before registering. A button click checks that the email is non-empty and, when a zip is
 * entered, asks ProfileWSControl for the cities with that zip. The reply comes back through
 * onConnectionDone, which picks a city id and calls register(), whose own reply closes the host
 * activity on success. A loading dialog is shown when each request opens and dismissed when it
 * finishes or fails. initComponents must bind the views before addListener loads the helpers and
 * attaches the click listener.
 */
package com.brirelor.fragments.profiles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.controls.MessageManager;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.ProfileWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.City;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.IStateListDrawable;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class RegisterFragment extends BaseFragment implements View.OnClickListener,
		WebServiceCommunicatorListener {

	private Button mBtnRegister;
	private EditText mEdtEmail, mEdtFirstName, mEdtLastName, mEdtZip;

	private TranslationsDataHelper mTATranslations;
	private ConfigsDataHelper mTAConfigs;

	/**
	 * Created on the first click and then shared by register() and onConnectionDone, which both
	 * rely on it existing by then.
	 */
	private ProfileWSControl mWSProfile;
	private LoadingDialog mDialog;
	/**
	 * Kept in a field so the city picker's click handler can look up the chosen entry by index.
	 */
	private ArrayList<City> lstCity;

	private SessionManager mSessionManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_profile_register, container,
				false);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnRegister) {
			// The fragment is passed as the listener, so every result for this control comes back
			// to onConnectionDone.
			if (mWSProfile == null)
				mWSProfile = new ProfileWSControl(getActivity(),
						RegisterFragment.this);
			String _email = mEdtEmail.getText().toString().trim();
			if (_email == null || TextUtils.isEmpty(_email)) {
				MessageManager.showToast(
						getActivity(),
						mTATranslations.getTranslation("alert_email",
								"Please input the email").getValue());
				return;
			}

			String _zip = mEdtZip.getText().toString().trim();
			// With an empty zip no request is sent, so neither the city lookup nor register()
			// runs.
			if (_zip != null && _zip.length() > 0) {
				mWSProfile.getProfileCities("fr", _zip);
			}
		}
	}

	/**
	 * Reads the name and email fields again at call time, so edits made while the city lookup runs
	 * are included; the city id comes from the lookup result.
	 */
	public void register(String _cityId) {
		String _firstName = mEdtFirstName.getText().toString().trim();
		String _lastName = mEdtLastName.getText().toString().trim();
		String _email = mEdtEmail.getText().toString().trim();
		if (_email != null && _email.length() > 0) {
			mWSProfile
					.register(mSessionManager.getAppCode(), _firstName,
							_lastName, _email, _cityId, "fr");
		}
	}

	@Override
	protected void initComponents() {
		mBtnRegister = (Button) getView().findViewById(R.id.btn_register);
		mEdtEmail = (EditText) getView().findViewById(R.id.edt_email);
		mEdtFirstName = (EditText) getView().findViewById(R.id.edt_first_name);
		mEdtLastName = (EditText) getView().findViewById(R.id.edt_last_name);
		mEdtZip = (EditText) getView().findViewById(R.id.edt_zip);
	}

	@Override
	protected void addListener() {
		// The helpers are set up here, and the click listener is attached only at the end of this
		// method, so onClick never sees a null mTATranslations.
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		mSessionManager = new SessionManager(getActivity());

		// Each label falls back to the text or hint from the layout when no translation exists.
		mBtnRegister.setText(mTATranslations.getTranslation("register",
				mBtnRegister.getText().toString()).getValue());
		mEdtEmail.setHint(mTATranslations.getTranslation("your_email",
				mEdtEmail.getHint().toString()).getValue());
		mEdtFirstName.setHint(mTATranslations.getTranslation("your_firstname",
				mEdtFirstName.getHint().toString()).getValue());
		mEdtLastName.setHint(mTATranslations.getTranslation("your_lastname",
				mEdtLastName.getHint().toString()).getValue());
		mEdtZip.setHint(mTATranslations.getTranslation("your_zip",
				mEdtZip.getHint().toString()).getValue());

		// Set background and color
		String color_nav = mTAConfigs.getConfig("color_nav", null);
		String color_active = mTAConfigs.getConfig("color_active", null);
		// The button background is replaced only when both colours are configured; otherwise the
		// layout's background stays.
		if (color_nav != null && color_active != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mBtnRegister
						.setBackground(new IStateListDrawable(color_nav,
								color_active));
			} else {
				mBtnRegister.setBackgroundDrawable(new IStateListDrawable(
						color_nav, color_active));
			}
		}

		String color_text_nav = mTAConfigs.getConfig("color_nav_text", null);
		if (color_text_nav != null) {
			// The config stores a hex value without the leading '#', which Color.parseColor needs,
			// so "FF0000" becomes "#FF0000"; a malformed value makes parseColor throw.
			color_text_nav = "#" + color_text_nav;
			int color2 = Color.parseColor(color_text_nav);
			mBtnRegister.setTextColor(color2);
		}

		mBtnRegister.setOnClickListener(RegisterFragment.this);
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag webServiceFlag) {
		// Any dialog still open is dismissed first, so a second request does not leave an earlier
		// dialog on screen.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new LoadingDialog(getActivity());
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag webServiceFlag, String status) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag webServiceFlag, String result) {
		// The dialog is closed before the flag is examined, so both request types end with it
		// dismissed.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		if (webServiceFlag == WebServiceCommunicator.WebServiceFlag.GET_PROFILE_CITY) {
			lstCity = mWSProfile.parseCity(result);
			// No matching city registers with id "0"; one city registers with its id directly; for
			// example, three cities produce a picker with three titles.
			if (lstCity == null || lstCity.isEmpty()) {
				register("0");
			} else {
				if (lstCity.size() == 1) {
					register(lstCity.get(0).getID());
				} else {
					String[] items = new String[lstCity.size()];
					for (int i = 0; i < lstCity.size(); i++) {
						items[i] = lstCity.get(i).getTitle();
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the tapped row, and items was filled in lstCity order, so
							// it indexes the same city.
							register(lstCity.get(which).getID());
						}
					});
					builder.show();
				}
			}
		} else if (webServiceFlag == WebServiceCommunicator.WebServiceFlag.REGISTER) {
			// Only a successful parse reports RESULT_OK and closes the activity; a failed parse
			// leaves the form open.
			if (mWSProfile.parseRegister(result)) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
	}
}
