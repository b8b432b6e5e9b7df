/*
 * Signs a CRM client in with email and password and routes to the CRM home on success.
 * initComponents binds the views, fills labels from translations with fallbacks and loads the logo
 * from configuration; onClick checks the fields and starts LoginTask. Results arrive through the
 * ApiListener callbacks. A LoginTask result saves the user and opens the CRM home. Any other
 * task's result is saved as CRM configuration and triggers a new login if the user has already
 * submitted one. A login error shows the message and opens the home page.
 */
package com.brirelor.fragments.crmclient;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.GlideApp;
import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.crmclient.ForgotPasswordActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.crm.client.LoginTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crmclient.UserInfo;
import com.brirelor.utils.CRMClientConfigsHelper;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.IntranetIconsHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Map;

public class LoginFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    private ConfigsDataHelper mTAConfigs;

    private Button mBtnLogin;
    private TextView mTvForgotPassword;
    private EditText mEdtEmail, mEdtPassword;

    private TranslationsDataHelper mTATranslations;

    private SessionManager mSessionManager;
    private LoadingDialog mDialog;
    /**
     * Set once the user submits valid credentials; it lets a configuration result from another
     * task start the login again.
     */
    private boolean isLoggingIn = false;

    @Override
    protected void initComponents() {

        IntranetIconsHelper.clear();
        mTATranslations = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance());
        mTAConfigs = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance());
        mSessionManager = new SessionManager(IApplication.Companion.getMInstance());

        mBtnLogin = getView().findViewById(R.id.btn_connect);
        mEdtEmail = getView().findViewById(R.id.edt_email);
        mEdtPassword = getView().findViewById(R.id.edt_password);
        mTvForgotPassword = getView().findViewById(R.id.tv_forgot_password);

        // Each label falls back to the text or hint already in the layout when no translation
        // exists; the forgot-password label falls back to a fixed string.
        mBtnLogin.setText(mTATranslations.getTranslation("connect", mBtnLogin.getText().toString()).getValue());
        mTvForgotPassword.setText(mTATranslations.getTranslation("password_lost", "Password lost").getValue());
        mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());
        mEdtPassword.setHint(mTATranslations.getTranslation("your_pwd", mEdtPassword.getHint().toString()).getValue());

        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        // The logo URL comes from the ArticleLogo config, which defaults to empty.
        ImageView mImvLogo = getView().findViewById(com.sikiwis.CREPSReims.R.id.logo);
        GlideApp.with(this)
                .load(mTAConfigs.getConfig("ArticleLogo", "")).into(mImvLogo);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_login, container, false);
    }

    /**
     * Restyles the host dashboard on every resume. It also sets a left nav button showing the
     * PlaceTabLogo config, which opens or closes the side menu. All of this is skipped when the
     * fragment is detached.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(getActivity() != null) {
            ((DashboardFragmentActivity) getActivity()).setDefaultBackgroundColor();
            ((DashboardFragmentActivity) getActivity()).setNavBackgroundColor(((DashboardFragmentActivity) getActivity()).getColorNav());
            ((DashboardFragmentActivity) getActivity()).setNavTitleTextColor(Color.WHITE);

            String luxTappLogo = mTAConfigs.getConfig("PlaceTabLogo");

            ((DashboardFragmentActivity) getActivity()).showNavBtnLeft(luxTappLogo, R.drawable.ic_three_line, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DashboardFragmentActivity) getActivity()).openOrCloseMenu();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_connect) {

            // An empty email or an empty password shows the same alert_email message; a malformed
            // email shows alert_format_email instead.
            if(mEdtEmail.getText().toString().length() > 0 && mEdtPassword.getText().toString().length() > 0) {

                if(validateEmail(mEdtEmail)) {
                    isLoggingIn = true;
                    // The email is trimmed but the password is sent as typed.
                    new LoginTask(getActivity(), this, mEdtEmail.getText().toString().trim(), mEdtPassword.getText().toString()).execute();
                } else {
                    showToast(mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue());
                }

            } else {
                showToast(mTATranslations.getTranslation("alert_email", "Please input email!").getValue());
            }

        } else if (id == R.id.tv_forgot_password) {
            startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
        }
    }

    public boolean validateEmail (EditText text){
        // Matches Android's built-in email pattern against the whole field text.
        return Patterns.EMAIL_ADDRESS.matcher(text.getText().toString()).matches();
    }

    @Override
    protected void addListener() {
        mBtnLogin.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
    }

    /**
     * The loading dialog appears when a task opens its connection and is dismissed in both result
     * callbacks.
     */
    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {

        mDialog.dismiss();
        if (task instanceof LoginTask) {
            // The LoginTask result is stored as the signed-in user before the CRM home is shown.
            UserInfo response = (UserInfo) result;
            CRMClientConfigsHelper.getInstance().saveUserInfo(response);

            if (getActivity() != null) {
                ((DashboardFragmentActivity) getActivity()).showHomeCRMClient();
            }
        } else {
            // save configs and then log in again
            Map<String, Object> dataMap = (Map<String, Object>) result;
            // The result is cast to a map and stored whole. A login is sent again with the current
            // field values only if the user has already submitted one.
            CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).saveData((Map) dataMap);

            if(isLoggingIn) {
                new LoginTask(getActivity(), this, mEdtEmail.getText().toString().trim(),
                        mEdtPassword.getText().toString()).execute();
            }
        }

    }

    @Override
    public void onConnectionError(BaseTask task, Exception error) {
        mDialog.dismiss();
        // The dialog is dismissed before this check, and nothing else happens if the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }

        if (task instanceof LoginTask) {
            ((BaseFragmentActivity) getActivity()).showAlert(error.getMessage());

            // After a login error the message is shown and the home page opened. Its close
            // listener resets the nav title to the TabCRMClientS config, defaulting to the
            // menu_crm translation or "CRM". Errors from any other task show the generic network
            // error instead.
            BaseFragment mBaseFragment = HomeFragment.Companion.newInstance(false);

            ((BaseFragmentActivity) getActivity()).setNewPage(mBaseFragment);

            // restore the nav title when the home page is closed
            mBaseFragment.setmOnDestroyViewListener(new BaseFragment.OnDestroyViewListener() {
                @Override
                public void onClose() {

                    if(getActivity() != null) {
                        ((BaseFragmentActivity) getActivity()).setNavTitle(mTAConfigs.getConfig("TabCRMClientS", mTATranslations.getTranslation("menu_crm", "CRM").getValue()));
                    }

                }
            });

        } else {
            ((BaseFragmentActivity) getActivity()).showNetworkError();
        }
    }
}
