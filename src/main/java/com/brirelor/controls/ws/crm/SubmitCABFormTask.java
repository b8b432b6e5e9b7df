/*
 * Submits one filled-in CAB form and then rebuilds the local copy of all answered CAB forms from
 * the server. callApiMethod opens a response on the server and sends every stored question through
 * the inherited submitQuestion. It saves the response date when a date question is present, then
 * closes the response and deletes the local draft. It then downloads the list of answered forms
 * and, for each one, its plain answers, its item answers and the answers of every group under its
 * "SE" questions. Each form's full list goes into the answers table.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.cab.FormQuestionAnswers2TableAdapter;
import com.brirelor.controls.db.crm.cab.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.cab.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.cab.FormResponseTableAdapter;
import com.brirelor.controls.db.crm.cab.FormSaveTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubmitCABFormTask extends SaveFormBaseTask<Boolean> {
    Form form;
    long cabId;

    public SubmitCABFormTask(Context context, @Nullable ApiListener listener, String userId, Form form, long cabId) {
        super(context, listener, userId);
        this.form = form;
        this.cabId = cabId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        // The returned id ties together every following call for this submission, from the
        // question uploads to the end call.
        long ouvrageResponseId = mApi.CABSaveForm(form, cabId,userId);

        List<FormQuestion> questions;
        FormQuestion formQuestion;
        questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.getId(),
                cabId, true);
        boolean containDateQuestion = false;
        for (Iterator<FormQuestion> iterator = questions.iterator(); iterator.hasNext(); ) {
            formQuestion = iterator.next();
            // Every question is sent under the same response id; the 0 is passed through to
            // submitQuestion unchanged.
            submitQuestion(formQuestion, ouvrageResponseId, 0);
            if(formQuestion.isDate()){
                containDateQuestion = true;
            }
        }

        // The response date is sent at most once per form, however many date questions the form
        // holds.
        if (containDateQuestion)
            mApi.ouvrageFormDateQuestionSave(ouvrageResponseId, form.getResponseDate());

        // The end call comes after all questions and the date are sent; the local answers and the
        // saved draft are deleted only after it returns, so a failure earlier leaves the draft in
        // place.
        mApi.CABFormSaveEnd(ouvrageResponseId,userId);
        FormQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getId());
        FormSaveTableAdapter.getInstance(mContext).remove(form.getSavedId(), cabId);

        //Update la liste des réponses
        form.setResponseId(String.valueOf(ouvrageResponseId));

        //Update la liste des formulaire répondus
        ArrayList<Form> forms =  mApi.getCABFormResponse(userId);
        // The responses table is cleared and refilled with the server list, so it ends up holding
        // exactly what the server returned.
        FormResponseTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        FormResponseTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(forms);

        //Update les questions & réponses
        FormQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        // Each answered form costs at least two API calls, plus one call per "SE" question and one
        // per group id under it.
        for (Iterator<Form> iterator = forms.iterator(); iterator.hasNext(); ) {
            Form ouvrageForm = iterator.next();
            ArrayList<FormQuestionItem> formQuestionList = mApi.getCABFormResponseListQuestion(ouvrageForm.getId(), ouvrageForm.getResponseId());
            formQuestionList.addAll(mApi.getCABResponseQuestionItems(ouvrageForm.getResponseId()));
            // The list is stored once, at the end, with the group answers appended.

            //Récupérer les questions & réponses des questions groups
            List<FormQuestion> questionList = FormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestions(ouvrageForm.getId(), 0, false);
            for (Iterator<FormQuestion> iterator2 = questionList.iterator(); iterator2.hasNext(); ) {
                FormQuestion formQuestion2 = iterator2.next();
                // Only questions of type "SE" have their group answers fetched; the other
                // questions add nothing here.
                if (formQuestion2.getType().equals("SE")) {
                    List<Long> groupIds = mApi.getCABResponseQuestionGroups(ouvrageForm.getResponseId(), formQuestion2.getId());
                    for (Iterator<Long> iterator3 = groupIds.iterator(); iterator3.hasNext(); ) {
                        long groupId = iterator3.next();
                        formQuestionList.addAll(mApi.getCABFormResponseListQuestionGroup(ouvrageForm.getId(), ouvrageForm.getResponseId(), formQuestion2.getId(), groupId));
                    }
                }
            }
            // Each form's answers are added under its response id, after the answers table was
            // cleared once before the loop.
            FormQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).add(formQuestionList, ouvrageForm.getResponseId());
        }


            return true;
    }



}
