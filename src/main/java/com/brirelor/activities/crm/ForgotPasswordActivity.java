/*
 * Lets a CRM user ask for a lost password by email. A tap on send trims the typed address and
 * checks that it is non-empty and matches Android's email pattern, showing a toast if not. A valid
 * address starts ForgotPasswordTask with the session language and this activity as its listener.
 * The task's callbacks drive a loading dialog, shown on open and dismissed on success or error,
 * followed by an alert chosen from the Boolean result.
 */
package com.brirelor.activities.crm;

import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.ForgotPasswordTask;
import com.brirelor.dialogs.LoadingDialog;

/**
 * Screen where a CRM user enters an email address to have a lost password sent.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, ApiListener<Boolean> {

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
		mEdtEmail.setHint(mTATranslations.getTranslation("your_email", "Email").getValue());
		((TextView) findViewById(com.sikiwis.CREPSReims.R.id.tv_title)).setText(mTATranslations.getTranslation("password_lost", "Forgot Password").getValue());
		// Made non-cancelable so it cannot be dismissed while the request runs; only the success
		// and error callbacks close it.
		mDialog = new LoadingDialog(this);
		mDialog.setCancelable(false);
	}

	@Override
	protected void addListener() {
		mBtnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed so an address made only of spaces counts as empty and gets the "input email"
		// toast.
		String email = mEdtEmail.getText().toString().trim();
		if (email.length() == 0)
			Toast.makeText(this, mTATranslations.getTranslation("alert_email", "Please input email!").getValue(), Toast.LENGTH_SHORT).show();
		else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
			Toast.makeText(this, mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue(), Toast.LENGTH_SHORT).show();
		else
			new ForgotPasswordTask(this, this, email, mSessionManager.getLanguage()).execute();
	}

	@Override
	public void onConnectionOpen(BaseTask task) {
		mDialog.show();
	}

	@Override
	public void onConnectionSuccess(BaseTask task, Boolean sent) {
		mDialog.dismiss();
		// A null result is treated like false and shows the unknown-email alert.
		if (sent != null && sent) {
			showAlert(mTATranslations.getTranslation("password_sent", "Password sent").getValue());
			// The field is cleared only after success, so an address that failed stays in place
			// for correction.
			mEdtEmail.setText("");
		} else {
			showAlert(mTATranslations.getTranslation("email_unknown", "Wrong email").getValue());
		}
	}

	@Override
	public void onConnectionError(BaseTask task, Exception exception) {
		mDialog.dismiss();
		showNetworkError();
	}
}
