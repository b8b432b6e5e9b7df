/*
 * Shows one planned maintenance form, either for editing or read-only, with a header built from
 * its structure, equipment and date, and its questions laid out either grouped by step or as one
 * flat list. While a timed form is still open, a timer adds elapsed milliseconds to the form's
 * stored time. Save and send both write every answer back to the local answer table, set the
 * form's status, time and scan result, then pop the back stack. The form row itself is written in
 * onDestroyView. Camera scans and the question layout's own activity and permission requests come
 * back through this fragment's result callbacks.
 */
package com.brirelor.fragments.crm.ovourage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.PlanifyFormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.ovourage.PlanifyFormStepTableAdapter;
import com.brirelor.controls.db.crm.ovourage.PlanifyFormTableAdapter;
import com.brirelor.controls.ws.crm.OvourageValidateFormTask;
import com.brirelor.controls.ws.crm.SubmitOvourageFormTask;
import com.brirelor.controls.ws.crm.SubmitOvourageFormTraitTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.formquestion.FormQuestionsLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class PlanifyFormFragment extends BaseFragment implements View.OnClickListener, ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {

    private Ovourage mOvourage;

    /**
     * The form being shown, and its status drives the screen. Below 2 it can be edited and then
     * saved or sent. At 2 or above both buttons are hidden, and above 1 the question layout is
     * disabled.
     */
    private Form mData;

    private TextView mTvFormInfo;

    private Button mBtnSend;

    private Button mBtnSave;

    private LoadingDialog mDialog;

    /**
     * Steps of the form, reloaded from the step table in loadAndShowQuestions.
     */
    ArrayList<FormStep> mSteps = new ArrayList<>();

    /**
     * Questions grouped by step id, kept in step-id order by the TreeMap. It is replaced only
     * while the form status is 1 or lower.
     */
    Map<Long, List<FormQuestion>> mQuestionSteps = new TreeMap<>();

    FormQuestionsLayout mFormQuestionsLayout;

    private TextView mTvTimer;
    private TextView mTvDuration;
    private Timer mTimer;
    /**
     * Elapsed time in milliseconds, seeded from the form's stored time and copied back into the
     * form on save and send.
     */
    private long mTime;

    /**
     * Last scanner result. It stays null until a scan returns data, and while it is null save and
     * send leave the form's earlier scan result untouched.
     */
    private String mScanResult;
    private View mBtnScan;

    /**
     * Keeps the arguments in fields rather than a Bundle, so they are present only when the
     * fragment is built through this method.
     */
    public static PlanifyFormFragment newInstance(@NonNull Ovourage ovourage, @NonNull Form data) {
        PlanifyFormFragment fragment = new PlanifyFormFragment();
        fragment.mOvourage = ovourage;
        fragment.mData = data;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_ovourage_my_maintenance_form, container, false);
    }

    /**
     * Every lookup goes through getView(), so this must run after the view exists. loadData runs
     * near the end, after the views it fills are bound.
     */
    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(mData.getTitle());
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mTvFormInfo = (TextView) getView().findViewById(R.id.tv_form_info);
        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mBtnSend = (Button) getView().findViewById(R.id.btn_send);
        mFormQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_question_view);
        mBtnSend.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Envoyer").getValue());
        mBtnSave.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("save", "Save").getValue());
        ((TextView) getView().findViewById(R.id.tv_duration_header)).setText(
                TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_duree", "Time").getValue());
        mTvDuration = (TextView) getView().findViewById(R.id.tv_duration);
        mTvTimer = (TextView) getView().findViewById(R.id.tv_timer);
        mBtnScan = getView().findViewById(R.id.btn_scan);

        mFormQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
            @Override
            public void onSectionChanged(int oldPosition, int newPosition) {
                // The send button appears only from the last section on. With 3 sections,
                // positions 0 and 1 hide it and position 2 shows it.
                if (newPosition >= mFormQuestionsLayout.getNumberSection() - 1) {
                    mBtnSend.setVisibility(View.VISIBLE);
                } else {
                    mBtnSend.setVisibility(View.GONE);
                }
            }
        });

        StringBuilder builder = new StringBuilder();
        builder.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_structure", "Structure").getValue()).append("\n")
                .append(mData.getStructName()).append("\n\n");
        // The equipment block is added only when it is non-empty, while the structure and date
        // blocks always appear.
        if (!TextUtils.isEmpty(mData.getEquiment())) {
            builder.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("ouv_equipement", "Equipment").getValue()).append("\n")
                    .append(mData.getEquiment()).append("\n\n");
        }
        builder.append(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("ouv_datemaintenance", "CABDate").getValue()).append("\n")
                .append(Configs.DATE_FORMATTER.format(new Date(mData.getResponseDate())));
        mTvFormInfo.setText(builder);
        if (mData.isChrono()) {
            mTvTimer.setVisibility(View.VISIBLE);
        } else {
            mTvTimer.setVisibility(View.GONE);
        }

        if (mData.isScan()) {
            mBtnScan.setVisibility(View.VISIBLE);
        } else {
            mBtnScan.setVisibility(View.GONE);
        }

        // A duration of zero or less hides the duration row, though its text is still set just
        // below.
        if (mData.getDuration() > 0) {
            getView().findViewById(R.id.layout_duration).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.layout_duration).setVisibility(View.GONE);
        }
        mTvDuration.setText(String.valueOf(mData.getDuration()));

        loadData();
        // Seeding from the stored time lets a saved form resume counting where it stopped.
        mTime = mData.getTime();
        // Only a timed form not yet sent (status below 2) keeps counting. Otherwise the stored
        // time is shown once and does not change.
        if (mData.isChrono() && mData.getStatus() < 2) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each tick adds 100 ms, matching the 100 ms period. The text update is posted
                    // to the view because the TimerTask does not run on the UI thread.
                    mTime += 100;
                    mTvTimer.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvTimer.setText(timeToString(mTime));
                        }
                    });
                }
            }, 100, 100);
        } else {
            mTvTimer.setText(timeToString(mTime));
        }

        // A sent form (status 2 or more) shows neither save nor send.
        if (mData.getStatus() >= 2) {
            mBtnSave.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.GONE);
        } else {
            mBtnSave.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts milliseconds to hours, minutes and seconds. For 3725000 ms: 3725 s gives second 5,
     * minute 62 % 60 = 2 and hour 1, each formatted with TIME_FORMATTER and joined by colons.
     * Hours are not wrapped, so 90000000 ms gives hour 25.
     */
    private String timeToString(long time) {
        time /= 1000;
        long sec = time % 60;
        long minute = time / 60 % 60;
        long hour = time / 3600;
        return Configs.TIME_FORMATTER.format(hour) + ":" + Configs.TIME_FORMATTER.format(minute) + ":" + Configs.TIME_FORMATTER.format(sec);
    }

    @Override
    public void loadData() {
        // Answers are looked up by the form's saved id, so answers stored by an earlier save
        // reappear.
        loadAndShowQuestions(mData, mData.getSavedId());
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroy();
        // Stops the timer so it no longer posts updates to a destroyed view. The counted time
        // survives only if save or send copied it into the form.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Writes the form row, including any status, time and scan result set by save or send,
        // whenever the view is torn down, including after popBackStack.
        PlanifyFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Message template for a missing required answer; [FIELD] is replaced with the question
        // title.
        String mNoti = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                .getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
        int id = v.getId();
        if (id == R.id.btn_save) {
            // Save sets status 1, which keeps the form editable and its timer running the next
            // time it opens.
            mData.setStatus(1);
            mData.setTime(mTime);
            if (mScanResult != null) {
                mData.setScanResult(mScanResult);
            }
            List<FormQuestion> questions = mFormQuestionsLayout.getData();
            for (FormQuestion question : questions) {
                // SE questions hold child questions. Each child's stored answers are deleted by
                // child id, saved id, parent id and section id before its current answers are
                // added, so repeated saves do not pile up rows.
                if (question.getType().equals("SE")) {
                    for (FormQuestion item : question.getChildQuestions()) {
                        PlanifyFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .remove(item.getId(), mData.getSavedId(), question.getId(), item.getSectionId());
                        for (FormQuestionItem a : item.getAnswers()) {
                            PlanifyFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(
                                    a, item.getId(), mData.getSavedId());
                        }
                    }
                } else {
                    // Other questions get the same delete-then-add using their own id and the
                    // saved id.
                    PlanifyFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(
                            question.getId(), mData.getSavedId());
                    for (FormQuestionItem answer : question.getAnswers()) {
                        PlanifyFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(
                                answer, question.getId(), mData.getSavedId());
                    }
                }
            }
            getFragmentManager().popBackStack();
        } else if (id == R.id.btn_send) {
            List<FormQuestion> questions = mFormQuestionsLayout.getData();
            for (FormQuestion question : questions) {
                // Only questions whose isRequired is the string "true" are checked. The first
                // invalid one stops the send with an alert, leaving status, time and stored
                // answers unchanged.
                if ("true".equals(question.getIsRequired()) && !mFormQuestionsLayout.isValid(question)) {
                    ((BaseActivity) getActivity()).showAlert(mNoti.replace("[FIELD]", question.getTitle()));
                    return;
                }
            }
            // Status 2 locks the form: when it is reopened the buttons are hidden, the timer does
            // not run and the layout is disabled. The validation date is the current time in
            // milliseconds.
            mData.setStatus(2);
            mData.setValidationDate(new Date().getTime());
            mData.setTime(mTime);
            if (mScanResult != null) {
                mData.setScanResult(mScanResult);
            }
            // Uses the same answer persistence as save, so the sent answers replace any saved
            // ones.
            for (FormQuestion question : questions) {
                if (question.getType().equals("SE")) {
                    for (FormQuestion item : question.getChildQuestions()) {
                        PlanifyFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .remove(item.getId(), mData.getSavedId(), question.getId(), item.getSectionId());
                        for (FormQuestionItem a : item.getAnswers()) {
                            PlanifyFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(
                                    a, item.getId(), mData.getSavedId());
                        }
                    }
                } else {
                    PlanifyFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(
                            question.getId(), mData.getSavedId());
                    for (FormQuestionItem answer : question.getAnswers()) {
                        PlanifyFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(
                                answer, question.getId(), mData.getSavedId());
                    }
                }
            }
            getFragmentManager().popBackStack();
        } else if (id == R.id.btn_scan) {
            // With camera permission granted, the scanner opens in mode 1 and replies under
            // SCAN_CODE. Otherwise permission is requested with code 19, and
            // onRequestPermissionsResult opens the scanner once it is granted.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), ScannerActivity.class);
                intent.putExtra("mode", 1);
                startActivityForResult(intent, SCAN_CODE);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 19);
            }
        }
    }

    @Override
    protected void addListener() {
        ((CRMMainActivity) getActivity()).showNavBtnLeft();
        mBtnSave.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        // The scan button gets this listener even when initComponents has hidden it.
        mBtnScan.setOnClickListener(this);
    }

    /**
     * Reads the steps and the questions for the form and saved id, then groups questions with a
     * positive step id by step. The stepped layout is used only when the form uses steps and both
     * steps and groups exist; otherwise all questions go into the flat layout. For example, a step
     * form whose questions all have step id 0 ends up with an empty grouping and falls back to the
     * flat layout.
     */
    private void loadAndShowQuestions(Form form, long savedId) {
        ArrayList<FormQuestion> questions;
        mSteps = PlanifyFormStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByFormId(mData.getId());
        // Status above 1 means the form was sent, so the layout is made read-only.
        if (mData.getStatus() > 1) {
            mFormQuestionsLayout.setEnabled(false);
        }

        questions = FormQuestionTableAdapter.getInstance(getActivity()).getPlanifyQuestions(form.getId(), savedId, true);
        Map<Long, List<FormQuestion>> questionSteps = new TreeMap<>();
        if (mData.isStep()) {
            for (FormQuestion question : questions) {
                if (question.getStepId() > 0) {
                    if (questionSteps.containsKey(question.getStepId())) {
                        questionSteps.get(question.getStepId()).add(question);
                    } else {
                        ArrayList<FormQuestion> questions1 = new ArrayList<>();
                        questions1.add(question);
                        questionSteps.put(question.getStepId(), questions1);
                    }
                }
            }
            if (mData.getStatus() <= 1) {
                mQuestionSteps = questionSteps;
            }
        }
        if (mData.isStep() && mSteps.size() > 0 && questionSteps.size() > 0) {

            mFormQuestionsLayout.init(mData, mSteps, questionSteps, questions, Color.BLACK, this);

            // For an editable SEC form with more than one step, send is hidden here so the section
            // listener can reveal it on the last section.
            if (mData.getStatus() <= 1 && mSteps.size() > 1 && mData.getStepType().equals("SEC")) {
                mBtnSend.setVisibility(View.GONE);
            }
        } else {
            mFormQuestionsLayout.init(mData, questions, Color.BLACK, this);
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Keeps the dialog from being shown again if it is already up.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mDialog.dismiss();
        // Each of these task types closes the screen on success; any other task only dismisses the
        // dialog.
        if (task instanceof SubmitOvourageFormTask) {
            getFragmentManager().popBackStack();
        } else if (task instanceof OvourageValidateFormTask) {
            getFragmentManager().popBackStack();
        } else if (task instanceof SubmitOvourageFormTraitTask) {
            getFragmentManager().popBackStack();
        }

    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan reply with no data intent keeps the previous scan result.
        if (requestCode == SCAN_CODE) {
            if (data != null) {
                mScanResult = data.getStringExtra("data");
            }
        } else {
            // Other results belong to the question layout and are forwarded only while the form is
            // editable.
            if (mData.getStatus() <= 1) {
                mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Checked first in onActivityResult, so a scanner reply never reaches the question layout.
     */
    public static final int SCAN_CODE = 101;

    boolean isAddingZoneImage;

    /**
     * The question layout starts its activities through this fragment, so their results come back
     * to onActivityResult and are forwarded to it.
     */
    @Override
    public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent i, int requestCode) {
        isAddingZoneImage = false;
        startActivityForResult(i, requestCode);
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] permissions, int requestCode) {
        // Permission requests go through the fragment so that their results reach
        // onRequestPermissionsResult, which hands every code other than 19 back to the layout.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View btn) {
        btn.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout form) {
        return Color.WHITE;
    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean hasLessMin, boolean hasExceedMax) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 19 is the camera request from the scan button. The permission is checked again
        // instead of reading grantResults, and nothing happens if it was denied.
        if (requestCode == 19) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), ScannerActivity.class);
                intent.putExtra("mode", 1);
                startActivityForResult(intent, SCAN_CODE);
            }
        } else {
            mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
