/*
 * Submits one locally saved form to the server and then rebuilds the local form caches from the
 * server's lists. It first gets a response id, either from the consignation save or from one of
 * two form-save calls chosen by section id. It then sends every stored question under that id,
 * saves the response date if any question is a date, and closes the save with two end calls. With
 * consignations on, it writes the returned consignations to the view model's repository and posts
 * a signal. Finally it deletes the local draft and, unless isSkipLoad, replaces the status 3 and 4
 * lists and their answers.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.crm.equipment.EquipmentReportApi;
import com.brirelor.controls.db.crm.consignation.entity.Consignation;
import com.brirelor.controls.db.crm.ovourage.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.ovourage.TeamTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.ovourage.response.EquipmentTextResponse;
import com.brirelor.viewmodels.crm.CRMMainViewModel;

import java.util.List;
import java.util.Map;

public class SubmitOvourageFormTask extends SaveFormBaseTask<Boolean> {

    /**
     * The form being submitted: its id and saved id select the question rows and the local draft,
     * and its response id is overwritten once the submit succeeds.
     */
    Form form;
    /**
     * When true, the refresh of the status 3 and 4 lists is skipped; the four-argument constructor
     * leaves it false.
     */
    boolean isSkipLoad;

    /**
     * Chooses the consignation save path and the consignation update after the end calls; it must
     * be set before the task runs.
     */
    private boolean isConsignations;
    /**
     * Dereferenced only on the consignation path, so it must be set whenever isConsignations is
     * true.
     */
    private CRMMainViewModel mViewModel;

    public void setConsignations(boolean consignations) {
        this.isConsignations = consignations;
    }

    public void setViewModel(CRMMainViewModel mViewModel) {
        this.mViewModel = mViewModel;
    }


    /**
     * Second API client, used only for the two consignation calls.
     */
    private EquipmentReportApi mApiEquipment =
            new EquipmentReportApi(mContext, "https://crm.example/services/FormServiceV1.asmx");

    public SubmitOvourageFormTask(Context context, @Nullable ApiListener apiListener, String userId, Form form) {
        super(context, apiListener, userId);
        this.form = form;
    }

    public SubmitOvourageFormTask(Context context, @Nullable ApiListener apiListener, String userId, Form form, boolean isSkipLoad) {
        super(context, apiListener, userId);
        this.form = form;
        this.isSkipLoad = isSkipLoad;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        // Holds the id returned by the save call; a consignation save with no response ends the
        // submit before any answer is sent.
        long responseId = 0;
        boolean hasDate = false;
        if (isConsignations){
            // A project id that is not numeric makes Long.parseLong throw, which ends the task
            // before anything is saved.
            List<EquipmentTextResponse> consignationSaveResponse = mApiEquipment.crmOuvrageConsignationSave(userId, Long.parseLong(form.getProjectId()), form.getId());
            if (consignationSaveResponse != null && !consignationSaveResponse.isEmpty()){
                // Only the first element's id is used, even if the list holds several.
                responseId = consignationSaveResponse.get(0).getResponseid();
            } else {
                throw new Exception("Consignation save returned no response id");
            }
        } else {
            // A section id of 0 selects ovourageSaveForm; any other value selects
            // ovourageSaveForm2.
            if (form.getSectionId() == 0) {
                responseId = mApi.ovourageSaveForm(form, userId);
            } else {
                responseId = mApi.ovourageSaveForm2(form, userId);
            }
        }

        for (FormQuestion question : FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.getId(), form.getSavedId(), true)) {

            // For these five question types, the project's team question items are appended to the
            // question's own items so that they are submitted with it.
            if (question.getType().equals("RU")
                    || question.getType().equals("CU")
                    || question.getType().equals("OU")
                    || question.getType().equals("MU")
                    || question.getType().equals("UU")){
                question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestionItems(Long.parseLong(form.getProjectId())));
            }
            // Every question is sent under the same response id, with 0 as the third argument.
            submitQuestion(question, responseId, 0);

            // For example, with three questions of which one is a date, the date is saved once
            // after the loop, not once per question.
            if (question.isDate()) {
                hasDate = true;
            }
        }
        if (hasDate) {
            mApi.ouvrageFormDateQuestionSave(responseId, form.getResponseDate());
        }

        // Both end calls run in this order, after all answers and the date have been sent.
        mApi.crmFormSaveEnd(responseId, userId);
        mApi.ouvrageFormSaveEnd(responseId, userId);

        if (isConsignations){
            List<Consignation> consignations = mApiEquipment.crmOuvrageConsignationSaveEnd((int) responseId);
            if (consignations != null){
                for (Consignation consignation : consignations){
                    // A null list skips these updates, but the signal below is still posted.
                    mViewModel.mConsignationRepository.update(consignation);
                }
            }
            // postValue, unlike setValue, can be called from a thread other than the main one.
            mViewModel.getUpdateConsignationLiveData().postValue(5);
        }

        // Answers and the saved row are both keyed by saved id; once they are removed, a failure
        // in the reload below leaves no local draft.
        FormQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getSavedId());
        FormSaveTableAdapter.getInstance(mContext).remove(form.getSavedId());

        if (!isSkipLoad) {
            // status 3: waiting for validation, status 4: waiting for treatment
            List<Form> formsToValidate = mApi.getOvourageFormListToValidate(userId);
            // Each status block deletes the old rows of that status from both tables before adding
            // the fresh list, so the lists replace the old ones rather than accumulate.
            FormQuestionAnswersTableAdapter.getInstance(mContext).removeByStatus(3);
            FormSaveTableAdapter.getInstance(mContext).removeByStatus(3);
            FormSaveTableAdapter.getInstance(mContext).add(formsToValidate, 3);


            List<Form> formsToTrait = mApi.getOvourageFormListToTrait(userId);
            FormQuestionAnswersTableAdapter.getInstance(mContext).removeByStatus(4);
            FormSaveTableAdapter.getInstance(mContext).removeByStatus(4);
            FormSaveTableAdapter.getInstance(mContext).add(formsToTrait, 4);

            // Built after both lists are inserted, so it maps each server response id to the local
            // row just added for it.
            Map<String, Long> responseIds = FormSaveTableAdapter.getInstance(mContext).getIdAndReponseId();

            for (Form f : formsToValidate) {
                // Forms with no matching local row get no answers loaded.
                Long formId = responseIds.get(f.getResponseId());
                if (formId != null) {
                    List<FormQuestionItem> formQuestions = mApi.getOvourageFormResponseListQuestion(f.getProjectId(), f.getId(), f.getResponseId());
                    // The stored answers for a form combine the form's question items with its
                    // response's items.
                    formQuestions.addAll(mApi.getOvourageResponseQuestionItems(f.getResponseId()));
                    FormQuestionAnswersTableAdapter.getInstance(mContext).remove(formId);
                    FormQuestionAnswersTableAdapter.getInstance(mContext).add(formQuestions, formId);
                }
            }

            for (Form f : formsToTrait) {
                Long formId = responseIds.get(f.getResponseId());
                if (formId != null) {
                    List<FormQuestionItem> traitFormQuestions = mApi.getOvourageFormResponseListQuestion(f.getProjectId(), f.getId(), f.getResponseId());
                    traitFormQuestions.addAll(mApi.getOvourageResponseQuestionItems(f.getResponseId()));
                    FormQuestionAnswersTableAdapter.getInstance(mContext).add(traitFormQuestions, formId);
                }
            }
        }

        // Stored as a string so that the caller can read the new response id from the form after
        // the task returns.
        form.setResponseId(String.valueOf(responseId));

        return true;
    }
}
