/*
 * Signs a supplier in with email and password and then opens the supplier home page.
 * initComponents translates the labels, loads or hides the logo and tints the form from the
 * activity's navigation colours. Button clicks reach onClick through the listeners set in
 * addListener. This fragment is the ApiListener for its tasks: a LoginTask success replaces the
 * page with HomeFragment, and any other task's result is saved as CRM configuration and can start
 * the login again.
 */
package com.brirelor.fragments.crmfournisseur;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.crmfournisseur.ForgotPasswordActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.fournisseur.LoginTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.IntranetIconsHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class LoginFragment extends BaseFragment implements View.OnClickListener, ApiListener {
    private Button mBtnLogin;
    private EditText mEdtEmail;
    private EditText mEdtPassword;
    private TextView mTvForgotPassword;

    /**
     * Modal loading dialog, shown when a task starts and dismissed on success or on error.
     */
    private LoadingDialog mDialog;
    private TranslationsDataHelper mTATranslations;

    /**
     * Set only when the user presses connect, so a configuration result starts a login only after
     * a login has been asked for.
     */
    private boolean isLoggingIn = false;

    @Override
    protected void initComponents() {
        // Clears the IntranetIconsHelper cache before the login form is built.
        IntranetIconsHelper.clear();
        mTATranslations = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance());
        mBtnLogin = (Button) getView().findViewById(R.id.btn_connect);
        mEdtEmail = (EditText) getView().findViewById(R.id.edt_email);
        mEdtPassword = (EditText) getView().findViewById(R.id.edt_password);
        mTvForgotPassword = (TextView) getView().findViewById(R.id.tv_forgot_password);
        // Each translation falls back to the text or hint already in the layout, so an
        // untranslated key keeps the layout's wording.
        mBtnLogin.setText(mTATranslations.getTranslation("connect", mBtnLogin.getText().toString()).getValue());
        mTvForgotPassword.setText(mTATranslations.getTranslation("password_lost", "Password lost").getValue());
        mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());
        mEdtPassword.setHint(mTATranslations.getTranslation("your_pwd", mEdtPassword.getHint().toString()).getValue());

        // With no "ArticleLogo" config the logo view is hidden instead of left empty.
        String logo = ConfigsDataHelper.getInstance(getActivity()).getConfig("ArticleLogo");
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.getInstance().displayImage(logo, (ImageView) getView().findViewById(com.sikiwis.CREPSReims.R.id.logo));
        } else {
            getView().findViewById(com.sikiwis.CREPSReims.R.id.logo).setVisibility(View.GONE);
        }

        int color = ((BaseActivity) getActivity()).getColorNav();
        // Background uses the navigation colour at alpha 70 of 255, about 27% opacity.
        getView().findViewById(R.id.layout_content).setBackgroundColor(Color.argb(70, Color.red(color), Color.green(color), Color.blue(color)));
        int textColor = ((BaseActivity) getActivity()).getColorNavText();
        mEdtEmail.setTextColor(((BaseActivity) getActivity()).getColorNavText());
        mEdtPassword.setTextColor(((BaseActivity) getActivity()).getColorNavText());
        // Hint text uses the navigation text colour at alpha 88 of 255, about 35% opacity, so
        // hints look fainter than typed text.
        mEdtEmail.setHintTextColor(Color.argb(88, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        mEdtPassword.setHintTextColor(Color.argb(88, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));

        mDialog = new LoadingDialog(getActivity());
        // The dialog cannot be cancelled, so it stays up until a task callback dismisses it.
        mDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_crm_login3, container, false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_connect:
            // Both fields must be non-empty, and if either is blank the toast asks for the email.
            if (mEdtEmail.getText().toString().length() > 0 && mEdtPassword.getText().toString().length() > 0) {
                if (!validateEmail(mEdtEmail)) {
                    showToast(mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue());
                    return;
                }

                isLoggingIn = true;
                // The email is trimmed before it is sent, but the password is sent exactly as
                // typed.
                new LoginTask(getActivity(), this, mEdtEmail.getText().toString().trim(), mEdtPassword.getText().toString()).execute();
            } else {
                showToast(
                        mTATranslations
                                .getTranslation("alert_email",
                                        "Please input email!")
                                .getValue());
            }
            break;
        case R.id.tv_forgot_password:
            startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
            break;
        }
    }

    /**
     * Returns true only when the whole field text matches Android's EMAIL_ADDRESS pattern.
     */
    public boolean validateEmail(EditText text) {
        String data = text.getText().toString();
        return (Patterns.EMAIL_ADDRESS.matcher(data).matches());
    }

    /**
     * Wires only the connect button and the forgot-password link, which are the two ids onClick
     * handles.
     */
    @Override
    protected void addListener() {
        mBtnLogin.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onConnectionOpen(BaseTask baseTask) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask baseTask, Object o) {
        // The dialog is dismissed before the branch, so it closes for every task type.
        mDialog.dismiss();
        if (baseTask instanceof LoginTask) {
            if (getActivity() != null) {
                ((BaseFragmentActivity) getActivity()).setNewPage(HomeFragment.newInstance());
            }
        } else {
            // A result from any task other than LoginTask is cast to a Map and stored as CRM
            // configuration.
            Map data = (Map) o;
            CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveData(data);
            if (isLoggingIn) {
                // Resends the current field values, trimming the email as onClick does, once the
                // configuration is saved.
                new LoginTask(getActivity(), this, mEdtEmail.getText().toString().trim(), mEdtPassword.getText().toString()).execute();
            }
        }
    }

    @Override
    public void onConnectionError(BaseTask baseTask, Exception e) {
        mDialog.dismiss();
        // Only LoginTask failures show an alert with the exception message, and other failures
        // just close the dialog.
        if (baseTask instanceof LoginTask && getActivity() != null) {
            ((BaseFragmentActivity) getActivity()).showAlert(e.getMessage());
        }
    }
}
