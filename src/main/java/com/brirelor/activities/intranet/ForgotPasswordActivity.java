/*
 * Lets a user request an intranet password reset by email. Setup styles the send button and texts
 * from the inherited configs and translations. A tap on send checks the field locally and, if it
 * passes, starts the forgot-password web call with the session's app code and language. The web
 * service callbacks do the rest: they show the loading dialog when the connection opens and
 * dismiss it on error or completion, and a nonzero result shows a success toast and closes the
 * screen.
 */
package com.brirelor.activities.intranet;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.IntranetLoginWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.views.IStateListDrawable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NewApi lint is suppressed for the class because of the setBackground call, which initComponents
 * guards with an SDK check.
 */
@SuppressLint("NewApi")
public class ForgotPasswordActivity extends BaseActivity implements OnClickListener, WebServiceCommunicatorListener {
    private EditText mEdtEmail;
    private Button mBtnSend;
    private SessionManager mSessionManager;
    /**
     * Made non-cancelable so the user cannot close it while a request runs; the connection
     * callbacks are what dismiss it.
     */
    private LoadingDialog mDialog;
    /**
     * Held across calls so that showToast updates one toast instead of creating a new one for each
     * message.
     */
    private Toast toast;

    @Override
    protected int initLayout() {
        return R.layout.activity_intranet_forgot_password;
    }

    @Override
    protected void initComponents() {
        mSessionManager = new SessionManager(this);

        mBtnSend = (Button) findViewById(R.id.btn_send);
        mEdtEmail = (EditText) findViewById(R.id.edt_email);

        String nav = this.mTAConfigs.getConfig("color_nav", null);
        String active = this.mTAConfigs.getConfig("color_active", null);

        // Both colors go into the state-list background; if either config is missing, the layout's
        // own background is kept.
        if (nav != null && active != null) {
            // setBackground exists from API 16; older devices get the same drawable through the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                mBtnSend.setBackground(new IStateListDrawable(nav, active));
            } else {
                mBtnSend.setBackgroundDrawable(new IStateListDrawable(nav, active));
            }
        }

        mBtnSend.setText(this.mTATranslations.getTranslation("send", "Send").getValue());
        // The fallback is the hint set in the layout, so the layout must define one.
        mEdtEmail.setHint(this.mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());

        String color = this.mTAConfigs.getConfig("color_nav_text", null);
        if (color != null) {
            // The config holds hex digits without the leading '#', e.g. "1A2B3C" becomes
            // "#1A2B3C"; a malformed value makes parseColor throw.
            int c = Color.parseColor("#" + color);
            mBtnSend.setTextColor(c);
        }

        mDialog = new LoadingDialog(this);
        mDialog.setCancelable(false);

        String logo = this.mTAConfigs.getConfig("PlaceBackLogo");
        showNavBtnLeft(logo, R.drawable.ic_back, new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setNavTitle(this.mTATranslations.getTranslation("password_lost", "Forgot Password").getValue());

        mEdtEmail = (EditText) findViewById(R.id.edt_email);
    }

    @Override
    protected void addListener() {
        mBtnSend.setOnClickListener(this);
    }

    public void showToast(String msg) {

        // Reuse the existing toast; if none exists yet, the access throws and a new one is created
        try {
            toast.getView().isShown();
            toast.setText(msg);
        } catch (Exception e) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * Matches the whole text against the platform's e-mail pattern; empty text does not match, but
     * onClick handles that case first with its own message.
     */
    public boolean validateEmail(EditText edt) {

        Pattern pattern = android.util.Patterns.EMAIL_ADDRESS;
        Matcher m;
        m = pattern.matcher(edt.getText().toString());
        return m.matches();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            // Empty input and a badly formed address get different messages; only a well-formed
            // address reaches the web call.
            if (mEdtEmail.getText().toString().length() > 0) {
                if (!validateEmail(mEdtEmail)) {
                    showToast(this.mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue());
                    return;
                }
                IntranetLoginWSControl control = new IntranetLoginWSControl(this, this);
                control.forgotPassword(mSessionManager.getAppCode(), mEdtEmail.getText().toString(), mSessionManager.getLanguage());
            } else showToast(this.mTATranslations.getTranslation("alert_email", "Please input email!").getValue());
        }
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceFlag flag) {
        mDialog.show();
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceFlag flag, String message) {
        // Only closes the dialog; no message is shown, and the user can tap send again.
        mDialog.dismiss();
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceFlag flag, String message) {
        // Only the forgot-password response is handled; any other flag just reaches the dismiss
        // below.
        if (flag == WebServiceFlag.INTRANET_FORGOT_PASSWORD) {
            long result = IntranetLoginWSControl.getIntranetPasswordResult(message);
            // A result of 0 is treated as failure and the screen stays open for another try; any
            // other value counts as success, and finish returns to the previous screen.
            if (result == 0) {
                Toast.makeText(this, this.mTATranslations.getTranslation("email_unkown", "Cannot forget password").getValue(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, this.mTATranslations.getTranslation("password_sent", "Success").getValue(), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        mDialog.dismiss();
    }
}
