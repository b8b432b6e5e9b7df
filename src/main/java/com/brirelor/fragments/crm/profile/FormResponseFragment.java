/*
 * Shows one stored form response on screen. initComponents restores the form, group and team from
 * the arguments when needed, binds and labels the views, then calls loadData, which runs
 * loadAndShowQuestions. That method reads the response's questions from local tables, fills each
 * question's option list according to its type code, filters profile-linked questions through
 * loadFormProfile, groups questions by step and hands them to FormQuestionsLayout. getUserId picks
 * whose profile answers those lookups use, the ApiListener callbacks drive the progress dialog,
 * and activity results are routed to one of two question layouts by form status.
 */
package com.brirelor.fragments.crm.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.digital.Team2TableAdapter;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.FormStepTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.profile.QuestionLinkedProfileTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.formquestion.FormQuestionsLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FormResponseFragment extends BaseFragment implements View.OnClickListener, ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {

    private EditText mEdtComment;
    private Button mBtnSave, mBtnSend, mBtnValidate, mBtnReject;
    private ProgressDialog mDialog;

    /**
     * The form being displayed; set by newInstance, or read back from the arguments in
     * initComponents when the fragment was recreated.
     */
    private Form mData;

    /**
     * The trait layout is only fed activity results (statuses 4 and 5); the question list itself
     * is initialized only on mFormQuestionsLayout.
     */
    FormQuestionsLayout mFormQuestionsLayout, mFormTraitQuestionsLayout;

    TextView mTvDate;
    private TextView mTvFormInfo, mTvTheme, mTvEvent;
    private DigitalGroup mGroup;
    private OvourageTeam mTeam;
    /**
     * Profile fields keyed by name, read by loadFormProfile for the "AnnuaireCivilite" key, so it
     * must be loaded before any question is checked.
     */
    Map<String, String> mProfileData;
    /**
     * Replaced in loadAndShowQuestions with the steps stored for the form id; used there only when
     * the form is stepped.
     */
    ArrayList<FormStep> mSteps = new ArrayList<>();
    Map<Long, List<FormQuestion>> mQuestionSteps = new TreeMap<>();
    boolean isAddingZoneImage;


    /**
     * The form, group and team are stored as fields and also in the arguments, from which they are
     * restored if the system recreates the fragment. Group and team may be null.
     */
    public static FormResponseFragment newInstance(@NonNull Form data, DigitalGroup group, OvourageTeam team) {
        FormResponseFragment fragment = new FormResponseFragment();
        fragment.mData = data;
        fragment.mTeam = team;
        fragment.mGroup = group;
        Bundle args = new Bundle();
        args.putSerializable("form", data);
        args.putSerializable("group", group);
        args.putSerializable("team", team);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_crmform_form, container, false);
        return view;
    }

    @Override
    protected void initComponents() {
        // After system recreation the fields are null, so all three are read back together;
        // checking only mData assumes they were set together in newInstance.
        if (mData == null) {
            mData = (Form) getArguments().getSerializable("form");
            mGroup = (DigitalGroup) getArguments().getSerializable("group");
            mTeam = (OvourageTeam) getArguments().getSerializable("team");
        }
        ((CRMMainActivity) getActivity()).showNavBtnLeft();
        ((CRMMainActivity) getActivity()).setNavTitle(mData.getTitle());

        mDialog = new ProgressDialog(getActivity());
        // The [FORM] placeholder in the translated text is replaced by the form title, e.g.
        // "Posting [FORM]" with title "Audit" becomes "Posting Audit".
        mDialog.setMessage(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_postform", "crm_postform").getValue().replace("[FORM]", mData.getTitle()));
        mDialog.setCancelable(false);


        // getView() is non-null only after onCreateView has returned, so initComponents must run
        // after the layout is inflated.
        mTvDate = getView().findViewById(R.id.tv_date);
        mEdtComment = getView().findViewById(R.id.edt_comment);
        mTvFormInfo = getView().findViewById(R.id.tv_form_info);
        mBtnSave = getView().findViewById(R.id.btn_save);
        mBtnSend = getView().findViewById(R.id.btn_send);
        mBtnValidate = getView().findViewById(R.id.btn_validate);
        mBtnReject = getView().findViewById(R.id.btn_reject);
        mTvTheme = getView().findViewById(R.id.tv_theme_name);
        mTvEvent = getView().findViewById(R.id.tv_event_name);
        mFormQuestionsLayout = getView().findViewById(R.id.form_question_view);
        mFormTraitQuestionsLayout = getView().findViewById(R.id.form_trait_question_view);


        mBtnSend.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Envoyer").getValue());
        mBtnSave.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("save", "Save").getValue());
        mBtnValidate.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("validate", "Validate").getValue());
        mBtnReject.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("reject", "Reject").getValue());
        mEdtComment.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue());

        mTvTheme.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_theme", "Theme").getValue());

        mFormQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
            @Override
            public void onSectionChanged(int lastSectionId, int sectionId) {
                // Send shows only on the last section: with 3 sections, index 2 is at least 3 - 1
                // and shows it, while index 1 hides it.
                if (sectionId >= mFormQuestionsLayout.getNumberSection() - 1)
                    mBtnSend.setVisibility(View.VISIBLE);
                else
                    mBtnSend.setVisibility(View.GONE);
            }
        });

        mFormTraitQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
            @Override
            public void onSectionChanged(int lastSectionId, int sectionId) {
                if (sectionId >= mFormTraitQuestionsLayout.getNumberSection() - 1)
                    mBtnSend.setVisibility(View.VISIBLE);
                else
                    mBtnSend.setVisibility(View.GONE);
            }
        });


        // Runs last because loading uses the views and layouts bound above.
        loadData();
    }

    @Override
    protected void addListener() {
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void loadData() {
        loadAndShowQuestions(mData, mData.getResponseId());
        // The add-form block is hidden because this screen only presents an existing response.
        getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    private void loadAndShowQuestions(Form form, String responseId) {

        // Profile data and steps are loaded first because loadFormProfile and the step grouping
        // below depend on them.
        mProfileData = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());
        mSteps = FormStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByFormId(mData.getId());
        ArrayList<FormQuestion> questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions3(form.getId(), responseId);
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion item = questions.get(i);
            // For these codes, options are appended from the team table, keyed by the group id or,
            // without a group, by the project id parsed as a long; Long.parseLong throws
            // NumberFormatException on a non-numeric id.
            if (item.getType().equals("RU") || item.getType().equals("CU") || item.getType().equals("OU") || item.getType().equals("MU") || item.getType().equals("UU")) {
                item.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(String.valueOf(mGroup == null ? Long.parseLong(mData.getProjectId()) : mGroup.getId())));
            } else if (item.getType().equals("UM") || item.getType().equals("UN")) {
                // For these codes, the option list is narrowed to the items the stored answers
                // reference, and the answers are rebuilt from the checked ones.
                List<FormQuestionItem> items = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId());
                ArrayList<FormQuestionItem> selectedItems = new ArrayList<>();
                // Maps answer id to checked flag. Example: answers {a:true, b:false} and items {a,
                // b, c} give options {a, b} and answers {a}; c is dropped because no answer
                // mentions it.
                Map<String, Boolean> m = new HashMap<>();
                for (FormQuestionItem q : item.getAnswers()) {
                    m.put(q.getId(), q.isChecked());
                }

                item.getQuestions().clear();
                for (FormQuestionItem q : items) {
                    if (m.containsKey(q.getId())) {
                        item.getQuestions().add(q);
                        // Unboxes the stored flag; a null flag in the map would throw here.
                        if (m.get(q.getId())) {
                            selectedItems.add(q);
                        }
                    }

                }
                item.getAnswers().clear();
                item.getAnswers().addAll(selectedItems);
            } else if (item.getType().equals("SE")) {
                // Linked and child questions of an SE question get options the same way; for UM/UN
                // codes a nonzero parent response id switches to Team2TableAdapter, scoped by form
                // and parent response.
                for (FormQuestion q : item.getLinkedQuestions()) {
                    if (q.getType().equals("RU") || q.getType().equals("CU") || q.getType().equals("OU") || q.getType().equals("MU") || q.getType().equals("UU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                    } else if (q.getType().equals("UM") || q.getType().equals("UN")) {
                        if (mData.getParentResponseId() == 0) {
                            q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                        } else {
                            q.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                        }
                    }
                }

                for (FormQuestion q : item.getChildQuestions()) {
                    if (q.getType().equals("RU") || q.getType().equals("CU") || q.getType().equals("OU") || q.getType().equals("MU") || q.getType().equals("UU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                    } else if (q.getType().equals("UM") || q.getType().equals("UN")) {
                        if (mData.getParentResponseId() == 0) {
                            q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                        } else {
                            q.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                        }
                    }
                }
            }

            // PRO questions that loadFormProfile rejects are removed; i-- keeps the loop on the
            // element that shifted into the freed slot.
            if ("PRO".equals(item.getQuestionType())) {
                // Passing false skips the answer pre-fill in loadFormProfile, so only its
                // visibility and option filtering apply.
                if (!loadFormProfile(item, false)) {
                    questions.remove(item);
                    i--;
                }
            }
        }

        // The question layout is disabled so the stored answers are shown rather than edited.
        mFormQuestionsLayout.setEnabled(false);

        // A TreeMap keeps steps ordered by ascending step id; questions with step id 0 or below
        // join no step but stay in the full list.
        Map<Long, List<FormQuestion>> stepQuestions = new TreeMap<>();

        if (mData.isStep()) {
            for (FormQuestion question : questions) {
                if (question.getStepId() > 0) {

                    if (stepQuestions.containsKey(question.getStepId())) {
                        stepQuestions.get(question.getStepId()).add(question);
                    } else {
                        ArrayList<FormQuestion> ques = new ArrayList<>();
                        ques.add(question);
                        stepQuestions.put(question.getStepId(), ques);
                    }
                }
            }
        }


        // The stepped layout is used only when the form is stepped and both steps and grouped
        // questions exist; otherwise every question is shown in one flat list.
        if (mData.isStep() && mSteps.size() > 0 && stepQuestions.size() > 0)
            mFormQuestionsLayout.init(form, mSteps, stepQuestions, questions, Color.BLACK, this);
        else
            mFormQuestionsLayout.init(form, questions, Color.BLACK, this);


        // All actions start hidden; the section listeners may later show Send on the last section.
        mBtnSave.setVisibility(View.GONE);
        mBtnSend.setVisibility(View.GONE);
        mBtnValidate.setVisibility(View.GONE);
        mBtnReject.setVisibility(View.GONE);


        getView().findViewById(R.id.layout_form_info).setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();

        // Info text: the theme label and structure name followed by a blank line, then the author
        // and date line when a group is set; with neither, the text is empty.
        if (!TextUtils.isEmpty(mData.getStructName())) {
            builder.append(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_theme", "Theme").getValue());
            builder.append("\n");
            builder.append(mData.getStructName());
            builder.append("\n\n");
        }

        if (mGroup != null) {
            // [USER] and [DATE] are substituted; the response date is taken as epoch milliseconds
            // and formatted with DATE_FORMATTER3.
            builder.append(TranslationsDataHelper.getInstance(getActivity()).getTranslation("by_date", "By [USER] the [DATE]").getValue().replace("[USER]", mData.getUserName()).replace("[DATE]", Configs.DATE_FORMATTER3.format(new Date(mData.getResponseDate()))));
        }
        mTvFormInfo.setText(builder.toString());
    }

    /**
     * Returns whether the question stays in the list; as side effects it may pre-fill answers and
     * prune the question's options in place.
     */
    private boolean loadFormProfile(FormQuestion item, boolean isAddedLine) {

        // Pre-filling happens only for added lines whose format is not "NON".
        if (isAddedLine && !item.getQuestionFormat().equals("NON")) {

            // Id -5 links the question to the profile's civility field rather than to another
            // question.
            if (item.getEventLinkedQuestionId() == -5) {

                String data = mProfileData.get("AnnuaireCivilite");
                if (data != null) {
                    if (item.getType().equals("TX") || item.getType().equals("TM") || item.getType().equals("VO") || item.getType().equals("IN") || item.getType().equals("RC") || item.getType().equals("ST") || item.getType().equals("BC") || item.getType().equals("QC") || item.getType().equals("DC")) {
                        // "M" selects the civiliteM translation; any other stored value selects
                        // civiliteW.
                        String val = data.equals("M") ? "civiliteM" : "civiliteW";
                        item.getAnswers().clear();
                        FormQuestionItem answer = new FormQuestionItem();
                        answer.setTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(val, val).getValue());
                        item.addAnswer(answer);
                    } else if (item.getType().equals("CB") || item.getType().equals("DL") || item.getType().equals("RB") || item.getType().equals("CA") || item.getType().equals("CY") || item.getType().equals("TN") || item.getType().equals("TO") || item.getType().equals("IL") || item.getType().equals("EM") || item.getType().equals("RI") || item.getType().equals("CI")) {
                        // Picks the option whose title or item value matches the profile value,
                        // ignoring case; if several match, the last one remains because answers
                        // are cleared on each match.
                        for (FormQuestionItem it : item.getQuestions()) {
                            if (it.getTitle().equalsIgnoreCase(data) || data.equalsIgnoreCase(it.getItemValue())) {
                                item.getAnswers().clear();
                                item.getAnswers().add(it);
                            }
                        }
                    }
                }

            } else if (item.getEventLinkedQuestionId() > 0) {
                item.getAnswers().clear();
                // A positive id copies that question's stored profile answers for the current
                // user.
                item.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(getActivity()).getAnswers(String.valueOf(item.getEventLinkedQuestionId()), getUserId()));
            }
        }

        // Child type 1 decides visibility: by civility for id -5, otherwise by linked profile
        // answers.
        if (item.getChildType() == 1) {

            if (item.getEventLinkedQuestionId() == -5) {
                String data = mProfileData.get("AnnuaireCivilite");
                if (data != null) {
                    // Civility 0 hides; 1 needs "M", 2 needs "W", 3 accepts either; any other case
                    // returns false. With no civility in the profile, control falls through to
                    // return true.
                    if (item.getCivility() == 0) {
                        return false;
                    } else if (item.getCivility() == 1 && data.equals("M")) {
                        return true;
                    } else if (item.getCivility() == 2 && data.equals("W")) {
                        return true;
                    } else if (item.getCivility() == 3 && (data.equals("M") || data.equals("W"))) {
                        return true;
                    }

                    return false;
                }
            } else {
                // With no linked ids the question is kept; otherwise it is kept only when
                // isContains reports a match in the user's profile answers.
                List<Long> ids = QuestionLinkedProfileTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByQuestionId(item.getId());
                if (ids.size() > 0) {
                    return ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), ids);
                }
            }

        } else if (item.getChildType() == 2) {

            // Child type 2 removes options whose profile item the user does not hold; options with
            // profile item id 0 or below are always kept, and i-- compensates for the removal
            // shift.
            for (int i = 0; i < item.getQuestions().size(); i++) {
                FormQuestionItem questionItem = item.getQuestions().get(i);
                if (questionItem.getProfileItemId() > 0) {
                    if (!ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), questionItem.getProfileItemId())) {
                        item.getQuestions().remove(questionItem);
                        i--;
                    }
                }
            }

        }

        return true;
    }


    /**
     * A team, when given, supplies the user id; otherwise the CRM user id from shared preferences
     * is used, so profile lookups follow the team.
     */
    private String getUserId() {
        if (mTeam == null) {
            return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
        } else {
            return String.valueOf(mTeam.getId());
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Shows the dialog only once even if several connections open.
        if (!mDialog.isShowing())
            mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object object) {
        mDialog.dismiss();
        // On success the dialog closes and the fragment pops itself off the back stack, returning
        // to the previous screen.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the main layout for status 1 or below and to the trait layout for 4 or 5;
        // other statuses drop the result.
        if (mData.getStatus() <= 1) {
            mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        } else if (mData.getStatus() == 4 || mData.getStatus() == 5) {
            mFormTraitQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onLimitChanged(final FormQuestion item, final boolean isCheck, boolean isExtraSupp) {

    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout layout) {
        return Color.WHITE;
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout layout, String[] permissions, int requestCode) {
        // Requested through the fragment so the permission result is delivered to it.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout layout, Intent intent, int requestCode) {
        isAddingZoneImage = false;
        // Started from the fragment so the result returns to onActivityResult above.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout layout, View view) {
        // Gives every button inside the question layouts the CRM button background.
        view.setBackgroundResource(R.drawable.bg_crm_button);
    }
}
