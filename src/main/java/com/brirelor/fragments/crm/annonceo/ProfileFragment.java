/*
 * Shows and edits the current CRM user's profile, using the user id kept in shared preferences.
 * initComponents binds the views, applies translated labels and configured colours, then calls
 * loadData and loadAndShowQuestions. loadData reads per-field rules and the stored profile record
 * from local tables, and sets each field's text, visibility and enabled state. onClick handles
 * taps on the gender row, birthday, upload button and edit button. The edit button checks required
 * fields and starts UpdateAdsProfileTask with this fragment as listener, and its callbacks drive
 * the loading dialog and reload the form. A new avatar comes from the camera or gallery, goes
 * through a crop activity, and is held in mAvatar until it is sent.
 */
package com.brirelor.fragments.crm.annonceo;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.profile.ProfileConfigTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionTableAdapter;
import com.brirelor.controls.ws.crm.UpdateAdsProfileTask;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.Translation;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.ImagePickerUtils;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.RoundedConnerImageView;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Acts both as the listener for the update task (loading dialog, success alert, network error) and
 * as the click handler for the views wired in addListener.
 */
public class ProfileFragment extends BaseFragment implements ApiListener, View.OnClickListener {

    /**
     * Request codes for the avatar flow, checked in onActivityResult: a capture or a gallery pick
     * each lead to a crop, and only the crop result becomes the new avatar. Codes not listed here
     * are passed on to the form questions layout.
     */
    public static final int CAPTURE_IMAGE = 101;
    public static final int SELECT_PHOTO = 102;
    public static final int ACTION_CROP = 103;
    RoundedConnerImageView mImvAvatar1;
    RoundedConnerImageView mImvAvatar2;
    TextView mBtnModify;
    EditText mEdtPhone, mEdtPhone2, mEdtFirstname, mEdtLastname, mEdtEmail, mEdtFunction, mEdtSECU;
    TextView mTvBirthday, mTvCompany, mTvManager, mTvGender;
    View mLayoutEditAvatar, mLayoutGender;
    LoadingDialog mLoadingDialog;
    Calendar mBirthday;
    TextView mBtnUpload;
    /**
     * Cropped avatar file picked in this session; stays null until a crop succeeds, and is passed
     * as is to the update task.
     */
    File mAvatar;
    /**
     * Index into genders: 0 for the "M" entry and 1 for the "W" entry, turned back into "W" or "M"
     * when the profile is sent.
     */
    int mGender;
    /**
     * Translated gender labels, filled in initComponents before loadData runs, because loadData
     * and the gender dialog both index into this array.
     */
    String[] genders = new String[2];
    private FormQuestionsLayout mFormQuestionsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_ads_myprofile, container, false);
    }

    /**
     * Called by the base fragment once the view exists; every getView() lookup below depends on
     * that. The last two calls fill the views, so all views and the genders array must be set up
     * before them.
     */
    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).hideMenuButton();
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("my_profile", "Mon profil").getValue());

        ImageView mImvLogo;
        mImvLogo = (ImageView) getView().findViewById(R.id.imv_logo);
        // Falls back to the bundled logo when no CRMLogo URL is configured, and also when Picasso
        // fails to load or is still loading the configured one.
        String logo=CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");
        if(!TextUtils.isEmpty(logo)){
            Picasso.with(getActivity()).load(logo).placeholder(R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads).into(mImvLogo);

        }
        mImvLogo.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The logo acts as a home button: it returns to the previous fragment when
                        // there is one on the back stack, otherwise it opens HomeFragment in the
                        // main frame.
                        if(getFragmentManager().getBackStackEntryCount()>0) {
                            getFragmentManager().popBackStack();
                        }else{
                            ((CRMMainActivity) getActivity()).replaceFragment(new HomeFragment(), R.id.frame_main);
                        }
                    }
                }
        );

        // Not cancelable, so the user cannot dismiss it while the update task runs; only the task
        // callbacks close it.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);

        getView().findViewById(R.id.layout_content).setBackgroundColor(((BaseActivity) getActivity()).getColorNav());
        mImvAvatar1 = (RoundedConnerImageView) getView().findViewById(R.id.imv_avatar1);
        mImvAvatar2 = (RoundedConnerImageView) getView().findViewById(R.id.imv_avatar2);
        mBtnModify = (TextView) getView().findViewById(R.id.btn_edit);
        mBtnUpload= (TextView) getView().findViewById(R.id.btn_upload);

        mEdtFirstname= (EditText) getView().findViewById(R.id.edt_first_name);
        mEdtEmail= (EditText) getView().findViewById(R.id.edt_email);
        mTvBirthday= (TextView) getView().findViewById(R.id.tv_birthday);
        mEdtLastname= (EditText) getView().findViewById(R.id.edt_last_name);
        mEdtPhone= (EditText) getView().findViewById(R.id.edt_phone1);
        mEdtPhone2= (EditText) getView().findViewById(R.id.edt_phone2);
        mEdtFunction= (EditText) getView().findViewById(R.id.edt_function);
        mEdtSECU= (EditText) getView().findViewById(R.id.edt_SECU);

        mTvCompany= (TextView) getView().findViewById(R.id.tv_company);
        mTvManager= (TextView) getView().findViewById(R.id.tv_manager);
        mTvGender= (TextView) getView().findViewById(R.id.tv_gender);

        mLayoutGender= getView().findViewById(R.id.layout_gender);
        mLayoutEditAvatar= getView().findViewById(R.id.layout_edit_avatar);

        // Colour configs are stored as bare hex digits, and a "#" is prepended; Color.parseColor
        // throws IllegalArgumentException if the result is not a valid colour string.
        int colorTxt=Color.parseColor("#"+ ConfigsDataHelper.getInstance(getContext()).getConfig("color_nav_text"));
        int colorBg=Color.parseColor("#"+ ConfigsDataHelper.getInstance(getContext()).getConfig("color_bg_home"));
        mBtnModify.setBackgroundColor(colorBg);
        mBtnModify.setTextColor(colorTxt);
        TextView tv_title= (TextView) getView().findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
        tv_title.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("my_profile", "Mon Profil").getValue());
        // Each translation lookup passes a fallback value, used as the label when no translation
        // is stored for that key.
        mBtnModify.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("update_infos", "update_infos").getValue());
        mBtnUpload.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("upload", "Upload").getValue());
        mEdtFirstname.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_firstname", "your_firstname").getValue());
        mEdtLastname.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_lastname", "your_lastname").getValue());
        mEdtPhone.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_phone", "your_phone").getValue());
        mEdtPhone2.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_mobile", "your_mobile").getValue());
        mEdtEmail.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_email", "your_email").getValue());
        mTvBirthday.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_birthday", "your_birthday").getValue());
        mEdtFunction.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_function", "your_function").getValue());
        mEdtSECU.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_secu_number", "your_secu_number").getValue());
        mImvAvatar1.setBorderColor(((BaseActivity) getActivity()).getColorNav());

        // Index 0 holds the "M" label and index 1 the "W" label, matching how mGender is set in
        // loadData and sent in onClick.
        genders[0] = TranslationsDataHelper.getInstance(getActivity()).getTranslation("civiliteM", "civiliteM").getValue();
        genders[1] = TranslationsDataHelper.getInstance(getActivity()).getTranslation("civiliteW", "civiliteW").getValue();

        mFormQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_question_layout);

        loadData();
        loadAndShowQuestions();
    }

    /**
     * Loads the extra form questions stored for the current CRM user and hands them to
     * FormQuestionsLayout, with callbacks that route its activity launches and permission requests
     * through this fragment.
     */
    private void loadAndShowQuestions() {
        ArrayList<FormQuestion> questions = ProfileFormQuestionTableAdapter.getInstance(getActivity()).getQuestions(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId());
        int textColor = Color.BLACK;
        mFormQuestionsLayout.init(null, questions, textColor, new FormQuestionsLayout.FormQuestionLayoutCallBack() {
            @Override
            public void onStartActivityForResult(FormQuestionsLayout layout, Intent intent, int requestCode) {
                // Launching from the fragment makes the result come back to this fragment's
                // onActivityResult, whose default branch passes it on to the layout.
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void onRequestPermission(FormQuestionsLayout layout, String[] permissions, int requestCode) {
                // Requested through the fragment so the result reaches onRequestPermissionsResult,
                // which passes every code other than 20 on to the layout.
                ProfileFragment.this.requestPermissions(permissions, requestCode);
            }

            @Override
            public void setBtnBackground(FormQuestionsLayout layout, View btnParent) {
                btnParent.setBackgroundResource(R.drawable.bg_crm_button);
            }

            @Override
            public int getButtonTextColor(FormQuestionsLayout layout) {
                return Color.WHITE;
            }

            @Override
            public void onLimitChanged(FormQuestion question, boolean isUpdateCalledFromUser, boolean limitReached) {

            }
        });
    }

    /**
     * Rebuilds the whole form from local tables, and is called again after a successful update.
     * Each field rule is "1" (shown, read-only) or "2" (shown and editable). Any other value hides
     * the field. A CRMProfileTypeUpdate of "REO" turns every field into read-only and hides the
     * edit button.
     */
    @Override
    public void loadData() {
        Map<String, String> configs = ProfileConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getConfigs();
        Map<String, String> annuaireDetail = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId());

        String typeUpdate = configs.get("CRMProfileTypeUpdate");
        if ("REO".equals(typeUpdate)) {
            mBtnModify.setVisibility(View.GONE);
        } else {
            mBtnModify.setVisibility(View.VISIBLE);
        }
        // Rules may be stored as decimal text, so ".0" is removed first: "2.0" becomes "2", which
        // matches the string checks below.
        String photoRule=configs.get("CRMProfilePhoto").replace(".0","");
        String civiliteRule=configs.get("CRMProfileCivilite").replace(".0","");
        String lastNameRule=configs.get("CRMProfileLastName").replace(".0","");
        String firstNameRule=configs.get("CRMProfileFirstName").replace(".0","");
        String emailRule=configs.get("CRMProfileEmail").replace(".0","");
        String telRule=configs.get("CRMProfileTel").replace(".0","");
        String mobileRule=configs.get("CRMProfileMobile").replace(".0","");
        String birthdayRule=configs.get("CRMProfileBirthday").replace(".0","");
        String clientRule=configs.get("CRMProfileClient").replace(".0","");
        String managerRule=configs.get("CRMProfileManager").replace(".0","");
        String functionRule=configs.get("CRMProfileFunction").replace(".0","");
        String SECURule=configs.get("CRMProfileSECU").replace(".0","");

        // Photo rule: with "1" only the round avatar is shown. With "2", and when the update type
        // is not "REO", the edit area also appears, with a preview of the same stored photo in
        // mImvAvatar2.
        if("1".equals(photoRule)||"2".equals(photoRule)){
            mImvAvatar1.setVisibility(View.VISIBLE);
            if("2".equals(photoRule)&&!"REO".equals(typeUpdate)) {
                mLayoutEditAvatar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(annuaireDetail.get("AnnuairePhoto1"))) {
                    Picasso.with(IApplication.Companion.getMInstance()).load(annuaireDetail.get("AnnuairePhoto1")).placeholder(R.drawable.default_avatar).into(mImvAvatar2);
                }else{
                    mImvAvatar2.setImageResource(R.drawable.default_avatar);
                }
            }else{
                mLayoutEditAvatar.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(annuaireDetail.get("AnnuairePhoto1"))) {
                Picasso.with(IApplication.Companion.getMInstance()).load(annuaireDetail.get("AnnuairePhoto1")).placeholder(R.drawable.default_avatar).into(mImvAvatar1);
            }else{
                mImvAvatar1.setImageResource(R.drawable.default_avatar);
            }
        }
        else{
            mLayoutEditAvatar.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the avatar's space stays in the layout while the
            // image is hidden.
            mImvAvatar1.setVisibility(View.INVISIBLE);
        }



        // Any civility other than "W", including a missing one, counts as index 0. For example,
        // "W" gives mGender 1 and the label genders[1].
        mGender="W".equals(annuaireDetail.get("AnnuaireCivilite"))?1:0;
        mTvGender.setText("W".equals(annuaireDetail.get("AnnuaireCivilite"))?genders[1]:genders[0]);
        // For the gender row, disabling the layout is how read-only is shown; the row's click
        // listener is still attached in addListener.
        if("1".equals(civiliteRule)||"2".equals(civiliteRule)){
            mLayoutGender.setVisibility(View.VISIBLE);
            if("2".equals(civiliteRule)&&!"REO".equals(typeUpdate)) {
                mLayoutGender.setEnabled(true);
            }else{
                mLayoutGender.setEnabled(false);
            }
        }else{
            mLayoutGender.setVisibility(View.GONE);
        }

        // Text is set before the visibility rule, so a hidden field still holds the stored value,
        // and that value is sent back in the update request.
        mEdtLastname.setText(annuaireDetail.get("AnnuaireLastName"));
        if("1".equals(lastNameRule)||"2".equals(lastNameRule)){
            mEdtLastname.setVisibility(View.VISIBLE);
            if("2".equals(lastNameRule)&&!"REO".equals(typeUpdate)) {
                mEdtLastname.setEnabled(true);
            }else{
                mEdtLastname.setEnabled(false);
            }
        }else{
            mEdtLastname.setVisibility(View.GONE);
        }
        mEdtFirstname.setText(annuaireDetail.get("AnnuaireFirstName"));
        if("1".equals(firstNameRule)||"2".equals(firstNameRule)){
            mEdtFirstname.setVisibility(View.VISIBLE);
            if("2".equals(firstNameRule)&&!"REO".equals(typeUpdate)) {
                mEdtFirstname.setEnabled(true);
            }else{
                mEdtFirstname.setEnabled(false);
            }
        }else{
            mEdtFirstname.setVisibility(View.GONE);
        }
        mEdtEmail.setText(annuaireDetail.get("AnnuaireEmail"));
        if("1".equals(emailRule)||"2".equals(emailRule)){
            mEdtEmail.setVisibility(View.VISIBLE);
            if("2".equals(emailRule)&&!"REO".equals(typeUpdate)) {
                mEdtEmail.setEnabled(true);
            }else{
                mEdtEmail.setEnabled(false);
            }
        }else{
            mEdtEmail.setVisibility(View.GONE);
        }

        mEdtPhone.setText( annuaireDetail.get("AnnuaireTel"));
        if("1".equals(telRule)||"2".equals(telRule)){
            mEdtPhone.setVisibility(View.VISIBLE);
            if("2".equals(telRule)&&!"REO".equals(typeUpdate)) {
                mEdtPhone.setEnabled(true);
            }else{
                mEdtPhone.setEnabled(false);
            }
        }else{
            mEdtPhone.setVisibility(View.GONE);
        }
        mEdtPhone2.setText( annuaireDetail.get("AnnuaireMobile"));
        if("1".equals(mobileRule)||"2".equals(mobileRule)){
            mEdtPhone2.setVisibility(View.VISIBLE);
            if("2".equals(mobileRule)&&!"REO".equals(typeUpdate)) {
                mEdtPhone2.setEnabled(true);
            }else{
                mEdtPhone2.setEnabled(false);
            }
        }else{
            mEdtPhone2.setVisibility(View.GONE);
        }

        // Starts from the current date and time. If the stored birthday is missing or cannot be
        // parsed, the exception is ignored, mBirthday keeps today's date, and today is what the
        // field shows and what gets sent.
        mBirthday = Calendar.getInstance();
        try {
            mBirthday.setTimeInMillis(BaseWSControlImpl.getSOAPDateLong(annuaireDetail.get("AnnuaireBirthDay")));
        } catch (Exception e) {

        }
        mTvBirthday.setText(Configs.DATE_FORMATTER.format(mBirthday.getTime()));
        if("1".equals(birthdayRule)||"2".equals(birthdayRule)){
            mTvBirthday.setVisibility(View.VISIBLE);
            if("2".equals(birthdayRule)&&!"REO".equals(typeUpdate)) {
                mTvBirthday.setEnabled(true);
            }else{
                mTvBirthday.setEnabled(false);
            }
        }else{
            mTvBirthday.setVisibility(View.GONE);
        }

        // Company and manager are display-only: the rule decides only whether they are shown, and
        // the label is the translated prefix plus the stored value, for example "your_company: "
        // followed by ClientName.
        if("1".equals(clientRule)||"2".equals(clientRule)){
            mTvCompany.setVisibility(View.VISIBLE);
            mTvCompany.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("your_company", "your_company").getValue() + ": " + annuaireDetail.get("ClientName"));
        }else{
            mTvCompany.setVisibility(View.GONE);
        }
        if("1".equals(managerRule)||"2".equals(managerRule)){
            mTvManager.setVisibility(View.VISIBLE);
            mTvManager.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("your_manager", "your_manager").getValue() + ": " + annuaireDetail.get("Manager"));
        }else{
            mTvManager.setVisibility(View.GONE);
        }

        mEdtFunction.setText(annuaireDetail.get("AnnuaireFunction") );
        if("1".equals(functionRule)||"2".equals(functionRule)){
            mEdtFunction.setVisibility(View.VISIBLE);
            if("2".equals(functionRule)&&!"REO".equals(typeUpdate)) {
                mEdtFunction.setEnabled(true);
            }else{
                mEdtFunction.setEnabled(false);
            }
            mEdtFunction.setText(annuaireDetail.get("AnnuaireFunction") );
        }else{
            mEdtFunction.setVisibility(View.GONE);
        }

        mEdtSECU.setText(annuaireDetail.get("AnnuaireSecuNum") );
        if("1".equals(SECURule)||"2".equals(SECURule)){
            mEdtSECU.setVisibility(View.VISIBLE);
            if("2".equals(SECURule)&&!"REO".equals(typeUpdate)) {
                mEdtSECU.setEnabled(true);
            }else{
                mEdtSECU.setEnabled(false);
            }
        }else{
            mEdtSECU.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the translated gender labels as a list. The tapped index is stored as is in mGender,
     * so 0 means "M" and 1 means "W" when the profile is sent.
     */
    private void onChangeGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(genders, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mGender = which;
                mTvGender.setText(genders[which]);
            }
        });
        builder.show();
    }

    /**
     * Called by the base fragment after initComponents, so all views used here are already bound.
     */
    @Override
    protected void addListener() {
        mLayoutGender.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mBtnModify.setOnClickListener(this);
        mBtnUpload.setOnClickListener(this);
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mLoadingDialog.dismiss();
        loadData();
        String typeUpdate = ProfileConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getConfigs().get("CRMProfileTypeUpdate");
        if (typeUpdate.equals("MAI") || typeUpdate.equals("EMA")) {
            ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("maj_send", "maj_send").getValue());
        } else {
            ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("maj_done", "maj_done").getValue());
        }
            loadData();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        mLoadingDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_gender:
                onChangeGender();
                break;
            case R.id.tv_birthday:
                showDialogChooseBirthday();
                break;
            case R.id.btn_upload:
                onAddPhoto(view);
                break;

            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_edit:
                // The compulsory_field message holds a [FIELD] placeholder that is replaced with
                // the hint of the first empty field. For example, "Please enter [FIELD]" with an
                // empty email becomes "Please enter your_email".
                String strMess=TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
                Map<String,String> configs = ProfileConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getConfigs();
                // These rules are read straight from the config table, without the ".0" removal
                // that loadData applies. A field is required only when its rule is exactly "1" or
                // "2".
                String lastNameRule=configs.get("CRMProfileLastName");
                String firstNameRule=configs.get("CRMProfileFirstName");
                String emailRule=configs.get("CRMProfileEmail");
                String telRule=configs.get("CRMProfileTel");
                String mobileRule=configs.get("CRMProfileMobile");
                String functionRule=configs.get("CRMProfileFunction");
                String SECURule=configs.get("CRMProfileSECU");

                // The checks run in a fixed order and stop at the first empty required field, so
                // only one alert appears per tap. The task starts only when every check passes.
                if(mEdtLastname.getText().toString().length()==0&& (lastNameRule.equals("1")|| lastNameRule.equals("2"))) {
                    ((BaseActivity) getActivity()).showAlert( strMess.replace("[FIELD]",mEdtLastname.getHint()));
                    return;
                }
                if(mEdtFirstname.getText().toString().trim().length()==0&& (firstNameRule.equals("1")|| firstNameRule.equals("2"))) {
                    ((BaseActivity) getActivity()).showAlert( strMess.replace("[FIELD]",mEdtFirstname.getHint()));
                    return;
                }
                if(mEdtPhone.getText().toString().trim().length()==0&& (telRule.equals("1")|| telRule.equals("2"))) {
                    ((BaseActivity) getActivity()).showAlert( strMess.replace("[FIELD]",mEdtPhone.getHint()));
                    return;
                }
                if(mEdtEmail.getText().length()==0&& (emailRule.equals("1")|| emailRule.equals("2"))) {
                    ((BaseActivity) getActivity()).showAlert( strMess.replace("[FIELD]",mEdtEmail.getHint()));
                    return;
                }

                if(mEdtPhone2.getText().toString().trim().length()==0&& (mobileRule.equals("1")|| mobileRule.equals("2"))) {
                    ((BaseActivity) getActivity()).showAlert( strMess.replace("[FIELD]",mEdtPhone2.getHint()));
                    return;
                }

                if(mEdtFunction.getText().toString().trim().length()==0&& (functionRule.equals("1")|| functionRule.equals("2"))) {
                    ((BaseActivity) getActivity()).showAlert( strMess.replace("[FIELD]",mEdtFunction.getHint()));
                    return;
                }

                if(mEdtSECU.getText().toString().trim().length()==0&& (SECURule.equals("1")|| SECURule.equals("2"))) {
                    ((BaseActivity) getActivity()).showAlert( strMess.replace("[FIELD]",mEdtSECU.getHint()));
                    return;
                }

                // This fragment is passed as the ApiListener, so the task reports back through
                // onConnectionOpen, onConnectionSuccess and onConnectionError. Birthday is sent in
                // epoch milliseconds, gender as "W" or "M", and mAvatar as is.
                UpdateAdsProfileTask updateAdsProfileTask = new UpdateAdsProfileTask(getActivity(), this,
                        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(),
                        mAvatar,
                        mEdtFirstname.getText().toString(),
                        mEdtLastname.getText().toString(),
                        mGender==1?"W":"M",
                        mBirthday.getTimeInMillis(),
                        mEdtPhone.getText().toString(),
                        mEdtPhone2.getText().toString(),
                        mEdtEmail.getText().toString(),
                        mEdtFunction.getText().toString(),
                        mEdtSECU.getText().toString()
                );
                updateAdsProfileTask.execute();
                break;
        }
    }

    /**
     * Offers two choices, taken from a string array: index 0 for the camera and index 1 for the
     * gallery. When the array has at least two entries, these labels are replaced by the
     * take_picture and choose_picture translations where those exist.
     */
    public void onAddPhoto(View view) {
        String[] items = getResources().getStringArray(R.array.arr_take_picture);
        if (items.length > 1) {
            Translation translation = TranslationsDataHelper.getInstance(getContext()).getTranslation("take_picture");
            if (translation != null) {
                items[0] = translation.getValue();
            }
            translation = TranslationsDataHelper.getInstance(getContext()).getTranslation("choose_picture");
            if (translation != null) {
                items[1] = translation.getValue();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Without the camera permission, it is requested with code 20.
                        // onRequestPermissionsResult then starts the capture if the permission is
                        // granted.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                            onTakePhoto();
                        else
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 20);
                        break;
                    case 1:

                        // A gallery pick comes back as SELECT_PHOTO, and onActivityResult turns it
                        // into a file and sends it to the crop step.
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                        pickPhoto.setType("image/*");
                        startActivityForResult(pickPhoto, SELECT_PHOTO);

                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Makes sure the app's external pictures directory exists, then asks the camera to write its
     * photo to ImagePickerUtils.getTempFile. After CAPTURE_IMAGE, onActivityResult reads the same
     * temp file back and crops it.
     */
    private void onTakePhoto() {
        String path = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        File file = new File(path);
        file.mkdirs();
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a FileProvider content URI for the output file rather than a file path.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, ImagePickerUtils.getTempFile(getActivity())));
        startActivityForResult(intentCamera, CAPTURE_IMAGE);
    }

    /**
     * Opens the date picker at the current mBirthday. Calendar.MONTH and the picker's month are
     * both zero-based, so no offset is needed: March is 2 in both.
     */
    private void showDialogChooseBirthday() {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the date is changed here; the time of day already held in mBirthday stays
                // the same.
                mBirthday.set(year, month, dayOfMonth);
                mTvBirthday.setText(Configs.DATE_FORMATTER.format(mBirthday.getTime()));
            }
        }, mBirthday.get(Calendar.YEAR), mBirthday.get(Calendar.MONTH), mBirthday.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Asks a crop activity, chosen through a chooser, to crop the given file. The file is exposed
     * through the same FileProvider authority used for the camera.
     */
    private void doCrop(String data) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        File data1 = new File(data);
        cropIntent.setDataAndType(FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, data1), "image/*");
        // Requests a square crop (aspect 1:1) scaled to 300 by 300 pixels, with the result data
        // returned in the reply intent.
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("return-data", true);
        startActivityForResult(Intent.createChooser(cropIntent, "Crop Picture"), ACTION_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result, for the avatar flow or for the form questions, is
        // dropped here before any routing.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // The captured photo is not read inside the switch; the break leads to the crop call
            // after it.
            case CAPTURE_IMAGE:
                break;
            case SELECT_PHOTO:
                // The picked image is turned into a local file; if none comes back, the flow stops
                // with no crop.
                File file = ImagePickerUtils.getFileFromResult(getActivity(), resultCode, data);
                if (file != null) {
                    doCrop(file.getPath());
                }
                break;
            case ACTION_CROP:
                // Only the crop result sets mAvatar and updates the preview. It returns early so
                // the capture step after the switch is skipped.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mAvatar = ImagePickerUtils.getFileFromResult(getActivity(), resultCode, data);
                    Picasso.with(IApplication.Companion.getMInstance()).load(mAvatar).placeholder(R.drawable.default_avatar).into(mImvAvatar2);
                }
                return;
            default:
                // Results with codes not used by the avatar flow belong to the form questions
                // layout.
                mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
                return;
        }
        // after a capture, crop the temp file the camera wrote into
        if (requestCode == CAPTURE_IMAGE){
            // Uses the same temp file that onTakePhoto passed to the camera as its output.
            File file = ImagePickerUtils.getTempFile(getActivity());
            doCrop(file.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 20 is used only for the camera permission requested in onAddPhoto. All other codes
        // come from the form questions layout and are passed back to it.
        if (requestCode != 20) {
            mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty grant array (for example, when the request was interrupted) or a denial does
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            onTakePhoto();
    }
}
