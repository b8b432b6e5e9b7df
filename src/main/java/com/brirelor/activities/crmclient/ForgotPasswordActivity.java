/*
 * Lets a CRM user request a password reset by email. initComponents sets up the back button, the
 * translated labels and a non-cancelable loading dialog. Pressing send checks that the field is
 * non-empty and matches the platform email pattern, then starts a ForgotPasswordTask with the
 * address and the session language. The task reports back through the ApiListener callbacks, which
 * show and dismiss the dialog and then show an alert saying whether the address was accepted.
 */
package com.brirelor.activities.crmclient;

import android.annotation.SuppressLint;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.client.ForgotPasswordTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.utils.TranslationsDataHelper;

@SuppressLint("NewApi")
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, ApiListener {
	
	private Toast toast;
	private EditText mEdtEmail;
	private Button mBtnSend;
	private LoadingDialog mDialog;
	
	@Override
	protected int initLayout() {
		return R.layout.activity_crm_forgot_password;
	}

	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		setNavTitle(mTAConfigs.getConfig("TabCRM", mTATranslations.getTranslation("menu_crm", "CRM").getValue()));
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mEdtEmail = (EditText) findViewById(R.id.edt_email);
		
		mBtnSend.setText(mTATranslations.getTranslation("send", "Send").getValue());
		// The layout's own hint text is passed as the default for the translation lookup.
		mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());
		
		mDialog = new LoadingDialog(this);
		mDialog.setCancelable(false);
		
		TextView mTvTitle = (TextView) findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
		mTvTitle.setText(mTATranslations.getTranslation("password_lost", "Forgot Password").getValue());
	}

	@Override
	protected void addListener() {
		mBtnSend.setOnClickListener(this);
	}
	
	/**
	 * A null toast, or a failing check, leads to a new centered short toast; otherwise the
	 * existing one only gets new text.
	 */
	public void showToast(String message) {
		try {
			toast.getView().isShown(); // true if visible
			toast.setText(message);
		} catch (Exception e) { // invisible if exception
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);		
		}
		toast.show(); // finally display it
	}
	
	/**
	 * Matches the whole text as typed, without trimming, against Android's email address pattern.
	 */
	public boolean validateEmail(EditText edtEmail) {
		CharSequence target = edtEmail.getText().toString();
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_send:
			if (mEdtEmail.getText().toString().length() > 0) {				
				if(!validateEmail(mEdtEmail)) {
					showToast(mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue());
				} else {
					// Validation ran on the untrimmed text, but the request sends it trimmed.
					new ForgotPasswordTask(this, this, mEdtEmail.getText().toString().trim(), mSessionManager.getLanguage()).execute();
				}
				
			} else {
				showToast(mTATranslations.getTranslation("alert_email", "Please input email!").getValue());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onConnectionOpen(BaseTask task) {
		mDialog.show();
	}

	@Override
	public void onConnectionSuccess(BaseTask task, Object data) {
		mDialog.dismiss();
		if(task instanceof ForgotPasswordTask) {
			// data must be a non-null Boolean here, or the cast and unboxing throw. True clears
			// the field after the sent alert, while false keeps the entry so it can be corrected.
			if((Boolean)data) {                 
				showAlert(TranslationsDataHelper.getInstance(this).getTranslation("password_sent", "Password sent").getValue());
				mEdtEmail.setText("");
			} else {
				showAlert(TranslationsDataHelper.getInstance(this).getTranslation("email_unknown", "Wrong email").getValue());
			}
		}
	}

	@Override
	public void onConnectionError(BaseTask task, Exception exception) {
		mDialog.dismiss();
		showNetworkError();
	}
}
