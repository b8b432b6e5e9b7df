/*
 * Shows one timesheet entry on a read-only screen: its date, duration, project lines and comment.
 * When the entry has a form, it also shows that form's questions, rendered disabled.
 * initComponents binds the views, calls loadData, then posts loadAndShowQuestions to run later on
 * the UI thread; onResume calls loadData again. loadAndShowQuestions adds team items to user-type
 * questions, prunes questions through loadFormProfile, groups the questions by step for stepped
 * forms, and hands the result to FormQuestionsLayout with this fragment as its callback. The
 * update button appears only for entries whose time id is negative, and it opens
 * AddTimeSheetFragment for the same entry.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMTimeSheetAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.FormStepTableAdapter;
import com.brirelor.controls.db.crm.profile.FormTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.profile.QuestionLinkedProfileTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.TimeSheet;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.sikiwis.CREPSReims.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TimeSheetDetailFragment extends BaseFragment implements View.OnClickListener, FormQuestionsLayout.FormQuestionLayoutCallBack {
    View mView;
    /**
     * The entry being shown. newInstance sets it directly, and initComponents restores it from the
     * "data" argument when the field is null after re-creation.
     */
    TimeSheet mData;
    TextView mTvDate, mTvTime, mTvProject, mTvDescription;
    Button mBtnUpdate;
    /**
     * The locale is fixed to French, so weekday and month names come out in French whatever the
     * device language: full weekday, two-digit day, full month name, four-digit year.
     */
    final SimpleDateFormat mDateFormatter = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.FRENCH);
    FormQuestionsLayout mFormQuestionsLayout;
    ArrayList<FormStep> mSteps = new ArrayList<>();
    /**
     * A TreeMap keyed by step id, so the step groups are handed to the layout in ascending step id
     * order.
     */
    Map<Long, List<FormQuestion>> mQuestionSteps = new TreeMap<>();
    /**
     * Set only by newInstance and not put into the arguments, so it is null after the system
     * re-creates the fragment.
     */
    DigitalGroup mGroup;

    /**
     * Profile key/value pairs for the current CRM user. They are loaded at the start of
     * loadAndShowQuestions, before loadFormProfile reads "AnnuaireCivilite" from them.
     */
    Map<String, String> mProfileData;

    /**
     * The data is set on fields and also in the arguments, from which it is restored if the
     * system re-creates the fragment.
     */
    public static TimeSheetDetailFragment newInstance(DigitalGroup group, TimeSheet data) {
        TimeSheetDetailFragment fragment = new TimeSheetDetailFragment();
        fragment.mData = data;
        fragment.mGroup = group;
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
        // Covers system re-creation, where the fields are empty but the arguments survive.
        if (mData == null) {
            mData = (TimeSheet) getArguments().getSerializable("data");
        }
        mTvDate = getView().findViewById(R.id.tv_date);
        mTvTime = getView().findViewById(com.brirelor.R.id.tv_time);
        mTvProject = getView().findViewById(com.brirelor.R.id.tv_project);
        mTvDescription = getView().findViewById(com.brirelor.R.id.tv_description);

        mFormQuestionsLayout = getView().findViewById(com.brirelor.R.id.form_question_layout);
        // Disabled so the answers are shown but cannot be edited; init in loadAndShowQuestions
        // runs after this and disables it again.
        mFormQuestionsLayout.setEnabled(false);

        mBtnUpdate = getView().findViewById(com.brirelor.R.id.btn_update);
        mBtnUpdate.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("update", "Update").getValue());

        TextView tvTime = (TextView) getView().findViewById(com.brirelor.R.id.tv_time_header);
        tvTime.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("time_saved", "Time").getValue() + ":");
        loadData();

        // Questions are loaded only for entries linked to a form. post defers the load until after
        // initComponents returns, while the form container is made visible right away.
        if (mData.getFormId() > 0) {
            mFormQuestionsLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadAndShowQuestions();
                }
            });
            getView().findViewById(com.brirelor.R.id.form_layout).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(com.brirelor.R.id.form_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // projectDate is treated as epoch milliseconds.
        mTvDate.setText(mDateFormatter.format(new Date(mData.getProjectDate())));
        String hourUnit = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "h").getValue();
        // The default text is whole hours, because the cast truncates the fraction: a duration of
        // 2.75 shows as "2" plus the translated hour unit.
        String displayedTime = (long) mData.getDuration() + hourUnit;
        long minDuration = CRMTimeSheetAdapter.getMinute(mData.getDuration());
        // When getMinute gives a positive value, the hour-only text is replaced with
        // TIME_FORMATTER's output for that value.
        if (minDuration > 0) {
            displayedTime = Configs.TIME_FORMATTER.format(minDuration);
        }
        mTvTime.setText(displayedTime);

        // Joins the non-empty project, category and group names one per line, with a newline only
        // between parts that are present. Project "P" and group "G" with no category give "P\nG".
        StringBuilder sbInfo = new StringBuilder();
        if (!TextUtils.isEmpty(mData.getProjectName()))
            sbInfo.append(mData.getProjectName());
        if (!TextUtils.isEmpty(mData.getCatName())) {
            if (sbInfo.length() > 0) sbInfo.append("\n");
            sbInfo.append(mData.getCatName());
        }
        if (!TextUtils.isEmpty(mData.getGroupName())) {
            if (sbInfo.length() > 0) sbInfo.append("\n");
            sbInfo.append(mData.getGroupName());
        }
        mTvProject.setText(sbInfo.toString());

        mTvDescription.setText(mData.getComment());
        // The update button is shown only when timeId is negative; any zero or positive id hides
        // it.
        if (mData.getTimeId() < 0) {
            mBtnUpdate.setVisibility(View.VISIBLE);
        } else {
            mBtnUpdate.setVisibility(View.GONE);
        }
    }

    private void loadAndShowQuestions() {
        // Must run before the loop, since loadFormProfile reads mProfileData for civility checks.
        mProfileData = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());
        ArrayList<FormQuestion> questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestionsTimeSheet(mData.getFormId(), mData.getResponseId());
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            // Questions of types RU, CU, OU, MU and UU get team items appended to their options.
            // For SE questions, the linked and child questions are checked one level deep in the
            // same way.
            if (question.getType().equals("RU") || question.getType().equals("CU") || question.getType().equals("OU") || question.getType().equals("MU") || question.getType().equals("UU")) {
                question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(null));
            } else if (question.getType().equals("SE")) {
                for (FormQuestion q : question.getLinkedQuestions()) {
                    if (q.getType().equals("RU") || q.getType().equals("CU") || q.getType().equals("OU") || q.getType().equals("MU") || q.getType().equals("UU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(null));
                    }
                }

                for (FormQuestion q : question.getChildQuestions()) {
                    if (q.getType().equals("RU") || q.getType().equals("CU") || q.getType().equals("OU") || q.getType().equals("MU") || q.getType().equals("UU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(null));
                    }
                }
            }

            // PRO questions that loadFormProfile rejects are removed. The i-- makes the next
            // iteration revisit the same index: removing at index 3 shifts the old index 4 down to
            // 3, and i-- then i++ lands on 3 again.
            if ("PRO".equals(question.getQuestionType())) {
                if (!loadFormProfile(question, true)) {
                    questions.remove(question);
                    i--;
                }
            }
        }

        // Steps are loaded even for non-stepped forms, but they are used only in the stepped
        // branch below.
        mSteps = FormStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByFormId(mData.getFormId());
        mQuestionSteps.clear();

        Form form = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(mData.getFormId());
        // Only questions with a positive step id go into the step map. Questions without one are
        // still in the full list passed to init.
        if (form.isStep()) {
            for (FormQuestion question : questions) {
                if (question.getStepId() > 0) {
                    if (mQuestionSteps.containsKey(question.getStepId())) {
                        mQuestionSteps.get(question.getStepId()).add(question);
                    } else {
                        List<FormQuestion> qs = new ArrayList<FormQuestion>();
                        qs.add(question);
                        mQuestionSteps.put(question.getStepId(), qs);
                    }
                }
            }
        }
        mFormQuestionsLayout.setEnabled(false);
        // The stepped layout is used only when the form is stepped and both the steps and the
        // grouped questions are non-empty. Otherwise every question is shown in one flat list.
        if (form.isStep() && mSteps.size() > 0 && mQuestionSteps.size() > 0) {
            mFormQuestionsLayout.init(form, mSteps, mQuestionSteps, questions, Color.BLACK, this);
        } else {
            mFormQuestionsLayout.init(form, questions, Color.BLACK, this);
        }
    }

    /**
     * Prefills answers from the user's profile, then decides whether the question stays visible.
     * Returning false makes the caller drop the question. The only caller passes true for
     * useLinkedProfile.
     */
    private boolean loadFormProfile(FormQuestion question, boolean useLinkedProfile) {
        // load profile data
        if (!useLinkedProfile || question.getQuestionFormat().equals("NON")) {
            //only load answers for question not premap
        } else if (question.getEventLinkedQuestionId() == -5) {
            // prefill the answer from the profile's civility
            String civility = mProfileData.get("AnnuaireCivilite");
            // When the profile has no civility, nothing is prefilled for a -5 question.
            if (civility != null) {
                // Free-form types get a single answer whose title is the translated civility
                // label.
                if (question.getType().equals("TX") || question.getType().equals("VO")
                        || question.getType().equals("TM") || question.getType().equals("IN")
                        || question.getType().equals("ST") || question.getType().equals("RC")
                        || question.getType().equals("BC") || question.getType().equals("QC")
                        || question.getType().equals("DC")) {
                    // Any civility other than exactly "M" falls back to the "civiliteW" key.
                    String key = "civiliteW";
                    if (civility.equals("M")) key = "civiliteM";
                    question.getAnswers().clear();
                    FormQuestionItem answer = new FormQuestionItem();
                    answer.setTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(key, key).getValue());
                    question.addAnswer(answer);
                } else if (question.getType().equals("CB") || question.getType().equals("DL")
                        || question.getType().equals("CA") || question.getType().equals("CY")
                        || question.getType().equals("TN") || question.getType().equals("RB")
                        || question.getType().equals("TO") || question.getType().equals("IL")
                        || question.getType().equals("EM") || question.getType().equals("RI")
                        || question.getType().equals("CI")) {
                    // Choice types select the option whose title or item value equals the
                    // civility, ignoring case. If several options match, the last one wins,
                    // because the answers are cleared on each match. If none match, the existing
                    // answers stay.
                    for (FormQuestionItem qi : question.getQuestions()) {
                        if ((qi.getTitle().equalsIgnoreCase(civility))
                                || (civility.equalsIgnoreCase(qi.getItemValue()))) {
                            question.getAnswers().clear();
                            question.getAnswers().add(qi);
                        }
                    }
                }
            }
        } else if (question.getEventLinkedQuestionId() > 0) {
            // For a positive linked id, the answers are replaced with the user's stored profile
            // answers for that question id.
            question.getAnswers().clear();
            question.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(getActivity())
                    .getAnswers(String.valueOf(question.getEventLinkedQuestionId()),
                            getUserId()));
        }

        if (question.getChildType() == 1) {
            // With a null civility this branch returns nothing and falls through to the final
            // return true, so the question stays.
            if (question.getEventLinkedQuestionId() == -5) {
                //question hide by civility
                String civility = mProfileData.get("AnnuaireCivilite");
                if (civility != null) {
                    // Civility 0 always hides the question. 1 shows it only for "M", 2 only for
                    // "W", and 3 for either; any other value hides it.
                    if (question.getCivility() == 0) {
                        return false;
                    } else if ((question.getCivility() == 1 && civility.equals("M"))
                            || (question.getCivility() == 2 && civility.equals("W"))
                            //show both
                            || (question.getCivility() == 3 && (civility.equals("M") || civility.equals("W")))) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                //question hide by other questions
                //try to get profile defined for this question
                List<Long> questionIds = QuestionLinkedProfileTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByQuestionId(question.getId());
                // When no linked profile questions are defined, this falls through and the
                // question is kept.
                if (questionIds.size() > 0) {
                    //show this question only if the user answered one of the linked profile questions
                    return ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), questionIds);
                }

            }
        } else if (question.getChildType() == 2) {
            // For child type 2, options tied to a profile item the user has not answered are
            // stripped, while the question itself stays. The i-- keeps the index aligned after a
            // removal, as in the caller.
            for (int i = 0; i < question.getQuestions().size(); i++) {
                FormQuestionItem item = question.getQuestions().get(i);
                if (item.getProfileItemId() > 0 && !ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), item.getProfileItemId())) {
                    question.getQuestions().remove(item);
                    i--;
                }
            }
        }
        // The default is to keep the question.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the text fields from mData each time the fragment resumes, skipped when it has
        // no activity.
        if (getActivity() != null) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, so the fragment machinery attaches the returned root.
        mView = inflater.inflate(com.brirelor.R.layout.fragment_crm_timesheet_detail, container, false);
        return mView;
    }

    @Override
    protected void addListener() {
        // Only the update button needs a listener; the form layout reports through the callback
        // methods below.
        mBtnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Opens AddTimeSheetFragment with a null group and the same mData instance. The cast
        // requires the host activity to be CRMMainActivity.
        if (v.getId() == com.brirelor.R.id.btn_update) {
            ((CRMMainActivity) getActivity()).addFragment(AddTimeSheetFragment.newInstance(null, mData), com.brirelor.R.id.frame_main,
                    com.brirelor.R.anim.trans_right_to_left_in,
                    com.brirelor.R.anim.trans_right_to_left_out, com.brirelor.R.anim.trans_left_to_right_in,
                    com.brirelor.R.anim.trans_left_to_right_out);
        }
    }

    private String getUserId() {
        // The CRM user id from shared preferences, used for the profile data and profile answer
        // lookups.
        return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean isLimited, boolean isRequired) {

    }

    @Override
    public void onRequestPermission(FormQuestionsLayout view, String[] permissions, int requestCode) {
        // Requested through the host activity, so the permission result is delivered to the
        // activity's callback rather than to this fragment's.
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout view, Intent intent, int requestCode) {
        // Started through the fragment, so the result is routed back through this fragment rather
        // than straight to the activity.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout view, View button) {
        // Gives form buttons the CRM button background; the white text color below is drawn on
        // this background.
        button.setBackgroundResource(com.brirelor.R.drawable.bg_crm_button);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout view) {
        // Form button text is always white on this screen.
        return Color.WHITE;
    }
}
