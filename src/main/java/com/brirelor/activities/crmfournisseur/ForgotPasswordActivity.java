/*
 * Lets a user request a password reset for an email address. A Send click checks that the field is
 * non-empty and matches the platform email pattern, showing a toast for either failure, then runs
 * ForgotPasswordTask with the trimmed address. The task's callbacks show and hide a non-cancelable
 * loading dialog and report the boolean result in an alert, or show a network error.
 */
package com.brirelor.activities.crmfournisseur;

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
import com.brirelor.controls.ws.crm.fournisseur.ForgotPasswordTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.utils.TranslationsDataHelper;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, ApiListener {
    private EditText mEdtEmail;
    private Button mBtnSend;

    private Toast toast;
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

        setNavTitle(mTAConfigs.getConfig("TabCRMFournisseur", mTATranslations.getTranslation("menu_crm", "Fournisseur").getValue()));

        mBtnSend = (Button) findViewById(R.id.btn_send);
        mEdtEmail = (EditText) findViewById(R.id.edt_email);
        mBtnSend.setText(mTATranslations.getTranslation("send", "Send").getValue());
        // The layout's own hint serves as the fallback when no translation exists.
        mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());

        mDialog = new LoadingDialog(this);
        mDialog.setCancelable(false);
        ((TextView)findViewById(com.sikiwis.CREPSReims.R.id.tv_title)).setText(mTATranslations.getTranslation("password_lost", "Forgot Password").getValue());
    }

    @Override
    protected void addListener() {
        mBtnSend.setOnClickListener(this);
    }

    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it; the first call has no toast yet and takes the catch branch, which creates a centered
     * one.
     */
    public void showToast(String message) {
        try {
            // Reuse the existing toast; throws if none was created yet
            toast.getView().isShown();
            toast.setText(message);
        } catch (Exception exception) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public boolean validateEmail(EditText edt) {
        String email = edt.getText().toString();
        // The whole untrimmed text must match, so a stray leading or trailing space fails
        // validation even though the task would get a trimmed address.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            // Emptiness is checked first, so an empty field gets the "input email" message rather
            // than the format message.
            if (mEdtEmail.getText().toString().length() > 0) {
                if (validateEmail(mEdtEmail)) {
                    BaseTask task = new ForgotPasswordTask(this, this, mEdtEmail.getText().toString().trim());
                    task.execute();
                } else {
                    showToast(mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue());
                }
            } else {
                showToast(mTATranslations.getTranslation("alert_email", "Please input email!").getValue());
            }
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object object) {
        mDialog.dismiss();
        if (task instanceof ForgotPasswordTask) {
            // Expects the task to deliver a Boolean; true means the address was accepted and a
            // password was sent.
            boolean bResult = (boolean) object;
            if (bResult) {
                showAlert(TranslationsDataHelper.getInstance(this).getTranslation("password_sent", "Password sent").getValue());
                // The field is cleared only on success, so a wrong address stays in place to be
                // corrected.
                mEdtEmail.setText("");
            } else {
                showAlert(TranslationsDataHelper.getInstance(this).getTranslation("email_unknown", "Wrong email").getValue());
            }
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mDialog.dismiss();
        // The entered email is kept, so the user can simply press Send again.
        showNetworkError();
    }
}
