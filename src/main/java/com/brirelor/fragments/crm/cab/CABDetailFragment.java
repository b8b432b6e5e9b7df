/*
 * Shows one CAB record and lets the user edit, submit, approve or close it, depending on the
 * record's status. newInstance stores the record. initComponents binds and labels the views, then
 * calls loadData, which fills the main data, the form checklist and three working Calendars, and
 * uses the status id to choose which rows and buttons are visible. Clicks reach onClick, which
 * toggles sections, opens date pickers that write into those Calendars, saves the record to the
 * local table, or starts a SubmitCABTask, UpdateCABTask or CloseCABTask. Those tasks report back
 * through the ApiListener callbacks, which show and dismiss the loading dialog and go back a
 * screen on success.
 */
package com.brirelor.fragments.crm.cab;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMCABFormsAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.cab.CABTableAdapter;
import com.brirelor.controls.db.crm.cab.FormTableAdapter;
import com.brirelor.controls.ws.crm.CloseCABTask;
import com.brirelor.controls.ws.crm.SubmitCABTask;
import com.brirelor.controls.ws.crm.UpdateCABTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.crm.CustomDateTimePicker;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.CAB;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click handler for the section headers, action buttons and date labels, and as
 * the ApiListener for every task it starts, so all callbacks arrive on this instance and share its
 * fields.
 */
public class CABDetailFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    /**
     * The record shown and edited. It is set by newInstance or restored from the arguments, and
     * its fields are changed only by the save and submit buttons.
     */
    private CAB mData;
    private View mLayoutMainData;
    private TextView mTvMainDataDomain, mTvMainDataContact, mTvMainDataApplication, mTvMainDataEnvironment;
    private TextView mTvMainDataDescription, mTvMainDataStop, mTvMainDataDuration, mTvMainDataPlanification;
    private TextView mTvMainDataRelease, mTvMainDataPlanification2, mTvMainDataPresentation, mTvMainDataComment;
    private RecyclerView mListForm;
    private Button mBtnSubmit, mBtnSave, mBtnApprove, mBtnReject, mBtnPending, mBtnReleaseSuccess, mBtnReleaseFail, mBtnReleaseRollback;
    private View mLayoutAction;
    private TextView mTvDatePlanification, mTvDatePresentation, mTvDateRelease;
    /**
     * Working copies of the editable dates, rebuilt from mData on each loadData call. The pickers
     * change them, and the save, submit and status buttons read them.
     */
    private Calendar mDatePlanification, mDatePresentation, mDateRelease;
    private EditText mEdtComment;
    /**
     * Shown while a task runs and dismissed by both the success and the error callback.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * The CAB is held in a field and also in the arguments bundle, from which it is restored if the
     * system recreates the fragment.
     */
    public static CABDetailFragment newInstance(CAB data) {
        CABDetailFragment fragment = new CABDetailFragment();
        fragment.mData = data;
        Bundle args = new Bundle();
        // The key must match the one read back in initComponents, or the record cannot be restored
        // after recreation.
        args.putSerializable("CAB", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
        // The field is empty when the system has recreated the fragment through the no-argument
        // constructor, so the record is read back from the arguments that newInstance stored.
        if (mData == null) {
            mData = (CAB) getArguments().getSerializable("CAB");
        }
        ((CRMMainActivity)getActivity()).setNavTitle("#" + mData.getCABExternalId());

        // Built once so that all three connection callbacks act on the same dialog.
        // setCancelable(false) keeps the user from dismissing it while a request is running.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);

        // Every lookup goes through getView(), so this method needs the view returned by
        // onCreateView to exist already.
        mLayoutMainData = getView().findViewById(R.id.layout_main_data);
        mTvMainDataDomain = (TextView) getView().findViewById(R.id.tv_main_data_domain);
        mTvMainDataContact = (TextView) getView().findViewById(R.id.tv_main_data_contact);
        mTvMainDataApplication = (TextView) getView().findViewById(R.id.tv_main_data_application);
        mTvMainDataEnvironment = (TextView) getView().findViewById(R.id.tv_main_data_environment);
        mTvMainDataDescription = (TextView) getView().findViewById(R.id.tv_main_data_description);
        mTvMainDataStop = (TextView) getView().findViewById(R.id.tv_main_data_stop);
        mTvMainDataDuration = (TextView) getView().findViewById(R.id.tv_main_data_duration);
        mTvMainDataPlanification = (TextView) getView().findViewById(R.id.tv_main_data_planification);
        mTvMainDataRelease = (TextView) getView().findViewById(R.id.tv_main_data_release);
        mTvMainDataPlanification2 = (TextView) getView().findViewById(R.id.tv_main_data_date_planification2);
        mTvMainDataPresentation = (TextView) getView().findViewById(R.id.tv_main_data_date_presentation);
        mTvMainDataComment = (TextView) getView().findViewById(R.id.tv_main_data_comment);

        ((TextView)getView().findViewById(R.id.tv_main_data_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_cab_main", "Main Data").getValue());
        ((TextView)getView().findViewById(R.id.tv_checklist_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_checklist", "Check List").getValue());
        ((TextView)getView().findViewById(R.id.tv_action_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_cab_action", "Action").getValue());

        ((TextView)getView().findViewById(R.id.tv_main_data_domain)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_domain", "Domain").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_contact_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_contact", "Contact").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_application_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_application", "Application").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_environment_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_environnement", "Environnement").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_description_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_description", "Description").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_stop_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_stop", "Arrêt de service").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_duration_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_duration", "Durée").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_date_planification_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_planif1", "Planification demandée").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_release_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_realisateur", "RO").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_date_planification2_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_date_presentation ", "Planification").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_date_presentation_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_date_presentation", "CABDate de présentation").getValue());
        ((TextView)getView().findViewById(R.id.tv_main_data_comment_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("Comment", "Commentaire").getValue());

        mListForm = (RecyclerView) getView().findViewById(R.id.list_form);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure makes the RecyclerView measure its children when its own size is not fixed,
        // so the checklist height follows the number of forms.
        layoutManager.setAutoMeasureEnabled(true);
        mListForm.setLayoutManager(layoutManager);

        // Every action button is bound whatever the status. loadData later decides which ones are
        // visible.
        mBtnSubmit = (Button) getView().findViewById(R.id.btn_submit);
        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mBtnApprove = (Button) getView().findViewById(R.id.btn_approve);
        mBtnReject = (Button) getView().findViewById(R.id.btn_reject);
        mBtnPending = (Button) getView().findViewById(R.id.btn_pending);
        mBtnReleaseSuccess = (Button) getView().findViewById(R.id.btn_release_success);
        mBtnReleaseFail = (Button) getView().findViewById(R.id.btn_release_fail);
        mBtnReleaseRollback = (Button) getView().findViewById(R.id.btn_release_rollback);

        // Labels are set once here. loadData changes only visibility, never the button text.
        mBtnSubmit.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_submit", "Submit").getValue());
        mBtnSave.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("save", "Save").getValue());
        mBtnApprove.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_approve", "Approve").getValue());
        mBtnReject.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_rejet", "Reject").getValue());
        mBtnPending.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_pending", "Pending").getValue());
        mBtnReleaseSuccess.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_sucessfull", "Successful").getValue());
        mBtnReleaseFail.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_failed", "Failed").getValue());
        mBtnReleaseRollback.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_rollback", "Rollback").getValue());

        // The action section holds three date labels that open pickers, and a comment field whose
        // text goes out with save, submit and every status button.
        mLayoutAction = getView().findViewById(R.id.layout_action);
        mTvDatePlanification = (TextView) getView().findViewById(R.id.tv_action_date_planification);
        mTvDatePresentation = (TextView) getView().findViewById(R.id.tv_action_date_presentation);
        mTvDateRelease = (TextView) getView().findViewById(R.id.tv_action_date_release);
        mEdtComment = (EditText) getView().findViewById(R.id.tv_action_comment);

        ((TextView)getView().findViewById(R.id.tv_action_date_planification_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_planif2", "CABDate de planification").getValue());
        ((TextView)getView().findViewById(R.id.tv_action_date_presentation_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_date_presentation", "CABDate de présentation").getValue());
        ((TextView)getView().findViewById(R.id.tv_action_date_release_header)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cab_realisation_date", "Realisation date").getValue());
        mEdtComment.setHint(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("Comment", "Comment").getValue());

        // Marks the main data header as expanded, so the toggle in onClick hides that section on
        // the first tap.
        getView().findViewById(R.id.tv_main_data_header).setSelected(true);
        // Runs last because it writes into every view bound above. Calling it earlier would reach
        // null fields.
        loadData();
    }

    @Override
    public void onPause() {
        ((CRMMainActivity)getActivity()).hideIndicatorView();
        super.onPause();
    }

    @Override
    public void loadData() {
        // All three calendars start at the current time. If mData is null they keep it, and the
        // labels at the end of the method show now.
        mDatePlanification = Calendar.getInstance();
        mDatePresentation = Calendar.getInstance();
        mDateRelease = Calendar.getInstance();

        // Without a record, the widgets keep what the layout gives them, and only the three action
        // date labels are filled.
        if (mData != null) {
            mTvMainDataDomain.setText(mData.getDomaineName());
            mTvMainDataContact.setText(mData.getCABContact());
            mTvMainDataApplication.setText(mData.getCABApplication());
            mTvMainDataEnvironment.setText(mData.getCABEnvironnement());
            mTvMainDataDescription.setText(mData.getCABDescription());
            // The same word serves as translation key and fallback, so the label shows the
            // translated yes or no.
            mTvMainDataStop.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(mData.isCABIsArret() ? "yes" : "no", mData.isCABIsArret() ? "yes" : "no").getValue());
            mTvMainDataPlanification.setText(Configs.DATE_FORMATTER.format(new Date(mData.getCABDatePlanification1())));
            // The cast drops any fractional part before the unit is appended, so a duration of 2.5
            // with a translated unit of h shows as 2h.
            mTvMainDataDuration.setText((long)mData.getCABDuree() + TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "h").getValue());
            mTvMainDataRelease.setText(mData.getCABRealisateur());

            // Loads the checklist forms for this CAB's type id and CAB id. Tapping a row opens a
            // FormFragment for that record and form on top of this screen, with slide animations
            // both ways.
            ArrayList<Form> formCAB = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(mData.getTypeId(), mData.getCABId());
            CRMCABFormsAdapter formsAdapter = new CRMCABFormsAdapter(formCAB, new CRMCABFormsAdapter.IOnItemClickListener() {
                @Override
                public void onItemClick(Form form, int position) {
                    ((CRMMainActivity)getActivity()).addFragment(FormFragment.newInstance(mData, form), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
            });
            mListForm.setAdapter(formsAdapter);

            // The planification and release calendars both start from CABDatePlanification2, so
            // the release date defaults to the planned date until the user picks another.
            mDatePlanification.setTimeInMillis(mData.getCABDatePlanification2());
            mDatePresentation.setTimeInMillis(mData.getCABDatePresentation());
            mDateRelease.setTimeInMillis(mData.getCABDatePlanification2());

            // Status 1. The extra main data rows are hidden, the checklist stays visible, the
            // presentation date can be picked, the release date cannot, and only save and submit
            // are shown.
            if ( mData.getCABStatutId() == 1L ) {

                // Common
                getView().findViewById(R.id.tv_checklist_header).setVisibility(View.VISIBLE);
                // Each hidden row is removed by both its header line and its value's parent, since
                // each value sits in its own container.
                getView().findViewById(R.id.line_main_data_date_planification2_header).setVisibility(View.GONE);
                ((View)mTvMainDataPlanification2.getParent()).setVisibility(View.GONE);
                getView().findViewById(R.id.line_main_data_date_presentation_header).setVisibility(View.GONE);
                ((View)mTvMainDataPresentation.getParent()).setVisibility(View.GONE);
                getView().findViewById(R.id.line_main_data_comment_header).setVisibility(View.GONE);
                ((View)mTvMainDataComment.getParent()).setVisibility(View.GONE);
                getView().findViewById(R.id.layout_modify).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.tv_action_date_presentation_header).setVisibility(View.VISIBLE);
                mTvDatePresentation.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.tv_action_date_release_header).setVisibility(View.GONE);
                mTvDateRelease.setVisibility(View.GONE);
                // The comment field is seeded with the stored comment, so saving without typing
                // keeps it.
                mEdtComment.setText(mData.getCABComment());

                mBtnSave.setVisibility(View.VISIBLE);
                mBtnSubmit.setVisibility(View.VISIBLE);
                mBtnApprove.setVisibility(View.GONE);
                mBtnReject.setVisibility(View.GONE);
                mBtnPending.setVisibility(View.GONE);
                mBtnReleaseSuccess.setVisibility(View.GONE);
                mBtnReleaseFail.setVisibility(View.GONE);
                mBtnReleaseRollback.setVisibility(View.GONE);
            }
            else if ( mData.getCABStatutId() == 2L ) {

                // Common
                getView().findViewById(R.id.tv_checklist_header).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.line_main_data_date_planification2_header).setVisibility(View.VISIBLE);
                ((View)mTvMainDataPlanification2.getParent()).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.line_main_data_date_presentation_header).setVisibility(View.VISIBLE);
                ((View)mTvMainDataPresentation.getParent()).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.line_main_data_comment_header).setVisibility(View.VISIBLE);
                ((View)mTvMainDataComment.getParent()).setVisibility(View.VISIBLE);
                // The checklist list starts hidden in this status, but its header stays visible
                // and toggles it through onClick.
                mListForm.setVisibility(View.GONE);
                getView().findViewById(R.id.layout_modify).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.tv_action_date_presentation_header).setVisibility(View.GONE);
                mTvDatePresentation.setVisibility(View.GONE);
                getView().findViewById(R.id.tv_action_date_release_header).setVisibility(View.GONE);
                mTvDateRelease.setVisibility(View.GONE);

                mBtnSave.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);
                mBtnApprove.setVisibility(View.VISIBLE);
                mBtnReject.setVisibility(View.VISIBLE);
                mBtnPending.setVisibility(View.VISIBLE);
                mBtnReleaseSuccess.setVisibility(View.GONE);
                mBtnReleaseFail.setVisibility(View.GONE);
                mBtnReleaseRollback.setVisibility(View.GONE);

                // Read-only copies of the stored dates. The editable action labels are set at the
                // end of the method.
                mTvMainDataPlanification2.setText(Configs.DATE_FORMATTER.format(new Date(mData.getCABDatePlanification2())));
                mTvMainDataPresentation.setText(Configs.DATE_FORMATTER.format(new Date(mData.getCABDatePresentation())));
                mTvMainDataComment.setText(mData.getCABComment());
                mEdtComment.setText(mData.getCABComment());

                // A CAB manager gets the action section collapsed behind its header and can expand
                // it through onClick. Other users get no header at all, so they cannot toggle the
                // section.
                if ( CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isProfileManagerCAB() ) {
                    mLayoutAction.setVisibility(View.GONE);
                    getView().findViewById(R.id.tv_action_header).setVisibility(View.VISIBLE);
                }
                else {
                    getView().findViewById(R.id.tv_action_header).setVisibility(View.GONE);
                }
            }
            else {

                // Common
                getView().findViewById(R.id.tv_checklist_header).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.line_main_data_date_planification2_header).setVisibility(View.VISIBLE);
                ((View)mTvMainDataPlanification2.getParent()).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.line_main_data_date_presentation_header).setVisibility(View.VISIBLE);
                ((View)mTvMainDataPresentation.getParent()).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.line_main_data_comment_header).setVisibility(View.VISIBLE);
                ((View)mTvMainDataComment.getParent()).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.tv_action_date_presentation_header).setVisibility(View.GONE);
                mTvDatePresentation.setVisibility(View.GONE);

                // The planification picker is hidden only in this branch. The first two branches
                // leave it as the layout sets it.
                getView().findViewById(R.id.tv_action_date_planification_header).setVisibility(View.GONE);
                mTvDatePlanification.setVisibility(View.GONE);

                getView().findViewById(R.id.tv_action_date_release_header).setVisibility(View.VISIBLE);
                mTvDateRelease.setVisibility(View.VISIBLE);
                mListForm.setVisibility(View.GONE);
                getView().findViewById(R.id.layout_modify).setVisibility(View.VISIBLE);

                mBtnSave.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);
                mBtnApprove.setVisibility(View.GONE);
                mBtnReject.setVisibility(View.GONE);
                mBtnPending.setVisibility(View.GONE);
                mBtnReleaseSuccess.setVisibility(View.VISIBLE);
                mBtnReleaseFail.setVisibility(View.VISIBLE);
                mBtnReleaseRollback.setVisibility(View.VISIBLE);

                mTvMainDataPlanification2.setText(Configs.DATE_FORMATTER.format(new Date(mData.getCABDatePlanification2())));
                mTvMainDataPresentation.setText(Configs.DATE_FORMATTER.format(new Date(mData.getCABDatePresentation())));
                mTvMainDataComment.setText(mData.getCABComment());

                // Same profile rule as in status 2.
                if ( CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isProfileManagerCAB() ) {
                    mLayoutAction.setVisibility(View.GONE);
                    getView().findViewById(R.id.tv_action_header).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.tv_action_header).setVisibility(View.GONE);
                }
            }
        }

        // The planification label uses DATE_FORMATTER3 to match its picker, which sets a time as
        // well as a date. The other two labels use DATE_FORMATTER because their pickers change
        // only the day.
        mTvDatePlanification.setText(Configs.DATE_FORMATTER3.format(mDatePlanification.getTime()));
        mTvDatePresentation.setText(Configs.DATE_FORMATTER.format(mDatePresentation.getTime()));
        mTvDateRelease.setText(Configs.DATE_FORMATTER.format(mDateRelease.getTime()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here because the fragment manager adds it to the
        // container itself.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_cab_detail, container, false);
    }

    @Override
    protected void addListener() {
        // Needs initComponents to have bound the button and label fields first, or these calls
        // reach null. Every listener is this fragment, so onClick tells the sources apart by view
        // id.
        getView().findViewById(R.id.tv_main_data_header).setOnClickListener(this);
        getView().findViewById(R.id.tv_checklist_header).setOnClickListener(this);
        getView().findViewById(R.id.tv_action_header).setOnClickListener(this);

        mBtnSave.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnReject.setOnClickListener(this);
        mBtnApprove.setOnClickListener(this);
        mBtnPending.setOnClickListener(this);
        mBtnReleaseSuccess.setOnClickListener(this);
        mBtnReleaseFail.setOnClickListener(this);
        mBtnReleaseRollback.setOnClickListener(this);
        mTvDatePresentation.setOnClickListener(this);
        mTvDatePlanification.setOnClickListener(this);
        mTvDateRelease.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            // The three headers work as toggles. The selected state records whether the section is
            // open, and each tap flips it and shows or hides the matching view.
            case R.id.tv_main_data_header:
                if ( !v.isSelected() ) {
                    v.setSelected(true);
                    mLayoutMainData.setVisibility(View.VISIBLE);
                }
                else {
                    v.setSelected(false);
                    mLayoutMainData.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_checklist_header:
                if ( !v.isSelected() ) {
                    v.setSelected(true);
                    mListForm.setVisibility(View.VISIBLE);
                }
                else {
                    v.setSelected(false);
                    mListForm.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_action_header:
                if ( !v.isSelected() ) {
                    v.setSelected(true);
                    mLayoutAction.setVisibility(View.VISIBLE);
                }
                else {
                    v.setSelected(false);
                    mLayoutAction.setVisibility(View.GONE);
                }
                break;
            // Copies the comment and both dates into mData and writes the record to the local CAB
            // table. No task is started, so no ApiListener callback follows and the screen stays
            // open.
            case R.id.btn_save:
                mData.setCABComment(mEdtComment.getText().toString());
                mData.setCABDatePlanification2(mDatePlanification.getTimeInMillis());
                mData.setCABDatePresentation(mDatePresentation.getTimeInMillis());
                CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(mData);
                break;
            // Same copy into mData as save, then the whole record goes to SubmitCABTask with the
            // stored CRM user id. The local table is not updated here, and the screen closes only
            // when the task reports success.
            case R.id.btn_submit:
                mData.setCABComment(mEdtComment.getText().toString());
                mData.setCABDatePlanification2(mDatePlanification.getTimeInMillis());
                mData.setCABDatePresentation(mDatePresentation.getTimeInMillis());

                new SubmitCABTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData).execute();
                break;
            // Approve, pending and reject send only the CAB id, the planification date, the
            // comment and a code (3, 1 and 4) through UpdateCABTask. mData itself is not changed
            // by these buttons.
            case R.id.btn_approve:
                new UpdateCABTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData.getCABId(), mDatePlanification.getTimeInMillis(), mEdtComment.getText().toString(), 3).execute();
                break;
            case R.id.btn_pending:
                new UpdateCABTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData.getCABId(), mDatePlanification.getTimeInMillis(), mEdtComment.getText().toString(), 1).execute();
                break;
            case R.id.btn_reject:
                new UpdateCABTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData.getCABId(), mDatePlanification.getTimeInMillis(), mEdtComment.getText().toString(), 4).execute();
                break;
            // The release buttons send the release date instead of the planification date. Success
            // goes through CloseCABTask with code 1, while fail and rollback use UpdateCABTask
            // with codes 2 and 3.
            case R.id.btn_release_success:
                new CloseCABTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData.getCABId(), mDateRelease.getTimeInMillis(), mEdtComment.getText().toString(), 1).execute();
                break;
            case R.id.btn_release_fail:
                new UpdateCABTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData.getCABId(), mDateRelease.getTimeInMillis(), mEdtComment.getText().toString(), 2).execute();
                break;
            case R.id.btn_release_rollback:
                new UpdateCABTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData.getCABId(), mDateRelease.getTimeInMillis(), mEdtComment.getText().toString(), 3).execute();
                break;
            case R.id.tv_action_date_presentation:
                showDialogChoosePresentationDate();
                break;
            case R.id.tv_action_date_planification:
                showDialogChoosePlanificationDate();
                break;
            case R.id.tv_action_date_release:
                showDialogChooseReleaseDate();
                break;
        }
    }

    /**
     * Opens the date-and-time picker seeded with the current planification value, in 24-hour mode.
     * onSet replaces both the day and the time of the calendar, and cancel leaves it unchanged.
     */
    private void showDialogChoosePlanificationDate() {
        CustomDateTimePicker customDateTimePicker = new CustomDateTimePicker(getActivity(),
                new CustomDateTimePicker.ICustomDateTimeListener() {

                    @Override
                    public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hourOfDay, int hour24, int minute, int second, String ampm) {
                        mDatePlanification.setTime(dateSelected);
                        // The label is refreshed at once, since loadData is not called again after
                        // a pick.
                        mTvDatePlanification.setText(Configs.DATE_FORMATTER3.format(mDatePlanification.getTime()));
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        customDateTimePicker.setDate(mDatePlanification);
        customDateTimePicker.set24HourFormat(true);
        customDateTimePicker.showDialog();
    }

    /**
     * Date-only picker. Calendar.set(year, month, day) keeps the hour and minute already held, and
     * both the picker and Calendar count months from 0, so March passes through as 2 in both
     * directions.
     */
    private void showDialogChoosePresentationDate() {

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mDatePresentation.set(year, monthOfYear, dayOfMonth);
                mTvDatePresentation.setText(Configs.DATE_FORMATTER.format(mDatePresentation.getTime()));
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), onDateSetListener, mDatePresentation.get(Calendar.YEAR), mDatePresentation.get(Calendar.MONTH), mDatePresentation.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Works like the presentation picker but on mDateRelease, which only the three release buttons
     * send.
     */
    private void showDialogChooseReleaseDate() {

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mDateRelease.set(year, monthOfYear, dayOfMonth);
                mTvDateRelease.setText(Configs.DATE_FORMATTER.format(mDateRelease.getTime()));
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), onDateSetListener, mDateRelease.get(Calendar.YEAR), mDateRelease.get(Calendar.MONTH), mDateRelease.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Called when a task starts its request. Because the dialog cannot be cancelled, it stays
        // up until one of the two callbacks below dismisses it.
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        // Each of the three task types started by onClick leads back to the previous screen. Any
        // other task only dismisses the dialog.
        mLoadingDialog.dismiss();

        if ( task instanceof SubmitCABTask ) {
            getActivity().onBackPressed();
        }
        else if ( task instanceof UpdateCABTask ) {
            getActivity().onBackPressed();
        }
        else if ( task instanceof CloseCABTask ) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // The fragment stays open with the user's input still in the widgets, so pressing the same
        // button again repeats the request.
        mLoadingDialog.dismiss();
        ((BaseActivity)getActivity()).showNetworkError();
    }
}
