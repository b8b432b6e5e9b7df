/*
 * Logs a user in to the incident portal and links to its register and forgot-password screens.
 * initComponents finds the views, colours the button from IncidentConfig and applies the
 * translations. It also prepares a loading dialog. onClick checks the inputs before the login task
 * runs. The task then reports back through the ApiListener callbacks: onConnectionOpen shows the
 * dialog, and onConnectionSuccess or onConnectionError dismisses it and shows a toast.
 */
package com.brirelor.fragments.incident;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.incident.ForgotPasswordActivity;
import com.brirelor.activities.incident.RegisterActivity;
import com.brirelor.controls.ApiException;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.IncidentConfig;
import com.brirelor.controls.ws.incident.LoginIncientTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

/**
 * Login to the incident portal, with the links to its register and forgot-password screens. An id
 * of 0 from the portal means the credentials were rejected.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, ApiListener<Long> {

    private Button mBtnLogin;
    private EditText mEdtEmail, mEdtPassword;
    private TextView mTvForgotPassword, mTvRegister;
    private LoadingDialog mDialog;
    /**
     * Fetched in initComponents and used for every message, so onClick and the callbacks depend on
     * initComponents having run first.
     */
    private TranslationsDataHelper mTATranslations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_incident_login, container, false);
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mBtnLogin = getView().findViewById(R.id.btn_connect);
        mEdtEmail = getView().findViewById(R.id.edt_email);
        mEdtPassword = getView().findViewById(R.id.edt_pass);
        mTvForgotPassword = getView().findViewById(R.id.tv_forgot_password);
        mTvRegister = getView().findViewById(R.id.tv_register);

        mBtnLogin.setBackgroundColor(IncidentConfig.getInstance(getActivity()).getColorBackground());
        mBtnLogin.setTextColor(IncidentConfig.getInstance(getActivity()).getTextColor());
        // When a key has no translation, the button and the hints keep the text from the layout.
        mBtnLogin.setText(mTATranslations.getTranslation("connect", mBtnLogin.getText().toString()).getValue());
        mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());
        mEdtPassword.setHint(mTATranslations.getTranslation("your_pwd", mEdtPassword.getHint().toString()).getValue());
        mTvForgotPassword.setText(mTATranslations.getTranslation("password_lost", "Password lost").getValue());
        mTvRegister.setText(mTATranslations.getTranslation("register", "Register").getValue());

        mDialog = new LoadingDialog(getActivity());
        // The loading dialog cannot be cancelled, so it stays until a callback dismisses it.
        mDialog.setCancelable(false);
    }

    @Override
    protected void addListener() {
        mBtnLogin.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect:
                String email = mEdtEmail.getText().toString().trim();
                // The email is trimmed but the password is not. An empty value in either field
                // shows the same "alert_email" toast, and the email format is checked only after
                // both fields are filled.
                if (email.isEmpty() || mEdtPassword.getText().length() == 0) {
                    showToast(mTATranslations.getTranslation("alert_email", "Please input email!").getValue());
                } else if (!Utils.isEmailValid(email)) {
                    showToast(mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue());
                } else {
                    // Gets the trimmed email and the password exactly as typed, and sends its
                    // results to this fragment's callbacks.
                    new LoginIncientTask(getActivity(), this, email, mEdtPassword.getText().toString()).execute();
                }
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Long memberId) {
        // Both the success and the error callback dismiss the dialog, so it closes on either
        // outcome.
        mDialog.dismiss();
        // A null id is treated like 0 and shows the login failure message.
        if (memberId == null || memberId == 0) {
            showToast(mTATranslations.getTranslation("wrong_connect", "Cannot login").getValue());
        } else {
            showToast(mTATranslations.getTranslation("connected", "Connected").getValue());
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mDialog.dismiss();
        // An ApiException's own message is shown as it is. Any other exception shows the
        // translated network error.
        showToast(e instanceof ApiException ? e.getMessage()
                : mTATranslations.getTranslation("error_network", "Network error").getValue());
    }
}
