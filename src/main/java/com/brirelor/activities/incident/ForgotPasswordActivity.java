/*
 * Lets a user request a password reset for one email address. The send button validates the field,
 * then starts ForgotPasswordIncientTask with this activity as its listener. The task's callbacks
 * show a loading dialog and then dismiss it. On success the screen closes; on failure it shows the
 * server's message or a network error.
 */
package com.brirelor.activities.incident;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiException;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.IncidentConfig;
import com.brirelor.controls.ws.incident.ForgotPasswordIncientTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.IncidentLayoutEditText;

@SuppressLint("NewApi")
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, ApiListener {

    private Button mBtnSend;
    private IncidentLayoutEditText mEdtEmail;
    private LoadingDialog mDialog;

    @Override
    protected void initComponents() {

        setNavTitle(mTATranslations.getTranslation("password_lost", "Forgot Password").getValue());

        mBtnSend = findViewById(R.id.btn_send);
        mEdtEmail = findViewById(R.id.edt_email);
        mBtnSend.setBackgroundColor(IncidentConfig.getInstance(this).getColorBackground());
        mBtnSend.setTextColor(IncidentConfig.getInstance(this).getTextColor());
        mBtnSend.setText(mTATranslations.getTranslation("send", "send").getValue());
        // The layout's own hint is the fallback when "your_email" has no translation. The
        // resulting hint text is also what the compulsory-field alert inserts in place of [FIELD].
        mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());

        mDialog = new LoadingDialog(this);
        // The dialog can't be dismissed by the user while a request runs; only onConnectionSuccess
        // and onConnectionError dismiss it.
        mDialog.setCancelable(false);

        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_incident_forgot_password;
    }


    @Override
    protected void addListener() {
        mBtnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_send:
                if (isValidData()) {
                    // The address is trimmed before sending, and validation checks the trimmed
                    // text.
                    new ForgotPasswordIncientTask(this, this, mEdtEmail.getText().toString().trim()).execute();
                }
                break;
        }
    }

    private boolean isValidData() {
        // Emptiness is checked on the untrimmed text, so a field holding only spaces skips the
        // compulsory-field alert and reaches the format check as an empty string.
        if (mEdtEmail.getText().toString().length() > 0) {
            if (!Utils.isEmailValid(mEdtEmail.getText().toString().trim())) {
                showAlert(mTATranslations.getTranslation(
                        "alert_format_email", "Invalid email format!").getValue());
                return false;
            }
        } else {
            // The field's hint fills the placeholder, so with hint "Email" and the default text
            // the alert reads "Please enter Email!".
            showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!")
                    .getValue().replace("[FIELD]", mEdtEmail.getHint()));
            return false;
        }

        return true;
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mDialog.dismiss();

        // The result object is not inspected; any successful reply to the reset task closes the
        // screen.
        if (task instanceof ForgotPasswordIncientTask) {
            finish();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {

        mDialog.dismiss();
        // ApiException messages are shown as they arrive, while any other exception is treated as
        // a network failure with translated generic text.
        if (e instanceof ApiException)
            showAlert(e.getMessage());
        else {
            showAlert(TranslationsDataHelper.getInstance(this).getTranslation("error_network", "Network error").getValue());
        }
    }
}
