/*
 * Shows and edits a CRM profile. loadData reads a per-field config map and the user's stored
 * profile data from local tables, then shows, hides, enables or disables each field according to
 * those config codes. The user can pick a gender and a birthday, and can take or choose an avatar
 * photo, which goes through a crop step into mAvatar. The modify and send-email buttons start
 * UpdateAdsProfileTask, and the submit button starts SubmitProfileQuestionsTask with the custom
 * form answers. Results come back through the ApiListener callbacks. initComponents must run
 * before addListener and before any click, because the listeners and loadData use the views it
 * looks up.
 */
package com.brirelor.fragments.crm.profile;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.profile.ProfileConfigTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionTableAdapter;
import com.brirelor.controls.ws.crm.SubmitProfileQuestionsTask;
import com.brirelor.controls.ws.crm.UpdateAdsProfileTask;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.Translation;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.Configs;
import com.brirelor.utils.ImagePickerUtils;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.RoundedConnerImageView;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class EditProfileFragment extends BaseFragment implements ApiListener, View.OnClickListener, FormQuestionsLayout.FormQuestionLayoutCallBack {
    /**
     * Request codes for the three image steps. onActivityResult forwards any other code to the
     * form-questions layout, so codes used by that layout must differ from these three or its
     * results are consumed here.
     */
    public static final int CAPTURE_IMAGE = 150;
    public static final int SELECT_PHOTO = 0x97;
    public static final int ACTION_CROP = 0x98;

    /**
     * Set only through newInstance. When it is null, getUserId falls back to the CRM user id
     * stored in shared preferences.
     */
    OvourageTeam mTeam;
    LoadingDialog mLoadingDialog;
    FormQuestionsLayout mFormQuestionsLayout;

    TextView mTvMessage;
    TextView mTvBirthday;
    TextView mTvGender;

    /**
     * Created in loadData, changed in place by the date picker, and sent to the update task as
     * epoch milliseconds.
     */
    Calendar mBirthday;
    Map<String, String> mConfigs;

    EditText mEdtLastname;
    EditText mEdtFirstname;
    EditText mEdtEmail;
    EditText mEdtPhone;
    EditText mEdtPhone2;
    EditText mEdtFunction;
    EditText mEdtSECU;

    /**
     * Index 0 holds the label for any civility other than "W", and index 1 the label for "W".
     * mGender indexes into this array and is mapped back to "W" or "M" only when a task is built.
     */
    String[] genders = new String[2];
    int mGender;
    TextView mBtnUpload;
    TextView mBtnModify;
    TextView mBtnSendEmail;
    TextView mBtnSubmit;
    TextView mTabMainData;
    TextView mTabOtherData;
    TextView mSelectedTab;

    RoundedConnerImageView mImvAvatar;

    View mLayoutEditAvatar;
    View mLayoutOtherData;
    View mLayoutInfo;
    View mLayoutMainData;
    View mLayoutGender;

    View mLayoutMessage;
    View mLayoutTab;

    /**
     * Stays null until a crop result arrives. It is passed to UpdateAdsProfileTask as it is, so an
     * update made without a new photo sends null here.
     */
    File mAvatar;

    /**
     * Stores the team on the field rather than in the arguments bundle. A fragment recreated by
     * the system through its empty constructor therefore has no team, and getUserId then uses the
     * stored CRM user id.
     */
    public static EditProfileFragment newInstance(OvourageTeam team) {
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.mTeam = team;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_crm_edit_profile, container, false);

        return v;
    }

    @Override
    protected void initComponents() {
        // The dialog cannot be cancelled by the user. It is shown in onConnectionOpen and
        // dismissed only in onConnectionSuccess or onConnectionError, which keeps the form blocked
        // while a task runs.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);

        // init layout
        mLayoutMainData = getView().findViewById(R.id.layout_main_data);
        mLayoutOtherData = getView().findViewById(R.id.layout_other_data);
        mLayoutInfo = getView().findViewById(R.id.layout_info);
        mLayoutTab = getView().findViewById(R.id.layout_tab);

        mTvMessage = getView().findViewById(R.id.tv_message);
        mLayoutMessage = getView().findViewById(R.id.layout_message);
        mFormQuestionsLayout = getView().findViewById(R.id.form_question_layout);

        mTabMainData = getView().findViewById(R.id.tab_main_data);
        mTabOtherData = getView().findViewById(R.id.tab_other_data);

        // init ui
        mImvAvatar = getView().findViewById(R.id.imv_avatar2);
        mBtnModify = getView().findViewById(R.id.btn_edit);
        mBtnSubmit = getView().findViewById(R.id.btn_submit);
        mBtnUpload = getView().findViewById(R.id.btn_upload);
        mBtnSendEmail = getView().findViewById(R.id.btn_send_email);
        mEdtFirstname = getView().findViewById(R.id.edt_first_name);
        mEdtEmail = getView().findViewById(R.id.edt_email);
        mTvBirthday = getView().findViewById(R.id.tv_birthday);
        mEdtLastname = getView().findViewById(R.id.edt_last_name);
        mEdtPhone = getView().findViewById(R.id.edt_phone1);
        mEdtPhone2 = getView().findViewById(R.id.edt_phone2);
        mEdtFunction = getView().findViewById(R.id.edt_function);
        mEdtSECU = getView().findViewById(R.id.edt_SECU);
        mTvGender = getView().findViewById(R.id.tv_gender);
        mLayoutGender = getView().findViewById(R.id.layout_gender);
        mLayoutEditAvatar = getView().findViewById(R.id.layout_edit_avatar);

        // set text
        mBtnSendEmail.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("pif_send_mail", "pif_send_mail").getValue());
        mBtnModify.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("update_infos", "update_infos").getValue());
        mBtnUpload.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("upload", "Upload").getValue());
        mBtnSubmit.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Send").getValue());
        mEdtFirstname.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_firstname", "your_firstname").getValue());
        mEdtLastname.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_lastname", "your_lastname").getValue());
        mEdtPhone.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_phone", "your_phone").getValue());
        mEdtPhone2.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_mobile", "your_mobile").getValue());
        mEdtEmail.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_email", "your_email").getValue());
        mTvBirthday.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_birthday", "your_birthday").getValue());
        mEdtFunction.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_function", "your_function").getValue());
        mEdtSECU.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("your_secu_number", "your_secu_number").getValue());

        // The gender labels must be filled before loadData runs, because loadData copies
        // genders[0] or genders[1] into the gender view.
        genders[0] = TranslationsDataHelper.getInstance(getActivity()).getTranslation("civiliteM", "civiliteM").getValue();
        genders[1] = TranslationsDataHelper.getInstance(getActivity()).getTranslation("civiliteW", "civiliteW").getValue();

        mTvMessage.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("pif_no_update", "You can't modify your main datas\nYou need to ask to the webmaster").getValue());

        mTabMainData.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_main", "Main data").getValue());
        mTabOtherData.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("other_datas", "Other data").getValue());

        // Called last, once every view and the gender labels are in place.
        loadData();
    }

    @Override
    public void loadData() {

        // Configs are global, while profile data is keyed by getUserId, so a team member's profile
        // is read when a team was passed in.
        mConfigs = ProfileConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getConfigs();
        Map<String, String> profileData = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());

        // type_update picks one of three layouts. "REO" hides the tabs and the main data and shows
        // only the other-data section. "MAJ" shows the info block, main data, tabs and modify
        // button and hides the message. Any other value, including a missing one, shows main data,
        // tabs and the read-only message and hides the info block. The "REO".equals form stays
        // null-safe.
        String type_update = mConfigs.get("CRMProfileTypeUpdate");

        if ("REO".equals(type_update)) {
            mLayoutTab.setVisibility(View.GONE);
            mLayoutMainData.setVisibility(View.GONE);
            mLayoutOtherData.setVisibility(View.VISIBLE);
        } else {
            if ("MAJ".equals(type_update)) {
                mLayoutInfo.setVisibility(View.VISIBLE);
                mLayoutMainData.setVisibility(View.VISIBLE);
                mLayoutMessage.setVisibility(View.GONE);
                mLayoutTab.setVisibility(View.VISIBLE);
                mBtnModify.setVisibility(View.VISIBLE);
            } else {
                mLayoutMainData.setVisibility(View.VISIBLE);
                mLayoutInfo.setVisibility(View.GONE);
                mLayoutMessage.setVisibility(View.VISIBLE);
                mLayoutTab.setVisibility(View.VISIBLE);
            }
        }

        // Each field code has a trailing ".0" stripped, so a stored "2.0" compares as "2". replace
        // is called on each result directly, so every one of these keys must exist in the config
        // table or this line throws.
        String photo = mConfigs.get("CRMProfilePhoto").replace(".0", "");
        String gender = mConfigs.get("CRMProfileCivilite").replace(".0", "");
        String lastname = mConfigs.get("CRMProfileLastName").replace(".0", "");
        String firstname = mConfigs.get("CRMProfileFirstName").replace(".0", "");
        String email = mConfigs.get("CRMProfileEmail").replace(".0", "");
        String phone = mConfigs.get("CRMProfileTel").replace(".0", "");
        String phone2 = mConfigs.get("CRMProfileMobile").replace(".0", "");
        String birthday = mConfigs.get("CRMProfileBirthday").replace(".0", "");
        String function = mConfigs.get("CRMProfileFunction").replace(".0", "");
        String secu = mConfigs.get("CRMProfileSECU").replace(".0", "");

        // photo
        if ("1".equals(photo) || "2".equals(photo)) {
            if ("2".equals(photo) && !"REO".equals(type_update)) {
                mLayoutEditAvatar.setVisibility(View.VISIBLE);
                // The stored photo is loaded only when its URL is non-empty. Otherwise the image
                // view keeps whatever its layout sets.
                if(!TextUtils.isEmpty(profileData.get("AnnuairePhoto1"))){
                    Picasso.with(IApplication.Companion.getMInstance()).load(profileData.get("AnnuairePhoto1")).placeholder(R.drawable.default_avatar)
                           .into(mImvAvatar);
                }
            } else {
                mLayoutEditAvatar.setVisibility(View.GONE);
            }
        } else {
            mLayoutEditAvatar.setVisibility(View.VISIBLE);
        }

        // gender
        mGender = "W".equals(profileData.get("AnnuaireCivilite")) ? 1 : 0;
        mTvGender.setText("W".equals(profileData.get("AnnuaireCivilite")) ? genders[1] : genders[0]);

        // Most of the remaining fields follow this pattern. A code of "1" shows the field
        // read-only. "2" shows it editable unless the mode is "REO". Any other code hides it.
        if ("1".equals(gender) || "2".equals(gender)) {
            mLayoutGender.setVisibility(View.VISIBLE);

            if ("2".equals(gender) && !"REO".equals(type_update)) {
                mLayoutGender.setEnabled(true);
            } else {
                mLayoutGender.setEnabled(false);
            }
        } else {
            mLayoutGender.setVisibility(View.GONE);
        }

        // last name
        mEdtLastname.setText(profileData.get("AnnuaireLastName"));
        if ("1".equals(lastname) || "2".equals(lastname)) {
            mEdtLastname.setVisibility(View.VISIBLE);
            if ("2".equals(lastname) && !"REO".equals(type_update)) {
                mEdtLastname.setEnabled(true);
            } else {
                mEdtLastname.setEnabled(false);
            }
        } else {
            mEdtLastname.setVisibility(View.GONE);
        }

        // first name
        mEdtFirstname.setText(profileData.get("AnnuaireFirstName"));
        if ("1".equals(firstname) || "2".equals(firstname)) {
            mEdtFirstname.setVisibility(View.VISIBLE);

            if ("2".equals(firstname) && !"REO".equals(type_update)) {
                mEdtFirstname.setEnabled(true);
            } else {
                mEdtFirstname.setEnabled(false);
            }
        } else {
            mEdtFirstname.setVisibility(View.VISIBLE);
        }

        // email
        mEdtEmail.setText(profileData.get("AnnuaireEmail"));
        // Email is always shown disabled for codes "1" and "2", so it cannot be edited from this
        // screen.
        if ("1".equals(email) || "2".equals(email)) {
            mEdtEmail.setEnabled(false);
            mEdtEmail.setVisibility(View.VISIBLE);
        } else {
            mEdtEmail.setVisibility(View.GONE);
        }

        // phone
        mEdtPhone.setText(profileData.get("AnnuaireTel"));
        if ("1".equals(phone) || "2".equals(phone)) {
            mEdtPhone.setVisibility(View.VISIBLE);

            if ("2".equals(phone) && !"REO".equals(type_update)) {
                mEdtPhone.setEnabled(true);
            } else {
                mEdtPhone.setEnabled(false);
            }
        } else {
            mEdtPhone.setVisibility(View.GONE);
        }

        // phone 2
        mEdtPhone2.setText(profileData.get("AnnuaireMobile"));
        if ("1".equals(phone2) || "2".equals(phone2)) {
            mEdtPhone2.setVisibility(View.VISIBLE);

            if ("2".equals(phone2) && !"REO".equals(type_update)) {
                mEdtPhone2.setEnabled(true);
            } else {
                mEdtPhone2.setEnabled(false);
            }
        } else {
            mEdtPhone2.setVisibility(View.GONE);
        }

        // birthday
        mBirthday = Calendar.getInstance();
        try {
            long millis = BaseWSControlImpl.getSOAPDateLong(profileData.get("AnnuaireBirthDay"));
            mBirthday.setTimeInMillis(millis);
        } catch (Exception e) {
        }
        // The same formatter is used after a date is picked, so the display stays consistent.
        mTvBirthday.setText(Configs.DATE_FORMATTER.format(mBirthday.getTime()));
        if ("1".equals(birthday) || "2".equals(birthday)) {
            mTvBirthday.setVisibility(View.VISIBLE);

            if ("2".equals(birthday) && !"REO".equals(type_update)) {
                mTvBirthday.setEnabled(true);
            } else {
                mTvBirthday.setEnabled(false);
            }
        } else {
            mTvBirthday.setVisibility(View.GONE);
        }

        // function
        mEdtFunction.setText(profileData.get("AnnuaireFunction"));
        if ("1".equals(function) || "2".equals(function)) {
            mEdtFunction.setVisibility(View.VISIBLE);

            if ("2".equals(function) && !"REO".equals(type_update)) {
                mEdtFunction.setEnabled(true);
            } else {
                mEdtFunction.setEnabled(false);
            }
            // This repeats the text already set above the condition and leaves the value
            // unchanged.
            mEdtFunction.setText(profileData.get("AnnuaireFunction"));
        } else {
            mEdtFunction.setVisibility(View.GONE);
        }

        // SECU
        mEdtSECU.setText(profileData.get("AnnuaireSecuNum"));
        if ("1".equals(secu) || "2".equals(secu)) {
            mEdtSECU.setVisibility(View.VISIBLE);

            if ("2".equals(secu)&& !"REO".equals(type_update)) {
                mEdtSECU.setEnabled(true);
            } else {
                mEdtSECU.setEnabled(false);
            }
        } else {
            mEdtSECU.setVisibility(View.GONE);
        }

        // custom fields
        loadAndShowQuestions();
    }

    /**
     * Loads the custom questions for the same user id as the profile data. The fragment is passed
     * as the layout's callback, so the layout's permission and activity requests run through this
     * fragment and their results come back through the overrides below.
     */
    private void loadAndShowQuestions() {
        ArrayList<FormQuestion> questions = ProfileFormQuestionTableAdapter.getInstance(getActivity()).getQuestions(getUserId());
        mFormQuestionsLayout.init(null, questions, Color.BLACK, this);
    }

    /**
     * Picking an item applies it at once, with no confirm step. which is the item position, 0 or
     * 1, and is used directly as the index into genders.
     */
    private void onChangeGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setItems(genders, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mGender = which;
                mTvGender.setText(genders[which]);
            }
        });
        builder.show();
    }

    @Override
    protected void addListener() {
        mLayoutGender.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mBtnModify.setOnClickListener(this);
        mBtnUpload.setOnClickListener(this);
        mBtnSendEmail.setOnClickListener(this);
        mTabMainData.setOnClickListener(this);
        mTabOtherData.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mLoadingDialog.dismiss();

        if (task instanceof UpdateAdsProfileTask) {
            // The configs are re-read to choose the message. "MAJ" shows the "maj_done" text and
            // any other value shows "maj_send". equals is called on the value, so the
            // CRMProfileTypeUpdate key must be present.
            Map<String, String> configs = ProfileConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getConfigs();
            String type_update = configs.get("CRMProfileTypeUpdate");
            String message = type_update.equals("MAJ") ? TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("maj_done", "maj_done").getValue()
                    : TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("maj_send", "maj_send").getValue();

            new AlertDialog.Builder(getActivity()).setMessage(message)
                    .setPositiveButton(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("ok", "OK").getValue(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // After confirming, a visible tab bar moves the user to the other-data
                            // tab, where the custom questions are, by simulating a tap. Without
                            // tabs the screen is closed.
                            if (mLayoutTab.getVisibility() == View.VISIBLE) {
                                mTabOtherData.performClick();
                            } else {
                                getActivity().onBackPressed();
                            }
                        }
                    }).show();
        } else if (task instanceof SubmitProfileQuestionsTask) {
            // A successful question submit closes the screen without any message.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mLoadingDialog.dismiss();

        ((BaseActivity) getActivity()).showNetworkError();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();

                break;
            case R.id.btn_edit: {
                // A field counts as required when its config value equals "2". The checks below
                // compare against these values.
                Map<String, String> configs = ProfileConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getConfigs();
                String lastname = configs.get("CRMProfileLastName");
                String firstname = configs.get("CRMProfileFirstName");
                String email = configs.get("CRMProfileEmail");
                String phone = configs.get("CRMProfileTel");
                String phone2 = configs.get("CRMProfileMobile");
                String function = configs.get("CRMProfileFunction");
                String secu = configs.get("CRMProfileSECU");

                // The "[FIELD]" placeholder is replaced by the hint of the empty field. For
                // example, a template of "Please enter [FIELD]" with the phone hint "your_phone"
                // becomes "Please enter your_phone".
                String completeField = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();

                // The checks run in a fixed order. The first one that fails shows its alert and
                // returns, so one tap shows at most one message and no task starts until every
                // check passes.
                if (mEdtLastname.getText().toString().length() == 0 &&
                        lastname.equals("2")) {
                    ((BaseActivity) getActivity()).showAlert(completeField.replace("[FIELD]", mEdtLastname.getHint()));

                    return;
                }

                if (mEdtFirstname.getText().toString().trim().length() == 0
                		&& firstname.equals("2")) {
                    ((BaseActivity) getActivity()).showAlert(completeField.replace("[FIELD]", mEdtFirstname.getHint()));

                    return;
                }

                if (mEdtPhone.getText().toString().trim().length() == 0
                		&& phone.equals("2")) {
                    ((BaseActivity) getActivity()).showAlert(completeField.replace("[FIELD]", mEdtPhone.getHint()));

                    return;
                }

                if ((mEdtEmail.getText().length() == 0 || !Utils.isEmailValid(mEdtEmail.getText().toString()))
                		&& email.equals("1") && email.equals("2")) {
                    ((BaseActivity) getActivity()).showAlert(completeField.replace("[FIELD]", mEdtEmail.getHint()));

                    return;
                }

                if (mEdtPhone2.getText().toString().trim().length() == 0
                		&& phone2.equals("2")) {
                    ((BaseActivity) getActivity()).showAlert(completeField.replace("[FIELD]", mEdtPhone2.getHint()));

                    return;
                }

                if (mEdtFunction.getText().toString().trim().length() == 0
                		&& function.equals("2")) {
                    ((BaseActivity) getActivity()).showAlert(completeField.replace("[FIELD]", mEdtFunction.getHint()));

                    return;
                }

                if (mEdtSECU.getText().toString().trim().length() == 0
                		&& secu.equals("2")) {
                    ((BaseActivity) getActivity()).showAlert(completeField.replace("[FIELD]", mEdtSECU.getHint()));

                    return;
                }

                // Every field's current text is sent whether or not it is visible or enabled.
                // mGender 1 becomes "W" and anything else "M", the birthday goes as milliseconds,
                // and mAvatar may be null.
                UpdateAdsProfileTask task = new UpdateAdsProfileTask(getActivity(), this, getUserId(), mAvatar, mEdtFirstname.getText().toString(), mEdtLastname.getText().toString(), mGender == 1 ? "W" : "M", mBirthday.getTimeInMillis(), mEdtPhone.getText().toString(), mEdtPhone2.getText().toString(), mEdtEmail.getText().toString(), mEdtFunction.getText().toString(), mEdtSECU
                        .getText().toString());
                task.execute();
            }
            break;
            case R.id.btn_send_email:
            // Both buttons share this block. The inner check on the id decides between submitting
            // the custom questions and sending the profile update.
            case R.id.btn_submit: {
                if (v.getId() == R.id.btn_submit) {
                    // check all custom questions
                    String completeField = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
                    // Only questions whose isRequired string is exactly "true" are checked. The
                    // first one the layout reports as invalid stops the submit and names that
                    // question's title in the alert.
                    for (FormQuestion question : mFormQuestionsLayout.getData()) {

                        if ("true".equals(question.getIsRequired()) && !mFormQuestionsLayout.isValid(question)) {
                            ((BaseActivity) getActivity()).showAlert(completeField.replace("[FIELD]", question.getTitle()));
                            return;
                        }
                    }
                    String userId = getUserId();

                    // The layout's current answer list is sent for the same user id used to load
                    // the questions.
                    SubmitProfileQuestionsTask task = new SubmitProfileQuestionsTask(getActivity(), this, userId, mFormQuestionsLayout.getData());
                    task.execute();

                } else {
                    // The send-email button builds the same update as the modify button but skips
                    // every required-field check.
                    UpdateAdsProfileTask task = new UpdateAdsProfileTask(getActivity(), this, getUserId(), mAvatar, mEdtFirstname.getText().toString(), mEdtLastname.getText().toString(), mGender == 1 ? "W" : "M", mBirthday.getTimeInMillis(), mEdtPhone.getText().toString(), mEdtPhone2.getText()
                            .toString(), mEdtEmail.getText().toString(), mEdtFunction.getText().toString(), mEdtSECU.getText().toString());
                    task.execute();
                }
            }
            break;
            case R.id.btn_upload:
                onAddPhoto(v);
                break;
            case R.id.tv_birthday:
                showDialogChooseBirthday();
                break;
            case R.id.layout_gender:
                onChangeGender();

                break;
            // The selected tab gets a white background and black text, the other tab gets the CRM
            // colour and white text, and the matching content layout is shown while the other is
            // hidden.
            case R.id.tab_main_data:

                mTabOtherData.setBackgroundColor(getResources().getColor(R.color.crm_main_color));
                mTabOtherData.setTextColor(Color.WHITE);
                mTabMainData.setBackgroundColor(Color.WHITE);
                mTabMainData.setTextColor(Color.BLACK);

                mSelectedTab = mTabMainData;
                mLayoutMainData.setVisibility(View.VISIBLE);
                mLayoutOtherData.setVisibility(View.GONE);
                break;
            case R.id.tab_other_data:
                mTabMainData.setBackgroundColor(getResources().getColor(R.color.crm_main_color));
                mTabMainData.setTextColor(Color.WHITE);
                mTabOtherData.setBackgroundColor(Color.WHITE);
                mTabOtherData.setTextColor(Color.BLACK);

                mSelectedTab = mTabOtherData;
                mLayoutOtherData.setVisibility(View.VISIBLE);
                mLayoutMainData.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The menu items come from a resource array. When it has at least two entries, the first two
     * may be replaced by translated text, and each is replaced only when its translation exists.
     * Position 0 opens the camera and position 1 opens the gallery.
     */
    public void onAddPhoto(View view) {

        String[] items = getResources().getStringArray(R.array.arr_take_picture);

        if (items.length > 1) {
            Translation translation = TranslationsDataHelper.getInstance(getContext()).getTranslation("take_picture");
            Translation translation2 = TranslationsDataHelper.getInstance(getContext()).getTranslation("choose_picture");

            if (translation != null) {
                items[0] = translation.getValue();
            }
            if (translation2 != null) {
                items[1] = translation2.getValue();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Take new
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            onTakePhoto();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 30);
                        }

                        break;
                    case 1:
                        // Select in gallery
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        // The gallery result comes back under SELECT_PHOTO and goes to the crop
                        // step.
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                        break;
                }
            }
        });

        builder.show();
    }

    private void onTakePhoto() {
        // Makes sure the app's external pictures directory exists before the camera is asked to
        // write a file.
        String imagesFolderPath = this.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        File imagesFolder = new File(imagesFolderPath);
        imagesFolder.mkdirs();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes to the file from ImagePickerUtils.getTempFile. The CAPTURE_IMAGE
        // result crops whatever getTempFile returns at that point, so both calls must resolve to
        // the same file.
        Uri fileUri = FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, ImagePickerUtils.getTempFile(getActivity()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Grants the receiving app access to the content URI from FileProvider, since that app
        // cannot open this app's private file path directly.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivityForResult(intent, CAPTURE_IMAGE);
    }

    private void showDialogChooseBirthday() {


        // The picker starts from the current mBirthday. Calendar.MONTH is zero-based like
        // monthOfYear, so the two pass through without any offset. Picking a date changes only the
        // date part of the calendar and keeps its time of day.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mBirthday.set(year, monthOfYear, dayOfMonth);

                mTvBirthday.setText(Configs.DATE_FORMATTER.format(mBirthday.getTime()));
            }
        }, mBirthday.get(Calendar.YEAR), mBirthday.get(Calendar.MONTH), mBirthday.get(Calendar.DATE));
        dialog.show();
    }

    private void doCrop(String path) {

        // The crop is requested through an implicit intent with a chooser. Its result comes back
        // under ACTION_CROP and is read there with ImagePickerUtils.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        Uri fileUri = FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, new File(path));

        cropIntent.setDataAndType(fileUri, "image/*");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The extras ask for a square 1:1 crop scaled to 300 by 300 pixels and returned in the
        // result intent.
        cropIntent.putExtra("crop", "true");

        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);

        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("return-data", true);

        // Start the activity - we handle returning in onActivityResult
        startActivityForResult(Intent.createChooser(cropIntent, "Crop Picture"), ACTION_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAPTURE_IMAGE: {
                if (resultCode == Activity.RESULT_OK) {
                    doCrop(ImagePickerUtils.getTempFile(getActivity()).getAbsolutePath());
                }

                break;
            }
            case SELECT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    File file = ImagePickerUtils.getFileFromResult(getActivity(), resultCode, data);
                    if (file != null) {
                        doCrop(file.getPath());
                    }
                }

                break;
            case ACTION_CROP: {
                //get the returned data

                if (resultCode == Activity.RESULT_OK) {
                    // mAvatar is replaced only when the crop returns data. If ImagePickerUtils
                    // yields no file, Picasso gets that value and the placeholder is shown.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        mAvatar = ImagePickerUtils.getFileFromResult(getActivity(), resultCode, data);

                        Picasso.with(IApplication.Companion.getMInstance()).load(mAvatar).placeholder(R.drawable.default_avatar).into(mImvAvatar);
                    }
                }

            }
            // Returning here keeps the crop result from also being forwarded to the form-questions
            // layout.
            return;
            default:
                // Any other request code belongs to the form-questions layout, which starts its
                // own activities through onStartActivityForResult below.
                mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 30: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto();
                }
            } break;
            default:
                mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout view, String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout view, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout view, View v) {
        v.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout view) {
        return Color.WHITE;
    }

    @Override
    public void onLimitChanged(FormQuestion formQuestion, boolean isValid, boolean showAlert) {

    }

    /**
     * The team's id, when a team was passed in, is used for reading profile data and questions and
     * for both tasks. Otherwise the signed-in CRM user id is used, so the whole screen always
     * works on one user.
     */
    private String getUserId() {
        if (mTeam == null) {
            return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
        } else {
            return String.valueOf(mTeam.getId());
        }
    }
}
