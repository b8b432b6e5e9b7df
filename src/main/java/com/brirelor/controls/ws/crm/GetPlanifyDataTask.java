/*
 * Refreshes locally stored planning forms for each selected structure, walking selected children
 * recursively. For each structure it fetches the forms and replaces the stored ones. It then
 * fetches questions, items, linked items and steps, deletes the rows tied to the fetched form ids
 * and adds the new rows. Integer progress values are forwarded to an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.ovourage.FormQuestionItemTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormQuestionLinkedItemTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.PlanifyFormStepTableAdapter;
import com.brirelor.controls.db.crm.ovourage.PlanifyFormTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.FormStep;
import com.brirelor.objects.crm.OvourageStructure;

import java.util.ArrayList;
import java.util.List;

public class GetPlanifyDataTask extends BaseCRMTask<Void> {
    Exception error;
    String userId;

    List<OvourageStructure> structures;

    public GetPlanifyDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, List<OvourageStructure> structures) {
        super(context, listener);
        this.userId = userId;
        this.structures = structures;
    }

    @Override
    protected Void callApiMethod() throws Exception {
        // Only top-level selected structures start a load; children of an unselected structure are
        // never visited, even if they are selected themselves.
        for (OvourageStructure structure : structures) {
            if (structure.isSelected()) {
                // load data
                loadData(structure);
            }
        }

        return null;
    }

    private void loadData(OvourageStructure structure) throws Exception {
        // Forms/list
        ArrayList<Form> forms = mApi.crmGetOuvragePlanifyByStructure(userId, structure.getOvourageId(), structure.getId());

        // remove forms
        PlanifyFormTableAdapter.getInstance(mContext).remove(structure.getOvourageId(), structure.getId());
        PlanifyFormTableAdapter.getInstance(mContext).add(forms);

        // load questions
        ArrayList<FormQuestion> questions = mApi.planifyFormQuestion(userId, structure.getOvourageId(), structure.getId());

        // load items
        ArrayList<FormQuestionItem> questionItems = mApi.planifyFormQuestionItem(userId, structure.getOvourageId(), structure.getId());

        // load linked items
        ArrayList<Pair<String, String>> linkedItems = mApi.planifyFormQuestionLinkedItem(userId, structure.getOvourageId(), structure.getId());
        // Steps are requested by user id alone, so the same list is fetched and added again for
        // every structure processed.
        ArrayList<FormStep> formSteps = mApi.planifyFormStep(userId);

        // remove all linked tables
        for (Form form : forms) {
            FormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(form.getId());
            FormQuestionItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(form.getId());
            FormQuestionLinkedItemTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(form.getId());
            PlanifyFormStepTableAdapter.getInstance(mContext).remove(form.getId());
        }

        // save new one
        FormQuestionTableAdapter.getInstance(mContext).add(questions);
        FormQuestionItemTableAdapter.getInstance(mContext).add(questionItems);
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(linkedItems);
        PlanifyFormStepTableAdapter.getInstance(mContext).add(formSteps);

        // Recursion goes depth first: a child is loaded only after its parent's rows are saved,
        // and only if the child itself is selected.
        if (structure.getChildren().size() > 0) {
            for (OvourageStructure child : structure.getChildren()) {
                if (child.isSelected()) {
                    loadData(child);
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        super.onProgressUpdate(progress);
        // Only the first progress value is used, and only when it is an Integer; other listeners
        // or payloads get just the superclass handling.
        if (mListener instanceof ExtendedApiListener
                && progress[0] instanceof Integer) {
            ((ExtendedApiListener) mListener).onUpdate(GetPlanifyDataTask.this, (int) progress[0]);
        }
    }
}
