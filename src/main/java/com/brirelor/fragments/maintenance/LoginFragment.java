/*
 * Runs the maintenance login screen: it styles and translates the form, checks the input, and
 * chains two web service calls before opening the maintenance form. A login request answered with
 * MAINTENANCE_LOGIN stores the manager id in SessionManager and then sends a verification request;
 * its MAINTENANCE_VARIF answer either copies the returned settings into Commons.sMaintenanceConfig
 * and switches to MaintenanceFormFragment, or clears the stored id. When a manager id is already
 * stored, initComponents starts verification at once, so a returning user skips the form. The
 * loading dialog is shown and dismissed by the same listener callbacks that drive this chain.
 */
package com.brirelor.fragments.maintenance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.maintenance.ForgotPasswordMaintenanceActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.MaintenanceLoginWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.MaintenanceObject;
import com.brirelor.utils.Commons;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.IntranetIconsHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.IStateListDrawable;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class LoginFragment extends BaseFragment implements View.OnClickListener, WebServiceCommunicatorListener {

	private EditText mEdtEmail, mEdtPassword;
	private Button mBtnLogin;
	private TextView mTvForgotPassword;
	private ConfigsDataHelper mTAConfigs;
	private LoadingDialog mDialog;
	private Toast toast;

	private TranslationsDataHelper mTATranslations;

	private SessionManager mSessionManager;

	@Override
	@SuppressLint("NewApi")
	protected void initComponents() {
		IntranetIconsHelper.clear();
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		mSessionManager = new SessionManager(getActivity());
		mBtnLogin = (Button) getView().findViewById(R.id.btn_connect);
		mEdtEmail = (EditText) getView().findViewById(R.id.edt_email);
		mEdtPassword = (EditText) getView().findViewById(R.id.edt_pass);
		mTvForgotPassword = (TextView) getView().findViewById(R.id.tv_forgot_password);

		mTvForgotPassword.setTextColor(((BaseActivity) getActivity()).getTextColor());

		// Each label asks for a translation key, falling back to the text or hint defined in the
		// layout.
		mBtnLogin.setText(mTATranslations.getTranslation("connect", mBtnLogin.getText().toString()).getValue());
		mTvForgotPassword.setText(mTATranslations.getTranslation("password_lost", "Password lost").getValue());
		mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());
		mEdtPassword.setHint(mTATranslations.getTranslation("your_pwd", mEdtPassword.getHint().toString()).getValue());

		String navColor = mTAConfigs.getConfig("color_nav", null);
		String activeColor = mTAConfigs.getConfig("color_active", null);
		// Both theme colors are needed; if either config is missing the button keeps its layout
		// background.
		if (navColor != null && activeColor != null) {
			// setBackground exists only from API 16, so older versions use the deprecated
			// setBackgroundDrawable with the same drawable.
			if (Build.VERSION.SDK_INT >= 16) {
				// Set button color
				mBtnLogin.setBackground(new IStateListDrawable(navColor, activeColor));
			} else {
				mBtnLogin.setBackgroundDrawable(new IStateListDrawable(navColor, activeColor));
			}
		}

		// Set theme text color
		String textColor = mTAConfigs.getConfig("color_nav_text", null);
		if (textColor != null) {
			// The config holds the color without a leading '#', so "FF0000" becomes "#FF0000"
			// before Color.parseColor.
			textColor = "#" + textColor;
			mBtnLogin.setTextColor(Color.parseColor(textColor));
		}

		// Init dialog
		mDialog = new LoadingDialog(getActivity());
		// Not cancelable, so the user cannot dismiss the dialog while a request is running; the
		// connection callbacks close it.
		mDialog.setCancelable(false);

		// verify login
		if (mSessionManager.getMaintenanceManagerID() > 0) {
			new MaintenanceLoginWSControl(getActivity(), this).maintenanceVerif(mSessionManager.getAppCode(),
					mSessionManager.getMaintenanceManagerID());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_intranet_login, container, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_connect) {
			// Both fields must be non-empty before the format check; an empty password alone also
			// shows the "Please input email!" message.
			if (mEdtEmail.getText().toString().length() > 0 && mEdtPassword.getText().toString().length() > 0) {
				if (this.validateEmail(mEdtEmail)) {
					new MaintenanceLoginWSControl(getActivity(), this).login(mSessionManager.getAppCode(), mEdtEmail
							.getText().toString(), mEdtPassword.getText().toString());
				} else {
					this.showToast(mTATranslations.getTranslation("alert_format_email", "Invalid email format!")
							.getValue());
				}
			} else {
				this.showToast(mTATranslations.getTranslation("alert_email", "Please input email!").getValue());
			}
		} else if (id == R.id.tv_forgot_password) {
			startActivity(new Intent(getActivity(), ForgotPasswordMaintenanceActivity.class));
		}
	}

	@Override
	public void showToast(String message) {
		try {
			// Reuses one Toast so repeated messages change its text; on the first call toast is
			// null, the call throws, and the catch creates a centered Toast.
			toast.getView().isShown();
			toast.setText(message);
		} catch (Exception e) {
			toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/**
	 * Email form validate
	 * 
	 * @param edt
	 * @return true if the field holds a valid email address
	 */
	public boolean validateEmail(EditText edt) {
		Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(edt.getText().toString());
		// matches() requires the whole text to be an address, so extra text around a valid address
		// fails.
		return matcher.matches();
	}

	@Override
	protected void addListener() {
		mBtnLogin.setOnClickListener(this);
		mTvForgotPassword.setOnClickListener(this);
	}

	@Override
	public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
		mDialog.show();
	}

	@Override
	public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String error) {
		// Only closes the dialog; no error message is shown.
		mDialog.dismiss();
	}

	@Override
	public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
		mDialog.dismiss();

		// The response can arrive after the fragment has left its activity, and every step below
		// needs the activity.
		if (getActivity() == null) {
			return;
		}

		// Parse login data
		if (flag == WebServiceCommunicator.WebServiceFlag.MAINTENANCE_LOGIN) {
			long id = MaintenanceLoginWSControl.getManagerId(data);
			List<MaintenanceObject> profile = MaintenanceLoginWSControl.getProfile(data);
			// Verify login
			if (id == 0) {
				Toast.makeText(getActivity(), mTATranslations.getTranslation("wrong_connect", "Cannot login").getValue(),
						Toast.LENGTH_LONG).show();
				return;
			} else {
				// The stored id comes from the first profile entry, not from the id checked above.
				mSessionManager.setMaintenanceManagerID(profile.get(0).getManagerID());
			}

			// verify login
			new MaintenanceLoginWSControl(getActivity(), this).maintenanceVerif(mSessionManager.getAppCode(),
					mSessionManager.getMaintenanceManagerID());
		} else if (flag == WebServiceCommunicator.WebServiceFlag.MAINTENANCE_VARIF) {
			// Verify maintenance data
			Map<String, String> map = MaintenanceLoginWSControl.getMaintenanceVerif(data);
			// A null or empty map counts as a failed verification.
			if (map != null && map.size() > 0) {
				// Verify success
				Commons.sMaintenanceConfig.putAll(map);
				// Change screen
				((BaseActivity) getActivity()).setNewPage(new MaintenanceFormFragment());
			} else {
				// Verify fail, clear session
				mSessionManager.setMaintenanceManagerID((long) 0);
				// Resetting the id to 0 means the next initComponents will not try verification
				// again.
				Toast.makeText(getActivity(), "Session expired", Toast.LENGTH_LONG).show();
			}
		}
	}
}
