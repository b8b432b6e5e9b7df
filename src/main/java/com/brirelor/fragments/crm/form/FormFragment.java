/*
 * Shows one form's questions for filling in, lets the user pick a theme, and stores the answers
 * locally, optionally submitting them over the network. The form given to newInstance is held in
 * mData. initComponents binds the views, sets translated labels and calls loadData, which builds
 * the question layouts through loadAndShowQuestions and preselects the theme whose id matches the
 * form. The form's integer status decides what is editable or visible: save stores status 1, send
 * stores status 2, and any status above 1 locks the main questions. Send writes the same records
 * as save, then runs SubmitCRMFormTask, whose callbacks drive the loading dialog and close the
 * fragment on success.
 */
package com.brirelor.fragments.crm.form;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.form.CRMFormSaveTableAdapter;
import com.brirelor.controls.db.crm.form.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.form.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.form.ThemeTableAdapter;
import com.brirelor.controls.ws.crm.SubmitCRMFormTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.formquestion.FormQuestionsLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles button clicks and the submit task's network callbacks. It is also the callback the
 * question layouts use to launch activities, request permissions and style their buttons.
 */
public class FormFragment extends BaseFragment implements View.OnClickListener, ApiListener, FormQuestionsLayout.FormQuestionLayoutCallBack {

    private Button mBtnSave, mBtnSend, mBtnValidate, mBtnReject;
    private LoadingDialog mDialog;
    private EditText mEdtComment;
    private TextView mTvFormInfo;
    private TextView mTvTheme;
    /**
     * Themes read from ThemeTableAdapter in loadData. The choice dialog indexes straight into this
     * list.
     */
    private ArrayList<Fournisseur> mTheme;
    FormQuestionsLayout mFormQuestionsLayout;
    /**
     * Second question set, filled only when the status is above 3, from the questions of
     * form.getFillFormId().
     */
    FormQuestionsLayout mFormTraitQuestionsLayout;
    private Form mData;
    /**
     * Theme currently chosen. It is null until loadData finds a match or the user picks one, and
     * save and send both stop with an alert while it is null.
     */
    Fournisseur mSelectedTheme;
    /**
     * Formats the stored response date in the info block as two-digit day, two-digit month and
     * four-digit year.
     */
    private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");

    public FormFragment() {
    }

    /**
     * Stores the form directly on the instance rather than in arguments. initComponents and
     * loadData dereference mData, so instances must come from this factory.
     */
    public static FormFragment newInstance(@NonNull Form form) {
        FormFragment fragment = new FormFragment();
        fragment.mData = form;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_crmform_form, container,
                false);
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(mData.getTitle());
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
        mTvFormInfo = (TextView) getView().findViewById(R.id.tv_form_info);

        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mBtnSend = (Button) getView().findViewById(R.id.btn_send);
        mBtnValidate = (Button) getView().findViewById(R.id.btn_validate);
        mBtnReject = (Button) getView().findViewById(R.id.btn_reject);
        mTvTheme = (TextView) getView().findViewById(R.id.tv_theme_name);
        mFormQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_question_view);

        mFormTraitQuestionsLayout = (FormQuestionsLayout) getView().findViewById(R.id.form_trait_question_view);

        mBtnSend.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Envoyer").getValue());
        mBtnSave.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("save", "Save").getValue());
        mBtnValidate.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("validate", "Validate").getValue());
        mBtnReject.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("reject", "Reject").getValue());

        mEdtComment.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue());
        mTvTheme.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_theme", "Theme").getValue());


        // Runs only after every view is bound, because loadData writes into mTvTheme and both
        // question layouts.
        loadData();
    }

    @Override
    public void loadData() {
        loadAndShowQuestions(mData,  mData.getSavedId());

        // Themes are loaded after the questions. If the list is empty, the method returns before
        // preselecting anything.
        mTheme = ThemeTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();


        if (mData == null || mTheme.isEmpty()) {
            return;
        }
        // The first theme whose id equals the form's themeId wins. With no match, mSelectedTheme
        // keeps its previous value, which is null on a new fragment.
        for (Fournisseur fournisseur : mTheme) {
            if (mData.getThemeId() == fournisseur.getId()) {
                mSelectedTheme = fournisseur;
                break;
            }
        }
        if (mSelectedTheme != null)
            mTvTheme.setText(mSelectedTheme.getName());
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Template for the required-field alert. [FIELD] becomes the theme hint or a question
        // title, e.g. "Please enter [FIELD]" with hint "Theme" gives "Please enter Theme".
        String ms = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field",
                "Please enter [FIELD]").getValue();

        switch (v.getId()) {
            case R.id.btn_save:
                // Only a form with status 2 or below can be saved. For any higher status the click
                // does nothing.
                if (mData.getStatus() <= 2) {

                    if (mSelectedTheme == null) {
                        ((BaseActivity) getActivity()).showAlert(ms.replace("[FIELD]", mTvTheme.getHint()));
                        return;
                    }
                    mData.setThemeName(mSelectedTheme.getName());
                    mData.setThemeId(mSelectedTheme.getId());
                    mData.setUserName(SharedPreferenceHelper.getInstance(getActivity()).getCRMUserName());
                    // A savedId of 0 means there is no local record yet. In that case add stamps
                    // the response date and its return value becomes savedId. Otherwise the
                    // existing row is updated and the original date is kept. Both branches set
                    // status 1.
                    if (mData.getSavedId() == 0) {
                        mData.setResponseDate(new Date().getTime());
                        mData.setStatus(1);
                        mData.setSavedId(CRMFormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData));
                    } else {
                        mData.setStatus(1);
                        CRMFormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
                    }


                    // Answers are replaced per question: the rows for (question id, savedId) are
                    // removed before the current answers are inserted, so repeated saves don't
                    // pile up duplicates. This must run after the add above so the rows are keyed
                    // by the id it just assigned.
                    for (FormQuestion question : mFormQuestionsLayout.getData()) {

                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .remove(question.getId(), mData.getSavedId());
                        for (FormQuestionItem item : question.getAnswers()) {

                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                    .add(item, question.getId(), mData.getSavedId());
                        }
                    }
                    Toast.makeText(getActivity(), TranslationsDataHelper.getInstance(getActivity()).getTranslation("form_save", "form_save").getValue(), Toast.LENGTH_LONG).show();
                    // Closes the form right after storing it. Saving makes no network call.
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.btn_send:
                if (mData.getStatus() <= 2) {
                    if (mSelectedTheme == null) {
                        ((BaseActivity) getActivity()).showAlert(ms.replace("[FIELD]", mTvTheme.getHint()));
                        return;
                    }
                    // Only questions whose isRequired string is exactly "true" are checked. The
                    // first invalid one stops the send with an alert naming its title, before
                    // anything is written.
                    for (FormQuestion question : mFormQuestionsLayout.getData()) {
                        if ("true".equals(question.getIsRequired()) && !mFormQuestionsLayout.isValid(question)) {
                            ((BaseActivity) getActivity()).showAlert(ms.replace("[FIELD]", question.getTitle()));
                            return;
                        }
                    }
                    mData.setThemeName(mSelectedTheme.getName());
                    mData.setThemeId(mSelectedTheme.getId());
                    mData.setUserName(SharedPreferenceHelper.getInstance(getActivity()).getCRMUserName());
                    // Same storage steps as save, but with status 2. A form sent this way no
                    // longer matches the status-1 query that lists saved forms.
                    if (mData.getSavedId() == 0) {
                        mData.setResponseDate(new Date().getTime());
                        mData.setStatus(2);
                        mData.setSavedId(CRMFormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData));
                    } else {
                        mData.setStatus(2);
                        CRMFormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
                    }


                    for (FormQuestion question : mFormQuestionsLayout.getData()) {

                        FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .remove(question.getId(), mData.getSavedId());
                        for (FormQuestionItem item : question.getAnswers()) {

                            FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                    .add(item, question.getId(), mData.getSavedId());
                        }
                    }
                    // When offline, the form stays stored locally with status 2 and the fragment
                    // closes at once. When online, it stays open until onConnectionSuccess pops
                    // it; onConnectionError shows an error and leaves it open.
                    if (Utils.isNetworkConnected(getActivity())) {
                        new SubmitCRMFormTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData).execute();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                }
                break;
            // Tapping the theme row opens the single-choice theme dialog.
            case R.id.layout_theme:
                showDialogChooseTheme();
                break;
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
    }

    /**
     * Status drives the layout. Above 1, the main questions are locked and the info block is
     * shown. Save and send stay visible only for 4 and 5, and 3 and 7 show the validate area.
     * Above 3, the second question set is added, and it is itself locked above 5. The main set is
     * loaded last in every case, from form.getId() and data_id.
     */
    private void loadAndShowQuestions(Form form, long data_id) {
        // Color passed to both question layouts' init.
        int book_color = -16777216;

        if (mData.getStatus() > 1) {
            mFormQuestionsLayout.setEnabled(false);
            getView().findViewById(R.id.layout_add_form).setVisibility(View.GONE);
            getView().findViewById(R.id.layout_form_info).setVisibility(View.VISIBLE);
            // Statuses 4 and 5 keep the save and send buttons. Every other status above 1 hides
            // them.
            if (mData.getStatus() == 4 || mData.getStatus() == 5) {

            } else {
                mBtnSave.setVisibility(View.GONE);
                mBtnSend.setVisibility(View.GONE);
            }
            if (mData.getStatus() == 3 || mData.getStatus() == 7) {
                getView().findViewById(R.id.layout_validate).setVisibility(View.VISIBLE);
            }


            String ms_structure = TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_structure", "Structure").getValue();
            String structure = mData.getStructName();
            String ms_ouv_fou = TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_fournisseur", "Theme").getValue();
            String ouv_fou = mData.getThemeName();
            String ms_user_date = TranslationsDataHelper.getInstance(getActivity()).getTranslation("by_date", "By [USER] the [DATE]").getValue();
            // Fills the by_date template: "By [USER] the [DATE]" gets the stored user name and the
            // response date, which is in milliseconds, formatted by mDateFormatter.
            ms_user_date = ms_user_date.replace("[USER]", mData.getUserName()).replace("[DATE]", mDateFormatter.format(new Date(mData.getResponseDate())));
            // Info text has three blocks separated by blank lines: structure label and name, theme
            // label and name, then the user/date line.
            mTvFormInfo.setText(ms_structure + "\n" + structure + "\n\n" + ms_ouv_fou + "\n" + ouv_fou + "\n\n" + ms_user_date);
            if (mData.getStatus() > 3) {
                if (mData.getStatus() > 5) {
                    mFormTraitQuestionsLayout.setEnabled(false);
                }
                getView().findViewById(R.id.form_trait_question_layout).setVisibility(View.VISIBLE);
                // Questions for the second set come from the fill form id but share data_id, the
                // saved record id, with the main set.
                ArrayList<FormQuestion> traitMentControlQuestions = FormQuestionTableAdapter.getInstance(getActivity()).
                        getQuestions(form.getFillFormId(), data_id, true);
                mFormTraitQuestionsLayout.init(form, traitMentControlQuestions, book_color, this);
            }
        }

        ArrayList<FormQuestion> focAccueilQuestions = FormQuestionTableAdapter.getInstance(getActivity()).
                getQuestions(form.getId(), data_id, true);
        mFormQuestionsLayout.init(form, focAccueilQuestions, book_color, this);
    }

    /**
     * Lists the theme names in mTheme order, so the clicked position maps straight back to mTheme.
     */
    private void showDialogChooseTheme() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_single_choice);
        int index = 0;
        for (int i = 0; i < mTheme.size(); i++) {
            Fournisseur fournisseur = mTheme.get(i);
            adapter.add(fournisseur.getName());
            if (mSelectedTheme != null && mSelectedTheme.getId() == fournisseur.getId()) {
                index = i;
            }
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking a theme only updates the field and mSelectedTheme. Nothing is stored
                // until save or send.
                mSelectedTheme = mTheme.get(which);
                mTvTheme.setText(mSelectedTheme.getName());
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // The loading dialog is not cancelable and is dismissed in both the success and error
        // callbacks. The guard skips show when it is already visible.
        if (!mDialog.isShowing())
            mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mDialog.dismiss();
        // Only the submit task closes the fragment. The record was already stored with status 2
        // before submission started.
        if (task instanceof SubmitCRMFormTask) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        // The fragment stays open, and the local record keeps the status 2 written before the
        // submit.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }


    public static final int DRAW_PICTURE = 1003;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to whichever question set is editable: the main set at status 1 or below, the
        // second set at 4 or 5. Any other status drops the result.
        if (mData.getStatus() <= 1) {
            mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        } else if (mData.getStatus() == 4 || mData.getStatus() == 5) {
            mFormTraitQuestionsLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    boolean isAddingZoneImage;


    @Override
    public void onStartActivityForResult(FormQuestionsLayout formQuestionsLayout, Intent intent, int requestCode) {
        isAddingZoneImage = false;
        // Started from the fragment, so the result comes back through this fragment's
        // onActivityResult above.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout formQuestionsLayout, String[] permission, int requestCode) {
        // Requested at fragment level, so the permission result is delivered to this fragment
        // rather than only to its activity.
        requestPermissions(permission, requestCode);
    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean isMultiple, boolean isExceedLimit) {

    }

    @Override
    public void setBtnBackground(FormQuestionsLayout formQuestionsLayout, View mBtn) {
        // Both question layouts get the same button background and, from getButtonTextColor, white
        // text.
        mBtn.setBackgroundResource(R.drawable.bg_crm_button);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout formQuestionsLayout) {
        return Color.WHITE;
    }
}
