/*
 * Runs the intranet login screen and picks the next step from the server's replies. initComponents
 * labels the views with translations, colors the button from stored config values and, if a member
 * ID is already saved, sends a session check instead of waiting for the form. A click on the
 * connect button checks the fields and sends a login request. onConnectionDone routes each reply
 * by its flag: login or a passed check leads to a config request, and the config reply opens the
 * dashboard. The loading dialog is shown when a request opens and dismissed on error or on a
 * reply.
 */
package com.brirelor.fragments.intranet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.brirelor.activities.intranet.ForgotPasswordActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.IntranetLoginWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.IntranetIconsHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.views.IStateListDrawable;
import com.urbanairship.UAirship;

public class LoginFragment extends BaseFragment implements View.OnClickListener, WebServiceCommunicatorListener {
	private Button mBtnLogin;
	private EditText mEdtEmail,
			mEdtPassword;
	private TextView mTvForgotPassword;
	
	private LoadingDialog mDialog;
    private SessionManager mSessionManager;
    
    private ConfigsDataHelper mTAConfigs;
    private TranslationsDataHelper mTATranslations;
    
    private Toast toast;


	@SuppressLint("NewApi")
	@Override
	protected void initComponents() {
		IntranetIconsHelper.clear();
		
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		
		mSessionManager = new SessionManager(getActivity());
		
		mBtnLogin = (Button)getView().findViewById(R.id.btn_connect);
		mEdtEmail = (EditText)getView().findViewById(R.id.edt_email);
		mEdtPassword = (EditText)getView().findViewById(R.id.edt_pass);
		mTvForgotPassword = (TextView)getView().findViewById(R.id.tv_forgot_password);
		// The activity must be a BaseActivity, since the cast supplies the theme text color.
		mTvForgotPassword.setTextColor(((BaseActivity)getActivity()).getTextColor());
		
		// The view's current text or hint is passed as the second argument, beside each
		// translation key.
		mBtnLogin.setText(mTATranslations.getTranslation("connect", mBtnLogin.getText().toString()).getValue());
		mTvForgotPassword.setText(mTATranslations.getTranslation("password_lost", "Password lost").getValue());
		mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());
		mEdtPassword.setHint(mTATranslations.getTranslation("your_pwd", mEdtPassword.getHint().toString()).getValue());
		
		String color_navbar = mTAConfigs.getConfig("color_nav", null);
		String color_active = mTAConfigs.getConfig("color_active",null);
		
		// Both colors must be configured; with only one set, the button keeps its layout
		// background.
		if(color_navbar!=null && color_active!=null){
			// View.setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
			// deprecated setBackgroundDrawable path.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				mBtnLogin.setBackground(new IStateListDrawable(color_navbar, color_active));
			  } else {
				  mBtnLogin.setBackgroundDrawable(new IStateListDrawable(color_navbar, color_active));
			  }
		}
		String color_nav_text = mTAConfigs.getConfig("color_nav_text", null);
		if(color_nav_text!=null){
			// Config colors are stored without the leading hash, so "FF0000" becomes "#FF0000";
			// Color.parseColor throws IllegalArgumentException on a malformed value.
			int colorNavText = Color.parseColor("#"+color_nav_text);
			mBtnLogin.setTextColor(colorNavText);
		}
		
        mDialog = new LoadingDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it while a request is running; only the
        // connection callbacks close it.
        mDialog.setCancelable(false);
        
        // A positive stored ID means an earlier login; the check runs at once, and its reply
        // either skips the form or clears the ID.
        if(mSessionManager.getIntranetMemberID() > 0){
        	new IntranetLoginWSControl(getActivity(), this).intranetVerif(mSessionManager.getAppCode(), mSessionManager.getIntranetMemberID());
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_intranet_login, container, false);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_connect:
				// Both fields must be non-empty before the email format is checked.
				if(mEdtEmail.getText().toString().length()>0 && mEdtPassword.getText().toString().length()>0){
					if(validateEmail(mEdtEmail)){
					// The push channel ID is sent with the credentials, together with the app
					// code.
					new IntranetLoginWSControl(getActivity(), this).login(mSessionManager.getAppCode(), (mEdtEmail.getText().toString()), (mEdtPassword.getText().toString()), UAirship.shared().getPushManager().getChannelId());
					} else {
						
						showToast(mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue());
					}
					
				} else {
					showToast(mTATranslations.getTranslation("alert_email", "Please input email!").getValue());
				}
				break;
				
			case R.id.tv_forgot_password:
				Intent forgotPass = new Intent(getActivity(), ForgotPasswordActivity.class);
				startActivity(forgotPass);
				break;
		}
	}

	@Override
	public void showToast(String text) {
		try {
			// throws when no toast has been created yet
			toast.getView().isShown();
			// Reusing one Toast replaces the text on screen instead of queueing a new toast for
			// each alert.
			toast.setText(text);
		} catch (Exception e) {
			// Reached on the first call, when toast is still null; the new toast is centered and
			// kept for later calls.
			toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	
	public boolean validateEmail(EditText EDT_email) {

		String value = EDT_email.getText().toString();		
		if(android.util.Patterns.EMAIL_ADDRESS.matcher(value).matches()){
			return true;
		}
		return false;
	}
     
	@Override
	protected void addListener() {
		mBtnLogin.setOnClickListener(this);
		mTvForgotPassword.setOnClickListener(this);
	}

	@Override
	public void onConnectionOpen(BaseWSControl service, WebServiceFlag flag) {
		mDialog.show();
	}

	@Override
	public void onConnectionError(BaseWSControl service, WebServiceFlag flag, String errorMessage) {
		// Only the dialog is closed; the user gets no message for a failed request.
		mDialog.dismiss();
	}

	@Override
	public void onConnectionDone(BaseWSControl service, WebServiceFlag flag, String message) {
		// Replies arrive asynchronously, so the fragment may already be detached; without this
		// check the casts and toasts would act on a null activity.
		if(getActivity() != null){
			mDialog.dismiss();
			
			if(flag == WebServiceFlag.INTRANET_LOGIN){
				long memberId = IntranetLoginWSControl.getMemberId(message);
				
				// A member ID of 0 means the server rejected the credentials; nothing is stored.
				if (memberId == 0) {
					Toast.makeText(getActivity(), mTATranslations.getTranslation("wrong_connect", "Cannot login").getValue(), Toast.LENGTH_LONG).show();
				} else {
					mSessionManager.setIntranetMemberID(memberId);
					new IntranetLoginWSControl(getActivity(), this).getConfigs(mSessionManager.getAppCode());
				}
			} else if(flag == WebServiceFlag.INTRANET_VARIF){
				long verif = IntranetLoginWSControl.getIntranetVerif(message);
				
				if (verif != 0) {
					new IntranetLoginWSControl(getActivity(), this).getConfigs(mSessionManager.getAppCode());
					
				} else {
					// Resetting the ID to 0 stops the next initComponents from sending the check
					// again.
					mSessionManager.setIntranetMemberID(0);
					Toast.makeText(getActivity(), "Session expired", Toast.LENGTH_LONG).show();
				}
			} else if(flag == WebServiceFlag.INTRANET_GET_CONFIG){
				// The parsed configs go into the static field before the dashboard is created, so
				// the new fragment finds them already set.
				IntranetDashboardFragment.CONFIGS = IntranetLoginWSControl.parseConfigs(message);
				((BaseActivity)getActivity()).setNewPage(new IntranetDashboardFragment());
			}
		}
	}	
}
