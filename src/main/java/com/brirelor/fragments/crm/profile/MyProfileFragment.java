/*
 * Shows a read-only CRM profile, either for the signed-in user when no team member is passed or
 * for the given team member. Each field is shown or hidden by a config map and filled from a data
 * map, both read from local tables. initComponents finds the views, sets the translated labels and
 * the two title strings, then calls loadData and loadAndShowQuestions in that order. onResume
 * calls loadData again but not the question loader. A non-null mTeam makes most rows visible
 * whatever the config says, and the update button opens EditProfileFragment for the same member.
 */
package com.brirelor.fragments.crm.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.ProfileConfigTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.formquestion.FormQuestionsLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class MyProfileFragment extends BaseFragment
        implements View.OnClickListener,
        FormQuestionsLayout.FormQuestionLayoutCallBack {

    Button      mBtnUpdate;
    TextView    mTvName;
    TextView    mTvFunction;
    TextView    mTvClient;
    TextView    mTvEmail;
    TextView    mTvPhone;
    TextView    mTvManager;
    TextView    mTvBirthday;
    TextView    mTvScuNumber;
    TextView    mTvPhone2;
    /**
     * mView keeps the inflated layout, so later onCreateView calls return the same view tree.
     */
    View        mView,mLayoutEmail , mLayoutPhone , mLayoutBirthday,mLayoutManager,mLayoutSCUID , mLayoutPhone2;
    FormQuestionsLayout mFormQuestionsLayout;
    /**
     * Index 0 holds the translation for "civiliteM" and index 1 the one for "civiliteW". mGender
     * picks which one goes in front of the name.
     */
    String genders [] = new String[2];
    /**
     * Set in loadData to 1 only when "AnnuaireCivilite" is exactly "W". It is 0 for any other
     * value, including a missing key.
     */
    int mGender;
    /**
     * When null, the screen reads the signed-in user's data; otherwise it reads data for
     * mTeam.getId().
     */
    OvourageTeam mTeam;

    public static MyProfileFragment newInstance(OvourageTeam team){
        MyProfileFragment fragment = new MyProfileFragment();
        fragment.mTeam = team;
        return fragment;
    }

    @Override
    protected void initComponents() {
        mTvName = (TextView) getView().findViewById(R.id.tv_name);
        mTvFunction = (TextView) getView().findViewById(R.id.tv_function);
        mTvClient = (TextView) getView().findViewById(R.id.tv_client);
        mTvEmail = (TextView) getView().findViewById(R.id.tv_email);
        mTvPhone = (TextView) getView().findViewById(R.id.tv_phone1);
        mTvPhone2 = (TextView) getView().findViewById(R.id.tv_phone2);
        mTvManager = (TextView) getView().findViewById(R.id.tv_manager);
        mTvBirthday = (TextView) getView().findViewById(R.id.tv_birthday);
        mTvScuNumber = (TextView) getView().findViewById(R.id.tv_scuid);


        mLayoutEmail = getView().findViewById(R.id.layout_email);
        mLayoutPhone = getView().findViewById(R.id.layout_phone1);
        mLayoutPhone2 = getView().findViewById(R.id.layout_phone2);
        mLayoutBirthday = getView().findViewById(R.id.layout_birthday);
        mLayoutBirthday = getView().findViewById(R.id.layout_gender);
        mLayoutManager = getView().findViewById(R.id.layout_manger);
        mLayoutSCUID = getView().findViewById(R.id.layout_scuid);

        mFormQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_question_layout);
        // Disabled so the question answers can be seen but not changed on this screen.
        mFormQuestionsLayout.setEnabled(false);
        mBtnUpdate = (Button) getView().findViewById(R.id.btn_update);

        mBtnUpdate.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("update", "Update").getValue());
        ((TextView)getView().findViewById(R.id.tv_birthday_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("birthday", "Birthday").getValue());
        ((TextView)getView().findViewById(R.id.tv_manager_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_manager", "Manager").getValue());
        ((TextView)getView().findViewById(R.id.tv_scuid_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("secuid", "SECUID").getValue());

        genders[0] = TranslationsDataHelper.getInstance(getActivity()).getTranslation("civiliteM", "civiliteM").getValue();
        genders[1] = TranslationsDataHelper.getInstance(getActivity()).getTranslation("civiliteW", "civiliteW").getValue();


        // loadData needs getView() to be non-null, which holds here because the views were just
        // looked up from it.
        loadData();
        loadAndShowQuestions();

    }

    private void loadAndShowQuestions() {
        // Questions are looked up by the same id as the profile data, so a team member's screen
        // shows that member's answers.
        ArrayList<FormQuestion> formQuestionArrayList = ProfileFormQuestionTableAdapter.getInstance(getActivity()).getQuestions(getUserId());
        mFormQuestionsLayout.init(null, formQuestionArrayList,
                Color.BLACK,
                this);

        // With no questions, the whole form section is hidden instead of showing an empty block.
        if(formQuestionArrayList.size() == 0)
            getView().findViewById(R.id.form_layout).setVisibility(View.GONE);
        else
            getView().findViewById(R.id.form_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the tables each time the fragment resumes, so data changed while another
        // fragment was on top is shown. The questions are not reloaded here.
        if (getActivity() != null)
            loadData();
    }

    @Override
    public void loadData() {
        // Skips the work before the view exists, for example if onResume runs before the
        // components are set up.
        if (getView() != null) {
            Map<String, String> config = ProfileConfigTableAdapter
                    .getInstance(IApplication.Companion.getMInstance()).getConfigs();

            Map<String, String> dataMap = ProfileDataTableAdapter
                    .getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());

            // Used only for the birthday row: "REO" keeps the birthday disabled even when the
            // config value is "2".
            String updateType = config.get("CRMProfileTypeUpdate");
            // The update button depends on CRMConfigsHelper, not on the profile config map.
            if(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileManager())
                mBtnUpdate.setVisibility(View.VISIBLE);
            else
                mBtnUpdate.setVisibility(View.GONE);

            String showGender = config.get("CRMProfileCivilite");

            mGender = "W".equals(dataMap.get("AnnuaireCivilite")) ? 1 : 0;

            // config values: "1" = shown, "2" = shown and editable
            String showLastName = config.get("CRMProfileLastName");
            String showFstName = config.get("CRMProfileFirstName");
            // Example: first name "A", last name "B". With both enabled, or mTeam set, the result
            // is "A B". With only the last name enabled it is " B", with a leading space. With
            // neither enabled and mTeam null it is "", and the row is then hidden below.
            String fstName = ("1".equals(showFstName) || "2".equals(showFstName) || mTeam != null ? dataMap.get("AnnuaireFirstName") : "")
                    + ("1".equals(showLastName) || "2".equals(showLastName) || mTeam != null ? " " + dataMap.get("AnnuaireLastName") : "");
            // The title prefix follows only "CRMProfileCivilite"; mTeam does not force it.
            // Example: config "1" and mGender 1 gives the "civiliteW" text, a space, then the
            // name.
            String fullName = ("1".equals(showGender) || "2".equals(showGender) ? genders[mGender]+ " " + fstName : fstName);
            mTvName.setText(fullName);

            if("1".equals(showFstName) || "2".equals(showFstName)
                    || "1".equals(showLastName) || "2".equals(showLastName)
                    || mTeam != null){
                mTvName.setVisibility(View.VISIBLE);
            }else{
                mTvName.setVisibility(View.GONE);
            }

            //show email
            String showMail = config.get("CRMProfileEmail");
            // TextView.setText(null) shows empty text. So a missing email fails the length check
            // below and the row is hidden even when the config allows it.
            mTvEmail.setText(dataMap.get("AnnuaireEmail"));
            if(("1".equals(showMail) || "2".equals(showMail)
                    || mTeam != null)
                    && mTvEmail.getText().length() > 0)
                mLayoutEmail.setVisibility(View.VISIBLE);
            else
                mLayoutEmail.setVisibility(View.GONE);

            //show phone
            String showPhone = config.get("CRMProfileTel");
            // Same rule as email: the row needs config "1"/"2" or a team member, and also a
            // non-empty value.
            mTvPhone.setText(dataMap.get("AnnuaireTel"));
            if(("1".equals(showPhone) || "2".equals(showPhone)
                    || mTeam != null)
                    && mTvPhone.getText().length() > 0)
                mLayoutPhone.setVisibility(View.VISIBLE);
            else
                mLayoutPhone.setVisibility(View.GONE);

            //show mobile
            String showMobile = config.get("CRMProfileMobile");
            mTvPhone2.setText(dataMap.get("AnnuaireMobile"));
            if(("1".equals(showMobile) || "2".equals(showMobile)
                    || mTeam != null)
                    && mTvPhone2.getText().length() > 0)
                mLayoutPhone2.setVisibility(View.VISIBLE);
            else
                mLayoutPhone2.setVisibility(View.GONE);

            //show birthday
            String showBirthday = config.get("CRMProfileBirthday");
            // If the birthday is missing or parsing throws, the exception is swallowed and the
            // calendar keeps the current time, so today's date is displayed.
            Calendar cBirthday = Calendar.getInstance();
            String strBirthday = dataMap.get("AnnuaireBirthDay");
            try {
                cBirthday.setTimeInMillis(BaseWSControlImpl.getSOAPDateLong(strBirthday));
            }catch (Exception e){

            }
            mTvBirthday.setText(Configs.DATE_FORMATTER.format(cBirthday.getTime()));
            if("1".equals(showBirthday) || "2".equals(showBirthday)
                    || mTeam != null) {
                getView().findViewById(R.id.layout_birthday).setVisibility(View.VISIBLE);

                // Enabled only for config "2" and an update type other than "REO". Example: "2"
                // with "REO" shows the birthday but disabled.
                if("2".equals(showBirthday) && !"REO".equals(updateType))
                    mTvBirthday.setEnabled(true);
                else
                    mTvBirthday.setEnabled(false);
            } else
                getView().findViewById(R.id.layout_birthday).setVisibility(View.GONE);

            //show company
            String showClient = config.get("CRMProfileClient");
            // Unlike the other rows, the client name ignores mTeam and depends only on the config
            // and a non-empty value.
            mTvClient.setText(dataMap.get("ClientName"));
            if(("1".equals(showClient) || "2".equals(showClient))
                    && mTvClient.getText().length() > 0)
                mTvClient.setVisibility(View.VISIBLE);
            else
                mTvClient.setVisibility(View.GONE);

            //show manager
            String showManager = config.get("CRMProfileManager");
            // The manager row has no empty-value check, and its text is set only when the row is
            // shown.
            if("1".equals(showManager) || "2".equals(showManager)
                    || mTeam != null){
                mTvManager.setVisibility(View.VISIBLE);
                mTvManager.setText(dataMap.get("Manager"));
            }else
                mTvManager.setVisibility(View.GONE);

            //show function
            String showFunction = config.get("CRMProfileFunction");
            mTvFunction.setText(dataMap.get("AnnuaireFunction"));
            if("1".equals(showFunction) || "2".equals(showFunction)
                    || mTeam != null){
                mTvFunction.setVisibility(View.VISIBLE);
                mTvFunction.setText(dataMap.get("AnnuaireFunction"));
            }else
                mTvFunction.setVisibility(View.GONE);

            //Show SECU NUMBER
            String showSECU = config.get("CRMProfileSECU");
            // Same visibility rule as email and phone: config or team member, plus a non-empty
            // value.
            mTvScuNumber.setText(dataMap.get("AnnuaireSecuNum"));
            if(("1".equals(showSECU) || "2".equals(showSECU)
                    || mTeam != null)
                    && mTvScuNumber.getText().length() > 0){
                mLayoutSCUID.setVisibility(View.VISIBLE);
            }else
                mLayoutSCUID.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflates only once and reuses the view afterwards, so the fields found in initComponents
        // stay bound to the same views.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_my_profile, container, false);

        }

        return mView;

    }

    @Override
    protected void addListener() {
        mBtnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Passes the same mTeam, so the edit screen works on the same person (null means the
            // signed-in user).
            case R.id.btn_update:
                ((CRMMainActivity)getActivity()).addFragment(EditProfileFragment.newInstance(mTeam), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;
        }
    }

    private String getUserId(){
        // The team member's numeric id is turned into text, so both branches give the String key
        // the table adapters expect.
        return mTeam == null ?  SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId() : String.valueOf(mTeam.getId());
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout layout, String[] arrPermissions, int REQUEST_PERMISSION) {
        // Forwards the question layout's permission request to the hosting activity.
        ActivityCompat.requestPermissions(getActivity(), arrPermissions, REQUEST_PERMISSION);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout layout, Intent takePictureIntent, int REQUEST_IMAGE_CAPTURE) {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout profileFragment, View btn) {
        btn.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout profileFragment) {
        return Color.WHITE;
    }

    /**
     * Limit changes are ignored here, since the question layout is disabled.
     */
    @Override
    public void onLimitChanged(FormQuestion question, boolean isMin, boolean isEuro) {

    }
}
