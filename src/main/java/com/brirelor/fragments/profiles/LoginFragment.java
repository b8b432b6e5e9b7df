/*
 * Collects an email and password and logs in through ProfileWSControl, with this fragment as the
 * web service listener. initComponents only finds the views. addListener then loads the helpers
 * and session, translates the labels, applies the configured button colors and only then attaches
 * the click listener, so onClick always sees mSessionManager set. A successful LOGIN reply marks
 * the host activity RESULT_OK and finishes it.
 */
package com.brirelor.fragments.profiles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.ProfileWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.IStateListDrawable;

@SuppressLint("NewApi")
public class LoginFragment extends BaseFragment implements View.OnClickListener, WebServiceCommunicatorListener {

    private TranslationsDataHelper mTATranslations;
    private ConfigsDataHelper mTAConfigs;
    private SessionManager mSessionManager;

    private Button mBtnValidate;
    private EditText mEdtEmail;
    private EditText mEdtPassword;

    /**
     * At most one loading dialog exists: it is replaced on each request and cleared to null when
     * the request ends.
     */
    private LoadingDialog mDialog;

    /**
     * Created on the first validate click and reused for later attempts, including for parsing the
     * login reply.
     */
    private ProfileWSControl mWSProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_profile_login, container, false);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnValidate) {
            if (mWSProfile == null) mWSProfile = new ProfileWSControl(getActivity(), this);

            // Both fields are trimmed, so input made only of spaces counts as empty.
            String mEmail = mEdtEmail.getText().toString().trim();
            String mPassword = mEdtPassword.getText().toString().trim();

            // The request is sent only when both fields are non-empty; otherwise the click does
            // nothing and shows no message. The app code comes from the session and the language
            // is fixed to "fr".
            if (mEmail != null && mEmail.length() > 0 && mPassword != null && mPassword.length() > 0) {
                mWSProfile.login(mSessionManager.getAppCode(), mEmail, mPassword, "fr");
            }
        }
    }

    @Override
    protected void initComponents() {
        mBtnValidate = (Button) getView().findViewById(R.id.btn_validate);
        mEdtEmail = (EditText) getView().findViewById(R.id.edt_email);
        mEdtPassword = (EditText) getView().findViewById(R.id.edt_pass);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void addListener() {

        // Get translation instance
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mSessionManager = new SessionManager(getActivity());

        // Details Translation
        mBtnValidate.setText(mTATranslations.getTranslation("validate", mBtnValidate.getText().toString()).getValue());
        // As with the button label, each lookup is given the layout's current hint as its second
        // argument.
        mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());
        mEdtPassword.setHint(mTATranslations.getTranslation("your_pwd", mEdtPassword.getHint().toString()).getValue());

        // Set background
        String colorBack = mTAConfigs.getConfig("color_nav", null);
        String colorActive = mTAConfigs.getConfig("color_active", null);

        // Both the nav and active colors must be configured, or the button keeps its layout
        // background.
        if (colorBack != null && colorActive != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mBtnValidate.setBackground(new IStateListDrawable(colorBack, colorActive));
            else mBtnValidate.setBackgroundDrawable(new IStateListDrawable(colorBack, colorActive));
        }

        // Set text color
        String colorText = mTAConfigs.getConfig("color_nav_text", null);
        if (colorText != null) {
            // The config holds the hex value without '#', so "FFFFFF" becomes "#FFFFFF"; an
            // invalid value makes parseColor throw.
            int color = Color.parseColor("#" + colorText);
            mBtnValidate.setTextColor(color);
        }

        mBtnValidate.setOnClickListener(this);
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        // Any dialog left from an earlier request is dismissed first so two never stack.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new LoadingDialog(getActivity());
        // Not cancelable, so the user cannot close it with back while the login request is
        // running.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String message) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String json) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        // Only LOGIN replies are handled; a false result from parseLogin leaves the user on this
        // screen with the fields intact.
        if (flag == WebServiceCommunicator.WebServiceFlag.LOGIN) {
            boolean bIsLogin = mWSProfile.parseLogin(json);
            if (bIsLogin) {
                // RESULT_OK tells the activity that started this screen that login succeeded.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }
}
