/*
 * Screen for recording one time entry on a chosen day. It shows a month calendar grid, the entries
 * already stored for the selected day with their total, category, group and project pickers, a
 * duration picker, a comment box and a dynamic form read from local tables. Both factories set the
 * fragment up, and onActivityCreated runs loadData, which fills the pickers and has
 * loadAndShowQuestion build the form in mFormQuestionsLayout. Save checks required answers and the
 * configured hour limit, then writes the entry and its answers to local tables and leaves. Submit
 * runs the same checks and hands the entry and answers to AddTimeSheetTask, whose ApiListener
 * callbacks drive the loading dialog and navigation. The fragment also relays activity results and
 * permission requests for the form layout, and turns Save and Submit on or off when form limits
 * change.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMTimeSheetAdapter2;
import com.brirelor.adapters.crm.TimeSheetCalendarAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.controls.db.crm.digital.TimeSheetCatTableAdapter;
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.FormTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.profile.QuestionLinkedProfileTableAdapter;
import com.brirelor.controls.db.crm.profile.TSDRAnswerTableAdapter;
import com.brirelor.controls.db.crm.profile.TSFormQuestionAnswersTableAdapter;
import com.brirelor.controls.ws.crm.AddTimeSheetTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.crm.TimesheetAlertDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.MyDate;
import com.brirelor.objects.ThemeCategory;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.TimeSheet;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.formquestion.DCFormQuestionView;
import com.brirelor.views.formquestion.DTFormQuestionView;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.brirelor.views.formquestion.INFormQuestionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class AddTimeSheetFragment extends BaseFragment implements View.OnClickListener,
        TimeSheetCalendarAdapter.OnDaySelectedListener, ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {

    /**
     * Translated hour suffix, set in initComponents and placed between whole hours and minutes in
     * the daily total built by onDaySelected.
     */
    String hourStr;
    private TextView mTvMonth, mTvCategory, mTvProject, mTvGroup, mTvTotalTime;
    private TextView mTvDuration;
    private View mBtnNext, mBtnPrevious;
    private EditText mEdtComment;
    private List<ThemeCategory> mCategories;
    private List<DigitalGroup> mGroups;
    private List<Project> mProjects;
    /**
     * The three selected items start as the first element of their lists in loadData. showData or
     * the picker dialogs replace them, and onSave and onSubmit copy their ids and names into
     * mData.
     */
    private ThemeCategory mSelectedCategory;
    private DigitalGroup mSelectedGroup;
    private Project mSelectedProject;

    RecyclerView mCalendarView;
    private TimeSheetCalendarAdapter mCalendarAdapter;
    RecyclerView mListTimeSheet;
    private CRMTimeSheetAdapter2 mTimeSheetAdapter;

    /**
     * Month shown by the calendar and the day first selected in it. The factories overwrite this
     * value, and the next and previous buttons move it one month at a time.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private Button mBtnSave, mBtnSubmit;
    /**
     * Duration of the entry in minutes, 60 by default. It is stored as float hours, so 90 minutes
     * becomes 1.5.
     */
    int mDuration = 60;
    DigitalGroup mGroup;
    /**
     * First form of section "TS", or null when there is none. Null skips validation and answer
     * saving, and the question query then uses form id 0.
     */
    Form mForm;
    /**
     * Profile values of the current user, reloaded on each loadAndShowQuestion call and read by
     * loadFormProfile for the "AnnuaireCivilite" key.
     */
    Map<String, String> mProfileData;
    FormQuestionsLayout mFormQuestionsLayout;
    /**
     * Entry being edited. Null means a new entry, which onSave or onSubmit creates when first
     * needed.
     */
    TimeSheet mData;
    /**
     * Shown from onConnectionOpen and dismissed from the success and error callbacks of
     * AddTimeSheetTask.
     */
    private LoadingDialog mDialog;

    /**
     * Factory for editing an existing entry. When data is present, the calendar is moved to its
     * project date, so the month view and the selected day open on that entry.
     */
    public static AddTimeSheetFragment newInstance(final DigitalGroup group, final TimeSheet data) {
        AddTimeSheetFragment fragment = new AddTimeSheetFragment();
        fragment.mGroup = group;
        fragment.mData = data;
        fragment.mCalendar = Calendar.getInstance();
        if (data != null) {
            fragment.mCalendar.setTimeInMillis(data.getProjectDate());
        }
        return fragment;
    }

    /**
     * Factory for a new entry on the day given in epoch milliseconds; mData stays null, so saving
     * creates a fresh TimeSheet.
     */
    public static AddTimeSheetFragment newInstance(final DigitalGroup group, final long date) {
        AddTimeSheetFragment fragment = new AddTimeSheetFragment();
        fragment.mGroup = group;
        fragment.mData = null;
        fragment.mCalendar = Calendar.getInstance();
        fragment.mCalendar.setTimeInMillis(date);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_digital_group_add_timesheet, container, false);
    }

    /**
     * loadData writes into views found in initComponents, so it can only run once those fields are
     * set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    protected void initComponents() {
        // The loading dialog cannot be cancelled, so it stays up until AddTimeSheetTask reports
        // success or an error.
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mBtnNext = getView().findViewById(R.id.btn_next);
        mBtnPrevious = getView().findViewById(R.id.btn_previous);
        mTvMonth = (TextView) getView().findViewById(R.id.tv_month);
        mTvCategory = (TextView) getView().findViewById(R.id.tv_cat_name);
        mTvTotalTime = (TextView) getView().findViewById(R.id.tv_total_time);
        mTvGroup = (TextView) getView().findViewById(R.id.tv_group_name);
        mTvProject = (TextView) getView().findViewById(R.id.tv_project_name);
        mFormQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_question_layout);

        // Only the first form of the section is used; the other forms in the list are ignored.
        ArrayList<Form> formList = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getBySection("TS");
        if (formList.size() > 0) {
            mForm = formList.get(0);
        }

        mTvDuration = (TextView) getView().findViewById(R.id.tv_duration);
        mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mBtnSubmit = (Button) getView().findViewById(R.id.btn_submit);
        ((TextView) getView().findViewById(R.id.tv_total_time_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("time_saved", "Time").getValue());
        ((TextView) getView().findViewById(R.id.tv_duration_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("time_past", "Time").getValue());
        mEdtComment.setHint(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("comment", "Comment").getValue());
        mBtnSave.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("save", "Save").getValue());
        mBtnSubmit.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("send", "Send").getValue());
        // Falls back to "h" when no translation exists, giving totals such as "2h" followed by the
        // formatted minutes.
        hourStr = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "h").getValue();

        mListTimeSheet = (RecyclerView) getView().findViewById(R.id.list_timesheet);
        LinearLayoutManager llm2 = new LinearLayoutManager(getActivity());
        // Auto measure lets the list size itself to its rows instead of filling its parent.
        llm2.setAutoMeasureEnabled(true);
        mListTimeSheet.setLayoutManager(llm2);
        // The list starts with the entries stored for the day held in mCalendar; onDaySelected
        // later swaps its data for the tapped day.
        mTimeSheetAdapter = new CRMTimeSheetAdapter2(TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance())
                .getByDate(mCalendar.get(Calendar.DAY_OF_MONTH), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.YEAR), 0, 0, 0) , new CRMTimeSheetAdapter2.IOnItemClickListener() {

            @Override
            public void onItemClick(ArrayList<TimeSheet> data, TimeSheet selectedItem, int position) {
                // Only entries with a negative time id can be reopened in the editor; taps on any
                // other entry do nothing.
                if (selectedItem.getTimeId() < 0) {
                    // Assigning mData makes the next save or submit work on this entry object
                    // instead of a new one.
                    mData = selectedItem;
                    showData(mData);
                    loadAndShowQuestion(mForm, mData.getResponseId());
                }
            }
        });
        mListTimeSheet.setAdapter(mTimeSheetAdapter);

        mCalendarView = (RecyclerView) getView().findViewById(R.id.calendar_view);
        // Seven columns, one per weekday, so each row of the grid is a week.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mCalendarView.setLayoutManager(gridLayoutManager);
        // The first call creates the calendar adapter; it must run after mCalendarView is found
        // above.
        setTime();
    }

    /**
     * Set in onPause and cleared in onStart and onResume, so onLimitChanged shows no alerts and changes no
     * buttons while the screen is not in front.
     */
    boolean isPaused = false;
    @Override
    public void onStart() {
        super.onStart();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * All these views send clicks to onClick, which switches on the view id.
     */
    @Override
    protected void addListener() {
        mBtnNext.setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mTvDuration.setOnClickListener(this);
        getView().findViewById(R.id.layout_cat).setOnClickListener(this);
        getView().findViewById(R.id.layout_projects).setOnClickListener(this);
        getView().findViewById(R.id.layout_groups).setOnClickListener(this);
    }

    /**
     * Lists are read from the database only while null, so calling this again keeps the lists and
     * the user's current selections. A section is hidden when its list is empty. The projects list
     * starts empty: when the CRM config flag is on, GetProjectDataTask fills it in the background
     * and chooses a selection, and otherwise the project row is hidden.
     */
    @Override
    public void loadData() {
        if (mCategories == null) {
            mCategories = TimeSheetCatTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
            if (mCategories.size() > 0 && mSelectedCategory == null) {
                mSelectedCategory = mCategories.get(0);
            }
        }
        if (mCategories.size() > 0) {
            getView().findViewById(R.id.layout_cat).setVisibility(View.VISIBLE);
            mTvCategory.setText(mSelectedCategory.getTitle());
        } else {
            getView().findViewById(R.id.layout_cat).setVisibility(View.GONE);
        }
        if (mGroups == null) {
            mGroups = GroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
            if (mGroups.size() > 0 && mSelectedGroup == null) {
                mSelectedGroup = mGroups.get(0);
            }
        }
        if (mGroups.size() > 0) {
            getView().findViewById(R.id.layout_groups).setVisibility(View.VISIBLE);
            mTvGroup.setText(mSelectedGroup.getName());
        } else {
            getView().findViewById(R.id.layout_groups).setVisibility(View.GONE);
        }
        if (mProjects == null) {
            mProjects = new ArrayList<>();
            if (mProjects.size() > 0 && mSelectedProject == null) {
                mSelectedProject = mProjects.get(0);
            }
            // The project row's visibility is decided later by GetProjectDataTask once the rows
            // have been read.
            if (CRMConfigsHelper.getInstance(getActivity()).isCRMAnnuaireIsCommercial()) {
                if (mProjects.size() > 0 && mSelectedProject == null) {
                    mSelectedProject = mProjects.get(0);
                }
                // load project
                new GetProjectDataTask().execute();
            } else {
                getView().findViewById(R.id.layout_projects).setVisibility(View.GONE);
            }
        } else {
            if (mProjects.size() > 0) {
                getView().findViewById(R.id.layout_projects).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.layout_projects).setVisibility(View.GONE);
            }
        }
        if (mSelectedProject != null) {
            mTvProject.setText(mSelectedProject.getName());
        }
        // An existing entry restores its pickers and loads the form with its own response id; a
        // new entry loads the form with response id 0.
        if (mData != null) {
            showData(mData);
            loadAndShowQuestion(mForm, mData.getResponseId());
        } else {
            loadAndShowQuestion(mForm, 0);
        }
    }

    /**
     * CRM user id from shared preferences; it keys the profile data, the profile answers and the
     * upload.
     */
    private String getUserId() {
        return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
    }

    /**
     * Reads the form's questions with any answers stored under responseId and adds team items as
     * choices to "RU", "CU", "OU", "MU" and "UU" questions, including the linked and child
     * questions of "SE" sections. Each question of question type "PRO" then goes through
     * loadFormProfile and is dropped when it returns false. The layout is then rebuilt with this
     * fragment as its callback.
     */
    private void loadAndShowQuestion(Form form, long responseId) {
        mProfileData = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());

        ArrayList<FormQuestion> questions = FormQuestionTableAdapter.getInstance(getActivity())
                .getQuestionsTimeSheet(form == null ? 0 : form.getId(), responseId);
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            // SIMPLE
            if (question.getType().equals("RU") || question.getType().equals("CU")
                    || question.getType().equals("OU") || question.getType().equals("MU") || question.getType().equals("UU")) {
                question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(null));
            }
            // SE
            else if (question.getType().equals("SE")) {
                for (FormQuestion q : question.getLinkedQuestions()) {
                    if (q.getType().equals("RU") || q.getType().equals("CU")
                            || q.getType().equals("OU") || q.getType().equals("MU") || q.getType().equals("UU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(null));
                    }
                }
                for (FormQuestion q : question.getChildQuestions()) {
                    if (q.getType().equals("RU") || q.getType().equals("CU")
                            || q.getType().equals("OU") || q.getType().equals("MU") || q.getType().equals("UU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getItemsForQuestion(null));
                    }
                }
            }
            // PRO
            if ("PRO".equals(question.getQuestionType())) {
                if (!loadFormProfile(question, true)) {
                    questions.remove(question);
                    // Stepping the index back keeps the loop on the element that moved into the
                    // removed slot. For example, with [A, B, C] and B removed at i=1, i goes to 0
                    // and then to 1, which is now C.
                    i--;
                }
            }
        }

        // Step map is reset on each form build, before the layout is initialised.
        mQuestionSteps.clear();
        mFormQuestionsLayout.init(form, questions, -16777216, this);
    }

    /**
     * The first phase runs only when checkQuestionForFormat is true and the format is not "NON",
     * and prefills answers from the profile. The second phase decides whether the question is
     * kept, based on its child type. It returns true in every case not listed below, including
     * child type 1 with linked id -5 and no "AnnuaireCivilite" value, and child type 1 when no
     * linked profile ids exist.
     */
    private boolean loadFormProfile(FormQuestion question, boolean checkQuestionForFormat) {
        if (checkQuestionForFormat) {
            if (!question.getQuestionFormat().equals("NON")) {
                // Linked id -5 takes its value from the profile's "AnnuaireCivilite" entry. Any
                // positive linked id copies the answers stored for that id.
                if (question.getEventLinkedQuestionId() == -5L) {
                    String strCivilite = mProfileData.get("AnnuaireCivilite");
                    if (strCivilite != null) {
                        if (question.getType().equals("TX") || question.getType().equals("VO") || question.getType().equals("TM") || question.getType().equals("IN")
                                || question.getType().equals("ST") || question.getType().equals("RC") || question.getType().equals("BC") || question.getType().equals("QC")
                                || question.getType().equals("DC")) {
                            String civilite;
                            // Any value other than "M" is shown with the "civiliteW" label.
                            if (strCivilite.equals("M")) {
                                civilite = "civiliteM";
                            } else {
                                civilite = "civiliteW";
                            }
                            // Text-like types get one answer whose title is the translated label,
                            // replacing earlier answers.
                            question.getAnswers().clear();
                            FormQuestionItem item = new FormQuestionItem();
                            item.setTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(civilite, civilite).getValue());
                            question.addAnswer(item);
                        } else if (question.getType().equals("CB") || question.getType().equals("DL")
                                || question.getType().equals("TN") || question.getType().equals("CA") || question.getType().equals("CY")
                                || question.getType().equals("RB") || question.getType().equals("TO") || question.getType().equals("IL")
                                || question.getType().equals("EM") || question.getType().equals("RI") || question.getType().equals("CI")) {
                            for (FormQuestionItem q : question.getQuestions()) {
                                // Matches on title or item value, ignoring case. Answers are
                                // cleared on each match, so when several items match, the last one
                                // wins.
                                if (q.getTitle().equalsIgnoreCase(strCivilite) || strCivilite.equalsIgnoreCase(q.getItemValue())) {
                                    question.getAnswers().clear();
                                    question.getAnswers().add(q);
                                }
                            }
                        }
                    }
                } else if (question.getEventLinkedQuestionId() > 0) {
                    // Stored profile answers for the linked question replace the current answers.
                    question.getAnswers().clear();
                    question.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter
                            .getInstance(getActivity()).getAnswers(String.valueOf(question.getEventLinkedQuestionId()), getUserId()));
                }
            }
        }
        if (question.getChildType() == 1) {
            if (question.getEventLinkedQuestionId() == -5L) {
                String strCivilite = mProfileData.get("AnnuaireCivilite");
                if (strCivilite != null) {
                    // Civility 0 always hides the question. 1 keeps it only for "M", 2 only for
                    // "W", and 3 for either. Because && binds tighter than ||, civility 2 with "M"
                    // returns false.
                    if (question.getCivility() == 0) {
                        return false;
                    } else if (question.getCivility() == 1 && strCivilite.equals("M")
                            || question.getCivility() == 2 && strCivilite.equals("W")
                            || question.getCivility() == 3
                            && (strCivilite.equals("M") || strCivilite.equals("W"))) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                // Profile ids linked to this question; when there are any, the question is kept
                // only if isContains reports that the user's answers include them.
                List<Long> values = QuestionLinkedProfileTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByQuestionId(question.getId());
                if (values.size() > 0) {
                    return ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .isContains(getUserId(), values);
                }
            }
        } else if (question.getChildType() == 2) {
            FormQuestionItem item;
            for (int i = 0; i < question.getQuestions().size(); i++) {
                item = question.getQuestions().get(i);
                if (item.getProfileItemId() > 0) {
                    if (!ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), item.getProfileItemId())) {
                        question.getQuestions().remove(item);
                        // Same index step-back as in loadAndShowQuestion, so the item that slides
                        // into the removed slot is still checked.
                        i--;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Calendar.add with MONTH rolls the year over, so the next button on December shows January of
     * the following year.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_cat:
                showDialogChooseCategory();
                break;
            case R.id.layout_groups:
                showDialogChooseGroup();
                break;
            case R.id.layout_projects:
                showDialogChooseProject();
                break;
            case R.id.btn_next:
                mCalendar.add(Calendar.MONTH, 1);
                setTime();
                break;
            case R.id.btn_previous:
                mCalendar.add(Calendar.MONTH, -1);
                setTime();
                break;
            case R.id.tv_duration:
                showDialogChooseDuration();
                break;
            case R.id.btn_save:
                // "[FIELD]" in the translated message is replaced by the name of the first missing
                // field.
                String compulsoryMsg = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
                // check valid form
                if (mForm != null) {
                    if (!mFormQuestionsLayout.getData().isEmpty()) {
                        // check question empty
                        for (FormQuestion question : mFormQuestionsLayout.getData()) {
                            // For each visible "DR" question, every config entry marked as a field
                            // must have a non-empty answer under its column name. Any other
                            // question is checked only when its required flag is the string
                            // "true".
                            if (question.getType().equals("DR") && !mFormQuestionsLayout.isQuestionHidden(question)) {
                                // not allow null
                                for (DRConfigObject object : question.getDRConfigs()) {
                                    if (object.isField()) {
                                        DRAnswer answer = question.getDrAnswers().get(object.getColumnName());
                                        if (answer == null || TextUtils.isEmpty(answer.getValue())) {
                                            ((BaseActivity) getActivity()).showAlert(compulsoryMsg.replace("[FIELD]", object.getDisplayName()));
                                            return;
                                        }
                                    }
                                }
                            } else if ("true".equals(question.getIsRequired()) && !mFormQuestionsLayout.isValid(question)) {
                                ((BaseActivity) getActivity()).showAlert(compulsoryMsg.replace("[FIELD]", question.getTitle()));
                                return;
                            }
                        }
                    }
                }
                // A limit of 0 or less turns the check off. Otherwise, stored durations in hours
                // of the entries listed for the selected day are added to the new duration. For
                // example, a limit of 8 with 7.5 listed and 60 minutes gives 8.5, so the dialog
                // opens instead of saving.
                float limit = CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getCRMTimeSheetDefault();
                // check lock
                if (limit > 0) {
                    float total = 0;
                    for (TimeSheet timeSheet : mTimeSheetAdapter.getData()) {
                        total += timeSheet.getDuration();
                    }
                    if (limit < (total + (float) mDuration / 60)) {
                        // show popup
                        new TimesheetAlertDialog(getActivity(), new TimesheetAlertDialog.Callback() {
                            @Override
                            public void onContinue() {
                                // Continue saves despite the limit; cancel leaves the screen as it
                                // is.
                                onSave();
                            }

                            @Override
                            public void onCancelled() {

                            }
                        }).show();
                        return;
                    }
                }
                onSave();
                break;
            // Same required-field and hour-limit checks as Save, ending in onSubmit instead of
            // onSave.
            case R.id.btn_submit:
                compulsoryMsg = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
                // check valid form
                if (mForm != null) {
                    if (!mFormQuestionsLayout.getData().isEmpty()) {
                        // check question empty
                        for (FormQuestion question : mFormQuestionsLayout.getData()) {
                            if (question.getType().equals("DR") && !mFormQuestionsLayout.isQuestionHidden(question)) {
                                // not allow null
                                for (DRConfigObject object : question.getDRConfigs()) {
                                    if (object.isField()) {
                                        DRAnswer answer = question.getDrAnswers().get(object.getColumnName());
                                        if (answer == null || TextUtils.isEmpty(answer.getValue())) {
                                            ((BaseActivity) getActivity()).showAlert(compulsoryMsg.replace("[FIELD]", object.getDisplayName()));
                                            return;
                                        }
                                    }
                                }
                            } else if ("true".equals(question.getIsRequired()) && !mFormQuestionsLayout.isValid(question)) {
                                ((BaseActivity) getActivity()).showAlert(compulsoryMsg.replace("[FIELD]", question.getTitle()));
                                return;
                            }
                        }
                    }
                }
                limit = CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getCRMTimeSheetDefault();
                // check lock
                if (limit > 0) {
                    float total = 0;
                    for (TimeSheet timeSheet : mTimeSheetAdapter.getData()) {
                        total += timeSheet.getDuration();
                    }

                    if (limit < (total + (float) mDuration / 60)) {
                        // show popup
                        new TimesheetAlertDialog(getActivity(), new TimesheetAlertDialog.Callback() {
                            @Override
                            public void onContinue() {
                                onSubmit();
                            }

                            @Override
                            public void onCancelled() {

                            }
                        }).show();
                        return;
                    }
                }
                onSubmit();
                break;
        }
    }

    /**
     * Copies the selections, duration and comment into mData and starts AddTimeSheetTask with the
     * user id, the entry and the form questions. Nothing is written to local tables here; the
     * loading dialog and navigation follow from the ApiListener callbacks.
     */
    private void onSubmit() {
        if (mData == null) {
            mData = new TimeSheet();
        }
        if (mForm != null) {
            mData.setFormId(mForm.getId());
        }
        if (mSelectedProject != null) {
            mData.setProjectId(mSelectedProject.getId());
            mData.setProjectName(mSelectedProject.getName());
        }
        if (mSelectedGroup != null) {
            mData.setGroupId(mSelectedGroup.getId());
            mData.setGroupName(mSelectedGroup.getName());
        }
        if (mSelectedCategory != null) {
            mData.setCatId(mSelectedCategory.getID());
            mData.setCatName(mSelectedCategory.getTitle());
        }
        // Float division keeps fractions: 45 minutes becomes 0.75 hours.
        mData.setDuration(((float) mDuration / 60));
        // Only day, month and year are replaced, so the stored date carries the current clock time
        // of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, mCalendarAdapter.getSelectedDate().getDate());
        calendar.set(Calendar.MONTH, mCalendarAdapter.getSelectedDate().getMonth());
        calendar.set(Calendar.YEAR, mCalendarAdapter.getSelectedDate().getYear());
        mData.setProjectDate(calendar.getTimeInMillis());
        mData.setComment(mEdtComment.getText().toString());
        new AddTimeSheetTask(getActivity(),
                this,
                SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(),
                mData,
                mFormQuestionsLayout.getData())
                .execute();
    }

    /**
     * Fills mData the same way as onSubmit, writes it to the local time sheet table and then
     * stores the form answers. For each question, the old answers under the entry's response id
     * are removed before the current ones are added, so saving again replaces answers instead of
     * adding a second copy.
     */
    private void onSave() {
        if (mData == null) {
            mData = new TimeSheet();
        }
        if (mForm != null) {
            mData.setFormId(mForm.getId());
        }
        if (mSelectedProject != null) {
            mData.setProjectId(mSelectedProject.getId());
            mData.setProjectName(mSelectedProject.getName());
        }
        if (mSelectedGroup != null) {
            mData.setGroupId(mSelectedGroup.getId());
            mData.setGroupName(mSelectedGroup.getName());
        }
        if (mSelectedCategory != null) {
            mData.setCatId(mSelectedCategory.getID());
            mData.setCatName(mSelectedCategory.getTitle());
        }
        mData.setDuration(((float) mDuration / 60));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, mCalendarAdapter.getSelectedDate().getDate());
        calendar.set(Calendar.MONTH, mCalendarAdapter.getSelectedDate().getMonth());
        calendar.set(Calendar.YEAR, mCalendarAdapter.getSelectedDate().getYear());
        mData.setProjectDate(calendar.getTimeInMillis());
        mData.setComment(mEdtComment.getText().toString());

        // save time sheet
        TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData);

        // save answer
        if (mForm != null) {
            for (FormQuestion question : mFormQuestionsLayout.getData()) {
                // Answers of "SE" children are keyed by child id, response id, parent question id
                // and section id.
                if (question.getType().equals("SE")) {
                    for (FormQuestion child : question.getChildQuestions()) {
                        TSFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .remove(child.getId(), mData.getResponseId(), question.getId(), child.getSectionId());

                        for (FormQuestionItem answer : child.getAnswers()) {
                            TSFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                    .add(answer, child.getId(), mData.getResponseId(), question.getId(), child.getSectionId());
                        }
                        // "DR" rows are stored separately by ref id and replaced as a whole in the
                        // same remove-then-add order.
                        if (child.getType().equals("DR")) {
                            TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).remove(mData.getResponseId(), child.getRefId());
                            TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).add(child.getDrAnswers(), mData.getResponseId(), child.getRefId());
                        }
                    }
                } else {
                    TSFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .remove(question.getId(), mData.getResponseId());

                    for (FormQuestionItem answer : question.getAnswers()) {
                        TSFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .add(answer, question.getId(), mData.getResponseId());
                    }
                    if (question.getType().equals("DR")) {
                        TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).remove(mData.getResponseId(), question.getRefId());
                        TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).add(question.getDrAnswers(), mData.getResponseId(), question.getRefId());
                    }
                }
            }
        }

        // Local save ends by leaving the screen; there is no network call on this path.
        getActivity().onBackPressed();
    }

    /**
     * A 24-hour time picker is used as a duration picker, so the range is 0:00 to 23:59. Picking 1
     * and 30 gives 90 minutes, shown as 1: followed by the formatted 30.
     */
    private void showDialogChooseDuration() {
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mDuration = hourOfDay * 60 + minute;
                String text =  (mDuration / 60) + ":" + Configs.TIME_FORMATTER.format(mDuration % 60);
                mTvDuration.setText(text);
            }
        }, mDuration / 60, mDuration % 60, true);
        dialog.show();
    }

    /**
     * Lists category titles in list order, so the tapped index maps straight back to mCategories;
     * the keyboard is hidden first.
     */
    private void showDialogChooseCategory() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mCategories.size(); i++) {
            arrayAdapter.add(mCategories.get(i).getTitle());
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedCategory = mCategories.get(which);
                mTvCategory.setText(mSelectedCategory.getTitle());
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same pattern as the category dialog, over mGroups and their names.
     */
    private void showDialogChooseGroup() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mGroups.size(); i++) {
            arrayAdapter.add(mGroups.get(i).getName());
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedGroup = mGroups.get(which);
                mTvGroup.setText(mSelectedGroup.getName());
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same pattern over mProjects. Until GetProjectDataTask has finished, the list may still be
     * empty.
     */
    private void showDialogChooseProject() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mProjects.size(); i++) {
            arrayAdapter.add(mProjects.get(i).getName());
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedProject = mProjects.get(which);
                mTvProject.setText(mSelectedProject.getName());
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows the month in French in capitals. The first call creates the calendar adapter with
     * mCalendar as the selected day; later calls only change the month and year shown, and the
     * adapter keeps its selection.
     */
    private void setTime() {
        String strDate = new SimpleDateFormat("MMMM yyyy", Locale.FRENCH).format(mCalendar.getTime());
        mTvMonth.setText(strDate.toUpperCase(Locale.FRENCH));
        if (mCalendarAdapter == null) {
            mCalendarAdapter = new TimeSheetCalendarAdapter(getActivity(), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.YEAR), this);
            mCalendarAdapter.setSelectedDate(mCalendar);
            mCalendarView.setAdapter(mCalendarAdapter);
        } else {
            mCalendarAdapter.setData(mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.YEAR));
        }
    }

    /**
     * Loads the entries stored for the tapped day into the list and totals their hours. Math.round
     * returns an int here, so whole hours come from integer division: 2.5 hours gives 150/60 = 2,
     * and getMinute adds 30. A total of 3.0 gives 0 minutes, so only "3" and the hour suffix are
     * shown.
     */
    @Override
    public void onDaySelected(MyDate day) {
        ArrayList<TimeSheet> data = TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance())
                .getByDate(day.getDate(), day.getMonth(), day.getYear(), 0, 0, 0);
        mTimeSheetAdapter.setData(data);
        float totalTime = 0;
        for (TimeSheet timeSheet : data) {
            totalTime += timeSheet.getDuration();
        }
        String strTime = (Math.round(totalTime * 60) / 60) + hourStr;
        long minute = getMinute(totalTime);
        if (minute > 0) {
            strTime += Configs.TIME_FORMATTER.format(minute);
        }
        mTvTotalTime.setText(strTime);
    }

    /**
     * Rounds to the nearest minute before taking the remainder, so 1.999 hours gives 119.94,
     * rounded to 120, which yields 0.
     */
    public int getMinute(float hour) {
        return Math.round(hour * 60) % 60;
    }

    /**
     * Selects the category, group and project whose id matches the entry; with no match, the
     * earlier selection stays. Projects may still be loading, in which case GetProjectDataTask
     * later selects mData's project. The form is then rebuilt with the entry's response id.
     */
    private void showData(TimeSheet timeSheet) {
        for (ThemeCategory category : mCategories) {
            if (category.getID() == timeSheet.getCatId()) {
                mSelectedCategory = category;
                break;
            }
        }
        if (mSelectedCategory != null) {
            mTvCategory.setText(mSelectedCategory.getTitle());
        }
        for (DigitalGroup group : mGroups) {
            if (group.getId() == timeSheet.getGroupId()) {
                mSelectedGroup = group;
                break;
            }
        }
        if (mSelectedGroup != null) {
            mTvGroup.setText(mSelectedGroup.getName());
        }
        if (mProjects != null) {
            for (Project project : mProjects) {
                if (project.getId() == timeSheet.getProjectId()) {
                    mSelectedProject = project;
                    break;
                }
            }
            if (mSelectedProject != null) {
                mTvProject.setText(mSelectedProject.getName());
            }
        }
        mEdtComment.setText(timeSheet.getComment());
        // The cast truncates: 0.33 hours gives 19.8, stored as 19 minutes.
        mDuration = (int) (timeSheet.getDuration() * 60);
        String text =  (mDuration / 60) + ":" + Configs.TIME_FORMATTER.format(mDuration % 60);
        mTvDuration.setText(text);

        loadAndShowQuestion(mForm, timeSheet.getResponseId());
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    /**
     * Upload succeeded, so the dialog closes and the screen is left.
     */
    @Override
    public void onConnectionSuccess(BaseTask task, Object object) {
        mDialog.dismiss();
        getActivity().onBackPressed();
    }

    /**
     * On failure the screen stays open with its data, so the user can send again.
     */
    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    /**
     * Reads every project off the main thread. onPostExecute runs on the main thread, appends the
     * rows to mProjects, selects mData's project or else the first one, and sets the project row
     * visibility.
     */
    private class GetProjectDataTask extends AsyncTask<Void, Void, List<Project>> {

        @Override
        protected List<Project> doInBackground(Void... params) {
            return ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        }

        @Override
        protected void onPostExecute(List<Project> projects) {
            super.onPostExecute(projects);
            mProjects.addAll(projects);
            if (mData != null) {
                for (Project project : mProjects) {
                    if (project.getId() == mData.getProjectId()) {
                        mSelectedProject = project;
                        break;
                    }
                }
            }
            if (mProjects.size() > 0) {
                if (mSelectedProject == null) {
                    mSelectedProject = mProjects.get(0);
                }
                // getView() is null once the view is gone, and the resulting exception is caught
                // so a late result does not crash.
                try {
                    getView().findViewById(R.id.layout_projects).setVisibility(View.VISIBLE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                mTvProject.setText(mSelectedProject.getName());
            } else {
                try {
                    getView().findViewById(R.id.layout_projects).setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    ArrayList<FormStep> mSteps = new ArrayList<>();
    Map<Long, List<FormQuestion>> mQuestionSteps = new TreeMap<>();

    /**
     * Results are passed on to the form layout, which started the activity through
     * onStartActivityForResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requested through the fragment on behalf of the form layout.
     */
    @Override
    public void onRequestPermission(FormQuestionsLayout layout, String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /**
     * Started from the fragment so the result returns to onActivityResult above.
     */
    @Override
    public void onStartActivityForResult(FormQuestionsLayout layout, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * White text and the CRM button background style the buttons that the form layout creates.
     */
    @Override
    public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
        return Color.WHITE;
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View view) {
        view.setBackgroundResource(R.drawable.bg_crm_button);
    }

    /**
     * Called by the form layout when a question's limit state changes; ignored while paused or
     * detached. "DR" questions only show their message. For other questions with a limit other
     * than empty or "NON", Save and Submit stay enabled only while every limited question passes.
     * When a question stops showing, both buttons are disabled, and an "ALE" limit that is not
     * hidden also shows its alert.
     */
    @Override
    public void onLimitChanged(FormQuestion question, boolean isHidden, boolean isShowing) {
        if (isPaused || getActivity() == null) {
            return;
        }
        if (question.getType().equals("DR")) {
            ((BaseActivity) getActivity()).showAlert(question.getMessage());
        } else if (!TextUtils.isEmpty(question.getQuestionLimit()) && !question.getQuestionLimit().equals("NON")) {
            // Every other limited question of type "IN", "ST", "DC" or "DT" is checked against its
            // first answer; the first failure stops the loop. Limited questions of other types do
            // not change the result.
            if (isShowing) {
                // check all limits and consider valid
                boolean isLimit = true;
                for (FormQuestion q : mFormQuestionsLayout.getData()) {
                    if (!TextUtils.isEmpty(q.getQuestionLimit()) && !q.getQuestionLimit().equals("NON")) {
                        // The triggering question is skipped; its own state comes from the
                        // isShowing argument.
                        if (question.getId().equals(q.getId())) {
                            continue;
                        }
                        if (q.getType().equals("IN") || q.getType().equals("ST")) {
                            try {
                                // A missing answer or unparsable text throws and counts as a
                                // failed limit: an empty title or "abc" both disable the buttons.
                                isLimit = INFormQuestionView.isValidINQuestion(q, Long.parseLong(q.getAnswers().get(0).getTitle()));
                                if (!isLimit) {
                                    break;
                                }
                            } catch (Exception e) {
                                isLimit = false;
                                break;
                            }
                        } else if (q.getType().equals("DC")) {
                            try {
                                isLimit = DCFormQuestionView.isValidDCQuestion(q, Double.parseDouble(q.getAnswers().get(0).getTitle()));
                                if (!isLimit) {
                                    break;
                                }
                            } catch (Exception e) {
                                isLimit = false;
                                break;
                            }
                        } else if (q.getType().equals("DT")) {
                            try {
                                isLimit = DTFormQuestionView.isValidDTQuestion(q, Long.parseLong(q.getAnswers().get(0).getTitle()));
                                if (!isLimit) {
                                    break;
                                }
                            } catch (Exception e) {
                                isLimit = false;
                                break;
                            }
                        }
                    }
                }
                if (isLimit) {
                    // check all valid
                    mBtnSave.setEnabled(true);
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSave.setEnabled(false);
                    mBtnSubmit.setEnabled(false);
                }
            } else {
                // A question leaving its limit disables both buttons regardless of the other
                // questions.
                mBtnSave.setEnabled(false);
                mBtnSubmit.setEnabled(false);
                if (!isHidden && question.getQuestionLimitType().equals("ALE")) {
                    ((BaseActivity) getActivity()).showAlert(question.getQuestionLimitMessage());
                }
            }
        }
    }
}
