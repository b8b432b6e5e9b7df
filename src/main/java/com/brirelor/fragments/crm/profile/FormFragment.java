/*
 * Displays one CRM profile form, loads its questions from local tables, and saves or submits the
 * user's answers. initComponents binds the views and calls loadData, which picks the event, theme
 * or group and then starts LoadDataTask. That task reads questions on a background thread and, in
 * onPostExecute, fills one or two FormQuestionsLayout instances according to the form status.
 * onClick copies the selections into mData, writes a save row so mData has a saved id, replaces
 * the stored answers and starts a web task whose ApiListener callbacks close the fragment. mSteps,
 * mQuestionSteps and isPaused are shared by the task, the dialogs and the layout callbacks.
 */
package com.brirelor.fragments.crm.profile;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.form.TeamFormAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.digital.EventQuestionAnswers2TableAdapter;
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.controls.db.crm.digital.Team2TableAdapter;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.controls.db.crm.digital.ThemeTableAdapter;
import com.brirelor.controls.db.crm.profile.DRAnswerTableAdapter;
import com.brirelor.controls.db.crm.profile.DigitalGroupListTeamFormTableAdapter;
import com.brirelor.controls.db.crm.profile.FormEventTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.profile.FormStepResponseTableAdapter;
import com.brirelor.controls.db.crm.profile.FormStepTableAdapter;
import com.brirelor.controls.db.crm.profile.FormTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.profile.QuestionLinkedProfileTableAdapter;
import com.brirelor.controls.ws.crm.ProfileValidateFormTask;
import com.brirelor.controls.ws.crm.SubmitProfileFormStepTask;
import com.brirelor.controls.ws.crm.SubmitProfileFormTask;
import com.brirelor.controls.ws.crm.SubmitProfileFormTraitTask;
import com.brirelor.controls.ws.crm.SubmitProfileNotifyFormTask;
import com.brirelor.databinding.FragmentCrmCrmformFormBinding;
import com.brirelor.dialogs.crm.FormMessageDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.FormEvent;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.viewmodels.crm.form.FormViewModel;
import com.brirelor.views.formquestion.DCFormQuestionView;
import com.brirelor.views.formquestion.DTFormQuestionView;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.brirelor.views.formquestion.INFormQuestionView;
import com.brirelor.views.formquestion.REFormQuestionView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Acts as the click listener for its buttons, as the ApiListener for every submit or validate task
 * it starts, and as the callback object handed to both question layouts. Permission results,
 * activity results and limit changes from the layouts therefore all come back through this class.
 */
public class FormFragment extends BaseFragment
        implements View.OnClickListener, ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {

    private Button mBtnSave;
    private Button mBtnSend;
    private Button mBtnValidate;
    private Button mBtnReject;
    /**
     * Read-only summary of who answered and when, filled by onPostExecute for statuses above 1.
     */
    private TextView mTvFormInfo;
    private TextView mTvDate;
    /**
     * Free text passed to ProfileValidateFormTask by both the validate and the reject button.
     */
    private EditText mEdtComment;
    private NestedScrollView mLayoutContent;
    private ProgressBar mProgressBar;
    /**
     * Shows the selected group or theme. Its hint is also used as the field name in the
     * missing-selection alerts of save and send.
     */
    private TextView mTvTheme;
    private TextView mTvEvent;
    /**
     * Main question layout. It is editable for statuses 0 and 1, shown disabled above that, and
     * its getData list is what save, send and the event dialog work on.
     */
    FormQuestionsLayout mFormQuestionsLayout;
    /**
     * Trait question layout, loaded from the fill form. It is shown and filled only when the
     * status is above 3, and it is saved by the trait branches of save and send.
     */
    FormQuestionsLayout mFormTraitQuestionsLayout;
    private RecyclerView mRvTeamForms;

    /**
     * Non-cancelable progress dialog, shown from onConnectionOpen until the request succeeds or
     * fails.
     */
    private ProgressDialog mDialog;
    /**
     * Current LoadDataTask. loadAndShowQuestions replaces it and onDestroy cancels it.
     */
    private LoadDataTask mTask;

    public static final int DRAW_PICTURE = 1003;
    /**
     * When non-null, getUserId returns this team member's id, so profile data and profile answers
     * are read for them instead of the logged-in CRM user.
     */
    private OvourageTeam mTeam;

    /**
     * Steps of the form. LoadDataTask replaces the list with the rows from FormStepTableAdapter,
     * and onPostExecute may expand it so each saved step response follows its parent step.
     * saveSteps walks it to decide which steps are written as responses.
     */
    ArrayList<FormStep> mSteps = new ArrayList<>();
    /**
     * Questions grouped by step id. As a TreeMap it iterates by ascending step id, so keys added
     * as 7, 2, 5 come out as 2, 5, 7. LoadDataTask and the event dialog clear and rebuild it, and
     * an empty map makes the layouts fall back to flat mode.
     */
    Map<Long, List<FormQuestion>> mQuestionSteps = new TreeMap<>();

    /**
     * The form being edited. It also carries the chosen event, theme or group, the user, the
     * response date, the status, and the saved id that keys every stored answer.
     */
    private Form mData;


    /**
     * Events offered by the event dialog, built by loadData after filtering. When nothing else
     * matches, its first entry becomes the default selection.
     */
    private ArrayList<FormEvent> mFormEvents;
    private ArrayList<Fournisseur> mThemes;
    private ArrayList<DigitalGroup> mGroups;
    /**
     * The chosen event. loadData sets it before LoadDataTask starts, because doInBackground reads
     * it to prefill EVE questions.
     */
    FormEvent mSelectedFormEvent;
    Fournisseur mSelectedTheme;
    DigitalGroup mSelectedGroup;

    /**
     * Profile values of the user returned by getUserId, keyed by field name. They are loaded in
     * doInBackground and read by loadFormProfile for the AnnuaireCivilite entry.
     */
    Map<String, String> mProfileData;

    /**
     * True while the fragment is paused or a web task is running. While it is set, onLimitChanged
     * shows no alerts and leaves the buttons alone.
     */
    boolean isPaused = false;

    private FormViewModel mViewModel;

    /**
     * Stores the form, the optional team member and the notify flag directly in fields. isNotify
     * switches the chooser between groups and themes, requires a group on save and send, and makes
     * send use SubmitProfileNotifyFormTask.
     */
    public static FormFragment newInstance(@NonNull Form data, OvourageTeam team, boolean isNotify) {
        FormFragment fragment = new FormFragment();
        fragment.mData = data;
        fragment.mTeam = team;
        fragment.isNotify = isNotify;
        return fragment;
    }

    private boolean isNotify;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes the FormViewModel to this fragment. The LiveData
        // observed in loadData, the binding and the TeamFormAdapter therefore all share one
        // instance.
        mViewModel = ViewModelProviders.of(this).get(FormViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout through data binding and sets the fragment as lifecycle owner, so
        // LiveData expressions in the layout refresh on their own while the fragment is started.
        FragmentCrmCrmformFormBinding binding = DataBindingUtil
                .bind(inflater.inflate(R.layout.fragment_crm_crmform_form, container, false));
        binding.setLifecycleOwner(this);
        binding.setModel(mViewModel);
        return binding.getRoot();
    }

    /**
     * Writes every step flagged as a step response: first a response row keyed by the saved id,
     * then the answers of the questions held for that step child id in the layout's
     * questionsStepResponse map. Each answer set is removed before it is added again, so saving
     * twice leaves one copy rather than duplicates. mData must already have a saved id; save and
     * send assign it before calling this.
     */
    public void saveSteps() {
        for (FormStep step : mSteps) {
            if (step.isStepResponse()) {
                FormStepResponseTableAdapter.getInstance(getContext())
                        .add(step, mData.getSavedId());
                // Question lists are looked up by step child id. Each copy of a step therefore
                // stores its answers under its own id, even though the question ids repeat between
                // copies.
                for (FormQuestion question : mFormQuestionsLayout.questionsStepResponse.get(step.getStepChildId())) {
                    // SE questions are stored per child question, also keyed by the parent SE
                    // question id and the child's section id, so the same child in different
                    // sections keeps separate rows.
                    if (question.getType().equals("SE")) {
                        for (FormQuestion childQuestion : question.getChildQuestions()) {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                    .remove(childQuestion.getId(), mData.getSavedId(), question.getId(),
                                            childQuestion.getSectionId(), step.getStepChildId());
                            for (FormQuestionItem option : childQuestion.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                        .add(option, childQuestion.getId(), mData.getSavedId(), question.getId(),
                                                childQuestion.getSectionId(), step.getStepChildId());
                            }
                            // DR questions keep a separate answer set in DRAnswerTableAdapter,
                            // keyed by ref id. It is cleared the same way before the current
                            // getDrAnswers are written.
                            if (childQuestion.getType().equals("DR")) {
                                DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                        .remove(mData.getSavedId(), childQuestion.getRefId());
                                DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                        .add(childQuestion.getDrAnswers(), mData.getSavedId(), childQuestion.getRefId(), step.getStepChildId());
                            }
                        }
                    } else {
                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .remove(question.getId(), mData.getSavedId(), step.getStepChildId());
                        for (FormQuestionItem option : question.getAnswers()) {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                    .add(option, question.getId(), mData.getSavedId(), step.getStepChildId());
                        }
                        if (question.getType().equals("DR")) {
                            DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                    .remove(mData.getSavedId(), question.getRefId());
                            DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                    .add(question.getDrAnswers(), mData.getSavedId(), question.getRefId(), step.getStepChildId());
                        }
                        // All child-selected rows are cleared first. Answers are then written back
                        // only for children of options that are currently among the answers, with
                        // the option id as parent and section 0. For example, with options A and B
                        // and answer A, the children under A are stored again and those under B
                        // stay deleted.
                        if (question.getChildSelectedQuestions().size() > 0) {
                            for (FormQuestion deleteQuestion : question.getChildSelectedQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                        .remove(deleteQuestion.getId(), mData.getSavedId(), step.getStepChildId());
                            }
                            for (FormQuestionItem option : question.getQuestions()) {
                                if (question.getAnswers().contains(option)) {
                                    for (FormQuestion child : option.getChildSelectedQuestions()) {
                                        for (FormQuestionItem answer : child.getAnswers()) {
                                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                                    .add(answer, child.getId(), mData.getSavedId(), option.getId(), 0, step.getStepChildId());
                                        }
                                    }
                                }
                            }
                        }
                        // Mirror of the block above for children that apply when an option is not
                        // chosen. Every such child is cleared, then answers are written for the
                        // children of options that are absent from the answers.
                        if (question.getChildUnselectedQuestions().size() > 0) {
                            for (FormQuestion unSelectedChild : question.getChildUnselectedQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                        .remove(unSelectedChild.getId(), mData.getSavedId(), step.getStepChildId());
                            }
                            for (FormQuestionItem option : question.getQuestions()) {
                                if (!question.getAnswers().contains(option)) {
                                    for (FormQuestion child : option.getChildUnelectedQuestions()) {
                                        for (FormQuestionItem answer : child.getAnswers()) {
                                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                                    .add(answer, child.getId(), mData.getSavedId(), option.getId(), 0, step.getStepChildId());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    boolean isAddingZoneImage;

    /**
     * Set by onBack before it clicks save, so the save branch skips the SEC section walk and
     * stores all answers at once.
     */
    boolean isBack = false;

    /**
     * Asks through FormMessageDialog what to do and returns false at once, before the user has
     * chosen. Button 0 saves through the save button with isBack set; button 1 pops the back stack
     * without storing anything.
     */
    public boolean onBack() {
        FormMessageDialog formMessageDialog = new FormMessageDialog(getActivity(), new FormMessageDialog.CallBack() {
            @Override
            public void onButtonClicked(int which) {
                switch (which) {
                    case 0:
                        isBack = true;
                        mBtnSave.performClick();
                        break;
                    case 1:
                        getFragmentManager().popBackStack();
                        break;
                }
            }
        });
        formMessageDialog.show();

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting isPaused here, and clearing it in onStart and onResume, limits the alerts from
        // onLimitChanged to the time the fragment is in the foreground.
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * Builds the cascading team-form choices. For each distinct question id, in order, it collects
     * that question's items, and every question after the first keeps only the children of the
     * item picked for the question before it. The pick is read by position from the
     * insertion-ordered selection map. Example: with ids q1, q2, q3 and selection {q1: A}, q1
     * lists all its items and q2 lists the items whose itemIdPere equals A's id. q3 finds no entry
     * at index 1, collects nothing and is left out.
     */
    private void cascadingTeamForms() {
        Map<String, List<FormQuestionItem>> questionChildsItemMap = new LinkedHashMap<>();

        // The LiveData values are read directly, so mDistinctQuestIds and mListTeamForms must be
        // set before this runs, as loadData does.
        for (int questIndx = 0; questIndx < mViewModel.getMDistinctQuestIds().getValue().size(); questIndx++) {
            String questionId = mViewModel.getMDistinctQuestIds().getValue().get(questIndx);

            List<FormQuestionItem> childItemList = new ArrayList<>();
            for (int itemIndx = 0; itemIndx < mViewModel.getMListTeamForms().getValue().size(); itemIndx++) {
                FormQuestionItem formQuestionItem = mViewModel.getMListTeamForms().getValue().get(itemIndx);
                if (formQuestionItem != null && formQuestionItem.getQuestionId() != null && formQuestionItem.getQuestionId().equals(questionId)) {
                    if (questIndx == 0) {
                        childItemList.add(formQuestionItem);
                    } else {
                        // Keep only the items whose parent is the item selected for the previous question
                        LinkedHashMap<String, FormQuestionItem> preQuestionItemMap = mViewModel.getMMapTeamForm().getValue();
                        if (preQuestionItemMap != null) {
                            Set<Map.Entry<String, FormQuestionItem>> entrySet = preQuestionItemMap.entrySet();
                            String formItemPreKey = null;
                            // The bound check keeps get(questIndx - 1) inside the map. With one
                            // selected item, question index 1 reads entry 0, while index 2 has no
                            // previous pick and collects nothing.
                            if (entrySet.size() > 0 && questIndx <= entrySet.size()) {
                                formItemPreKey = new ArrayList<>(entrySet).get(questIndx - 1).getKey();
                            }
                            if (!TextUtils.isEmpty(formItemPreKey)) {
                                FormQuestionItem formPreItem = preQuestionItemMap.get(formItemPreKey);
                                if (formPreItem != null && formPreItem.getId().equals(formQuestionItem.getItemIdPere())) {
                                    childItemList.add(formQuestionItem);
                                }
                            }
                        }
                    }
                }
            }

            // A question with no matching item gets no entry, which ends the visible cascade at
            // the first level that has not been picked.
            if (!childItemList.isEmpty()) {
                questionChildsItemMap.put(questionId, childItemList);
            }
        }
        // Published as a new list of map entries, in question order, so observers of
        // mDataTeamForms see a new value.
        mViewModel.getMDataTeamForms().setValue(new ArrayList<>(questionChildsItemMap.entrySet()));
    }

    /**
     * Looks up the views, sets the translated labels, wires the section listeners and the clone
     * callback, and calls loadData. getView() must already be non-null here. postValue hands mData
     * to the view model on the main thread later, not immediately.
     */
    @Override
    protected void initComponents() {
        mViewModel.getMData().postValue(mData);
        ((CRMMainActivity) getActivity()).setNavTitle(mData.getTitle());
        mDialog = new ProgressDialog(getActivity());
        // The progress message is the crm_postform translation with [FORM] replaced by the form
        // title.
        mDialog.setMessage(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                .getTranslation("crm_postform", "crm_postform").getValue().replace("[FORM]", mData.getTitle()));
        mDialog.setCancelable(false);

        mProgressBar = (ProgressBar) getView().findViewById(R.id.progress_bar);
        mLayoutContent = (NestedScrollView) getView().findViewById(R.id.layoutContent);
        mRvTeamForms = (RecyclerView) getView().findViewById(R.id.mRvTeamForms);
        mRvTeamForms.setAdapter(new TeamFormAdapter(mViewModel));
        mTvDate = (TextView) getView().findViewById(R.id.tv_date);
        mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
        mTvFormInfo = (TextView) getView().findViewById(R.id.tv_form_info);
        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mBtnSend = (Button) getView().findViewById(R.id.btn_send);
        mBtnValidate = (Button) getView().findViewById(R.id.btn_validate);
        mBtnReject = (Button) getView().findViewById(R.id.btn_reject);
        mTvTheme = (TextView) getView().findViewById(R.id.tv_theme_name);
        mTvEvent = (TextView) getView().findViewById(R.id.tv_event_name);
        mFormQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_question_view);
        mFormTraitQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_trait_question_view);
        mBtnSend.setText(TranslationsDataHelper.getInstance(getActivity())
                .getTranslation("send", "Envoyer").getValue());
        mBtnSave.setText(TranslationsDataHelper.getInstance(getActivity())
                .getTranslation("save", "Save").getValue());
        mBtnValidate.setText(TranslationsDataHelper.getInstance(getActivity())
                .getTranslation("validate", "Validate").getValue());

        mBtnReject.setText(TranslationsDataHelper.getInstance(getActivity())
                .getTranslation("reject", "Reject").getValue());
        mEdtComment.setHint(TranslationsDataHelper.getInstance(getActivity())
                .getTranslation("comment", "Comment").getValue());
        mTvTheme.setHint(TranslationsDataHelper.getInstance(getActivity())
                .getTranslation("crm_ouv_theme", "Theme").getValue());

        // Send is shown only on the last section. With 3 sections, indices 0 and 1 hide it, and
        // index 2 shows it and re-runs validateQuestions for this layout, which may disable both
        // buttons again.
        mFormQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
            @Override
            public void onSectionChanged(int oldSectionIndex, int newSectionIndex) {
                if (newSectionIndex >= mFormQuestionsLayout.getNumberSection() - 1) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    validateQuestions(mFormQuestionsLayout.getData());
                } else {
                    mBtnSend.setVisibility(View.GONE);
                }
            }
        });

        // Same rule for the trait layout, but it validates the trait questions.
        mFormTraitQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
            @Override
            public void onSectionChanged(int oldSectionIndex, int newSectionIndex) {
                if (newSectionIndex >= mFormTraitQuestionsLayout.getNumberSection() - 1) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    validateQuestions(mFormTraitQuestionsLayout.getData());
                } else {
                    mBtnSend.setVisibility(View.GONE);
                }
            }
        });

        // loadData runs before the parent-response child fragment is added and before the clone
        // callback is set. The callback is needed only once the layout asks to copy a step.
        loadData();

        // A form that answers a parent response shows that parent in frameForm. If the parent form
        // is not stored locally, a minimal Form is built from the parent id and this form's title
        // and type. commitAllowingStateLoss commits even after the state has been saved, at the
        // cost of the transaction not being restored.
        if (mData.getParentResponseId() > 0) {
            Form parent = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(mData.getParentId());
            if (parent == null) {
                parent = new Form();
                parent.setId(mData.getParentId());
                parent.setTitle(mData.getTitle());
                parent.setType(mData.getType());
            }
            parent.setResponseId(String.valueOf(mData.getParentResponseId()));
            getChildFragmentManager().beginTransaction().replace(R.id.frameForm,
                    FormResponseChildFragment.newInstance(parent, mTeam)).commitAllowingStateLoss();
        }

        // Called when the layout needs a fresh copy of a step's questions. It reads them for the
        // form and step, tags each with the new step child id, and loads the saved answers for
        // mData's saved id, so answers written by saveSteps under that id come back.
        mFormQuestionsLayout.setOnCloneQuestionsForStep(new FormQuestionsLayout.OnCloneQuestionsForStep() {
            @Override
            public List<FormQuestion> cloneList(String stepChild, long formId, long stepId) {
                List<FormQuestion> questions = FormQuestionTableAdapter.getInstance(getContext()).getQuestions(formId, stepId);
                for (int i = 0; i < questions.size(); i++) {
                    FormQuestion formQuestion = questions.get(i);
                    formQuestion.setStepChildId(stepChild);
                    questions.set(i, formQuestion);
                }
                FormQuestionTableAdapter.getInstance(getContext()).getAnswerForQuestionsStep(questions, mData.getSavedId(), true);
                return questions;
            }
        });
    }

    /**
     * Prepares the team-form cascade for multi-response forms, builds the event list and default
     * event, starts LoadDataTask, and sets up the theme or group row. The event must be chosen
     * before loadAndShowQuestions, because the task reads mSelectedFormEvent. onPostExecute runs
     * only after this method returns, so its visibility changes for statuses above 1 are applied
     * after the ones made here.
     */
    @Override
    public void loadData() {
        //region Multi team config
        if (mData != null && mData.isFormIsMultiResp()) {
            // Keeps mData's team id in step with the selected team item and writes "0" when the
            // selection is cleared. Save and send later require a selected item whose
            // isProfileQuestIsTeam is true.
            mViewModel.getMSelectedTeamForm().observe(this, new Observer<FormQuestionItem>() {
                @Override
                public void onChanged(@Nullable FormQuestionItem item) {
                    if (item != null) {
                        mData.setTeamId(item.getId());
                    } else {
                        mData.setTeamId("0");
                    }
                }
            });

            // Select the last chosen team item whenever the map changes
            mViewModel.getMMapTeamForm().observe(this, new Observer<LinkedHashMap<String, FormQuestionItem>>() {
                @Override
                public void onChanged(@Nullable LinkedHashMap<String, FormQuestionItem> items) {
                    // Example: a map {q1: A, q2: B} selects B, so mData's team id becomes B's id.
                    // An empty or null map selects null, which sets the team id to "0".
                    cascadingTeamForms();
                    LinkedHashMap<String, FormQuestionItem> preQuestionItemMap = mViewModel.getMMapTeamForm().getValue();
                    Set<Map.Entry<String, FormQuestionItem>> entrySet;
                    FormQuestionItem selectItem = null;
                    if (preQuestionItemMap != null && (entrySet = preQuestionItemMap.entrySet()).size() > 0) {
                        selectItem = new ArrayList<Map.Entry<String, FormQuestionItem>>(entrySet).get(entrySet.size() - 1).getValue();
                    }
                    mViewModel.getMSelectedTeamForm().setValue(selectItem);
                }
            });


            // Set data teamforms
            mViewModel.getMListTeamForms().setValue(DigitalGroupListTeamFormTableAdapter.getInstance(getContext()).getAll());
            mViewModel.getMDistinctQuestIds().setValue(DigitalGroupListTeamFormTableAdapter.getInstance(getContext()).getDistinctQuestIds());
            // Called directly once, because setting the list and the ids does not by itself fire
            // the map observer.
            cascadingTeamForms();
        }
        //endregion

        if (mData.getEventCatId() > 0) {
            // A null or non-numeric project id leaves the event list empty.
            ArrayList<FormEvent> allFormEvents;
            try {
                allFormEvents = FormEventTableAdapter.getInstance(IApplication.Companion.getMInstance())
                        .getEventIds(mData.getId(), mData.getEventCatId(), Long.parseLong(mData.getProjectId()));
            } catch (NumberFormatException e) {
                allFormEvents = new ArrayList<>();
            }
            mFormEvents = new ArrayList<>();
            // For a new form (event id 0), events that already have a saved form are skipped, so
            // one event is not answered twice. A form already tied to an event sees the full list.
            Set<Long> eventIds = FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedEventId();
            for (FormEvent formEvent : allFormEvents) {
                if (eventIds.contains(formEvent.getEventId()) && mData.getEventId() == 0) {
                    continue;
                }
                // The match is recorded before the deadline filter below, so it stays selected
                // even if the filter leaves it out of mFormEvents.
                if (mData.getEventId() == formEvent.getEventId()) {
                    mSelectedFormEvent = formEvent;
                }

                // With isSizeEnd, an event counts only while its deadline lies ahead. The deadline
                // is the end date (when the category uses end dates) or the begin date, with that
                // hour and minute, plus getFormDureeSize minutes; an end at 18:30 plus 60 gives
                // 19:30. A new form compares against now, and a saved form compares its own
                // response date. Events without event or category data are dropped.
                if (mData.isSizeEnd()) {
                    if (formEvent.getEvent() == null || formEvent.getCategory() == null) {
                        continue;
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    if (formEvent.getCategory().isEndDate()) {
                        calendar.setTimeInMillis(formEvent.getEvent().getEndDate());
                        calendar.set(Calendar.HOUR_OF_DAY, formEvent.getEvent().getEndHour());
                        calendar.set(Calendar.MINUTE, formEvent.getEvent().getEndMinute());
                    } else {
                        calendar.setTimeInMillis(formEvent.getEvent().getBeginDate());
                        calendar.set(Calendar.HOUR_OF_DAY, formEvent.getEvent().getBeginHour());
                        calendar.set(Calendar.MINUTE, formEvent.getEvent().getBeginMinute());
                    }
                    calendar.add(Calendar.MINUTE, mData.getFormDureeSize());
                    if (mData.getSavedId() == 0 && Calendar.getInstance().getTimeInMillis() < calendar.getTimeInMillis()) {
                        mFormEvents.add(formEvent);
                    } else if (mData.getSavedId() != 0 && mData.getResponseDate() < calendar.getTimeInMillis()) {
                        mFormEvents.add(formEvent);
                    }
                } else {
                    mFormEvents.add(formEvent);
                }
            }
            // Falls back to the first listed event when none matched mData's event id.
            if (mFormEvents.size() > 0 && mSelectedFormEvent == null) {
                mSelectedFormEvent = mFormEvents.get(0);
            }
        } else {
            mFormEvents = new ArrayList<>();
        }

        loadAndShowQuestions(mData);
        // Shows the seizure date line with today's date.
        if (mData.isShowBeginDate()) {
            mTvDate.setVisibility(View.VISIBLE);
            mTvDate.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                    .getTranslation("crm_seizure_date", "Sizure date:").getValue() + " "
                    + Configs.DATE_FORMATTER.format(new Date()));
        }

        mThemes = ThemeTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        mGroups = GroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();

        // Notify forms choose among groups. With no groups the add-form row is hidden, and a
        // single group is selected silently. With several groups the row is shown only while the
        // status is below 1, and the group whose id equals the project id is preselected,
        // otherwise the first one.
        if (isNotify) {
            if (mData == null || mGroups.isEmpty()) {
                getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
            } else {
                if (mGroups.size() == 1) {
                    mSelectedGroup = mGroups.get(0);
                    getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
                } else {
                    if (mData.getStatus() < 1) {
                        getView().findViewById(R.id.layout_add_form).setVisibility(View.VISIBLE);
                    } else {
                        getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
                    }
                    // A non-numeric or missing project id is caught here and leaves the selection
                    // as it was, so on a first load save and send will ask for a group.
                    try {
                        long projectId = Long.parseLong(mData.getProjectId());
                        for (DigitalGroup group : mGroups) {
                            if (projectId == group.getId()) {
                                mSelectedGroup = group;
                                break;
                            }
                        }
                        if (mSelectedGroup == null) {
                            mSelectedGroup = mGroups.get(0);
                        }
                    } catch (NumberFormatException e) {

                    } catch (NullPointerException e) {

                    }
                }
                if (mSelectedGroup != null) {
                    mTvTheme.setText(mSelectedGroup.getName());
                }
            }
        } else {
            if (mData == null) {
                getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
            } else {
                // Other forms choose among themes in the same way. A single theme is preselected
                // and the theme row is hidden, or the whole add-form row when there are also no
                // events. With several themes the row is shown while the status is at most 1, and
                // mData's theme or else the first theme is preselected.
                if (!mThemes.isEmpty()) {
                    if (mThemes.size() == 1) {
                        mSelectedTheme = mThemes.get(0);
                        if (mFormEvents.size() == 0) {
                            getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
                        } else {
                            getView().findViewById(R.id.layout_theme).setVisibility(View.GONE);
                        }
                    } else {
                        if (mData.getStatus() <= 1) {
                            getView().findViewById(R.id.layout_add_form).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.layout_theme).setVisibility(View.VISIBLE);
                        } else {
                            getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
                        }
                        for (Fournisseur theme : mThemes) {
                            if (mData.getThemeId() == theme.getId()) {
                                mSelectedTheme = theme;
                                break;
                            }
                        }
                        if (mSelectedTheme == null) {
                            mSelectedTheme = mThemes.get(0);
                        }
                    }
                    if (mSelectedTheme != null) {
                        mTvTheme.setText(mSelectedTheme.getName());
                    }
                } else {
                    if (mFormEvents.size() == 0) {
                        getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.layout_theme).setVisibility(View.GONE);
                    }
                }
                // The event chooser row appears only when there is at least one event, and it is
                // labelled with the selected event.
                if (mFormEvents.size() > 0) {
                    mTvEvent.setText(getFormEventTitle(mSelectedFormEvent));
                    getView().findViewById(R.id.layout_choose_event).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.layout_choose_event).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    /**
     * Dispatches the buttons and chooser rows. Save stores answers locally without checking
     * required fields; send checks them, stores and then submits; validate and reject go to the
     * server through ProfileValidateFormTask. Which branch runs depends on mData's status.
     */
    @Override
    public void onClick(View view) {
        // Template for missing-field alerts; [FIELD] is replaced by the name of the missing field.
        String compulsoryField = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                .getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
        switch (view.getId()) {
            case R.id.btn_reject:
                // With status 7, the fill-form id and fill-form response id are sent instead of
                // the form's own ids. The comment text goes with them, and reject passes false
                // where validate passes true.
                ProfileValidateFormTask task1 = new ProfileValidateFormTask(getActivity(), this,
                        mData.getSavedId(), mData.getStatus() == 7 ? mData.getFillFormId() : mData.getId(),
                        mData.getStatus() == 7 ? mData.getFillFormResponseId() : mData.getResponseId(),
                        SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mEdtComment.getText().toString(), false, mData.getStatus());
                task1.execute();
                break;
            case R.id.btn_save:
                // A CF multi-response form cannot be saved until a team item whose
                // isProfileQuestIsTeam is true is selected.
                if (mData.getType().equals("CF") && mData.isFormIsMultiResp()) {
                    if (mViewModel.getMSelectedTeamForm().getValue() == null
                            || !mViewModel.getMSelectedTeamForm().getValue().isProfileQuestIsTeam()) {
                        ((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]",
                                TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_team", "Team").getValue()));
                        return;
                    }
                }
                // Statuses up to 2 save the main questions; higher statuses go to the trait branch
                // below.
                if (mData.getStatus() <= 2) {
                    if (isNotify && mGroups.size() > 0 && mSelectedGroup == null) {
                        ((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", mTvTheme.getHint()));
                    } else {
                        // Selections are copied into mData only here, just before the save row is
                        // written, so the chooser dialogs can change them freely until then.
                        if (isNotify) {
                            if (mSelectedGroup != null) {
                                mData.setProjectName(mSelectedGroup.getName());
                                mData.setProjectId(String.valueOf(mSelectedGroup.getId()));
                            }
                        } else {
                            if (mSelectedTheme != null) {
                                mData.setThemeName(mSelectedTheme.getName());
                                mData.setThemeId(mSelectedTheme.getId());
                            }
                            if (mSelectedFormEvent != null) {
                                mData.setEventId(mSelectedFormEvent.getEventId());
                            }
                        }
                        // The first save stamps the current CRM user and time, and later saves
                        // keep the original author and date. parseLong throws if the stored user
                        // id is not numeric.
                        if (mData.getUserId() == 0) {
                            mData.setUserName(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName());
                            mData.setUserId(Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()));
                        }
                        if (mData.getResponseDate() == 0) {
                            mData.setResponseDate(new Date().getTime());
                        }

                        // Save sets status 1 and either inserts the save row, keeping the returned
                        // id as savedId, or updates the existing row. Every answer written below
                        // is keyed by that id, so this step must come first.
                        if (mData.getSavedId() == 0) {
                            mData.setStatus(1);
                            mData.setSavedId(FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData, isNotify));
                        } else {
                            mData.setStatus(1);
                            FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
                        }

                        // A DAY form records a seized date built from today's calendar; a ONE form
                        // records Long.MAX_VALUE.
                        if (mData.getFormSize() != null) {
                            if (mData.getFormSize().equals("DAY")) {
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.HOUR, 0);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);
                                FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateSeizedDate(mData.getId(), cal.getTimeInMillis());
                            } else if (mData.getFormSize().equals("ONE")) {
                                FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateSeizedDate(mData.getId(), Long.MAX_VALUE);
                            }
                        }

                        // For SEC step forms, save moves to the next section and returns until the
                        // last section is reached. At that point the save row is written but the
                        // answers are not. isBack skips this walk, so leaving through the back
                        // dialog stores everything.
                        if (!isBack && mData.isStep() && mSteps.size() > 0 && mQuestionSteps.size() > 0 && mData.getStepType().equals("SEC")) {
                            if (mFormQuestionsLayout.getCurrentSection() < mFormQuestionsLayout.getNumberSection() - 1) {
                                mFormQuestionsLayout.showNextSection();
                                return;
                            }
                        }

                        // Main answers are stored before the step responses. The fragment then
                        // closes without contacting the server.
                        saveQuestions(mFormQuestionsLayout.getData());
                        saveSteps();
                        Toast.makeText(getActivity(), TranslationsDataHelper.getInstance(getActivity())
                                .getTranslation("form_save", "form_save").getValue(), Toast.LENGTH_LONG).show();
                        getFragmentManager().popBackStack();
                    }
                } else {
                    if (mData.isStep() && mSteps.size() > 0 && mQuestionSteps.size() > 0 && mData.getStepType().equals("SEC")) {
                        // This compares against getNumberSection() - 1, like the main layout, so
                        // the last trait section saves.
                        if (mFormTraitQuestionsLayout.getCurrentSection() < mFormTraitQuestionsLayout.getNumberSection() - 1) {
                            mFormTraitQuestionsLayout.showNextSection();
                            return;
                        }
                    }
                    // Trait branch: after the same section walk on the trait layout, status 5 is
                    // set on mData and the trait answers are replaced using the overloads without
                    // a step child id.
                    mData.setStatus(5);
                    if (mFormTraitQuestionsLayout.getData() != null) {
                        for (FormQuestion question : mFormTraitQuestionsLayout.getData()) {
                            if (question.getType().equals("SE")) {
                                for (FormQuestion childQuestion : question.getChildQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                            .remove(childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                    for (FormQuestionItem option : childQuestion.getAnswers()) {
                                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                                .add(option, childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                    }
                                    if (childQuestion.getType().equals("DR")) {
                                        DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                                .remove(mData.getSavedId(), childQuestion.getRefId());
                                        DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                                .add(childQuestion.getDrAnswers(), mData.getSavedId(), childQuestion.getRefId());
                                    }
                                }
                            } else {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                        .remove(question.getId(), mData.getSavedId());
                                for (FormQuestionItem option : question.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                            .add(option, question.getId(), mData.getSavedId());
                                }
                                if (question.getType().equals("DR")) {
                                    DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                            .remove(mData.getSavedId(), question.getRefId());
                                    DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                            .add(question.getDrAnswers(), mData.getSavedId(), question.getRefId());
                                }
                                if (question.getChildSelectedQuestions().size() > 0) {
                                    for (FormQuestionItem option : question.getQuestions()) {
                                        if (question.getAnswers().contains(option)) {
                                            for (FormQuestion child : option.getChildSelectedQuestions()) {
                                                for (FormQuestionItem answer : child.getAnswers()) {
                                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                                            .add(answer, child.getId(), mData.getSavedId(), option.getId(), 0);
                                                }
                                            }
                                        }
                                    }
                                }
                                if (question.getChildUnselectedQuestions().size() > 0) {
                                    for (FormQuestionItem option : question.getQuestions()) {
                                        if (!question.getAnswers().contains(option)) {
                                            for (FormQuestion child : option.getChildUnelectedQuestions()) {
                                                for (FormQuestionItem answer : child.getAnswers()) {
                                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                                            .add(answer, child.getId(), mData.getSavedId(), option.getId(), 0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The back stack is popped only when the trait layout has data; otherwise
                        // the fragment stays open.
                        getFragmentManager().popBackStack();
                    }
                }

                break;
            case R.id.btn_send:
                if (mData.getType().equals("CF") && mData.isFormIsMultiResp()) {
                    if (mViewModel.getMSelectedTeamForm().getValue() == null
                            || !mViewModel.getMSelectedTeamForm().getValue().isProfileQuestIsTeam()) {
                        ((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]",
                                TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_team", "Team").getValue()));
                        return;
                    }
                }

                // Send checks in this order: a team item for CF multi-response forms, a group or
                // theme when choices exist, then each question. DR questions use the layout's own
                // DR check and stop without an alert here. Other questions stop with an alert only
                // when getIsRequired is the string "true" and the layout reports them invalid.
                if (mData.getStatus() <= 2) {
                    if (isNotify && mGroups.size() > 0 && mSelectedGroup == null) {
                        ((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", mTvTheme.getHint()));
                        return;
                    }
                    if (!isNotify && mThemes.size() > 0 && mSelectedTheme == null) {
                        ((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", mTvTheme.getHint()));
                        return;
                    }
                    for (FormQuestion question : mFormQuestionsLayout.getData()) {
                        if (question.getType().equals("DR")) {
                            if (!mFormQuestionsLayout.isValidDRQuestion(question)) {
                                return;
                            }
                        } else if ("true".equals(question.getIsRequired())) {
                            if (!mFormQuestionsLayout.isValid(question)) {
                                ((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", question.getTitle()));
                                return;
                            }
                        }
                    }
                    if (isNotify) {
                        if (mSelectedGroup != null) {
                            mData.setProjectName(mSelectedGroup.getName());
                            mData.setProjectId(String.valueOf(mSelectedGroup.getId()));
                        }
                    } else {
                        if (mSelectedTheme != null) {
                            mData.setThemeName(mSelectedTheme.getName());
                            mData.setThemeId(mSelectedTheme.getId());
                        }
                        if (mSelectedFormEvent != null) {
                            mData.setEventId(mSelectedFormEvent.getEventId());
                        }
                    }

                    if (mData.getUserId() == 0) {
                        mData.setUserName(SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserName());
                        mData.setUserId(Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserId()));
                    }
                    if (mData.getResponseDate() == 0) {
                        mData.setResponseDate(new Date().getTime());
                    }

                    // Send sets status 2 and stores the save row, the answers and, for step forms,
                    // the step responses before any network call, so a failed request leaves the
                    // answers on the device.
                    if (mData.getSavedId() == 0) {
                        mData.setStatus(2);
                        mData.setSavedId(FormSaveTableAdapter.getInstance(IApplication.mInstance).add(mData, isNotify));
                    } else {
                        mData.setStatus(2);
                        FormSaveTableAdapter.getInstance(IApplication.mInstance).update(mData);
                    }

                    if (mData.getFormSize() != null) {
                        if (mData.getFormSize().equals("DAY")) {
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.HOUR, 0);
                            cal.set(Calendar.MINUTE, 0);
                            cal.set(Calendar.SECOND, 0);
                            FormTableAdapter.getInstance(IApplication.mInstance).updateSeizedDate(mData.getId(), cal.getTimeInMillis());
                        } else if (mData.getFormSize().equals("ONE")) {
                            FormTableAdapter.getInstance(IApplication.mInstance).updateSeizedDate(mData.getId(), Long.MAX_VALUE);
                        }
                    }

                    // Same remove-then-add storage as saveQuestions, but through overloads that
                    // take no step child argument.
                    for (FormQuestion question : mFormQuestionsLayout.getData()) {
                        if (question.getType().equals("SE")) {
                            for (FormQuestion childQuestion : question.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                        .remove(childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                for (FormQuestionItem option : childQuestion.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                            .add(option, childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                }
                                if (childQuestion.getType().equals("DR")) {
                                    DRAnswerTableAdapter.getInstance(IApplication.mInstance)
                                            .remove(mData.getSavedId(), childQuestion.getRefId());
                                    DRAnswerTableAdapter.getInstance(IApplication.mInstance)
                                            .add(childQuestion.getDrAnswers(), mData.getSavedId(), childQuestion.getRefId());
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                    .remove(question.getId(), mData.getSavedId());
                            for (FormQuestionItem option : question.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                        .add(option, question.getId(), mData.getSavedId());
                            }
                            if (question.getType().equals("DR")) {
                                DRAnswerTableAdapter.getInstance(IApplication.mInstance)
                                        .remove(mData.getSavedId(), question.getRefId());
                                DRAnswerTableAdapter.getInstance(IApplication.mInstance)
                                        .add(question.getDrAnswers(), mData.getSavedId(), question.getRefId());
                            }
                            if (question.getChildSelectedQuestions().size() > 0) {
                                for (FormQuestion deleteQuestion : question.getChildSelectedQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                            .remove(deleteQuestion.getId(), mData.getSavedId());
                                }
                                for (FormQuestionItem option : question.getQuestions()) {
                                    if (question.getAnswers().contains(option)) {
                                        for (FormQuestion child : option.getChildSelectedQuestions()) {
                                            for (FormQuestionItem answer : child.getAnswers()) {
                                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                                        .add(answer, child.getId(), mData.getSavedId(), option.getId(), 0);
                                            }
                                        }
                                    }
                                }
                            }
                            if (question.getChildUnselectedQuestions().size() > 0) {
                                for (FormQuestion unSelectedChild : question.getChildUnselectedQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                            .remove(unSelectedChild.getId(), mData.getSavedId());
                                }
                                for (FormQuestionItem option : question.getQuestions()) {
                                    if (!question.getAnswers().contains(option)) {
                                        for (FormQuestion child : option.getChildUnelectedQuestions()) {
                                            for (FormQuestionItem answer : child.getAnswers()) {
                                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                                        .add(answer, child.getId(), mData.getSavedId(), option.getId(), 0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (mData.isStep()) {
                        saveSteps();
                    }

                    // Picks the submit task. Notify forms use SubmitProfileNotifyFormTask, and
                    // forms tied to an event category check the event deadline first. Other step
                    // forms that have steps use SubmitProfileFormStepTask, and the rest use
                    // SubmitProfileFormTask.
                    if (isNotify) {
                        SubmitProfileNotifyFormTask task = new SubmitProfileNotifyFormTask(getActivity(), this,
                                SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserId(), mData);
                        task.execute();
                    } else {
                        if (mData.getEventCatId() > 0) {
                            // When there is no event, or it lacks its event or category data, the
                            // form is submitted without the deadline check.
                            if (mSelectedFormEvent != null && mSelectedFormEvent.getEvent() != null && mSelectedFormEvent.getCategory() != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                if (mSelectedFormEvent.getCategory().isEndDate()) {
                                    calendar.setTimeInMillis(mSelectedFormEvent.getEvent().getEndDate());
                                    calendar.set(Calendar.HOUR_OF_DAY, mSelectedFormEvent.getEvent().getEndHour());
                                    calendar.set(Calendar.MINUTE, mSelectedFormEvent.getEvent().getEndMinute());
                                } else {
                                    calendar.setTimeInMillis(mSelectedFormEvent.getEvent().getBeginDate());
                                    calendar.set(Calendar.HOUR_OF_DAY, mSelectedFormEvent.getEvent().getBeginHour());
                                    calendar.set(Calendar.MINUTE, mSelectedFormEvent.getEvent().getBeginMinute());
                                }
                                calendar.add(Calendar.MINUTE, mData.getFormDureeSize());
                                // Past the deadline (event date and time plus a non-zero
                                // getFormDureeSize in minutes), a notice is shown and the form is
                                // still submitted once the dialog is dismissed. For example, with
                                // a deadline of 19:30 a response date of 19:45 shows the notice
                                // first, while 19:00 submits at once.
                                if (mData.getFormDureeSize() != 0 && mData.getResponseDate() >= calendar.getTimeInMillis()) {
                                    new AlertDialog.Builder(getActivity()).setMessage(TranslationsDataHelper.getInstance(getActivity())
                                            .getTranslation("crm_form_send_pass", "crm_form_send_pass").getValue())
                                            .setPositiveButton(TranslationsDataHelper.getInstance(getActivity())
                                                    .getTranslation("ok", "ok").getValue(), null)
                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    SubmitProfileFormTask task = new SubmitProfileFormTask(getActivity(), FormFragment.this,
                                                            SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserId(),
                                                            mData);
                                                    task.execute();
                                                }
                                            }).show();
                                } else {
                                    SubmitProfileFormTask task = new SubmitProfileFormTask(getActivity(), this,
                                            SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserId(), mData);
                                    task.execute();
                                }
                            } else {
                                SubmitProfileFormTask task = new SubmitProfileFormTask(getActivity(), this,
                                        SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserId(), mData);
                                task.execute();
                            }
                        } else {
                            if (mData.isStep() && mSteps.size() > 0) {
                                System.out.println("saveId : " + mData.getSavedId());
                                SubmitProfileFormStepTask task = new SubmitProfileFormStepTask(getActivity(), this,
                                        SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserId(), mData);
                                task.execute();
                            } else {
                                SubmitProfileFormTask task = new SubmitProfileFormTask(getActivity(), this,
                                        SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserId(), mData);
                                task.execute();
                            }
                        }
                    }
                } else if (mData.getStatus() == 4) {
                    for (FormQuestion question : mFormTraitQuestionsLayout.getData()) {
                        if (question.getType().equals("SE")) {
                            for (FormQuestion childQuestion : question.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                        .remove(childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                for (FormQuestionItem option : childQuestion.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                            .add(option, childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                }
                                if (childQuestion.getType().equals("DR")) {
                                    DRAnswerTableAdapter.getInstance(IApplication.mInstance)
                                            .remove(mData.getSavedId(), childQuestion.getRefId());
                                    DRAnswerTableAdapter.getInstance(IApplication.mInstance)
                                            .add(childQuestion.getDrAnswers(), mData.getSavedId(), childQuestion.getRefId());
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                    .remove(question.getId(), mData.getSavedId());
                            for (FormQuestionItem option : question.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                        .add(option, question.getId(), mData.getSavedId());
                            }
                            if (question.getType().equals("DR")) {
                                DRAnswerTableAdapter.getInstance(IApplication.mInstance)
                                        .remove(mData.getSavedId(), question.getRefId());
                                DRAnswerTableAdapter.getInstance(IApplication.mInstance)
                                        .add(question.getDrAnswers(), mData.getSavedId(), question.getRefId());
                            }
                            if (question.getChildSelectedQuestions().size() > 0) {
                                for (FormQuestion deleteQuestion : question.getChildSelectedQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                            .remove(deleteQuestion.getId(), mData.getSavedId());
                                }
                                for (FormQuestionItem option : question.getQuestions()) {
                                    if (question.getAnswers().contains(option)) {
                                        for (FormQuestion child : option.getChildSelectedQuestions()) {
                                            for (FormQuestionItem answer : child.getAnswers()) {
                                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                                        .add(answer, child.getId(), mData.getSavedId(), option.getId(), 0);
                                            }
                                        }
                                    }
                                }
                            }
                            if (question.getChildUnselectedQuestions().size() > 0) {
                                for (FormQuestion unSelectedChild : question.getChildUnselectedQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                            .remove(unSelectedChild.getId(), mData.getSavedId());
                                }
                                for (FormQuestionItem option : question.getQuestions()) {
                                    if (!question.getAnswers().contains(option)) {
                                        for (FormQuestion child : option.getChildUnelectedQuestions()) {
                                            for (FormQuestionItem answer : child.getAnswers()) {
                                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                                                        .add(answer, child.getId(), mData.getSavedId(), option.getId(), 0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    SubmitProfileFormTraitTask task = new SubmitProfileFormTraitTask(getActivity(), this,
                            SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserId(), mData, mFormTraitQuestionsLayout.getData());
                    task.execute();
                }
                break;
            case R.id.btn_validate:
                // Same request as reject, with true as the flag.
                ProfileValidateFormTask task = new ProfileValidateFormTask(getActivity(), this,
                        mData.getSavedId(), mData.getStatus() == 7 ? mData.getFillFormId() : mData.getId(),
                        mData.getStatus() == 7 ? mData.getFillFormResponseId() : mData.getResponseId(),
                        SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mEdtComment.getText().toString(), true, mData.getStatus());
                task.execute();
                break;
            case R.id.layout_choose_event:
                // The event can be changed only while the status is below 1.
                if (mData.getStatus() < 1) {
                    showDialogChooseEvent();
                }
                break;
            case R.id.layout_theme:
                // Themes or groups can be changed at any status; the row's visibility set in
                // loadData is what limits access to it.
                showDialogChooseTheme();
                break;
        }
    }

    /**
     * Stores the main answers for mData's saved id by removing each question's rows and adding its
     * current answers again, with DR and branching children handled as in saveSteps. It needs a
     * non-zero saved id; save calls it after writing the save row and before saveSteps.
     */
    private void saveQuestions(List<FormQuestion> questions) {
        for (FormQuestion question : questions) {
            if (question.getType().equals("SE")) {
                for (FormQuestion childQuestion : question.getChildQuestions()) {
                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .remove(childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId(), "");
                    for (FormQuestionItem option : childQuestion.getAnswers()) {
                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .add(option, childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                    }
                    if (childQuestion.getType().equals("DR")) {
                        DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .remove(mData.getSavedId(), childQuestion.getRefId(), "");
                        DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .add(childQuestion.getDrAnswers(), mData.getSavedId(), childQuestion.getRefId());
                    }
                }
            } else {
                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                        .remove(question.getId(), mData.getSavedId(), "");
                for (FormQuestionItem option : question.getAnswers()) {
                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .add(option, question.getId(), mData.getSavedId());
                }
                if (question.getType().equals("DR")) {
                    DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .remove(mData.getSavedId(), question.getRefId(), "");
                    DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .add(question.getDrAnswers(), mData.getSavedId(), question.getRefId());
                }

                // All child-selected rows are cleared, then rewritten only for options that are
                // currently chosen, with section 0.
                if (question.getChildSelectedQuestions().size() > 0) {
                    for (FormQuestion deleteQuestion : question.getChildSelectedQuestions()) {
                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .remove(deleteQuestion.getId(), mData.getSavedId(), "");
                    }
                    for (FormQuestionItem option : question.getQuestions()) {
                        if (question.getAnswers().contains(option)) {
                            for (FormQuestion child : option.getChildSelectedQuestions()) {
                                for (FormQuestionItem answer : child.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                            .add(answer, child.getId(), mData.getSavedId(), option.getId(), 0);
                                }
                            }
                        }
                    }
                }

                if (question.getChildUnselectedQuestions().size() > 0) {
                    for (FormQuestion unSelectedChild : question.getChildUnselectedQuestions()) {
                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .remove(unSelectedChild.getId(), mData.getSavedId(), "");
                    }
                    for (FormQuestionItem option : question.getQuestions()) {
                        if (!question.getAnswers().contains(option)) {
                            for (FormQuestion child : option.getChildUnelectedQuestions()) {
                                for (FormQuestionItem answer : child.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                            .add(answer, child.getId(), mData.getSavedId(), option.getId(), 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers this fragment as the click listener for the four buttons and both chooser rows;
     * onClick tells them apart by view id.
     */
    @Override
    protected void addListener() {
        ((CRMMainActivity) getActivity()).showNavBtnLeft();
        mBtnSave.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnValidate.setOnClickListener(this);
        mBtnReject.setOnClickListener(this);
        getView().findViewById(R.id.layout_theme).setOnClickListener(this);
        getView().findViewById(R.id.layout_choose_event).setOnClickListener(this);

    }

    /**
     * Cancels any running load before starting a new one. A cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so an outdated result never reaches the layouts.
     */
    private void loadAndShowQuestions(Form form) {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        mTask = new LoadDataTask(form);
        mTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onPostExecute from touching views after the fragment is gone.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    /**
     * Enables save and send only if every limited question passes the check for its type. A
     * question is limited when getQuestionLimit is non-empty and not "NON"; the first answer's
     * title is parsed and passed to the static check of the IN/ST, DC, DT or RE view. A missing
     * answer or unparsable text throws, which counts as invalid. For example, an IN answer "12" is
     * checked as 12, while an IN question with no answer disables both buttons. Other types are
     * ignored, and the first failure ends the loop.
     */
    void validateQuestions(List<FormQuestion> list) {
        boolean isValid = true;
        for (FormQuestion question : list) {
            if (!TextUtils.isEmpty(question.getQuestionLimit()) && !question.getQuestionLimit().equals("NON")) {
                if (question.getType().equals("IN") || question.getType().equals("ST")) {
                    try {
                        isValid = INFormQuestionView.isValidINQuestion(question, Long.parseLong(question.getAnswers().get(0).getTitle()));
                        if (!isValid) {
                            break;
                        }
                    } catch (Exception e) {
                        isValid = false;
                        break;
                    }
                } else if (question.getType().equals("DC")) {
                    try {
                        isValid = DCFormQuestionView.isValidDCQuestion(question, Double.parseDouble(question.getAnswers().get(0).getTitle()));
                        if (!isValid) {
                            break;
                        }
                    } catch (Exception e) {
                        isValid = false;
                        break;
                    }
                } else if (question.getType().equals("DT")) {
                    try {
                        isValid = DTFormQuestionView.isValidDTQuestion(question, Long.parseLong(question.getAnswers().get(0).getTitle()));
                        if (!isValid) {
                            break;
                        }
                    } catch (Exception e) {
                        isValid = false;
                        break;
                    }
                } else if (question.getType().equals("RE")) {
                    try {
                        isValid = REFormQuestionView.isValid(question, Double.parseDouble(question.getAnswers().get(0).getTitle()));
                        if (!isValid) {
                            break;
                        }
                    } catch (Exception e) {
                        isValid = false;
                        break;
                    }
                }
            }
        }
        if (isValid) {
            mBtnSave.setEnabled(true);
            mBtnSend.setEnabled(true);
        } else {
            mBtnSave.setEnabled(false);
            mBtnSend.setEnabled(false);
        }
    }

    /**
     * Loads the questions on a background thread and builds the layouts on the main thread.
     * doInBackground writes the fragment's mProfileData, mSteps and mQuestionSteps, so those
     * fields hold the new values only once onPostExecute runs.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Main questions grouped by step id, built only when the status is above 1; in the
         * editable case mQuestionSteps plays this role.
         */
        Map<Long, List<FormQuestion>> listStepsQuestions;
        ArrayList<FormQuestion> questions;
        ArrayList<FormQuestion> traitQuestions;
        ArrayList<FormStep> formStepTraits;
        /**
         * Question lists for each saved step response, keyed by step child id and handed to the
         * main layout.
         */
        Map<String, List<FormQuestion>> questionsStepResponse;
        Form form;

        public LoadDataTask(Form form) {
            questionsStepResponse = new HashMap<>();
            this.form = form;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Profile data is loaded first because loadFormProfile, called below, reads it.
            mProfileData = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());
            mSteps = FormStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByFormId(mData.getId());
            // Statuses above 1 load the main questions for display; the trait questions from the
            // fill form are added when the status is above 3.
            if (mData.getStatus() > 1) {
                questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions(form.getId(), form.getSavedId(), true);
                for (int i = 0; i < questions.size(); i++) {
                    FormQuestion question = questions.get(i);
                    // Team-based question types take their options from the project's team items.
                    // RU, CU, OU, MU and UU receive the whole list.
                    if (question.getType().equals("RU")
                            || question.getType().equals("CU")
                            || question.getType().equals("OU")
                            || question.getType().equals("MU")
                            || question.getType().equals("UU")) {
                        question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                    } else if (question.getType().equals("UM")
                            || question.getType().equals("UN")) {
                        // UM and UN keep only the team items already present in the saved answers,
                        // and the saved checked flags rebuild the answers. For example, with t1
                        // saved as checked, t2 as unchecked and team items t1, t2, t3, the options
                        // become t1 and t2 and the answers become t1.
                        List<FormQuestionItem> items = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId());
                        List<FormQuestionItem> checkedItems = new ArrayList<>();
                        Map<String, Boolean> states = new HashMap<>();
                        for (FormQuestionItem item : question.getAnswers()) {
                            states.put(item.getId(), item.isChecked());
                        }
                        question.getQuestions().clear();
                        for (FormQuestionItem formQuestionItem : items) {
                            if (states.containsKey(formQuestionItem.getId())) {
                                question.getQuestions().add(formQuestionItem);
                                if (states.get(formQuestionItem.getId())) {
                                    checkedItems.add(formQuestionItem);
                                }
                            }
                        }
                        question.getAnswers().clear();
                        question.getAnswers().addAll(checkedItems);
                    } else if (question.getType().equals("SE")) {
                        // SE questions load options the same way for their linked and child
                        // questions. Their UM and UN children read Team2TableAdapter when the form
                        // answers a parent response.
                        for (FormQuestion child : question.getLinkedQuestions()) {
                            if (child.getType().equals("RU")
                                    || child.getType().equals("CU")
                                    || child.getType().equals("OU")
                                    || child.getType().equals("MU")
                                    || child.getType().equals("UU")) {
                                child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                            } else if (child.getType().equals("UM")
                                    || child.getType().equals("UN")) {
                                if (mData.getParentResponseId() == 0) {
                                    child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else {
                                    child.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                }
                            }
                        }

                        for (FormQuestion child : question.getChildQuestions()) {
                            if (child.getType().equals("RU")
                                    || child.getType().equals("CU")
                                    || child.getType().equals("OU")
                                    || child.getType().equals("MU")
                                    || child.getType().equals("UU")) {
                                child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                            } else if (child.getType().equals("UM")
                                    || child.getType().equals("UN")) {
                                if (mData.getParentResponseId() == 0) {
                                    child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else {
                                    child.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                }
                            }
                        }
                    }
                    // Profile questions that loadFormProfile rejects are removed, and i is stepped
                    // back so the element that moved into slot i is still visited. getAnswer is
                    // false here, so nothing is prefilled into a form that is only displayed.
                    if (PROFILE_QUESTION_TYPE.equals(question.getQuestionType())) {
                        if (!loadFormProfile(question, false)) {
                            questions.remove(question);
                            i--;
                        }
                    }
                }

                listStepsQuestions = new TreeMap<>();
                // Only questions with a positive step id are grouped; the others stay only in
                // questions.
                if (mData.isStep()) {
                    for (FormQuestion question : questions) {
                        if (question.getStepId() > 0) {
                            if (listStepsQuestions.containsKey(question.getStepId())) {
                                listStepsQuestions.get(question.getStepId()).add(question);
                            } else {
                                List<FormQuestion> list = new ArrayList<>();
                                list.add(question);
                                listStepsQuestions.put(question.getStepId(), list);
                            }
                        }
                    }
                }

                if (mData.getStatus() > 3) {
                    // Trait questions come from the fill form but use this form's saved id, so
                    // their answers share the same saved row.
                    traitQuestions = FormQuestionTableAdapter.getInstance(getActivity())
                            .getQuestions(form.getFillFormId(), form.getSavedId(), true);
                    for (int i = 0; i < traitQuestions.size(); i++) {
                        FormQuestion question = traitQuestions.get(i);
                        if (question.getType().equals("RU")
                                || question.getType().equals("CU")
                                || question.getType().equals("OU")
                                || question.getType().equals("MU")
                                || question.getType().equals("UU")) {
                            question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                        } else if (question.getType().equals("UM")
                                || question.getType().equals("UN")) {
                            if (mData.getParentResponseId() == 0) {
                                question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                            } else {
                                question.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance())
                                        .getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                            }
                        } else if (question.getType().equals("SE")) {
                            for (FormQuestion child : question.getLinkedQuestions()) {
                                if (child.getType().equals("RU")
                                        || child.getType().equals("CU")
                                        || child.getType().equals("OU")
                                        || child.getType().equals("MU")
                                        || child.getType().equals("UU")) {
                                    child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else if (child.getType().equals("UM")
                                        || child.getType().equals("UN")) {
                                    if (mData.getParentResponseId() == 0) {
                                        child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                    } else {
                                        child.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                    }
                                }
                            }

                            for (FormQuestion child : question.getChildQuestions()) {
                                if (child.getType().equals("RU")
                                        || child.getType().equals("CU")
                                        || child.getType().equals("OU")
                                        || child.getType().equals("MU")
                                        || child.getType().equals("UU")) {
                                    child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else if (child.getType().equals("UM")
                                        || child.getType().equals("UN")) {
                                    if (mData.getParentResponseId() == 0) {
                                        child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                    } else {
                                        child.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                    }
                                }
                            }

                        }
                        if (PROFILE_QUESTION_TYPE.equals(question.getQuestionType())) {
                            // Trait profile questions are prefilled only while the status is below
                            // 5.
                            if (!loadFormProfile(question, mData.getStatus() < 5)) {
                                traitQuestions.remove(question);
                                i--;
                            }
                        }
                    }
                    // Trait steps are read by this form's id, and mQuestionSteps is refilled with
                    // trait questions for the trait layout.
                    formStepTraits = FormStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByFormId(mData.getId());
                    mQuestionSteps.clear();
                    if (mData.isStep()) {
                        for (FormQuestion question : traitQuestions) {
                            if (question.getStepId() > 0) {
                                if (mQuestionSteps.containsKey(question.getStepId())) {
                                    mQuestionSteps.get(question.getStepId()).add(question);
                                } else {
                                    List<FormQuestion> list = new ArrayList<>();
                                    list.add(question);
                                    mQuestionSteps.put(question.getStepId(), list);
                                }
                            }
                        }
                    }
                }
            } else {
                // Editable case (status 0 or 1): questions load with their saved answers, and
                // profile questions are prefilled with getAnswer true.
                questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions(form.getId(), mData.getSavedId(), true);
                for (int i = 0; i < questions.size(); i++) {
                    FormQuestion question = questions.get(i);
                    if (question.getType().equals("RU")
                            || question.getType().equals("CU")
                            || question.getType().equals("OU")
                            || question.getType().equals("MU")
                            || question.getType().equals("UU")) {
                        question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                    } else if (question.getType().equals("UM")
                            || question.getType().equals("UN")) {
                        if (mData.getParentResponseId() == 0) {
                            question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                        } else {
                            question.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance())
                                    .getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                        }
                    } else if (question.getType().equals("SE")) {
                        for (FormQuestion child : question.getLinkedQuestions()) {
                            if (child.getType().equals("RU")
                                    || child.getType().equals("CU")
                                    || child.getType().equals("OU")
                                    || child.getType().equals("MU")
                                    || child.getType().equals("UU")) {
                                child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                            } else if (child.getType().equals("UM")
                                    || child.getType().equals("UN")) {
                                if (mData.getParentResponseId() == 0) {
                                    child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else {
                                    child.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                }
                            }
                        }

                        for (FormQuestion child : question.getChildQuestions()) {
                            if (child.getType().equals("RU")
                                    || child.getType().equals("CU")
                                    || child.getType().equals("OU")
                                    || child.getType().equals("MU")
                                    || child.getType().equals("UU")) {
                                child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                            } else if (child.getType().equals("UM")
                                    || child.getType().equals("UN")) {
                                if (mData.getParentResponseId() == 0) {
                                    child.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else {
                                    child.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                }
                            }
                        }

                    }
                    if (PROFILE_QUESTION_TYPE.equals(question.getQuestionType())) {
                        if (!loadFormProfile(question, true)) {
                            questions.remove(question);
                            i--;
                        }
                    }
                }
                // A new form (status 0) prefills every EVE question from the selected event. A
                // form already saved refreshes only its CE questions, so stored answers are not
                // overwritten by event data.
                if (mSelectedFormEvent != null && form.getStatus() == 0) {
                    loadFormEvents(questions, mSelectedFormEvent);
                } else if (mSelectedFormEvent != null) {
                    List<FormQuestion> eventCatQuestions = new ArrayList<>();
                    for (FormQuestion question : questions) {
                        if (question.getType().equals("CE")) {
                            eventCatQuestions.add(question);
                        }
                    }
                    loadFormEvents(eventCatQuestions, mSelectedFormEvent);
                }

                // mQuestionSteps is rebuilt for the editable layout and groups the same question
                // objects as questions.
                mQuestionSteps.clear();
                if (mData.isStep()) {
                    for (FormQuestion question : questions) {
                        if (question.getStepId() > 0) {
                            if (mQuestionSteps.containsKey(question.getStepId())) {
                                mQuestionSteps.get(question.getStepId()).add(question);
                            } else {
                                List<FormQuestion> list = new ArrayList<>();
                                list.add(question);
                                mQuestionSteps.put(question.getStepId(), list);
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the content behind the progress bar until onPostExecute builds the layouts.
            mProgressBar.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. It builds the main layout in step mode when steps and
            // grouped questions exist and flat otherwise, then sets buttons and info rows by
            // status.
            mProgressBar.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);
            super.onPostExecute(aVoid);

            if (mData.getStatus() > 1) {
                // Statuses above 1 show the main answers disabled, hide save and the add-form row,
                // and show the info row.
                mFormQuestionsLayout.setEnabled(false);

                if (mData.isStep() && mSteps.size() > 0 && listStepsQuestions.size() > 0) {
                    if (form.getSavedId() > 0) {
                        // Expands mSteps with each step's saved responses. For example, steps S1
                        // and S2, where S1 has responses R1 and R2, become S1, R1, R2, S2, and
                        // questionsStepResponse holds one question list for R1 and one for R2.
                        List<FormStep> stepsRes = new ArrayList<>();
                        for (int i = 0; i < mSteps.size(); i++) {
                            FormStep step = mSteps.get(i);
                            step.setStepResponse(FormStepResponseTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByParentStepId(step.getStepId(), form.getSavedId()));
                            stepsRes.add(step);
                            for (int j = 0; j < step.getStepResponse().size(); j++) {
                                FormStep stepRes = step.getStepResponse().get(j);
                                List<FormQuestion> listQuestion = FormQuestionTableAdapter.getInstance(getContext()).getQuestions(form.getId(), step.getStepId());
                                for (int k = 0; k < listQuestion.size(); k++) {
                                    FormQuestion formQuestion = listQuestion.get(k);
                                    // Each response gets cloned questions, so setting its step
                                    // child id and answers cannot alter another response's list.
                                    formQuestion = formQuestion.clone();
                                    formQuestion.setStepChildId(stepRes.getStepChildId());
                                    listQuestion.set(k, formQuestion);
                                }
                                FormQuestionTableAdapter.getInstance(getContext()).getAnswerForQuestionsStep(listQuestion, form.getSavedId(), true);
                                questionsStepResponse.put(stepRes.getStepChildId(), listQuestion);
                                // Appends each step response after its parent step and the
                                // earlier responses of that step.
                                stepsRes.add(stepRes);
                            }
                        }
                        mSteps.clear();
                        mSteps.addAll(stepsRes);
                    }
                    mFormQuestionsLayout.init(form, mSteps, listStepsQuestions, questionsStepResponse, questions, Color.BLACK, FormFragment.this);
                } else {
                    mFormQuestionsLayout.init(form, questions, Color.BLACK, FormFragment.this);
                }
                mBtnSave.setVisibility(View.GONE);
                getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
                getView().findViewById(R.id.layout_form_info).setVisibility(View.VISIBLE);

                // Send stays visible only for statuses 4 and 5, where the trait questions can
                // still be sent; save is already hidden for every status above 1.
                if (mData.getStatus() != 4 && mData.getStatus() != 5) {
                    mBtnSave.setVisibility(View.GONE);
                    mBtnSend.setVisibility(View.GONE);
                }

                // Status 3 shows the validate and reject row.
                if (mData.getStatus() == 3) {
                    getView().findViewById(R.id.layout_validate).setVisibility(View.VISIBLE);
                }

                // Info text: a Structure header and the project name when a structure name exists,
                // followed by the by_date translation with [USER] and [DATE] filled from mData.
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(mData.getStructName())) {
                    builder.append(TranslationsDataHelper.getInstance(getActivity())
                            .getTranslation("crm_structure", "Structure").getValue());
                    builder.append("\n");
                    builder.append(mData.getProjectName());
                    builder.append("\n\n");
                }

                builder.append(TranslationsDataHelper.getInstance(getActivity())
                        .getTranslation("by_date", "By [USER] the [DATE]").getValue()
                        .replace("[USER]", mData.getUserName())
                        .replace("[DATE]", Configs.DATE_FORMATTER.format(new Date(mData.getResponseDate()))));
                mTvFormInfo.setText(builder.toString());
                // Above 3 the trait layout is shown; above 5 it is also disabled.
                if (mData.getStatus() > 3) {
                    if (mData.getStatus() > 5) {
                        mFormTraitQuestionsLayout.setEnabled(false);
                    }
                    getView().findViewById(R.id.form_trait_question_layout).setVisibility(View.VISIBLE);

                    if (mData.isStep() && formStepTraits.size() > 0 && mQuestionSteps.size() > 0) {
                        mFormTraitQuestionsLayout.init(form, formStepTraits, mQuestionSteps, traitQuestions, Color.BLACK, FormFragment.this);
                        // For SEC trait forms with more than one step, send is hidden until the
                        // section listener shows it on the last section.
                        if (mSteps.size() > 1 && mSteps.size() > 1) {
                            if (mData.getStepType().equals("SEC")) {
                                mBtnSend.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mFormTraitQuestionsLayout.init(form, traitQuestions, Color.BLACK, FormFragment.this);
                    }
                }
            } else {
                // Editable step forms expand their steps the same way. For the SEC step type with
                // more than one step, send then waits for the last section.
                if (mData.isStep() && mSteps.size() > 0 && mQuestionSteps.size() > 0) {
                    if (form.getSavedId() > 0) {
                        List<FormStep> stepsRes = new ArrayList<>();
                        for (int i = 0; i < mSteps.size(); i++) {
                            FormStep step = mSteps.get(i);
                            step.setStepResponse(FormStepResponseTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByParentStepId(step.getStepId(), form.getSavedId()));
                            stepsRes.add(step);
                            for (int j = 0; j < step.getStepResponse().size(); j++) {
                                FormStep stepRes = step.getStepResponse().get(j);
                                List<FormQuestion> listQuestion = FormQuestionTableAdapter.getInstance(getContext()).getQuestions(form.getId(), step.getStepId());
                                for (int k = 0; k < listQuestion.size(); k++) {
                                    FormQuestion formQuestion = listQuestion.get(k);
                                    formQuestion = formQuestion.clone();
                                    formQuestion.setStepChildId(stepRes.getStepChildId());
                                    listQuestion.set(k, formQuestion);
                                }
                                FormQuestionTableAdapter.getInstance(getContext()).getAnswerForQuestionsStep(listQuestion, form.getSavedId(), true);
                                questionsStepResponse.put(stepRes.getStepChildId(), listQuestion);
                                // This uses the same appending as the read-only branch, so the
                                // ordering rule described there applies here too.
                                stepsRes.add(stepRes);
                            }
                        }
                        mSteps.clear();
                        mSteps.addAll(stepsRes);
                    }
                    mFormQuestionsLayout.init(form, mSteps, mQuestionSteps, questionsStepResponse, questions, Color.BLACK, FormFragment.this);
                    if (mSteps.size() > 1) {
                        if (mData.getStepType().equals("SEC")) {
                            mBtnSend.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mFormQuestionsLayout.init(form, questions, Color.BLACK, FormFragment.this);
                    // Validation runs once here so the buttons reflect the limits from the start.
                    validateQuestions(questions);
                }
            }
        }
    }

    private static final String PROFILE_QUESTION_TYPE = "PRO";

    /**
     * Prefills a profile question from the user's profile when getAnswer is set and the format is
     * not "NON", then decides whether the question stays; false makes the caller remove it. Only
     * childType 1 can return false, while childType 2 trims options instead.
     */
    private boolean loadFormProfile(FormQuestion question, boolean getAnswer) {
        if ((getAnswer && !question.getQuestionFormat().equals("NON"))) {
            // -5 reads the AnnuaireCivilite profile entry. Text-like types receive the translated
            // civiliteM when it is "M" and civiliteW otherwise; choice types select the option
            // whose title, label or value matches it.
            if (question.getEventLinkedQuestionId() == -5) {
                String answer = mProfileData.get("AnnuaireCivilite");
                if (answer != null) {
                    if (question.getType().equals("TX") || question.getType().equals("TM")
                            || question.getType().equals("VO") || question.getType().equals("IN")
                            || question.getType().equals("ST") || question.getType().equals("RC")
                            || question.getType().equals("BC") || question.getType().equals("QC")
                            || question.getType().equals("DC")) {
                        String title;
                        if (answer.equals("M")) {
                            title = "civiliteM";
                        } else {
                            title = "civiliteW";
                        }
                        question.getAnswers().clear();
                        FormQuestionItem item1 = new FormQuestionItem();
                        item1.setTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                                .getTranslation(title, title).getValue());
                        question.addAnswer(item1);

                    } else if (question.getType().equals("CB") || question.getType().equals("DL")
                            || question.getType().equals("CA") || question.getType().equals("CY")
                            || question.getType().equals("TN") || question.getType().equals("RB")
                            || question.getType().equals("TO") || question.getType().equals("IL")
                            || question.getType().equals("EM") || question.getType().equals("RI")
                            || question.getType().equals("CI")) {
                        for (FormQuestionItem item : question.getQuestions()) {
                            if (item.getTitle().equalsIgnoreCase(answer) || answer.equals(item.getItemLabel()) || answer.equalsIgnoreCase(item.getItemValue())) {
                                question.getAnswers().clear();
                                question.getAnswers().add(item);
                            }
                        }
                    }
                }

            } else if (question.getEventLinkedQuestionId() > 0) {
                // Positive ids copy the user's profile answers for the linked question, and only
                // when the question has no answer yet, so saved answers take precedence.
                if (question.getAnswers().isEmpty()) {
                    question.getAnswers().clear();
                    question.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(getActivity()).getAnswers(String.valueOf(question.getEventLinkedQuestionId()), getUserId()));
                }
            }
        }

        // childType 1 decides visibility. For -5 the civility rule is: 0 hides, 1 needs "M", 2
        // needs "W", 3 needs either. For example, civility 2 with "M" returns false. A missing
        // profile value keeps the question.
        if (question.getChildType() == 1) {
            if (question.getEventLinkedQuestionId() == -5) {
                String answer = mProfileData.get("AnnuaireCivilite");
                if (answer != null) {
                    if (question.getCivility() == 0) {
                        return false;
                    } else if (question.getCivility() == 1 && answer.equals("M")) {
                        return true;
                    } else if (question.getCivility() == 2 && answer.equals("W")) {
                        return true;
                    } else
                        return question.getCivility() == 3 && (answer.equals("M") || answer.equals("W"));
                }
            } else {
                // Other ids keep the question only when isContains finds the linked profile
                // questions for the user; with no links, the question stays.
                List<Long> profileQuestIds = QuestionLinkedProfileTableAdapter
                        .getInstance(IApplication.Companion.getMInstance()).getByQuestionId(question.getId());
                if (profileQuestIds.size() > 0) {
                    return ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), profileQuestIds);
                }
            }
        } else if (question.getChildType() == 2) {
            // childType 2 removes options whose profile item the user lacks, stepping i back after
            // each removal so no option is skipped.
            for (int i = 0; i < question.getQuestions().size(); i++) {
                FormQuestionItem item = question.getQuestions().get(i);
                if (item.getProfileItemId() > 0) {
                    boolean flag = ProfileFormQuestionAnswersTableAdapter
                            .getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), item.getProfileItemId());
                    if (!flag) {
                        question.getQuestions().remove(item);
                        i--;
                    }
                }
            }
        }
        return true;
    }

    private String getUserId() {
        // The team member's id when one was given, otherwise the logged-in CRM user id; every
        // profile lookup uses it.
        return mTeam == null ? SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId() : String.valueOf(mTeam.getId());
    }

    private static final String EVENT_QUESTION_TYPE = "EVE";

    /**
     * Fills EVE questions from an event. Negative linked ids read a field of the event itself and
     * positive ids read stored event answers. CE questions take the value as their max (0 if it is
     * missing or unparsable), text-like types get it as their single answer, and choice types
     * select the matching option.
     */
    private void loadFormEvents(List<FormQuestion> questions, FormEvent formEvent) {
        for (FormQuestion question : questions) {
            if (question.getQuestionType() != null && question.getQuestionType().equals(EVENT_QUESTION_TYPE)) {
                if (question.getEventLinkedQuestionId() < 0) {
                    String answer = null;
                    if (formEvent.getEvent() == null) {
                        // Without event details there is no built-in field to read.
                    } else if (question.getEventLinkedQuestionId() == -1) {
                        // Duration
                        answer = String.valueOf(formEvent.getEvent().getDuration());
                    } else if (question.getEventLinkedQuestionId() == -2) {
                        // Intensity
                        answer = String.valueOf(formEvent.getEvent().getIntensity());
                    } else if (question.getEventLinkedQuestionId() == -3) {
                        // Begin date / time
                        if (question.getType().equals("DT")) {
                            // A DT begin-date question receives the raw begin date in milliseconds
                            // as its answer and skips the type handling below.
                            answer = String.valueOf(formEvent.getEvent().getBeginDate());
                            if (question.getType().equals("DT")) {
                                if (formEvent.getEvent() != null) {
                                    question.getAnswers().clear();
                                    FormQuestionItem item1 = new FormQuestionItem();
                                    item1.setTitle(answer);
                                    question.addAnswer(item1);
                                }
                                continue;
                            }
                        } else {
                            // Other -3 questions receive the begin time formatted with
                            // TIME_FORMATTER.
                            answer = Configs.TIME_FORMATTER.format(new Date(formEvent.getEvent().getBeginDate()));
                        }
                    } else if (question.getEventLinkedQuestionId() == -4) {
                        // AMPM
                        answer = formEvent.getEvent().getAmpm();
                    }
                    if (answer != null) {
                        // Example: a duration of 90 sets max 90.0 on a CE question, and becomes
                        // the single answer "90" on an IN question.
                        if (question.getType().equals("CE")) {
                            if (formEvent.getEvent() != null) {
                                try {
                                    question.setMax(Double.parseDouble(answer));
                                } catch (Exception e) {
                                    question.setMax(0);
                                }
                            } else {
                                question.setMax(0);
                            }
                        } else if (question.getType().equals("TX") || question.getType().equals("VO")
                                || question.getType().equals("TM") || question.getType().equals("IN")
                                || question.getType().equals("ST") || question.getType().equals("RC")
                                || question.getType().equals("BC") || question.getType().equals("QC")
                                || question.getType().equals("DC")) {
                            if (formEvent.getEvent() != null) {
                                question.getAnswers().clear();
                                FormQuestionItem item1 = new FormQuestionItem();
                                item1.setTitle(answer);
                                question.addAnswer(item1);
                            }

                        } else if (question.getType().equals("CB") || question.getType().equals("DL")
                                || question.getType().equals("RB") || question.getType().equals("CA")
                                || question.getType().equals("CY") || question.getType().equals("TO")
                                || question.getType().equals("IL") || question.getType().equals("TN")
                                || question.getType().equals("EM") || question.getType().equals("RI")
                                || question.getType().equals("CI")) {
                            // Each option is compared by title, label and value, ignoring case.
                            // The answers are cleared on every match, so the last matching option
                            // wins.
                            for (FormQuestionItem item : question.getQuestions()) {
                                if (item.getTitle().equalsIgnoreCase(answer)) {
                                    question.getAnswers().clear();
                                    question.getAnswers().add(item);
                                } else if (item.getItemLabel() != null && item.getItemLabel().equalsIgnoreCase(answer)) {
                                    question.getAnswers().clear();
                                    question.getAnswers().add(item);
                                } else if (answer.equalsIgnoreCase(item.getItemValue())) {
                                    question.getAnswers().clear();
                                    question.getAnswers().add(item);
                                }
                            }
                        }
                    }
                } else {
                    if (question.getType().equals("CE")) {
                        List<FormQuestionItem> answers = EventQuestionAnswers2TableAdapter.getInstance(getActivity())
                                .getAnswers(String.valueOf(question.getEventLinkedQuestionId()), formEvent.getEventId());
                        // Only the first stored answer is read as the max.
                        if (answers.size() > 0) {
                            try {
                                question.setMax(Double.parseDouble(answers.get(0).getTitle()));
                            } catch (Exception e) {
                                question.setMax(0);
                            }
                        } else {
                            question.setMax(0);
                        }
                    } else {
                        // Other types replace their answers with the stored event answers, which
                        // may be none.
                        question.getAnswers().clear();
                        question.getAnswers().addAll(EventQuestionAnswers2TableAdapter.getInstance(getActivity())
                                .getAnswers(String.valueOf(question.getEventLinkedQuestionId()), formEvent.getEventId()));
                    }
                }
            }
        }
    }


    /**
     * Lists group names for notify forms and theme names otherwise. The picked row index selects
     * the same index in mGroups or mThemes, updates the label, and writes the group id or theme id
     * into mData.
     */
    private void showDialogChooseTheme() {
        ((BaseActivity) getActivity()).hideKeyboard();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        if (isNotify) {
            for (int i = 0; i < mGroups.size(); i++) {
                DigitalGroup theme = mGroups.get(i);
                arrayAdapter.add(theme.getName());
                if (mSelectedGroup != null && mSelectedGroup.getId() < theme.getId()) {
                    continue;
                }
            }
        } else {
            for (int i = 0; i < mThemes.size(); i++) {
                Fournisseur theme = mThemes.get(i);
                arrayAdapter.add(theme.getName());
                if (mSelectedTheme != null && mSelectedTheme.getId() < theme.getId()) {
                    continue;
                }
            }
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (isNotify) {
                    mSelectedGroup = mGroups.get(which);
                    mTvTheme.setText(mSelectedGroup.getName());
                    mData.setGroupID(String.valueOf(mSelectedGroup.getId()));
                } else {
                    mSelectedTheme = mThemes.get(which);
                    mTvTheme.setText(mSelectedTheme.getName());
                    mData.setThemeId(mSelectedTheme.getId());
                }

                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Lets the user pick another event. The event answers are reloaded into the question objects
     * the main layout already holds, mQuestionSteps is rebuilt from clones of them, and the layout
     * is initialised again. In step mode with more than one step, send is hidden until the last
     * section.
     */
    private void showDialogChooseEvent() {
        ((BaseActivity) getActivity()).hideKeyboard();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mFormEvents.size(); i++) {
            FormEvent formEvent = mFormEvents.get(i);
            arrayAdapter.add(getFormEventTitle(formEvent));
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                mSelectedFormEvent = mFormEvents.get(which);
                mTvEvent.setText(getFormEventTitle(mSelectedFormEvent));
                // getData returns the layout's own questions, so loadFormEvents overwrites the
                // current answers of EVE questions in place.
                List<FormQuestion> eventCatQuestions = mFormQuestionsLayout.getData();
                loadFormEvents(eventCatQuestions, mSelectedFormEvent);

                // Clones are grouped per step, while the flat list passed to init keeps the
                // original objects.
                mQuestionSteps.clear();
                if (mData.isStep()) {
                    for (FormQuestion question : eventCatQuestions) {
                        if (question.getStepId() > 0) {
                            if (mQuestionSteps.containsKey(question.getStepId())) {
                                mQuestionSteps.get(question.getStepId()).add(question.clone());
                            } else {
                                List<FormQuestion> list = new ArrayList<>();
                                list.add(question.clone());
                                mQuestionSteps.put(question.getStepId(), list);
                            }
                        }
                    }
                }
                if (mData.isStep() && mSteps.size() > 0 && mQuestionSteps.size() > 0) {
                    mFormQuestionsLayout.init(mData, mSteps, mQuestionSteps,
                            eventCatQuestions, Color.BLACK, FormFragment.this);
                    if (mSteps.size() > 1) {
                        mBtnSend.setVisibility(View.GONE);
                    }
                } else {
                    mFormQuestionsLayout.init(mData, eventCatQuestions, Color.BLACK, FormFragment.this);
                }
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }


    /**
     * Same as showDialogChooseEvent, except that mQuestionSteps groups the layout's own question
     * objects instead of clones.
     */
    private void showDialogChooseTeamForm() {
        ((BaseActivity) getActivity()).hideKeyboard();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mFormEvents.size(); i++) {
            FormEvent formEvent = mFormEvents.get(i);
            arrayAdapter.add(getFormEventTitle(formEvent));
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                mSelectedFormEvent = mFormEvents.get(which);
                mTvEvent.setText(getFormEventTitle(mSelectedFormEvent));
                List<FormQuestion> eventCatQuestions = mFormQuestionsLayout.getData();
                loadFormEvents(eventCatQuestions, mSelectedFormEvent);

                mQuestionSteps.clear();
                if (mData.isStep()) {
                    for (FormQuestion question : eventCatQuestions) {
                        if (question.getStepId() > 0) {
                            if (mQuestionSteps.containsKey(question.getStepId())) {
                                mQuestionSteps.get(question.getStepId()).add(question);
                            } else {
                                List<FormQuestion> list = new ArrayList<>();
                                list.add(question);
                                mQuestionSteps.put(question.getStepId(), list);
                            }
                        }
                    }
                }
                if (mData.isStep() && mSteps.size() > 0 && mQuestionSteps.size() > 0) {
                    mFormQuestionsLayout.init(mData, mSteps, mQuestionSteps,
                            eventCatQuestions, Color.BLACK, FormFragment.this);
                    if (mSteps.size() > 1) {
                        mBtnSend.setVisibility(View.GONE);
                    }
                } else {
                    mFormQuestionsLayout.init(mData, eventCatQuestions, Color.BLACK, FormFragment.this);
                }
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }


    /**
     * Label for an event: its title, or the category name when there is no title, then " - " and
     * the begin date. AM/PM categories add the event_am or event_pm translation; others add the
     * begin hour, the hour translation and TIME_FORMATTER output for the end-minute value. Without
     * event details only the title is returned.
     */
    private String getFormEventTitle(FormEvent formEvent) {
        StringBuilder builder = new StringBuilder();
        if (formEvent.getEventTitle() != null) {
            builder.append(formEvent.getEventTitle());
        }
        if (formEvent.getEvent() != null) {
            if (builder.length() == 0) {
                builder.append(formEvent.getEvent().getCatName());
            }
            builder.append(" - ");
            builder.append(Configs.DATE_FORMATTER.format(new Date(formEvent.getEvent().getBeginDate())));
            if (formEvent.getCategory() != null && formEvent.getCategory().isAMPM()) {
                String keyTranslation = "event_am";
                if (!formEvent.getEvent().getAmpm().equalsIgnoreCase("AM")) {
                    keyTranslation = "event_pm";
                }
                builder.append(" - ");
                builder.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(keyTranslation, null).getValue());
            } else {
                builder.append(" ");
                builder.append(formEvent.getEvent().getBeginHour());
                builder.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "hour").getValue());
                builder.append(Configs.TIME_FORMATTER.format(formEvent.getEvent().getEndMinute()));
            }
        }
        return builder.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the main question layout.
        mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onConnectionOpen(BaseTask task) {
        // Shows the progress dialog if it is not already showing, and sets isPaused so limit
        // alerts stay quiet during the request.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        isPaused = true;
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        // On success the fragment closes; the answers were stored before the task started.
        mDialog.dismiss();
        getFragmentManager().popBackStack();
        isPaused = false;
    }

    @Override
    public void onConnectionError(BaseTask task, Exception error) {
        // On error the fragment stays open with the stored answers, and a network error is shown.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
        isPaused = false;
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
        return Color.WHITE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the layout being edited: the main one for statuses up to 1 and the trait
        // one for 4 and 5. Other statuses drop them.
        if (mData.getStatus() <= 1) {
            mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        } else if (mData.getStatus() == 4 || mData.getStatus() == 5) {
            mFormTraitQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] permissions, int resultCode) {
        // Requests made by a layout are issued from the fragment, so onRequestPermissionsResult
        // above receives them.
        requestPermissions(permissions, resultCode);
    }


    @Override
    public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent intent, int resultCode) {
        isAddingZoneImage = false;
        startActivityForResult(intent, resultCode);
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View view) {
        view.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean inLimit, boolean isAddingInput) {
        // Reacts to a question crossing its limit while the fragment is active. DR questions only
        // show their message. For limited questions, the main layout is used below status 2 and
        // the trait layout otherwise.
        if (!isPaused && getActivity() != null) {
            if (question.getType().equals("DR")) {
                ((BaseActivity) getActivity()).showAlert(question.getMessage());
            } else {
                if (!TextUtils.isEmpty(question.getQuestionLimit()) && !question.getQuestionLimit().equals("NON")) {
                    FormQuestionsLayout questionsLayout;
                    if (mData.getStatus() < 2) {
                        questionsLayout = mFormQuestionsLayout;
                    } else {
                        questionsLayout = mFormTraitQuestionsLayout;
                    }
                    // While input is being added, the buttons follow only the other limited
                    // questions; the changed question itself is skipped. For example, if another
                    // IN question has no answer, its parse fails and both buttons are disabled.
                    if (isAddingInput) {
                        boolean isValid = true;
                        for (FormQuestion objQuestion : questionsLayout.getData()) {
                            if (!TextUtils.isEmpty(objQuestion.getQuestionLimit()) && !objQuestion.getQuestionLimit().equals("NON")) {
                                if (question.getId().equals(objQuestion.getId())) {
                                    continue;
                                }
                                if (objQuestion.getType().equals("IN") || objQuestion.getType().equals("ST")) {
                                    try {
                                        isValid = INFormQuestionView.isValidINQuestion(objQuestion, Long.parseLong(objQuestion.getAnswers().get(0).getTitle()));
                                        if (!isValid) {
                                            break;
                                        }
                                    } catch (Exception e) {
                                        isValid = false;
                                        break;
                                    }
                                } else if (objQuestion.getType().equals("DC")) {
                                    try {
                                        isValid = DCFormQuestionView.isValidDCQuestion(objQuestion, Double.parseDouble(objQuestion.getAnswers().get(0).getTitle()));
                                        if (!isValid) {
                                            break;
                                        }
                                    } catch (Exception e) {
                                        isValid = false;
                                        break;
                                    }
                                } else if (objQuestion.getType().equals("DT")) {
                                    try {
                                        isValid = DTFormQuestionView.isValidDTQuestion(objQuestion, Long.parseLong(objQuestion.getAnswers().get(0).getTitle()));
                                        if (!isValid) {
                                            break;
                                        }
                                    } catch (Exception e) {
                                        isValid = false;
                                        break;
                                    }
                                } else if (objQuestion.getType().equals("RE")) {
                                    try {
                                        isValid = REFormQuestionView.isValid(objQuestion, Double.parseDouble(objQuestion.getAnswers().get(0).getTitle()));
                                        if (!isValid) {
                                            break;
                                        }
                                    } catch (Exception e) {
                                        isValid = false;
                                        break;
                                    }
                                }
                            }
                        }

                        if (isValid) {
                            mBtnSave.setEnabled(true);
                            mBtnSend.setEnabled(true);
                        } else {
                            mBtnSave.setEnabled(false);
                            mBtnSend.setEnabled(false);
                        }
                    } else {
                        // Otherwise both buttons are disabled, and an alert is shown only when the
                        // value is out of limit and the limit type is ALE.
                        mBtnSave.setEnabled(false);
                        mBtnSend.setEnabled(false);
                        if (!inLimit && question.getQuestionLimitType().equals("ALE"))
                            ((BaseActivity) getActivity()).showAlert(question.getQuestionLimitMessage());
                    }
                }
            }
        }

    }
}
