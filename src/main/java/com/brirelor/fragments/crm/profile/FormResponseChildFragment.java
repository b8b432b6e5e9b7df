/*
 * Shows a form response read-only. It keeps only questions marked as triggers that the user's
 * profile does not hide, and prefills them from that profile. Loading runs in LoadFormDataTask:
 * onPreExecute shows the progress bar and empties the question layout, doInBackground reads
 * profile data, steps and questions and passes each question through loadFormProfile, and
 * onPostExecute hands the result to FormQuestionsLayout. The fields mProfileData and mSteps are
 * written by the background step and read by loadFormProfile and onPostExecute. The user whose
 * profile is used comes from getUserId, so the team passed to newInstance changes every profile
 * and answer lookup.
 */
package com.brirelor.fragments.crm.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.FormStepTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.profile.QuestionLinkedProfileTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.formquestion.FormQuestionsLayout;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own FormQuestionsLayout callback, so button styling, activity launches and
 * permission requests raised by the layout run on this fragment, and their results come back here.
 */
public class FormResponseChildFragment extends BaseFragment implements View.OnClickListener, FormQuestionsLayout.FormQuestionLayoutCallBack {

    private com.brirelor.objects.Form mData;
    FormQuestionsLayout mFormQuestionsLayout;
    ProgressBar mProgressBar;
    /**
     * Replaced as a whole by the background load; onPostExecute uses the steps only when the form
     * is step-based and both this list and the grouped questions are non-empty.
     */
    ArrayList<FormStep> mSteps = new ArrayList<>();
    Map<Long, List<FormQuestion>> mQuestionSteps = new TreeMap<>();
    /**
     * Optional; when null, questions are answered for the stored CRM user instead of the team.
     */
    private OvourageTeam mTeam;

    /**
     * The single load in flight, kept so that a new load or onDestroy can cancel it.
     */
    LoadFormDataTask mTask;
    /**
     * Profile values by key for the current user, loaded in doInBackground; loadFormProfile reads
     * the civility stored under AnnuaireCivilite.
     */
    Map<String, String> mProfileData;


    /**
     * Data and team go straight into fields rather than arguments, so data must be non-null,
     * because loadData and the task dereference it.
     */
    public static FormResponseChildFragment newInstance(@NonNull com.brirelor.objects.Form data, OvourageTeam ovourageTeam) {
        FormResponseChildFragment fragment = new FormResponseChildFragment();
        fragment.mData = data;
        fragment.mTeam = ovourageTeam;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_form_child, container, false);
    }

    @Override
    protected void initComponents() {
        // Uses getView() directly, so it relies on the view being inflated already; the load
        // starts only after both views are found, because the task touches them in onPreExecute.
        mProgressBar = getView().findViewById(R.id.progress_bar);
        mFormQuestionsLayout = getView().findViewById(R.id.form_question_view);
        mFormQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
            @Override
            public void onSectionChanged(int prevChapter, int chapter) {


            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        loadAndShowQuestions(mData, mData.getResponseId());
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks any running load to stop, interrupting its thread, so a task started for this
        // fragment does not keep working after it is destroyed.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean isWarning, boolean isExceed) {

    }

    private void loadAndShowQuestions(Form data, String responseId) {

        // Cancels any earlier load first, so only one task at a time writes mProfileData and
        // mSteps.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        mTask = new LoadFormDataTask();
        mTask.execute();
    }

    /**
     * Prefills a trigger question's answers from the user's profile and prunes its options,
     * returning false when the question should be hidden for this user. It changes the question in
     * place, so it must run before the question reaches the layout.
     */
    private boolean loadFormProfile(FormQuestion formQuestion, boolean isTriggerQuestion) {
        // Prefill applies only to trigger questions whose format is not NON; a linked id of -5
        // ties the question to the profile civility, while a positive id ties it to another
        // question whose stored answers for this user are copied over.
        if (isTriggerQuestion && !formQuestion.getQuestionFormat().equals("NON")) {
            if (formQuestion.getEventLinkedQuestionId() == -5) {
                String surname = mProfileData.get("AnnuaireCivilite");
                if (surname != null) {
                    // Text-like types get a single answer holding a translated civility label: the
                    // value M gives the civiliteM translation and any other value gives civiliteW,
                    // with the key itself as the fallback text.
                    if (formQuestion.getType().equals("TX")
                            || formQuestion.getType().equals("TM")
                            || formQuestion.getType().equals("VO")
                            || formQuestion.getType().equals("IN")
                            || formQuestion.getType().equals("ST")
                            || formQuestion.getType().equals("RC")
                            || formQuestion.getType().equals("BC")
                            || formQuestion.getType().equals("QC")
                            || formQuestion.getType().equals("DC")) {
                        String title = null;
                        if (surname.equals("M")) {
                            title = "civiliteM";
                        } else {
                            title = "civiliteW";
                        }
                        formQuestion.getAnswers().clear();
                        FormQuestionItem item = new FormQuestionItem();
                        item.setTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(title, title).getValue());
                        formQuestion.addAnswer(item);
                    } else if (formQuestion.getType().equals("CB")
                            || formQuestion.getType().equals("DL")
                            || formQuestion.getType().equals("TN")
                            || formQuestion.getType().equals("CA")
                            || formQuestion.getType().equals("CY")
                            || formQuestion.getType().equals("RB")
                            || formQuestion.getType().equals("TO")
                            || formQuestion.getType().equals("IL")
                            || formQuestion.getType().equals("EM")
                            || formQuestion.getType().equals("RI")
                            || formQuestion.getType().equals("CI")) {
                        // For choice types, the option whose title or item value matches the
                        // civility, ignoring case, becomes the only answer; if several match, the
                        // last one wins because each match clears the list first.
                        for (FormQuestionItem questionItem : formQuestion.getQuestions()) {
                            if (questionItem.getTitle().equalsIgnoreCase(surname) || surname.equalsIgnoreCase(questionItem.getItemValue())) {
                                formQuestion.getAnswers().clear();
                                formQuestion.getAnswers().add(questionItem);
                            }
                        }
                    }
                }
            } else if (formQuestion.getEventLinkedQuestionId() > 0) {
                // Replaces whatever answers the question had with those stored for the linked
                // question and this user.
                formQuestion.getAnswers().clear();
                List<FormQuestionItem> items = ProfileFormQuestionAnswersTableAdapter.getInstance(getActivity()).getAnswers(String.valueOf(formQuestion.getEventLinkedQuestionId()), getUserId());
                formQuestion.getAnswers().addAll(items);
            }
        }
        // Child type 1 controls visibility: a civility-linked question shows for civility 1 when
        // the value is M, for 2 when it is W, for 3 when it is either, and never for 0. If no
        // civility is stored, the question stays visible.
        if (formQuestion.getChildType() == 1) {
            if (formQuestion.getEventLinkedQuestionId() == -5) {
                String surname = mProfileData.get("AnnuaireCivilite");
                if (surname != null) {
                    if (formQuestion.getCivility() == 0) return false;
                    return ((formQuestion.getCivility() == 1) && surname.equals("M"))
                            || ((formQuestion.getCivility() == 2) && surname.equals("W"))
                            || ((formQuestion.getCivility() == 3) && (surname.equals("M") || surname.equals("W")));
                }
            } else {
                // Other child type 1 questions are visible only when isContains holds for the user
                // and the linked profile ids; with no linked ids they stay visible.
                List<Long> profileIds = QuestionLinkedProfileTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByQuestionId(formQuestion.getId());

                if (profileIds.size() > 0) {
                    return ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), profileIds);
                }
            }
        } else if (formQuestion.getChildType() == 2) {
            // Drop the options that are linked to a profile item the user does not have
            for (int index = 0; index < formQuestion.getQuestions().size(); index++) {
                FormQuestionItem questionItem = formQuestion.getQuestions().get(index);
                if (questionItem.getProfileItemId() > 0) {
                    boolean isContains = ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), questionItem.getProfileItemId());
                    if (!isContains) {
                        formQuestion.getQuestions().remove(questionItem);

                        // Removing shifts the next option into this index, so the counter steps
                        // back to check it; for example, removing option 2 of 4 makes the old
                        // option 3 the new option 2.
                        index--;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Team id when a team was given, otherwise the CRM user id kept in shared preferences.
     */
    private String getUserId() {
        if (mTeam == null) {
            return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
        } else {
            return String.valueOf(mTeam.getId());
        }
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout view, View btn) {
        btn.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout view, Intent intent, int requestCode) {
        // Launched from the fragment so the result returns to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the layout only while the response status is at most 1.
        if (mData.getStatus() <= 1) {
            mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout view) {
        return android.graphics.Color.WHITE;
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout view, String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }


    /**
     * Reads the form off the UI thread and returns the questions to show, also filling
     * listStepsQuestions for step-based forms.
     */
    private class LoadFormDataTask extends AsyncTask<Void, Void, List<FormQuestion>> {
        /**
         * Step id to its questions, kept in ascending step order because it is a TreeMap; built in
         * doInBackground and read in onPostExecute.
         */
        Map<Long, List<FormQuestion>> listStepsQuestions;

        @Override
        protected List<FormQuestion> doInBackground(Void... voids) {
            // Profile data must be loaded before the question loop, because loadFormProfile reads
            // mProfileData.
            mProfileData = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());
            mSteps = FormStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByFormId(mData.getId());
            List<FormQuestion> questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions3(mData.getId(), mData.getResponseId());
            List<FormQuestion> profileQuestions = new ArrayList<>();

            for (FormQuestion formQuestion : questions) {
                boolean isTriggerQuestion = false;
                switch (formQuestion.getType()) {
                    // A section counts as a trigger when it has child questions.
                    case "SE": {
                        isTriggerQuestion = formQuestion.getChildQuestions().size() > 0;
                        break;
                    }
                    case "DR": {
                        // Finds the first DR config marked as the title, so that its column can be
                        // kept alongside the trigger answers.
                        DRConfigObject titleObject = null;
                        for (DRConfigObject object : formQuestion.getDRConfigs()) {
                            if (object.isTitle()) {
                                titleObject = object;
                                break;
                            }
                        }
                        // Keeps only trigger answers and the title column's answer, and marks the
                        // question as a trigger if any kept answer is one. Example: with columns A
                        // (trigger), B and title column C, A and C are kept.
                        if (formQuestion.getDrAnswers().size() > 0) {
                            Map<String, DRAnswer> answerMap = new HashMap<>();
                            for (String columnName : formQuestion.getDrAnswers().keySet()) {
                                DRAnswer answer = formQuestion.getDrAnswers().get(columnName);
                                if (answer.isTrigger()) {
                                    isTriggerQuestion = true;
                                    answerMap.put(columnName, formQuestion.getDrAnswers().get(columnName));
                                } else if (titleObject != null && columnName.equals(titleObject.getColumnName())) {
                                    answerMap.put(columnName, formQuestion.getDrAnswers().get(columnName));
                                }
                            }
                            // Cleared and refilled from the collected map, since entries are
                            // chosen while iterating the answers' key set.
                            formQuestion.getDrAnswers().clear();
                            formQuestion.getDrAnswers().putAll(answerMap);
                        }
                        break;
                    }
                    default: {
                        // Drops non-trigger answers in place; i steps back after each removal so
                        // the shifted next answer is not skipped. The question is a trigger if at
                        // least one answer remains.
                        for (int i = 0; i < formQuestion.getAnswers().size(); i++) {
                            FormQuestionItem answer = formQuestion.getAnswers().get(i);
                            if (answer.isTrigger()) {
                                isTriggerQuestion = true;
                            } else {
                                formQuestion.getAnswers().remove(answer);

                                i--;
                            }
                        }
                    }
                }


                // loadFormProfile is the left operand, so it runs for every question and prunes
                // options even on non-trigger ones; a question is kept only if it is both visible
                // and a trigger.
                if (loadFormProfile(formQuestion, isTriggerQuestion) && isTriggerQuestion) {
                    profileQuestions.add(formQuestion);
                }
            }
            listStepsQuestions = new TreeMap<>();

            // Groups kept questions by step; those with a step id of 0 or less stay in the flat
            // list but join no step. For step ids 3, 1, 3 in that order, the map becomes 1 to
            // [second] and 3 to [first, third].
            if (mData.isStep()) {
                for (FormQuestion question : profileQuestions) {
                    if (question.getStepId() > 0) {
                        if (listStepsQuestions.containsKey(question.getStepId())) {
                            listStepsQuestions.get(question.getStepId()).add(question);
                        } else {
                            ArrayList<FormQuestion> questions1 = new ArrayList<>();
                            questions1.add(question);
                            listStepsQuestions.put(question.getStepId(), questions1);
                        }
                    }
                }


            }


            return profileQuestions;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // The parent response's answers are shown read-only, so the layout stays disabled.
            mFormQuestionsLayout.setEnabled(false);
            // Runs on the UI thread before doInBackground; initialising with an empty list shows
            // no questions until the load finishes.
            mFormQuestionsLayout.init(mData, new ArrayList<>(), Color.BLACK, FormResponseChildFragment.this);
        }

        @Override
        protected void onPostExecute(List<FormQuestion> formQuestions) {
            super.onPostExecute(formQuestions);
            mProgressBar.setVisibility(View.GONE);

            // Uses the stepped layout only when the form uses steps, steps exist and at least one
            // question was grouped; otherwise the questions are shown as one flat list.
            if (mData.isStep() && mSteps.size() > 0 && listStepsQuestions.size() > 0) {
                mFormQuestionsLayout.init(mData, mSteps, listStepsQuestions, formQuestions, Color.BLACK, FormResponseChildFragment.this);
            } else {
                mFormQuestionsLayout.init(mData, formQuestions, Color.BLACK, FormResponseChildFragment.this);
            }
        }
    }
}
