/*
 * Two buttons start web-service requests that both report back to this fragment. Login sends the
 * email and password, the forgot button sends the email alone, and neither sends anything while a
 * field it needs is empty. A loading dialog opens on onConnectionOpen and closes on either
 * outcome. onConnectionDone tells the replies apart by flag: a password-reset reply only shows a
 * notice, while a login reply must carry a non-empty user_id or id in its payload, which is saved
 * in the session before the page switches to ValeoFragment. addListener relies on the views that
 * initComponents finds.
 */
package com.brirelor.fragments.valeo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.valeo.ValeoAdvanceLoginWSControl;
import com.brirelor.controls.ws.valeo.ValeoForgotPasswordWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;


/**
 * Sign-in to the Valeo product follow-up with an invited account's email and password; the
 * account id the service returns is kept and the follow-up page opens. Also sends the password
 * reset for the email typed.
 */
public class ValeoLoginFragment extends BaseFragment implements WebServiceCommunicatorListener {
    private EditText mEdtEmail, mEdtPassword;
    private Button mBtnLogin, mBtnForgot;
    private LoadingDialog mDialog;
    private TranslationsDataHelper mTATranslations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_valeo_login, container, false);
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mDialog = new LoadingDialog(getActivity());
        // Not cancelable, so while a request is open only the connection callbacks close the
        // dialog.
        mDialog.setCancelable(false);
        mEdtEmail = (EditText) getView().findViewById(R.id.edt_email);
        mEdtPassword = (EditText) getView().findViewById(R.id.edt_password);
        mBtnLogin = (Button) getView().findViewById(R.id.btn_login);
        mBtnForgot = (Button) getView().findViewById(R.id.btn_forgot);
        mEdtEmail.setHint(mTATranslations.getTranslation("email", "Email").getValue());
        mEdtPassword.setHint(mTATranslations.getTranslation("password", "Password").getValue());
        mBtnLogin.setText(mTATranslations.getTranslation("login", mBtnLogin.getText().toString()).getValue());
        mBtnForgot.setText(mTATranslations.getTranslation("forgot_password", mBtnForgot.getText().toString()).getValue());
    }

    @Override
    protected void addListener() {
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEdtEmail.getText().toString().trim();
                // Only the email is trimmed; the password is sent exactly as typed, surrounding
                // spaces included.
                String password = mEdtPassword.getText().toString();
                // With an empty field nothing is sent and no message is shown.
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                    new ValeoAdvanceLoginWSControl(getActivity(), ValeoLoginFragment.this, email, password).connect();
                }
            }
        });
        mBtnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEdtEmail.getText().toString().trim();
                if (!TextUtils.isEmpty(email)) {
                    new ValeoForgotPasswordWSControl(getActivity(), ValeoLoginFragment.this, email).connect();
                }
            }
        });
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        mDialog.show();
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        mDialog.dismiss();
        if (flag == WebServiceCommunicator.WebServiceFlag.VALEO_FORGOT_PASSWORD) {
            ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("reset_password_sent", "An email has been sent").getValue());
            return;
        }
        // user_id is used when present, otherwise id, so a payload of {"id":42} yields "42"; with
        // neither key the result is empty and the login counts as failed.
        String userId = ValeoFragment.payload(data).optString("user_id", ValeoFragment.payload(data).optString("id"));
        if (TextUtils.isEmpty(userId)) {
            ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("login_fail", "Login failed").getValue());
        } else {
            // The id is saved before the page switch, so it is already in the session when
            // ValeoFragment is created.
            new SessionManager(getActivity()).setValeoUserId(userId);
            ((BaseActivity) getActivity()).setNewPage(new ValeoFragment());
        }
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        // An empty error text falls back to the login-failure message, whichever of the two
        // requests failed.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showAlert(TextUtils.isEmpty(data) ? mTATranslations.getTranslation("login_fail", "Login failed").getValue() : data);
    }
}
