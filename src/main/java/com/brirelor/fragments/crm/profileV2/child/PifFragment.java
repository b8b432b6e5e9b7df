/*
 * Shows a read-only profile for the signed-in user, or for a team member when mTeam is set, built
 * from locally stored profile data and profile configuration. loadData reads the configuration
 * map, where each field's value "1" or "2" means visible. It then fills and shows or hides each
 * field, and decides whether the Update button appears. loadAndShowQuestions fills a disabled
 * question layout for the same user id. The Update button opens the edit screen for that same team
 * member or the current user. The remaining callbacks pass permission and activity-result requests
 * from the question layout to the hosting activity.
 */
package com.brirelor.fragments.crm.profileV2.child;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.brirelor.fragments.crm.profile.EditProfileFragment;
import com.brirelor.fragments.main.BaseFragment;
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
 * initComponents must fill the views and the genders array before loadData runs, because loadData
 * writes to those views and reads genders[mGender].
 */
public class PifFragment extends BaseFragment implements View.OnClickListener, FormQuestionsLayout.FormQuestionLayoutCallBack {

  TextView mTvName;


  /**
   * Index 0 holds the translated label for civility "M" and index 1 the label for "W", matching
   * the values of mGender.
   */
  String[] genders = new String[2];


  FormQuestionsLayout mFormQuestionsLayout;
  TextView mTvFunction;

  TextView mTvClient;

  TextView mTvEmail;
  TextView mTvPhone;
  TextView mTvPhone2;
  TextView mTvManager;
  TextView mTvBirthday;
  TextView mTvScuNumber;
  Button mBtnUpdate;

  View mLayoutEmail;
  View mLayoutPhone;
  View mLayoutPhone2;
  View mLayoutSCUID;
  View mLayoutBirthday;
  View mLayoutManager;
  /**
   * 1 when the profile's civility is "W", otherwise 0. Any other value, including a missing one,
   * counts as 0.
   */
  int mGender;
  /**
   * When set, the profile is loaded by this team's id, and the name, email, phones, birthday,
   * manager, function and social-security fields are shown whatever their config flags say.
   */
  OvourageTeam mTeam;


  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pif_layout, container, false);
  }

  @Override protected void addListener() {


  }

  @Override protected void initComponents() {

    mFormQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_question_layout);
    // Disabled because this screen only displays answers. Editing happens in EditProfileFragment.
    mFormQuestionsLayout.setEnabled(false);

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
    mBtnUpdate = (Button) getView().findViewById(R.id.btn_update);

    mBtnUpdate.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("update", "Update").getValue());
    ((TextView) getView().findViewById(R.id.tv_birthday_header)).setText(
        TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("birthday", "Birthday").getValue()
    );
    ((TextView) getView().findViewById(R.id.tv_manager_header)).setText(
        TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_manager", "Manager").getValue()
    );
    ((TextView) getView().findViewById(R.id.tv_scuid_header)).setText(
        TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("secuid", "SECUID").getValue()
    );
    // Filled here before loadData because the name line uses these labels.
    genders[0] = TranslationsDataHelper.getInstance(getContext()).getTranslation("civiliteM", "civiliteM").getValue();
    genders[1] = TranslationsDataHelper.getInstance(getContext()).getTranslation("civiliteW", "civiliteW").getValue();

    mBtnUpdate.setOnClickListener(this);
    loadData();
    loadAndShowQuestions();

  }

  /**
   * Reads the config map and the profile for the current user id, then sets each field's text and
   * visibility from the config flags.
   */
  @Override public void loadData() {
    Map<String, String> configs = ProfileConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getConfigs();
    Map profile = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(
        getUserId()
    );
    // With the "REO" update type the button is hidden when the user has no profile questions. In
    // every other case it stays visible.
    String typeUpdate = configs.get("CRMProfileTypeUpdate");
    if ("REO".equals(typeUpdate) && ProfileFormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestions(
        getUserId()
    ).size() == 0) mBtnUpdate.setVisibility(View.GONE);
    else mBtnUpdate.setVisibility(View.VISIBLE);
    // The ".0" is stripped so a value stored as a decimal still matches the flag checks, for
    // example "2.0" becomes "2". Each key is expected to be present, because replace is called
    // directly on the result of get.
    String pfcv = configs.get("CRMProfileCivilite").replace(".0", "");
    String pfln = configs.get("CRMProfileLastName").replace(".0", "");
    String pffn = configs.get("CRMProfileFirstName").replace(".0", "");
    String pfe = configs.get("CRMProfileEmail").replace(".0", "");
    String pft = configs.get("CRMProfileTel").replace(".0", "");
    String pfm = configs.get("CRMProfileMobile").replace(".0", "");
    String pfbd = configs.get("CRMProfileBirthday").replace(".0", "");
    String pfc = configs.get("CRMProfileClient").replace(".0", "");
    String pfma = configs.get("CRMProfileManager").replace(".0", "");
    String pff = configs.get("CRMProfileFunction").replace(".0", "");
    String pfs = configs.get("CRMProfileSECU").replace(".0", "");

    // Example: a civility of "W" gives 1, so genders[1] is used when the civility flag is "1" or
    // "2".
    mGender = "W".equals(profile.get("AnnuaireCivilite")) ? 1 : 0;

    // Each half is added only when its flag is on or a team is set. With the first-name flag "1"
    // and the last-name flag "0", the result is the first name alone, with no space.
    String name = (("1".equals(pffn) || "2".equals(pffn)) || mTeam != null ? (String) profile.get("AnnuaireFirstName") :
        "") + (("1".equals(pfln) || "2".equals(pfln)) || mTeam != null ? " " + (String) profile.get("AnnuaireLastName") :
        "");
    // The civility label goes in front of whatever name was built, even an empty one.
    if ("1".equals(pfcv) || "2".equals(pfcv)) {
      name = genders[mGender] + " " + name;
    }

    mTvName.setText(name);

    // The name view is hidden only when both name flags are off and there is no team. The civility
    // flag alone does not make it visible.
    if (("1".equals(pfln) || "2".equals(pfln)) || ("1".equals(pffn) || "2".equals(pffn)) || mTeam != null) {
      mTvName.setVisibility(View.VISIBLE);
    } else {
      mTvName.setVisibility(View.GONE);
    }
    mTvEmail.setText((CharSequence) profile.get("AnnuaireEmail"));
    // A visible flag is not enough on its own: the email row also stays hidden when the text is
    // empty.
    if (("1".equals(pfe) || "2".equals(pfe)) || mTeam != null) {
      if (mTvEmail.getText().length() > 0) {
        mLayoutEmail.setVisibility(View.VISIBLE);
      } else mLayoutEmail.setVisibility(View.GONE);

    } else {
      mLayoutEmail.setVisibility(View.GONE);
    }

    mTvPhone.setText((CharSequence) profile.get("AnnuaireTel"));
    if (("1".equals(pft) || "2".equals(pft)) || mTeam != null) {
      if (mTvPhone.getText().length() > 0) {
        mLayoutPhone.setVisibility(View.VISIBLE);
      } else mLayoutPhone.setVisibility(View.GONE);
    } else {
      mLayoutPhone.setVisibility(View.GONE);
    }
    mTvPhone2.setText((CharSequence) profile.get("AnnuaireMobile"));
    if (("1".equals(pfm) || "2".equals(pfm)) || mTeam != null) {
      if (mTvPhone2.getText().length() > 0) {
        mLayoutPhone2.setVisibility(View.VISIBLE);
      } else mLayoutPhone2.setVisibility(View.GONE);
    } else {
      mLayoutPhone2.setVisibility(View.GONE);
    }
    // If the stored birthday is missing or cannot be parsed, the exception is swallowed and the
    // calendar keeps the current time, so today's date is shown.
    Calendar c = Calendar.getInstance();
    try {
      c.setTimeInMillis(BaseWSControlImpl.getSOAPDateLong((String) profile.get("AnnuaireBirthDay")));
    } catch (Exception e) {

    }
    // Formatted before the visibility check, so the text is set even when the row is hidden.
    mTvBirthday.setText(Configs.DATE_FORMATTER.format(c.getTime()));
    if (("1".equals(pfbd) || "2".equals(pfbd)) || mTeam != null) {
      getView().findViewById(R.id.layout_birthday).setVisibility(View.VISIBLE);
      // Only flag "2" makes the birthday field enabled, and only when the update type is not
      // "REO". Flag "1" shows it but leaves it disabled.
      if ("2".equals(pfbd) && !"REO".equals(typeUpdate)) {
        mTvBirthday.setEnabled(true);
      } else {
        mTvBirthday.setEnabled(false);
      }
    } else {
      getView().findViewById(R.id.layout_birthday).setVisibility(View.GONE);
    }
    mTvClient.setText((CharSequence) profile.get("ClientName"));
    // Unlike the other fields, the client name ignores mTeam and depends only on its own flag and
    // on having text.
    if (("1".equals(pfc) || "2".equals(pfc))) {
      if (mTvClient.getText().length() > 0) {
        mTvClient.setVisibility(View.VISIBLE);
      } else mTvClient.setVisibility(View.GONE);
    } else {
      mTvClient.setVisibility(View.GONE);
    }

    // Manager and function are shown whenever their flag is on or a team is set, without checking
    // for empty text.
    if (("1".equals(pfma) || "2".equals(pfma)) || mTeam != null) {

      mTvManager.setVisibility(View.VISIBLE);
      mTvManager.setText((CharSequence) profile.get("Manager"));
    } else {
      mTvManager.setVisibility(View.GONE);
    }

    mTvFunction.setText((CharSequence) profile.get("AnnuaireFunction"));
    if (("1".equals(pff) || "2".equals(pff)) || mTeam != null) {
      mTvFunction.setVisibility(View.VISIBLE);
      mTvFunction.setText((CharSequence) profile.get("AnnuaireFunction"));
    } else {
      mTvFunction.setVisibility(View.GONE);
    }

    mTvScuNumber.setText((CharSequence) profile.get("AnnuaireSecuNum"));
    if (("1".equals(pfs) || "2".equals(pfs)) || mTeam != null) {
      if (mTvScuNumber.getText().length() > 0) {
        mLayoutSCUID.setVisibility(View.VISIBLE);
      } else mLayoutSCUID.setVisibility(View.GONE);

    } else {
      mLayoutSCUID.setVisibility(View.GONE);
    }

  }

  /**
   * The question list also feeds the "REO" rule in loadData. With zero questions the whole form
   * section is hidden.
   */
  private void loadAndShowQuestions() {
    ArrayList<FormQuestion> formQuestions = ProfileFormQuestionTableAdapter.getInstance(getContext()).getQuestions(
        getUserId()
    );
    // This fragment is passed in as the callback, so the layout's permission, activity and styling
    // requests come back through the methods below.
    mFormQuestionsLayout.init(null, formQuestions, Color.BLACK, this);
    if (formQuestions.size() == 0) {
      getView().findViewById(R.id.form_layout).setVisibility(View.GONE);
    } else {
      getView().findViewById(R.id.form_layout).setVisibility(View.VISIBLE);
    }
  }

  /**
   * The edit screen gets the same mTeam, so it edits the same profile shown here: a team member's,
   * or the current user's when mTeam is null.
   */
  @Override public void onClick(View view) {
    if (view.getId() == R.id.btn_update) {
      if (getActivity() != null) ((CRMMainActivity) getActivity()).addFragment(
          EditProfileFragment.newInstance(mTeam),
          R.id.frame_main,
          R.anim.trans_right_to_left_in,
          R.anim.trans_right_to_left_out,
          R.anim.trans_left_to_right_in,
          R.anim.trans_left_to_right_out
      );
    }
  }


  /**
   * The single source of the user id for both the profile lookup and the question lookup. A team's
   * numeric id is turned into a string.
   */
  private String getUserId() {
    if (mTeam == null) return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
    else return String.valueOf(mTeam.getId());
  }

  /**
   * The permission request goes through the activity, so its result is delivered to the activity,
   * not to this fragment.
   */
  @Override public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] permissions, int requestCode) {
    ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
  }

  /**
   * White button text, drawn on the bg_crm_button background set in setBtnBackground.
   */
  @Override public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
    return Color.WHITE;
  }

  @Override public void onLimitChanged(FormQuestion formQuestion, boolean b, boolean b1) {

  }

  @Override public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent intent, int requestCode) {
    getActivity().startActivityForResult(intent, requestCode);
  }

  @Override public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View btnBack) {
    btnBack.setBackgroundResource(R.drawable.bg_crm_button);
  }

  /**
   * A single no-argument notification for when a profile update happens.
   */
  public interface Callback {
    void onUpdate();
  }
}
