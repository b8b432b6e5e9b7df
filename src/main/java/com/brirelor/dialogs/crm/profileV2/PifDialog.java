/*
 * Shows a full-screen, read-only profile card for the signed-in CRM user or for a given team
 * member, and lets the user close it or ask for an update through a callback. Each show() sizes
 * the window, then initComponents binds the views, translates labels and calls loadData and
 * loadAndShowQuestions, which both read local profile tables keyed by getUserId(). loadData reads
 * one config flag per field: a value of "1" or "2" shows the field, and a non-null team shows most
 * fields whatever the config says. The embedded question form is disabled, and its permission and
 * activity requests are passed on to the host activity.
 */
package com.brirelor.dialogs.crm.profileV2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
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

public class PifDialog extends Dialog implements View.OnClickListener, FormQuestionsLayout.FormQuestionLayoutCallBack {

    View mLayoutEmail, mLayoutPhone, mLayoutPhone2, mLayoutBirthday, mLayoutSCUID,mLayoutManager;
    TextView mTvName, mTvFunction, mTvClient, mTvEmail, mTvPhone, mTvPhone2, mTvBirthday, mTvManager, mTvScuNumber;
    FormQuestionsLayout mFormQuestionsLayout;
    Button mBtnUpdate;
    Activity mActivity;
    /**
     * Localized civility prefixes: index 0 is for "M" and index 1 for "W". Filled in
     * initComponents and read through mGender in loadData.
     */
    String[] genders = new String[2];
    Callback mCallback;
    /**
     * 1 only when the profile's AnnuaireCivilite is exactly "W". Any other or missing value gives
     * 0, which selects genders[0].
     */
    int mGender;
    /**
     * Null means the dialog shows the signed-in user's own profile. Non-null makes getUserId use
     * the team member's id and makes most fields visible.
     */
    OvourageTeam mTeam;

    /**
     * Only inflates the layout. Views are looked up later, in initComponents, after show().
     */
    public PifDialog(Activity context, OvourageTeam team, Callback callback) {
        super(context, R.style.FullScreenDialog2);
        mActivity = context;
        mTeam = team;
        mCallback = callback;
        setContentView(R.layout.dialog_crm_my_profile);
    }

    @Override
    public void show() {
        // Size and background are set before super.show(), so the dialog opens full screen over a
        // transparent background.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.show();
        // Runs after super.show(), so every call to show() binds the views again and reloads data
        // from the tables.
        initComponents();
    }

    protected void initComponents() {
        mFormQuestionsLayout = findViewById(R.id.form_question_layout);
        // Disabled, so the questions are displayed here but cannot be answered.
        mFormQuestionsLayout.setEnabled(false);
        mTvName = findViewById(R.id.tv_name);
        mTvFunction = findViewById(R.id.tv_function);
        mTvClient = findViewById(R.id.tv_client);
        mTvEmail = findViewById(R.id.tv_email);
        mTvPhone = findViewById(R.id.tv_phone1);
        mTvPhone2 = findViewById(R.id.tv_phone2);
        mTvManager = findViewById(R.id.tv_manager);
        mTvBirthday = findViewById(R.id.tv_birthday);
        mTvScuNumber = findViewById(R.id.tv_scuid);
        mLayoutEmail = findViewById(R.id.layout_email);
        mLayoutPhone = findViewById(R.id.layout_phone1);
        mLayoutPhone2 = findViewById(R.id.layout_phone2);
        mLayoutBirthday = findViewById(R.id.layout_birthday);
        mLayoutBirthday = findViewById(R.id.layout_gender);
        mLayoutManager = findViewById(R.id.layout_manger);
        mLayoutSCUID = findViewById(R.id.layout_scuid);
        mBtnUpdate = findViewById(R.id.btn_update);
        // Each label is looked up by translation key, and the second argument is the fallback
        // text.
        mBtnUpdate.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("update", "Update").getValue());
        ((TextView) findViewById(R.id.tv_birthday_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("birthday", "Birthday").getValue());
        ((TextView) findViewById(R.id.tv_manager_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_manager", "Manager").getValue());
        ((TextView) findViewById(R.id.tv_scuid_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("secuid", "SECUID").getValue());
        findViewById(R.id.btn_close).setOnClickListener(this);
        genders[0] = TranslationsDataHelper.getInstance(mActivity).getTranslation("civiliteM", "civiliteM").getValue();
        genders[1] = TranslationsDataHelper.getInstance(mActivity).getTranslation("civiliteW", "civiliteW").getValue();
        mBtnUpdate.setOnClickListener(this);
        // Must run after genders is filled, because loadData puts genders[mGender] in front of the
        // name.
        loadData();
        loadAndShowQuestions();

    }

    public void loadData() {

        final Map<String, String> configs = ProfileConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getConfigs();
        final Map<String, String> map = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());

        // With update type "REO", the update button stays visible only when this user has at least
        // one profile question.
        String type = configs.get("CRMProfileTypeUpdate");
        if ("REO".equals(type) && ProfileFormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestions(getUserId()).size() == 0) {
            mBtnUpdate.setVisibility(View.GONE);
        } else {
            mBtnUpdate.setVisibility(View.VISIBLE);
        }

        // Config values can arrive in decimal form, and replace strips every ".0", so "2.0"
        // becomes "2". Each key must be present, because replace is called on the map value
        // directly.
        String configcivilite = configs.get("CRMProfileCivilite").replace(".0", "");
        String configNom = configs.get("CRMProfileLastName").replace(".0", "");
        String configPrenom = configs.get("CRMProfileFirstName").replace(".0", "");
        String configEmail = configs.get("CRMProfileEmail").replace(".0", "");
        String configTel = configs.get("CRMProfileTel").replace(".0", "");
        String configMobile = configs.get("CRMProfileMobile").replace(".0", "");
        String configBithday = configs.get("CRMProfileBirthday").replace(".0", "");
        String configClient = configs.get("CRMProfileClient").replace(".0", "");
        String configManager = configs.get("CRMProfileManager").replace(".0", "");
        String configFonction = configs.get("CRMProfileFunction").replace(".0", "");
        String configSecu = configs.get("CRMProfileSECU").replace(".0", "");
        mGender = "W".equals(map.get("AnnuaireCivilite")) ? 1 : 0;
        // Nom - Prenom
        String name = ("1".equals(configPrenom) || "2".equals(configPrenom) || mTeam != null ? map.get("AnnuaireFirstName") : "") + (("1".equals(configNom) || "2".equals(configNom) || mTeam != null ? " " + map.get("AnnuaireLastName") : ""));
        // The name is the first name followed by a space and the last name. Each part is included
        // when its flag is "1" or "2" or a team is set. Example: first-name flag "1", last-name
        // flag "0", no team gives just the first name. If the civility flag is also "2" and
        // AnnuaireCivilite is "W", the result becomes genders[1] + " " + first name.
        if ("1".equals(configcivilite) || "2".equals(configcivilite)) {
            name = genders[mGender] + " " + name;
        }

        mTvName.setText(name);
        // The name row is shown when either name flag is "1" or "2", or when a team is set.
        if ("1".equals(configNom) || "2".equals(configNom) || "1".equals(configPrenom) || "2".equals(configPrenom) || mTeam != null) {
            mTvName.setVisibility(View.VISIBLE);
        } else {
            mTvName.setVisibility(View.GONE);
        }
        // Email
        mTvEmail.setText(map.get("AnnuaireEmail"));

        // The email, phone, mobile and SECU rows also need a non-empty value. A missing map entry
        // sets empty text and hides the row.
        if (("1".equals(configEmail) || "2".equals(configEmail) || mTeam != null) && (mTvEmail.getText().length() > 0)) {
            mLayoutEmail.setVisibility(View.VISIBLE);
        } else {
            mLayoutEmail.setVisibility(View.GONE);
        }
        // Tel
        mTvPhone.setText(map.get("AnnuaireTel"));
        if (("1".equals(configTel) || "2".equals(configTel) || mTeam != null) && (mTvPhone.getText().length() > 0)) {
            mLayoutPhone.setVisibility(View.VISIBLE);
        } else {
            mLayoutPhone.setVisibility(View.GONE);
        }
        // Mobile
        mTvPhone2.setText(map.get("AnnuaireMobile"));
        if (("1".equals(configMobile) || "2".equals(configMobile) || mTeam != null) && (mTvPhone2.getText().length() > 0)) {
            mLayoutPhone2.setVisibility(View.VISIBLE);
        } else {
            mLayoutPhone2.setVisibility(View.GONE);
        }
        //Birthday
        final Calendar bd = Calendar.getInstance();
        // If the birthday is missing or fails to parse, the exception is swallowed and bd keeps
        // the current time, so today's date is shown.
        try {
            bd.setTimeInMillis(BaseWSControlImpl.getSOAPDateLong(map.get("AnnuaireBirthDay")));
        } catch (Exception ignored) {
        }
        mTvBirthday.setText(Configs.DATE_FORMATTER.format(bd.getTime()));



        // Visibility follows the flag or the team. The date is enabled only when the flag is "2"
        // and the update type is not "REO".
        if ("1".equals(configBithday) || "2".equals(configBithday) || mTeam != null) {
            findViewById(R.id.layout_birthday).setVisibility(View.VISIBLE);
            if ("2".equals(configBithday) && !"REO".equals(type)) {
                mTvBirthday.setEnabled(true);
            } else {
                mTvBirthday.setEnabled(false);
            }
        } else {
            findViewById(R.id.layout_birthday).setVisibility(View.GONE);
        }
        // Client
        mTvClient.setText(map.get("ClientName"));
        // Depends only on the config flag and a non-empty value. A team does not force the client
        // to show.
        if (("1".equals(configClient) || "2".equals(configClient)) && (mTvClient.getText().length() > 0)) {
            mTvClient.setVisibility(View.VISIBLE);
        } else {
            mTvClient.setVisibility(View.GONE);
        }

        //Manager
        if ("1".equals(configManager) || "2".equals(configManager) || mTeam != null ) {
            // The manager text is set only on this visible path.
            mTvManager.setVisibility(View.VISIBLE);
            mTvManager.setText(map.get("Manager"));
        } else {
            mTvManager.setVisibility(View.GONE);
        }

        // Fonction
        mTvFunction.setText(map.get("AnnuaireFunction"));

        if ("1".equals(configFonction) || "2".equals(configFonction) || mTeam != null) {
            mTvFunction.setVisibility(View.VISIBLE);
            mTvFunction.setText(map.get("AnnuaireFunction"));
        } else {
            mTvFunction.setVisibility(View.GONE);
        }

        // SECU
        mTvScuNumber.setText(map.get("AnnuaireSecuNum"));
        if (("1".equals(configSecu) || "2".equals(configSecu) || mTeam != null) && (mTvScuNumber.getText().length() > 0)) {
            mLayoutSCUID.setVisibility(View.VISIBLE);
        } else {
            mLayoutSCUID.setVisibility(View.GONE);
        }
    }

    /**
     * Loads questions for the same user as loadData. The whole form block is hidden when the list
     * is empty.
     */
    private void loadAndShowQuestions() {

        ArrayList<FormQuestion> mQuestions = ProfileFormQuestionTableAdapter.getInstance(mActivity).getQuestions(getUserId());
        // This dialog is passed in as the layout's callback, so the overrides below answer its
        // requests.
        mFormQuestionsLayout.init(null, mQuestions, Color.BLACK, this);

        if (mQuestions.size() == 0) {
            findViewById(R.id.form_layout).setVisibility(View.GONE);
        } else {

            findViewById(R.id.form_layout).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        // Update dismisses first and only then notifies the callback. The callback may be null.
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
     * Returns the team id as a string when a team is set, otherwise the stored CRM user id. Every
     * table lookup in this dialog keys on this value.
     */
    private String getUserId() {
        if (mTeam == null) {
            return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
        } else {
            return String.valueOf(mTeam.getId());
        }
    }


    @Override
    public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] strings, int i) {
        // Goes through the host activity, so the permission results arrive in the activity's own
        // callbacks, not in this dialog.
        ActivityCompat.requestPermissions(mActivity, strings, i);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent i, int i1) {
        // Started from the host activity, so onActivityResult is delivered there.
        mActivity.startActivityForResult(i, i1);
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View view) {
        // Together with getButtonTextColor, gives the form's buttons the CRM background with white
        // text.
        view.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
        return Color.WHITE;
    }

    @Override
    public void onLimitChanged(FormQuestion formQuestion, boolean b, boolean b1) {

    }

    /**
     * Notified after the dialog has closed through the update button.
     */
    public interface Callback {
        void onUpdate();
    }


}
