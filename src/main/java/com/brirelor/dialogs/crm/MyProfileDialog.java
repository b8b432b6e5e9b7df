/*
 * Shows a full-screen, read-only profile card for the signed-in CRM user or for a given team
 * member, and hands the Update button to a callback. Each call to show runs initComponents. That
 * binds the views, sets the translated labels, then calls loadData, which reads per-field profile
 * configs and the stored user record to fill or hide each row. It then calls loadAndShowQuestions
 * to fill a disabled question layout. getUserId chooses the record both loaders read. When a team
 * member is passed, every row except the civility prefix and the client line is shown whatever its
 * config flag says.
 */
package com.brirelor.dialogs.crm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.ProfileConfigTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.formquestion.FormQuestionsLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Also serves as the click listener for the close and update buttons, and as the host callback of
 * the embedded question layout, which forwards permission and activity requests to mActivity.
 */
public class MyProfileDialog extends Dialog implements View.OnClickListener, FormQuestionsLayout.FormQuestionLayoutCallBack {
    TextView mTvName;
    TextView mTvFunction;
    TextView mTvManager;
    TextView mTvEmail;
    TextView mTvScuNumber;
    TextView mTvClient;
    TextView mTvPhone;
    TextView mTvPhone2;
    TextView mTvBirthday;
    View mLayoutEmail;
    View mLayoutPhone;
    View mLayoutPhone2;
    View mLayoutBirthday;
    View mLayoutManager;
    View mLayoutSCUID;
    /**
     * Index into genders: loadData sets it to 1 when the stored civility is W, otherwise 0.
     */
    int mGender;
    /**
     * Translated civility labels, indexed by mGender; initComponents fills them before loadData
     * reads them to prefix the name.
     */
    String[] genders = new String[2];
    Button mBtnUpdate;

    FormQuestionsLayout mFormQuestionsLayout;

    Callback mCallback;
    Activity mActivity;
    /**
     * Team member whose profile is shown; null means the signed-in CRM user, and a non-null value
     * also forces most rows visible in loadData.
     */
    OvourageTeam mTeam;

    /**
     * The layout is set here so that the lookups in initComponents find their views once show
     * runs.
     */
    public MyProfileDialog(Activity context, OvourageTeam team, Callback callback) {
        super(context, R.style.FullScreenDialog2);
        mActivity = context;
        mTeam = team;
        mCallback = callback;
        setContentView(R.layout.dialog_crm_my_profile);
    }

    @Override
    public void show() {
        // Stretch the window to the full screen and clear its default background before the dialog
        // appears.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.show();
        // Views are bound and filled after the dialog is shown, so every call to show reloads the
        // content from the local tables.
        initComponents();
    }

    protected void initComponents() {
        mFormQuestionsLayout = findViewById(R.id.form_question_layout);
        mFormQuestionsLayout.setEnabled(false);

        mTvName = this.findViewById(R.id.tv_name);
        mTvFunction = this.findViewById(R.id.tv_function);
        mTvClient = this.findViewById(R.id.tv_client);
        mTvEmail = this.findViewById(R.id.tv_email);
        mTvPhone = this.findViewById(R.id.tv_phone1);
        mTvPhone2 = this.findViewById(R.id.tv_phone2);
        mTvManager = this.findViewById(R.id.tv_manager);
        mTvBirthday = this.findViewById(R.id.tv_birthday);
        mTvScuNumber = this.findViewById(R.id.tv_scuid);

        mLayoutEmail = this.findViewById(R.id.layout_email);
        mLayoutPhone = this.findViewById(R.id.layout_phone1);
        mLayoutPhone2 = this.findViewById(R.id.layout_phone2);
        mLayoutBirthday = this.findViewById(R.id.layout_birthday);
        mLayoutBirthday = this.findViewById(R.id.layout_gender);
        mLayoutManager = this.findViewById(R.id.layout_manger);
        mLayoutSCUID = this.findViewById(R.id.layout_scuid);

        mBtnUpdate = this.findViewById(R.id.btn_update);
        // Each label is looked up by translation key, with a default text passed alongside.
        mBtnUpdate.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("update", "Update").getValue());
        ((TextView) findViewById(R.id.tv_birthday_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("birthday", "Birthday").getValue());
        ((TextView) findViewById(R.id.tv_manager_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_manager", "Manager").getValue());
        ((TextView) findViewById(R.id.tv_scuid_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("secuid", "SECUID").getValue());
        this.findViewById(R.id.btn_close).setOnClickListener(this);

        // Must be filled before loadData, which builds the name as genders[mGender] plus a space
        // plus the name.
        genders[0] = TranslationsDataHelper.getInstance(mActivity).getTranslation("civiliteM", "civiliteM").getValue();
        genders[1] = TranslationsDataHelper.getInstance(mActivity).getTranslation("civiliteW", "civiliteW").getValue();

        mBtnUpdate.setOnClickListener(this);

        // Order matters: loadData uses mBtnUpdate and the text views bound above.
        loadData();

        loadAndShowQuestions();
    }

    /**
     * Fills each row from the stored user record and decides its visibility from its config flag.
     * Flag 1 or 2 shows the row and any other value hides it; email, phones, client and SECU rows
     * also need non-empty text.
     */
    public void loadData() {
        Map<String, String> configs = ProfileConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getConfigs();
        Map<String, Object> userData = (Map) ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());
        String reo = configs.get("CRMProfileTypeUpdate");
        // When the update type is REO and this user has no profile questions, the update button is
        // hidden; any other case shows it.
        if ("REO".equals(reo) && ProfileFormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestions(getUserId()).size() == 0) {
            mBtnUpdate.setVisibility(View.GONE);
        } else {
            mBtnUpdate.setVisibility(View.VISIBLE);
        }

        String civiliteConfig = configs.get("CRMProfileCivilite");
        // Flags may arrive as decimal text, so removing .0 turns 2.0 into 2 and lets the string
        // checks below match.
        civiliteConfig = civiliteConfig.replace(".0", "");

        String lastNameConfig = configs.get("CRMProfileLastName");
        lastNameConfig = lastNameConfig.replace(".0", "");
        String firstNameConfig = configs.get("CRMProfileFirstName");
        firstNameConfig = firstNameConfig.replace(".0", "");

        String emailConfig = configs.get("CRMProfileEmail");
        emailConfig = emailConfig.replace(".0", "");
        String tel = configs.get("CRMProfileTel");
        tel = tel.replace(".0", "");
        String mobileConfig = configs.get("CRMProfileMobile");
        mobileConfig = mobileConfig.replace(".0", "");
        String birthdayConfig = configs.get("CRMProfileBirthday");
        birthdayConfig = birthdayConfig.replace(".0", "");
        String clientConfig = configs.get("CRMProfileClient");
        clientConfig = clientConfig.replace(".0", "");
        String managerConfig = configs.get("CRMProfileManager");
        managerConfig = managerConfig.replace(".0", "");
        String functionConfig = configs.get("CRMProfileFunction");
        functionConfig = functionConfig.replace(".0", "");
        String secuConfig = configs.get("CRMProfileSECU");
        secuConfig = secuConfig.replace(".0", "");


        mGender = "W".equals(userData.get("AnnuaireCivilite")) ? 1 : 0;
        String emailString = "";
        String name = "";
        // The name is built as the first name, then a space and the last name. If only the
        // last-name flag is set, the result is a leading space plus the last name. For a team
        // member both parts are always included.
        if ("1".equals(firstNameConfig) || "2".equals(firstNameConfig) || mTeam != null) {
            name = (String) userData.get("AnnuaireFirstName");
        }
        if ("1".equals(lastNameConfig) || "2".equals(lastNameConfig) || mTeam != null) {
            name += " " + userData.get("AnnuaireLastName");
        }

        String phoneNumber = "";
        String phone2 = "";
        String birthday = "";

        // The civility prefix follows only its own flag, even for a team member. For example, flag
        // 1 with stored civility W yields genders[1], a space, then the name.
        if ("1".equals(civiliteConfig) || "2".equals(civiliteConfig)) {
            name = genders[mGender] + " " + name;
        }
        mTvName.setText(name);
        if ("1".equals(lastNameConfig) || "2".equals(lastNameConfig) || "1".equals(firstNameConfig) || "2".equals(firstNameConfig) || mTeam != null) {
            mTvName.setVisibility(View.VISIBLE);
        } else {
            mTvName.setVisibility(View.GONE);
        }

        emailString = (String) userData.get("AnnuaireEmail");
        mTvEmail.setText(emailString);
        // The email row needs an enabled flag or a team member, and also a non-empty address; the
        // two phone rows below follow the same rule.
        if (("1".equals(emailConfig) || "2".equals(emailConfig) || mTeam != null) && mTvEmail.getText().length() > 0) {
            mLayoutEmail.setVisibility(View.VISIBLE);
        } else {
            mLayoutEmail.setVisibility(View.GONE);
        }

        phoneNumber = (String) userData.get("AnnuaireTel");
        mTvPhone.setText(phoneNumber);
        if (("1".equals(tel) || "2".equals(tel) || mTeam != null) && mTvPhone.getText().length() > 0) {
            mLayoutPhone.setVisibility(View.VISIBLE);
        } else {
            mLayoutPhone.setVisibility(View.GONE);
        }

        phone2 = (String) userData.get("AnnuaireMobile");
        mTvPhone2.setText(phone2);

        if (("1".equals(mobileConfig) || "2".equals(mobileConfig) || mTeam != null) && mTvPhone2.getText().length() > 0) {
            mLayoutPhone2.setVisibility(View.VISIBLE);
        } else {
            mLayoutPhone2.setVisibility(View.GONE);
        }

        // The calendar starts at the current time. If the birthday value is missing or fails to
        // parse, the exception is ignored and today's date is shown.
        Calendar date = Calendar.getInstance();
        try {
            date.setTimeInMillis(BaseWSControlImpl.getSOAPDateLong((String) userData.get("AnnuaireBirthDay")));
        } catch (Exception e) {

        }

        birthday = Configs.DATE_FORMATTER.format(date.getTime());
        mTvBirthday.setText(birthday);
        // Visible for flag 1, flag 2 or a team member. The text is enabled only when the flag is 2
        // and the update type is not REO; otherwise it is shown disabled.
        if (("1".equals(birthdayConfig) || "2".equals(birthdayConfig) || mTeam != null)) {
            findViewById(R.id.layout_birthday).setVisibility(View.VISIBLE);
            if ("2".equals(birthdayConfig) && !"REO".equals(reo)) {
                mTvBirthday.setEnabled(true);
            } else {
                mTvBirthday.setEnabled(false);
            }
        } else {
            findViewById(R.id.layout_birthday).setVisibility(View.GONE);
        }

        String clientName = (String) userData.get("ClientName");
        mTvClient.setText(clientName);
        // The client line ignores mTeam; it shows only for flag 1 or 2 with a non-empty client
        // name.
        if (("1".equals(clientConfig) || "2".equals(clientConfig)) && mTvClient.getText().length() > 0) {
            mTvClient.setVisibility(View.VISIBLE);
        } else {
            mTvClient.setVisibility(View.GONE);
        }

        // The manager row has no empty-text check, so it shows even when the record has no
        // manager.
        if ("1".equals(managerConfig) || "2".equals(managerConfig) || mTeam != null) {
            mTvManager.setVisibility(View.VISIBLE);
            mTvManager.setText((String) userData.get("Manager"));
        } else {
            mTvManager.setVisibility(View.GONE);
        }

        mTvFunction.setText((String) userData.get("AnnuaireFunction"));
        if ("1".equals(functionConfig) || "2".equals(functionConfig) || mTeam != null) {
            mTvFunction.setVisibility(View.VISIBLE);
            mTvFunction.setText((String) userData.get("AnnuaireFunction"));
        } else {
            mTvFunction.setVisibility(View.GONE);
        }

        mTvScuNumber.setText((String) userData.get("AnnuaireSecuNum"));
        // The SECU row, like the email row, needs an enabled flag or a team member plus a
        // non-empty number.
        if (("1".equals(secuConfig) || "2".equals(secuConfig) || mTeam != null) && mTvScuNumber.getText().length() > 0) {
            mLayoutSCUID.setVisibility(View.VISIBLE);
        } else {
            mLayoutSCUID.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the same question list that loadData checks for the update button, and hides the whole
     * form section when that list is empty.
     */
    private void loadAndShowQuestions() {
        ArrayList<FormQuestion> questions = ProfileFormQuestionTableAdapter.getInstance(mActivity).getQuestions(getUserId());

        // Passes this dialog as the callback, so the layout's permission and activity requests go
        // through mActivity.
        mFormQuestionsLayout.init(null, questions, Color.BLACK, this);
        if (questions.size() == 0) {
            findViewById(R.id.form_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.form_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss the dialog; update then notifies mCallback when one was given.
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_update:
                dismiss();
                if (mCallback != null) {
                    mCallback.onUpdate();
                }
                break;
        }
    }

    /**
     * Returns the team member's numeric id as text when a team is set, otherwise the CRM user id
     * kept in shared preferences.
     */
    private String getUserId() {
        if (mTeam == null) {
            return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
        } else {
            return String.valueOf(mTeam.getId());
        }
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] permissions, int requestCode) {
        // Requested on the host activity, so the permission result reaches mActivity rather than
        // this dialog.
        ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent intent, int requestCode) {
        // Started from mActivity, so the result is delivered to the activity's onActivityResult.
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View view) {
        view.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
        return Color.WHITE;
    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean shouldShowLeft, boolean shouldShowRight) {
    }

    /**
     * Notified after the update button has dismissed the dialog.
     */
    public interface Callback {
        void onUpdate();
    }

}
