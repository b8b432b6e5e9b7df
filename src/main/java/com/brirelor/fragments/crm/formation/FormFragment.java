/*
 * Shows one stored form as editable or read-only questions, lets the user pick a group or a theme
 * and event for it, and saves answers locally or sends them on. initComponents binds the views and
 * calls loadData, which filters the candidate events, picks a default event and starts
 * LoadDataTask. That task builds the question lists on a background thread, adds team options and
 * fills answers from profile and event data, groups questions by step, then passes them to
 * FormQuestionsLayout. The Save and Send clicks write the Form record and every answer row to
 * local tables, and Send then runs SubmitFormationFormTask, whose ApiListener callbacks drive a
 * progress dialog and close the screen. The form's integer status decides which layout is
 * editable, which buttons show and where activity and permission results go. The fields mData, the
 * mSelected fields, mQuestionSteps and isPaused are shared state read and written by all of these
 * paths.
 */
package com.brirelor.fragments.crm.formation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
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
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.digital.Team2TableAdapter;
import com.brirelor.controls.db.crm.formation.DRAnswerTableAdapter;
import com.brirelor.controls.db.crm.formation.EventQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.formation.FormEventTableAdapter;
import com.brirelor.controls.db.crm.formation.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.formation.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.formation.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.formation.FormTableAdapter;
import com.brirelor.controls.db.crm.formation.FormationGroupTableAdapter;
import com.brirelor.controls.db.crm.formation.QuestionLinkedProfileTableAdapter;
import com.brirelor.controls.db.crm.formation.TeamTableAdapter;
import com.brirelor.controls.db.crm.formation.ThemeTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.ws.crm.SubmitFormationFormTask;
import com.brirelor.dialogs.crm.FormMessageDialog;
import com.brirelor.fragments.crm.profile.FormResponseChildFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.FormationGroup;
import com.brirelor.objects.crm.FormEvent;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.formquestion.DCFormQuestionView;
import com.brirelor.views.formquestion.DTFormQuestionView;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.brirelor.views.formquestion.INFormQuestionView;
import com.brirelor.views.formquestion.REFormQuestionView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Acts as the click listener for its own buttons and for the theme and event rows, as the
 * ApiListener for the submit task, and as the callback for both question layouts, which ask it to
 * request permissions, start activities, style buttons and react to limit changes.
 */
public class FormFragment extends BaseFragment implements View.OnClickListener, ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {
    public static final int DRAW_PICTURE = 1003;
    private Button mBtnSave;
    private Button mBtnSend;
    private Button mBtnValidate;
    private Button mBtnReject;
    private EditText mEdtComment;
    private NestedScrollView mLayoutContent;
    private ProgressBar mProgressBar;
    private ProgressDialog mDialog;
    private LoadDataTask mTask;
    private TextView mTvFormInfo;
    /**
     * Holds the form's own questions, which are editable only while the status is 1 or lower.
     */
    FormQuestionsLayout mFormQuestionsLayout;
    /**
     * Holds the questions of the form whose id is getFillFormId(); it is filled and shown only
     * once the status is above 3, and it is disabled above 5.
     */
    FormQuestionsLayout mFormTraitQuestionsLayout;
    TextView mTvDate;
    private TextView mTvTheme;
    private TextView mTvEvent;
    /**
     * Used in group mode (isNotify true); positions in this list match positions in the theme
     * dialog, so a dialog click indexes straight into it.
     */
    private ArrayList<FormationGroup> mGroups;
    /**
     * Used in theme mode (isNotify false); as with mGroups, a dialog position indexes straight
     * into this list.
     */
    private ArrayList<Fournisseur> mThemes;
    /**
     * Built by loadData after the saved-event and deadline filtering and sorted by begin date; the
     * event dialog shows these entries in this order and indexes into them by position.
     */
    private ArrayList<FormEvent> mFormEvents;
    private Form mData;
    private OvourageTeam mTeam;
    FormationGroup mSelectedGroup;
    Fournisseur mSelectedTheme;
    /**
     * Set by loadData to the form's own event or else the earliest kept event, and changed by the
     * event dialog; LoadDataTask and the Send click both read it.
     */
    FormEvent mSelectedFormEvent;
    /**
     * Filled at the start of LoadDataTask.doInBackground before any loadFormProfile call, because
     * loadFormProfile reads its "AnnuaireCivilite" entry.
     */
    Map<String, String> mProfileData;
    /**
     * Chooses between group mode, where a FormationGroup is picked and nothing is submitted, and
     * theme mode, where a theme and an event are picked and Send submits the form.
     */
    private boolean isNotify;
    /**
     * The TreeMap orders step ids in ascending order; each list keeps questions in form order, and
     * questions whose step id is 0 or less are left out.
     */
    Map<Long, List<FormQuestion>> mQuestionSteps = new TreeMap<>();

    /**
     * The values are set straight on the new instance; mData must be non-null, because nearly
     * every method, starting with initComponents, reads it without a check.
     */
    public static FormFragment newInstance(@NonNull Form data, OvourageTeam team, boolean isNotify) {
        FormFragment fragment = new FormFragment();
        fragment.mData = data;
        fragment.mTeam = team;
        fragment.isNotify = isNotify;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates the layout; the views are looked up later in initComponents through
        // getView(), which returns this root.
        View rootView = inflater.inflate(R.layout.fragment_crm_crmform_form, container, false);

        return rootView;
    }

    /**
     * Returns true when the form can be left directly; otherwise asks whether to save it first.
     */
    public boolean onBack() {
        // Example: status 1, 2, 3 or any value above 5 returns true and leaves directly; status 0,
        // a negative status, 4 or 5 shows the dialog and returns false so the caller stays on this
        // screen.
        if (mData.getStatus() >= 1 && mData.getStatus() != 4 && mData.getStatus() != 5) {
            return true;
        } else {
            new FormMessageDialog(getActivity(), new FormMessageDialog.CallBack() {
                @Override
                public void onButtonClicked(int which) {
                    // Button 0 saves and leaves; button 1 leaves without saving; any other value
                    // closes the dialog and keeps the user on the form.
                    switch (which) {
                        case 0: {
                            // The save click runs synchronously and ends with its own
                            // popBackStack, which leaves the form.
                            mBtnSave.performClick();
                            break;
                        }
                        case 1: {
                            getFragmentManager().popBackStack();
                            break;
                        }
                    }
                }
            }).show();
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // isPaused is cleared on start and resume and set on pause; onLimitChanged does nothing
        // while it is true, so no limit alert is shown when the fragment is not visible.
        isPaused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(mData.getTitle());
        mDialog = new ProgressDialog(getActivity());
        // The translated message has its "[FORM]" placeholder replaced by the form title; the
        // dialog cannot be cancelled by the user and is dismissed only by the submit callbacks.
        mDialog.setMessage(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_postform", "crm_postform").getValue().replace("[FORM]", mData.getTitle()));
        mDialog.setCancelable(false);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progress_bar);
        mLayoutContent = (NestedScrollView) getView().findViewById(R.id.layoutContent);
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

        mBtnSend.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Envoyer").getValue());
        mBtnSave.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("save", "Save").getValue());
        mBtnValidate.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("validate", "Validate").getValue());
        mBtnReject.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("reject", "Reject").getValue());
        mEdtComment.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue());
        mTvTheme.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_theme", "Theme").getValue());

        // Send shows only on the last section: with 3 sections, newSection 2 reaches 3 - 1 and
        // shows Send and re-checks the limits, while newSection 0 or 1 hides it.
        mFormQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
            @Override
            public void onSectionChanged(int oldSection, int newSection) {
                if (newSection >= mFormQuestionsLayout.getNumberSection() - 1) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    validateQuestions(mFormQuestionsLayout.getData());
                } else {
                    mBtnSend.setVisibility(View.GONE);
                }
            }
        });
        // Same rule for the second layout, whose own data is validated when it reaches its last
        // section.
        mFormTraitQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
            @Override
            public void onSectionChanged(int oldSection, int newSection) {
                if (newSection >= mFormTraitQuestionsLayout.getNumberSection() - 1) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    validateQuestions(mFormTraitQuestionsLayout.getData());
                } else {
                    mBtnSend.setVisibility(View.GONE);
                }
            }
        });
        // Runs before the parent block below, so the events and question loading start before any
        // child fragment is added.
        loadData();
        if (mData.getParentResponseId() > 0) {
            Form parentForm = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(mData.getParentId());
            if (parentForm == null) {
                parentForm = new Form();
                parentForm.setId(mData.getParentId());
                parentForm.setTitle(mData.getTitle());
                parentForm.setType(mData.getType());
            }
            parentForm.setResponseId(String.valueOf(mData.getParentResponseId()));
            // commitAllowingStateLoss lets the transaction go through even when the activity has
            // already saved its state, rather than throwing.
            getChildFragmentManager().beginTransaction().replace(R.id.frameForm, FormResponseChildFragment.newInstance(parentForm, mTeam)).commitAllowingStateLoss();
        }
    }

    @Override
    public void loadData() {
        // The project id is parsed as a long here. A null or non-numeric project id leaves the
        // event list empty.
        if (mData.getEventCatId() > 0) {
            ArrayList<FormEvent> events;
            try {
                events = FormEventTableAdapter.getInstance(IApplication.Companion.getMInstance()).getEventIds(mData.getId(), mData.getEventCatId(), Long.parseLong(mData.getProjectId()));
            } catch (NumberFormatException e) {
                events = new ArrayList<>();
            }
            mFormEvents = new ArrayList<>();
            // Events that already have a saved form are skipped, but only when this form has no
            // event yet (getEventId() == 0); an edited form keeps its own event in the list.
            Set<Long> savedEventId = FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedEventId();
            for (FormEvent event : events) {
                if (savedEventId.contains(event.getEventId()) && mData.getEventId() == 0) {
                    continue;
                }
                // This match happens before the deadline check below, so the form's own event can
                // be selected even if the deadline filter later drops it from mFormEvents.
                if (mData.getEventId() == event.getEventId()) {
                    mSelectedFormEvent = event;
                }
                // Deadline filter: the reference time is the event's end date and time when the
                // category uses end dates, else its begin date and time, plus getFormDureeSize()
                // minutes; events without event or category data are dropped here.
                if (mData.isSizeEnd()) {
                    if (event.getEvent() == null || event.getCategory() == null) {
                        continue;
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    if (event.getCategory().isEndDate()) {
                        cal.setTimeInMillis(event.getEvent().getEndDate());
                        cal.set(Calendar.HOUR_OF_DAY, event.getEvent().getEndHour());
                        cal.set(Calendar.MINUTE, event.getEvent().getEndMinute());
                    } else {
                        cal.setTimeInMillis(event.getEvent().getBeginDate());
                        cal.set(Calendar.HOUR_OF_DAY, event.getEvent().getBeginHour());
                        cal.set(Calendar.MINUTE, event.getEvent().getBeginMinute());
                    }
                    cal.add(Calendar.MINUTE, mData.getFormDureeSize());
                    // Example: begin date D at 9:30 with a size of 120 gives a deadline of D
                    // 11:30; a new form opened at 11:00 keeps the event and one at 11:45 drops it,
                    // while a saved form compares its response date instead of the current time.
                    if ((mData.getSavedId() == 0 && Calendar.getInstance().getTimeInMillis() < cal.getTimeInMillis())
                            || (mData.getSavedId() != 0 && mData.getResponseDate() < cal.getTimeInMillis())) {
                        mFormEvents.add(event);
                    }
                } else {
                    mFormEvents.add(event);
                }
            }
            // Sorts by begin date in ascending order, so the default chosen below is the event
            // that starts first.
            Collections.sort(mFormEvents, new Comparator<FormEvent>() {
                @Override
                public int compare(FormEvent o1, FormEvent o2) {
                    return o1.getBeginDate() > o2.getBeginDate() ? 1 : -1;
                }
            });
            // Falls back to the first sorted event only when none matched the form's event id.
            if (mFormEvents.size() > 0 && mSelectedFormEvent == null) {
                mSelectedFormEvent = mFormEvents.get(0);
            }
        } else {
            mFormEvents = new ArrayList<>();
        }
        // The background task reads mSelectedFormEvent to prefill event-linked questions, so the
        // event choice above has to be settled before this call.
        loadAndShowQuestions(mData);
        if (mData.isShowBeginDate()) {
            mTvDate.setVisibility(View.VISIBLE);
            // Shows today's date, not the stored response date, after the translated label.
            mTvDate.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_seizure_date", "Sizure date:").getValue() + " " + Configs.DATE_FORMATTER.format(new Date()));
        }
        mThemes = ThemeTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        mGroups = FormationGroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        // Group mode: no groups hides the whole add block; exactly one group is chosen
        // automatically and the block is hidden; several groups show the picker only while the
        // status is below 1 and preselect the group whose id equals the numeric project id.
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
                    try {
                        long groupId = Long.parseLong(mData.getProjectId());
                        for (FormationGroup group : mGroups) {
                            if (groupId == group.getId()) {
                                mSelectedGroup = group;
                                break;
                            }
                        }
                    } catch (NumberFormatException | NullPointerException e) {
                        // no usable project id: no group is preselected
                    }

                }
                if (mSelectedGroup != null) {
                    mTvTheme.setText(mSelectedGroup.getName());
                }
            }
        } else {
            // Theme mode: with no themes, or exactly one theme (then chosen automatically), the
            // whole add block is hidden when there are no events, else only the theme row; several
            // themes show the block while the status is 1 or lower and preselect by theme id.
            if (mData == null) {
                getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
            } else {
                if (mThemes.isEmpty()) {
                    if (mFormEvents.size() == 0) {
                        getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.layout_theme).setVisibility(View.GONE);
                    }
                } else {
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
                    }
                    if (mSelectedTheme != null) {
                        mTvTheme.setText(mSelectedTheme.getName());
                    }
                }
                // The event row appears only when at least one event survived the filtering; its
                // text is the selected event's title.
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

    @Override
    public void onClick(View v) {
        // Template for all "missing field" alerts here; its "[FIELD]" placeholder is replaced by
        // the theme hint or the question title.
        final String alertTemplate = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
        switch (v.getId()) {
            case R.id.btn_send: {
                // Send acts only while the status is 2 or lower; for a form already sent,
                // validated or further on, the click does nothing.
                if (mData.getStatus() <= 2) {
                    // A group or theme is required only when there is at least one to choose from;
                    // with an empty list the form can be sent without one.
                    if (isNotify && mGroups.size() > 0 && mSelectedGroup == null) {
                        ((BaseActivity) getActivity()).showAlert(alertTemplate.replace("[FIELD]", mTvTheme.getHint()));
                        return;
                    }
                    if (!isNotify && mThemes.size() > 0 && mSelectedTheme == null) {
                        ((BaseActivity) getActivity()).showAlert(alertTemplate.replace("[FIELD]", mTvTheme.getHint()));
                        return;
                    }
                    // Checks stop at the first failure: questions of type "DR" are checked by the
                    // layout's own DR check, which returns here without an alert of its own from
                    // this method, and other questions are checked only when getIsRequired() is
                    // the string "true", alerting with that question's title.
                    for (FormQuestion question : mFormQuestionsLayout.getData()) {
                        if (question.getType().equals("DR")) {
                            if (!mFormQuestionsLayout.isValidDRQuestion(question)) {
                                return;
                            } else {
                                continue;
                            }
                        }
                        if ("true".equals(question.getIsRequired())) {
                            if (!mFormQuestionsLayout.isValid(question)) {
                                ((BaseActivity) getActivity()).showAlert(alertTemplate.replace("[FIELD]", question.getTitle()));
                                return;
                            }
                        }
                    }
                    // Copies the current choices into mData before it is saved, so the stored
                    // record and the submitted form carry the chosen group or the theme and event.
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
                    // A form without an owner takes the logged-in CRM user; the stored user id
                    // string must parse as a long.
                    if (mData.getUserId() == 0) {
                        mData.setUserName(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName());
                        mData.setUserId(Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()));
                    }
                    // The response date is set on the first save or send and kept afterwards,
                    // which is why the later deadline check uses the first answer time.
                    if (mData.getResponseDate() == 0) {
                        mData.setResponseDate(new Date().getTime());
                    }
                    // add returns the new saved row id, which is stored on mData before any answer
                    // row is written, because every answer row below is keyed by that saved id.
                    if (mData.getSavedId() == 0) {
                        mData.setStatus(2);
                        mData.setSavedId(FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData, isNotify));
                    } else {
                        mData.setStatus(2);
                        FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
                    }

                    // "DAY" stores today's date with hour, minute and second cleared as the seized
                    // date; "ONE" stores Long.MAX_VALUE; a null or other form size leaves the
                    // seized date as it is.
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

                    // Each question's stored rows are removed before the current answers are
                    // added, so saving twice does not duplicate rows; questions of type "SE" are
                    // stored child by child with the section question's id and the child's section
                    // id as extra keys.
                    for (FormQuestion question : mFormQuestionsLayout.getData()) {
                        if (question.getType().equals("SE")) {
                            for (FormQuestion childQuestion : question.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                for (FormQuestionItem answer : childQuestion.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                }
                                // Drawing answers of section children are stored by the child's
                                // reference id.
                                if (childQuestion.getType().equals("DR")) {
                                    DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getSavedId(), childQuestion.getRefId());
                                    DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(childQuestion.getDrAnswers(), mData.getSavedId(), childQuestion.getRefId());
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(question.getId(), mData.getSavedId());
                            for (FormQuestionItem answer : question.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, question.getId(), mData.getSavedId());
                            }
                            if (question.getType().equals("DR")) {
                                DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getSavedId(), question.getRefId());
                                DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(question.getDrAnswers(), mData.getSavedId(), question.getRefId());
                            }

                            // Rows of every child-selected question are removed first; then only
                            // children of items that are among the answers are written, with that
                            // item's id as the parent key and 0 as the section. Example: items A
                            // and B with A chosen saves A's children and leaves B's removed.
                            if (question.getChildSelectedQuestions().size() > 0) {
                                for (FormQuestion childQuestion : question.getChildSelectedQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(childQuestion.getId(), mData.getSavedId());
                                }
                                for (FormQuestionItem item : question.getQuestions()) {
                                    if (question.getAnswers().contains(item)) {
                                        for (FormQuestion childQuestion : item.getChildSelectedQuestions()) {
                                            for (FormQuestionItem answer : childQuestion.getAnswers()) {
                                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, childQuestion.getId(), mData.getSavedId(), item.getId(), 0);
                                            }
                                        }
                                    }
                                }
                            }

                            // The mirror case: children shown for items that were not chosen are
                            // cleared, then written back only for items missing from the answers.
                            if (question.getChildUnselectedQuestions().size() > 0) {
                                for (FormQuestion childQuestion : question.getChildUnselectedQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(childQuestion.getId(), mData.getSavedId());
                                }
                                for (FormQuestionItem item : question.getQuestions()) {
                                    if (!question.getAnswers().contains(item)) {
                                        for (FormQuestion childQuestion : item.getChildUnelectedQuestions()) {
                                            for (FormQuestionItem answer : childQuestion.getAnswers()) {
                                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, childQuestion.getId(), mData.getSavedId(), item.getId(), 0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Only theme mode submits; in group mode Send ends after the local write with
                    // status 2 and the fragment stays open.
                    if (!isNotify) {
                        // The deadline is recomputed as in loadData from the chosen event's end or
                        // begin time plus getFormDureeSize() minutes, using the stored response
                        // date as the answer time.
                        if (mData.getEventCatId() > 0) {
                            if (mSelectedFormEvent != null && mSelectedFormEvent.getEvent() != null && mSelectedFormEvent.getCategory() != null) {
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.SECOND, 0);
                                cal.set(Calendar.MILLISECOND, 0);
                                if (mSelectedFormEvent.getCategory().isEndDate()) {
                                    cal.setTimeInMillis(mSelectedFormEvent.getEvent().getEndDate());
                                    cal.set(Calendar.HOUR_OF_DAY, mSelectedFormEvent.getEvent().getEndHour());
                                    cal.set(Calendar.MINUTE, mSelectedFormEvent.getEvent().getEndMinute());
                                } else {
                                    cal.setTimeInMillis(mSelectedFormEvent.getEvent().getBeginDate());
                                    cal.set(Calendar.HOUR_OF_DAY, mSelectedFormEvent.getEvent().getBeginHour());
                                    cal.set(Calendar.MINUTE, mSelectedFormEvent.getEvent().getBeginMinute());
                                }
                                cal.add(Calendar.MINUTE, mData.getFormDureeSize());
                                // Example: a deadline of 11:30 and a response date of 12:00 shows
                                // the translated notice and submits when it is dismissed; a size
                                // of 0 or an earlier response date submits at once, so the form is
                                // sent in both cases.
                                if (mData.getFormDureeSize() != 0 && mData.getResponseDate() >= cal.getTimeInMillis()) {
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_form_send_pass", "crm_form_send_pass").getValue())
                                            .setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ok", "ok").getValue(), null)
                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    new SubmitFormationFormTask(getActivity(), FormFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData, mSelectedFormEvent.getPeriodId()).execute();
                                                }
                                            })
                                            .show();
                                } else {
                                    new SubmitFormationFormTask(getActivity(), FormFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData, mSelectedFormEvent.getPeriodId()).execute();

                                }
                            } else {
                                // Without event or category details the deadline cannot be
                                // computed, so the form is submitted directly, with period id 0
                                // when no event is chosen at all.
                                new SubmitFormationFormTask(getActivity(), FormFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData, mSelectedFormEvent == null ? 0 : mSelectedFormEvent.getPeriodId()).execute();
                            }
                        } else {
                            // Forms with no event category are submitted with period id 0.
                            new SubmitFormationFormTask(getActivity(), FormFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData, 0).execute();
                        }
                    }
                }
                break;
            }
            case R.id.btn_save: {
                // Save at status 2 or lower needs only a group in group mode; required questions
                // and the theme are not checked, and the status becomes 1 rather than 2.
                if (mData.getStatus() <= 2) {
                    if (isNotify && mGroups.size() > 0 && mSelectedGroup == null) {
                        ((BaseActivity) getActivity()).showAlert(alertTemplate.replace("[FIELD]", mTvTheme.getHint()));
                        return;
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
                        mData.setUserName(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName());
                        mData.setUserId(Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()));
                    }
                    if (mData.getResponseDate() == 0) {
                        mData.setResponseDate(new Date().getTime());
                    }
                    if (mData.getSavedId() == 0) {
                        mData.setStatus(1);
                        mData.setSavedId(FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData, isNotify));
                    } else {
                        mData.setStatus(1);
                        FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
                    }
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
                    for (FormQuestion question : mFormQuestionsLayout.getData()) {
                        if (question.getType().equals("SE")) {
                            for (FormQuestion childQuestion : question.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                for (FormQuestionItem answer : childQuestion.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                }
                                if (childQuestion.getType().equals("DR")) {
                                    DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getSavedId(), childQuestion.getRefId());
                                    DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(childQuestion.getDrAnswers(), mData.getSavedId(), childQuestion.getRefId());
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(question.getId(), mData.getSavedId());
                            for (FormQuestionItem answer : question.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, question.getId(), mData.getSavedId());
                            }
                            if (question.getType().equals("DR")) {
                                DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getSavedId(), question.getRefId());
                                DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(question.getDrAnswers(), mData.getSavedId(), question.getRefId());
                            }
                            if (question.getChildSelectedQuestions().size() > 0) {
                                for (FormQuestion childQuestion : question.getChildSelectedQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(childQuestion.getId(), mData.getSavedId());
                                }
                                for (FormQuestionItem item : question.getQuestions()) {
                                    if (question.getAnswers().contains(item)) {
                                        for (FormQuestion childQuestion : item.getChildSelectedQuestions()) {
                                            for (FormQuestionItem answer : childQuestion.getAnswers()) {
                                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, childQuestion.getId(), mData.getSavedId(), item.getId(), 0);
                                            }
                                        }
                                    }
                                }
                            }

                            if (question.getChildUnselectedQuestions().size() > 0) {
                                for (FormQuestion childQuestion : question.getChildUnselectedQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(childQuestion.getId(), mData.getSavedId());
                                }

                                for (FormQuestionItem item : question.getQuestions()) {
                                    if (!question.getAnswers().contains(item)) {
                                        for (FormQuestion childQuestion : item.getChildUnelectedQuestions()) {
                                            for (FormQuestionItem answer : childQuestion.getAnswers()) {
                                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, childQuestion.getId(), mData.getSavedId(), item.getId(), 0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Toast.makeText(getActivity(), TranslationsDataHelper.getInstance(getActivity()).getTranslation("form_save", "form_save").getValue(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Past status 2 the user can only fill the second layout; the status becomes 5
                    // and that layout's answers are stored under the same saved id with the same
                    // remove-then-add order.
                    mData.setStatus(5);
                    // getData() can be null here because the second layout is given its data only
                    // when the status is above 3.
                    if (mFormTraitQuestionsLayout.getData() != null) {
                        for (FormQuestion question : mFormTraitQuestionsLayout.getData()) {
                            if (question.getType().equals("SE")) {
                                for (FormQuestion childQuestion : question.getChildQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                    for (FormQuestionItem answer : childQuestion.getAnswers()) {
                                        // Section children here are removed and added with the
                                        // section keys.
                                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, childQuestion.getId(), mData.getSavedId(), question.getId(), childQuestion.getSectionId());
                                    }
                                    if (childQuestion.getType().equals("DR")) {
                                        DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getSavedId(), childQuestion.getRefId());
                                        DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(childQuestion.getDrAnswers(), mData.getSavedId(), childQuestion.getRefId());
                                    }
                                }
                            } else {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(question.getId(), mData.getSavedId());
                                for (FormQuestionItem answer : question.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, question.getId(), mData.getSavedId());
                                }
                                if (question.getType().equals("DR")) {
                                    DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getSavedId(), question.getRefId());
                                    DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(question.getDrAnswers(), mData.getSavedId(), question.getRefId());
                                }
                                // As in the main form, the old child rows are removed before
                                // child answers are added.
                                if (question.getChildSelectedQuestions().size() > 0) {
                                    for (FormQuestion childQuestion : question.getChildSelectedQuestions()) {
                                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(childQuestion.getId(), mData.getSavedId());
                                    }
                                    for (FormQuestionItem item : question.getQuestions()) {
                                        if (question.getAnswers().contains(item)) {
                                            for (FormQuestion childQuestion : item.getChildSelectedQuestions()) {
                                                for (FormQuestionItem answer : childQuestion.getAnswers()) {
                                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, childQuestion.getId(), mData.getSavedId(), item.getId(), 0);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (question.getChildUnselectedQuestions().size() > 0) {
                                    for (FormQuestion childQuestion : question.getChildUnselectedQuestions()) {
                                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(childQuestion.getId(), mData.getSavedId());
                                    }
                                    for (FormQuestionItem item : question.getQuestions()) {
                                        if (!question.getAnswers().contains(item)) {
                                            for (FormQuestion childQuestion : item.getChildUnelectedQuestions()) {
                                                for (FormQuestionItem answer : childQuestion.getAnswers()) {
                                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answer, childQuestion.getId(), mData.getSavedId(), item.getId(), 0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every Save path leaves the screen, including the one that only writes answer
                // rows of the second layout.
                getFragmentManager().popBackStack();
                break;
            }
            case R.id.layout_theme: {
                showDialogChooseTheme();
                break;
            }
            case R.id.layout_choose_event: {
                // The event can be changed only on a new form (status below 1); once saved or
                // sent, its answers stay tied to the event they were filled for.
                if (mData.getStatus() >= 1) {
                    return;
                }
                showDialogChooseEvent();
                break;
            }
        }

    }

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
     * The previous task is cancelled first; a cancelled AsyncTask does not run onPostExecute, so
     * an older load cannot overwrite the layouts after a newer one.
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
        // Cancelling here stops a pending task from reaching onPostExecute, which touches views
        // and getView(), after the fragment is gone.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    /**
     * Only questions with a limit other than empty or "NON" are checked, each with its first
     * answer parsed: a long for "IN", "ST" and "DT", a double for "DC" and "RE". Other types with
     * a limit keep the previous result. The first failure stops the loop, and the result enables
     * or disables Save and Send together.
     */
    void validateQuestions(List<FormQuestion> questions) {
        boolean isValid = true;
        for (FormQuestion question : questions) {
            if (TextUtils.isEmpty(question.getQuestionLimit()) || question.getQuestionLimit().equals("NON")) {
                continue;
            }
            try {
                if (question.getType().equals("IN") || question.getType().equals("ST")) {
                    isValid = INFormQuestionView.isValidINQuestion(question, Long.parseLong(question.getAnswers().get(0).getTitle()));
                } else if (question.getType().equals("DC")) {
                    isValid = DCFormQuestionView.isValidDCQuestion(question, Double.parseDouble(question.getAnswers().get(0).getTitle()));
                } else if (question.getType().equals("RE")) {
                    isValid = REFormQuestionView.isValid(question, Double.parseDouble(question.getAnswers().get(0).getTitle()));
                } else if (question.getType().equals("DT")) {
                    isValid = DTFormQuestionView.isValidDTQuestion(question, Long.parseLong(question.getAnswers().get(0).getTitle()));
                }
                if (!isValid) {
                    break;
                }
            } catch (Exception e) {
                isValid = false;
                break;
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
     * Prefills the answer when isLoad is set, then decides by the return value whether the
     * question is kept: false makes the caller remove it from the list, true keeps it.
     */
    private boolean loadFormProfile(FormQuestion question, boolean isLoad) {
        if (isLoad && !question.getQuestionFormat().equals("NON")) {
            // For linked id -5 the profile's civility value is used: text-like types get a
            // translated label keyed "civiliteM" when the value is "M" and "civiliteW" for any
            // other value, and choice types select the option whose title, label or value matches.
            if (question.getEventLinkedQuestionId() == -5) {
                String camp = mProfileData.get("AnnuaireCivilite");
                if (camp != null) {
                    if (question.getType().equals("TX") || question.getType().equals("TM") || question.getType().equals("VO") || question.getType().equals("IN") || question.getType().equals("ST") || question.getType().equals("RC") || question.getType().equals("BC") || question.getType().equals("QC") || question.getType().equals("DC")) {
                        String title = null;
                        if (camp.equals("M")) {
                            title = "civiliteM";
                        } else {
                            title = "civiliteW";
                        }
                        question.getAnswers().clear();
                        FormQuestionItem item = new FormQuestionItem();
                        item.setTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(title, title).getValue());
                        question.addAnswer(item);
                    } else if (question.getType().equals("CB") || question.getType().equals("DL") || question.getType().equals("CA") || question.getType().equals("CY") || question.getType().equals("TN") || question.getType().equals("RB") || question.getType().equals("TO") || question.getType().equals("IL") || question.getType().equals("EM") || question.getType().equals("RI") || question.getType().equals("CI")) {
                        for (FormQuestionItem item : question.getQuestions()) {
                            // The loop does not stop on a match, so when several options match,
                            // each one clears the answers and the last match is the one kept.
                            if (item.getTitle().equalsIgnoreCase(camp) || camp.equals(item.getItemLabel()) || camp.equalsIgnoreCase(item.getItemValue())) {
                                question.getAnswers().clear();
                                question.getAnswers().add(item);
                            }
                        }
                    }
                }
            } else if (question.getEventLinkedQuestionId() > 0) {
                question.getAnswers().clear();
                question.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(getActivity()).getAnswers(String.valueOf(question.getEventLinkedQuestionId()), getUserId()));
            }
        }
        // Child type 1 with linked id -5 decides by civility: 0 hides, 1 keeps only for "M", 2
        // keeps only for "W", 3 keeps for either, and other values hide. Example: civility 2 with
        // profile value "M" returns false. With no civility value in the profile, the question is
        // kept.
        if (question.getChildType() == 1) {
            if (question.getEventLinkedQuestionId() == -5) {
                String camp = mProfileData.get("AnnuaireCivilite");
                if (camp != null) {
                    if (question.getCivility() == 0) {
                        return false;
                    } else if (question.getCivility() == 1 && camp.equals("M")) {
                        return true;
                    } else if (question.getCivility() == 2 && camp.equals("W")) {
                        return true;
                    } else if (question.getCivility() == 3 && (camp.equals("M") || camp.equals("W"))) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                // For other child-type-1 questions, linked profile ids make the question depend on
                // the user's profile answers: it is hidden when isContains reports false for them,
                // and kept when there are no such ids.
                List<Long> questionLinkedProfileIds = QuestionLinkedProfileTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByQuestionId(question.getId());
                if (questionLinkedProfileIds.size() > 0) {
                    if (!ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), questionLinkedProfileIds)) {
                        return false;
                    }
                }
            }
        } else if (question.getChildType() == 2) {
            // Options tied to a profile item the user lacks are removed; i is stepped back after
            // each removal so the next option, now at the same index, is not skipped.
            for (int i = 0; i < question.getQuestions().size(); i++) {
                FormQuestionItem answer = question.getQuestions().get(i);
                if (answer.getProfileItemId() > 0) {
                    if (!ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), answer.getProfileItemId())) {
                        question.getQuestions().remove(answer);
                        i--;
                    }
                }
            }
        }
        return true;
    }

    /**
     * With a team member, profile data and profile answers are read for that member's id instead
     * of the logged-in user.
     */
    private String getUserId() {
        if (mTeam == null) {
            return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
        } else {
            return String.valueOf(mTeam.getId());
        }
    }

    /**
     * Holds the lists built in doInBackground until onPostExecute hands them to the layouts;
     * questions is the main list and traitQuestions is set only when the status is above 3.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        Form form;
        ArrayList<FormQuestion> questions;
        Map<Long, List<FormQuestion>> listStepsQuestions;
        ArrayList<FormQuestion> traitQuestions;

        public LoadDataTask(Form form) {
            this.form = form;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Loaded first because the loadFormProfile calls below read this map.
            mProfileData = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());
            // Forms past status 1 load their questions with getQuestions2 for the saved id; status
            // 1 or lower takes the getQuestions branch further down.
            if (mData.getStatus() > 1) {
                questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions2(form.getId(), form.getSavedId(), true);
                for (int i = 0; i < questions.size(); i++) {
                    FormQuestion question = questions.get(i);
                    // These types take their options from the team list for the project; the items
                    // are appended to whatever options the question already has.
                    if (question.getType().equals("RU") || question.getType().equals("CU") || question.getType().equals("OU") || question.getType().equals("MU") || question.getType().equals("UU")) {
                        question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                    } else if (question.getType().equals("UM") || question.getType().equals("UN")) {
                        // keep only the team members present in the saved answers, re-checking the checked ones
                        List<FormQuestionItem> teamItems = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId());
                        ArrayList<FormQuestionItem> checkedItems = new ArrayList<>();
                        // Maps each saved answer id to its checked flag. Example: saved ids 3
                        // (checked) and 7 (unchecked) with team items 1, 3 and 7 give options 3
                        // and 7 in team order and answers containing only 3.
                        Map<Object, Boolean> checkedById = new HashMap<>();
                        for (FormQuestionItem answer : question.getAnswers()) {
                            checkedById.put(answer.getId(), answer.isChecked());
                        }
                        question.getQuestions().clear();
                        for (FormQuestionItem item : teamItems) {
                            if (checkedById.containsKey(item.getId())) {
                                question.getQuestions().add(item);
                                if (checkedById.get(item.getId())) {
                                    checkedItems.add(item);
                                }
                            }
                        }
                        question.getAnswers().clear();
                        question.getAnswers().addAll(checkedItems);
                    } else if (question.getType().equals("SE")) {
                        for (FormQuestion childQuestion : question.getLinkedQuestions()) {
                            if (childQuestion.getType().equals("RU") || childQuestion.getType().equals("CU") || childQuestion.getType().equals("OU") || childQuestion.getType().equals("MU") || childQuestion.getType().equals("UU")) {
                                childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                            } else if (childQuestion.getType().equals("UM") || childQuestion.getType().equals("UN")) {
                                if (mData.getParentResponseId() == 0) {
                                    childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else {
                                    childQuestion.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                }
                            }
                        }
                        for (FormQuestion childQuestion : question.getChildQuestions()) {
                            if (childQuestion.getType().equals("RU") || childQuestion.getType().equals("CU") || childQuestion.getType().equals("OU") || childQuestion.getType().equals("MU") || childQuestion.getType().equals("UU")) {
                                childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                            } else if (childQuestion.getType().equals("UM") || childQuestion.getType().equals("UN")) {
                                if (mData.getParentResponseId() == 0) {
                                    childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else {
                                    childQuestion.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                }
                            }
                        }
                    }
                    // isLoad is false here, so a saved form keeps its stored answers and the call
                    // only decides whether the question stays; i is stepped back after a removal
                    // to stay on the next element.
                    if ("PRO".equals(question.getQuestionType())) {
                        if (!loadFormProfile(question, false)) {
                            questions.remove(question);
                            i--;
                        }
                    }
                }
                listStepsQuestions = new TreeMap<>();
                if (mData.isStep()) {
                    for (FormQuestion question : questions) {
                        if (question.getStepId() > 0) {
                            if (listStepsQuestions.containsKey(question.getStepId())) {
                                listStepsQuestions.get(question.getStepId()).add(question);
                            } else {
                                ArrayList<FormQuestion> list = new ArrayList<>();
                                list.add(question);
                                listStepsQuestions.put(question.getStepId(), list);
                            }
                        }
                    }
                }
                // The second form's questions are loaded for getFillFormId() but with this form's
                // saved id, so both layouts' answer rows share the same saved id.
                if (mData.getStatus() > 3) {
                    traitQuestions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions2(form.getFillFormId(), form.getSavedId(), true);
                    for (int i = 0; i < traitQuestions.size(); i++) {
                        FormQuestion question = traitQuestions.get(i);
                        if (question.getType().equals("RU") || question.getType().equals("CU") || question.getType().equals("OU") || question.getType().equals("MU") || question.getType().equals("UU")) {
                            question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                        } else if (question.getType().equals("UM") || question.getType().equals("UN")) {
                            if (mData.getParentResponseId() == 0) {
                                question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                            } else {
                                question.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                            }
                        } else if (question.getType().equals("SE")) {
                            for (FormQuestion childQuestion : question.getLinkedQuestions()) {
                                if (childQuestion.getType().equals("RU") || childQuestion.getType().equals("CU") || childQuestion.getType().equals("OU") || childQuestion.getType().equals("MU") || childQuestion.getType().equals("UU")) {
                                    childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else if (childQuestion.getType().equals("UM") || childQuestion.getType().equals("UN")) {
                                    if (mData.getParentResponseId() == 0) {
                                        childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                    } else {
                                        childQuestion.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                    }
                                }
                            }
                            for (FormQuestion childQuestion : question.getChildQuestions()) {
                                if (childQuestion.getType().equals("RU") || childQuestion.getType().equals("CU") || childQuestion.getType().equals("OU") || childQuestion.getType().equals("MU") || childQuestion.getType().equals("UU")) {
                                    childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else if (childQuestion.getType().equals("UM") || childQuestion.getType().equals("UN")) {
                                    if (mData.getParentResponseId() == 0) {
                                        childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                    } else {
                                        childQuestion.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                    }
                                }
                            }
                        }
                        if ("PRO".equals(question.getQuestionType())) {
                            // Status 4 prefills profile-linked questions of the second form; at 5
                            // or above the stored answers are kept and only the keep-or-hide rule
                            // applies.
                            boolean isValid = loadFormProfile(question, mData.getStatus() < 5 ? true : false);
                            if (!isValid) {
                                traitQuestions.remove(question);
                                i--;
                            }
                        }
                    }
                    // The steps are rebuilt from the main question list only; questions of the
                    // second form are not grouped into steps.
                    mQuestionSteps.clear();
                    if (mData.isStep()) {
                        for (FormQuestion question : questions) {
                            if (question.getStepId() > 0) {
                                if (mQuestionSteps.containsKey(question.getStepId())) {
                                    mQuestionSteps.get(question.getStepId()).add(question);
                                } else {
                                    ArrayList<FormQuestion> list = new ArrayList<>();
                                    list.add(question);
                                    mQuestionSteps.put(question.getStepId(), list);
                                }
                            }
                        }
                    }
                }
            } else {
                // New or draft forms (status 1 or lower) go through getQuestions, and
                // profile-linked questions are prefilled with isLoad true.
                questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions(form.getId(), mData.getSavedId(), true);
                for (int i = 0; i < questions.size(); i++) {
                    FormQuestion question = questions.get(i);
                    if (question.getType().equals("RU") || question.getType().equals("CU") || question.getType().equals("OU") || question.getType().equals("MU") || question.getType().equals("UU")) {
                        question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                    } else if (question.getType().equals("UM") || question.getType().equals("UN")) {
                        if (mData.getParentResponseId() == 0) {
                            question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                        } else {
                            question.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                        }
                    } else if (question.getType().equals("SE")) {
                        for (FormQuestion childQuestion : question.getLinkedQuestions()) {
                            if (childQuestion.getType().equals("RU") || childQuestion.getType().equals("CU") || childQuestion.getType().equals("OU") || childQuestion.getType().equals("MU") || childQuestion.getType().equals("UU")) {
                                childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                            } else if (childQuestion.getType().equals("UM") || childQuestion.getType().equals("UN")) {
                                if (mData.getParentResponseId() == 0) {
                                    childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else {
                                    childQuestion.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                }
                            }
                        }
                        for (FormQuestion childQuestion : question.getChildQuestions()) {
                            if (childQuestion.getType().equals("RU") || childQuestion.getType().equals("CU") || childQuestion.getType().equals("OU") || childQuestion.getType().equals("MU") || childQuestion.getType().equals("UU")) {
                                childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                            } else if (childQuestion.getType().equals("UM") || childQuestion.getType().equals("UN")) {
                                if (mData.getParentResponseId() == 0) {
                                    childQuestion.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId()));
                                } else {
                                    childQuestion.getQuestions().addAll(Team2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(mData.getProjectId(), form.getId(), mData.getParentResponseId()));
                                }
                            }
                        }
                    }
                    if ("PRO".equals(question.getQuestionType())) {
                        if (!loadFormProfile(question, true)) {
                            questions.remove(question);
                            i--;
                        }
                    }
                }

                // A new form (status 0) fills every event-linked question from the chosen event; a
                // draft refreshes only its "CE" questions, so typed answers are kept while their
                // limits follow the event.
                if (mSelectedFormEvent != null && form.getStatus() == 0) {
                    loadFormEvents(questions, mSelectedFormEvent);
                } else {
                    if (mSelectedFormEvent != null) {
                        ArrayList<FormQuestion> eventQuestions = new ArrayList<>();
                        for (FormQuestion question : questions) {
                            if (question.getType().equals("CE")) {
                                eventQuestions.add(question);
                            }
                        }
                        loadFormEvents(eventQuestions, mSelectedFormEvent);
                    }
                }
                // Rebuilt after the event fill so each step list holds the final question objects
                // that the layout gets.
                mQuestionSteps.clear();
                if (mData.isStep()) {
                    for (FormQuestion question : questions) {
                        if (question.getStepId() > 0) {
                            if (mQuestionSteps.containsKey(question.getStepId())) {
                                mQuestionSteps.get(question.getStepId()).add(question);
                            } else {
                                ArrayList<FormQuestion> list = new ArrayList<>();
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
            // Hides the content while questions load so the user cannot edit a layout that is
            // about to be replaced.
            mProgressBar.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mProgressBar.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);
            super.onPostExecute(aVoid);
            // Past status 1 the main layout is disabled and Save is hidden, the add block is
            // replaced by the info block, and status 3 shows the validate row.
            if (mData.getStatus() > 1) {
                mFormQuestionsLayout.setEnabled(false);
                mFormQuestionsLayout.init(form, questions, Color.BLACK, FormFragment.this);
                mBtnSave.setVisibility(View.GONE);

                getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
                getView().findViewById(R.id.layout_form_info).setVisibility(View.VISIBLE);
                // At status 4 or 5 Send keeps its current visibility; the section listeners of the
                // second layout show it on its last section.
                if (mData.getStatus() != 4 && mData.getStatus() != 5) {
                    mBtnSave.setVisibility(View.GONE);
                    mBtnSend.setVisibility(View.GONE);
                }
                if (mData.getStatus() == 3) {
                    getView().findViewById(R.id.layout_validate).setVisibility(View.VISIBLE);
                }
                // An optional structure block is placed before the line giving the answering user
                // and the response date.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(mData.getStructName())) {
                    sb.append(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_structure", "Structure").getValue());
                    sb.append("\n");
                    sb.append(mData.getProjectName());
                    sb.append("\n\n");
                }
                // The "[USER]" and "[DATE]" placeholders take the stored user name and the stored
                // response date.
                sb.append(TranslationsDataHelper.getInstance(getActivity()).getTranslation("by_date", "By [USER] the [DATE]").getValue().replace("[USER]", mData.getUserName()).replace("[DATE]", Configs.DATE_FORMATTER.format(new Date(mData.getResponseDate()))));
                mTvFormInfo.setText(sb.toString());


                // The second form is shown from status 4 on; above 5 it is disabled, and at 4 or 5
                // it stays editable.
                if (mData.getStatus() > 3) {
                    if (mData.getStatus() > 5) {
                        mFormTraitQuestionsLayout.setEnabled(false);
                    }
                    getView().findViewById(R.id.form_trait_question_layout).setVisibility(View.VISIBLE);
                    mFormTraitQuestionsLayout.init(form, traitQuestions, Color.BLACK, FormFragment.this);
                }
            } else {
                // A new or draft form is editable, and the limits are checked at once so Save and
                // Send start in the right enabled state.
                mFormQuestionsLayout.init(form, questions, Color.BLACK, FormFragment.this);
                validateQuestions(questions);
            }
        }
    }

    /**
     * Only questions whose question type is "EVE" are touched: a negative linked id reads a field
     * of the event itself, and any other id reads answers stored for that linked question and
     * event.
     */
    private void loadFormEvents(List<FormQuestion> questions, FormEvent event) {
        for (FormQuestion question : questions) {
            if (question.getQuestionType() != null && question.getQuestionType().equals("EVE")) {
                // -1 is the duration, -2 the intensity, -3 the begin date and -4 the am/pm value;
                // other negative ids, or events with no details, leave camp null and the question
                // as it is.
                if (question.getEventLinkedQuestionId() < 0) {
                    String camp = null;
                    if (event.getEvent() == null) {
                        // Without event details there is no built-in field to read.
                    } else if (question.getEventLinkedQuestionId() == -1) {
                        camp = String.valueOf(event.getEvent().getDuration());
                    } else if (question.getEventLinkedQuestionId() == -2) {
                        camp = String.valueOf(event.getEvent().getIntensity());
                    } else if (question.getEventLinkedQuestionId() == -3) {
                        // A "DT" question gets the begin date as raw milliseconds text, which
                        // matches the Long.parseLong in validateQuestions and onLimitChanged, and
                        // skips the type handling below.
                        if (question.getType().equals("DT")) {
                            camp = String.valueOf(event.getEvent().getBeginDate());
                            if (question.getType().equals("DT")) {
                                if (event.getEvent() != null) {
                                    question.getAnswers().clear();
                                    FormQuestionItem item = new FormQuestionItem();
                                    item.setTitle(camp);
                                    question.addAnswer(item);
                                }
                                continue;
                            }
                        } else {
                            camp = Configs.TIME_FORMATTER.format(new Date(event.getEvent().getBeginDate()));
                        }
                    } else if (question.getEventLinkedQuestionId() == -4) {
                        camp = event.getEvent().getAmpm();
                    }
                    if (camp != null) {
                        // "CE" questions take the value as their maximum, with 0 when it does not
                        // parse. Example: duration 90 gives a maximum of 90.0 on a "CE" question
                        // and the answer text "90" on a "TX" question.
                        if (question.getType().equals("CE")) {
                            if (event.getEvent() != null) {
                                try {
                                    question.setMax(Double.parseDouble(camp));
                                } catch (Exception e) {
                                    question.setMax(0);
                                }
                            } else {
                                question.setMax(0);
                            }
                        } else if (question.getType().equals("TX") || question.getType().equals("VO") || question.getType().equals("TM") || question.getType().equals("IN") || question.getType().equals("ST") || question.getType().equals("RC") || question.getType().equals("BC") || question.getType().equals("QC") || question.getType().equals("DC")) {
                            if (event.getEvent() != null) {
                                question.getAnswers().clear();
                                FormQuestionItem item = new FormQuestionItem();
                                item.setTitle(camp);
                                question.addAnswer(item);
                            }
                        } else if (question.getType().equals("CB") || question.getType().equals("DL") || question.getType().equals("RB") || question.getType().equals("CA") || question.getType().equals("CY") || question.getType().equals("TO") || question.getType().equals("IL") || question.getType().equals("TN") || question.getType().equals("EM") || question.getType().equals("RI") || question.getType().equals("CI")) {
                            // Choice types select the option whose title, label or value matches
                            // the text without regard to case; the last matching option wins.
                            for (FormQuestionItem item : question.getQuestions()) {
                                if (item.getTitle().equalsIgnoreCase(camp) || (item.getItemLabel() != null && item.getItemLabel().equalsIgnoreCase(camp)) || camp.equalsIgnoreCase(item.getItemValue())) {
                                    question.getAnswers().clear();
                                    question.getAnswers().add(item);
                                }
                            }
                        }
                    }
                } else {
                    // For a "CE" question only the first stored answer is used as the maximum;
                    // none, or text that does not parse, gives 0.
                    if (question.getType().equals("CE")) {
                        List<FormQuestionItem> answers = EventQuestionAnswersTableAdapter.getInstance(getActivity()).getAnswers(String.valueOf(question.getEventLinkedQuestionId()), event.getEventId());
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
                        // Other types have their answers replaced with the stored event answers,
                        // and an empty result clears them.
                        question.getAnswers().clear();
                        question.getAnswers().addAll(EventQuestionAnswersTableAdapter.getInstance(getActivity()).getAnswers(String.valueOf(question.getEventLinkedQuestionId()), event.getEventId()));
                    }
                }
            }
        }
    }

    private void showDialogChooseTheme() {
        ((BaseActivity) getActivity()).hideKeyboard();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        // Names are added in list order so the clicked position maps straight back to mGroups or
        // mThemes.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        if (isNotify) {
            for (int i = 0; i < mGroups.size(); i++) {
                FormationGroup group = mGroups.get(i);
                adapter.add(group.getName());
                long groupId = 0;
                if (mSelectedGroup != null) {
                    groupId = mSelectedGroup.getId();
                }
                if (groupId == group.getId()) {
                }
            }
        } else {
            for (int i = 0; i < mThemes.size(); i++) {
                Fournisseur theme = mThemes.get(i);
                adapter.add(theme.getName());
                long themeId = 0;
                if (mSelectedTheme != null) {
                    themeId = mSelectedTheme.getId();
                }
                if (themeId == theme.getId()) {
                }
            }
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice only updates the field and the label; it is copied into mData on the
                // next Save or Send.
                if (isNotify) {
                    mSelectedGroup = mGroups.get(which);
                    mTvTheme.setText(mSelectedGroup.getName());
                } else {
                    mSelectedTheme = mThemes.get(which);
                    mTvTheme.setText(mSelectedTheme.getName());
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showDialogChooseEvent() {
        ((BaseActivity) getActivity()).hideKeyboard();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mFormEvents.size(); i++) {
            FormEvent event = mFormEvents.get(i);
            adapter.add(getFormEventTitle(event));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new event refills the event-linked questions of the current layout data,
                // replacing earlier event values, then rebuilds the steps and re-initialises the
                // layout with the changed list.
                mSelectedFormEvent = mFormEvents.get(which);
                mTvEvent.setText(getFormEventTitle(mSelectedFormEvent));
                List<FormQuestion> data = mFormQuestionsLayout.getData();
                loadFormEvents(data, mSelectedFormEvent);
                mQuestionSteps.clear();
                if (mData.isStep()) {
                    for (FormQuestion question : data) {
                        if (question.getStepId() > 0) {
                            if (mQuestionSteps.containsKey(question.getStepId())) {
                                mQuestionSteps.get(question.getStepId()).add(question);
                            } else {
                                ArrayList<FormQuestion> list = new ArrayList<>();
                                list.add(question);
                                mQuestionSteps.put(question.getStepId(), list);
                            }
                        }
                    }
                }
                mFormQuestionsLayout.init(mData, data, Color.BLACK, FormFragment.this);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Starts with the event title, or the category name when there is no title; the date follows,
     * then a translated AM or PM label for categories that use one ("event_am" when the value is
     * "AM" in any case, else "event_pm"), or else the begin hour, the translated "hour" word and
     * the formatted end minute.
     */
    private String getFormEventTitle(FormEvent event) {
        StringBuilder sb = new StringBuilder();
        if (event.getEventTitle() != null) {
            sb.append(event.getEventTitle());
        }
        if (event.getEvent() != null) {
            if (sb.length() == 0) {
                sb.append(event.getEvent().getCatName());
            }
            sb.append(" - ");
            sb.append(Configs.DATE_FORMATTER.format(new Date(event.getEvent().getBeginDate())));
            if (event.getCategory() != null && event.getCategory().isAMPM()) {
                String recu = event.getEvent().getAmpm().equalsIgnoreCase("AM") ? "event_am" : "event_pm";
                sb.append(" - ");
                sb.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(recu, null).getValue());
            } else {
                sb.append(" ");
                sb.append(event.getEvent().getBeginHour());
                sb.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "hour").getValue());
                sb.append(Configs.TIME_FORMATTER.format(event.getEvent().getEndMinute()));
            }
        }
        return sb.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go only to the main layout, which is the one that can request permissions while
        // the form is editable.
        mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Shows the progress dialog while the submit request runs and sets isPaused so limit
        // alerts are held back until the request ends.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        isPaused = true;
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        mDialog.dismiss();
        // A successful submit closes the form.
        getFragmentManager().popBackStack();
        isPaused = false;
    }

    @Override
    public void onConnectionError(BaseTask task, Exception error) {
        // On error the form stays open and isPaused is cleared so editing and limit alerts work
        // again.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
        isPaused = false;
    }

    boolean isAddingZoneImage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the main layout while the status is 1 or lower and to the second layout at
        // 4 or 5; at status 2, 3 or above 5 they are dropped.
        if (mData.getStatus() <= 1) {
            mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        } else if (mData.getStatus() == 4 || mData.getStatus() == 5) {
            mFormTraitQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout layout, String[] permissions, int requestCode) {
        // Requested by the fragment so the answer returns to onRequestPermissionsResult here,
        // which passes it to the main layout.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout layout, Intent intent, int requestCode) {
        isAddingZoneImage = false;
        // Started from the fragment so the result comes back to onActivityResult here and is
        // routed by status.
        startActivityForResult(intent, requestCode);
    }

    boolean isPaused = false;

    @Override
    public void setBtnBackground(FormQuestionsLayout layout, View addButtonView) {
        addButtonView.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout layout) {
        return Color.WHITE;
    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean hasMax, boolean isValid) {
        // Ignored while paused or detached, since the alerts below need a live activity.
        if (isPaused || getActivity() == null) {
            return;
        }
        if (question.getType().equals("DR")) {
            ((BaseActivity) getActivity()).showAlert(question.getMessage());
            return;
        }
        if (TextUtils.isEmpty(question.getQuestionLimit()) || question.getQuestionLimit().equals("NON")) {
            return;
        }

        // The main layout is checked below status 2 and the second layout otherwise.
        FormQuestionsLayout layout = null;
        if (mData.getStatus() < 2) {
            layout = mFormQuestionsLayout;
        } else {
            layout = mFormTraitQuestionsLayout;
        }
        // One valid change is not enough: every other question with a limit in the same layout is
        // re-checked as in validateQuestions. Example: Q1 becomes valid but Q2 has no answer, so
        // get(0) fails and both buttons stay disabled.
        if (isValid) {
            for (FormQuestion q : layout.getData()) {
                if (!TextUtils.isEmpty(q.getQuestionLimit()) && !q.getQuestionLimit().equals("NON")) {
                    if (question.getId().equals(q.getId())) {
                        continue;
                    }
                    try {
                        if (q.getType().equals("IN") || q.getType().equals("ST")) {
                            isValid = INFormQuestionView.isValidINQuestion(q, Long.parseLong(q.getAnswers().get(0).getTitle()));
                        } else if (q.getType().equals("DC")) {
                            isValid = DCFormQuestionView.isValidDCQuestion(q, Double.parseDouble(q.getAnswers().get(0).getTitle()));
                        } else if (q.getType().equals("RE")) {
                            isValid = REFormQuestionView.isValid(q, Double.parseDouble(q.getAnswers().get(0).getTitle()));
                        } else if (q.getType().equals("DT")) {
                            isValid = DTFormQuestionView.isValidDTQuestion(q, Long.parseLong(q.getAnswers().get(0).getTitle()));
                        }
                        if (!isValid) {
                            break;
                        }
                    } catch (Exception e) {
                        isValid = false;
                        break;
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
            // An invalid answer disables Save and Send; the limit message is shown only when
            // hasMax is false and the limit type is "ALE".
            mBtnSave.setEnabled(false);
            mBtnSend.setEnabled(false);
            if (!hasMax) {
                if (question.getQuestionLimitType().equals("ALE")) {
                    ((BaseActivity) getActivity()).showAlert(question.getQuestionLimitMessage());
                }
            }
        }
    }
}
