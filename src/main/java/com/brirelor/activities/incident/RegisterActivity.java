/*
 * Handles account sign-up from four fields: first name, last name, email and password. After
 * validation it starts RegisterIncientTask with the names and email trimmed and the password as
 * typed. The task reports an integer: 2 keeps the screen open with a "user exists" alert, 1 closes
 * it, and any other value only dismisses the loading dialog. Every error, whatever its type, shows
 * the generic network message.
 */
package com.brirelor.activities.incident;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.IncidentConfig;
import com.brirelor.controls.ws.incident.RegisterIncientTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.IncidentLayoutEditText;

@SuppressLint("NewApi")
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ApiListener {

    private Button mBtnRegister;
    private IncidentLayoutEditText mEdtFirstName;
    private IncidentLayoutEditText mEdtLastName;
    private IncidentLayoutEditText mEdtEmail;
    private IncidentLayoutEditText mEdtPassword;

    private LoadingDialog mDialog;

    @Override
    protected void initComponents() {

        // This title is replaced at the end of this method, so the "register" translation is the
        // one left on screen.
        setNavTitle(mTATranslations.getTranslation("ask_code", "Register").getValue());

        mBtnRegister = findViewById(R.id.btn_register);
        mEdtFirstName = findViewById(R.id.edt_first_name);
        mEdtLastName = findViewById(R.id.edt_lastname);
        mEdtEmail = findViewById(R.id.edt_email);
        mEdtPassword = findViewById(R.id.edt_pass);
        mBtnRegister.setBackgroundColor(IncidentConfig.getInstance(this).getColorBackground());
        mBtnRegister.setTextColor(IncidentConfig.getInstance(RegisterActivity.this).getTextColor());
        mBtnRegister.setText(mTATranslations.getTranslation("register", "Register").getValue());
        // Each hint falls back to the layout's hint when no translation exists. The hints are
        // reused as the field names in the compulsory-field alerts below.
        mEdtFirstName.setHint(mTATranslations.getTranslation("your_firstname", mEdtFirstName.getHint().toString()).getValue());
        mEdtLastName.setHint(mTATranslations.getTranslation("your_lastname", mEdtLastName.getHint().toString()).getValue());
        mEdtEmail.setHint(mTATranslations.getTranslation("your_email", mEdtEmail.getHint().toString()).getValue());
        mEdtPassword.setHint(mTATranslations.getTranslation("your_pwd", mEdtPassword.getHint().toString()).getValue());

        mDialog = new LoadingDialog(this);
        // The dialog can't be dismissed by the user, so it stays up until a task callback
        // dismisses it.
        mDialog.setCancelable(false);

        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setNavTitle(mTATranslations.getTranslation("register", "Register").getValue());
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_incident_register;
    }

    @Override
    protected void addListener() {

        mBtnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_register:
                if (isValidData()) {
                    // The password is passed untrimmed, so leading or trailing spaces become part
                    // of it, while names and email lose theirs.
                    new RegisterIncientTask(this, this, mEdtFirstName.getText().toString().trim(), mEdtLastName.getText().toString().trim(),
                            mEdtEmail.getText().toString().trim(), mEdtPassword.getText().toString()).execute();
                }
                break;
        }
    }

    private boolean isValidData() {
        // The names are checked after trimming, so a name made only of spaces is rejected here as
        // missing.
        if (mEdtFirstName.getText().toString().trim().length() == 0) {
            showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!")
                    .getValue().replace("[FIELD]", mEdtFirstName.getHint()));
            return false;
        }

        if (mEdtLastName.getText().toString().trim().length() == 0) {
            showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!")
                    .getValue().replace("[FIELD]", mEdtLastName.getHint()));
            return false;
        }

        // The email emptiness check uses the raw text, but the format check uses the trimmed text.
        // Spaces alone therefore reach the format check rather than the compulsory-field alert.
        if (mEdtEmail.getText().toString().length() > 0) {
            if (!Utils.isEmailValid(mEdtEmail.getText().toString().trim())) {
                showAlert(mTATranslations.getTranslation(
                        "alert_format_email", "Invalid email format!").getValue());
                return false;
            }
        } else {
            showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!")
                    .getValue().replace("[FIELD]", mEdtEmail.getHint()));
            return false;
        }

        // The password is checked untrimmed, so a password of spaces counts as filled in.
        if (mEdtPassword.getText().toString().length() == 0) {
            showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!")
                    .getValue().replace("[FIELD]", mEdtPassword.getHint()));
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

        if (task instanceof RegisterIncientTask) {
            // The cast unboxes the result, so the task must deliver an Integer here. Example: 2
            // shows the alert and leaves the form open so the email can be changed; 1 finishes; 0
            // leaves the form open with no message.
            int ret = (int) result;
            if (ret == 2) {
                showAlert(TranslationsDataHelper.getInstance(this).getTranslation(
                        "user_exist", "User exist").getValue());
            } else if (ret == 1) {
                finish();
            }
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mDialog.dismiss();
        // Unlike the password-reset screen, an ApiException message is not shown; every failure
        // gets the network text.
        showAlert(TranslationsDataHelper.getInstance(this).getTranslation(
                "error_network", "Network error").getValue());
    }
}
