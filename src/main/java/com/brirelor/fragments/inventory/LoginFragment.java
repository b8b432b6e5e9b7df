/*
 * Runs the inventory login screen and loads its texts from an extra translation file.
 * initComponents binds the views, starts the download of the "maximo" translations for the session
 * language and applies the stored texts right away. When the file arrives, onConnectionDone saves
 * the translations and applies them again. The connect button runs a LoginTask, whose ApiListener
 * callbacks drive the loading dialog. On success the authentication and username are saved and
 * MainFragment opens; on error an alert is shown.
 */
package com.brirelor.fragments.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.controls.ApiException;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.inventory.LoginTask;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetAdditionnalTraductionFileWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Translation;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;

public class LoginFragment extends BaseFragment implements View.OnClickListener,ApiListener, WebServiceCommunicatorListener{
	
	private TranslationsDataHelper mTATranslations;
	private ConfigsDataHelper mTAConfigs;

	private Button mBtnLogin;
	
	private TextView mTvMessage;
	
	private EditText mEdtUserName,
	mEdtPassword;
	
	private boolean isLoggingIn;
	private LoadingDialog mDialog;
	private SessionManager mSessionManager;

	@Override
	protected void initComponents() {
		
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		
		mSessionManager = new SessionManager(getActivity());
		
		mBtnLogin = (Button)getView().findViewById(R.id.btn_connect);
		mEdtUserName = (EditText)getView().findViewById(R.id.edt_username);
		mEdtPassword = (EditText)getView().findViewById(R.id.edt_password);
		mTvMessage = (TextView)getView().findViewById(R.id.tv_message);
		
		mDialog = new LoadingDialog(getActivity());
		mDialog.setCancelable(false);
		
		// Only this request reports through the WebServiceCommunicatorListener callbacks, which is
		// why onConnectionDone does not check the flag.
		new GetAdditionnalTraductionFileWSControl(getActivity(), this).getTranslation("maximo", mSessionManager.getLanguage());
		
		
		// Fills the texts now from what is already stored, so the screen is readable before the
		// download completes or if it fails.
		updateTranslation();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		return inflater.inflate(R.layout.fragment_inventory_login, container, false);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_connect:
				// check if the username and password are empty
				if(mEdtUserName.getText().toString().length() != 0){
					if(mEdtPassword.getText().toString().length() != 0)
					{	
						// check if the username and password are empty
						if(mEdtUserName.getText().toString().length()!=0)
						{
							if(mEdtPassword.getText().toString().length()!=0)
							{
						// The username is trimmed and the password is sent as typed, so spaces
						// inside or around the password are kept.
						new LoginTask(getActivity(), this, mEdtUserName.getText().toString().trim(), mEdtPassword.getText().toString()).execute();
							}else{
								((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("max_password_compulsory", "Please enter your password!").getValue());
							}
						}else{
							((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("max_login_compulsory", "Please enter your username").getValue());
						}
					} else {
						((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("max_password_compulsory", "Please enter your password!").getValue());
					}
				}else{
					((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("max_login_compulsory", "Please enter your username").getValue());
				}
				break;
		}
	}
	
	@Override
	protected void addListener() {
		mBtnLogin.setOnClickListener(this);
		// The message view gets this listener, but onClick has no case for its ID, so a tap on it
		// does nothing.
		mTvMessage.setOnClickListener(this);
	}

	@Override
	public void onConnectionOpen(BaseTask task) {
		this.isLoggingIn = true;
		mDialog.show();
		
	}

	@Override
	public void onConnectionSuccess(BaseTask task, Object result) {
		mDialog.dismiss();
		// Reset together with the dialog on both outcomes, so the flag is true only while a task
		// is running.
		this.isLoggingIn = false;
		
		//Save info on phone
		SharedPreferenceHelper.getInstance(getActivity()).setInventoryAuthentication(((LoginTask)task).getAuthentication());
		// Saved trimmed, the same value that was sent to LoginTask.
		SharedPreferenceHelper.getInstance(getActivity()).setInventoryUsername(mEdtUserName.getText().toString().trim());
		
		((BaseFragmentActivity)getActivity()).hideKeyboard();
		((BaseFragmentActivity)getActivity()).setNewPage(new MainFragment());
	}

	@Override
	public void onConnectionError(BaseTask task, Exception exception) {
		mDialog.dismiss();
		// HTTP 401 from the API means bad credentials and gets a translated password alert; the
		// key serves as its own default text. Every other exception goes to the generic showAlert
		// overload.
		if (exception instanceof ApiException && ((ApiException)exception).getErrorCode() == 401){
			((BaseActivity)getActivity()).showAlert(TranslationsDataHelper.getInstance(getActivity()).getTranslation("maximo_error_password","maximo_error_password").getValue());
		}else{
			((BaseActivity)getActivity()).showAlert(exception);
        }
		this.isLoggingIn = false;
		
	}

	@Override
	public void onConnectionDone(BaseWSControl service, WebServiceFlag flag, String message) {
		// The reply text is parsed into Translation objects and saved, then every label is
		// refreshed from the store.
		ArrayList<Translation> tmpT = GetAdditionnalTraductionFileWSControl.parseTranslations(message);
		mTATranslations.saveAll(tmpT);
		updateTranslation();
		
	}

	/**
	 * No dialog for the translation download, so the login form stays usable while it loads.
	 */
	@Override
	public void onConnectionOpen(BaseWSControl service, WebServiceFlag flag) {
		
	}

	/**
	 * A failed download is ignored; the labels keep the texts they already show.
	 */
	@Override
	public void onConnectionError(BaseWSControl service, WebServiceFlag flag, String errorMessage) {
		
	}
	
	public void updateTranslation(){

		// Passing the current text as the second argument keeps the layout's own words beside each
		// key. The layout must define hints, because getHint() is dereferenced here.
		mBtnLogin.setText(mTATranslations.getTranslation("connect", mBtnLogin.getText().toString()).getValue());
		
		mTvMessage.setText(mTATranslations.getTranslation("max_error_connect", "Ce identifiant est inconnu").getValue());
		mEdtUserName.setHint(mTATranslations.getTranslation("max_login", mEdtUserName.getHint().toString()).getValue());
		mEdtPassword.setHint(mTATranslations.getTranslation("max_password", mEdtPassword.getHint().toString()).getValue());
	}

}
