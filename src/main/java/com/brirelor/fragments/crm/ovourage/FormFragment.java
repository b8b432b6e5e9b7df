/*
 * Shows one form tied to an Ovourage and stores or submits its answers. initComponents binds the
 * views, sets translated labels and wires the section listeners, then calls loadData. loadData
 * builds up to two question layouts: a first-stage one from the form id and, when the status is
 * above 3, a second "trait" one from the fill form id. The status held in mData decides which
 * layout is editable, which buttons show, and which layout receives activity results, permission
 * results and limit checks. Clicks in onClick write answers to the local tables, then close the
 * screen or start a network task; the ApiListener callbacks show and dismiss the loading dialog,
 * pop the back stack and toggle the shared isPaused flag.
 */
package com.brirelor.fragments.crm.ovourage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.DrawImageActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ovourage.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormStepTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter;
import com.brirelor.controls.db.crm.ovourage.QuestionLinkedProfileTableAdapter;
import com.brirelor.controls.db.crm.ovourage.TeamTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ThemeTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.controls.ws.crm.OvourageValidateFormTask;
import com.brirelor.controls.ws.crm.SubmitOvourageFormTask;
import com.brirelor.controls.ws.crm.SubmitOvourageFormTraitTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.crm.ovourage.sign.SignSelectFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.objects.crm.ovourage.Sign;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.formquestion.DCFormQuestionView;
import com.brirelor.views.formquestion.DTFormQuestionView;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.brirelor.views.formquestion.INFormQuestionView;
import com.brirelor.views.formquestion.REFormQuestionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @implNote A fragment that shows a form for an {@link Ovourage}
 */
public class FormFragment extends BaseFragment implements View.OnClickListener, ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {
    /**
     * Request codes for activity results. DRAW_PICTURE goes with the structure picture launched
     * from the map button; results come back through onActivityResult, which hands them to a
     * question layout chosen by status, whatever the request code.
     */
    public static final int CAPTURE_IMAGE = 1001;
    public static final int SELECT_PHOTO = 1002;
    public static final int DRAW_PICTURE = 1003;
    /**
     * Set to true before DrawImageActivity is started from the map button, and back to false
     * whenever a question layout starts an activity through onStartActivityForResult.
     */
    boolean isAddingZoneImage;
    /**
     * Chosen in loadData by matching the id stored in mData, falling back to the first list entry,
     * and replaced by the choice dialog. On save or send it is copied into mData, but only when
     * the form's section id is 0.
     */
    Fournisseur mSelectedTheme;
    OvourageStructure mSelectedStruct;
    /**
     * mOvourage, mData and mType are set only by newInstance, as plain fields rather than through
     * the arguments Bundle.
     */
    private Ovourage mOvourage;
    private Form mData;
    private ArrayList<OvourageStructure> mStructs;
    private ArrayList<Fournisseur> mThemes;
    private EditText mEdtComment;
    private Button mBtnSend, mBtnValidate, mBtnReject, mBtnSave, mBtnSign;
    private String mType;
    private TextView mTvStruct, mTvTheme, mTvFormInfo;
    /**
     * Formats the stored response date as day/month/year for the "by user on date" line in the
     * read-only info text.
     */
    private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
    private LoadingDialog mDialog;
    /**
     * Steps read by FormStepTableAdapter for mData's form id, refilled on each
     * loadAndShowQuestions call.
     */
    ArrayList<FormStep> mSteps = new ArrayList<FormStep>();
    /**
     * Maps step id to that step's questions. Being a TreeMap, the steps iterate in ascending id
     * order. It holds the trait questions when status is above 3, or the first-stage questions
     * when status is 1 or less. The save branches test it for a non-empty value before treating
     * the form as stepped.
     */
    Map<Long, List<FormQuestion>> mQuestionSteps = new TreeMap<Long, List<FormQuestion>>();
    /**
     * Profile fields for the current CRM user, filled at the start of loadAndShowQuestions.
     * loadFormProfile reads the "AnnuaireCivilite" entry from it, so it must be loaded before any
     * question passes through that method.
     */
    Map<String, String> mProfileData;

    /**
     * mFormQuestionsLayout shows the first-stage questions (editable only while status is 1 or
     * less). mFormTraitQuestionsLayout shows the trait questions loaded when status is above 3
     * (editable unless status is above 5).
     */
    FormQuestionsLayout mFormQuestionsLayout;
    FormQuestionsLayout mFormTraitQuestionsLayout;

    /**
     * Builds the fragment and sets its three fields directly. The annotations mark o and data as
     * required, and loadData dereferences both.
     */
    public static FormFragment newInstance(@NonNull Ovourage o, @NonNull Form data, String type) {
        FormFragment f = new FormFragment();
        f.mOvourage = o;
        f.mData = data;
        f.mType = type;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_crm_ovourage_form, container, false);
        return v;
    }

    @Override
    public void onStart() {
        // onStart and onResume clear isPaused and onPause sets it, so onLimitChanged ignores limit
        // events while the fragment is not in the foreground.
        super.onStart();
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
        CRMMainActivity a = (CRMMainActivity) getActivity();
        if (a != null) {
            a.setNavTitle(mData != null ? mData.getTitle() : "");
        }
        mDialog = new LoadingDialog(getContext());
        mDialog.setCancelable(false);
        mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
        mTvFormInfo = (TextView) getView().findViewById(R.id.tv_form_info);
        mBtnSign = (Button) getView().findViewById(R.id.btn_sign);
        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mBtnSend = (Button) getView().findViewById(R.id.btn_send);
        mBtnValidate = (Button) getView().findViewById(R.id.btn_validate);
        mBtnReject = (Button) getView().findViewById(R.id.btn_reject);
        mTvStruct = (TextView) getView().findViewById(R.id.tv_structure_name);
        mTvTheme = (TextView) getView().findViewById(R.id.tv_theme_name);
        mFormQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_question_view);
        mFormTraitQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_trait_question_view);
        // Each label goes through TranslationsDataHelper with a key and a fallback; the second
        // argument is the fallback, for example "Envoyer" for the "send" key.
        mBtnSign.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("sign", "sign").getValue());
        mBtnSend.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("send", "Envoyer").getValue());
        mBtnSave.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("save", "Save").getValue());
        mBtnValidate.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("validate", "Validate").getValue());
        mBtnReject.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("reject", "Reject").getValue());
        mEdtComment.setHint(TranslationsDataHelper.getInstance(getContext()).getTranslation("comment", "Comment").getValue());
        mTvStruct.setHint(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_ouv_structure", "Structure").getValue());
        mTvTheme.setHint(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_ouv_theme", "Theme").getValue());

        // The send button shows only once the user reaches the last section. With 3 sections,
        // getNumberSection() - 1 is 2: moving to section 2 makes it visible, and going back to
        // section 1 hides it again.
        mFormQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
            @Override
            public void onSectionChanged(int oldSection, int newSection) {
                if (newSection >= (mFormQuestionsLayout.getNumberSection() - 1)) {
                    mBtnSend.setVisibility(View.VISIBLE);
                } else {
                    mBtnSend.setVisibility(View.GONE);
                }
            }
        });
        // Both layouts drive the same send button, so whichever layout last reports a section
        // change sets its visibility.
        mFormTraitQuestionsLayout.setSectionChangedListener(new FormQuestionsLayout.OnSectionChangedListener() {
            @Override
            public void onSectionChanged(int oldSection, int newSection) {
                if (newSection >= (mFormTraitQuestionsLayout.getNumberSection() - 1)) {
                    mBtnSend.setVisibility(View.VISIBLE);
                } else {
                    mBtnSend.setVisibility(View.GONE);
                }
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        loadAndShowQuestions(mData, mData.getSavedId());
        mStructs = OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mOvourage.getId());
        mThemes = ThemeTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(mOvourage.getId(), mType);
        if (mData != null && !mThemes.isEmpty()) {
            for (Fournisseur theme : mThemes) {
                // Matches the saved theme by id. With themes of ids 4 and 9 and a saved id of 7,
                // no theme matches and the fallback below picks theme 4.
                if (mData.getThemeId() == theme.getId()) {
                    mSelectedTheme = theme;
                    break;
                }
            }
            if(mThemes.size() >= 1&& mSelectedTheme == null){
                mSelectedTheme = mThemes.get(0);
            }
            if(mSelectedTheme != null){
                mTvTheme.setText(mSelectedTheme.getName());
            }
            getView().findViewById(R.id.layout_theme).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.layout_theme).setVisibility(View.GONE);
        }
        // Same selection rule as for themes: a saved structure id wins, otherwise the first
        // structure. The row is hidden when the Ovourage has no structures, and in that case the
        // required-structure check in onClick can still stop save and send for section 0.
        if (mData != null && !mStructs.isEmpty()) {
            for (OvourageStructure struct : mStructs) {
                if (mData.getStructId() == struct.getId()) {
                    mSelectedStruct = struct;
                    break;
                }
            }
            if(mStructs.size() >= 1 && mSelectedStruct == null){
                mSelectedStruct = mStructs.get(0);
            }
            if(mSelectedStruct != null){
                mTvStruct.setText(mSelectedStruct.getName());
            }
            getView().findViewById(R.id.layout_structure).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.layout_structure).setVisibility(View.GONE);
        }
    }

    private String getUserId() {
        // The CRM user id from shared preferences keys the profile lookups and is passed to every
        // submit and validate task.
        return SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
    }

    private boolean loadFormProfile(FormQuestion question, boolean isEditable) {
        //Prefill answers from the user profile and filter child questions/items
        boolean result = true;
        if (isEditable) {
            //load event linked with QuestionProfile
            if (!question.getQuestionFormat().equals("NON")) {
                // A linked id of -5 takes the answer from the profile's civility field. A positive
                // id copies the stored profile answers of that linked question. Any other value
                // leaves the answers as they are.
                if (question.getEventLinkedQuestionId() == -5) {
                    //Civilité
                    String teamAnswer = mProfileData.get("AnnuaireCivilite");
                    if (teamAnswer != null) {
                        // Free-entry types receive one synthetic answer carrying the translated
                        // civility label. Choice types instead select an existing item that
                        // matches the raw profile value. A type in neither group is left
                        // unchanged.
                        if (question.getType().equals("TX") || question.getType().equals("VO") || question.getType().equals("TM") || question.getType().equals("IN") ||
                                question.getType().equals("ST") || question.getType().equals("RC") || question.getType().equals("BC") || question.getType().equals("QC") ||
                                question.getType().equals("DC")) {
                            //Answer with the translated civility text
                            String name = teamAnswer.equals("M") ? "civiliteM" : "civiliteW";
                            // Any civility value other than "M" maps to the "civiliteW" label. The
                            // current answers are replaced by this single item.
                            question.getAnswers().clear();
                            FormQuestionItem item = new FormQuestionItem();
                            item.setTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(name, name).getValue());
                            question.addAnswer(item);
                        } else if (question.getType().equals("CB") || question.getType().equals("DL") || question.getType().equals("CA") ||
                                question.getType().equals("CY") || question.getType().equals("TO") || question.getType().equals("TN") ||
                                question.getType().equals("IL") || question.getType().equals("EM") || question.getType().equals("RI") ||
                                question.getType().equals("CI")) {
                            //Select the last item matching the civility
                            for (FormQuestionItem item : question.getQuestions()) {
                                // Compares the profile value with the item title and with the item
                                // value, ignoring case. Because the answers are cleared before
                                // each match is added, at most one item is selected after the
                                // loop.
                                if (item.getTitle().equalsIgnoreCase(teamAnswer) || teamAnswer.equalsIgnoreCase(item.getItemValue())) {
                                    question.getAnswers().clear();
                                    question.getAnswers().add(item);
                                }
                            }
                        }
                    }
                } else if (question.getEventLinkedQuestionId() > 0) {
                    // Replaces the answers with those stored in the profile answers table for the
                    // linked question id and the current user.
                    question.getAnswers().clear();
                    question.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(getActivity()).getAnswers(String.valueOf(question.getEventLinkedQuestionId()), getUserId()));
                }
            }
        }
        //load QuestionLinkedProfile data type = 1
        if (question.getChildType() == 1) {
            if (question.getEventLinkedQuestionId() == -5) {
                String teamAnswer = mProfileData.get("AnnuaireCivilite");
                if (teamAnswer != null) {
                    // Civility codes 1, 2 and 3 keep the question for "M", "W" or either, while 0
                    // or any other code drops it. For example, code 2 with a profile value of "M"
                    // returns false. If the profile has no civility value, result stays true and
                    // the question is kept.
                    if (question.getCivility() == 0) {
                        result = false;
                    } else if (question.getCivility() == 1) {
                        if (teamAnswer.equals("M")) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else if (question.getCivility() == 2) {
                        if (teamAnswer.equals("W")) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else if (question.getCivility() == 3) {
                        if (teamAnswer.equals("M") || teamAnswer.equals("W")) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                }
            } else {
                // Without the civility link, the question stays only when isContains returns true
                // for the user and the linked profile question ids. A question with no linked ids
                // is kept.
                List<Long> qIdLinkedProfile = QuestionLinkedProfileTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByQuestionId(question.getId());
                if (qIdLinkedProfile.size() > 0) {
                    if (ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), qIdLinkedProfile)) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        } else if (question.getChildType() == 2) {
            //load QuestionLinkedProfile data type = 2
            for (int i = 0; i < question.getQuestions().size(); i++) {
                FormQuestionItem item = question.getQuestions().get(i);
                if (item.getProfileItemId() > 0) {
                    if (!ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).isContains(getUserId(), item.getProfileItemId())) {
                        question.getQuestions().remove(item);
                        i--;
                    }
                }
            }
        }
        return result;
    }

    //============================================================================================
    // LISTENERS
    //============================================================================================

    @Override
    public void onDestroyView() {
        // Hides the keyboard through the host activity before the view is torn down.
        CRMMainActivity a = (CRMMainActivity) getActivity();
        a.hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        OvourageValidateFormTask task;
        String error = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
        switch (v.getId()) {
            case R.id.layout_structure:
                showDialogChooseStruct();
                break;
            case R.id.layout_theme:
                showDialogChooseTheme();
                break;
            case R.id.btn_save:
                // Status 2 or less works on the first-stage layout. A higher status works on the
                // trait layout and writes status 5 instead of 1.
                if (mData.getStatus() <= 2) {
                    // The structure is required, and the theme is required only when themes exist,
                    // but both checks apply only when the form's section id is 0. The first
                    // failure shows an alert and returns before anything is written.
                    if (mData.getSectionId() == 0) {
                        if (mSelectedStruct == null) {
                            BaseActivity a = (BaseActivity) getActivity();
                            a.showAlert(error.replace("[FIELD]", mTvStruct.getHint()));
                            return;
                        }
                        if (mSelectedTheme == null && mThemes.size() > 0) {
                            BaseActivity a = (BaseActivity) getActivity();
                            a.showAlert(error.replace("[FIELD]", mTvTheme.getHint()));
                            return;
                        }
                    }
                    // Copies the chosen structure, and the theme if any, into mData under the same
                    // section-id condition as the checks above.
                    if (mData.getSectionId() == 0) {
                        mData.setStructName(mSelectedStruct.getName());
                        mData.setStructId(mSelectedStruct.getId());
                        if (mSelectedTheme != null) {
                            mData.setThemeName(mSelectedTheme.getName());
                            mData.setThemeId(mSelectedTheme.getId());
                        }
                    }
                    mData.setProjectId(String.valueOf(mOvourage.getId()));
                    mData.setType(mType);
                    mData.setUserName(SharedPreferenceHelper.getInstance(getActivity()).getCRMUserName());
                    mData.setResponseDate(new Date().getTime());
                    // A saved id of 0 means no local row exists yet, so add is called and its
                    // return value becomes the saved id. The answers written below are keyed by
                    // that id, so this must run before them. Both branches mark the form with
                    // status 1.
                    if (mData.getSavedId() == 0) {
                        mData.setStatus(1);
                        mData.setSavedId(FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData));
                    } else {
                        mData.setStatus(1);
                        FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
                    }
                    // For a stepped "SEC" form not yet on its last section, save only advances to
                    // the next section and breaks out of the switch. The form row was already
                    // written above, but no answers are written and the screen stays open. With 3
                    // sections and the current one at 0, section 1 is shown.
                    if (mData.isStep() && mSteps.size() > 0 && mQuestionSteps.size() > 0 && mData.getStepType().equals("SEC")) {
                        if ((mFormQuestionsLayout.getCurrentSection()) < (mFormQuestionsLayout.getNumberSection() - 1)) {
                            mFormQuestionsLayout.showNextSection();
                            break;
                        } else
                            for (FormQuestion q : mFormQuestionsLayout.getData()) {
                                if (q.getType().equals("SE")) {
                                    for (FormQuestion child : q.getChildQuestions()) {
                                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(child.getId(), mData.getSavedId(), q.getId(), child.getSectionId());
                                        for (FormQuestionItem item : child.getAnswers()) {
                                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, child.getId(), mData.getSavedId(), q.getId(), child.getSectionId());
                                        }
                                    }
                                } else {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(q.getId(), mData.getSavedId());
                                    for (FormQuestionItem item : q.getAnswers()) {
                                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, q.getId(), mData.getSavedId());
                                    }
                                }
                            }
                    } else {
                        for (FormQuestion q : mFormQuestionsLayout.getData()) {
                            if (q.getType().equals("SE")) {
                                for (FormQuestion child : q.getChildQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(child.getId(), mData.getSavedId(), q.getId(), child.getSectionId());
                                    for (FormQuestionItem item : child.getAnswers()) {
                                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, child.getId(), mData.getSavedId(), q.getId(), child.getSectionId());
                                    }
                                }
                            } else {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(q.getId(), mData.getSavedId());
                                for (FormQuestionItem item : q.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, q.getId(), mData.getSavedId());
                                }
                            }
                        }
                    }
                    // After the answers are written, a translated toast confirms the save and the
                    // fragment leaves the back stack.
                    Toast.makeText(getActivity(), TranslationsDataHelper.getInstance(getActivity()).getTranslation("form_save", "form_save").getValue(), Toast.LENGTH_LONG).show();
                    getFragmentManager().popBackStack();
                } else {
                    // For the trait stage of a stepped "SEC" form that is not on its last section,
                    // save advances one section and calls signForm, which can show the sign button
                    // once the last section is reached. Nothing is stored on this path.
                    if (mData.isStep() && mSteps.size() > 0 && mQuestionSteps.size() > 0 && mData.getStepType().equals("SEC")
                            && (mFormTraitQuestionsLayout.getCurrentSection()) < (mFormTraitQuestionsLayout.getNumberSection() - 1)) {
                        mFormTraitQuestionsLayout.showNextSection();
                        signForm();
                    } else {
                        // The last trait section (or a form that is not stepped) stores status 5
                        // and the trait answers, using the same remove-then-add pattern as the
                        // first stage, then closes the screen.
                        mData.setStatus(5);
                        FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
                        for (FormQuestion q : mFormTraitQuestionsLayout.getData()) {
                            if (q.getType().equals("SE")) {
                                for (FormQuestion child : q.getChildQuestions()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(child.getId(), mData.getSavedId(), q.getId(), child.getSectionId());
                                    for (FormQuestionItem item : child.getAnswers()) {
                                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, child.getId(), mData.getSavedId(), q.getId(), child.getSectionId());
                                    }
                                }
                            } else {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(q.getId(), mData.getSavedId());
                                for (FormQuestionItem item : q.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, q.getId(), mData.getSavedId());
                                }
                            }
                        }
                        getFragmentManager().popBackStack();
                    }
                }
                break;
            case R.id.btn_send:
                // Send applies the same structure and theme checks as save, then validates each
                // question. For "DR" questions, every config marked as a field needs a non-empty
                // answer under its column name. For other questions, a required flag equal to the
                // string "true" needs the layout's isValid to pass. The first failure shows an
                // alert and nothing is stored.
                if (mData.getStatus() <= 2) {
                    if (mData.getSectionId() == 0) {
                        if (mSelectedStruct == null) {
                            BaseActivity a = (BaseActivity) getActivity();
                            a.showAlert(error.replace("[FIELD]", mTvStruct.getHint()));
                            return;
                        }
                        if (mSelectedTheme == null && mThemes.size() > 0) {
                            BaseActivity a = (BaseActivity) getActivity();
                            a.showAlert(error.replace("[FIELD]", mTvTheme.getHint()));
                            return;
                        }
                    }
                    for (FormQuestion q : mFormQuestionsLayout.getData()) {
                        if (q.getType().equals("DR")) {
                            for (DRConfigObject config : q.getDRConfigs()) {
                                if (config.isField()) {
                                    DRAnswer answer = q.getDrAnswers().get(config.getColumnName());
                                    if (answer == null || TextUtils.isEmpty(answer.getValue())) {
                                        BaseActivity a = (BaseActivity) getActivity();
                                        a.showAlert(error.replace("[FIELD]", config.getDisplayName()));
                                        return;
                                    }
                                }
                            }
                        } else {
                            if ("true".equals(q.getIsRequired()) && !mFormQuestionsLayout.isValid(q)) {
                                BaseActivity a = (BaseActivity) getActivity();
                                a.showAlert(error.replace("[FIELD]", q.getTitle()));
                                return;
                            }
                        }
                    }
                    if (mData.getSectionId() == 0) {
                        mData.setStructName(mSelectedStruct.getName());
                        mData.setStructId(mSelectedStruct.getId());
                        if (mSelectedTheme != null) {
                            mData.setThemeName(mSelectedTheme.getName());
                            mData.setThemeId(mSelectedTheme.getId());
                        }
                    }
                    mData.setProjectId(String.valueOf(mOvourage.getId()));
                    mData.setType(mType);
                    mData.setUserName(SharedPreferenceHelper.getInstance(getActivity()).getCRMUserName());
                    mData.setResponseDate(new Date().getTime());
                    // Sending marks status 2, where save marks 1. A form with status 2 is then
                    // loaded read-only, since loadAndShowQuestions disables the first-stage layout
                    // for any status above 1.
                    if (mData.getSavedId() == 0) {
                        mData.setStatus(2);
                        mData.setSavedId(FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData));
                    } else {
                        mData.setStatus(2);
                        FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
                    }
                    for (FormQuestion q : mFormQuestionsLayout.getData()) {
                        if (q.getType().equals("SE")) {
                            for (FormQuestion child : q.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(child.getId(), mData.getSavedId(), q.getId(), child.getSectionId());
                                for (FormQuestionItem item : child.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, child.getId(), mData.getSavedId(), q.getId(), child.getSectionId());
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(q.getId(), mData.getSavedId());
                            for (FormQuestionItem item : q.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, q.getId(), mData.getSavedId());
                            }
                        }
                    }
                    // Answers are already stored locally before this check. Offline, the screen
                    // just closes. Online, SubmitOvourageFormTask runs and onConnectionSuccess
                    // closes the screen when it finishes.
                    if (Utils.isNetworkConnected(getActivity())) {
                        SubmitOvourageFormTask t = new SubmitOvourageFormTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData);
                        t.execute();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    // Above status 2, send stores status 6 and the trait answers, then submits
                    // them with SubmitOvourageFormTraitTask or closes when offline. No
                    // required-field checks run on this path.
                    mData.setStatus(6);
                    FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
                    for (FormQuestion q : mFormTraitQuestionsLayout.getData()) {
                        if (q.getType().equals("SE")) {
                            for (FormQuestion child : q.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(child.getId(), mData.getSavedId(), q.getId(), child.getSectionId());
                                for (FormQuestionItem item : child.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, child.getId(), mData.getSavedId(), q.getId(), child.getSectionId());
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(q.getId(), mData.getSavedId());
                            for (FormQuestionItem item : q.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(item, q.getId(), mData.getSavedId());
                            }
                        }
                    }
                    if (Utils.isNetworkConnected(getActivity())) {
                        SubmitOvourageFormTraitTask t = new SubmitOvourageFormTraitTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData);
                        t.execute();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                }
                break;
            case R.id.btn_validate:
                // Validate and reject build the same task, differing only in the boolean flag
                // (true here, false for reject). Status 7 sends the fill form id and fill form
                // response id; any other status sends the form id and response id. The comment box
                // text and the current status go along too.
                task = new OvourageValidateFormTask(getActivity(), this, mData.getSavedId(), mData.getStatus() == 7 ? mData.getFillFormId() : mData.getId(), mData.getStatus() == 7 ? mData.getFillFormResponseId() : mData.getResponseId(), SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mEdtComment.getText().toString(), true, mData.getStatus());
                task.execute();
                break;
            case R.id.btn_reject:
                task = new OvourageValidateFormTask(getActivity(), this, mData.getSavedId(), mData.getStatus() == 7 ? mData.getFillFormId() : mData.getId(), mData.getStatus() == 7 ? mData.getFillFormResponseId() : mData.getResponseId(), SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mEdtComment.getText().toString(), false, mData.getStatus());
                task.execute();
                break;
            // Opens SignSelectFragment with the form serialized under "EXTRA_FORM". When that
            // fragment's view is destroyed, the listener checks the signature state and restores
            // this screen's title.
            case R.id.btn_sign:
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_FORM", mData);
                SignSelectFragment fragment = (SignSelectFragment) Fragment.instantiate(getContext(), SignSelectFragment.class.getName(), bundle);
                CRMMainActivity a = (CRMMainActivity) getActivity();
                if (a != null) {
                    // The title is captured now because the pushed fragment can change it; onClose
                    // puts it back.
                    final String title = a.getNavTitle();
                    fragment.setmOnDestroyViewListener(new BaseFragment.OnDestroyViewListener() {
                        @Override
                        public void onClose() {
                            // Closed with its activity, the form's screen is gone: nothing to ask.
                            if (getContext() == null) {
                                return;
                            }
                            // Returns 1 only when the sign list for the response id is non-empty
                            // and every entry is signed, 0 otherwise. onConnectionSuccess treats a
                            // result of 1 by clicking send.
                            BaseCRMTask task = new BaseCRMTask<Integer>(getContext(), FormFragment.this) {
                                @Override
                                protected Integer callApiMethod() {
                                    try {
                                        List<Sign> signs = mApi.ouvrageGetSignList(mData.getResponseId());
                                        // An empty sign list counts as unsigned, so a result of 0
                                        // never triggers the send.
                                        if (signs.isEmpty())
                                            return 0;
                                        for (Sign s : signs) {
                                            if (!s.getResponseIsSign())
                                                return 0;
                                        }
                                        return 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Reached only after an exception. A null result is not an
                                    // Integer and this task is none of the submit or validate
                                    // types, so onConnectionSuccess only dismisses the dialog.
                                    return null;
                                }
                            };
                            task.execute();
                            CRMMainActivity a = (CRMMainActivity) getActivity();
                            if (a != null) {
                                a.setNavTitle(title);
                            }
                        }
                    });
                    a.addFragmentBackStack(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out
                            , R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
                break;
            case R.id.btn_map:
                // Needs a selected structure with a non-empty picture string. The string is parsed
                // as a URI and passed as the intent data to DrawImageActivity.
                if (mSelectedStruct != null && !TextUtils.isEmpty(mSelectedStruct.getPicture())) {
                    isAddingZoneImage = true;
                    Intent intent = new Intent(getContext(), DrawImageActivity.class);
                    intent.setData(Uri.parse(mSelectedStruct.getPicture()));
                    startActivityForResult(intent, DRAW_PICTURE);
                }
                break;
        }
    }

    private void signForm() {
        // Shows the sign button only for status 4, with the trait layout on its last section and
        // type "MA". In that case send is hidden once mData reports the form as signed; in every
        // other case only the sign button is hidden.
        if ((mData.getStatus() == 4) &&
                mFormTraitQuestionsLayout.isLastSection() && mType.equals("MA")) {
            mBtnSign.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(mData.isSign() ? View.GONE : View.VISIBLE);
            signedAll();
        } else {
            mBtnSign.setVisibility(View.GONE);
        }

    }

    private void signedAll() {
    }

    @Override
    protected void addListener() {
        CRMMainActivity a = (CRMMainActivity) getActivity();
        a.showNavBtnLeft();
        mBtnSign.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnValidate.setOnClickListener(this);
        mBtnReject.setOnClickListener(this);
        getView().findViewById(R.id.layout_structure).setOnClickListener(this);
        getView().findViewById(R.id.layout_theme).setOnClickListener(this);
    }

    //============================================================================================
    // PRIVATE
    //============================================================================================

    private void loadAndShowQuestions(Form form, long idF) {
        // Profile data and steps are loaded first because loadFormProfile and the step grouping
        // below depend on them. The status splits the work: above 1, the first-stage layout
        // becomes read-only, a summary is shown, and above 3 a trait layout is built as well. At 1
        // or less, only the add-form row's visibility is set. The first-stage questions are then
        // built for every status.
        mProfileData = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(getUserId());
        mSteps = FormStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByFormId(mData.getId());
        if (mData.getStatus() > 1) {
            mFormQuestionsLayout.setEnabled(false);
            getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
            getView().findViewById(R.id.layout_form_info).setVisibility(View.VISIBLE);
            // Statuses 4 and 5 keep save and send visible because the trait stage is still
            // editable. Statuses 2, 3 and above 5 hide both buttons.
            if (mData.getStatus() == 4 || mData.getStatus() == 5) {
                //Keep save and send buttons visible
            } else {
                mBtnSave.setVisibility(View.GONE);
                mBtnSend.setVisibility(View.GONE);
            }
            // The validate and reject area appears only for statuses 3 and 7, the same two
            // statuses that decide which ids the validate task sends.
            if (mData.getStatus() == 3 || mData.getStatus() == 7) {
                getView().findViewById(R.id.layout_validate).setVisibility(View.VISIBLE);
            }
            // The summary lists the translated structure label, the structure name, a blank line,
            // the theme block only when a theme name exists, and finally the "By [USER] the
            // [DATE]" template filled with the user name and the formatted response date.
            StringBuilder builder = new StringBuilder();
            builder.append(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_structure", "Structure").getValue()).append("\n").append(mData.getStructName()).append("\n\n");
            if (!TextUtils.isEmpty(mData.getThemeName())){
                builder.append(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_fournisseur", "Theme").getValue()).append("\n").append(mData.getThemeName()).append("\n\n");
            }
            String temp = TranslationsDataHelper.getInstance(getActivity()).getTranslation("by_date", "By [USER] the [DATE]").getValue();
            builder.append(temp.replace("[USER]", mData.getUserName()).replace("[DATE]", mDateFormatter.format(new Date(mData.getResponseDate()))));
            mTvFormInfo.setText(builder.toString());

            // Statuses 4 and 5 get an editable trait layout; above 5 it is shown read-only. Its
            // questions come from the fill form id, together with the saved id passed in.
            if (mData.getStatus() > 3) {
                if (mData.getStatus() > 5) {
                    mFormTraitQuestionsLayout.setEnabled(false);
                }
                getView().findViewById(R.id.form_trait_question_layout).setVisibility(View.VISIBLE);
                ArrayList<FormQuestion> questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions(form.getFillFormId(), idF, true);
                for (int i = 0; i < questions.size(); i++) {
                    FormQuestion q = questions.get(i);
                    // The five types "RU", "CU", "OU", "MU" and "UU" all receive the same list of
                    // team items for this Ovourage, appended after any items they already have.
                    if (q.getType().equals("RU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(this.mOvourage.getId()));
                    } else if (q.getType().equals("CU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(this.mOvourage.getId()));
                    } else if (q.getType().equals("OU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(this.mOvourage.getId()));
                    } else if (q.getType().equals("MU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(this.mOvourage.getId()));
                    } else if (q.getType().equals("UU")) {
                        q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(this.mOvourage.getId()));
                    }

                    // "PRO" questions are prefilled only while status is below 5. Any question for
                    // which loadFormProfile returns false is removed, and i-- keeps the loop from
                    // skipping the element that shifts into its place.
                    if ("PRO".equals(q.getQuestionType())) {
                        if (!loadFormProfile(q, mData.getStatus() < 5)) {
                            questions.remove(q);
                            i--;
                        }
                    }
                }
                // The trait questions are grouped by step id. Questions with a step id of 0 or
                // less stay out of the map but remain in the list passed to init.
                mQuestionSteps.clear();
                if (mData.isStep()) {
                    for (FormQuestion q : questions) {
                        if (q.getStepId() > 0) {
                            if (mQuestionSteps.containsKey(q.getStepId())) {
                                mQuestionSteps.get(q.getStepId()).add(q);
                            } else {
                                List<FormQuestion> subQuestions = new ArrayList<>();
                                subQuestions.add(q);
                                mQuestionSteps.put(q.getStepId(), subQuestions);
                            }
                        }
                    }
                } else if (mData.getStatus() == 4 && mType.equals("MA")) {
                    mBtnSend.setVisibility(mData.isSign() ? View.GONE : View.VISIBLE);
                    mBtnSign.setVisibility(View.VISIBLE);
                    signedAll();
                }
                // The stepped init is used only when steps exist and at least one question has a
                // positive step id; otherwise the flat init is used. A "SEC" form with several
                // steps hides send until the section listener sees the last section. A single-step
                // "MA" form shows the sign button straight away.
                if (mData.isStep() && mSteps.size() > 0 && mQuestionSteps.size() > 0) {
                    mFormTraitQuestionsLayout.init(mData, mSteps, mQuestionSteps, questions, Color.BLACK, this);
                    if (mSteps.size() > 1 && mData.getStepType().equals("SEC")) {
                        mBtnSend.setVisibility(View.GONE);
                    } else if (mSteps.size() == 1 && mType.equals("MA")) {
                        mBtnSend.setVisibility(mData.isSign() ? View.GONE : View.VISIBLE);
                        mBtnSign.setVisibility(View.VISIBLE);
                        signedAll();
                    }
                } else {
                    mFormTraitQuestionsLayout.init(mData, questions, Color.BLACK, this);
                }
            }
        } else {
            // The add-form row with the structure and theme pickers is shown only when the section
            // id is 0, the same condition under which onClick requires those choices.
            if (mData.getSectionId() != 0) {
                getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.layout_add_form).setVisibility(View.VISIBLE);
            }
        }
        // The first-stage questions are enriched the same way as the trait ones, but prefill is
        // allowed only for status below 2, while the form is still a draft.
        ArrayList<FormQuestion> questions = FormQuestionTableAdapter.getInstance(getActivity()).getQuestions(form.getId(), idF, true);
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion q = questions.get(i);
            if (q.getType().equals("RU")) {
                q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(this.mOvourage.getId()));
            } else if (q.getType().equals("CU")) {
                q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(this.mOvourage.getId()));
            } else if (q.getType().equals("OU")) {
                q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(this.mOvourage.getId()));
            } else if (q.getType().equals("MU")) {
                q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(this.mOvourage.getId()));
            } else if (q.getType().equals("UU")) {
                q.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(this.mOvourage.getId()));
            }

            if ("PRO".equals(q.getQuestionType())) {
                if (!loadFormProfile(q, mData.getStatus() < 2)) {
                    questions.remove(q);
                    i--;
                }
            }
        }
        // Grouped into a local map and copied to mQuestionSteps only for status 1 or less. That
        // way the trait grouping built above, which the save branches test, is kept for later
        // statuses.
        Map<Long, List<FormQuestion>> questionSteps = new TreeMap<>();
        if (mData.isStep()) {
            for (FormQuestion q : questions) {
                if (q.getStepId() > 0) {
                    if (questionSteps.containsKey(q.getStepId())) {
                        questionSteps.get(q.getStepId()).add(q);
                    } else {
                        List<FormQuestion> subQuestions = new ArrayList<>();
                        subQuestions.add(q);
                        questionSteps.put(q.getStepId(), subQuestions);
                    }
                }
            }
            if (mData.getStatus() <= 1) {
                mQuestionSteps = questionSteps;
            }
        }
        if (mData.isStep() && mSteps.size() > 0 && questionSteps.size() > 0) {
            mFormQuestionsLayout.init(mData, mSteps, questionSteps, questions, Color.BLACK, this);
            // Only an editable draft hides send here; for read-only statuses the send button was
            // already handled above.
            if (mData.getStatus() <= 1 && mSteps.size() > 1 && mData.getStepType().equals("SEC")) {
                mBtnSend.setVisibility(View.GONE);
            }
        } else {
            mFormQuestionsLayout.init(mData, questions, Color.BLACK, this);
            // For an editable flat form, the stored answers are checked against their limits once
            // at load so that a draft restored out of range starts with save and send disabled.
            // "IN" and "ST" parse the first answer title as a long, "DC" and "RE" as a double,
            // "DT" as a long. A missing answer or a failed parse counts as invalid: an "IN" answer
            // of "12a" throws, sets isOk to false and stops the loop.
            if (mData.getStatus() <= 1) {
                boolean isOk = true;
                for (FormQuestion q : mFormQuestionsLayout.getData()) {
                    if (!TextUtils.isEmpty(q.getQuestionLimit()) && !q.getQuestionLimit().equals("NON")) {
                        if (q.getType().equals("IN") || q.getType().equals("ST")) {
                            try {
                                FormQuestionItem item = q.getAnswers().get(0);
                                isOk = INFormQuestionView.isValidINQuestion(q, Long.parseLong(item.getTitle()));
                                if (!isOk)
                                    break;
                            } catch (Exception e) {
                                isOk = false;
                                break;
                            }
                        } else if (q.getType().equals("DC")) {
                            try {
                                FormQuestionItem item = q.getAnswers().get(0);
                                isOk = DCFormQuestionView.isValidDCQuestion(q, Double.parseDouble(item.getTitle()));
                                if (!isOk)
                                    break;
                            } catch (Exception e) {
                                isOk = false;
                                break;
                            }
                        } else if (q.getType().equals("RE")) {
                            try {
                                FormQuestionItem item = q.getAnswers().get(0);
                                isOk = REFormQuestionView.isValid(q, Double.parseDouble(item.getTitle()));
                                if (!isOk)
                                    break;
                            } catch (Exception e) {
                                isOk = false;
                                break;
                            }
                        } else if (q.getType().equals("DT")) {
                            try {
                                FormQuestionItem item = q.getAnswers().get(0);
                                isOk = DTFormQuestionView.isValidDTQuestion(q, Long.parseLong(item.getTitle()));
                                if (!isOk)
                                    break;
                            } catch (Exception e) {
                                isOk = false;
                                break;
                            }
                        }
                    }
                }
                if (isOk) {
                    mBtnSave.setEnabled(true);
                    mBtnSend.setEnabled(true);
                } else {
                    mBtnSave.setEnabled(false);
                    mBtnSend.setEnabled(false);
                }
            }
        }
    }

    private void showDialogChooseStruct() {
        // Each structure is indented by five spaces for every level above 1, so a level 3 name
        // gets ten leading spaces. Tapping a row selects the structure at that index, and the
        // label shows its plain, unindented name.
        BaseActivity a = (BaseActivity) getActivity();
        a.hideKeyboard();

        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice);
        int selectedIdx = -1;
        for (int i = 0; i < mStructs.size(); i++) {
            OvourageStructure s = mStructs.get(i);
            String text = s.getName();
            for (int t = 1; t < s.getLevel(); t++) {
                text = "     " + text;
            }
            adapter.add(text);
            if (mSelectedStruct != null && Long.compare(mSelectedStruct.getId(), s.getId()) == 0) {
                selectedIdx = i;
            }
        }
        b.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedStruct = mStructs.get(which);
                mTvStruct.setText(mSelectedStruct.getName());
                dialog.dismiss();
            }
        });
        b.show();
    }

    private void showDialogChooseTheme() {
        // Lists the themes in order. Tapping a row selects the theme at the same index and shows
        // its name in the theme label.
        BaseActivity a = (BaseActivity) getActivity();
        a.hideKeyboard();
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice);
        int selectedIdx = -1;
        for (int i = 0; i < mThemes.size(); i++) {
            Fournisseur s = mThemes.get(i);
            adapter.add(s.getName());
            if (mSelectedTheme != null && Long.compare(mSelectedTheme.getId(), s.getId()) == 0) {
                selectedIdx = i;
            }
        }
        b.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedTheme = mThemes.get(which);
                mTvTheme.setText(mSelectedTheme.getName());
                dialog.dismiss();
            }
        });
        b.show();
    }

    //============================================================================================
    // API
    //============================================================================================

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Shows the loading dialog only if it is not already showing. It also sets isPaused, so
        // limit callbacks are ignored while a request is in flight.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        isPaused = true;
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        // An Integer result of 1 comes from the sign-check task and re-enters onClick through the
        // send button. Otherwise the submit and validate tasks close the screen. isPaused is
        // cleared last.
        mDialog.dismiss();
        if (result != null && result instanceof Integer && ((Integer) result == 1)) {
            //Everything is signed, send the form
            mBtnSend.performClick();
        } else if (task instanceof SubmitOvourageFormTraitTask || task instanceof SubmitOvourageFormTask || task instanceof OvourageValidateFormTask) {
            getFragmentManager().popBackStack();
        }
        isPaused = false;
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // Only the dialog and the flag are reset, and the screen stays open. For a send, the
        // answers were already stored locally before the task started.
        mDialog.dismiss();
        BaseActivity act = (BaseActivity) getActivity();
        act.showNetworkError();
        isPaused = false;
    }

    //============================================================================================
    // ACTIVITY
    //============================================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the first-stage layout for status 1 or less, and to the trait layout for
        // statuses 4 and 5. For any other status they are not forwarded. This matches which layout
        // is editable in loadAndShowQuestions.
        if (mData.getStatus() <= 1) {
            mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        } else if (mData.getStatus() == 4 || mData.getStatus() == 5) {
            mFormTraitQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStartActivityForResult(FormQuestionsLayout formQLayout, Intent intent, int requestCode) {
        // Called by a question layout that needs an activity result. Starting it from the fragment
        // brings the result back to onActivityResult above.
        isAddingZoneImage = false;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout formQLayout, String[] permissions, int requestCode) {
        // The permission is requested on the fragment so the answer arrives in this fragment's
        // onRequestPermissionsResult, which forwards it by status.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout formQLayout, View view) {
        // Gives every button a question layout creates the CRM button background, with the white
        // text returned below.
        view.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout formQLayout) {
        return Color.WHITE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the trait layout for statuses 4 and 5, otherwise to the
        // first-stage layout.
        if (mData.getStatus() == 4 || mData.getStatus() == 5) {
            mFormTraitQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Set by the lifecycle callbacks and the task callbacks above; while it is true,
     * onLimitChanged returns at once.
     */
    boolean isPaused = false;

    @Override
    public void onLimitChanged(FormQuestion q, boolean silent, boolean isValid) {
        // Ignored while paused or while a task is running.
        if (isPaused) {
            return;
        }
        // Only questions with a limit that is neither empty nor "NON" matter. The layout follows
        // the status: first-stage below 2, trait otherwise.
        if (!TextUtils.isEmpty(q.getQuestionLimit()) && !q.getQuestionLimit().equals("NON")) {
            FormQuestionsLayout formQuestionLayout = mData.getStatus() < 2 ? mFormQuestionsLayout : mFormTraitQuestionsLayout;
            // A valid change re-checks every other limited question in the layout with the same
            // parsing rules as the load-time check, skipping the one that changed by id. Save and
            // send are enabled only if all of them pass. With a changed "IN" question and a "DC"
            // question whose answer "3.5" fails isValidDCQuestion, both buttons stay disabled.
            if (isValid) {
                boolean isOk = true;
                for (FormQuestion question : formQuestionLayout.getData()) {
                    if (TextUtils.isEmpty(question.getQuestionLimit()) || question.getQuestionLimit().equals("NON") || q.getId().equals(question.getId())) {
                        continue;
                    }
                    if (question.getType().equals("IN") || question.getType().equals("ST")) {
                        try {
                            FormQuestionItem item = question.getAnswers().get(0);
                            isOk = INFormQuestionView.isValidINQuestion(question, Long.parseLong(item.getTitle()));
                            if (!isOk)
                                break;
                        } catch (Exception e) {
                            isOk = false;
                            break;
                        }
                    } else if (question.getType().equals("DC")) {
                        try {
                            FormQuestionItem item = question.getAnswers().get(0);
                            isOk = DCFormQuestionView.isValidDCQuestion(question, Double.parseDouble(item.getTitle()));
                            if (!isOk)
                                break;
                        } catch (Exception e) {
                            isOk = false;
                            break;
                        }
                    } else if (question.getType().equals("RE")) {
                        try {
                            FormQuestionItem item = question.getAnswers().get(0);
                            isOk = REFormQuestionView.isValid(question, Double.parseDouble(item.getTitle()));
                            if (!isOk)
                                break;
                        } catch (Exception e) {
                            isOk = false;
                            break;
                        }
                    } else if (question.getType().equals("DT")) {
                        try {
                            FormQuestionItem item = question.getAnswers().get(0);
                            isOk = DTFormQuestionView.isValidDTQuestion(question, Long.parseLong(item.getTitle()));
                            if (!isOk)
                                break;
                        } catch (Exception e) {
                            isOk = false;
                            break;
                        }
                    }
                }
                if (isOk) {
                    mBtnSave.setEnabled(true);
                    mBtnSend.setEnabled(true);
                } else {
                    mBtnSave.setEnabled(false);
                    mBtnSend.setEnabled(false);
                }
            } else {
                // An invalid value disables save and send straight away. The limit message is
                // shown only when the event is not silent and the limit type is "ALE".
                mBtnSave.setEnabled(false);
                mBtnSend.setEnabled(false);
                if (!silent && q.getQuestionLimitType().equals("ALE")) {
                    BaseActivity a = (BaseActivity) getActivity();
                    a.showAlert(q.getQuestionLimitMessage());
                }
            }
        }
    }
}
